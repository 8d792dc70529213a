/*
 * Runs one in-JVM server at a time in the static field server, each on a fresh temporary world,
 * and gives tests helpers that act on it. on() is the bridge: it queues a task on the server
 * thread and blocks for the result, so the game-touching helpers are called inside it. Every test
 * must call start before it and stop after it, since each start replaces the field.
 */
package de.sylaria.dmzrealtime;

import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The stand-in server in this test JVM, one at a time, each on a new world; game work runs on its thread. */
final class Host {
    static MinecraftServer server;

    private Host() {
    }

    /** Starts a server on a new world whose config file holds the given lines. */
    static void start(String... config) throws Exception {
        Path world = Files.createTempDirectory("world");
        // The file is written only when lines are given, so a plain start runs with the config
        // defaults.
        if (config.length > 0) Files.write(Files.createDirectories(world.resolve("serverconfig")).resolve("dmzrealtime-server.toml"), List.of(config));
        server = MinecraftServer.start(world);
    }

    static void stop() throws InterruptedException {
        // The join waits until the server thread has ended, so a following start never overlaps
        // this server.
        server.m_7570_(false);
        server.join();
    }

    static <T> T on(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        server.execute(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable problem) {
                result.completeExceptionally(problem);
            }
        });
        try {
            // The wait lasts at most 30 s and then throws TimeoutException. An Exception cause is
            // rethrown as is, so a test's assertThrows sees, for example, the
            // CommandSyntaxException itself. An Error cause stays wrapped in the
            // ExecutionException.
            return result.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException exception) {
            if (exception.getCause() instanceof Exception cause) throw cause;
            throw exception;
        }
    }

    /** What a task printed: console feedback and the chat of logged-in players. */
    static String printed(Callable<?> task) throws Exception {
        // System.out is swapped for the whole process, so output from any thread during the task
        // is captured. The finally block restores it even if the task throws.
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            on(task);
        } finally {
            System.setOut(original);
        }
        return out.toString();
    }

    static ServerPlayer login(String name) throws Exception { return on(() -> server.login(name)); }

    /** Places the seven balls of the set around the origin of the player's level and uses the first. */
    static InteractionResult useBalls(ServerPlayer player, String set) {
        // The balls are the registered DragonBallBlocks whose set id matches, placed in registry
        // order at x = 0, 1, and so on. The block at the origin is then used with a hit on its
        // centre, facing up.
        var balls = ForgeRegistries.BLOCKS.getValues().stream().filter(block -> block instanceof DragonBallBlock ball && ball.getBallSetId().equals(set)).toList();
        for (int i = 0; i < balls.size(); i++) player.m_284548_().m_7731_(new BlockPos(i, 0, 0), balls.get(i).m_49966_(), 3);
        BlockPos first = new BlockPos(0, 0, 0);
        return player.m_284548_().m_8055_(first).m_60664_(player.m_284548_(), player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(first), Direction.UP, first, false));
    }

    /** Spawns an entity of the registered type beside the player. */
    static Entity spawn(ServerPlayer player, String namespace, String path) {
        Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(namespace, path)).m_20615_(player.m_284548_());
        // A fixed spot, (1, 0, 1), in the player's level.
        entity.m_6034_(1, 0, 1);
        player.m_284548_().m_7967_(entity);
        return entity;
    }

    static DragonWishEntity dragon(ServerPlayer player, String id) {
        var dragon = (DragonWishEntity) spawn(player, "dragonminez", id);
        // The wish packet grants only when the owner name equals the sender's name, so the owner
        // is taken from the player's profile.
        dragon.setDragonDefinitionId(id);
        dragon.setOwnerName(player.m_36316_().getName());
        return dragon;
    }

    /** The context of a packet the player sends. */
    static Supplier<NetworkEvent.Context> context(ServerPlayer player) throws ReflectiveOperationException {
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        // Creating the listener ties the player to the connection, from which the context resolves
        // its sender. The Context constructor is then reached by reflection.
        new ServerGamePacketListenerImpl(player.f_8924_, connection, player);
        var constructor = NetworkEvent.Context.class.getDeclaredConstructor(Connection.class, NetworkDirection.class, int.class);
        constructor.setAccessible(true);
        NetworkEvent.Context context = constructor.newInstance(connection, NetworkDirection.PLAY_TO_SERVER, 0);
        // Every get() returns this same context.
        return () -> context;
    }
}
