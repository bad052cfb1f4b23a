package com.telsalix.mod;

import com.telsalix.example.PondExample;
import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.ModItems;
import com.telsalix.mod.network.Networking;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/** Boots the mod once per JVM through the loader, then gives each test a fresh server and registry. */
public class TestGame {
    /**
     * This directory is shared by every test, so config files written here persist until they are
     * deleted.
     */
    public static final Path GAME_DIR = Path.of("target", "test-game");
    /** An item registered as Create's wrench, which the connector knows by its registry name. */
    public static final Item WRENCH = new Item(new Item.Properties());

    static {
        // This runs once, before any instance exists. The connector matches the wrench by the id
        // create:wrench.
        ForgeRegistries.ITEMS.register(new ResourceLocation("create", "wrench"), WRENCH);
    }

    public final MinecraftServer server;
    public final ServerLevel level;
    private ServerPlayer placer;

    public TestGame() {
        ModLoader.boot(Dist.CLIENT, GAME_DIR);
        // Pending sends and both registries are static and outlive a server. They are cleared here
        // so positions from an earlier test cannot leak into this one.
        Networking.clearPendingSends();
        ElectrifiedWaterRegistry.clearAll();
        ElectrifiedWaterRegistry.clearClientAll();
        server = new MinecraftServer();
        level = server.overworld();
    }

    /** A logged-in player standing at the given position. */
    public ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(server, level);
        player.m_146884_(new Vec3(x, y, z));
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /** A 9 x 9 pond two deep, surface at y 62, x and z 0..8. */
    public void pond() {
        PondExample.buildPond(level, 0, 0, 9, 9, 62, 2);
    }

    /** Places a connector on the top of a stone pillar at pos.below(), as a player does; returns its block entity. */
    public WaterConnectorBlockEntity connector(BlockPos pos) {
        // The stone below pos is the block clicked. Using its top face puts the connector at pos.
        level.m_7731_(pos.m_7495_(), Blocks.STONE.m_49966_(), 3);
        // One placer is created at the first connector and reused, three blocks above it.
        if (placer == null) {
            placer = player(pos.m_123341_(), pos.m_123342_() + 3, pos.m_123343_());
        }
        PondExample.useOn(placer, new ItemStack(ModItems.WATER_CONNECTOR_ITEM.get()), pos.m_7495_(), Direction.UP);
        return (WaterConnectorBlockEntity) level.m_7702_(pos);
    }

    /** A battery block at pos holding energy FE, giving up to maxExtract a call. */
    public PondExample.Battery battery(BlockPos pos, int energy, int maxExtract) {
        PondExample.Battery battery = new PondExample.Battery(energy, maxExtract);
        level.m_7731_(pos, battery.m_49966_(), 3);
        return battery;
    }

    /** Writes the mod's common config file under gameDir with the given TOML and loads it; returns the file. */
    public static Path loadConfig(Path gameDir, String toml) throws IOException {
        // The file name follows Forge's <modid>-common.toml pattern for COMMON configs.
        Path file = Files.createDirectories(gameDir.resolve("config")).resolve("create_water_on_electrical-common.toml");
        Files.writeString(file, toml);
        ModLoader.loadConfigs(gameDir);
        return file;
    }

    /** Right-clicks the block at pos in level with item in the player's hand, as a player does. */
    public static InteractionResult click(Player player, Level level, BlockPos pos, InteractionHand hand, Item item) {
        player.setItemInHand(hand, new ItemStack(item));
        BlockState state = level.m_8055_(pos);
        // The hit point is the block's corner rather than a face centre, unlike PondExample.useOn.
        return state.getBlock().m_6227_(state, level, pos, player, hand,
                new BlockHitResult(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Direction.UP, pos, false));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }
}
