// Stand-in for DragonMineZ, not the real mod: a summoned dragon, its owner and whether it granted its wish.
package com.dragonminez.common.init.entities.dragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class DragonWishEntity extends Entity {
    private String dragonDefinitionId;
    private String ownerName = "";
    private boolean grantedWish;

    public DragonWishEntity(Level level) { super(level); }

    public String getDragonDefinitionId() { return dragonDefinitionId; }
    public void setDragonDefinitionId(String id) { dragonDefinitionId = id; }
    public DragonDefinition getDragonDefinition() { return DragonDefinition.ALL.get(dragonDefinitionId); }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String name) { ownerName = name; }
    public boolean hasGrantedWish() { return grantedWish; }
    public void setGrantedWish(boolean granted) { grantedWish = granted; }
}
