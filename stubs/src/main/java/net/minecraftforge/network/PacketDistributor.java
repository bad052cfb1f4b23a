// Stand-in for Forge's PacketDistributor: turns a target (one player, or a dimension) into the players it names.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player));
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(
            dimension -> List.copyOf(ServerLifecycleHooks.getCurrentServer().getLevel(dimension).m_6907_()));
    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(players.apply(target.get()));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
