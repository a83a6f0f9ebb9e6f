// Stand-in for Minecraft's ServerChunkCache: the stand-in's level keeps every block itself, so this only keeps which chunks were loaded.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerChunkCache {
    public final Set<List<Integer>> loaded = new HashSet<>();

    public void getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        if (load) loaded.add(List.of(chunkX, chunkZ));
    }
}
