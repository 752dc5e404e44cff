// Stand-in for Minecraft's chunk of the flat stand-in world: stone up to y 62, grass at y 63, air above.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    public static final int SURFACE_Y = 63;
    private final ChunkPos pos;

    public LevelChunk(int x, int z) {
        this.pos = new ChunkPos(x, z);
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public int getHeight(Heightmap.Types type, int localX, int localZ) {
        return SURFACE_Y + 1;
    }

    public int getMinY() {
        return -64;
    }

    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() > SURFACE_Y ? BlockState.AIR : pos.getY() == SURFACE_Y ? BlockState.GRASS_BLOCK : BlockState.STONE;
    }
}
