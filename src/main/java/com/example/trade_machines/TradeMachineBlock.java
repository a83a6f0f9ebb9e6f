/*
 * Runs the trade machine block's life in the world. Using it on the server opens the storage menu,
 * with the position written for the client. Placing it on the server adds a station at its
 * position to TradeMachineData. Breaking it drops every storage slot and removes the station.
 * After each station change the full station list is sent to all players.
 */
package com.example.trade_machines;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The trade machine: opens its editor on use, and adds or removes its station in the world's trade
 * data when placed or broken.
 */
public class TradeMachineBlock extends Block implements EntityBlock {

    public TradeMachineBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TradeMachineBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server opens the menu; the client skips this and still reports SUCCESS.
        if (player instanceof ServerPlayer serverPlayer) {
            // The menu type's factory reads the position back on the client.
            serverPlayer.openMenu(new SimpleMenuProvider((id, inv, p) -> new TradeMachineMenu(id, inv, pos), getName()),
                    buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // The old-state check skips state changes within this same block, so a station is added
        // only when a trade machine replaces a different block.
        if (level instanceof ServerLevel serverLevel && !oldState.is(state.getBlock())) {
            TradeMachineData.get(serverLevel).addStation(pos);
            sendStations(serverLevel);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // This mirrors onPlace: a change to another state of this same block keeps both the
        // station and the stored items.
        if (level instanceof ServerLevel serverLevel && !state.is(newState.getBlock())) {
            // This runs before super.onRemove, which in vanilla removes the block entity when the
            // block changes, so the storage can still be read here.
            if (level.getBlockEntity(pos) instanceof TradeMachineBlockEntity machine) {
                for (int i = 0; i < machine.inventory.getSlots(); i++) {
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), machine.inventory.getStackInSlot(i));
                }
            }
            TradeMachineData.get(serverLevel).removeStation(pos);
            sendStations(serverLevel);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    // Same send as SaveTradeMachineHandler: every player gets the whole new list.
    private static void sendStations(ServerLevel level) {
        PacketDistributor.sendToAllPlayers(new TradeMachinesSyncPayload(TradeMachineData.get(level).getStations()));
    }
}
