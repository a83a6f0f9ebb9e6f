// Stand-in for Minecraft's DimensionDataStorage: one instance a name; saved tags stand in for the data files.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> files = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag saved = files.get(name);
            data = saved == null ? factory.constructor().get() : factory.deserializer().apply(saved, registries);
            cache.put(name, data);
        }
        return data;
    }

    /** Writes what is dirty, as the game does on save. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                files.put(name, data.save(new CompoundTag(), registries));
                data.setDirty(false);
            }
        });
    }

    /** Forgets what is loaded, as a stopped server does; the next get loads from the saved tags. */
    public void unload() {
        cache.clear();
    }
}
