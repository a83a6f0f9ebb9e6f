// Stand-in for Minecraft's ChatFormatting: only the colour the mod names; the stand-in draws no colours.
package net.minecraft;

public enum ChatFormatting {
    GOLD
}
