// Stand-in for Minecraft 1.20.1, not the real thing: a dedicated server with the overworld and dragonminez:namek, ticking 20 times a second
// on its own thread; the console and the tests hand it work with execute().
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOG = LoggerFactory.getLogger("MinecraftServer");
    private final Path world;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final Thread thread = new Thread(this::run, "Server thread");
    private volatile boolean running = true;
    private int tickCount;

    private MinecraftServer(Path world) {
        this.world = world;
        ResourceKey<Level> namek = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez", "namek"));
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, world.resolve("data")));
        levels.put(namek, new ServerLevel(this, namek, world.resolve("dimensions/dragonminez/namek/data")));
    }

    /** Starts a server on the world folder, loading the mods first if no server has, and returns once it has started. */
    public static MinecraftServer start(Path world) throws InterruptedException {
        MinecraftServer server = new MinecraftServer(world);
        server.thread.start();
        server.started.await();
        return server;
    }

    private void run() {
        try {
            ModLoader.load();
            ModLoadingContext.get().loadConfigs(ModConfig.Type.SERVER, world.resolve("serverconfig"));
            ServerLifecycleHooks.setCurrentServer(this);
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
            started.countDown();
            for (long next = System.nanoTime(); running; ) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
                tickCount++;
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
                // Overrunning ticks are made up by running later ticks back to back with no cap;
                // Minecraft warns and skips missed ticks once over two seconds behind.
                next += 50_000_000L;
                do {
                    Runnable task = tasks.poll(Math.max(0L, next - System.nanoTime()), TimeUnit.NANOSECONDS);
                    if (task != null) runTask(task);
                } while (System.nanoTime() < next);
            }
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
            List.copyOf(playerList.m_11314_()).forEach(playerList::remove);
            levels.values().forEach(level -> level.m_8895_().m_78151_());
            LOG.info("Stopped the server");
        } catch (Exception | Error exception) {
            LOG.error("Encountered an unexpected exception", exception);
        } finally {
            ServerLifecycleHooks.setCurrentServer(null);
            started.countDown();
        }
    }

    private static void runTask(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException exception) {
            LOG.error("Error executing task", exception);
        }
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void join() throws InterruptedException { thread.join(); }

    /** A console line: a console command, or a host line for what clients do here: login NAME, logout NAME, as NAME COMMAND, stop. */
    public void console(String line) {
        String command = line.strip();
        String[] words = command.split(" ", 3);
        ServerPlayer player = words.length > 1 ? playerList.getPlayerByName(words[1]) : null;
        switch (words[0]) {
            case "login" -> login(words[1]);
            case "logout" -> playerList.remove(player);
            case "as" -> commands.performCommand(player.m_20203_(), words[2]);
            case "stop" -> m_7570_(false);
            default -> commands.performCommand(m_129893_(), command);
        }
    }

    /** An offline-mode login: the player gets the UUID the name always has. */
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        playerList.placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
        System.out.println(name + " joined the game");
        return player;
    }

    public boolean m_18695_() { return Thread.currentThread() == thread; }
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    public ServerLevel m_129880_(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public boolean m_6982_() { return true; }
    public Commands m_129892_() { return commands; }
    /**
     * waitForShutdown is ignored and this returns at once; Minecraft joins the server thread when
     * it is true.
     */
    public void m_7570_(boolean waitForShutdown) { running = false; }

    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null, 4, message -> System.out.println(message.getString())); }
}
