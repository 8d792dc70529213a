/*
 * Checks the 2.2 wish packet against the earth cooldown: a wish is refused while the cooldown
 * runs, and a granted wish starts a fresh one. The test starts and stops its own in-JVM server
 * through Host.
 */
package de.sylaria.dmzrealtime;

import static de.sylaria.dmzrealtime.Host.on;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;
import de.sylaria.dmzrealtime.mixin.DmzGeneration;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The wish hooks on the DragonMineZ 2.2 packet layout; its own JVM runs with -Dhost.dragonminez=2.2. */
class Dmz22Test {
    /**
     * Reflection keeps the (int, List) constructor out of the compiled code, since GameTest builds
     * the packet with a String id. Here the packet names its dragon by dragon.m_19879_().
     */
    private static void wish(ServerPlayer player, DragonWishEntity dragon) throws Exception {
        on(() -> {
            var packet = (GrantWishC2S) GrantWishC2S.class.getConstructor(int.class, List.class).newInstance(dragon.m_19879_(), List.of(0));
            packet.handle(Host.context(player));
            return null;
        });
    }

    @Test
    void aWishOnTheNewLayoutStartsTheCooldownOnlyWhenAllowedAndGranted() throws Exception {
        assertTrue(DmzGeneration.modern());
        Host.start();
        try {
            ServerPlayer alex = Host.login("Alex");
            // 300,000 ms is 5 minutes of earth cooldown. The refused wish must leave the dragon
            // ungranted and the cooldown no higher than that.
            on(() -> { Cooldowns.setRemaining(Host.server, BallSet.EARTH, alex.m_20148_(), 300_000); return null; });
            DragonWishEntity dragon = on(() -> Host.dragon(alex, "shenron"));
            wish(alex, dragon);
            assertFalse(dragon.hasGrantedWish());
            assertTrue(on(() -> Cooldowns.remaining(alex, BallSet.EARTH)) <= 300_000L);

            on(() -> { Cooldowns.reset(Host.server, BallSet.EARTH, alex.m_20148_()); return null; });
            wish(alex, dragon);
            assertTrue(dragon.hasGrantedWish());
            // 86,390,000 ms is 24 h less 10 s, which leaves slack for the time the wish itself
            // took.
            assertTrue(on(() -> Cooldowns.remaining(alex, BallSet.EARTH)) > 86_390_000L);
        } finally {
            Host.stop();
        }
    }
}
