/*
 * Tests the water turbine. Placed over a pond electrified by a connector, it turns at speed 128
 * only while that connector still has energy. Its single shaft side and its rotation axis follow
 * its horizontal facing.
 */
package com.telsalix.mod;

import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.telsalix.example.PondExample;
import com.telsalix.mod.block.WaterTurbineBlock;
import com.telsalix.mod.init.*;
import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class WaterTurbineTest {
    TestGame game = new TestGame();

    @Test
    void turbineOverElectrifiedPondSpinsAt128UntilConnectorRunsDry() {
        game.pond();
        game.connector(new BlockPos(-1, 62, 4));
        // The battery holds only a few ticks' worth of energy: after five ticks the turbine's
        // speed is back to 0.
        game.battery(new BlockPos(-2, 62, 4), 30_000, 10_000);
        BlockPos bridge = new BlockPos(2, 64, 4);
        game.level.m_7731_(bridge, Blocks.STONE.m_49966_(), 3);
        // Clicking the underside of the stone bridge puts the turbine directly below it, over the
        // pond.
        PondExample.useOn(game.player(2, 66, 2), new ItemStack(ModItems.WATER_TURBINE_ITEM.get()), bridge, DOWN);
        var turbine = (GeneratingKineticBlockEntity) game.level.m_7702_(bridge.m_7495_());
        game.tick(2);
        assertEquals(128, turbine.getSpeed());
        game.tick(3);
        assertEquals(0, turbine.getSpeed());
    }

    @Test
    void shaftOnlyOnClockwiseSideAndAxisMatches() {
        var block = (WaterTurbineBlock) ModBlocks.WATER_TURBINE.get();
        // Each row gives the facing, the only side that has a shaft, and the expected axis. The
        // shaft side is the facing turned clockwise, so NORTH gives EAST with axis X.
        Object[][] cases = {{NORTH, EAST, Direction.Axis.X}, {EAST, SOUTH, Direction.Axis.Z},
                {SOUTH, WEST, Direction.Axis.X}, {WEST, NORTH, Direction.Axis.Z}};
        for (Object[] c : cases) {
            BlockState s = block.m_49966_().m_61124_(WaterTurbineBlock.HORIZONTAL_FACING, (Direction) c[0]);
            for (Direction side : Direction.values())
                assertEquals(side == c[1], block.hasShaftTowards(game.level, BlockPos.m_274561_(0, 0, 0), s, side), c[0] + ">" + side);
            assertEquals(c[2], block.getRotationAxis(s));
        }
    }
}
