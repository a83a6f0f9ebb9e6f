// Stand-in for Minecraft's ByteBufCodecs: the codecs the mod composes.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
    StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = StreamCodec.of(RegistryFriendlyByteBuf::writeBoolean, RegistryFriendlyByteBuf::readBoolean);
    StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(RegistryFriendlyByteBuf::writeVarInt, RegistryFriendlyByteBuf::readVarInt);
    /**
     * No length cap is applied here; Minecraft's STRING_UTF8 limits strings to 32767 characters.
     */
    StreamCodec<RegistryFriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(RegistryFriendlyByteBuf::writeUtf, RegistryFriendlyByteBuf::readUtf);

    /** A count, then each element. */
    static <B extends RegistryFriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buffer, list) -> {
            buffer.writeVarInt(list.size());
            for (V value : list) codec.encode(buffer, value);
        }, buffer -> {
            int size = buffer.readVarInt();
            List<V> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(codec.decode(buffer));
            return list;
        });
    }
}
