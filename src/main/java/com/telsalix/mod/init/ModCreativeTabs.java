/*
 * Registers one creative tab whose icon and list are taken from ModItems. Every item lookup sits
 * inside a lambda, so nothing is resolved until the tab needs it.
 */
package com.telsalix.mod.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "create_water_on_electrical");

    /**
     * The icon supplier builds a new ItemStack of the connector item on each call instead of
     * holding one, so it never touches ModItems before items exist.
     */
    public static final RegistryObject<CreativeModeTab> TAB = CREATIVE_MODE_TABS.register("water_electrical_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.create_water_on_electrical"))
                    .m_257737_(() -> new ItemStack(ModItems.WATER_CONNECTOR_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        // Only the four items passed to the output here appear in this tab, in
                        // this order; a newly registered item stays out of the tab until a line is
                        // added.
                        output.m_246326_(ModItems.WATER_CONNECTOR_ITEM.get());
                        output.m_246326_(ModItems.ELECTRIC_BOAT_ITEM.get());
                        output.m_246326_(ModItems.ELECTRIC_BOAT_WITH_CHEST_ITEM.get());
                        output.m_246326_(ModItems.WATER_TURBINE_ITEM.get());
                    })
                    .m_257652_());
}
