// Stand-in for Forge 1.20.1, not the real thing: a server player that no client plays; messages to it go nowhere.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) { super(level.getServer(), level, profile); }

    @Override public void m_213846_(Component message) {}
}
