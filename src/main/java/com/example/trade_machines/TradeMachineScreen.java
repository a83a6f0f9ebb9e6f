/*
 * Builds the client-side editor for a trade station's offer list: a left panel composes one offer
 * from up to eight "sell" and eight "price" item slots with counts, a centre panel lists the saved
 * offers, and a right area draws slot backgrounds for the station storage and player inventory.
 * The constructor copies the station's offers from the client cache into a local list, and every
 * edit changes that list in place. When the screen is removed, the whole list is sent to the
 * server. Rendering, tooltips, clicks and scrolling each recompute the same row-dependent layout
 * from the current slot counts. A modal item picker, driven by the selectingSlot state, takes over
 * input until an item is chosen or the picker is dismissed.
 */
package com.example.trade_machines;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class TradeMachineScreen extends AbstractContainerScreen<TradeMachineMenu> {

    /**
     * Working copy of the station's offers. Clicks change it directly, and removed() sends it to
     * the server as the saved state. The create button allows at most 10 entries unless an
     * existing entry is being replaced.
     */
    private final List<TradeOffer> trades = new ArrayList<>();
    /**
     * Parallel to sellCounts, so index i of each list describes one slot. Every add, remove, set
     * and clear in this class changes both lists together. Each list starts with one entry and the
     * shown code never leaves it empty: removal needs size > 1, and every clear is followed by an
     * add. New slots are only added while size < 8.
     */
    private final List<ItemStack> sellItems = new ArrayList<>();
    private final List<Integer> sellCounts = new ArrayList<>();
    /**
     * Index into sellItems of the slot whose name and count controls are shown. After each removal
     * it is clamped to size - 1 so that get(selectedSellSlot) in renderBg stays in range.
     */
    private int selectedSellSlot = 0;
    /**
     * While true, typed digits collect in sellCountInput instead of changing sellCounts directly.
     * finalizeEditing parses them and clears the flag.
     */
    private boolean editingSellCount = false;
    private String sellCountInput = "";
    
    /**
     * The price-side lists, index and input follow the same pairing, cap, clamping and editing
     * rules as the sell side above.
     */
    private final List<ItemStack> priceItems = new ArrayList<>();
    private final List<Integer> priceCounts = new ArrayList<>();
    private int selectedPriceSlot = 0;
    private boolean editingPriceCount = false;
    private String priceCountInput = "";

    /**
     * 0 means the item picker is closed. 1 sends the picked item to the selected sell slot and 2
     * sends it to the selected price slot. Any non-zero value makes render, key, char, click and
     * scroll handling go to the picker first.
     */
    private int selectingSlot = 0;
    /**
     * -1 means the create button appends a new offer. Any other value is the index in trades that
     * the button overwrites, and it skips the 10-offer limit. Deleting rows above this index
     * shifts it down by one.
     */
    private int editingTradeIndex = -1;
    /**
     * Counted in rows of nine picker cells, not single items. The first visible item index is
     * scrollOffset * 9.
     */
    private int scrollOffset = 0;
    /**
     * Every registered item except air, in registry order. filteredItems is rebuilt from this list
     * each time the search text changes.
     */
    private final List<Item> allItems = new ArrayList<>();
    private final List<Item> filteredItems = new ArrayList<>();
    private EditBox searchBox;

    public TradeMachineScreen(TradeMachineMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // The 450-wide canvas holds the left editor (x+10..x+140), the centre list (x+145..x+270)
        // and the storage and inventory area from x+276.
        this.imageWidth = 450; 
        this.imageHeight = 240;

        // One empty slot per side gives both editors something to select and draw on first open.
        // It also keeps index 0 valid for selectedSellSlot and selectedPriceSlot.
        sellItems.add(ItemStack.EMPTY);
        sellCounts.add(1);
        priceItems.add(ItemStack.EMPTY);
        priceCounts.add(1);

        // Only the first cached station whose position equals the menu's position is used. If none
        // matches, the list stays empty and the screen starts with no offers.
        ClientTradeMachineData.getStations().stream()
                .filter(e -> e.getPos().equals(menu.pos))
                .findFirst()
                .ifPresent(e -> trades.addAll(e.getTrades()));

        BuiltInRegistries.ITEM.forEach(item -> {
            if (item != Items.AIR) allItems.add(item);
        });
        filteredItems.addAll(allItems);
    }

    @Override
    protected void init() {
        super.init();
        // Moving the default title and inventory labels to y 10000 puts them far outside the
        // panel, so only the custom headings drawn in renderBg are visible.
        this.inventoryLabelY = 10000;
        this.titleLabelY = 10000;
        
        // Inicializar caja de búsqueda (se posiciona al dibujar el selector)
        this.searchBox = new EditBox(this.font, 0, 0, 178, 14, Component.translatable("trade_machines.gui.search"));
        // The box is created hidden at 0,0. renderItemSelector moves it onto the picker panel
        // every frame, and openItemSelector shows and focuses it.
        this.searchBox.setMaxLength(50);
        this.searchBox.setBordered(true);
        this.searchBox.setVisible(false);
        this.searchBox.setTextColor(0xFFFFFF);
        // Matching is a case-insensitive substring test on each item's display name, so an empty
        // query lists every item again. The scroll offset resets to 0 because the old offset may
        // point past the end of a shorter list.
        this.searchBox.setResponder(query -> {
            this.filteredItems.clear();
            this.scrollOffset = 0;
            String lowerQuery = query.toLowerCase();
            for (Item item : allItems) {
                if (new ItemStack(item).getHoverName().getString().toLowerCase().contains(lowerQuery)) {
                    this.filteredItems.add(item);
                }
            }
        });
    }

    @Override
    public void removed() {
        super.removed();
        // Sends the whole trades list with the station position. Every change made on this screen
        // is saved in one payload at close, not per click.
        PacketDistributor.sendToServer(new SaveTradeMachinePayload(menu.pos, trades));
    }

    /**
     * Translating first and then scaling keeps x and y in unscaled screen pixels while the glyphs
     * shrink or grow around that point. For example, scale 0.8 at (100, 50) draws text at 80% size
     * whose origin is still exactly (100, 50). When centered is true, the text is centred
     * horizontally on x.
     */
    private void drawScaledString(GuiGraphics g, Component text, int x, int y, int color, float scale, boolean centered) {
        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1.0f);
        if (centered) g.drawCenteredString(this.font, text, 0, 0, color);
        else g.drawString(this.font, text, 0, 0, color);
        pose.popPose();
    }

    private boolean isClickingSlot(int x, int y, double mx, double my) {
        // Tamaño total de la casilla (22x22)
        return mx >= x && mx <= x + 22 && my >= y && my <= y + 22;
    }

    /**
     * The count strip is 58 pixels wide, with x as its left edge: minus spans 0..12, the amount
     * field 14..44 and plus 46..58. The two-pixel gaps at 12..14 and 44..46 belong to no control.
     */
    private boolean isClickingMinus(int x, int y, double mx, double my) {
        return mx >= x && mx <= x + 12 && my >= y && my <= y + 12;
    }

    private boolean isClickingAmount(int x, int y, double mx, double my) {
        return mx >= x + 14 && mx <= x + 44 && my >= y && my <= y + 12;
    }

    private boolean isClickingPlus(int x, int y, double mx, double my) {
        return mx >= x + 46 && mx <= x + 58 && my >= y && my <= y + 12;
    }

    /**
     * The 12-pixel button is centred vertically in the row: with rowHeight 20, btnY = rowY + (20 -
     * 12) / 2 = rowY + 4. It sits 110 pixels into the 125-wide centre panel, and renderBg draws it
     * with the same numbers.
     */
    private boolean isClickingDelete(int centerX, int rowY, int rowHeight, double mx, double my) {
        int btnSize = 12;
        int btnY = rowY + (rowHeight - btnSize) / 2;
        return mx >= centerX + 110 && mx <= centerX + 110 + btnSize && my >= btnY && my <= btnY + btnSize;
    }

    /**
     * A 12x12 box inset 4 pixels from the top-right corner of the canvas. renderBg uses this same
     * test for its hover colour, so the drawn button and the clickable area cannot drift apart.
     */
    private boolean isClickingClose(int startX, int startY, double mx, double my) {
        int closeX = startX + this.imageWidth - 16;
        int closeY = startY + 4;
        return mx >= closeX && mx <= closeX + 12 && my >= closeY && my <= closeY + 12;
    }

    /**
     * Commits any pending typed count for either side and always clears both flags. An empty input
     * leaves the stored count unchanged. Otherwise the value is clamped to 1..9999, so "0" is
     * stored as 1. Input only grows by charTyped (at most four digits) or is set from a 1..9999
     * value in mouseScrolled, so parseInt never sees a number that overflows.
     */
    private void finalizeEditing() {
        if (editingSellCount) {
            if (!sellCountInput.isEmpty() && selectedSellSlot < sellCounts.size()) {
                // The bounds check means input typed for a slot that has since been removed is
                // dropped, not written into another slot.
                sellCounts.set(selectedSellSlot, Math.max(1, Math.min(9999, Integer.parseInt(sellCountInput))));
            }
            editingSellCount = false;
        }
        if (editingPriceCount) {
            if (!priceCountInput.isEmpty() && selectedPriceSlot < priceCounts.size()) {
                priceCounts.set(selectedPriceSlot, Math.max(1, Math.min(9999, Integer.parseInt(priceCountInput))));
            }
            editingPriceCount = false;
        }
    }

    /**
     * super.render calls renderBg and draws the menu slots, so the picker is drawn last and lands
     * on top of everything.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Fondo semi-transparente de pantalla completa
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        
        // Both tooltip passes are skipped while the picker is open, so hovering the editor behind
        // the overlay shows nothing.
        if (this.selectingSlot == 0) {
            this.renderTooltip(guiGraphics, mouseX, mouseY);
            this.renderCustomTooltips(guiGraphics, mouseX, mouseY);
        }
        if (this.selectingSlot > 0) {
            this.renderItemSelector(guiGraphics, mouseX, mouseY);
        }
    }

    /**
     * Checks sell slots, then price slots, then offer-row icons, and returns on the first match,
     * so at most one tooltip is drawn per frame. Empty slots give no tooltip and the search goes
     * on. The y math must match renderBg and mouseClicked, or tooltips will appear over the wrong
     * boxes.
     */
    private void renderCustomTooltips(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int startX = this.leftPos;
        int startY = this.topPos;
        
        // One extra cell is counted for the "+" slot while fewer than 8 items exist. For example,
        // 1 item gives sellCount 2, sellRows (2+3)/4 = 1, slots at top+31, name at top+58,
        // controls at top+66, price label at top+84 and price slots at top+93. With 8 items there
        // is no "+" cell and there are 2 rows, which pushes everything below down by 24.
        int sellCount = sellItems.size() + (sellItems.size() < 8 ? 1 : 0);
        int sellRows = (sellCount + 3) / 4;
        int ySellSlots = startY + 31;
        int sellSlotsHeight = sellRows * 24;
        int ySellName = ySellSlots + sellSlotsHeight + 3;
        int ySellControls = ySellName + 8;
        int yPriceLabel = ySellControls + 18;
        int yPriceSlots = yPriceLabel + 9;

        // 1. Tooltips para los slots de Venta
        for (int i = 0; i < sellItems.size(); i++) {
            int row = i / 4;
            int col = i % 4;
            int slotX = startX + 15 + col * 27;
            int slotY = ySellSlots + row * 24;
            if (mouseX >= slotX && mouseX <= slotX + 22 && mouseY >= slotY && mouseY <= slotY + 22) {
                if (!sellItems.get(i).isEmpty()) {
                    guiGraphics.renderTooltip(this.font, sellItems.get(i), mouseX, mouseY);
                    return;
                }
            }
        }

        // 2. Tooltips para los slots de Precio
        for (int i = 0; i < priceItems.size(); i++) {
            int row = i / 4;
            int col = i % 4;
            int slotX = startX + 15 + col * 27;
            int slotY = yPriceSlots + row * 24;
            if (mouseX >= slotX && mouseX <= slotX + 22 && mouseY >= slotY && mouseY <= slotY + 22) {
                if (!priceItems.get(i).isEmpty()) {
                    guiGraphics.renderTooltip(this.font, priceItems.get(i), mouseX, mouseY);
                    return;
                }
            }
        }

        // 3. Tooltips para la lista de Órdenes
        int centerX = startX + 145;
        int rowHeight = 20;
        for (int i = 0; i < trades.size(); i++) {
            TradeOffer offer = trades.get(i);
            int rowY = startY + 30 + i * rowHeight;
            
            // Validación x: centerX+3 a centerX+19, y: rowY+1 a rowY+17 (icono de 16)
            List<TradeItem> sellItemsList = offer.sellItems();
            if (!sellItemsList.isEmpty() && mouseX >= centerX + 3 && mouseX <= centerX + 19 && 
                mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                // The same formula picks the same item as the icon renderBg draws, so the tooltip
                // matches what is on screen. Items rotate every 1500 ms: with 3 items at 4500 ms,
                // 4500/1500 = 3 and 3 % 3 = 0, so the first item shows again.
                int idx = (int) ((System.currentTimeMillis() / 1500) % sellItemsList.size());
                guiGraphics.renderTooltip(this.font, sellItemsList.get(idx).item(), mouseX, mouseY);
                return;
            }
            List<TradeItem> priceItemsList = offer.priceItems();
            if (!priceItemsList.isEmpty() && mouseX >= centerX + 49 && mouseX <= centerX + 65 && 
                mouseY >= rowY + 1 && mouseY <= rowY + 17) {
                int idx = (int) ((System.currentTimeMillis() / 1500) % priceItemsList.size());
                guiGraphics.renderTooltip(this.font, priceItemsList.get(idx).item(), mouseX, mouseY);
                return;
            }
        }
    }

    /**
     * Draws all panels and custom controls behind the menu's real slots. Layout values are
     * recomputed from the current list sizes on every frame, so adding or removing a slot moves
     * the controls below it at once.
     */
    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int startX = this.leftPos;
        int startY = this.topPos;

        // 1. Fondo principal
        guiGraphics.fill(startX, startY, startX + this.imageWidth, startY + this.imageHeight, 0xE62A2A2A);
        guiGraphics.renderOutline(startX, startY, this.imageWidth, this.imageHeight, 0xAA111111);
        
        // Botón Cerrar (X)
        int closeX = startX + this.imageWidth - 16;
        int closeY = startY + 4;
        boolean hoverClose = isClickingClose(startX, startY, mouseX, mouseY);
        guiGraphics.fill(closeX, closeY, closeX + 12, closeY + 12, hoverClose ? 0xEEFF3333 : 0xBBCC0000);
        drawScaledString(guiGraphics, Component.literal("x"), closeX + 6, closeY + 3, 0xFFFFFFFF, 0.8f, true);

        // Layout de filas
        int sellCount = sellItems.size() + (sellItems.size() < 8 ? 1 : 0);
        int sellRows = (sellCount + 3) / 4;
        
        int priceCount = priceItems.size() + (priceItems.size() < 8 ? 1 : 0);
        int priceRows = (priceCount + 3) / 4;
        
        int ySellSlots = startY + 31;
        int sellSlotsHeight = sellRows * 24;
        int ySellName = ySellSlots + sellSlotsHeight + 3;
        int ySellControls = ySellName + 8;
        int yPriceLabel = ySellControls + 18;
        int yPriceSlots = yPriceLabel + 9;
        int priceSlotsHeight = priceRows * 24;
        int yPriceName = yPriceSlots + priceSlotsHeight + 3;
        int yPriceControls = yPriceName + 8;
        // The create button sits 18 pixels below the price count controls. With one slot on each
        // side it starts at top+138.
        int yCreateButton = yPriceControls + 18;

        // ================= PANEL IZQUIERDO =================
        int leftW = 130;
        // El recuadro interno empieza justo debajo de la cabecera
        guiGraphics.fill(startX + 10, startY + 17, startX + 10 + leftW, startY + this.imageHeight - 10, 0xE6333333);
        
        // Título del sub-panel
        drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.add_order"), startX + 15, startY + 8, 0xFFFFFFFF, 0.8f, false);

        // VENTAS
        drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.your_item"), startX + 15, ySellSlots - 9, 0xFFDDDDDD, 0.7f, false);
        // Slots wrap four per row on a 27-pixel horizontal and 24-pixel vertical pitch. Index
        // sellItems.size() is the "+" cell whenever there are fewer than 8 items.
        for (int i = 0; i < sellCount; i++) {
            int row = i / 4;
            int col = i % 4;
            int slotX = startX + 15 + col * 27;
            int slotY = ySellSlots + row * 24;
            if (i < sellItems.size()) {
                // The remove cross is shown only when more than one slot exists, which matches the
                // size > 1 guard on removal in mouseClicked.
                drawRustSlot(guiGraphics, slotX, slotY, sellItems.get(i), sellCounts.get(i), selectedSellSlot == i, sellItems.size() > 1, mouseX, mouseY);
            } else {
                drawPlusSlot(guiGraphics, slotX, slotY, mouseX, mouseY);
            }
        }
        
        // This get is in range only because selectedSellSlot is clamped after every removal and
        // the list never becomes empty.
        ItemStack selectedSellStack = sellItems.get(selectedSellSlot);
        if (!selectedSellStack.isEmpty()) {
            String name = selectedSellStack.getHoverName().getString().toUpperCase();
            // Names longer than 22 characters are cut to 20 plus "..". A 25-character name becomes
            // 22 characters, and a 22-character name is shown whole.
            if (name.length() > 22) name = name.substring(0, 20) + "..";
            drawScaledString(guiGraphics, Component.literal(name), startX + 15, ySellName, 0xFFFFFFFF, 0.6f, false);
        } else {
            drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.select_item"), startX + 15, ySellName, 0xFFAAAAAA, 0.6f, false);
        }
        drawEditControls(guiGraphics, startX + 24, ySellControls, sellCounts.get(selectedSellSlot), mouseX, mouseY, editingSellCount, sellCountInput);

        // PRECIO
        drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.cost"), startX + 15, yPriceLabel, 0xFFDDDDDD, 0.7f, false);
        for (int i = 0; i < priceCount; i++) {
            int row = i / 4;
            int col = i % 4;
            int slotX = startX + 15 + col * 27;
            int slotY = yPriceSlots + row * 24;
            if (i < priceItems.size()) {
                drawRustSlot(guiGraphics, slotX, slotY, priceItems.get(i), priceCounts.get(i), selectedPriceSlot == i, priceItems.size() > 1, mouseX, mouseY);
            } else {
                drawPlusSlot(guiGraphics, slotX, slotY, mouseX, mouseY);
            }
        }

        ItemStack selectedPriceStack = priceItems.get(selectedPriceSlot);
        if (!selectedPriceStack.isEmpty()) {
            String name = selectedPriceStack.getHoverName().getString().toUpperCase();
            if (name.length() > 22) name = name.substring(0, 20) + "..";
            drawScaledString(guiGraphics, Component.literal(name), startX + 15, yPriceName, 0xFFFFFFFF, 0.6f, false);
        } else {
            drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.select_item"), startX + 15, yPriceName, 0xFFAAAAAA, 0.6f, false);
        }
        drawEditControls(guiGraphics, startX + 24, yPriceControls, priceCounts.get(selectedPriceSlot), mouseX, mouseY, editingPriceCount, priceCountInput);

        // Botón Crear Orden
        boolean canAdd = hasAnyItem(sellItems) && hasAnyItem(priceItems) && (editingTradeIndex != -1 || trades.size() < 10);
        boolean hoverAdd = canAdd && mouseX >= startX + 15 && mouseX <= startX + 135 && mouseY >= yCreateButton && mouseY <= yCreateButton + 20;
        guiGraphics.fill(startX + 15, yCreateButton, startX + 135, yCreateButton + 20, 
            canAdd ? (hoverAdd ? 0xDD658A3C : 0xDD527031) : 0xAA444444);
        Component buttonText = editingTradeIndex != -1 ? Component.translatable("trade_machines.gui.save_order") : Component.translatable("trade_machines.gui.create_order");
        drawScaledString(guiGraphics, buttonText, startX + 75, yCreateButton + 6, canAdd ? 0xFF9ACC66 : 0xFF777777, 0.9f, true);

        // ================= PANEL CENTRAL =================
        int centerW = 125;
        int centerX = startX + 145;
        guiGraphics.fill(centerX, startY + 17, centerX + centerW, startY + this.imageHeight - 10, 0xE6333333);
        
        // The offer count is passed as a translation argument, so the heading text comes from the
        // language file.
        drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.orders", trades.size()), centerX + 5, startY + 8, 0xFFFFFFFF, 0.8f, false);

        int rowHeight = 20;
        // Rows sit 20 pixels apart from top+30. With the 10-offer limit, the last row ends at
        // top+228, inside the 240-pixel canvas.
        for (int i = 0; i < trades.size(); i++) {
            TradeOffer offer = trades.get(i);
            int rowY = startY + 30 + i * rowHeight;
            // Only even rows get a faint white fill, which gives alternating stripes. The fill
            // stops 2 pixels short so rows stay visually separated.
            guiGraphics.fill(centerX, rowY, centerX + centerW, rowY + rowHeight - 2, i % 2 == 0 ? 0x33FFFFFF : 0x00000000);
            
            List<TradeItem> sellList = offer.sellItems();
            if (!sellList.isEmpty()) {
                int idx = (int) ((System.currentTimeMillis() / 1500) % sellList.size());
                TradeItem sell = sellList.get(idx);
                guiGraphics.renderItem(sell.item(), centerX + 3, rowY + 1);
                drawScaledString(guiGraphics, Component.literal(String.valueOf(sell.amount())), centerX + 21, rowY + 6, 0xFFFFFF, 0.8f, false);
                // An orange "+" near the icon signals that the offer holds more items than the one
                // currently shown in the rotation.
                if (sellList.size() > 1) drawScaledString(guiGraphics, Component.literal("+"), centerX + 15, rowY - 1, 0xFFFFAA00, 0.6f, false);
            }
            
            drawScaledString(guiGraphics, Component.literal("->"), centerX + 36, rowY + 6, 0xAAAAAA, 0.8f, false);
            
            List<TradeItem> priceList = offer.priceItems();
            if (!priceList.isEmpty()) {
                int idx = (int) ((System.currentTimeMillis() / 1500) % priceList.size());
                TradeItem price = priceList.get(idx);
                guiGraphics.renderItem(price.item(), centerX + 49, rowY + 1);
                drawScaledString(guiGraphics, Component.literal(String.valueOf(price.amount())), centerX + 67, rowY + 6, 0xFFFFFF, 0.8f, false);
                if (priceList.size() > 1) drawScaledString(guiGraphics, Component.literal("+"), centerX + 61, rowY - 1, 0xFFFFAA00, 0.6f, false);
            }
            
            int btnSize = 12;
            int btnY = rowY + (rowHeight - btnSize) / 2;
            boolean hoverDel = isClickingDelete(centerX, rowY, rowHeight, mouseX, mouseY);
            guiGraphics.fill(centerX + 110, btnY, centerX + 110 + btnSize, btnY + btnSize, hoverDel ? 0xCCFF0000 : 0x99990000);
            drawScaledString(guiGraphics, Component.literal("x"), centerX + 116, btnY + 2, 0xFFFFFFFF, 0.8f, true);
        }

        // ================= INVENTARIO Y BALDA =================
        int invX = startX + 276;
        
        // Baldas (Stash)
        drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.station_storage"), invX, startY + 8, 0xFFFFFFFF, 0.8f, false);
        // Only background boxes are drawn here: a 9x6 storage grid and a 3x9 inventory grid plus a
        // hotbar row, all on an 18-pixel pitch. Each box starts one pixel left of its column
        // origin.
        int slotColor = 0x99000000;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 9; j++) {
                guiGraphics.fill(invX - 1 + j * 18, startY + 17 + i * 18, invX + 17 + j * 18, startY + 35 + i * 18, slotColor);
            }
        }

        // Inventario del jugador
        drawScaledString(guiGraphics, Component.translatable("trade_machines.gui.your_inventory"), invX, startY + 130, 0xFFFFFFFF, 0.8f, false);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                guiGraphics.fill(invX - 1 + j * 18, startY + 139 + i * 18, invX + 17 + j * 18, startY + 157 + i * 18, slotColor);
            }
        }
        for (int i = 0; i < 9; i++) {
            guiGraphics.fill(invX - 1 + i * 18, startY + 197, invX + 17 + i * 18, startY + 215, slotColor);
        }
    }

    // Auxiliares para ranuras "RUSTY"
    private boolean isClickingSlotCross(int x, int y, double mx, double my) {
        int crossX = x + 22 - 8;
        int crossY = y;
        return mx >= crossX && mx <= crossX + 8 && my >= crossY && my <= crossY + 8;
    }

    /**
     * Draws one 22x22 editor slot in layers: base fill, hover tint, outline (orange when
     * selected), item icon inset by 3, count, then the optional cross. The count passed in is the
     * stored trade amount, not the stack's own size.
     */
    private void drawRustSlot(GuiGraphics g, int x, int y, ItemStack stack, int count, boolean isSelected, boolean showRemoveCross, double mx, double my) {
        // Fondo base
        g.fill(x, y, x + 22, y + 22, 0xCC444444);
        
        // Hover
        boolean hover = mx >= x && mx <= x + 22 && my >= y && my <= y + 22;
        if (hover) {
            g.fill(x, y, x + 22, y + 22, 0x55FFFFFF);
        }

        if (isSelected) {
            g.renderOutline(x, y, 22, 22, 0xFFFFAA00); 
        } else {
            g.renderOutline(x, y, 22, 22, 0x55AAAAAA);
        }

        if (!stack.isEmpty()) {
            g.renderItem(stack, x + 3, y + 3);
            String countStr = String.valueOf(count);
            PoseStack pose = g.pose();
            pose.pushPose();
            // The depth of 200 puts the count in front of the item icon. Drawing at
            // -width(countStr) after the translate right-aligns the text to x+20 at any number of
            // digits.
            pose.translate(x + 20, y + 15, 200);
            pose.scale(0.6f, 0.6f, 1.0f);
            g.drawString(this.font, countStr, -this.font.width(countStr), 0, 0xFFFFFFFF, true);
            pose.popPose();
        }

        if (showRemoveCross) {
            int crossX = x + 22 - 8;
            int crossY = y;
            boolean hoverCross = mx >= crossX && mx <= crossX + 8 && my >= crossY && my <= crossY + 8;
            g.fill(crossX, crossY, crossX + 8, crossY + 8, hoverCross ? 0xFFFF3333 : 0xAA666666);
            drawScaledString(g, Component.literal("x"), crossX + 4, crossY + 1, 0xFFFFFFFF, 0.6f, true);
        }
    }

    /**
     * Draws the minus, amount and plus strip at the offsets that isClickingMinus, isClickingAmount
     * and isClickingPlus test. While editing, the field shows the raw typed digits instead of the
     * stored count.
     */
    private void drawEditControls(GuiGraphics g, int x, int y, int count, double mx, double my, boolean isEditing, String editInput) {
        boolean hoverMinus = isClickingMinus(x, y, mx, my);
        g.fill(x, y, x + 12, y + 12, hoverMinus ? 0xCC666666 : 0xAA444444);
        drawScaledString(g, Component.literal("-"), x + 6, y + 3, 0xFFAAAAAA, 0.8f, true);
        
        boolean hoverAmount = isClickingAmount(x, y, mx, my);
        g.fill(x + 14, y, x + 44, y + 12, hoverAmount || isEditing ? 0xBB000000 : 0x99000000);
        String displayStr = "";
        if (isEditing) {
            // The underscore cursor is shown for 500 ms and hidden for 500 ms, based on wall-clock
            // time rather than ticks.
            boolean showCursor = (System.currentTimeMillis() / 500) % 2 == 0;
            displayStr = editInput + (showCursor ? "_" : "");
        } else {
            displayStr = String.valueOf(count);
        }
        drawScaledString(g, Component.literal(displayStr), x + 29, y + 3, isEditing ? 0xFFFFAA00 : 0xFFFFFFFF, 0.8f, true);
        
        boolean hoverPlus = isClickingPlus(x, y, mx, my);
        g.fill(x + 46, y, x + 58, y + 12, hoverPlus ? 0xCC666666 : 0xAA444444);
        drawScaledString(g, Component.literal("+"), x + 52, y + 3, 0xFFAAAAAA, 0.8f, true);
    }

    /**
     * The picker is a 200x160 panel centred on the whole window, not on the canvas. mouseClicked
     * repeats these sizes and the grid origin (x+10, y+42) to map clicks to cells.
     */
    private void renderItemSelector(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int panelWidth = 200;
        int panelHeight = 160;
        int startX = (this.width - panelWidth) / 2;
        int startY = (this.height - panelHeight) / 2;

        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        // A depth of 400 places the overlay in front of slot items and labels drawn earlier in the
        // frame.
        pose.translate(0, 0, 400f);

        guiGraphics.fill(startX, startY, startX + panelWidth, startY + panelHeight, 0xF2161616);
        guiGraphics.renderOutline(startX, startY, panelWidth, panelHeight, 0xAAFFAA00);

        guiGraphics.drawCenteredString(this.font, Component.translatable("trade_machines.gui.select_item_title"), startX + panelWidth / 2, startY + 6, 0xFFFFFF);
        
        // Actualizar y posicionar la barra de búsqueda
        searchBox.setX(startX + 11);
        searchBox.setY(startY + 20);
        searchBox.render(guiGraphics, mouseX, mouseY, 0);

        int cols = 9;
        int rows = 5;
        int itemSize = 20;
        int gridX = startX + 10;
        int gridY = startY + 42;

        ItemStack hoveredStack = ItemStack.EMPTY;

        for (int i = 0; i < cols * rows; i++) {
            // Five visible rows of nine show items from scrollOffset * 9 onward. The loop stops
            // early when the filtered list runs out, so the last page may be partly empty.
            int itemIndex = scrollOffset * cols + i;
            if (itemIndex >= filteredItems.size()) break;

            int drawX = gridX + (i % cols) * itemSize;
            int drawY = gridY + (i / cols) * itemSize;

            ItemStack stack = new ItemStack(filteredItems.get(itemIndex));
            guiGraphics.renderItem(stack, drawX + 2, drawY + 2);

            // Upper bounds are exclusive here, so a pointer on a shared cell edge highlights only
            // one cell.
            if (mouseX >= drawX && mouseX < drawX + itemSize && mouseY >= drawY && mouseY < drawY + itemSize) {
                guiGraphics.fill(drawX, drawY, drawX + itemSize, drawY + itemSize, 0x80FFFFFF);
                hoveredStack = stack;
            }
        }
        
        if (!hoveredStack.isEmpty()) {
            // A further 100 in depth puts the tooltip in front of the overlay's own items. popPose
            // below undoes both translations.
            pose.translate(0, 0, 100f);
            guiGraphics.renderTooltip(this.font, hoveredStack, mouseX, mouseY);
        }
        
        pose.popPose();
    }

    /**
     * While the picker is open, every key is consumed: Escape closes the picker and other keys go
     * to the search box. This stops them from reaching the default handling, which could close the
     * whole screen.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (selectingSlot > 0) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                selectingSlot = 0;
                searchBox.setVisible(false);
                return true;
            }
            searchBox.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        if (editingSellCount || editingPriceCount) {
            // Escape and both Enter keys commit the typed count instead of closing the screen.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { finalizeEditing(); return true; }
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                // Backspace trims whichever input is active. Any other key is swallowed so it
                // cannot act on the screen while a count is being typed.
                if (editingSellCount && !sellCountInput.isEmpty()) sellCountInput = sellCountInput.substring(0, sellCountInput.length() - 1);
                if (editingPriceCount && !priceCountInput.isEmpty()) priceCountInput = priceCountInput.substring(0, priceCountInput.length() - 1);
                return true;
            }
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (selectingSlot > 0) {
            if (searchBox.charTyped(codePoint, modifiers)) {
                return true;
            }
        }
        if (editingSellCount || editingPriceCount) {
            if (Character.isDigit(codePoint)) {
                if (editingSellCount && sellCountInput.length() < 4) sellCountInput += codePoint;
                if (editingPriceCount && priceCountInput.length() < 4) priceCountInput += codePoint;
            }
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (selectingSlot > 0) {
            // Any non-left button is swallowed while the picker is open, so it cannot act on the
            // editor behind it.
            if (button != 0) return true;
            
            if (searchBox.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }

            int panelWidth = 200;
            int panelHeight = 160;
            int pStartX = (this.width - panelWidth) / 2;
            int pStartY = (this.height - panelHeight) / 2;

            if (mouseX >= pStartX && mouseX <= pStartX + panelWidth && mouseY >= pStartY && mouseY <= pStartY + panelHeight) {
                // Flooring keeps a point left of or above the grid at a negative col or row, so
                // clicks there pick nothing.
                int col = (int) Math.floor((mouseX - pStartX - 10) / 20);
                int row = (int) Math.floor((mouseY - pStartY - 42) / 20);

                // For example, a click at pStartX+55, pStartY+63 gives col floor(45/20) = 2 and
                // row floor(21/20) = 1, so cell 11 on the current page.
                if (col >= 0 && col < 9 && row >= 0 && row < 5) {
                    int clickedIndex = scrollOffset * 9 + (row * 9 + col);
                    // Clicks on empty cells of a short last page are ignored, and the picker stays
                    // open.
                    if (clickedIndex < filteredItems.size()) {
                        if (selectingSlot == 1) {
                            // A picked item always starts at count 1, unlike an item taken from
                            // the cursor, which keeps its stack size.
                            sellItems.set(selectedSellSlot, new ItemStack(filteredItems.get(clickedIndex)));
                            sellCounts.set(selectedSellSlot, 1);
                        }
                        if (selectingSlot == 2) {
                            priceItems.set(selectedPriceSlot, new ItemStack(filteredItems.get(clickedIndex)));
                            priceCounts.set(selectedPriceSlot, 1);
                        }
                        selectingSlot = 0;
                        searchBox.setVisible(false);
                    }
                }
                return true;
            } else {
                // A click anywhere outside the panel cancels the picker without changing any slot.
                selectingSlot = 0;
                searchBox.setVisible(false);
                return true; 
            }
        }

        int startX = this.leftPos;
        int startY = this.topPos;

        if (isClickingClose(startX, startY, mouseX, mouseY)) { if (button == 0) this.onClose(); return true; }

        int centerX = startX + 145;
        int rowHeight = 20;
        // Row hit tests use the same rowY formula as renderBg. The delete box lies inside the
        // row's area, so it is tested first to keep a delete click from also loading the row.
        for (int i = 0; i < trades.size(); i++) {
            int rowY = startY + 30 + i * rowHeight;
            if (isClickingDelete(centerX, rowY, rowHeight, mouseX, mouseY)) {
                if (button == 0) {
                    trades.remove(i);
                    // Deleting the offer being edited resets both editors to one empty slot, so a
                    // later create cannot overwrite the wrong row. Deleting a row above it moves
                    // the edit index down to follow the shifted list.
                    if (editingTradeIndex == i) {
                        editingTradeIndex = -1;
                        sellItems.clear(); sellCounts.clear(); sellItems.add(ItemStack.EMPTY); sellCounts.add(1);
                        priceItems.clear(); priceCounts.clear(); priceItems.add(ItemStack.EMPTY); priceCounts.add(1);
                        selectedSellSlot = 0; selectedPriceSlot = 0;
                    } else if (editingTradeIndex > i) {
                        editingTradeIndex--;
                    }
                }
                return true;
            }
            if (mouseX >= centerX && mouseX <= centerX + 125 && mouseY >= rowY && mouseY <= rowY + rowHeight - 2) {
                if (button == 0) {
                    TradeOffer offer = trades.get(i);
                    sellItems.clear(); sellCounts.clear();
                    // Item stacks are copied so editor changes do not touch the stored offer until
                    // the create button replaces it. An offer with no items on one side gets a
                    // single empty slot, keeping each list non-empty.
                    for (TradeItem ti : offer.sellItems()) {
                        sellItems.add(ti.item().copy());
                        sellCounts.add(ti.amount());
                    }
                    if (sellItems.isEmpty()) { sellItems.add(ItemStack.EMPTY); sellCounts.add(1); }
                    
                    priceItems.clear(); priceCounts.clear();
                    for (TradeItem ti : offer.priceItems()) {
                        priceItems.add(ti.item().copy());
                        priceCounts.add(ti.amount());
                    }
                    if (priceItems.isEmpty()) { priceItems.add(ItemStack.EMPTY); priceCounts.add(1); }
                    
                    selectedSellSlot = 0; selectedPriceSlot = 0;
                    editingTradeIndex = i;
                    // Any pending count input is dropped: both edit flags are cleared, since their
                    // inputs were only for the old slot and must not overwrite the loaded counts.
                    editingSellCount = false; editingPriceCount = false;
                }
                return true;
            }
        }

        // Coordenadas del panel izquierdo (mismas que en renderBg)
        int step = (this.hasShiftDown() ? 10 : 1);
        int sellCount = sellItems.size() + (sellItems.size() < 8 ? 1 : 0);
        int sellRows = (sellCount + 3) / 4;
        int priceCount = priceItems.size() + (priceItems.size() < 8 ? 1 : 0);
        int priceRows = (priceCount + 3) / 4;
        int ySellSlots = startY + 31;
        int sellSlotsHeight = sellRows * 24;
        int ySellName = ySellSlots + sellSlotsHeight + 3;
        int ySellControls = ySellName + 8;
        int yPriceLabel = ySellControls + 18;
        int yPriceSlots = yPriceLabel + 9;
        int priceSlotsHeight = priceRows * 24;
        int yPriceName = yPriceSlots + priceSlotsHeight + 3;
        int yPriceControls = yPriceName + 8;
        int yCreateButton = yPriceControls + 18;

        for (int i = 0; i < sellCount; i++) {
            int row = i / 4;
            int col = i % 4;
            int slotX = startX + 15 + col * 27;
            int slotY = ySellSlots + row * 24;
            if (isClickingSlot(slotX, slotY, mouseX, mouseY)) {
                // Pending typed input is committed before the selection can change, so the digits
                // go to the slot they were typed for.
                finalizeEditing();
                if (i < sellItems.size()) {
                    // A cross click removes only with the left button, but the click is consumed
                    // either way. Removing the last index moves the selection down to the new last
                    // slot.
                    if (sellItems.size() > 1 && isClickingSlotCross(slotX, slotY, mouseX, mouseY)) {
                        if (button == 0) {
                            sellItems.remove(i); sellCounts.remove(i);
                            if (selectedSellSlot >= sellItems.size()) selectedSellSlot = sellItems.size() - 1;
                        }
                        return true;
                    }
                    if (button == 0) {
                        // A click on a slot that is not selected only selects it. A second click
                        // on the selected slot copies the stack held on the cursor, with its stack
                        // size as the count, or opens the picker if the cursor is empty.
                        if (selectedSellSlot == i) {
                            ItemStack carried = menu.getCarried();
                            if (!carried.isEmpty()) {
                                sellItems.set(i, carried.copy());
                                sellCounts.set(i, carried.getCount());
                            } else {
                                openItemSelector(1);
                            }
                        }
                        else selectedSellSlot = i;
                    } else if (button == 1) {
                        if (!sellItems.get(i).isEmpty()) {
                            sellItems.set(i, ItemStack.EMPTY); sellCounts.set(i, 1);
                        } else if (sellItems.size() > 1) {
                            sellItems.remove(i); sellCounts.remove(i);
                            if (selectedSellSlot >= sellItems.size()) selectedSellSlot = sellItems.size() - 1;
                        }
                    }
                } else if (button == 0 && sellItems.size() < 8) {
                    sellItems.add(ItemStack.EMPTY); sellCounts.add(1);
                    selectedSellSlot = sellItems.size() - 1;
                }
                return true;
            }
        }

        for (int i = 0; i < priceCount; i++) {
            int row = i / 4;
            int col = i % 4;
            int slotX = startX + 15 + col * 27;
            int slotY = yPriceSlots + row * 24;
            if (isClickingSlot(slotX, slotY, mouseX, mouseY)) {
                finalizeEditing();
                if (i < priceItems.size()) {
                    if (priceItems.size() > 1 && isClickingSlotCross(slotX, slotY, mouseX, mouseY)) {
                        if (button == 0) {
                            priceItems.remove(i); priceCounts.remove(i);
                            if (selectedPriceSlot >= priceItems.size()) selectedPriceSlot = priceItems.size() - 1;
                        }
                        return true;
                    }
                    if (button == 0) {
                        if (selectedPriceSlot == i) {
                            ItemStack carried = menu.getCarried();
                            if (!carried.isEmpty()) {
                                priceItems.set(i, carried.copy());
                                priceCounts.set(i, carried.getCount());
                            } else {
                                openItemSelector(2);
                            }
                        }
                        else selectedPriceSlot = i;
                    } else if (button == 1) {
                        if (!priceItems.get(i).isEmpty()) {
                            priceItems.set(i, ItemStack.EMPTY); priceCounts.set(i, 1);
                        } else if (priceItems.size() > 1) {
                            priceItems.remove(i); priceCounts.remove(i);
                            if (selectedPriceSlot >= priceItems.size()) selectedPriceSlot = priceItems.size() - 1;
                        }
                    }
                } else if (button == 0 && priceItems.size() < 8) {
                    priceItems.add(ItemStack.EMPTY); priceCounts.add(1);
                    selectedPriceSlot = priceItems.size() - 1;
                }
                return true;
            }
        }

        if (button == 0) {
            int ctrlSellX = startX + 24;
            int ctrlSellY = ySellControls;
            // Count controls do nothing while the selected slot is empty. Minus and plus clamp to
            // 1..9999, so at 5 a Shift-minus gives 1, not -5.
            if (!sellItems.get(selectedSellSlot).isEmpty()) {
                if (isClickingMinus(ctrlSellX, ctrlSellY, mouseX, mouseY)) { sellCounts.set(selectedSellSlot, Math.max(1, sellCounts.get(selectedSellSlot) - step)); return true; }
                if (isClickingPlus(ctrlSellX, ctrlSellY, mouseX, mouseY)) { sellCounts.set(selectedSellSlot, Math.min(9999, sellCounts.get(selectedSellSlot) + step)); return true; }
                if (isClickingAmount(ctrlSellX, ctrlSellY, mouseX, mouseY)) {
                    // Opening one count field commits any other pending input first, then starts
                    // with an empty input, so the old count stays until digits are typed and
                    // committed.
                    finalizeEditing(); editingSellCount = true; sellCountInput = ""; editingPriceCount = false; return true;
                }
            }

            int ctrlPriceX = startX + 24;
            int ctrlPriceY = yPriceControls;
            if (!priceItems.get(selectedPriceSlot).isEmpty()) {
                if (isClickingMinus(ctrlPriceX, ctrlPriceY, mouseX, mouseY)) { priceCounts.set(selectedPriceSlot, Math.max(1, priceCounts.get(selectedPriceSlot) - step)); return true; }
                if (isClickingPlus(ctrlPriceX, ctrlPriceY, mouseX, mouseY)) { priceCounts.set(selectedPriceSlot, Math.min(9999, priceCounts.get(selectedPriceSlot) + step)); return true; }
                if (isClickingAmount(ctrlPriceX, ctrlPriceY, mouseX, mouseY)) {
                    finalizeEditing(); editingPriceCount = true; priceCountInput = ""; editingSellCount = false; return true;
                }
            }

            if (mouseX >= startX + 15 && mouseX <= startX + 135 && mouseY >= yCreateButton && mouseY <= yCreateButton + 20) {
                // Only non-empty slots go into the offer. Each stack is copied and set to count 1,
                // and the trade amount is kept separately in TradeItem.
                if (hasAnyItem(sellItems) && hasAnyItem(priceItems) && (editingTradeIndex != -1 || trades.size() < 10)) {
                    List<TradeItem> sellList = new ArrayList<>();
                    for (int i = 0; i < sellItems.size(); i++) {
                        ItemStack item = sellItems.get(i);
                        if (!item.isEmpty()) {
                            ItemStack copy = item.copy();
                            copy.setCount(1);
                            sellList.add(new TradeItem(copy, sellCounts.get(i)));
                        }
                    }
                    
                    List<TradeItem> priceList = new ArrayList<>();
                    for (int i = 0; i < priceItems.size(); i++) {
                        ItemStack item = priceItems.get(i);
                        if (!item.isEmpty()) {
                            ItemStack copy = item.copy();
                            copy.setCount(1);
                            priceList.add(new TradeItem(copy, priceCounts.get(i)));
                        }
                    }
                    
                    TradeOffer newOffer = new TradeOffer(sellList, priceList);
                    // In edit mode the offer replaces the row that was loaded. Otherwise it is
                    // appended. Both editors are then reset to one empty slot with the selection
                    // at 0.
                    if (editingTradeIndex != -1) {
                        trades.set(editingTradeIndex, newOffer);
                        editingTradeIndex = -1;
                    } else {
                        trades.add(newOffer);
                    }
                    
                    sellItems.clear(); sellCounts.clear(); sellItems.add(ItemStack.EMPTY); sellCounts.add(1);
                    priceItems.clear(); priceCounts.clear(); priceItems.add(ItemStack.EMPTY); priceCounts.add(1);
                    selectedSellSlot = 0; selectedPriceSlot = 0;
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Clearing the search text runs the responder, which refills filteredItems with every item and
     * resets the scroll offset to 0.
     */
    private void openItemSelector(int slot) {
        this.selectingSlot = slot;
        this.searchBox.setVisible(true);
        this.searchBox.setValue("");
        this.searchBox.setFocused(true);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (selectingSlot > 0) {
            if (scrollY > 0 && scrollOffset > 0) scrollOffset--;
            if (scrollY < 0 && (scrollOffset + 5) * 9 < filteredItems.size()) scrollOffset++;
            return true;
        }
        int startX = this.leftPos;
        int topY = this.topPos;
        int step = (this.hasShiftDown() ? 10 : 1);
        
        int sellCount = sellItems.size() + (sellItems.size() < 8 ? 1 : 0);
        int sellRows = (sellCount + 3) / 4;
        int ySellSlots = topY + 31;
        int sellSlotsHeight = sellRows * 24;
        int ySellName = ySellSlots + sellSlotsHeight + 3;
        int ySellControls = ySellName + 8;
        int yPriceLabel = ySellControls + 18;
        int yPriceSlots = yPriceLabel + 9;
        int priceItemsCount = priceItems.size() + (priceItems.size() < 8 ? 1 : 0);
        int priceRows = (priceItemsCount + 3) / 4;
        int priceSlotsHeight = priceRows * 24;
        int yPriceName = yPriceSlots + priceSlotsHeight + 3;
        int yPriceControls = yPriceName + 8;

        // Only the amount field reacts to the wheel. Up adds and down subtracts the step, clamped
        // to 1..9999. The event is consumed even when the slot is empty and nothing changes.
        if (isClickingAmount(startX + 24, ySellControls, mouseX, mouseY)) {
            if (!sellItems.get(selectedSellSlot).isEmpty()) {
                int newVal = Math.max(1, Math.min(9999, sellCounts.get(selectedSellSlot) + (scrollY > 0 ? step : -step)));
                sellCounts.set(selectedSellSlot, newVal);
                // If the field is being typed into, its input is replaced with the new value so a
                // later commit does not restore the old digits.
                if (editingSellCount) sellCountInput = String.valueOf(newVal);
            }
            return true;
        }
        if (isClickingAmount(startX + 24, yPriceControls, mouseX, mouseY)) {
            if (!priceItems.get(selectedPriceSlot).isEmpty()) {
                int newVal = Math.max(1, Math.min(9999, priceCounts.get(selectedPriceSlot) + (scrollY > 0 ? step : -step)));
                priceCounts.set(selectedPriceSlot, newVal);
                if (editingPriceCount) priceCountInput = String.valueOf(newVal);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * True as soon as one non-empty stack is found. A list made only of empty slots counts as
     * having no items.
     */
    private boolean hasAnyItem(List<ItemStack> items) {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return true;
        }
        return false;
    }

    /**
     * The "+" cell is drawn at the same 22x22 size and position as a regular slot, so
     * isClickingSlot covers it without a separate test.
     */
    private void drawPlusSlot(GuiGraphics g, int x, int y, double mx, double my) {
        boolean hovered = mx >= x && mx <= x + 22 && my >= y && my <= y + 22;
        g.fill(x, y, x + 22, y + 22, hovered ? 0x55FFFFFF : 0x22FFFFFF);
        g.renderOutline(x, y, 22, 22, hovered ? 0xFFFFAA00 : 0x55AAAAAA);
        drawScaledString(g, Component.literal("+"), x + 11, y + 7, hovered ? 0xFFFFAA00 : 0xFFAAAAAA, 1.2f, true);
    }
}
