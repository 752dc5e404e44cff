/*
 * The client entry point wires the mod into the game. onInitializeClient registers network payload
 * types and receivers, chat hooks, HUD and world render hooks, the player render layer and a
 * per-tick handler that drains key presses and ticks the other client managers. The static helpers
 * are called from the mod's screens: emote selection only changes local ClientEmoteState, battle
 * actions go to the server as BattleRequestPayloads, and friend and chat actions go out as /msg
 * commands. Incoming whispers and battle events come back through the receivers to ChatStorage and
 * FriendBattleManager.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.example.emoteselect.network.BattleEventPayload;
import com.example.emoteselect.network.BattleRequestPayload;
import com.example.emoteselect.network.TreeAreaTitlePayload;
import com.example.emoteselect.network.TreeMusicRequestPayload;
import com.example.emoteselect.network.TreeMusicSyncPayload;
import com.example.emoteselect.client.render.HotdogEmoteLayer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class EmoteSelectClient implements ClientModInitializer {
    /**
     * Key mappings are registered while the class initialises, with G, R and N as defaults.
     */
    private static final KeyMapping OPEN_HUB = KeyBindingHelper.registerKeyBinding(
            new KeyMapping("key.emoteselect.hub", GLFW.GLFW_KEY_G, "key.categories.emoteselect"));
    private static final KeyMapping OPEN_WHEEL = KeyBindingHelper.registerKeyBinding(
            new KeyMapping("key.emoteselect.wheel", GLFW.GLFW_KEY_R, "key.categories.emoteselect"));
    private static final KeyMapping NEXT_TRACK = KeyBindingHelper.registerKeyBinding(
            new KeyMapping("key.emoteselect.next_track", GLFW.GLFW_KEY_N, "key.categories.emoteselect"));

    @Override
    public void onInitializeClient() {
        // Payload types are registered before the receivers below. TreeAreaTitlePayload is
        // registered in both directions because it is both sent and received.
        PayloadTypeRegistry.playC2S().register(BattleRequestPayload.TYPE, BattleRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TreeMusicRequestPayload.TYPE, TreeMusicRequestPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TreeAreaTitlePayload.TYPE, TreeAreaTitlePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BattleEventPayload.TYPE, BattleEventPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TreeMusicSyncPayload.TYPE, TreeMusicSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TreeAreaTitlePayload.TYPE, TreeAreaTitlePayload.CODEC);
        ClientPlayNetworking.registerGlobalReceiver(BattleEventPayload.TYPE, (payload, context) -> handleBattleEvent(payload, context.client()));
        ClientPlayNetworking.registerGlobalReceiver(TreeMusicSyncPayload.TYPE, (payload, context) -> TreeMusicManager.handleRemoteSync(
                context.client(), payload.entityId(), payload.action(), payload.trackId(), payload.displayName()));
        ClientPlayNetworking.registerGlobalReceiver(TreeAreaTitlePayload.TYPE, (payload, context) -> {
            // The own title was already shown locally
            if (context.client().player != null && payload.entityId() != context.client().player.getId()) {
                TreeAreaTitleRenderer.show(payload.title(), payload.subtitle(), payload.titleColor(), payload.subtitleColor(),
                        TreeArea.Style.byName(payload.style()), TreeArea.Animation.byName(payload.animation()));
            }
        });
        // MODIFY_GAME lets CustomDeathMessageFormatter replace system messages before they are
        // shown.
        ClientReceiveMessageEvents.MODIFY_GAME.register((message, overlay) -> CustomDeathMessageFormatter.rewrite(message));
        // Whispers are searched for in both system and player chat messages.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> handleIncomingChat(message));
        ClientReceiveMessageEvents.CHAT.register((message, signedMessage, sender, params, receptionTimestamp) -> handleIncomingChat(message));

        VisualToolDurabilityPack.register();
        VisualPostOverlayRenderer.register();
        LocatorBarRenderer.register();
        TreeAreaManager.register();
        TreeAreaTitleRenderer.register();
        // Draw order inside this element decides layering, so the chat popup and selection hint
        // appear over the earlier widgets.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("emoteselect", "widgets"), (graphics, deltaTracker) -> {
            Minecraft client = Minecraft.getInstance();
            UiOverlayRenderer.render(graphics, client);
            TreeMusicNowPlayingHudRenderer.render(graphics, client);
            ChatPopup.render(graphics, client);
            if (TreeAreaManager.selecting()) {
                graphics.centeredText(client.font, TreeAreaManager.selectionHint(), graphics.guiWidth() / 2, 12, 0xFFFFFFFF);
            }
        });
        LevelRenderEvents.AFTER_ENTITIES.register(context -> {
            WaypointWorldRenderer.submit(context.poseStack(), context.levelState(), context.submitNodeCollector());
            DamageNumberRenderer.submit(context.poseStack(), context.levelState(), context.submitNodeCollector());
        });
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((renderer, helper) -> {
            if (renderer instanceof AvatarRenderer avatar) {
                // The hotdog layer is added only to AvatarRenderer instances; other living entity
                // renderers are left alone.
                helper.register(new HotdogEmoteLayer(avatar));
            }
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each loop drains every queued press, so several presses within one tick each open a
            // fresh screen.
            while (OPEN_HUB.consumeClick()) {
                client.gui.setScreen(new EmoteSelectHubScreen());
            }
            while (OPEN_WHEEL.consumeClick()) {
                client.gui.setScreen(new EmoteWheelScreen());
            }
            while (NEXT_TRACK.consumeClick()) {
                TreeMusicManager.next(client);
            }
            TreeMusicManager.tick(client);
            TreeAreaManager.tick(client);
            AtlasChunkData.tick(client);
            WaypointManager.tick(client);
            DamageNumberRenderer.tick(client);
            ParticleCosmeticRenderer.tick(client);
            TntOptimizer.tick(client);
            VisualToolDurabilityPack.sync(client);
        });
    }

    public static void sendFromMenu(EmoteType emote) {
        Minecraft client = Minecraft.getInstance();
        // Nothing happens outside a world, since the entity id and game time are needed.
        if (client.player == null || client.level == null) {
            return;
        }
        // Cosmetics toggle independently of the running emote; everything else goes through start.
        if (ClientEmoteState.isCosmetic(emote)) {
            ClientEmoteState.toggleCosmetic(client.player.getId(), emote, client.level.getGameTime());
        } else {
            ClientEmoteState.start(client.player.getId(), emote, client.level.getGameTime());
        }
    }

    /**
     * Matches the whole text "<name> whispers to you: <text>", capturing the sender name and the
     * message.
     */
    private static final Pattern WHISPER = Pattern.compile("(\\S+) whispers to you: (.*)");

    public static void challengeBattle(String friend, FriendBattleManager.BattleGame game) {
        sendBattle(BattleRequestPayload.REQUEST, friend, game, "");
    }

    public static void sendBattleMove(String friend, FriendBattleManager.BattleGame game, String data) {
        sendBattle(BattleRequestPayload.MOVE, friend, game, data);
    }

    public static void requestLocation(String friend) {
        sendPrivateMessage(friend, ClientTranslations.get("friends.coordinates_message"));
    }

    public static void sendFriendRequest(String friend) {
        // The name is stored as a friend locally before the request goes out, even if the message
        // cannot be sent.
        EmoteSelectPreferences.addFriend(friend);
        sendPrivateMessage(friend, ClientTranslations.get("friends.request_message"));
    }

    public static void sendChat(String targetName, String message, boolean screenshot) {
        String text = message.trim();
        // Empty text is allowed only when a screenshot is attached.
        if (text.isEmpty() && !screenshot) return;
        Minecraft client = Minecraft.getInstance();
        String shot = "";
        if (screenshot) {
            // The file name differs per millisecond, and Screenshot.grab reports its result to the
            // chat.
            shot = "chat-" + System.currentTimeMillis() + ".png";
            Screenshot.grab(client.gameDirectory, shot, client.gui.getChat()::addMessage);
        }
        if (!text.isEmpty()) sendPrivateMessage(targetName, text);
        // Stored as outgoing; the entry may hold empty text with only the screenshot name.
        ChatStorage.add(chatKey(targetName), targetName, false, text, shot);
    }

    public static String uuidForName(String playerName) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        PlayerInfo info = connection == null ? null : connection.getPlayerInfo(playerName);
        // Null when not connected or when the name is not in the connection's player list.
        return info == null ? null : info.getProfile().id().toString();
    }

    private static void handleBattleEvent(BattleEventPayload payload, Minecraft client) {
        String name = payload.playerName();
        FriendBattleManager.BattleGame game = FriendBattleManager.BattleGame.byId(payload.game());
        switch (payload.action()) {
            case BattleEventPayload.INCOMING -> {
                // Only friends may challenge
                boolean friend = EmoteSelectPreferences.isFriend(name);
                // Challenges are answered automatically: friends are accepted and the battle opens
                // at once, and everyone else is declined without asking.
                sendBattle(friend ? BattleRequestPayload.ACCEPT : BattleRequestPayload.DECLINE, name, game, "");
                if (friend) openBattle(client, name, game);
            }
            case BattleEventPayload.ACCEPTED -> openBattle(client, name, game);
            case BattleEventPayload.DECLINED -> client.gui.getChat().addMessage(Component.literal(ClientTranslations.get("friends.declined", name, game.label())));
            // Moves go to FriendBattleManager keyed by the sender's name and the game.
            case BattleEventPayload.MOVE -> FriendBattleManager.receiveMove(name, game, payload.data());
            default -> {
            }
        }
    }

    private static void handleIncomingChat(Component message) {
        Matcher matcher = WHISPER.matcher(message.getString());
        // Only messages matching WHISPER are stored.
        if (matcher.matches()) ChatStorage.add(chatKey(matcher.group(1)), matcher.group(1), true, matcher.group(2), "");
    }

    private static void openBattle(Minecraft client, String friend, FriendBattleManager.BattleGame game) {
        // Both accepting and being accepted go through here, so both sides reset before the board
        // opens.
        FriendBattleManager.reset(friend, game);
        client.gui.setScreen(new FriendBattleScreen(friend, game));
    }

    private static void sendBattle(String action, String friend, FriendBattleManager.BattleGame game, String data) {
        // Battle messages are dropped without notice when the server cannot receive this payload.
        if (ClientPlayNetworking.canSend(BattleRequestPayload.TYPE)) {
            ClientPlayNetworking.send(new BattleRequestPayload(action, friend, game.id(), data));
        }
    }

    private static void sendPrivateMessage(String name, String text) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        // Goes out as a /msg command; without a connection nothing is sent.
        if (connection != null) connection.sendCommand("msg " + name + " " + text);
    }

    private static String chatKey(String name) {
        // Conversations are keyed by UUID when the connection knows the player, and by a
        // name-based key otherwise.
        String uuid = uuidForName(name);
        return uuid != null ? uuid : ChatStorage.keyForName(name);
    }
}
