/*
 * Checks the mod's event handlers on a TestGame server. One group covers electrified-water sync: a
 * full sync on login and on dimension change, decoded from the raw buffers a player was sent.
 * Another covers login recipes and advancements, and the rules for the electrocution kill award. A
 * third covers cooked drops from electrocuted fish. The last checks that server stop, level unload
 * and client logout each clear only their own registry state.
 */
package com.telsalix.mod;

import static com.telsalix.mod.electrical.ElectrifiedWaterRegistry.isElectrified;
import static org.junit.jupiter.api.Assertions.*;

import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.ModDamageTypes;
import com.telsalix.mod.network.Networking;
import java.util.*;
import java.util.stream.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.junit.jupiter.api.Test;

class ModEventsTest {
    TestGame game = new TestGame();

    /**
     * A minimal fish whose death loot a test can set directly, so drop conversion can be checked
     * on known items.
     */
    static class Fish extends AbstractFish {
        List<ItemStack> loot = List.of();
        Fish(EntityType<? extends AbstractFish> t, Level l) { super(t, l); }
        @Override protected List<ItemStack> getDeathLoot() { return loot; }
    }

    static final EntityType<Fish> FISH = EntityType.Builder.<Fish>m_20704_(Fish::new, MobCategory.MISC).m_20712_("fish");

    record Pkt(ResourceKey<Level> dim, byte op, List<BlockPos> pos) {}

    static List<Pkt> packets(ServerPlayer p) {
        // Treats every sent object as a buffer in this layout: a dimension key, an op byte, a
        // count, then that many positions. The limit argument is evaluated before the stream runs,
        // so the count is read before any position.
        return p.f_8906_.sent.stream().map(o -> (FriendlyByteBuf) o).map(b -> new Pkt(b.m_236801_(Registries.f_256858_),
                b.readByte(), Stream.generate(b::m_130135_).limit(b.m_130242_()).toList())).toList();
    }

    Set<BlockPos> electrify(ServerLevel level, int n, int y) {
        // Spreads n positions over a 100-wide grid. With 9000, x runs from 0 to 99 and z from 0 to
        // 89 at the given y.
        Set<BlockPos> s = IntStream.range(0, n).mapToObj(i -> new BlockPos(i % 100, y, i / 100)).collect(Collectors.toSet());
        ElectrifiedWaterRegistry.update(level, Set.of(), s);
        // Clears the sends queued by the setup itself, so only the handler's own sync reaches the
        // player.
        Networking.clearPendingSends();
        return s;
    }

    boolean has(ServerPlayer p, String adv) {
        return p.m_8960_().isDone(game.server.m_129889_().m_136041_(new ResourceLocation("create_water_on_electrical", adv)));
    }

    Fish fish(double x, LivingEntity target) {
        Fish f = FISH.create(game.level);
        f.m_146884_(new Vec3(x, 64, 0));
        f.setTarget(target);
        game.level.m_7967_(f);
        return f;
    }

    void assertFullSync(ServerPlayer p, ResourceKey<Level> dim, Set<BlockPos> expected) {
        // A full sync starts right away with op 0 and no positions. The next two ticks send three
        // op 1 packets, each holding at most 4096 positions, and together they must cover the set
        // exactly. For 9000 positions that is 4096, 4096 and 808.
        assertEquals(List.of(new Pkt(dim, (byte) 0, List.of())), packets(p));
        p.f_8906_.sent.clear();
        game.tick(1);
        assertEquals(2, p.f_8906_.sent.size());
        game.tick(1);
        List<Pkt> ops = packets(p);
        assertEquals(3, ops.size());
        Set<BlockPos> got = new HashSet<>();
        ops.forEach(k -> assertTrue(dim.equals(k.dim()) && k.op() == 1 && k.pos().size() <= 4096 && got.addAll(k.pos())));
        assertEquals(expected, got);
    }

    @Test
    void loginSyncsDimensionInChunksUnlocksRecipesAndAwards() {
        Set<BlockPos> positions = electrify(game.level, 9000, 62);
        ServerPlayer p = game.player(0, 70, 0);
        assertFullSync(p, Level.OVERWORLD, positions);
        // Login unlocks the recipes of exactly these four items.
        assertEquals(Stream.of("electric_boat", "electric_boat_with_chest", "water_connector", "water_turbine")
                .map(s -> new ResourceLocation("create_water_on_electrical", s)).collect(Collectors.toSet()), p.getKnownRecipes());
        assertTrue(has(p, "electrocution") && has(p, "electrocution_first"));
    }

    @Test
    void dimensionChangeSendsFullSyncOfNewDimension() {
        electrify(game.level, 100, 62);
        // The overworld gets only 100 positions, so the larger Nether set shows the sync follows
        // the new dimension. Split into chunks of 4096, 8500 positions gives three packets.
        Set<BlockPos> nether = electrify(game.server.getLevel(Level.NETHER), 8500, 40);
        ServerPlayer p = game.player(0, 70, 0);
        // Three ticks let the login sync finish before the dimension change is measured.
        game.tick(3);
        p.f_8906_.sent.clear();
        p.changeDimension(game.server.getLevel(Level.NETHER));
        assertFullSync(p, Level.NETHER, nether);
    }

    @Test
    void electrocutionKillAwardsNearestPlayerWithin64OnlyWhenPlayerInvolved() {
        DamageSource shock = ModDamageTypes.electrocution(game.level);
        ServerPlayer hitter = game.player(63, 64, 0);
        Fish hurt = fish(0, null);
        // The hit from a player comes first, so the player is involved before the shock kills the
        // fish. The hitter stands 63 blocks away, just inside 64.
        hurt.m_6469_(new DamageSource(Holder.direct(new DamageType("player")), hitter), 1);
        hurt.m_6469_(shock, 100);
        assertTrue(has(hitter, "electrocution_kill"));

        ServerPlayer target = game.player(1050, 64, 0), near = game.player(1010, 64, 0);
        // The fish targets the player 50 blocks away, but the award goes to the nearest player, 10
        // blocks away.
        fish(1000, target).m_6469_(shock, 100);
        assertTrue(has(near, "electrocution_kill"));
        assertFalse(has(target, "electrocution_kill"));

        ServerPlayer far = game.player(2065, 64, 0);
        // The fish's own target is 65 blocks away, which is out of range, so it gets nothing.
        fish(2000, far).m_6469_(shock, 100);
        assertFalse(has(far, "electrocution_kill"));

        ServerPlayer bystander = game.player(3005, 64, 0);
        fish(3000, null).m_6469_(shock, 100);
        // The bystander hit a different fish. The electrocuted fish had no player involved, so
        // there is no award.
        fish(3001, null).m_6469_(new DamageSource(Holder.direct(new DamageType("player")), bystander), 100);
        assertFalse(has(bystander, "electrocution_kill"));
    }

    /**
     * Sums the counts of live item entities by item, then discards each one so the next call
     * starts with none.
     */
    Map<Item, Integer> drops(DamageSource src) {
        Fish f = fish(0, null);
        f.loot = List.of(new ItemStack(Items.f_42526_, 3), new ItemStack(Items.f_42527_, 2), new ItemStack(Items.STICK, 1));
        f.m_6469_(src, 100);
        Map<Item, Integer> m = new HashMap<>();
        for (Entity e : game.level.getEntities())
            if (e instanceof ItemEntity i && !i.m_213877_()) { m.merge(i.m_32055_().m_41720_(), i.m_32055_().m_41613_(), Integer::sum); i.discard(); }
        return m;
    }

    @Test
    void electrocutedFishDropsCookedFishInSameCount() {
        // After electrocution the two raw fish items become f_42530_ and f_42531_ in the same
        // counts, 3 and 2, and the stick is unchanged. With generic damage the loot stays as it
        // was.
        assertEquals(Map.of(Items.f_42530_, 3, Items.f_42531_, 2, Items.STICK, 1), drops(ModDamageTypes.electrocution(game.level)));
        assertEquals(Map.of(Items.f_42526_, 3, Items.f_42527_, 2, Items.STICK, 1), drops(new DamageSource(Holder.direct(new DamageType("generic")))));
    }

    @Test
    void stopUnloadAndLogoutClearOnlyTheirOwnState() {
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        // The second argument marks these as client levels, which hold the mirrored copy of each
        // dimension's positions.
        Level clientOver = new Level(Level.OVERWORLD, true), clientNether = new Level(Level.NETHER, true);
        BlockPos a = new BlockPos(1, 62, 0), b = new BlockPos(1, 40, 0);
        electrify(game.level, 10, 62);
        electrify(nether, 10, 40);
        ServerPlayer p = game.player(0, 70, 0);
        game.tick(1);
        p.changeDimension(nether);
        game.tick(1);
        // One tick in each dimension is enough for both client copies to receive their positions.
        assertTrue(isElectrified(clientOver, a) && isElectrified(clientNether, b));

        // Unloading a client level clears only that client copy. The server's data for the same
        // dimension and the other client copy stay.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(clientNether));
        assertFalse(isElectrified(clientNether, b));
        assertTrue(isElectrified(nether, b) && isElectrified(clientOver, a));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(nether));
        assertFalse(isElectrified(nether, b));
        assertTrue(isElectrified(game.level, a) && isElectrified(clientOver, a));

        // Queues a pending change right before stopping, to show that stopping also drops unsent
        // updates.
        ElectrifiedWaterRegistry.update(nether, Set.of(), Set.of(new BlockPos(9, 40, 9)));
        p.f_8906_.sent.clear();
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(game.server));
        game.tick(2);
        assertTrue(p.f_8906_.sent.isEmpty());
        assertEquals(0, ElectrifiedWaterRegistry.activeCount());
        // Stopping the server clears the server state only. The client copy stays until logout.
        assertTrue(isElectrified(clientOver, a));

        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertFalse(isElectrified(clientOver, a));
    }
}
