/*
 * Runs one fixed sequence of cooldown assertions against a server, stopping at the first
 * AssertionError. It first tests a standalone CooldownData: scope and time-mode switches, playtime
 * advancement, save and load round trips, and legacy tag migration. It then clears the live server
 * data and drives the real command dispatcher with FakePlayers for permissions, targets, aliases
 * and invalid input. Last, it runs summon and wish paths, plus reflective checks that only run
 * when optional mods are loaded.
 */
package de.sylaria.dmzrealtime.verification;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.CooldownData;
import de.sylaria.dmzrealtime.core.Cooldowns;
import de.sylaria.dmzrealtime.core.Scope;
import de.sylaria.dmzrealtime.core.TimeMode;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.fml.ModList;

import org.slf4j.LoggerFactory;

final class MasterVerification {
    static void check(boolean ok,String name){if(!ok)throw new AssertionError(name);LoggerFactory.getLogger("CooldownMasterTest").info("PASS {}",name);}
    static void run(MinecraftServer server)throws Exception{
        // Two fixed UUIDs act as two distinct players. The later live FakePlayer reuses a, so its
        // cooldowns belong to the same identity.
        UUID a=UUID.fromString("00000000-0000-0000-0000-000000000111"),b=UUID.fromString("00000000-0000-0000-0000-000000000222");long now=System.currentTimeMillis();
        CooldownData d=new CooldownData();check(d.scope()==Scope.PERSONAL&&d.timeMode()==TimeMode.REALTIME,"new defaults PERSONAL REALTIME");
        // Each set gets a 300,000 ms lock for a, and b must still read 0, which shows personal
        // locks are stored per player.
        for(BallSet set:BallSet.values()){d.setRemaining(set,a,now,300_000);check(d.remaining(set,b,now)==0,"independent personal "+set);}
        // In REALTIME, time passes even while a is offline: 300,000 − 120,000 = 180,000.
        check(d.remaining(BallSet.EARTH,a,now+120_000)==180_000,"realtime includes offline two minutes");
        // In PLAYTIME, a's lock moves only when a is in the online set. Advancing b alone by
        // 120,000 leaves a at 300,000 even with a far later clock. Advancing with a and b present
        // takes 60,000 off, giving 240,000.
        d.modes(Scope.PERSONAL,TimeMode.PLAYTIME,now);d.advance(Set.of(b),120_000);check(d.remaining(BallSet.EARTH,a,now+999999)==300_000,"other online player cannot advance personal playtime");d.advance(Set.of(a,b),60_000);check(d.remaining(BallSet.EARTH,a,now)==240_000,"own online interval advances personal playtime");
        // Switching to SHARED makes b read the larger of the personal values, 240,000. An empty
        // online set pauses progress, one player online takes off 60,000 (180,000 left), and two
        // players online also take off only 60,000 (120,000 left).
        d.modes(Scope.SHARED,TimeMode.PLAYTIME,now);check(d.remaining(BallSet.EARTH,b,now)==240_000,"personal to shared keeps maximum");d.advance(Set.of(),60_000);check(d.remaining(BallSet.EARTH,a,now)==240_000,"shared playtime pauses at zero online");d.advance(Set.of(b),60_000);check(d.remaining(BallSet.EARTH,a,now)==180_000,"one online advances shared playtime");d.advance(Set.of(a,b),60_000);check(d.remaining(BallSet.EARTH,a,now)==120_000,"multiple online do not multiply elapsed time");
        // After reload, playtime state ignores the wall clock, so 120,000 remains. Going back to
        // PERSONAL leaves b with the shared 120,000. Clearing b's key then has to keep that
        // inherited lock from coming back.
        d=CooldownData.load(d.m_7176_(new CompoundTag()));check(d.remaining(BallSet.EARTH,a,now+999999)==120_000,"playtime state roundtrip ignores offline wall time");d.modes(Scope.PERSONAL,TimeMode.REALTIME,now);check(d.remaining(BallSet.EARTH,b,now)==120_000,"shared to personal preserves inheritance");d.clear(d.key(BallSet.EARTH,b));check(d.remaining(BallSet.EARTH,b,now)==0,"reset tombstone prevents inherited lock returning");
        // A legacy "deadlines" tag is loaded. A plain Earth key must apply to both players, and a
        // Super key suffixed with a's UUID only to a. A duration of 0 must survive a reload
        // instead of falling back to the 86,400,000 default.
        CompoundTag old=new CompoundTag();CompoundTag dead=new CompoundTag();dead.m_128356_(BallSet.EARTH.key,now+300_000);dead.m_128356_(BallSet.SUPER.key+"_"+a,now+400_000);old.m_128365_("deadlines",dead);d=CooldownData.load(old);check(d.remaining(BallSet.EARTH,a,now)==300_000&&d.remaining(BallSet.EARTH,b,now)==300_000,"legacy global migration without deleting lock");check(d.remaining(BallSet.SUPER,a,now)==400_000&&d.remaining(BallSet.SUPER,b,now)==0,"legacy UUID Super migration");d.setDuration(BallSet.EARTH,0);check(CooldownData.load(d.m_7176_(new CompoundTag())).duration(BallSet.EARTH,86_400_000)==0,"zero duration override persists");
        FakePlayer player=FakePlayerFactory.get(server.m_129783_(),new GameProfile(a,"CooldownTest"));player.m_6034_(0,150,0);
        // Live data is put into PERSONAL / REALTIME and every set is cleared, so the command
        // checks start from empty locks. 72h = 259,200,000 ms.
        CooldownData live=CooldownData.get(server);live.modes(Scope.PERSONAL,TimeMode.REALTIME,now);for(BallSet set:BallSet.values())live.clearAll(set);check(Cooldowns.duration(server,BallSet.SUPER)==259_200_000,"Super default 72h");
        // A console source with no player target has to be refused in PERSONAL mode, with feedback
        // mentioning "Personal mode".
        CommandSourceStack console=server.m_129893_().m_81325_(2);try{server.m_129892_().m_82094_().execute("dragonball cooldown set earth 5m",console);throw new AssertionError("console missing personal target accepted");}catch(CommandSyntaxException expected){check(expected.getMessage().contains("Personal mode"),"console personal target feedback");}
        // The threshold 299,000 leaves one second of slack on the 300,000 ms lock. Player b must
        // remain at 0 because the scope is personal.
        CommandSourceStack source=server.m_129893_().m_81325_(2).m_81329_(player);CommandDispatcher<CommandSourceStack>c=server.m_129892_().m_82094_();c.execute("dragonball cooldown set earth 5m",source);check(Cooldowns.remaining(player,BallSet.EARTH)>299_000,"personal admin set");FakePlayer other=FakePlayerFactory.get(server.m_129783_(),new GameProfile(b,"CooldownOther"));check(Cooldowns.remaining(other,BallSet.EARTH)==0,"live Earth personal scope");
        // Lowering the source's permission level to 0 must make the reset fail with a syntax
        // exception.
        try{c.execute("dragonball cooldown reset earth",source.m_81325_(0));throw new AssertionError("nonOP accepted");}catch(CommandSyntaxException expected){check(true,"nonOP denied");}
        for(String invalid:List.of("-5m","junk","999999999999999d")){try{c.execute("dragonball cooldown set earth "+invalid,source);throw new AssertionError("bad duration accepted");}catch(CommandSyntaxException expected){check(expected.getMessage().contains("Invalid duration"),"invalid duration feedback "+invalid);}}
        // In SHARED mode a lock set through the name "Steve" must also reach the FakePlayer and
        // the other player. After switching back to PERSONAL, "@s 1h" must give more than
        // 3,599,000 ms. The dbcooldown alias must reset it to 0.
        c.execute("dragonball scope shared",source);c.execute("dragonball cooldown set earth Steve 5m",source);check(Cooldowns.remaining(player,BallSet.EARTH)>299_000,"named-player-first branch in shared mode");check(Cooldowns.remaining(other,BallSet.EARTH)>0,"scope command shared");c.execute("dragonball timemode playtime",source);check(live.timeMode()==TimeMode.PLAYTIME,"timemode command");c.execute("dragonball timemode realtime",source);c.execute("dragonball scope personal",source);c.execute("dragonball cooldown set earth @s 1h",source);check(Cooldowns.remaining(player,BallSet.EARTH)>3_599_000,"target-first command order");c.execute("dbcooldown cooldown reset earth @s",source);check(Cooldowns.remaining(player,BallSet.EARTH)==0,"target admin reset and alias");
        // After the summons and wishes, Earth must exceed 24h minus 10 s (86,390,000) and Namek
        // 48h minus 10 s (172,790,000). The summon guard must then refuse Earth.
        RuntimeVerification.normalSummon(player,BallSet.EARTH);RuntimeVerification.normalSummon(player,BallSet.NAMEK);RuntimeVerification.wish(player,"shenron",true);RuntimeVerification.wish(player,"porunga",true);check(Cooldowns.remaining(player,BallSet.EARTH)>86_390_000&&Cooldowns.remaining(player,BallSet.NAMEK)>172_790_000,"real original Earth Namek wish commits");check(!Cooldowns.allow(player,BallSet.EARTH),"summon guard remains active");
        // Super is reset for a first, so that this optional path starts with no leftover lock.
        if(ModList.get().isLoaded("noeabosses")){Cooldowns.reset(server,BallSet.SUPER,a);RuntimeVerification.noea(player,false);}
        if(ModList.get().isLoaded("dmzplus")){
            // Writing Long.MAX_VALUE to the other mod's Super entry must read back as 0, which
            // shows that store's Super cooldown is disabled. The Cereal entry must keep its value
            // of 12,345.
            Class<?>store=Class.forName("com.kiziro.dmzplus.feature.dballs.DballCooldownStore");Object nativeStore=store.getMethod("get",ServerLevel.class).invoke(null,server.m_129783_());store.getMethod("setReadyAt",String.class,long.class).invoke(nativeStore,"super",Long.MAX_VALUE);check((Long)store.getMethod("getReadyAt",String.class).invoke(nativeStore,"super")==0,"DMZPlus native Super cooldown neutralized");store.getMethod("setReadyAt",String.class,long.class).invoke(nativeStore,"cereal",12_345L);check((Long)store.getMethod("getReadyAt",String.class).invoke(nativeStore,"cereal")==12_345L,"Cereal native cooldown unchanged");
            // With a 300,000 ms Super lock set, the private summon method is called with an empty
            // map. The lock must still be above 299,000, which shows the summon stopped before
            // touching the balls or the cooldown.
            Cooldowns.setRemaining(server,BallSet.SUPER,a,300_000);Method summon=Class.forName("com.kiziro.dmzplus.space.planet.SuperDballSummon").getDeclaredMethod("summon",MinecraftServer.class,ServerPlayer.class,Map.class);summon.setAccessible(true);summon.invoke(null,server,player,Map.of());check(Cooldowns.remaining(player,BallSet.SUPER)>299_000,"DMZPlus summon blocked before inspecting/consuming balls");
        }
        server.m_129783_().m_8895_().m_78151_();check(true,"ALL COOLDOWN MASTER CHECKS PASSED");
    }
}
