/*
 * Checks a real client login end to end, and runs only when both system properties enable it. A
 * login by the fixture player resets the shared static state. Each server tick then counts ticks
 * while that player is online, and after 100 ticks it runs a fixed series of command and cooldown
 * assertions once. Command events meanwhile collect the expected commands the client sends. Once
 * the server phase has passed and every expected command has arrived, the final values are checked
 * again. Any failure sets a flag that stops all further tick work.
 */
package de.sylaria.dmzrealtime.verification;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.CooldownData;
import de.sylaria.dmzrealtime.core.Cooldowns;
import de.sylaria.dmzrealtime.core.DurationParser;
import de.sylaria.dmzrealtime.core.Scope;
import de.sylaria.dmzrealtime.core.TimeMode;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid="dmzrealtime")
public final class LoginVerification {
    public static final String SERVER_PASS="DMZ LOGIN SERVER COMMANDS PASS";
    public static final String NETWORK_PASS="DMZ LOGIN NETWORK COMMANDS PASS";
    public static final String FAILED="DMZ LOGIN VERIFICATION FAILED";
    private static final Logger LOG=LoggerFactory.getLogger("DMZLoginTest");
    /**
     * Includes one invalid duration command, and all seven entries must arrive before the network
     * phase can pass.
     */
    private static final Set<String> NETWORK_EXPECTED=Set.of("dragonball cooldown set earth 5m","dragonball cooldown set namek 2h","dragonball cooldown set super 72h","dragonball duration set earth 24h","dragonball duration set namek 48h","dragonball duration set super 72h","dragonball duration set earth abc");
    /**
     * Static state shared by the three event handlers; loggedIn resets all of it so that each
     * fixture login starts a fresh run.
     */
    private static final Set<String> received=new HashSet<>(); private static UUID playerId; private static int joinedTicks; private static boolean serverPassed,networkPassed,failed;

    /**
     * Both properties must be true; either one missing turns every handler into a no-op.
     */
    public static boolean enabled(){ return Boolean.getBoolean("dmz.login.verify") && Boolean.getBoolean("dmz.login.fixture"); }

    /**
     * Only a server player with the fixture name "AddonTest" is tracked. A FakePlayer is rejected
     * with an AssertionError, because this path must see a real connection.
     */
    @SubscribeEvent public static void loggedIn(PlayerEvent.PlayerLoggedInEvent event){if(!enabled()||!(event.getEntity() instanceof ServerPlayer player)||!player.m_36316_().getName().equals("AddonTest"))return;if(player instanceof FakePlayer)throw new AssertionError("A real login fixture cannot use FakePlayer");playerId=player.m_20148_();joinedTicks=0;serverPassed=networkPassed=failed=false;received.clear();LOG.info("PASS LOGIN actual PlayerLoggedInEvent after placeNewPlayer: {} / {} / {}",player.m_36316_().getName(),player.m_20148_(),player.m_284548_().m_46472_().m_135782_()); player.f_8924_.m_6846_().m_5749_(player.m_36316_()); player.f_8924_.m_129892_().m_82095_(player);}
    /**
     * Only commands from the tracked player are considered. A leading slash is stripped so packet
     * text and dispatcher text compare equal, and only exact matches from the expected set are
     * recorded; duplicates collapse in the set.
     */
    @SubscribeEvent public static void commandPacket(CommandEvent event){if(!enabled()||playerId==null)return;var source=event.getParseResults().getContext().getSource();if(!(source.m_81373_() instanceof ServerPlayer player)||!player.m_20148_().equals(playerId))return;String command=event.getParseResults().getReader().getString();if(command.startsWith("/"))command=command.substring(1);if(NETWORK_EXPECTED.contains(command)){received.add(command);LOG.info("PASS LOGIN real client command packet received: {}",command);}}

    /**
     * Ticks are counted only at END phase and only while the tracked player is online, so time
     * spent offline does not count toward the 100-tick wait.
     */
    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent event){if(!enabled()||event.phase!=TickEvent.Phase.END||playerId==null||failed)return;var server=ServerLifecycleHooks.getCurrentServer();if(server==null)return;ServerPlayer player=server.m_6846_().m_11259_(playerId);if(player==null||player instanceof FakePlayer)return;joinedTicks++;try{
        if(!serverPassed&&joinedTicks>=100){run(player);serverPassed=true;LOG.info(SERVER_PASS);player.m_213846_(Component.m_237113_(SERVER_PASS));}
        // The check repeats after the server phase because the client's own commands, sent with
        // the same values, must leave the cooldowns and durations at the same final numbers.
        if(serverPassed&&!networkPassed&&received.containsAll(NETWORK_EXPECTED)){verifyFinalValues(player);networkPassed=true;LOG.info(NETWORK_PASS);player.m_213846_(Component.m_237113_(NETWORK_PASS));}
    }catch(Throwable t){failed=true;LOG.error(FAILED,t);player.m_213846_(Component.m_237113_(FAILED+": "+t.getMessage()));}}

    /**
     * Throws AssertionError on the first failed check, leaving the later steps unrun.
     */
    private static void run(ServerPlayer player) throws Exception{MinecraftServer server=player.f_8924_;check(server.m_6846_().m_11314_().contains(player),"real player remains in the online-player list after 100 server ticks");check(player.f_8906_!=null,"real player has ServerGamePacketListenerImpl");
        command(player,"dragonball scope personal");command(player,"dragonball timemode realtime");check(CooldownData.get(server).scope()==Scope.PERSONAL&&CooldownData.get(server).timeMode()==TimeMode.REALTIME,"PERSONAL / REALTIME commands still work");
        // Expected milliseconds: 5m = 5 × 60,000 = 300,000; 2h = 7,200,000; 72h = 259,200,000.
        command(player,"dragonball cooldown set earth 5m");remaining(player,BallSet.EARTH,300_000);command(player,"dragonball cooldown set namek 2h");remaining(player,BallSet.NAMEK,7_200_000);command(player,"dragonball cooldown set super 72h");remaining(player,BallSet.SUPER,259_200_000);
        command(player,"dragonball duration set earth 24h");command(player,"dragonball duration set namek 48h");command(player,"dragonball duration set super 72h");invalid(player,"dragonball duration set earth abc");
        // Covers the name and the @s selector, each placed before and after the duration. Every
        // form must give Earth the same 5m.
        String name=player.m_36316_().getName();for(String args:new String[]{name+" 5m","5m "+name,"@s 5m","5m @s"}){command(player,"dragonball cooldown set earth "+args);remaining(player,BallSet.EARTH,300_000);}
        // Compound durations are compared against DurationParser's own result rather than against
        // fixed numbers.
        for(String d:new String[]{"1d12h","2d6h30m"}){command(player,"dragonball cooldown set earth "+d);remaining(player,BallSet.EARTH,DurationParser.parse(d));}
        // Covers a non-number, a negative value, a day count just over 3650, and a number too
        // large for a long.
        for(String bad:new String[]{"abc","-5m","3651d","999999999999999999999d"})invalid(player,"dragonball duration set earth "+bad);
        // The trailing space asks for completions of the empty duration word, and "24h" must be
        // among them.
        var source=player.m_20203_();Suggestions suggestions=server.m_129892_().m_82094_().getCompletionSuggestions(server.m_129892_().m_82094_().parse("dragonball duration set earth ",source)).get();check(suggestions.getList().stream().anyMatch(s->s.getText().equals("24h")),"Vanilla word argument retains duration suggestions");
        // Earth is set back to 5m because the loop above left it at the last compound duration,
        // and verifyFinalValues expects 300,000.
        command(player,"dragonball cooldown set earth 5m");verifyFinalValues(player);}

    private static void verifyFinalValues(ServerPlayer player){remaining(player,BallSet.EARTH,300_000);remaining(player,BallSet.NAMEK,7_200_000);remaining(player,BallSet.SUPER,259_200_000);check(Cooldowns.duration(player.f_8924_,BallSet.EARTH)==86_400_000,"Earth default is exactly 24h");check(Cooldowns.duration(player.f_8924_,BallSet.NAMEK)==172_800_000,"Namek default is exactly 48h");check(Cooldowns.duration(player.f_8924_,BallSet.SUPER)==259_200_000,"Super default is exactly 72h");}
    /**
     * Accepts actual in (expected − 30,000, expected], so some time may pass between setting and
     * reading. For expected 300,000 this is 270,001 to 300,000.
     */
    private static void remaining(ServerPlayer player,BallSet set,long expected){long actual=Cooldowns.remaining(player,set);check(actual<=expected&&actual>expected-30_000,set+" cooldown matches requested duration: "+actual);}
    /**
     * The dispatcher must report exactly 1 for the command to count as passed.
     */
    private static void command(ServerPlayer player,String cmd)throws Exception{check(player.f_8924_.m_129892_().m_82094_().execute(cmd,player.m_20203_())==1,cmd);}
    /**
     * The command must throw a CommandSyntaxException whose message contains DurationParser.ERROR.
     * The Earth duration read before the attempt must still be unchanged afterward. Every invalid
     * command used here targets Earth.
     */
    private static void invalid(ServerPlayer player,String cmd)throws Exception{long before=Cooldowns.duration(player.f_8924_,BallSet.EARTH);try{player.f_8924_.m_129892_().m_82094_().execute(cmd,player.m_20203_());throw new AssertionError("Invalid duration accepted: "+cmd);}catch(CommandSyntaxException expected){check(expected.getMessage().contains(DurationParser.ERROR),"clean invalid-duration feedback: "+cmd);check(Cooldowns.duration(player.f_8924_,BallSet.EARTH)==before,"invalid input preserves saved duration");}}
    private static void check(boolean ok,String name){if(!ok)throw new AssertionError(name);LOG.info("PASS LOGIN {}",name);}
}
