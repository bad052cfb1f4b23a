/*
 * Places an ElectricBoatWithChest at the block the player's trace hits and builds a four-line
 * tooltip that changes with Screen.m_96638_(). The use path first traces with
 * ClipContext.Fluid.ANY, so fluids can be hit, and stops on a MISS. It then stops if any nearby
 * entity's grown box holds the player's eye point, and places only on a BLOCK hit whose spot
 * passes m_45756_. The two overrides are independent.
 */
package com.telsalix.mod.item;

import com.telsalix.mod.entity.ElectricBoatWithChest;
import com.telsalix.mod.init.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ElectricBoatWithChestItem extends Item {
    public ElectricBoatWithChestItem(Properties properties) {
        super(properties);
    }

    /**
     * A MISS, a blocking entity, or a hit that is neither MISS nor BLOCK all return the stack
     * untouched in an m_19098_ holder. A failed m_45756_ check gives m_19100_, and a placement
     * gives m_19092_ with level.m_5776_().
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        HitResult hitResult = m_41435_(level, player, ClipContext.Fluid.ANY);
        if (hitResult.m_6662_() == HitResult.Type.MISS) {
            return InteractionResultHolder.m_19098_(stack);
        } else {
            Vec3 vec = player.m_20252_(1.0F);
            // The box starts as the player's m_20191_() box, is passed through m_82369_ with the
            // m_20252_ vector times 5.0, then through m_82400_(1.0). A vector of (1, 0, 0) is
            // scaled to (5, 0, 0). Only entities passing both EntitySelector.f_20408_ and m_6087_
            // are kept, and the player is excluded.
            List<Entity> list = level.m_6249_(player,
                player.m_20191_().m_82369_(vec.m_82490_(5.0D)).m_82400_(1.0D),
                EntitySelector.f_20408_.and(Entity::m_6087_));
            if (!list.isEmpty()) {
                Vec3 eyePos = player.m_146892_();
                for (Entity entity : list) {
                    // Each entity's own m_6143_() value sets how far its box grows. The loop
                    // returns on the first box that holds eyePos, so the remaining entities go
                    // unchecked.
                    AABB aabb = entity.m_20191_().m_82400_(entity.m_6143_());
                    if (aabb.m_82390_(eyePos)) {
                        return InteractionResultHolder.m_19098_(stack);
                    }
                }
            }
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                // Position and yaw are set before the check, so m_45756_ judges the boat's real
                // box at the hit point.
                ElectricBoatWithChest boat = new ElectricBoatWithChest(ModEntities.ELECTRIC_BOAT_WITH_CHEST.get(), level);
                boat.m_146884_(hitResult.m_82450_());
                boat.m_146922_(player.m_146908_());
                if (!level.m_45756_(boat, boat.m_20191_())) {
                    return InteractionResultHolder.m_19100_(stack);
                } else {
                    // Spawning, the game event, the sound, the stack shrink and the stat award all
                    // happen only when level.f_46443_ is false.
                    if (!level.f_46443_) {
                        level.m_7967_(boat);
                        level.m_214171_(GameEvent.f_157810_, hitResult.m_82450_(), GameEvent.Context.m_223717_(player));
                        level.m_5594_(null, BlockPos.m_274446_(hitResult.m_82450_()), SoundEvents.f_12635_, SoundSource.BLOCKS, 1.0F, 0.9F);
                        // The stack loses one item unless the player's m_150110_().f_35937_ flag
                        // is set.
                        if (!player.m_150110_().f_35937_) {
                            stack.m_41774_(1);
                        }
                        player.m_36246_(Stats.f_12982_.m_12902_(this));
                    }
                    return InteractionResultHolder.m_19092_(stack, level.m_5776_());
                }
            } else {
                return InteractionResultHolder.m_19098_(stack);
            }
        }
    }

    /**
     * Base lines come first. With Screen.m_96638_() true, four electric_boat_with_chest keys
     * follow: one blue, one aqua and two gray. Otherwise, a single gray hold-for-description line
     * takes the blue keyShift component as its argument.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
        if (Screen.m_96638_()) {
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.electric_boat_with_chest.behaviour").m_130940_(ChatFormatting.BLUE));
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.electric_boat_with_chest.behaviour1").m_130940_(ChatFormatting.AQUA));
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.electric_boat_with_chest.behaviour2").m_130940_(ChatFormatting.GRAY));
            tooltipComponents.add(Component.m_237115_("create_water_on_electrical.tooltip.electric_boat_with_chest.behaviour3").m_130940_(ChatFormatting.GRAY));
        } else {
            tooltipComponents.add(Component.m_237110_("create.tooltip.holdForDescription", Component.m_237115_("create.tooltip.keyShift").m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
        }
    }
}
