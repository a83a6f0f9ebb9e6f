// Stand-in for Minecraft's BlockPos: a block position, packed into a long as the game packs it.
package net.minecraft.core;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public record BlockPos(int x, int y, int z) {
    public static final StreamCodec<RegistryFriendlyByteBuf, BlockPos> STREAM_CODEC =
            StreamCodec.of(RegistryFriendlyByteBuf::writeBlockPos, RegistryFriendlyByteBuf::readBlockPos);

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /** 26 bits of x, 26 of z, 12 of y. */
    public long asLong() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    @Override
    public String toString() {
        // Space-separated here; the game's BlockPos prints named x, y and z fields.
        return x + " " + y + " " + z;
    }
}
