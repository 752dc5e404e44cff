// Stand-in for Minecraft's client singleton: holds the player, level, screen holder, options and game directory; tick() runs one client tick.
package net.minecraft.client;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import com.mojang.blaze3d.platform.Window;

public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final Window window = new Window();
    private final PackRepository packRepository = new PackRepository();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private ClientPacketListener connection;
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Joins a singleplayer world of the given folder name as the given player. */
    public void joinWorld(String worldName, String username) {
        this.level = new ClientLevel();
        this.player = new LocalPlayer(this.level, username);
        this.level.addEntity(this.player);
        this.connection = new ClientPacketListener(this);
        this.singleplayerServer = new IntegratedServer(this.gameDirectory.toPath().resolve("saves").resolve(worldName));
    }

    /** One client tick: game time, the open screen, sounds, then the tick events. */
    public void tick() {
        // No start-of-tick event is fired here, unlike Fabric API, whose START_CLIENT_TICK runs
        // before the tick.
        if (this.level != null) {
            this.level.tick();
        }
        if (this.gui.screen() != null) {
            this.gui.screen().tick();
        }
        this.soundManager.tick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    public DeltaTracker getDeltaTracker() {
        return this.deltaTracker;
    }

    public ClientPacketListener getConnection() {
        return this.connection;
    }

    public ServerData getCurrentServer() {
        return this.currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    public SoundManager getSoundManager() {
        return this.soundManager;
    }

    public TextureManager getTextureManager() {
        return this.textureManager;
    }

    public Window getWindow() {
        return this.window;
    }

    public PackRepository getResourcePackRepository() {
        return this.packRepository;
    }

    public CompletableFuture<Void> reloadResourcePacks() {
        // Completes at once without reloading anything, where Minecraft reloads resources
        // asynchronously and completes the future when done.
        return CompletableFuture.completedFuture(null);
    }

    public ItemModelResolver getItemModelResolver() {
        return this.itemModelResolver;
    }
}
