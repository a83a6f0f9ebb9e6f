// Stand-in for Minecraft's Level: blocks, block entities and loose entities by position, with the game's set-block order.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Entities added since the host last looked. */
    public final List<Entity> entities = new ArrayList<>();
    public final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Stores the state, then the old block's onRemove, the new one's onPlace, and the new block entity. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored here; in Minecraft they choose neighbor updates and client syncing.
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!isClientSide) {
            old.onRemove(this, pos, state, false);
            state.onPlace(this, pos, old, false);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock && getBlockEntity(pos) == null) {
            setBlockEntity(entityBlock.newBlockEntity(pos, state));
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always leaves air and ignores isMoving; Minecraft leaves the block's fluid, such as
        // water, and passes isMoving on as a flag.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        blockEntities.remove(pos);
    }

    public Collection<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }
}
