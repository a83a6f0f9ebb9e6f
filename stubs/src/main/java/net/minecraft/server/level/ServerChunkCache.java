// Stand-in for Minecraft's ServerChunkCache: the stand-in's level is always loaded, so there is nothing to load.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerChunkCache {
    public void getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
    }
}
