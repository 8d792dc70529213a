// Stand-in for Minecraft 1.20.1, not the real thing: a count of one item.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    private ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public void shrink(int amount) { count -= amount; }

    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Saves Count as an int; the real stack writes it as a byte.
        tag.m_128405_("Count", count);
        return tag;
    }
}
