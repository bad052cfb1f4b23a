// Stand-in for Forge's ServerStoppingEvent: the server is stopping.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
    /**
     * The server is dropped here; Forge's event keeps it.
     */
    public ServerStoppingEvent(MinecraftServer server) {
    }
}
