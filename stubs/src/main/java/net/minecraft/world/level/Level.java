// Stand-in for Minecraft's Level: holds block states, block entities and entities, and ticks them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));
    private static final int[][] FACES = {{4, 5}, {0, 1}, {2, 3}};

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess = RegistryAccess.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        f_46443_ = clientSide;
        f_46441_ = RandomSource.create(dimension.location().toString().hashCode());
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    /**
     * Always null here; a server-side Minecraft level returns its server.
     */
    public MinecraftServer m_7654_() { return null; }
    public boolean m_5776_() { return f_46443_; }
    /**
     * The build range is fixed for all dimensions here; Minecraft reads it from the dimension
     * type, so the Nether starts at 0.
     */
    public int m_141937_() { return -64; }
    public int m_151558_() { return 320; }
    /**
     * This stub ignores height and excludes -30,000,000 itself; Minecraft also rejects positions
     * outside the build height.
     */
    public boolean m_46805_(BlockPos pos) { return Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000; }
    public boolean m_46749_(BlockPos pos) { return m_46805_(pos); }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.m_49966_()); }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Always returns true, ignores the flags and updates no neighbours here; Minecraft returns
     * false for an unchanged state and updates neighbours as the flags ask.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = m_8055_(pos);
        blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            be.m_7651_();
            be = null;
        }
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block && (be = block.m_142194_(pos, state)) != null) setBlockEntity(be);
        return true;
    }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(be.m_58899_(), be);
    }

    /** Unloads the block entities of one chunk: each hears onChunkUnloaded, then setRemoved, as in Forge. */
    public void unloadChunk(int chunkX, int chunkZ) {
        List<BlockEntity> unloaded = blockEntities.values().stream().filter(be ->
                (be.m_58899_().m_123341_() >> 4) == chunkX && (be.m_58899_().m_123343_() >> 4) == chunkZ).toList();
        unloaded.forEach(be -> blockEntities.remove(be.m_58899_()));
        unloaded.forEach(BlockEntity::onChunkUnloaded);
        unloaded.forEach(BlockEntity::m_7651_);
    }

    /**
     * Does nothing here; Minecraft sends the change to clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void m_214171_(GameEvent event, Vec3 pos, GameEvent.Context context) {}
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playedSounds.add(sound); }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) if (e != except && !e.m_213877_() && e.m_20191_().intersects(box) && filter.test(e)) found.add(e);
        return found;
    }

    /**
     * Treats any non-replaceable block as a full cube and only boats as blocking entities here;
     * Minecraft tests collision shapes.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++)
                    if (!m_8055_(new BlockPos(x, y, z)).canBeReplaced()) return false;
        return m_6249_(entity, box, e -> e instanceof Boat).isEmpty();
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockState state = be.m_58900_();
            if (be.m_58901_() || !(state.getBlock() instanceof EntityBlock block)) continue;
            BlockEntityTicker<BlockEntity> ticker = block.m_142354_(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null) ticker.tick(this, be.m_58899_(), state, be);
        }
        for (Entity e : new ArrayList<>(entities)) if (!e.m_213877_()) e.m_6075_();
        entities.removeIf(Entity::m_213877_);
    }

    public BlockHitResult clip(Vec3 from, Vec3 to, ClipContext.Fluid mode) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - o[0], to.f_82480_ - o[1], to.f_82481_ - o[2]};
        // A miss always faces UP here; Minecraft gives the direction nearest the ray.
        BlockHitResult best = BlockHitResult.miss(to, Direction.UP, BlockPos.m_274446_(to));
        double bestT = 2;
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockState state = entry.getValue();
            // Every block not skipped here is hit as a full cube; Minecraft uses the shape the
            // clip context selects.
            if (state.canBeReplaced() && (mode != ClipContext.Fluid.ANY || state.m_60819_().isEmpty())) continue;
            BlockPos p = entry.getKey();
            double[] c = {p.m_123341_(), p.m_123342_(), p.m_123343_()};
            double in = 0, out = 1;
            int axis = -1;
            for (int i = 0; i < 3; i++) {
                if (d[i] == 0) {
                    if (o[i] < c[i] || o[i] > c[i] + 1) out = -1;
                    continue;
                }
                double a = (c[i] - o[i]) / d[i], b = (c[i] + 1 - o[i]) / d[i];
                if (Math.min(a, b) > in) { in = Math.min(a, b); axis = i; }
                out = Math.min(out, Math.max(a, b));
            }
            if (axis < 0 || in > out || in >= bestT) continue;
            double[] hit = {o[0] + d[0] * in, o[1] + d[1] * in, o[2] + d[2] * in};
            hit[axis] = d[axis] > 0 ? c[axis] : c[axis] + 1;
            bestT = in;
            best = new BlockHitResult(new Vec3(hit[0], hit[1], hit[2]), Direction.values()[FACES[axis][d[axis] > 0 ? 0 : 1]], p, false);
        }
        return best;
    }
}
