/*
 * Mixin config plugin that chooses between the two GrantWishC2S wish mixins using
 * DmzGeneration.modern(). GrantWish22Mixin applies when that returns true and GrantWishMixin when
 * it returns false, and any other mixin is applied unconditionally. Only shouldApplyMixin carries
 * logic, and the other hooks are empty or return null.
 */
package de.sylaria.dmzrealtime.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Applies the GrantWishC2S hooks that match the installed DragonMineZ packet layout, and every
 * other mixin always.
 */
public final class RealtimeMixinPlugin implements IMixinConfigPlugin {
    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        if (mixinClassName.endsWith(".GrantWish22Mixin")) return DmzGeneration.modern();
        if (mixinClassName.endsWith(".GrantWishMixin")) return !DmzGeneration.modern();
        return true;
    }

    @Override public void onLoad(String mixinPackage) {}
    /**
     * Returning null keeps the refmap named in the mixin config, and getMixins returning null adds
     * no mixins beyond those the config lists.
     */
    @Override public String getRefMapperConfig() { return null; }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public List<String> getMixins() { return null; }
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
    @Override public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
