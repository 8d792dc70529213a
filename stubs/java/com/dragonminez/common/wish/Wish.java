// Stand-in for DragonMineZ, not the real mod: a wish a dragon grants.
package com.dragonminez.common.wish;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class Wish {
    private final String description;

    public Wish(String name, String description, String type) { this.description = description; }

    public void grant(ServerPlayer player) { player.m_213846_(Component.m_237113_("Your wish has been granted: " + description)); }
}
