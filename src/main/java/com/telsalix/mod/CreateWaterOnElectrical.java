/*
 * Builds the mod when the loader constructs it. The constructor attaches the block, item, block
 * entity, entity, sound and creative tab registers to the mod event bus, registers the common
 * config spec, and adds two listeners. Network setup is queued during common setup. Renderers for
 * the connector block entity and both boat entity types are bound when the client fires its
 * register-renderers event, which reads the registered types through get().
 */
package com.telsalix.mod;

import com.telsalix.mod.client.WaterConnectorRenderer;
import com.telsalix.mod.entity.ElectricBoatRenderer;
import com.telsalix.mod.entity.ElectricBoatWithChestRenderer;
import com.telsalix.mod.init.ModBlockEntities;
import com.telsalix.mod.init.ModBlocks;
import com.telsalix.mod.init.ModCreativeTabs;
import com.telsalix.mod.init.ModEntities;
import com.telsalix.mod.init.ModItems;
import com.telsalix.mod.init.ModSounds;
import com.telsalix.mod.network.Networking;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers its registries, config, network channel and renderers.
 */
@Mod("create_water_on_electrical")
public class CreateWaterOnElectrical {

    public CreateWaterOnElectrical() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Deferred registers must be attached while the mod is being constructed. Otherwise their
        // objects miss the bus's registry events, and later get() calls have nothing to return.
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        // COMMON type, so the loader looks for create_water_on_electrical-common.toml.
        // TestGame.loadConfig writes exactly that file name.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerRenderers);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers Networking.init until the parallel setup phase has finished.
        event.enqueueWork(Networking::init);
    }

    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each get() relies on the registries above already being filled, which is the case by the
        // time this event fires.
        event.registerBlockEntityRenderer(ModBlockEntities.WATER_CONNECTOR_BE.get(), WaterConnectorRenderer::new);
        event.registerEntityRenderer(ModEntities.ELECTRIC_BOAT.get(), ElectricBoatRenderer::new);
        event.registerEntityRenderer(ModEntities.ELECTRIC_BOAT_WITH_CHEST.get(), ElectricBoatWithChestRenderer::new);
    }
}
