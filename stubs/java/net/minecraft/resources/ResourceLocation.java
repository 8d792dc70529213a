// Stand-in for Minecraft 1.20.1, not the real thing: a namespaced id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override public String toString() { return namespace + ":" + path; }
}
