// Stand-in for FML's ModConfigEvent: a mod config was loaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.ModConfig;

public abstract class ModConfigEvent extends Event {
    public static class Loading extends ModConfigEvent {
        /**
         * The config is dropped here; FML's event keeps it.
         */
        public Loading(ModConfig config) {
        }
    }
}
