// Stand-in for Noea Bosses, not the real mod: Super Shenron, owned by the player who summoned it.
package com.butterjaffa.noeabosses;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class SuperShenronEntity extends Entity {
    private UUID owner;
    private boolean grantedWish;

    public SuperShenronEntity(Level level) { super(level); }

    public void configureOwner(UUID owner) { this.owner = owner; }
    public UUID getOwner() { return owner; }
    public boolean hasGrantedWish() { return grantedWish; }
    public void setGrantedWish(boolean granted) { grantedWish = granted; }
}
