/*
 * Persists the dragon-ball cooldowns per world in four tags: deadlines per key, duration overrides
 * per set, online clocks per player plus a shared one, and set-level entries that personal timers
 * inherit. The scope decides whether keys are per set or per player. The time mode decides whether
 * deadlines are compared with wall-clock time or with an accumulated online clock. key(), clock()
 * and remaining() serve all lookups, advance() moves the clocks, and modes() rebuilds every timer
 * so its remaining time survives a switch.
 */
package de.sylaria.dmzrealtime.core;

import de.sylaria.dmzrealtime.CooldownConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class CooldownData extends SavedData {
    private final CompoundTag deadlines;
    private final CompoundTag durationOverrides;
    private final CompoundTag clocks;
    private final CompoundTag inherited;

    private Scope scope = Scope.PERSONAL;
    private TimeMode timeMode = TimeMode.REALTIME;

    public CooldownData() { this(new CompoundTag(), new CompoundTag(), new CompoundTag(), new CompoundTag()); }

    private CooldownData(CompoundTag d, CompoundTag o, CompoundTag c, CompoundTag i) {
        deadlines = d; durationOverrides = o; clocks = c; inherited = i;
    }

    public static CooldownData load(CompoundTag tag) {
        CooldownData data = new CooldownData(tag.m_128469_("deadlines"), tag.m_128469_("durationOverrides"), tag.m_128469_("onlineClocks"), tag.m_128469_("inherited"));
        if (tag.m_128451_("schema") >= 2) {
            try { data.scope = Scope.valueOf(tag.m_128461_("scope")); } catch (IllegalArgumentException ignored) {}
            try { data.timeMode = TimeMode.valueOf(tag.m_128461_("timeMode")); } catch (IllegalArgumentException ignored) {}
        } else {
            // Older Earth and Namek deadlines move to inherited, so each player in personal scope
            // picks them up on their first lookup; the SUPER entry stays where it is.
            for (BallSet set : List.of(BallSet.EARTH, BallSet.NAMEK)) {
                data.inherited.m_128356_(set.key, data.deadlines.m_128454_(set.key));
                data.deadlines.m_128473_(set.key);
            }
            if (!data.durationOverrides.m_128441_(BallSet.SUPER.key) && CooldownConfig.SUPER.get() == 60) {
                // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, set only when no SUPER override exists
                // yet.
                data.durationOverrides.m_128356_(BallSet.SUPER.key, 3L * 24L * 60L * 60L * 1000L);
            }
            data.m_77762_();
        }
        return data;
    }

    public static CooldownData get(MinecraftServer server) {
        if (!server.m_18695_()) throw new IllegalStateException("Cooldown access must run on the server thread");
        return server.m_129783_().m_8895_().m_164861_(CooldownData::load, CooldownData::new, "dmz_realtime_cooldowns");
    }

    public Scope scope() { return scope; }
    public TimeMode timeMode() { return timeMode; }

    public String key(BallSet set, UUID id) {
        // Example: SUPER gives superNextAvailable when shared and superNextAvailable_<uuid> when
        // personal.
        return scope == Scope.SHARED ? set.key : set.key + "_" + Objects.requireNonNull(id, "Personal cooldown requires a player");
    }

    private long clock(String key, long now) {
        if (timeMode == TimeMode.REALTIME) return now;
        // Set keys contain no underscore, so the first one comes just before the player id,
        // matching the id.toString() names that advance writes. A key without an underscore reads
        // the shared clock.
        int split = key.indexOf('_');
        return clocks.m_128454_(split < 0 ? "shared" : key.substring(split + 1));
    }

    public long remaining(String key, long now) { return Math.max(0L, deadlines.m_128454_(key) - clock(key, now)); }

    public long remaining(BallSet set, UUID id, long now) {
        String key = key(set, id);
        // A player's first lookup turns the inherited entry into a personal deadline; after that
        // the key exists and this branch is skipped. Realtime: inherited 10,000 at now 4,000
        // leaves 6,000, stored as deadline 10,000. Playtime holds the leftover itself, so 6,000 on
        // clock 20,000 gives 26,000.
        if (scope == Scope.PERSONAL && !deadlines.m_128441_(key) && inherited.m_128441_(set.key)) {
            long left = timeMode == TimeMode.REALTIME ? Math.max(0L, inherited.m_128454_(set.key) - now) : inherited.m_128454_(set.key);
            deadlines.m_128356_(key, Math.addExact(clock(key, now), left));
            m_77762_();
        }
        return remaining(key, now);
    }

    public void advance(Set<UUID> online, long millis) {
        if (timeMode != TimeMode.PLAYTIME || millis <= 0L || online.isEmpty()) return;
        if (scope == Scope.PERSONAL) {
            // Inherited time is converted before the clocks move, so this online time counts
            // against it; playtime ignores the 0 passed as now.
            for (UUID id : online) for (BallSet set : BallSet.values()) remaining(set, id, 0L);
        }
        clocks.m_128356_("shared", Math.addExact(clocks.m_128454_("shared"), millis));
        for (UUID id : online) clocks.m_128356_(id.toString(), Math.addExact(clocks.m_128454_(id.toString()), millis));
        m_77762_();
    }

    public void begin(String key, long now, long duration) {
        // A running timer is left as it is. Otherwise, for example, clock 1,000 plus duration
        // 5,000 stores 6,000.
        if (remaining(key, now) > 0L) return;
        deadlines.m_128356_(key, Math.addExact(clock(key, now), duration));
        m_77762_();
    }

    public long deadline(String key) { return deadlines.m_128454_(key); }

    public void setDeadline(String key, long value) {
        if (value < 0L) throw new IllegalArgumentException();
        deadlines.m_128356_(key, value);
        m_77762_();
    }

    public void setRemaining(BallSet set, UUID id, long now, long millis) {
        DurationParser.validate(millis);
        setDeadline(key(set, id), Math.addExact(clock(key(set, id), now), millis));
    }

    /**
     * Storing 0 keeps the key present, so a cleared personal key stops inheriting the set-level
     * entry.
     */
    public void clear(String key) { deadlines.m_128356_(key, 0L); m_77762_(); }

    public int clearAllSuper() { return clearAll(BallSet.SUPER); }

    public int clearAll(BallSet set) {
        // Matches the bare set key and every per-player key of the set. The returned count does
        // not include the inherited entry.
        List<String> keys = deadlines.m_128431_().stream()
                .filter(k -> k.equals(set.key) || k.startsWith(set.key + "_"))
                .toList();
        keys.forEach(deadlines::m_128473_);
        inherited.m_128473_(set.key);
        m_77762_();
        return keys.size();
    }

    public long duration(BallSet set, long fallback) {
        long value = durationOverrides.m_128454_(set.key);
        // An override counts only if it passes the type check and lies within 0 to
        // DurationParser.MAX_MILLIS.
        return durationOverrides.m_128425_(set.key, 4) && value >= 0L && value <= DurationParser.MAX_MILLIS ? value : fallback;
    }

    public void setDuration(BallSet set, long millis) {
        DurationParser.validate(millis);
        durationOverrides.m_128356_(set.key, millis);
        m_77762_();
    }

    public void modes(Scope nextScope, TimeMode nextTime, long now) {
        if (scope == nextScope && timeMode == nextTime) return;
        // Remaining times are captured under the old modes, because clock() and the meaning of
        // inherited entries both depend on them.
        Map<String, Long> remaining = new HashMap<>();
        for (String k : deadlines.m_128431_()) remaining.put(k, remaining(k, now));
        Map<String, Long> legacy = new HashMap<>();
        for (String k : inherited.m_128431_()) legacy.put(k, timeMode == TimeMode.REALTIME ? Math.max(0L, inherited.m_128454_(k) - now) : inherited.m_128454_(k));

        Scope old = scope;
        scope = nextScope; timeMode = nextTime;
        for (String k : new ArrayList<>(deadlines.m_128431_())) deadlines.m_128473_(k);
        for (String k : new ArrayList<>(inherited.m_128431_())) inherited.m_128473_(k);

        for (BallSet set : BallSet.values()) {
            // A scope change keeps each set's longest wait. Personal waits of 5,000 and 8,000
            // become one shared deadline of clock + 8,000, and a switch to personal stores the
            // longest wait as inherited.
            if (old != nextScope) {
                long max = legacy.getOrDefault(set.key, 0L);
                for (Map.Entry<String, Long> e : remaining.entrySet()) if (e.getKey().equals(set.key) || e.getKey().startsWith(set.key + "_")) max = Math.max(max, e.getValue());
                if (nextScope == Scope.SHARED) deadlines.m_128356_(set.key, Math.addExact(clock(set.key, now), max));
                else inherited.m_128356_(set.key, nextTime == TimeMode.REALTIME ? Math.addExact(now, max) : max);
            } else {
                // With only the time mode changed, each key keeps its remaining time on the new
                // clock.
                for (Map.Entry<String, Long> e : remaining.entrySet()) if (e.getKey().equals(set.key) || e.getKey().startsWith(set.key + "_")) {
                    deadlines.m_128356_(e.getKey(), Math.addExact(clock(e.getKey(), now), e.getValue()));
                }
                if (legacy.containsKey(set.key)) inherited.m_128356_(set.key, nextTime == TimeMode.REALTIME ? Math.addExact(now, legacy.get(set.key)) : legacy.get(set.key));
            }
        }
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Schema 2 makes the next load read the modes and skip the migration.
        tag.m_128405_("schema", 2); tag.m_128359_("scope", scope.name()); tag.m_128359_("timeMode", timeMode.name());
        tag.m_128365_("deadlines", deadlines.m_6426_()); tag.m_128365_("durationOverrides", durationOverrides.m_6426_());
        tag.m_128365_("onlineClocks", clocks.m_6426_()); tag.m_128365_("inherited", inherited.m_6426_());
        return tag;
    }
}
