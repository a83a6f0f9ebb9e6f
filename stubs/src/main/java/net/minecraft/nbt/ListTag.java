// Stand-in for Minecraft's ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public boolean add(Tag tag) {
        // Accepts mixed types, unlike the game's, which refuses a mismatched one.
        return tags.add(tag);
    }

    public int size() {
        return tags.size();
    }

    public CompoundTag getCompound(int index) {
        return tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The type of the elements, 0 while empty. */
    public int getElementType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    @Override
    public int getId() {
        return TAG_LIST;
    }
}
