/*
 * Registers the four items: a plain block item for the connector, two boat items and a turbine
 * item. The block-backed items call ModBlocks get() inside their suppliers, so they depend on the
 * block register having fired first.
 */
package com.telsalix.mod.init;

import com.telsalix.mod.item.ElectricBoatItem;
import com.telsalix.mod.item.ElectricBoatWithChestItem;
import com.telsalix.mod.item.WaterTurbineItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "create_water_on_electrical");

    public static final RegistryObject<Item> WATER_CONNECTOR_ITEM = ITEMS.register("water_connector", () ->
            new BlockItem(ModBlocks.WATER_CONNECTOR.get(), new Item.Properties()));

    /**
     * Both boat items pass 1 to m_41487_, while the block items keep default properties.
     */
    public static final RegistryObject<Item> ELECTRIC_BOAT_ITEM = ITEMS.register("electric_boat", () ->
            new ElectricBoatItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ELECTRIC_BOAT_WITH_CHEST_ITEM = ITEMS.register("electric_boat_with_chest", () ->
            new ElectricBoatWithChestItem(new Item.Properties().m_41487_(1)));

    /**
     * Unlike the connector's plain BlockItem, the turbine uses WaterTurbineItem, which is given
     * the turbine block.
     */
    public static final RegistryObject<Item> WATER_TURBINE_ITEM = ITEMS.register("water_turbine", () ->
            new WaterTurbineItem(ModBlocks.WATER_TURBINE.get(), new Item.Properties()));
}
