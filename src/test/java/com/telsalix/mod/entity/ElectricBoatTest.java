/*
 * Runs each test once for each electric boat item, plain and with chest, through kinds. The tests
 * cover placing a boat by using the item while looking at the pond, how the boat moves on plain
 * water, electrified water and in the air, its immunity to electrocution damage, an advancement
 * for a driver on electrified water, and the item a broken boat drops. place() builds the pond,
 * has a player look straight down at its middle and returns the boat that was just placed.
 * electrify marks one position through the registry.
 */
package com.telsalix.mod.entity;

import static com.telsalix.mod.init.ModItems.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionResult.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import com.telsalix.example.PondExample;
import com.telsalix.mod.TestGame;
import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.ModDamageTypes;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class ElectricBoatTest {
    TestGame game = new TestGame();

    static Stream<Arguments> kinds() {
        return Stream.of(arguments(ELECTRIC_BOAT_ITEM, ElectricBoat.class),
                arguments(ELECTRIC_BOAT_WITH_CHEST_ITEM, ElectricBoatWithChest.class));
    }

    /**
     * Puts a fresh stack of one item in the main hand before each use, so the stack count
     * afterwards shows whether that use consumed it.
     */
    InteractionResult use(Player p, Item item, Level level) {
        p.setItemInHand(MAIN_HAND, new ItemStack(item));
        return item.m_7203_(level, p, MAIN_HAND).result();
    }

    long boats(Level level) {
        return level.getEntities().stream().filter(e -> e instanceof Boat).count();
    }

    Boat place(Item item) {
        game.pond();
        ServerPlayer p = game.player(4.5, 64, 4.5);
        p.setXRot(90);
        assertEquals(CONSUME, use(p, item, game.level));
        // reduce keeps the last boat in the stream, which is the one just placed.
        return (Boat) game.level.getEntities().stream().filter(e -> e instanceof Boat).reduce((a, b) -> b).get();
    }

    void electrify(int x, int y, int z) {
        ElectrifiedWaterRegistry.update(game.level, Set.of(), Set.of(new BlockPos(x, y, z)));
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void placesBoatOnWaterAtLookHitOnServerOnly(RegistryObject<Item> kind, Class<?> cls) {
        Item item = kind.get();
        game.pond();
        ServerPlayer p = game.player(4.5, 64, 4.5);
        p.setXRot(90);
        // Looking straight down with a yaw of 37, the boat appears one block above the water
        // surface at the point looked at. It takes the yaw, the stack drops to 0 and the use
        // statistic rises to 1.
        p.m_146922_(37);
        assertEquals(CONSUME, use(p, item, game.level));
        Entity boat = game.level.getEntities().stream().filter(e -> e instanceof Boat).findFirst().get();
        assertSame(cls, boat.getClass());
        assertArrayEquals(new double[] {4.5, 63, 4.5}, new double[] {boat.m_20185_(), boat.m_20186_(), boat.m_20189_()});
        assertEquals(37, boat.m_146908_());
        assertEquals(0, p.m_21120_(MAIN_HAND).m_41613_());
        assertEquals(1, p.getStat(Stats.f_12982_.m_12902_(item)));

        p.m_150110_().f_35937_ = true;
        // Using the item again at the same spot, which now holds a boat, gives FAIL and no second
        // boat.
        assertEquals(FAIL, use(p, item, game.level));
        assertEquals(1, boats(game.level));
        p.m_146884_(new Vec3(1.5, 64, 1.5));
        assertEquals(CONSUME, use(p, item, game.level));
        // Once that flag is set, a successful use leaves the stack at 1, but the statistic still
        // counts the use.
        assertEquals(1, p.m_21120_(MAIN_HAND).m_41613_());
        assertEquals(2, p.getStat(Stats.f_12982_.m_12902_(item)));
        p.setXRot(-90);
        // Looking up hits nothing, so the use passes.
        assertEquals(PASS, use(p, item, game.level));
        p.setXRot(90);
        p.m_146884_(new Vec3(7.5, 64, 7.5));
        // Another player standing at the target spot blocks placement: PASS, and the count stays
        // at 2.
        game.player(7.5, 64, 7.5);
        assertEquals(PASS, use(p, item, game.level));
        assertEquals(2, boats(game.level));

        Level client = new Level(Level.OVERWORLD, true);
        PondExample.buildPond(client, 0, 0, 9, 9, 62, 2);
        // On a client level the use reports SUCCESS, but it spawns no boat and leaves the
        // statistic unchanged.
        assertEquals(SUCCESS, use(p, item, client));
        assertEquals(0, boats(client));
        assertEquals(2, p.getStat(Stats.f_12982_.m_12902_(item)));
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void electrifiedWaterSpeedsBoatOrdinaryWaterSlowsItAirLeavesIt(RegistryObject<Item> kind) {
        Boat b = place(kind.get());
        // At y 80, out of the water, the velocity is unchanged. At 62.5, in plain water, the
        // horizontal speed is multiplied by 0.97222.
        assertMotion(b, 80, new Vec3(0.3, 0.1, 0.2), 1);
        assertMotion(b, 62.5, new Vec3(0.3, 0.1, 0.2), 0.97222);
        electrify(5, 62, 4);
        // With (5,62,4) electrified, a boat moving +x from x 4.1 gains a factor of 1.0925926.
        // Moving -x at the same height, it keeps its speed exactly.
        assertMotion(b, 63, new Vec3(0.3, 0, 0), 1.0925926);
        assertMotion(b, 63, new Vec3(-0.3, 0, 0), 1);
        electrify(3, 62, 3);
        // A second electrified position, (3,62,3), gives the same factor at y 62.5 for motion that
        // has a z part.
        assertMotion(b, 62.5, new Vec3(0.3, 0, 0.2), 1.0925926);
    }

    /**
     * Places the boat at x and z 4.1, sets its velocity and runs one tick. The horizontal parts
     * must be scaled by k, and the vertical part must stay exactly as it was set.
     */
    void assertMotion(Boat b, double y, Vec3 m, double k) {
        b.m_146884_(new Vec3(4.1, y, 4.1));
        b.m_20256_(m);
        game.tick(1);
        Vec3 r = b.m_20184_();
        assertEquals(m.f_82479_ * k, r.f_82479_, 1e-6);
        assertEquals(m.f_82480_, r.f_82480_, 1e-9);
        assertEquals(m.f_82481_ * k, r.f_82481_, 1e-6);
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void electrocutionNeverHurtsBoatOtherDamageDoes(RegistryObject<Item> kind) {
        Boat b = place(kind.get());
        // Electrocution is refused even at 1000: the call returns false, the damage stays 0 and
        // the boat is not removed. A generic hit of 1 raises the damage to 10.
        assertFalse(b.m_6469_(ModDamageTypes.electrocution(game.level), 1000));
        assertEquals(0, b.getDamage());
        assertFalse(b.m_213877_());
        assertTrue(b.m_6469_(new DamageSource(Holder.direct(new DamageType("generic"))), 1));
        assertEquals(10, b.getDamage());
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void driverOnElectrifiedWaterGetsLightningSpeedEveryTenTicks(RegistryObject<Item> kind) {
        Boat b = place(kind.get());
        ServerPlayer driver = new ServerPlayer(game.server, game.level);
        driver.startRiding(b);
        var adv = game.server.m_129889_();
        var speed = adv.m_136041_(new ResourceLocation("create_water_on_electrical", "lightning_speed"));
        var parent = adv.m_136041_(new ResourceLocation("create_water_on_electrical", "electrocution"));
        game.tick(10);
        assertFalse(driver.m_8960_().isDone(speed));
        electrify(4, 62, 4);
        // Electrified from tick 10, the driver still lacks the advancement at tick 19 and has it
        // at tick 20, together with its parent advancement.
        game.tick(9);
        assertFalse(driver.m_8960_().isDone(speed));
        game.tick(1);
        assertTrue(driver.m_8960_().isDone(speed));
        assertTrue(driver.m_8960_().isDone(parent));
    }

    @ParameterizedTest
    @MethodSource("kinds")
    void boatDropsAndPicksItsOwnItem(RegistryObject<Item> kind) {
        Boat b = place(kind.get());
        assertSame(kind.get(), b.m_142340_().m_41720_());
        // A generic hit of 5 breaks the boat (at the ten-to-one ratio seen in the electrocution
        // test, that is 50 damage). The boat leaves an item entity of its own item kind.
        b.m_6469_(new DamageSource(Holder.direct(new DamageType("generic"))), 5);
        assertTrue(b.m_213877_());
        assertTrue(game.level.getEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_41720_() == kind.get()));
    }
}
