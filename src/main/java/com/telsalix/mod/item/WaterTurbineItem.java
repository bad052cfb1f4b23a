/*
 * Places its block as any BlockItem does and adds tooltip lines that depend on Screen.m_96638_().
 */
package com.telsalix.mod.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class WaterTurbineItem extends BlockItem {

    public WaterTurbineItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * The base lines come first. When Screen.m_96638_() is true, three water_turbine keys follow
     * in blue, aqua and gray. Otherwise, only one gray hold-for-description line is added, with
     * the blue keyShift component as its argument, so the full text shows only while that check
     * holds.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        if (Screen.m_96638_()) {
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.water_turbine.behaviour").m_130940_(ChatFormatting.BLUE));
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.water_turbine.behaviour1").m_130940_(ChatFormatting.AQUA));
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.water_turbine.behaviour2").m_130940_(ChatFormatting.GRAY));
        } else {
            tooltipComponents.add(Component.m_237110_("create.tooltip.holdForDescription", Component.m_237115_("create.tooltip.keyShift").m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
        }
    }
}
