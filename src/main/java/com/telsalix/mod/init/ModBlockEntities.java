/*
 * Registers two block entity types in the create_water_on_electrical namespace through a deferred
 * register, pairing each with a block from ModBlocks. The suppliers run only when the register
 * fires, so the blocks are looked up then and not when this class loads.
 */
package com.telsalix.mod.init;

import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.telsalix.mod.block.entity.WaterTurbineBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "create_water_on_electrical");

    /**
     * The supplier calls ModBlocks.WATER_CONNECTOR.get(), which only resolves once the block
     * registry has been filled, so the builder must stay inside the lambda and not move to a plain
     * field.
     */
    public static final RegistryObject<BlockEntityType<WaterConnectorBlockEntity>> WATER_CONNECTOR_BE =
            BLOCK_ENTITIES.register("water_connector", () ->
                    BlockEntityType.Builder.m_155273_(WaterConnectorBlockEntity::new,
                            ModBlocks.WATER_CONNECTOR.get()).m_58966_(null));

    /**
     * Same pattern as the connector: WaterTurbineBlockEntity::new is paired with the turbine block
     * and shares the id "water_turbine" with that block and its item.
     */
    public static final RegistryObject<BlockEntityType<WaterTurbineBlockEntity>> WATER_TURBINE_BE =
            BLOCK_ENTITIES.register("water_turbine", () ->
                    BlockEntityType.Builder.m_155273_(WaterTurbineBlockEntity::new,
                            ModBlocks.WATER_TURBINE.get()).m_58966_(null));
}
