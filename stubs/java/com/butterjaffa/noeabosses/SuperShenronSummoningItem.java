// Stand-in for Noea Bosses, not the real mod: using it summons Super Shenron for the player, uses the item up and locks it for 6000 ticks.
package com.butterjaffa.noeabosses;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class SuperShenronSummoningItem extends Item {
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        var shenron = (SuperShenronEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("noeabosses", "super_shenron")).m_20615_(level);
        shenron.configureOwner(player.m_20148_());
        shenron.m_6034_(player.getX(), player.getY(), player.getZ() + 3);
        level.m_7967_(shenron);
        stack.shrink(1);
        player.getCooldowns().m_41524_(this, 6000);
        return InteractionResultHolder.success(stack);
    }
}
