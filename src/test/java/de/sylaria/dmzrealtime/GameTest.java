/*
 * Exercises the mod's hooks inside the host mods on a server in this JVM: ball use, wish packets,
 * commands, and the Noea Bosses and DragonMineZ Plus integrations. Each test gets a fresh server
 * and a logged-in Alex from the before and after hooks. Game calls go through Host.on so that they
 * run on the server thread, and cooldowns are set and read in milliseconds through Cooldowns.
 */
package de.sylaria.dmzrealtime;

import static de.sylaria.dmzrealtime.Host.on;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.butterjaffa.noeabosses.DeepSpaceSavedData;
import com.butterjaffa.noeabosses.SuperShenronEntity;
import com.butterjaffa.noeabosses.SuperShenronWishPacket;
import com.butterjaffa.noeabosses.WishCooldowns;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;
import com.kiziro.dmzplus.feature.dballs.DballCooldownStore;
import com.kiziro.dmzplus.space.planet.SuperDballSummon;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.Cooldowns;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's mixins at work in the host mods, in a server in this JVM. */
class GameTest {
    /**
     * Recreated for each test on the new server, and no longer valid after Host.stop.
     */
    private ServerPlayer alex;

    @BeforeEach
    void start() throws Exception {
        Host.start();
        alex = Host.login("Alex");
    }

    @AfterEach
    void stop() throws InterruptedException {
        Host.stop();
    }

    /**
     * Both helpers hop to the server thread, which CooldownData requires (see RulesTest).
     */
    private long remaining(ServerPlayer player, BallSet set) throws Exception { return on(() -> Cooldowns.remaining(player, set)); }

    private void setRemaining(ServerPlayer player, BallSet set, long millis) throws Exception {
        on(() -> { Cooldowns.setRemaining(player.f_8924_, set, player.m_20148_(), millis); return null; });
    }

    @Test
    void dragonBallsAreRefusedDuringTheirCooldown() throws Exception {
        // With no cooldown the use returns CONSUME. After 300,000 ms (5m) is set, earth use fails
        // with the 5m message, while namek, a separate set, still works.
        assertEquals(InteractionResult.CONSUME, on(() -> Host.useBalls(alex, "earth")));
        setRemaining(alex, BallSet.EARTH, 300_000);
        InteractionResult[] result = new InteractionResult[1];
        String chat = Host.printed(() -> result[0] = Host.useBalls(alex, "earth"));
        assertEquals(InteractionResult.FAIL, result[0]);
        assertTrue(chat.contains("[Alex] The Earth Dragon Balls are still recovering. You must wait 5m before summoning Shenron again."), chat);
        assertEquals(InteractionResult.CONSUME, on(() -> Host.useBalls(alex, "namek")));

        // A fresh server with showCooldownMessage = false still refuses the use but prints nothing
        // to Bea's chat.
        Host.stop();
        Host.start("showCooldownMessage = false");
        ServerPlayer bea = Host.login("Bea");
        setRemaining(bea, BallSet.EARTH, 300_000);
        chat = Host.printed(() -> result[0] = Host.useBalls(bea, "earth"));
        assertEquals(InteractionResult.FAIL, result[0]);
        assertFalse(chat.contains("[Bea]"), chat);
    }

    @Test
    void aWishStartsTheCooldownOnlyWhenItIsGranted() throws Exception {
        DragonWishEntity dragon = on(() -> Host.dragon(alex, "shenron"));
        // Wish index 7 grants nothing, so the dragon stays ungranted and no cooldown starts. Index
        // 0 is granted and starts about 24 h of cooldown (86,400,000 ms, with 10 s of slack).
        on(() -> { new GrantWishC2S("shenron", List.of(7)).handle(Host.context(alex)); return null; });
        assertFalse(dragon.hasGrantedWish());
        assertEquals(0L, remaining(alex, BallSet.EARTH));

        String chat = Host.printed(() -> { new GrantWishC2S("shenron", List.of(0)).handle(Host.context(alex)); return null; });
        assertTrue(chat.contains("[Alex] Your wish has been granted: Become rich"), chat);
        assertTrue(dragon.hasGrantedWish());
        assertTrue(remaining(alex, BallSet.EARTH) > 86_390_000L);

        // A second shenron appears while the cooldown runs. Its wish is refused with the
        // recovering message, and that dragon stays ungranted.
        DragonWishEntity second = on(() -> Host.dragon(alex, "shenron"));
        chat = Host.printed(() -> { new GrantWishC2S("shenron", List.of(0)).handle(Host.context(alex)); return null; });
        assertFalse(chat.contains("Your wish has been granted"), chat);
        assertTrue(chat.contains("The Earth Dragon Balls are still recovering"), chat);
        assertFalse(second.hasGrantedWish());
    }

    @Test
    void aliasSuggestsAndNeedsPermissionLevelTwo() throws Exception {
        var dispatcher = Host.server.m_129892_().m_82094_();
        var console = Host.server.m_129893_();
        // The suggestions must come in the order earth, namek, super, all. The duration
        // suggestions for namek include its 48h.
        assertEquals(List.of("earth", "namek", "super", "all"), on(() -> dispatcher.getCompletionSuggestions(dispatcher.parse("dbcooldown cooldown reset ", console))
                .join().getList().stream().map(Suggestion::getText).toList()));
        assertTrue(on(() -> dispatcher.getCompletionSuggestions(dispatcher.parse("dbcooldown duration set namek ", console)).join().getList()).stream().anyMatch(s -> s.getText().equals("48h")));
        // At permission level 1 the alias does not parse and throws CommandSyntaxException. At
        // level 2 it runs and returns 1.
        assertThrows(CommandSyntaxException.class, () -> on(() -> dispatcher.execute("dbcooldown scope", console.m_81325_(1))));
        assertEquals(1, on(() -> dispatcher.execute("dbcooldown scope", console.m_81325_(2))));
    }

    @Test
    void clientAutomationIsNotRegisteredOnTheServer() {
        // With the property set, a client tick posted on the server must throw nothing. The
        // finally block clears the property so later tests in this JVM run without it.
        System.setProperty("dmzrealtime.verify", "true");
        try {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        } finally {
            System.clearProperty("dmzrealtime.verify");
        }
    }

    @Test
    void noeaBossesFollowTheSuperCooldown() throws Exception {
        assertEquals(WishCooldowns.Dragon.SUPER_SHENRON, WishCooldowns.fromDmzId("super_shenron"));
        var shenron = (SuperShenronEntity) on(() -> Host.spawn(alex, "noeabosses", "super_shenron"));
        shenron.configureOwner(alex.m_20148_());
        on(() -> { new SuperShenronWishPacket(shenron.m_19879_(), 3).handle(Host.context(alex)); return null; });
        assertTrue(shenron.hasGrantedWish());
        long left = remaining(alex, BallSet.SUPER);
        // A super wish on Noea's dragon starts the SUPER cooldown: 72 h is 259,200,000 ms, and the
        // bound allows 10 s of slack. While it runs, enforce returns false.
        assertTrue(left > 259_190_000L);
        assertFalse(on(() -> WishCooldowns.enforce(alex, WishCooldowns.Dragon.SUPER_SHENRON)));
        // WishCooldowns counts in ticks of 50 ms, so left / 50 must match its reading within 100
        // ticks.
        assertEquals(left / 50, on(() -> WishCooldowns.remaining(alex, WishCooldowns.Dragon.SUPER_SHENRON)), 100);

        var item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("noeabosses", "super_shenron_summoning_item"));
        ItemStack stack = new ItemStack(item);
        alex.m_21008_(InteractionHand.MAIN_HAND, stack);
        CompoundTag before = stack.m_41739_(new CompoundTag());
        // While the cooldown runs, the summoning item fails and the stack's saved tag stays the
        // same. After a reset, enforce passes and the item succeeds.
        assertEquals(InteractionResult.FAIL, on(() -> item.m_7203_(alex.m_9236_(), alex, InteractionHand.MAIN_HAND).m_19089_()));
        assertEquals(before, stack.m_41739_(new CompoundTag()));
        on(() -> { Cooldowns.reset(Host.server, BallSet.SUPER, alex.m_20148_()); return null; });
        assertTrue(on(() -> WishCooldowns.enforce(alex, WishCooldowns.Dragon.SUPER_SHENRON)));
        assertEquals(InteractionResult.SUCCESS, on(() -> item.m_7203_(alex.m_9236_(), alex, InteractionHand.MAIN_HAND).m_19089_()));

        DeepSpaceSavedData space = new DeepSpaceSavedData();
        // 6,000 ticks is 300 s. Even with Long.MAX_VALUE passed, refresh returns false, and the
        // saved superDragonBallRespawnAt is wall-clock millis about 300,000 ahead, within 10 s.
        space.startSuperDragonBallRespawn(100L);
        assertEquals(6_000L, space.superDragonBallRespawnRemaining(100L), 10);
        assertFalse(space.refreshSuperDragonBalls(Long.MAX_VALUE));
        long respawnAt = space.m_7176_(new CompoundTag()).m_128454_("superDragonBallRespawnAt");
        assertEquals(System.currentTimeMillis() + 300_000L, respawnAt, 10_000);
    }

    @Test
    void dragonMineZPlusLeavesTheKnownSetsToTheMod() throws Exception {
        DballCooldownStore store = on(() -> DballCooldownStore.get(Host.server.m_129783_()));
        // The store ignores writes for the known sets, so super reads back 0. It keeps unknown ids
        // such as cereal, which is the only entry all() returns.
        store.setReadyAt("super", Long.MAX_VALUE);
        store.setReadyAt("earth", 5L);
        store.setReadyAt("cereal", 12_345L);
        assertEquals(0L, store.getReadyAt("super"));
        assertEquals(12_345L, store.getReadyAt("cereal"));
        assertEquals(Map.of("cereal", 12_345L), store.all());

        BlockPos pos = new BlockPos(5, 0, 5);
        Block ball = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("dragonminez", "earth_dball1"));
        on(() -> alex.m_284548_().m_7731_(pos, ball.m_49966_(), 3));
        // With 5 minutes of SUPER cooldown, the summon leaves the earth ball block in place. After
        // a reset, the same summon consumes it and leaves air.
        setRemaining(alex, BallSet.SUPER, 300_000);
        on(() -> { SuperDballSummon.summon(Host.server, alex, Map.of(pos, ball.m_49966_())); return null; });
        assertEquals(ball, on(() -> alex.m_284548_().m_8055_(pos).getBlock()));
        on(() -> { Cooldowns.reset(Host.server, BallSet.SUPER, alex.m_20148_()); return null; });
        on(() -> { SuperDballSummon.summon(Host.server, alex, Map.of(pos, ball.m_49966_())); return null; });
        assertEquals(Block.AIR, on(() -> alex.m_284548_().m_8055_(pos).getBlock()));
    }
}
