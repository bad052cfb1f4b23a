/*
 * Declares six numeric settings in one Forge config spec and copies them into plain static fields
 * for gameplay code. Each setting is defined on a shared builder with a comment, key, default and
 * allowed range, and the spec is built only after all six exist. When a config event reaches the
 * mod bus, onLoad copies each spec value into its cached field, so the statics hold the hard-coded
 * defaults until that first event.
 */
package com.telsalix.mod;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Registering on the MOD bus is what lets onLoad receive ModConfigEvent without any manual
 * subscription.
 */
@Mod.EventBusSubscriber(modid = "create_water_on_electrical", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Must come before the setting fields, since static initializers run top to bottom and each
     * field chains onto this builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.DoubleValue EXTRACTION_EFFICIENCY = BUILDER
            .comment("The percentage of electricity extracted by the receiving connector from the electrified water body (default 0.35 = 35%)")
            .defineInRange("extractionEfficiency", 0.35, 0.0, 1.0);
    public static final ForgeConfigSpec.DoubleValue DAMAGE_PER_FE = BUILDER
            .comment("Damage dealt to entities per FE consumed per tick in the water (default 0.02 => 50 FE/t = 1.0 damage = half heart per tick)")
            .defineInRange("damagePerFE", 0.02, 0.0001, 10.0);
    public static final ForgeConfigSpec.DoubleValue MAX_DAMAGE_PER_TICK = BUILDER
            .comment("Maximum electrocution damage per hit dealt to entities in water (scales with power given; with damagePerFE 0.02, 20.0 = one-shot at 1000 FE/t)")
            .defineInRange("maxDamagePerTick", 20.0, 1.0, 1000.0);
    public static final ForgeConfigSpec.IntValue MAX_WATER_SEARCH_BLOCKS = BUILDER
            .comment("Maximum contiguous water blocks electrifiable by a single connector (the actual reach scales with the power given)")
            .defineInRange("maxWaterSearchBlocks", 2048, 1, 4096);
    public static final ForgeConfigSpec.IntValue CONNECTOR_CAPACITY = BUILDER
            .comment("Maximum FE capacity of the water connector buffer (small pass-through buffer)")
            .defineInRange("connectorCapacity", 10000, 100, 10000000);
    public static final ForgeConfigSpec.IntValue CONNECTOR_MAX_TRANSFER = BUILDER
            .comment("Maximum FE transfer rate per tick into or out of the connector")
            .defineInRange("connectorMaxTransfer", 10000, 10, 1000000);

    /**
     * Built after every define call, so it holds exactly the six settings above; a setting defined
     * below this line would be missing from it.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Cached values for gameplay code, refreshed from the spec fields above on config load
    public static double extractionRatio = 0.35;
    public static double damagePerFE = 0.02;
    public static float maxDamagePerTick = 20.0f;
    public static int maxWaterSearchBlocks = 2048;
    public static int connectorCapacity = 10000;
    public static int connectorMaxTransfer = 10000;

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        extractionRatio = EXTRACTION_EFFICIENCY.get();
        damagePerFE = DAMAGE_PER_FE.get();
        // Narrowed to float here to match the cached field's type.
        maxDamagePerTick = MAX_DAMAGE_PER_TICK.get().floatValue();
        maxWaterSearchBlocks = MAX_WATER_SEARCH_BLOCKS.get();
        connectorCapacity = CONNECTOR_CAPACITY.get();
        connectorMaxTransfer = CONNECTOR_MAX_TRANSFER.get();
    }
}
