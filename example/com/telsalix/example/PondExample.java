/*
 * Runs the mod outside a real game, in the steps a host would take. main boots the loader, makes a
 * server and its overworld, builds a 9 x 9 pond two blocks deep, and sets a stone pillar and a
 * Battery west of the pond. It then logs in a player and uses the water connector item on the
 * pillar's top face. After 40 server ticks it prints how many positions the registry lists for the
 * level's dimension, and the connector's last FE and range. buildPond, useOn and Battery are
 * static and public, so TestGame and the tests reuse them.
 */
package com.telsalix.example;

import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.ModItems;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.fml.ModLoader;

/** Plays the host's part: boots the mod, builds a pond, places and feeds a connector, ticks, prints. */
public class PondExample {

    /** An energy block of the host's own, holding FE that neighbours may extract. */
    public static class Battery extends Block implements EntityBlock {
        /**
         * Public so that tests can read what is left. Every block entity this block makes hands
         * out this one storage, so they all draw from a single pool.
         */
        public final EnergyStorage storage;
        private final BlockEntityType<BlockEntity> type;

        public Battery(int energy, int maxExtract) {
            super(BlockBehaviour.Properties.m_284310_());
            // Forge's order here is capacity, max receive, max extract, stored energy. The battery
            // therefore starts full, cannot be charged, and gives at most maxExtract per extract
            // call. For example, Battery(1_000_000, 1_000) holds 1,000,000 FE and gives up to
            // 1,000 per call.
            storage = new EnergyStorage(energy, 0, maxExtract, energy);
            // The type's factory is this block's own m_142194_, so every entity of this type is
            // the anonymous class below.
            type = BlockEntityType.Builder.m_155273_(this::m_142194_, this).m_58966_(null);
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            // An anonymous entity whose only addition is the energy capability. Any other
            // capability goes to the default lookup.
            return new BlockEntity(type, pos, state) {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    // A new LazyOptional is built on each call, but it always wraps the shared
                    // storage. side is ignored, so every face offers the same energy.
                    return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> storage).cast() : super.getCapability(cap, side);
                }
            };
        }
    }

    /** Fills a pond of the given size and depth, its surface at y, over a stone floor. */
    public static void buildPond(Level level, int x0, int z0, int width, int length, int y, int depth) {
        // Covers x0 to x0 + width - 1 and z0 to z0 + length - 1. The pond from main spans 0 to 8
        // on both axes.
        for (int x = x0; x < x0 + width; x++) {
            for (int z = z0; z < z0 + length; z++) {
                // The floor sits one block under the lowest water. With y 62 and depth 2 it is at
                // y 60.
                level.m_7731_(new BlockPos(x, y - depth, z), Blocks.STONE.m_49966_(), 3);
                for (int d = 0; d < depth; d++) {
                    // d runs from 0 to depth - 1, so water fills y down to y - depth + 1. With y
                    // 62 and depth 2 that is y 62 and 61, directly above the stone.
                    level.m_7731_(new BlockPos(x, y - d, z), Blocks.WATER.m_49966_(), 3);
                }
            }
        }
    }

    /** Uses the item in the player's main hand on a face of the block at pos, as a right click does. */
    public static void useOn(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        // Done before the context is built, because a UseOnContext made from a player and hand
        // reads its item from that hand.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Starts at the block's centre and moves 0.5 along each axis by the face's step values.
        // This puts the hit point on the chosen face instead of at the block's corner.
        Vec3 hit = new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5, pos.m_123342_() + 0.5 + face.m_122430_() * 0.5,
                pos.m_123343_() + 0.5 + face.m_122431_() * 0.5);
        // Calls the item's useOn directly. No block or player interaction code runs first.
        stack.m_41720_().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false)));
    }

    public static void main(String[] args) {
        // Must come before anything calls ModItems or another registry object's get(), since those
        // are only filled by the boot.
        ModLoader.boot(Dist.CLIENT, Path.of("run"));
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        // The water surface is at y 62 over a stone floor at y 60. The pond's west edge is x 0,
        // next to the pillar at x -1.
        buildPond(level, 0, 0, 9, 9, 62, 2);

        // The connector goes on top of a stone pillar at the pond's west edge, its battery beside it.
        BlockPos pillar = new BlockPos(-1, 61, 4);
        // The pillar's top face is at y 62, level with the water surface. That is where the
        // connector lands.
        level.m_7731_(pillar, Blocks.STONE.m_49966_(), 3);
        // Placed at (-2, 62, 4), directly west of where the connector will stand at (-1, 62, 4).
        // ClientSideTest uses the same layout and battery.
        level.m_7731_(new BlockPos(-2, 62, 4), new Battery(1_000_000, 1_000).m_49966_(), 3);
        ServerPlayer player = new ServerPlayer(server, level);
        // The player has to be on the server's player list before the item is used for it.
        server.m_6846_().placeNewPlayer(player);
        useOn(player, new ItemStack(ModItems.WATER_CONNECTOR_ITEM.get()), pillar, Direction.UP);

        // Forty ticks match what ClientSideTest's powered() waits before it asserts nonzero FE and
        // range.
        for (int i = 0; i < 40; i++) {
            server.tick();
        }
        WaterConnectorBlockEntity connector = (WaterConnectorBlockEntity) level.m_7702_(pillar.m_7494_());
        // The count comes from the registry entry for this level's dimension key only.
        System.out.println("Electrified water blocks: " + ElectrifiedWaterRegistry.getElectrifiedPositions(level.m_46472_()).size());
        System.out.println("Connector: " + connector.getLastUsedFE() + " FE/t, range " + connector.getLastRange() + " blocks");
        server.stop();
    }
}
