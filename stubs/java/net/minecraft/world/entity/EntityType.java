// Stand-in for Minecraft 1.20.1, not the real thing: a registered kind of entity that makes new ones.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final Function<Level, T> factory;

    public EntityType(Function<Level, T> factory) { this.factory = factory; }

    public T m_20615_(Level level) { return factory.apply(level); }
}
