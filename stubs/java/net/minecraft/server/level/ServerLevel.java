// Stand-in for Minecraft 1.20.1, not the real thing: a server dimension with its saved data and forced chunks.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final Set<Long> forcedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder) {
        super(dimension);
        this.server = server;
        this.storage = new DimensionDataStorage(dataFolder);
    }

    public MinecraftServer getServer() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }

    /**
     * Only keeps the chunk in an in-memory set; the real method also records it in the
     * forced-chunk saved data and keeps the chunk loaded.
     */
    public boolean m_8602_(int x, int z, boolean forced) {
        long chunk = (long) x << 32 | z & 0xffffffffL;
        return forced ? forcedChunks.add(chunk) : forcedChunks.remove(chunk);
    }
}
