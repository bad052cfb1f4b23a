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

    /** An energy block of the example's own: a full battery that lets neighbours extract. */
    static class Battery extends Block implements EntityBlock {
        static final BlockEntityType<BlockEntity>[] TYPE = new BlockEntityType[1];

        Battery() {
            super(BlockBehaviour.Properties.m_284310_());
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            EnergyStorage storage = new EnergyStorage(1_000_000, 0, 1_000, 1_000_000);
            return new BlockEntity(TYPE[0], pos, state) {
                @Override
                public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                    return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> storage).cast() : super.getCapability(cap, side);
                }
            };
        }
    }

    public static void main(String[] args) {
        ModLoader.boot(Dist.CLIENT, Path.of("run"));
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();

        // A 9 x 9 pond, two blocks deep, on a stone floor.
        for (int x = 0; x < 9; x++) {
            for (int z = 0; z < 9; z++) {
                level.m_7731_(new BlockPos(x, 60, z), Blocks.STONE.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 61, z), Blocks.WATER.m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 62, z), Blocks.WATER.m_49966_(), 3);
            }
        }
        // The connector sits on a stone pillar at the pond's edge, its battery behind it.
        BlockPos pillar = new BlockPos(-1, 61, 4);
        level.m_7731_(pillar, Blocks.STONE.m_49966_(), 3);
        Battery battery = new Battery();
        Battery.TYPE[0] = BlockEntityType.Builder.m_155273_((p, s) -> battery.m_142194_(p, s), battery).m_58966_(null);
        level.m_7731_(pillar.m_121945_(Direction.WEST).m_7494_(), battery.m_49966_(), 3);

        ServerPlayer player = new ServerPlayer(server, level);
        server.m_6846_().placeNewPlayer(player);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WATER_CONNECTOR_ITEM.get()));
        BlockHitResult hit = new BlockHitResult(new Vec3(-0.5, 62, 4.5), Direction.UP, pillar, false);
        ModItems.WATER_CONNECTOR_ITEM.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));

        for (int i = 0; i < 40; i++) {
            server.tick();
        }
        WaterConnectorBlockEntity connector = (WaterConnectorBlockEntity) level.m_7702_(pillar.m_7494_());
        System.out.println("Electrified water blocks: " + ElectrifiedWaterRegistry.getElectrifiedPositions(level.m_46472_()).size());
        System.out.println("Connector: " + connector.getLastUsedFE() + " FE/t, range " + connector.getLastRange() + " blocks");
        server.stop();
    }
}
