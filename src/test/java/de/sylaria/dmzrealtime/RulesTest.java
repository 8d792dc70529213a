/*
 * Unit checks of the core rules: duration parsing and formatting, rounding of remaining time,
 * validation of saved data, clearing of super cooldowns, old-save migration and the server-thread
 * guard. The last two start a Host server, while the rest use CooldownData directly with an
 * explicit now.
 */
package de.sylaria.dmzrealtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.CooldownData;
import de.sylaria.dmzrealtime.core.DurationParser;
import de.sylaria.dmzrealtime.core.Scope;
import de.sylaria.dmzrealtime.core.TimeMode;
import de.sylaria.dmzrealtime.core.TimeText;

import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** The cooldown rules that the commands and hooks rest on. */
class RulesTest {
    @Test
    void durationsAreUnbrokenRunsOfUnitsUpTo3650Days() {
        // 1d12h is 36 h, or 129,600,000 ms, and units are case-insensitive. The rejected inputs
        // cover empty text, a bare number, an unknown unit, a leading unit, a trailing space, 3651
        // days and counts too large for a long.
        assertEquals(129_600_000L, DurationParser.parse("1d12h"));
        assertEquals(7_200_000L, DurationParser.parse("2H"));
        for (String bad : List.of("", "5", "5m1x2h", "m5", "5m ", "3651d", "99999999999999999d", "999999999999999999999d")) {
            assertThrows(IllegalArgumentException.class, () -> DurationParser.parse(bad), bad);
        }
        // Expected formats: 90,000,000 ms gives 25h, 5,400,000 gives 90m, and 90,061,000 gives 1d
        // 1h 1m 1s.
        assertEquals(List.of("0s", "25h", "90m", "1d 1h 1m 1s"), Stream.of(0L, 90_000_000L, 5_400_000L, 90_061_000L).map(DurationParser::format).toList());
    }

    @Test
    void remainingTimeRoundsUp() {
        // Times round up: 1 ms shows 1s, 59,001 ms shows 60s, 61,000 ms shows 2m, and one ms past
        // a day shows 1d 1m.
        assertEquals(List.of("0s", "1s", "60s", "2m", "1d 1m"), Stream.of(0L, 1L, 59_001L, 61_000L, 86_400_001L).map(TimeText::format).toList());
    }

    @Test
    void savedDurationsAndDeadlinesMustBeValid() {
        CompoundTag overrides = new CompoundTag();
        overrides.m_128405_(BallSet.EARTH.key, 5);
        overrides.m_128356_(BallSet.NAMEK.key, DurationParser.MAX_MILLIS + 1);
        overrides.m_128356_(BallSet.SUPER.key, DurationParser.MAX_MILLIS);
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("schema", 2);
        tag.m_128365_("durationOverrides", overrides);
        CooldownData data = CooldownData.load(tag);
        // Invalid overrides yield the passed fallback of 1. EARTH was written with m_128405_
        // rather than m_128356_, and NAMEK exceeds MAX_MILLIS. SUPER, at exactly MAX_MILLIS, is
        // kept.
        assertEquals(1L, data.duration(BallSet.EARTH, 1L));
        assertEquals(1L, data.duration(BallSet.NAMEK, 1L));
        assertEquals(DurationParser.MAX_MILLIS, data.duration(BallSet.SUPER, 1L));
        assertThrows(IllegalArgumentException.class, () -> data.setDuration(BallSet.EARTH, DurationParser.MAX_MILLIS + 1));
        assertThrows(IllegalArgumentException.class, () -> data.setDeadline(BallSet.EARTH.key, -1L));
        assertThrows(NullPointerException.class, () -> data.key(BallSet.EARTH, null));
    }

    @Test
    void clearingASetRemovesEveryPlayerAndTheInheritedLock() {
        long now = 1_000_000L;
        CooldownData data = new CooldownData();
        // A shared SUPER lock is set first, then personal mode adds two players. clearAllSuper
        // counts the two players, and an unknown player reading 0 shows that the shared lock was
        // cleared as well.
        data.modes(Scope.SHARED, TimeMode.REALTIME, now);
        data.setRemaining(BallSet.SUPER, null, now, 60_000L);
        data.modes(Scope.PERSONAL, TimeMode.REALTIME, now);
        data.setRemaining(BallSet.SUPER, UUID.randomUUID(), now, 5_000L);
        data.setRemaining(BallSet.SUPER, UUID.randomUUID(), now, 5_000L);
        assertEquals(2, data.clearAllSuper());
        assertEquals(0L, data.remaining(BallSet.SUPER, UUID.randomUUID(), now));
    }

    @Test
    void oldSavesGetThreeSuperDaysOnlyWhileSuperIsConfiguredAt60Hours() throws Exception {
        for (int hours : new int[]{60, 72}) {
            Host.start("superCooldownHours = " + hours);
            Host.stop();
            // An empty tag stands for an old save. It gets 72 h (259,200,000 ms) of SUPER only
            // after a server configured at 60 h, and 0 after one configured at 72 h.
            assertEquals(hours == 60 ? 259_200_000L : 0L, CooldownData.load(new CompoundTag()).duration(BallSet.SUPER, 0L));
        }
    }

    @Test
    void cooldownsAreOnlyReachedOnTheServerThread() throws Exception {
        Host.start();
        try {
            // Called from the test thread rather than through Host.on, so get must refuse.
            assertThrows(IllegalStateException.class, () -> CooldownData.get(Host.server));
        } finally {
            Host.stop();
        }
    }
}
