/*
 * Defines a directional connector block that can hold water, keeps a DISCHARGE or EXTRACTION mode
 * in its state, and hosts a WaterConnectorBlockEntity. Placement sets FACING from the placement
 * context, starts in DISCHARGE, and sets WATERLOGGED when the fluid already at the spot is
 * Fluids.f_76193_; FACING then picks one of six shapes. A main-hand click with the item registered
 * as create:wrench makes the block entity switch to the opposite mode. The block entity's static
 * tick is handed out as a ticker only when level.f_46443_ is false.
 */
package com.telsalix.mod.block;

import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.telsalix.mod.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class WaterConnectorBlock extends DirectionalBlock implements EntityBlock, SimpleWaterloggedBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final EnumProperty<ConnectorMode> MODE = EnumProperty.m_61587_("mode", ConnectorMode.class);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    // Bağlandığı yüze dayanan 10px kutu, her yön için ayrı
    protected static final VoxelShape UP_AABB    = Block.m_49796_(3, 0, 3, 13, 10, 13);
    /**
     * DOWN differs from UP only in the second and fifth box arguments, 6..16 instead of 0..10;
     * each horizontal pair is mirrored the same way along its own axis, e.g. NORTH uses 6..16 and
     * SOUTH 0..10 in the third and sixth arguments.
     */
    protected static final VoxelShape DOWN_AABB  = Block.m_49796_(3, 6, 3, 13, 16, 13);
    protected static final VoxelShape NORTH_AABB = Block.m_49796_(3, 3, 6, 13, 13, 16);
    protected static final VoxelShape SOUTH_AABB = Block.m_49796_(3, 3, 0, 13, 13, 10);
    protected static final VoxelShape WEST_AABB  = Block.m_49796_(6, 3, 3, 16, 13, 13);
    protected static final VoxelShape EAST_AABB  = Block.m_49796_(0, 3, 3, 10, 13, 13);

    public WaterConnectorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state sets all three properties registered in m_7926_; NORTH, DISCHARGE and
        // false stay in place only until m_5573_ supplies placement values.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(MODE, ConnectorMode.DISCHARGE)
                .m_61124_(WATERLOGGED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, MODE, WATERLOGGED);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The switch covers all six Direction values, so it needs no default branch and every
        // FACING has a box.
        return switch (state.m_61143_(FACING)) {
            case UP -> UP_AABB;
            case DOWN -> DOWN_AABB;
            case SOUTH -> SOUTH_AABB;
            case EAST -> EAST_AABB;
            case WEST -> WEST_AABB;
            case NORTH -> NORTH_AABB;
        };
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The fluid is read at the target position, so WATERLOGGED reflects what occupied the spot
        // at placement; any other fluid type leaves it false.
        FluidState fluidState = context.m_43725_().m_6425_(context.m_8083_());
        Direction facing = context.m_43719_();
        return this.m_49966_().m_61124_(FACING, facing)
                .m_61124_(MODE, ConnectorMode.DISCHARGE)
                .m_61124_(WATERLOGGED, fluidState.m_76152_() == Fluids.f_76193_);
    }

    @Override
    public FluidState m_5888_(BlockState state) {
        // Whether fluid is reported depends only on WATERLOGGED; when it is false, the parent's
        // answer is used.
        return state.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(state);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction facing, BlockState facingState, LevelAccessor level, BlockPos currentPos, BlockPos facingPos) {
        // The fluid call runs only while WATERLOGGED is true, and always before the parent
        // computes the returned state.
        if (state.m_61143_(WATERLOGGED)) {
            level.m_186469_(currentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }
        return super.m_7417_(state, facing, facingState, level, currentPos, facingPos);
    }

    /**
     * Ana eldeki Create anahtarıyla sağ tık, modu değiştirir (Vericiden Çekiciye / tersi).
     * Başka eşyalarla ya da ikinci elle tıklama işlenmez.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Off-hand clicks and clicks with any other item return PASS, leaving them to other
        // handlers.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (!isCreateWrench(player.m_21120_(hand))) return InteractionResult.PASS;

        // With level.f_46443_ set, SUCCESS is returned without touching the block entity; the mode
        // change and sound happen only on the other side.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof WaterConnectorBlockEntity connector) {
            // The mode is changed through the block entity's setMode rather than by setting MODE
            // here.
            connector.setMode(connector.getMode().opposite());
            // A null player argument plays the sound to everyone nearby, including the clicking
            // player, at volume 0.4 and pitch 1.6.
            level.m_5594_(null, pos, SoundEvents.f_12088_, SoundSource.BLOCKS, 0.4F, 1.6F);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Create'ın anahtarını kayıt adıyla tanır (create:wrench). */
    private static boolean isCreateWrench(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // A null key yields false, and only the exact id create:wrench matches.
        return key != null && key.equals(ResourceLocation.m_135820_("create:wrench"));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WaterConnectorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The lambda just forwards to the static tick; no ticker is given when level.f_46443_ is
        // true or the requested type is not WATER_CONNECTOR_BE.
        return level.f_46443_ ? null
                : createTickerHelper(blockEntityType, ModBlockEntities.WATER_CONNECTOR_BE.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> WaterConnectorBlockEntity.tick(tickLevel, tickPos, tickState, tickEntity));
    }

    @Nullable
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(BlockEntityType<A> serverType, BlockEntityType<E> clientType, BlockEntityTicker<? super E> ticker) {
        // The unchecked cast holds because the two types were just found identical; any other type
        // gets null, so nothing is ticked for it.
        return clientType == serverType ? (BlockEntityTicker<A>) ticker : null;
    }
}
