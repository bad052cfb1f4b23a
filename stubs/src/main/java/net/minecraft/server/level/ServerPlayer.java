// Stand-in for Minecraft's ServerPlayer: a player with its server, a recording connection, known recipes and advancements.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final Set<ResourceLocation> recipes = new LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        f_8924_ = server;
    }

    public PlayerAdvancements m_8960_() { return advancements; }

    public void m_7902_(ResourceLocation[] ids) {
        for (ResourceLocation id : ids) {
            // Checks only that a recipe file is on the class path and sends nothing to the client,
            // unlike Minecraft, which looks the id up in the recipe manager.
            if (ServerPlayer.class.getResource("/data/" + id.getNamespace() + "/recipes/" + id.getPath() + ".json") != null) {
                recipes.add(id);
            }
        }
    }

    public Set<ResourceLocation> getKnownRecipes() { return recipes; }

    public void changeDimension(ServerLevel to) {
        ResourceKey<Level> from = m_9236_().m_46472_();
        m_9236_().removeEntity(this);
        to.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, to.m_46472_()));
    }
}
