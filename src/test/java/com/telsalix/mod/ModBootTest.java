/*
 * Checks the result of the mod's boot. Every block, item, block entity type, entity type, sound
 * and creative tab must sit under its expected id. The common config file must apply and clamp its
 * values, and reloading with the file gone must restore the defaults.
 */
package com.telsalix.mod;

import static org.junit.jupiter.api.Assertions.*;

import com.telsalix.mod.init.*;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModBootTest {
    TestGame game = new TestGame();

    static ResourceLocation id(String path) {
        return new ResourceLocation("create_water_on_electrical", path);
    }

    @Test
    void bootRegistersEveryObjectUnderItsId() {
        assertEquals(id("water_connector"), ForgeRegistries.BLOCKS.getKey(ModBlocks.WATER_CONNECTOR.get()));
        assertEquals(id("water_turbine"), ForgeRegistries.BLOCKS.getKey(ModBlocks.WATER_TURBINE.get()));
        assertEquals(id("water_connector"), ForgeRegistries.ITEMS.getKey(ModItems.WATER_CONNECTOR_ITEM.get()));
        assertEquals(id("electric_boat"), ForgeRegistries.ITEMS.getKey(ModItems.ELECTRIC_BOAT_ITEM.get()));
        assertEquals(id("electric_boat_with_chest"), ForgeRegistries.ITEMS.getKey(ModItems.ELECTRIC_BOAT_WITH_CHEST_ITEM.get()));
        assertEquals(id("water_turbine"), ForgeRegistries.ITEMS.getKey(ModItems.WATER_TURBINE_ITEM.get()));
        assertEquals(id("water_connector"), ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(ModBlockEntities.WATER_CONNECTOR_BE.get()));
        assertEquals(id("water_turbine"), ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(ModBlockEntities.WATER_TURBINE_BE.get()));
        assertEquals(id("electric_boat"), ForgeRegistries.ENTITY_TYPES.getKey(ModEntities.ELECTRIC_BOAT.get()));
        assertEquals(id("electric_boat_with_chest"), ForgeRegistries.ENTITY_TYPES.getKey(ModEntities.ELECTRIC_BOAT_WITH_CHEST.get()));
        assertEquals(id("electric_sizzle"), ForgeRegistries.SOUND_EVENTS.getKey(ModSounds.ELECTRIC_SIZZLE.get()));
        assertEquals(id("water_electrical_tab"), ForgeRegistries.CREATIVE_MODE_TABS.getKey(ModCreativeTabs.TAB.get()));
    }

    @Test
    void configFileLoadsClampedValuesAndMissingFileKeepsDefaults() throws Exception {
        // These are the defaults before any file has been loaded.
        assertEquals(10000, Config.connectorCapacity);
        assertEquals(0.35, Config.extractionRatio);
        // extractionEfficiency in the file is read into Config.extractionRatio. A value of 2.0 is
        // clamped to 1.0, and damagePerFE, which is absent from the file, keeps 0.02.
        Path file = TestGame.loadConfig(TestGame.GAME_DIR, "connectorCapacity = 50000\nextractionEfficiency = 2.0\n");
        try {
            assertEquals(50000, Config.connectorCapacity);
            assertEquals(1.0, Config.extractionRatio);
            assertEquals(0.02, Config.damagePerFE);
        } finally {
            // Deleted in finally so a failed assert does not leave the file for other tests that
            // boot from GAME_DIR.
            Files.delete(file);
        }
        // Reloading with no file must bring back the defaults, not keep the values loaded before.
        ModLoader.loadConfigs(TestGame.GAME_DIR);
        assertEquals(10000, Config.connectorCapacity);
        assertEquals(0.35, Config.extractionRatio);
    }
}
