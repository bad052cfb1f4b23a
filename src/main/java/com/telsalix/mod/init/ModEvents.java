/*
 * Forge event handlers that keep each client's copy of the electrified-water registry in step with
 * the server, hand out advancements, cook fish drops and clear shared state. On login and on a
 * dimension change, the player first gets an OP_FULL packet with an empty list, then chunked
 * OP_ADD packets holding the registry positions for their current dimension. The end phase of
 * every server tick calls Networking.flushPendingSends. Server stop clears both the Networking
 * sends and the whole registry, and a level unload clears only that dimension on its own side. All
 * electrocution checks compare damage sources against ModDamageTypes.ELECTROCUTION.
 */
package com.telsalix.mod.init;

import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.network.ElectrifiedSyncPacket;
import com.telsalix.mod.network.Networking;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "create_water_on_electrical", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModEvents {
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Returns early on a null entity or level, or when the level's f_46443_ flag is set, so
        // the work below runs only where that flag is clear.
        if (event.getEntity() == null || event.getEntity().m_9236_() == null || event.getEntity().m_9236_().f_46443_) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer player) {
            syncFullRegistryToPlayer(player);
            // Passes four ids in this namespace, matching the item names registered in ModItems.
            player.m_7902_(new ResourceLocation[]{
                    new ResourceLocation("create_water_on_electrical", "electric_boat"),
                    new ResourceLocation("create_water_on_electrical", "electric_boat_with_chest"),
                    new ResourceLocation("create_water_on_electrical", "water_connector"),
                    new ResourceLocation("create_water_on_electrical", "water_turbine")
            });
            // Calls award for electrocution with criterion "impossible", then for
            // electrocution_first on every login. Each step is skipped if the server's advancement
            // list has no entry with that id.
            award(player, "electrocution", "impossible");
            Advancement first = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("create_water_on_electrical", "electrocution_first"));
            if (first != null) {
                player.m_8960_().m_135988_(first, "electrocution_first");
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The registry is kept per dimension key, so after a move the client needs the new level's
        // full set; syncFullRegistryToPlayer reads the key from the player's current level.
        if (event.getEntity() instanceof ServerPlayer player) {
            syncFullRegistryToPlayer(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires server ticks in both START and END phases; filtering to END calls the flush
        // once per tick, after that tick's other work.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Networking.flushPendingSends();
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Both are reached through static calls, so their state is not tied to one server instance
        // and is dropped here when the server stops.
        Networking.clearPendingSends();
        ElectrifiedWaterRegistry.clearAll();
    }

    /**
     * Public entry for other code. It follows the login pattern: award "impossible" on
     * electrocution, then the lightning_speed criterion on the advancement of that name if it is
     * loaded.
     */
    public static void grantLightningSpeed(ServerPlayer player) {
        award(player, "electrocution", "impossible");
        Advancement lightningSpeed = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("create_water_on_electrical", "lightning_speed"));
        if (lightningSpeed != null) {
            player.m_8960_().m_135988_(lightningSpeed, "lightning_speed");
        }
    }

    /**
     * Looks the advancement up by path in the server's advancement list. A null result means no
     * such advancement is loaded, and the call does nothing.
     */
    private static void award(ServerPlayer player, String path, String criterion) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("create_water_on_electrical", path));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    private static void syncFullRegistryToPlayer(ServerPlayer player) {
        // Clear the client's copy for this dimension first, then send the current positions in chunks
        Networking.sendToPlayer(new ElectrifiedSyncPacket(player.m_9236_().m_46472_(), ElectrifiedSyncPacket.OP_FULL, List.of()), player);
        // OP_ADD adds each chunk on top of the copy emptied by the packet above, so the two sends
        // must stay in this order. If the dimension has no positions, only the clearing packet has
        // any effect.
        Networking.sendChunkedToPlayer(player, ElectrifiedSyncPacket.OP_ADD, ElectrifiedWaterRegistry.getElectrifiedPositions(player.m_9236_().m_46472_()));
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Reads the entity's own last damage source, not one from the event. A null source or any
        // other damage type leaves the drops untouched.
        DamageSource source = entity.m_21225_();
        if (source == null || !source.m_276093_(ModDamageTypes.ELECTROCUTION)) {
            return;
        }
        // Only AbstractFish subclasses are changed; other mobs killed by electrocution keep their
        // normal drops.
        if (!(entity instanceof AbstractFish)) {
            return;
        }
        for (ItemEntity drop : event.getDrops()) {
            Item item = drop.m_32055_().m_41720_();
            Item cooked = null;
            // Two raw item types map to cooked ones by reference comparison: Items.f_42526_ to
            // f_42530_ and f_42527_ to f_42531_. Any other drop leaves cooked null.
            if (item == Items.f_42526_) {
                cooked = Items.f_42530_;
            } else if (item == Items.f_42527_) {
                cooked = Items.f_42531_;
            }
            if (cooked != null) {
                // The replacement stack keeps only the item and the count: a drop of 3 becomes 3
                // of the cooked item, and no other stack data is carried over.
                drop.m_32045_(new ItemStack(cooked, drop.m_32055_().m_41613_()));
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Returns when the level's f_46443_ flag is set, which also keeps the ServerLevel cast
        // below from failing.
        if (entity.m_9236_().f_46443_) {
            return;
        }
        DamageSource source = event.getSource();
        if (source == null || !source.m_276093_(ModDamageTypes.ELECTROCUTION)) {
            return;
        }
        // A player counts as involved if m_21188_ returns a Player, or if the dying entity is a
        // Mob whose m_5448_ is a Player.
        boolean playerInvolved = entity.m_21188_() instanceof Player ||
                entity instanceof Mob mob && mob.m_5448_() instanceof Player;
        if (!playerInvolved) {
            return;
        }
        ServerLevel level = (ServerLevel) entity.m_9236_();
        ServerPlayer nearest = null;
        // Candidates must have an m_20280_ value below 64.0 * 64.0 = 4096. Because the test is
        // strict, a tie keeps the player found first in the level's list.
        double bestDistance = 64.0 * 64.0;
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20280_(entity);
            if (distance < bestDistance) {
                bestDistance = distance;
                nearest = player;
            }
        }
        // The nearest player in range receives the advancements, even if a different player was
        // involved. With nobody in range, nothing is awarded.
        if (nearest != null) {
            award(nearest, "electrocution", "impossible");
            Advancement kill = level.m_7654_().m_129889_().m_136041_(new ResourceLocation("create_water_on_electrical", "electrocution_kill"));
            if (kill != null) {
                nearest.m_8960_().m_135988_(kill, "electrocution_kill");
            }
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // Unload can deliver a level accessor that is not a Level; those are ignored.
        if (!(event.getLevel() instanceof Level world)) {
            return;
        }
        // A level with the flag set clears the client copy; any other clears the server registry.
        // In both cases only this dimension's key is removed.
        if (world.f_46443_) {
            ElectrifiedWaterRegistry.clearClientDimension(world.m_46472_());
        } else {
            ElectrifiedWaterRegistry.clearDimension(world.m_46472_());
        }
    }
}
