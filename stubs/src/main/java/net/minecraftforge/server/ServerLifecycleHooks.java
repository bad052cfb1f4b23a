// Stand-in for Forge's ServerLifecycleHooks: holds the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer server;

    public static MinecraftServer getCurrentServer() {
        return server;
    }

    /**
     * No public setter in Forge, which sets the server itself.
     */
    public static void setServer(MinecraftServer server) {
        ServerLifecycleHooks.server = server;
    }
}
