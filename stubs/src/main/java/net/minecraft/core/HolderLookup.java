// Stand-in for Minecraft's HolderLookup: the registries handed to saving and loading; the stand-in's registries are global.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
