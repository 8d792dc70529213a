// Stand-in for Forge 1.20.1, not the real thing: one fake player per level and profile.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public final class FakePlayerFactory {
    private static final Map<List<Object>, FakePlayer> PLAYERS = new HashMap<>();

    private FakePlayerFactory() {
    }

    public static FakePlayer get(ServerLevel level, GameProfile profile) { return PLAYERS.computeIfAbsent(List.of(level, profile), key -> new FakePlayer(level, profile)); }
}
