/*
 * Keeps the machine's 54-slot item storage in its block entity and carries it through save and
 * load under the "Inventory" tag. Any slot change marks the block entity changed.
 */
package com.example.trade_machines;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds the machine's storage: the stock it sells and the payments it takes in.
 */
public class TradeMachineBlockEntity extends BlockEntity {

    public final ItemStackHandler inventory = new ItemStackHandler(54) {
        @Override
        protected void onContentsChanged(int slot) {
            // Without this mark the chunk is not flagged for saving, so edits since the last save
            // could be lost.
            setChanged();
        }
    };

    public TradeMachineBlockEntity(BlockPos pos, BlockState state) {
        super(TradeMachinesMod.TRADE_MACHINE_BE.get(), pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Inventory", inventory.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
    }
}
