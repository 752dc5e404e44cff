// Stand-in for Minecraft's client level: a flat overworld (grass at y 63) with entities, game time, particles and biomes.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.HitResult;

public class ClientLevel extends Level {
    public static final int LOADED_CHUNK_RADIUS = 8;
    private final List<Entity> entities = new ArrayList<>();
    private final List<ParticleOptions> particles = new ArrayList<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    private long gameTime;

    public record RespawnData(ResourceKey<Level> dimension, BlockPos pos) {
    }

    public void tick() {
        this.gameTime++;
        this.entities.forEach(Entity::tick);
    }

    public void addEntity(Entity entity) {
        this.entities.add(entity);
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public ResourceKey<Level> dimension() {
        return this.dimension;
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.entities;
    }

    public Entity getEntity(int id) {
        for (Entity entity : this.entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        this.particles.add(particle);
    }

    /** The particles added so far. */
    public List<ParticleOptions> particles() {
        return this.particles;
    }

    public HitResult clip(ClipContext context) {
        // Only the end point's height is tested: any end below the surface counts as a block hit
        // at that end, not at the first block along the ray.
        return context.to().y() < LevelChunk.SURFACE_Y ? new HitResult(context.to(), HitResult.Type.BLOCK) : new HitResult(context.to(), HitResult.Type.MISS);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Every position gives plains here.
        return new Holder<>(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), new Biome());
    }

    public RegistryAccess registryAccess() {
        return this.registryAccess;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        // Loaded chunks are a square of radius 8 around the first entity added, or chunk 0,0 when
        // there is none, not what the client received.
        Entity center = this.entities.isEmpty() ? null : this.entities.get(0);
        int centerX = center == null ? 0 : center.chunkPosition().x();
        int centerZ = center == null ? 0 : center.chunkPosition().z();
        return Math.abs(chunkX - centerX) <= LOADED_CHUNK_RADIUS && Math.abs(chunkZ - centerZ) <= LOADED_CHUNK_RADIUS;
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return new LevelChunk(chunkX, chunkZ);
    }

    public RespawnData getRespawnData() {
        return new RespawnData(this.dimension, new BlockPos(0, LevelChunk.SURFACE_Y + 1, 0));
    }
}
