/*
 * Drives a real client through one login fixture and reports the outcome in the log, ending the
 * client either way. Chat events set the server and network pass flags or trigger fail. The tick
 * handler walks a fixed sequence: open the fixture from the title screen, click through
 * confirmations, wait until in the world, check the received command tree, send the test commands
 * after 100 joined ticks, and finish once 100 more ticks have passed and both pass messages have
 * arrived. All progress lives in static fields, so the sequence runs once per client session. Fail
 * and finish share the finished flag, so only the first outcome is logged.
 */
package de.sylaria.dmzrealtime.verification;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Opt-in client automation for the login test: joins the selected fixture, checks the received
 * dragonball command tree, sends the test commands through the connection and exits once the
 * server has reported success.
 */
@Mod.EventBusSubscriber(modid = "dmzrealtime", value = Dist.CLIENT)
public final class LoginClientVerification {
    private static final Logger LOG = LoggerFactory.getLogger("DMZLoginTest");
    /**
     * Guards openFixture so a later title screen does not open the fixture again.
     */
    private static boolean started;
    private static boolean treeReceived;
    private static boolean serverPassed;
    private static boolean networkPassed;
    private static boolean commandsSent;
    /**
     * Once set, every tick returns at once and further fail calls are ignored.
     */
    private static boolean finished;
    /**
     * Counts only ticks where the player, the level and a matching connection are present.
     */
    private static int joinedTicks;
    private static int commandTicks;
    /**
     * Zero means not started; the first enabled tick stores the time.
     */
    private static long startedAt;
    private static Object previousScreen;

    @SubscribeEvent
    public static void chat(ClientChatReceivedEvent event) {
        if (!LoginVerification.enabled()) return;
        var text = event.getMessage().getString();
        // Messages are compared exactly; only the failure marker is matched as a prefix.
        if (text.equals(LoginVerification.SERVER_PASS)) serverPassed = true;
        if (text.equals(LoginVerification.NETWORK_PASS)) networkPassed = true;
        if (text.startsWith(LoginVerification.FAILED)) fail(text, null);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (!LoginVerification.enabled() || event.phase != TickEvent.Phase.END || finished) return;
        var mc = Minecraft.m_91087_();
        if (startedAt == 0) startedAt = System.currentTimeMillis();
        // Five minutes (300,000 ms) from the first tick covers fixture loading, login, the command
        // tree and both server messages.
        if (System.currentTimeMillis() - startedAt > 300_000) {
            fail("Timed out waiting for actual login, command tree, or server verification", null);
            return;
        }
        // Any Throwable, including the tree assertion, a missing child node or a bad fixture
        // selection from openFixture, is turned into fail.
        try {
            // Screen handling runs only when the screen changed, so each screen is logged and
            // clicked at most once.
            if (mc.f_91080_ != previousScreen) {
                previousScreen = mc.f_91080_;
                if (mc.f_91080_ != null)
                    LOG.info("LOGIN test screen: {} / {}", mc.f_91080_.getClass().getName(),
                            mc.f_91080_.m_96636_().getString());
                if (mc.f_91080_ instanceof TitleScreen && !started) {
                    started = true;
                    openFixture(mc);
                    return;
                }
                if (mc.f_91080_ != null
                        && (mc.f_91080_.getClass().getName().endsWith("ConfirmScreen")
                                || mc.f_91080_.getClass().getName().endsWith("BackupConfirmScreen"))) {
                    // Presses the first button whose label is one of the known confirmations.
                    for (var child : mc.f_91080_.m_6702_())
                        if (child instanceof Button button) {
                            var text = button.m_6035_().getString();
                            if (text.equals("I know what I'm doing!") || text.equals("Proceed")
                                    || text.equals("Yes")) {
                                button.m_5691_();
                                return;
                            }
                        }
                }
                // Any disconnect screen shown before finishing ends the run as failed.
                if (mc.f_91080_ != null
                        && mc.f_91080_.getClass().getName().endsWith("DisconnectedScreen")) {
                    fail("A real client disconnected before login verification completed", null);
                    return;
                }
            }

            var connection = mc.m_91403_();
            // Waits until the client is in a world and the connection passes m_129536_; nothing
            // below runs before that.
            if (mc.f_91074_ == null || mc.f_91073_ == null || connection == null
                    || !connection.m_104910_().m_129536_()) return;
            joinedTicks++;
            if (!treeReceived && connection.m_105146_().getRoot().getChild("dragonball") != null) {
                var root = connection.m_105146_().getRoot().getChild("dragonball");
                // Each getChild returns null when the node is absent, so a missing branch ends in
                // a NullPointerException that the catch reports.
                var duration = root.getChild("duration").getChild("set").getChild("earth")
                        .getChild("duration");
                // The duration argument must be the Brigadier StringArgumentType, checked on the
                // tree as the client received it.
                if (!(duration instanceof ArgumentCommandNode<?, ?> argument)
                        || !(argument.getType() instanceof StringArgumentType))
                    throw new AssertionError("Received duration argument is not vanilla StringArgumentType");
                treeReceived = true;
                LOG.info("PASS LOGIN CLIENT received serialized dragonball command tree with vanilla StringArgumentType; actual world={}, player={}",
                        mc.f_91073_.m_46472_().m_135782_(), mc.f_91074_.m_36316_().getName());
                if (mc.f_91080_ != null) mc.m_91152_(null);
            }
            // Commands go out only once, after the tree check, the SERVER_PASS message and 100
            // joined ticks.
            if (treeReceived && serverPassed && !commandsSent && joinedTicks >= 100) {
                commandsSent = true;
                // Six valid commands and one invalid value, abc, are sent over the connection.
                for (var command : new String[]{
                        "dragonball cooldown set earth 5m", "dragonball cooldown set namek 2h",
                        "dragonball cooldown set super 72h", "dragonball duration set earth 24h",
                        "dragonball duration set namek 48h", "dragonball duration set super 72h",
                        "dragonball duration set earth abc"}) connection.m_246623_(command);
                LOG.info("PASS LOGIN CLIENT sent six requested commands and invalid abc through the real connection");
            }
            if (commandsSent) commandTicks++;
            // Completion also needs NETWORK_PASS from chat and 100 ticks counted after sending.
            if (treeReceived && serverPassed && networkPassed && joinedTicks >= 100 && commandTicks >= 100) {
                finished = true;
                LOG.info("ALL REAL LOGIN CHECKS PASSED: command tree received, {} joined client ticks, {} ticks after actual command packets; existing={}, new={}, address={}",
                        joinedTicks, commandTicks, System.getProperty("dmz.login.world"),
                        System.getProperty("dmz.login.create"), System.getProperty("dmz.login.address"));
                mc.m_91395_();
            }
        } catch (Throwable problem) {
            fail("Client login regression verification failed", problem);
        }
    }

    private static void openFixture(Minecraft mc) {
        var address = System.getProperty("dmz.login.address");
        var create = System.getProperty("dmz.login.create");
        var world = System.getProperty("dmz.login.world");
        // Counts how many of the three properties are set; none, or more than one, is rejected;
        // for example, address plus world gives 2.
        if ((address != null ? 1 : 0) + (create != null ? 1 : 0) + (world != null ? 1 : 0) != 1)
            throw new IllegalArgumentException("Select exactly one isolated login fixture: world, create, or address");
        if (address != null) {
            // Only a loopback host prefix followed by a port is accepted for the server fixture.
            if (!address.startsWith("127.0.0.1:") && !address.startsWith("localhost:"))
                throw new IllegalArgumentException("Login verification dedicated address must be localhost");
            LOG.info("LOGIN connecting actual client to isolated dedicated server {}", address);
            ConnectScreen.m_278792_(mc.f_91080_, mc,
                    ServerAddress.m_171864_(address),
                    new ServerData("LoginRegression", address, false), false);
        } else if (create != null) {
            // Refuses a name whose save folder already exists, so this fixture is always a newly
            // created world.
            if (Files.exists(mc.f_91069_.toPath().resolve("saves").resolve(create)))
                throw new IllegalArgumentException("New-world regression fixture already exists: " + create);
            LOG.info("LOGIN creating genuinely fresh singleplayer world via WorldOpenFlows.createFreshLevel: {}", create);
            // A creative, peaceful world with the fixed seed below, so each fresh fixture starts
            // the same way.
            var settings = new LevelSettings(create,
                    GameType.CREATIVE, false,
                    Difficulty.PEACEFUL, true, new GameRules(),
                    WorldDataConfiguration.f_244649_);
            mc.m_231466_().m_233157_(create, settings,
                    new WorldOptions(93287165L, true, false),
                    WorldPresets::m_246552_);
        } else {
            LOG.info("LOGIN loading existing isolated singleplayer world via WorldOpenFlows.loadLevel: {}", world);
            mc.m_231466_().m_233133_(mc.f_91080_, world);
        }
    }

    /**
     * Only the first outcome counts; the failure is logged with the FAILED prefix and m_91395_ is
     * called, as on success.
     */
    private static void fail(String message, Throwable problem) {
        if (finished) return;
        finished = true;
        LOG.error(LoginVerification.FAILED + ": " + message, problem);
        Minecraft.m_91087_().m_91395_();
    }
}
