// Stand-in for Minecraft 1.20.1, not the real thing: a registry type, named by registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
