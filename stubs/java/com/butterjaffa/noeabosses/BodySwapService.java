// Stand-in for Noea Bosses, not the real mod: the body-swap wish: the caster and the target trade places.
package com.butterjaffa.noeabosses;

import net.minecraft.server.level.ServerPlayer;

public final class BodySwapService {
    private BodySwapService() {
    }

    /** True once the swap is done. */
    public static boolean grant(ServerPlayer caster, ServerPlayer target, WishCooldowns.Dragon dragon) {
        if (caster == null || target == null) return false;
        double x = caster.getX(), y = caster.getY(), z = caster.getZ();
        caster.m_6034_(target.getX(), target.getY(), target.getZ());
        target.m_6034_(x, y, z);
        return true;
    }
}
