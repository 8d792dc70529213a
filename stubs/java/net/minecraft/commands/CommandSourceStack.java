// Stand-in for Minecraft 1.20.1, not the real thing: who runs a command, at which permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permission;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permission, Consumer<Component> output) {
        this.server = server;
        this.entity = entity;
        this.permission = permission;
        this.output = output;
    }

    public boolean m_6761_(int level) { return permission >= level; }
    public MinecraftServer m_81377_() { return server; }
    public Entity m_81373_() { return entity; }
    /**
     * broadcastToAdmins is ignored and the message always reaches output; Minecraft also sends it
     * to operators when it is true.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { output.accept(message.get()); }
    public void sendFailure(Component message) { output.accept(message); }
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(server, entity, level, output); }
    public CommandSourceStack m_81329_(Entity entity) { return new CommandSourceStack(server, entity, permission, output); }
}
