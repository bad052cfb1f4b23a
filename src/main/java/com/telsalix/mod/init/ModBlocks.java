/*
 * Declares the connector and turbine blocks in a deferred block register under the mod's
 * namespace. ModItems and ModBlockEntities reach these blocks through get() inside their own
 * suppliers, so the names here are what ties the three registers together.
 */
package com.telsalix.mod.init;

import com.telsalix.mod.block.WaterConnectorBlock;
import com.telsalix.mod.block.WaterTurbineBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "create_water_on_electrical");

    /**
     * Construction happens inside the supplier, so the block is only built when the register
     * fires. The property chain is written out separately for each block, so a change here does
     * not carry over to WATER_TURBINE.
     */
    public static final RegistryObject<Block> WATER_CONNECTOR = BLOCKS.register("water_connector", () ->
            new WaterConnectorBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(2.0f, 6.0f)
                    .m_60918_(SoundType.f_154663_)
                    .m_60955_()));

    /**
     * Uses the same numbers (2.0f, 6.0f) and the same chain as the connector, so the two blocks
     * share these properties until one is edited.
     */
    public static final RegistryObject<Block> WATER_TURBINE = BLOCKS.register("water_turbine", () ->
            new WaterTurbineBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(2.0f, 6.0f)
                    .m_60918_(SoundType.f_154663_)
                    .m_60955_()));
}
