// Stand-in for Minecraft 1.20.1, not the real thing: a player on the server; its chat is printed to standard output.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) level; }

    public void m_213846_(Component message) { System.out.println("[" + m_36316_().getName() + "] " + message.getString()); }

    /** Ops run commands at level 4, other players at 0. */
    public CommandSourceStack m_20203_() { return new CommandSourceStack(f_8924_, this, f_8924_.m_6846_().isOp(m_36316_()) ? 4 : 0, this::m_213846_); }
}
