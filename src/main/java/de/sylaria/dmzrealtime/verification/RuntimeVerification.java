/*
 * Runs in-game self-checks of the wall-clock dragon ball cooldowns when the server starts with a
 * verification system property set, and stops at the first broken expectation. In master mode the
 * started event is stored and run later from the tick handler. Otherwise it runs at once. Either
 * way, execute logs any failure and then calls m_7570_(false). The checks round-trip CooldownData
 * through its tag form, drive the real summon, wish-handler and ball-block paths with fake
 * players, and then probe the optional noeabosses integration. A restart pass, chosen by
 * dmzrealtime.verifyRestart, reads back cooldowns from an earlier pass instead of creating them.
 */
package de.sylaria.dmzrealtime.verification;

import com.dragonminez.common.init.block.custom.DragonBallBlock;
import com.dragonminez.common.init.entities.dragon.DragonWishEntity;
import com.dragonminez.common.network.C2S.GrantWishC2S;
import com.dragonminez.common.wish.DragonWishRegistry;
import com.dragonminez.common.wish.Wish;
import com.dragonminez.common.wish.WishManager;
import com.mojang.authlib.GameProfile;

import de.sylaria.dmzrealtime.core.BallSet;
import de.sylaria.dmzrealtime.core.CooldownData;
import de.sylaria.dmzrealtime.core.Cooldowns;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.LoggerFactory;

@Mod.EventBusSubscriber(modid = "dmzrealtime")
public final class RuntimeVerification {
    // Master verification waits until the server has ticked a while before running
    private static ServerStartedEvent pending;
    /**
     * Throws AssertionError carrying the check name, so one failing check ends the whole run and
     * lands in the catch of execute; each passing check logs one PASS line.
     */
    private static void check(boolean ok,String name){if(!ok)throw new AssertionError(name);LoggerFactory.getLogger("DMZRealtimeTest").info("PASS {}",name);}
    /**
     * Runs at most once: it waits for the END phase of a tick where m_129921_() is at least 100,
     * and clears pending before execute so later ticks find null.
     */
    @SubscribeEvent public static void masterTick(TickEvent.ServerTickEvent e){if(pending!=null&&e.phase==TickEvent.Phase.END&&e.getServer().m_129921_()>=100){var event=pending;pending=null;execute(event);}}
    /**
     * The finally block calls m_7570_(false) whether the checks pass, throw or fail.
     * dmz.master.verify wins even when dmzrealtime.verify is also set.
     */
    private static void execute(ServerStartedEvent event){try{if(Boolean.getBoolean("dmz.master.verify"))MasterVerification.run(event.getServer());else run(event);}catch(Throwable t){LoggerFactory.getLogger("DMZRealtimeTest").error("VERIFICATION FAILED",t);}finally{event.getServer().m_7570_(false);}}
    @SubscribeEvent public static void started(ServerStartedEvent event){
        if(!Boolean.getBoolean("dmzrealtime.verify")&&!Boolean.getBoolean("dmz.master.verify"))return;
        // Master mode parks the event and calls m_8602_ with true for chunks x and z from -1 to 0
        // on dragonminez:namek, the four chunks holding the normalSummon ball grid at block x and
        // z from -1 to 1.
        if(Boolean.getBoolean("dmz.master.verify")){pending=event;var namek=event.getServer().m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,new ResourceLocation("dragonminez","namek")));if(namek!=null)for(int x=-1;x<=0;x++)for(int z=-1;z<=0;z++)namek.m_8602_(x,z,true);}else execute(event);}
    private static void run(ServerStartedEvent event)throws Exception{
        MinecraftServer server=event.getServer();ServerLevel level=server.m_129783_();
        FakePlayer player=FakePlayerFactory.get(level,new GameProfile(UUID.fromString("00000000-0000-0000-0000-000000000111"),"CooldownTest"));player.m_6034_(0,150,0);long now=System.currentTimeMillis();
        var data=new CooldownData();data.begin(BallSet.EARTH.key,now,86_400_000L);data.begin(BallSet.NAMEK.key,now,172_800_000L);data.begin(BallSet.SUPER.key,now,216_000_000L);
        // Reloading from the saved tag shows that the stored timestamps, not in-memory state,
        // carry the deadlines.
        var restored=CooldownData.load(data.m_7176_(new CompoundTag()));
        // Worked number: 86,400,000 minus the 7,200,000 elapsed gives 79,200,000, or 22 hours.
        // Namek and Super each lose the same two hours independently.
        check(restored.remaining(BallSet.EARTH.key,now+7_200_000L)==79_200_000L,"offline two hours: Earth 22h");
        check(restored.remaining(BallSet.NAMEK.key,now+7_200_000L)==165_600_000L,"independent Namek 46h");check(restored.remaining(BallSet.SUPER.key,now+7_200_000L)==208_800_000L,"independent Super 58h");
        // A begin two hours in must keep the first deadline. A restarted timer would leave two
        // hours at now+86,400,000 instead of zero, and zero also shows that expiry is exact.
        restored.begin(BallSet.EARTH.key,now+7_200_000L,86_400_000L);check(restored.remaining(BallSet.EARTH.key,now+86_400_000L)==0L,"repeated begin does not extend, expiry exact");
        boolean persisted=Boolean.getBoolean("dmzrealtime.verifyRestart");var live=CooldownData.get(server);
        // Expects cooldowns written by an earlier non-restart pass for this fixed player UUID on
        // the same world.
        if(persisted){check(live.remaining(BallSet.EARTH,player.m_20148_(),now)>0L,"Earth timestamp survives actual server restart");check(live.remaining(BallSet.NAMEK,player.m_20148_(),now)>0L,"Namek timestamp survives actual server restart");}
        else{
            normalSummon(player,BallSet.EARTH);normalSummon(player,BallSet.NAMEK);
            wish(player,"shenron",false);check(Cooldowns.remaining(player,BallSet.EARTH)==0L,"invalid wish does not start cooldown");
            wish(player,"shenron",true,true);check(Cooldowns.remaining(player,BallSet.EARTH)==0L,"throwing wish does not start cooldown");
            // The 10-second slack below 24h absorbs time spent between the wish and the check.
            wish(player,"shenron",true);check(Cooldowns.remaining(player,BallSet.EARTH)>86_390_000L,"successful Earth wish starts 24h");check(Cooldowns.remaining(player,BallSet.NAMEK)==0L,"Earth does not lock Namek");
            // The repeated shenron wish hits the fresh Earth cooldown, so wish expects no grant;
            // porunga then starts Namek's 48h on its own.
            wish(player,"shenron",true);wish(player,"porunga",true);check(Cooldowns.remaining(player,BallSet.NAMEK)>172_790_000L,"successful Namek wish starts 48h");
        }
        // With both sets on cooldown, using a ball must fail with no side effects. In restart mode
        // these cooldowns come from stored data.
        for(BallSet set:List.of(BallSet.EARTH,BallSet.NAMEK)){
            var ball=ForgeRegistries.BLOCKS.getValues().stream().filter(b->b instanceof DragonBallBlock d&&BallSet.fromSet(d.getBallSetId())==set).map(b->(DragonBallBlock)b).findFirst().orElseThrow();
            // Both sets' balls go into the player's overworld level. The block entity's saved tag
            // and the remaining time are captured before the use for comparison.
            BlockPos pos=new BlockPos(0,150,0);var state=ball.m_49966_();level.m_7731_(pos,state,3);var before=level.m_7702_(pos).m_187480_();long left=Cooldowns.remaining(player,set);
            var result=state.m_60664_(level,player,InteractionHand.MAIN_HAND,new BlockHitResult(Vec3.m_82512_(pos),Direction.UP,pos,false));
            check(result==InteractionResult.FAIL,set+" blocks first use");check(level.m_8055_(pos).equals(state)&&before.equals(level.m_7702_(pos).m_187480_()),set+" block and NBT unchanged");
            // Less-or-equal, because real time passes between the two reads.
            check(Cooldowns.remaining(player,set)<=left,set+" blocked use does not extend cooldown");check(level.m_45976_(DragonWishEntity.class,new AABB(pos).m_82400_(60)).isEmpty(),set+" no spawned dragon");level.m_7471_(pos,false);
        }
        // The restart flag lets noea skip its first-time wishes.
        if(ModList.get().isLoaded("noeabosses"))noea(player,persisted);
        if(Boolean.getBoolean("dmzrealtime.verifyCommands"))AdminCommandVerification.run(server,player);
        check(true,"ALL RUNTIME CHECKS PASSED ("+(server.m_6982_()?"dedicated":"integrated")+")");
    }

    /**
     * Reaches the normal summon path by placing all seven balls of a set and using one, as a fake
     * player built from the given player's game profile.
     */
    static void normalSummon(ServerPlayer player,BallSet set){
        var level=set==BallSet.NAMEK?player.f_8924_.m_129880_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_,new ResourceLocation("dragonminez","namek"))):player.m_284548_();
        FakePlayer summoner=FakePlayerFactory.get(level,player.m_36316_());summoner.m_6034_(0,150,0);
        var balls=ForgeRegistries.BLOCKS.getValues().stream().filter(b->b instanceof DragonBallBlock d&&BallSet.fromSet(d.getBallSetId())==set).map(b->(DragonBallBlock)b).toList();
        // Exactly seven variants are needed because the grid below places indices 0 to 6, one per
        // variant.
        check(balls.size()==7,set+" seven registered ball variants");
        // Index i goes to x = i%3-1 and z = i/3-1, so i=0 lands at (-1,-1), i=4 at (0,0) and i=6
        // at (-1,1), which fills seven of nine cells in a 3x3 square.
        for(int i=0;i<7;i++)level.m_7731_(new BlockPos(i%3-1,150,i/3-1),balls.get(i).m_49966_(),3);
        BlockPos pos=new BlockPos(-1,150,-1);
        var result=level.m_8055_(pos).m_60664_(level,summoner,InteractionHand.MAIN_HAND,new BlockHitResult(Vec3.m_82512_(pos),Direction.UP,pos,false));
        check(result==InteractionResult.CONSUME,set+" available interaction follows original summon path");
        var dragons=level.m_45976_(DragonWishEntity.class,new AABB(pos).m_82400_(60));
        check(dragons.size()==1,set+" original dragon summoned when available (count="+dragons.size()+", dimension="+level.m_46472_().m_135782_()+")");
        check(Cooldowns.remaining(summoner,set)==0L,set+" summoning alone does not start cooldown");
        // Removes the summoned dragon so the later no-dragon checks near the origin start empty.
        dragons.forEach(net.minecraft.world.entity.Entity::m_146870_);
    }

    static void wish(ServerPlayer player,String dragonId,boolean valid)throws Exception{wish(player,dragonId,valid,false);}
    /**
     * Spawns a real dragon and replaces its screen's wish list with one counting test wish. It
     * then calls the packet handler body directly, restoring the list and removing the dragon in
     * finally.
     */
    private static void wish(ServerPlayer player,String dragonId,boolean valid,boolean error)throws Exception{
        var level=player.m_284548_();var type=ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("dragonminez",dragonId));
        var dragon=(DragonWishEntity)type.m_20615_(level);dragon.setDragonDefinitionId(dragonId);dragon.setOwnerName(player.m_7755_().getString());dragon.m_6034_(1,150,1);level.m_7967_(dragon);
        String screen=dragon.getDragonDefinition().getWishScreenId();var original=WishManager.getAllWishes();var map=new HashMap<>(original);int[] calls={0};
        // In error runs the grant counts first and then throws. The catch below tolerates that
        // exception if it escapes the handler.
        map.put(screen,List.of(new Wish("test","test","test"){public void grant(ServerPlayer target){calls[0]++;if(error)throw new IllegalStateException("test wish failure");}public String toJson(){return "{}";}}));
        DragonWishRegistry.setServerWishes(map);var connection=new Connection(PacketFlow.SERVERBOUND);connection.m_129505_(new ServerGamePacketListenerImpl(player.f_8924_,connection,player));
        // The Context is built reflectively around a connection whose packet listener is the
        // player's own.
        var ctor=NetworkEvent.Context.class.getDeclaredConstructor(Connection.class,NetworkDirection.class,int.class);ctor.setAccessible(true);NetworkEvent.Context context=ctor.newInstance(connection,NetworkDirection.PLAY_TO_SERVER,0);
        // Invoke the packet's enqueued handler body directly, bypassing the work queue
        var method=GrantWishC2S.class.getDeclaredMethod("lambda$handle$1",Supplier.class);method.setAccessible(true);
        // Read before the handler runs, because a successful grant would start this cooldown and
        // skew the expectation.
        boolean blocked=Cooldowns.remaining(player,BallSet.fromSet(dragon.getDragonDefinition().getBallSetId()))>0L;
        // Index 0 picks the single test wish and -1 is invalid. A wrapped exception is rethrown
        // unless it is the expected IllegalStateException of an error run.
        try{try{method.invoke(new GrantWishC2S(dragonId,valid?List.of(0):List.of(-1)),(Supplier<NetworkEvent.Context>)()->context);}catch(InvocationTargetException e){if(!error||!(e.getCause() instanceof IllegalStateException))throw e;}
            // Worked cases: valid and free gives one call, while invalid or blocked gives zero, so
            // the handler rechecks the cooldown itself.
            check(calls[0]==(valid&&!blocked?1:0),dragonId+" real wish handler / second cooldown check");
            // An error run counts the call, but it must leave the success marker unset.
            check(dragon.hasGrantedWish()==(valid&&!blocked&&!error),dragonId+" correct success marker including failures");
        }finally{DragonWishRegistry.setServerWishes(original);dragon.m_146870_();}
    }

    static void noea(ServerPlayer player,boolean restarted)throws Exception{
        // Class.forName throws if any of the four classes is absent, which ends the run before any
        // Super check.
        for(String name:List.of("SuperShenronWishPacket","BodySwapService","DeepSpaceSavedData","WishCooldowns"))Class.forName("com.butterjaffa.noeabosses."+name);
        if(!restarted){
            Class<?> packetClass=Class.forName("com.butterjaffa.noeabosses.SuperShenronWishPacket");var handler=packetClass.getDeclaredMethod("lambda$handle$0",ServerPlayer.class);handler.setAccessible(true);
            // Sent with -1 where the later call passes the dragon's m_19879_() value, this packet
            // must not start the Super cooldown.
            handler.invoke(packetClass.getConstructor(int.class,int.class).newInstance(-1,99),player);check(Cooldowns.remaining(player,BallSet.SUPER)==0L,"invalid Super wish does not start cooldown");
            var type=ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("noeabosses","super_shenron"));var dragon=type.m_20615_(player.m_9236_());
            // The f_35937_ flag stays set only around the real wish and is cleared in finally.
            dragon.getClass().getMethod("configureOwner",UUID.class).invoke(dragon,player.m_20148_());dragon.m_6034_(2,150,2);player.m_284548_().m_7967_(dragon);player.m_150110_().f_35937_=true;
            try{handler.invoke(packetClass.getConstructor(int.class,int.class).newInstance(dragon.m_19879_(),3),player);check((Boolean)dragon.getClass().getMethod("hasGrantedWish").invoke(dragon),"Super successful real wish handler marks commit");
                // Measured against Cooldowns.duration minus 10 seconds, so the configured length
                // is tested rather than a fixed 60h.
                check(Cooldowns.remaining(player,BallSet.SUPER)>Cooldowns.duration(player.f_8924_,BallSet.SUPER)-10_000L,"successful Super wish uses configured duration");
            }finally{player.m_150110_().f_35937_=false;dragon.m_146870_();}
        }
        // Holds in both modes: after the wish above, or from stored data after a restart.
        check(Cooldowns.remaining(player,BallSet.SUPER)>0L,"Super 60h survives restart / begins");
        var item=ForgeRegistries.ITEMS.getValues().stream().filter(i->i.getClass().getName().equals("com.butterjaffa.noeabosses.SuperShenronSummoningItem")).findFirst().orElseThrow();
        // Snapshotting the stack's full saved tag makes any change to count, damage or tag show up
        // as inequality.
        ItemStack stack=new ItemStack(item);player.m_21008_(InteractionHand.MAIN_HAND,stack);var before=stack.m_41739_(new CompoundTag());
        InteractionResultHolder<ItemStack> result=item.m_7203_(player.m_9236_(),player,InteractionHand.MAIN_HAND);
        check(result.m_19089_()==InteractionResult.FAIL,"Super wish item blocked before original logic");check(before.equals(stack.m_41739_(new CompoundTag())),"Super item count, damage, token and NBT unchanged");
        // A second fake player with its own UUID must see no Super cooldown, since the active one
        // belongs to the first player.
        ServerPlayer other=FakePlayerFactory.get(player.m_284548_(),new GameProfile(UUID.fromString("00000000-0000-0000-0000-000000000222"),"CooldownOther"));check(Cooldowns.remaining(other,BallSet.SUPER)==0L,"Super preserves per-player scope");
    }
}
