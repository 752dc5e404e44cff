// Stand-in for Minecraft's client main: the launcher that plays the game's part. It creates the stand-in client, joins a flat
// overworld, runs the client entrypoints of fabric.mod.json, then reads one command a line (the commands: README.md).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.RecordComponent;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private static final Map<String, Integer> KEY_NAMES = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ESC", GLFW.GLFW_KEY_ESCAPE,
            "ENTER", GLFW.GLFW_KEY_ENTER, "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE, "RIGHT", GLFW.GLFW_KEY_RIGHT,
            "LEFT", GLFW.GLFW_KEY_LEFT, "DOWN", GLFW.GLFW_KEY_DOWN, "UP", GLFW.GLFW_KEY_UP, "SPACE", GLFW.GLFW_KEY_SPACE);

    private final Minecraft client;
    private final Hud hud = new Hud();
    private final AvatarRenderer avatarRenderer;
    private double mouseX;
    private double mouseY;

    private Main(Minecraft client) {
        this.client = client;
        this.avatarRenderer = new AvatarRenderer();
    }

    /**
     * Unlike Minecraft's main, which builds the client and hands over to its render loop, this one
     * drives the game from commands read on standard input.
     */
    public static void main(String[] args) throws Exception {
        String gameDir = "run";
        String world = "New World";
        String username = "Steve";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = args[i + 1];
                case "--world" -> world = args[i + 1];
                case "--username" -> username = args[i + 1];
                // Unknown options throw here, unlike Minecraft's main, which ignores unrecognized
                // options.
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Main launcher = start(new File(gameDir), world, username);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                if (!launcher.execute(line)) {
                    return;
                }
            } catch (RuntimeException exception) {
                System.out.println("error " + exception);
            }
        }
    }

    /** Starts the client in the given game directory and world folder as the given player and runs the client entrypoints. */
    public static Main start(File gameDirectory, String world, String username) throws ReflectiveOperationException {
        Minecraft client = new Minecraft(gameDirectory);
        client.joinWorld(world, username);
        client.player.setPos(0.5, 64.0, 0.5);
        FabricLoader.getInstance().invokeClientEntrypoints();
        return new Main(client);
    }

    /** Runs one command line; false once the launcher should end. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        Screen screen = this.client.gui.screen();
        switch (words[0].toLowerCase(Locale.ROOT)) {
            case "" -> {
            }
            case "quit" -> {
                return false;
            }
            case "key" -> key(keyCode(args[0]));
            case "type" -> rest.codePoints().forEach(codepoint -> {
                if (this.client.gui.screen() != null) {
                    this.client.gui.screen().charTyped(new CharacterEvent(codepoint, 0));
                }
            });
            case "click" -> {
                pointer(args);
                if (screen != null) {
                    screen.mouseClicked(new MouseButtonEvent(this.mouseX, this.mouseY, args.length > 2 ? Integer.parseInt(args[2]) : 0), false);
                }
            }
            case "drag" -> {
                double fromX = this.mouseX;
                double fromY = this.mouseY;
                pointer(args);
                if (screen != null) {
                    screen.mouseDragged(new MouseButtonEvent(this.mouseX, this.mouseY, 0), this.mouseX - fromX, this.mouseY - fromY);
                }
            }
            case "release" -> {
                pointer(args);
                if (screen != null) {
                    screen.mouseReleased(new MouseButtonEvent(this.mouseX, this.mouseY, 0));
                }
            }
            case "scroll" -> {
                pointer(args);
                if (screen != null) {
                    screen.mouseScrolled(this.mouseX, this.mouseY, 0.0, Double.parseDouble(args[2]));
                }
            }
            case "tick" -> {
                for (int i = args.length > 0 ? Integer.parseInt(args[0]) : 1; i > 0; i--) {
                    this.client.tick();
                }
            }
            case "frame" -> frame().forEach(System.out::println);
            case "pos" -> this.client.player.setPos(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            case "attack" -> attack(new BlockPos(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])));
            case "player" -> player(args[0], Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            case "equip" -> equip(EquipmentSlot.valueOf(args[0].toUpperCase(Locale.ROOT)), Identifier.parse(args[1]), args.length > 2 ? Integer.parseInt(args[2]) : 0);
            case "effect" -> this.client.player.addEffect(new MobEffectInstance(
                    new Holder<>(ResourceKey.create(Registries.MOB_EFFECT, Identifier.parse(args[0])), new MobEffect()), Integer.parseInt(args[1]) * 20));
            case "hurt" -> hurt(args[0], Float.parseFloat(args[1]));
            case "recv" -> receive(args[0], rest.substring(args[0].length()).trim());
            default -> System.out.println("unknown command " + words[0]);
        }
        return true;
    }

    /**
     * Draws a frame: the level, the HUD and the open screen; returns the screen's class, each drawn text as "x,y text", then
     * each text submitted in the level (once, though a label is submitted with its backing) as "world text".
     */
    public List<String> frame() {
        LevelRenderState levelState = new LevelRenderState();
        levelState.cameraRenderState.pos = new Vec3(this.client.player.getX(), this.client.player.getY() + 1.62, this.client.player.getZ());
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (LevelRenderEvents.AfterEntities listener : LevelRenderEvents.AFTER_ENTITIES.listeners()) {
            listener.afterEntities(new LevelRenderEvents.LevelRenderContext(new PoseStack(), levelState, collector));
        }
        for (AbstractClientPlayer player : this.client.level.players()) {
            this.avatarRenderer.submit(player, new PoseStack(), collector);
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(this.client.getWindow().getGuiScaledWidth(), this.client.getWindow().getGuiScaledHeight());
        this.hud.extractRenderState(graphics, this.client.getDeltaTracker());
        Screen screen = this.client.gui.screen();
        if (screen != null) {
            screen.extractRenderState(graphics, (int) this.mouseX, (int) this.mouseY, 0.0F);
        }
        List<String> lines = new java.util.ArrayList<>();
        lines.add("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        graphics.texts().stream()
                .sorted(Comparator.comparingInt(GuiGraphicsExtractor.DrawnText::y).thenComparingInt(GuiGraphicsExtractor.DrawnText::x))
                .forEach(text -> lines.add(text.x() + "," + text.y() + " " + text.text()));
        collector.texts().stream().distinct().forEach(text -> lines.add("world " + text));
        return lines;
    }

    private void key(int code) {
        Screen screen = this.client.gui.screen();
        if (screen != null) {
            screen.keyPressed(new KeyEvent(code, 0, 0));
            return;
        }
        // Without a screen, keys go to the key mappings; the game reads them on the next tick.
        InputConstants.setHeld(code, true);
        KeyMapping.set(code, true);
        this.client.tick();
        KeyMapping.set(code, false);
        InputConstants.setHeld(code, false);
    }

    private static int keyCode(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        if (KEY_NAMES.containsKey(upper)) {
            return KEY_NAMES.get(upper);
        }
        return upper.length() == 1 ? upper.charAt(0) : Integer.parseInt(name);
    }

    private void pointer(String[] args) {
        this.mouseX = Double.parseDouble(args[0]);
        this.mouseY = Double.parseDouble(args[1]);
    }

    private void attack(BlockPos pos) {
        for (AttackBlockCallback callback : AttackBlockCallback.EVENT.listeners()) {
            if (callback.interact(this.client.player, this.client.level, InteractionHand.MAIN_HAND, pos, Direction.UP) != InteractionResult.PASS) {
                return;
            }
        }
    }

    private AbstractClientPlayer findPlayer(String name) {
        return this.client.level.players().stream().filter(existing -> existing.getName().getString().equals(name)).findFirst().orElse(null);
    }

    private void player(String name, double x, double y, double z) {
        AbstractClientPlayer player = findPlayer(name);
        if (player == null) {
            player = new AbstractClientPlayer(this.client.level, name);
            this.client.level.addEntity(player);
        }
        player.setPos(x, y, z);
    }

    private void equip(EquipmentSlot slot, Identifier id, int damage) {
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == null) {
            throw new IllegalArgumentException("No item " + id);
        }
        ItemStack stack = item.getDefaultInstance();
        stack.setDamageValue(damage);
        this.client.player.setItemSlot(slot, stack);
    }

    /** Another player is aimed at and left-clicked (the local player is not); then the server's answer lowers its health. */
    private void hurt(String name, float amount) {
        AbstractClientPlayer target = findPlayer(name);
        if (target == null) {
            throw new IllegalArgumentException("No player " + name);
        }
        if (target != this.client.player) {
            this.client.hitResult = new EntityHitResult(target);
            this.client.crosshairPickEntity = target;
            key(KeyMapping.MOUSE_LEFT);
        }
        target.setHealth(Math.max(0.0F, target.getHealth() - amount));
        this.client.tick();
    }

    /** Hands a message from the server to the client: a chat line (minecraft:system_chat), a player's chat line (minecraft:player_chat), statistics (minecraft:award_stats) or a payload built from its fields. */
    private void receive(String id, String fieldText) {
        String[] fields = fieldText.split("\\|", -1);
        if (id.equals("minecraft:system_chat")) {
            Object[] args = new Object[fields.length - 1];
            for (int i = 1; i < fields.length; i++) {
                args[i - 1] = Component.literal(fields[i]);
            }
            this.client.gui.getChat().addMessage(fields.length == 1 ? Component.literal(fields[0]) : Component.translatable(fields[0], args));
            return;
        }
        if (id.equals("minecraft:player_chat")) {
            this.client.gui.getChat().addPlayerMessage(Component.literal(fieldText));
            return;
        }
        if (id.equals("minecraft:award_stats")) {
            for (int i = 0; i + 1 < fields.length; i += 2) {
                this.client.player.getStats().setValue(Stats.CUSTOM.get(Identifier.parse(fields[i])), Integer.parseInt(fields[i + 1]));
            }
            return;
        }
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.playS2C().codec(Identifier.parse(id));
        if (codec == null) {
            throw new IllegalArgumentException("No server-to-client payload " + id);
        }
        // From zero bytes the codec decodes an empty instance: it tells the record class.
        Class<?> type = codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(new byte[64]))).getClass();
        RecordComponent[] components = type.getRecordComponents();
        if (fields.length != components.length) {
            throw new IllegalArgumentException(id + " takes " + components.length + " fields, got " + fields.length);
        }
        Class<?>[] types = new Class<?>[components.length];
        Object[] values = new Object[components.length];
        for (int i = 0; i < components.length; i++) {
            types[i] = components[i].getType();
            values[i] = types[i] == int.class ? Integer.parseInt(fields[i]) : fields[i];
        }
        try {
            ClientPlayNetworking.receive((CustomPacketPayload) type.getDeclaredConstructor(types).newInstance(values));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
