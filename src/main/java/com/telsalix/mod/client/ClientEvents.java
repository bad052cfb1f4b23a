package com.telsalix.mod.client;

import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers client-side event listeners for this mod.
 *
 * <p>
 * The only concern here is clearing the client-side electrified water cache
 * when the player disconnects from a server, so that stale
 * {@link ElectrifiedWaterRegistry} data from the previous session is not
 * carried over into the next one.
 */
@Mod.EventBusSubscriber(modid = "create_water_on_electrical", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {
    /**
     * Fires on the Forge bus on the client only, once per disconnect, before the next session can
     * send its own sync packets.
     */
    @SubscribeEvent
    public static void onClientLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ElectrifiedWaterRegistry.clearClientAll();
    }
}
