/*
 * Draws and drives a client-side trade panel for one selected machine, anchored to the
 * bottom-right of the screen and shrunk by UI_SCALE. A left click on an icon through
 * handleIconClicked selects the machine and resets the per-trade state arrays. renderMenuIfOpened
 * then paints the rows from that state each frame, while the click, key, character and scroll
 * handlers change the same static fields. Each mouse handler recomputes the panel geometry from
 * the raw screen size with the same formulas as rendering, so hit boxes line up with what was
 * drawn. A buy click sends a payload to the server, and setPurchaseResult shows the outcome for
 * three seconds.
 */
package com.example.trade_machines;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class TradeMachineElementRenderer {

    /**
     * Machine whose panel is open; null means closed, and every handler returns false early while
     * it is null.
     */
    private static TradeMachineElement clickedElement = null;
    /**
     * Scale applied to the whole panel; raw screen and mouse coordinates are divided by it so
     * layout math runs in panel units, e.g. a 400-wide screen becomes 500.
     */
    private static final float UI_SCALE = 0.8f;

    /**
     * Per-row buy state is indexed by absolute trade index, not by visible row. Opening a machine
     * sizes these arrays to its trade count.
     */
    public static int[] buyCounts = new int[10];
    /**
     * True for the row whose count is being typed; the only place that sets an entry commits all
     * edits first, so at most one entry is true.
     */
    public static boolean[] isEditingCounts = new boolean[10];
    /**
     * Digits typed so far for an editing row, at most four; reset to an empty string when editing
     * starts.
     */
    public static String[] buyInputs = new String[10];

    // Scrolling
    private static int scrollOffset = 0;
    /**
     * Rows shown at once; also caps the panel height and sets the scroll range.
     */
    private static final int MAX_VISIBLE_ROWS = 5;

    /**
     * Wall-clock deadline in milliseconds until which the status message is drawn; zero hides it.
     */
    public static long messageTimer = 0;
    public static String purchaseMessage = "";
    public static boolean purchaseSuccess = false;

    private static final int MENU_WIDTH = 200;
    private static final int MARGIN_RIGHT = 20;
    private static final int MARGIN_BOTTOM = 10;

    private static final int CLOSE_BTN_SIZE = 14;

    /**
     * Header of 45 units plus 26 per visible row plus 5 of padding; an empty list still reserves
     * one row, so 0 trades gives 76 and 12 trades gives 45+130+5=180.
     */
    private static int getMenuHeight() {
        if (clickedElement == null) return 0;
        int listSize = Math.min(MAX_VISIBLE_ROWS, Math.max(1, clickedElement.getTrades().size()));
        return 45 + (listSize * 26) + 5;
    }

    /**
     * Drops every in-progress edit without committing the typed digits, unlike finalizeEditing.
     */
    public static void closeMenu() {
        clickedElement = null;
        scrollOffset = 0;
        for (int i = 0; i < isEditingCounts.length; i++) {
            isEditingCounts[i] = false;
        }
    }

    /**
     * The message stays visible for 3000 ms from the moment of the call.
     */
    public static void setPurchaseResult(boolean success, String message) {
        purchaseSuccess = success;
        purchaseMessage = message;
        messageTimer = System.currentTimeMillis() + 3000;
    }

    /**
     * Must get the same raw screen size that the handlers receive, or the drawn controls and their
     * hit boxes drift apart.
     */
    public static void renderMenuIfOpened(GuiGraphics guiGraphics, int screenWidthRaw, int screenHeightRaw, int mouseXRaw, int mouseYRaw) {
        if (clickedElement == null) return;
        Minecraft mc = Minecraft.getInstance();

        PoseStack pose = guiGraphics.pose();
        pose.pushPose();
        // Everything below is drawn in scaled space; the only early return comes before the push,
        // so the pop at the end always balances it.
        pose.scale(UI_SCALE, UI_SCALE, 1.0f);

        int screenWidth = (int)(screenWidthRaw / UI_SCALE);
        int screenHeight = (int)(screenHeightRaw / UI_SCALE);
        int mouseX = (int)(mouseXRaw / UI_SCALE);
        int mouseY = (int)(mouseYRaw / UI_SCALE);

        int menuHeight = getMenuHeight();
        int startX = screenWidth - MENU_WIDTH - MARGIN_RIGHT;
        // Clamped to 0 so a panel taller than the scaled screen sticks to the top.
        int startY = Math.max(0, screenHeight - menuHeight - MARGIN_BOTTOM);

        // Panel Background
        guiGraphics.fill(startX, startY, startX + MENU_WIDTH, startY + menuHeight, 0xEA1E1E1E);
        // Title bar strip, 28 units tall, drawn over the body fill.
        guiGraphics.fill(startX, startY, startX + MENU_WIDTH, startY + 28, 0xEA2A2A2A);
        guiGraphics.renderOutline(startX, startY, MENU_WIDTH, menuHeight, 0xFF3A3A3A);

        drawScaledString(guiGraphics, mc, Component.literal(clickedElement.getName()), startX + 10, startY + 10, 0xFFFFFF, 0.9f, false);

        // Close Button
        int closeX = startX + MENU_WIDTH - CLOSE_BTN_SIZE - 4;
        int closeY = startY + 7;
        // Bounds are inclusive on both sides, matching the close check in handleMenuClick.
        boolean isHoveringClose = mouseX >= closeX && mouseX <= closeX + CLOSE_BTN_SIZE && mouseY >= closeY && mouseY <= closeY + CLOSE_BTN_SIZE;
        guiGraphics.fill(closeX, closeY, closeX + CLOSE_BTN_SIZE, closeY + CLOSE_BTN_SIZE, isHoveringClose ? 0xFFCC0000 : 0x80AA0000);
        guiGraphics.drawCenteredString(mc.font, "X", closeX + CLOSE_BTN_SIZE / 2, closeY + 3, 0xFFFFFF);

        drawScaledString(guiGraphics, mc, Component.translatable("trade_machines.gui.for_sale"), startX + 10, startY + 33, 0xFFAAAAAA, 0.8f, false);
        drawScaledString(guiGraphics, mc, Component.translatable("trade_machines.gui.cost"), startX + 55, startY + 33, 0xFFAAAAAA, 0.8f, false);

        // One-unit divider at offset 44; rows begin at offset 45, the same constant getMenuHeight
        // counts.
        guiGraphics.fill(startX, startY + 44, startX + MENU_WIDTH, startY + 45, 0xFF333333);

        List<TradeOffer> trades = clickedElement.getTrades();
        if (trades.isEmpty()) {
            drawScaledString(guiGraphics, mc, Component.translatable("trade_machines.gui.no_items"), startX + 100, startY + 60, 0xFF777777, 0.9f, true);
        } else {
            ItemStack hoveredStack = ItemStack.EMPTY;
            List<Component> hoveredTooltipComponents = null;

            // Draws at most MAX_VISIBLE_ROWS trades starting at scrollOffset; e.g. with 8 trades
            // and offset 3, trades 3 to 7 are shown.
            int endIndex = Math.min(trades.size(), scrollOffset + MAX_VISIBLE_ROWS);
            for (int i = scrollOffset; i < endIndex; i++) {
                TradeOffer offer = trades.get(i);
                // Screen position uses the visible slot, i minus scrollOffset, while the state
                // lookups below use i itself.
                int rowY = startY + 45 + ((i - scrollOffset) * 26);

                // Stripes go by absolute index, so they move with the trades when the list
                // scrolls.
                if (i % 2 == 0) {
                    guiGraphics.fill(startX, rowY, startX + MENU_WIDTH, rowY + 26, 0x10FFFFFF);
                }

                // Rotation Sell Items
                List<TradeItem> sellList = offer.sellItems();
                ItemStack sellItem = ItemStack.EMPTY;
                int sellAmount = 0;
                boolean hasMoreSell = sellList.size() > 1;

                if (!sellList.isEmpty()) {
                    // Cycles through the alternatives every 1500 ms; with 3 sell items, a clock of
                    // 4600 ms gives 4600/1500=3 and 3 mod 3 = 0, the first item.
                    int idx = (int) ((System.currentTimeMillis() / 1500) % sellList.size());
                    TradeItem ti = sellList.get(idx);
                    sellItem = ti.item();
                    sellAmount = ti.amount();
                }

                if (!sellItem.isEmpty()) {
                    guiGraphics.renderItem(sellItem, startX + 5, rowY + 5);
                    drawScaledString(guiGraphics, mc, Component.literal(String.valueOf(sellAmount)), startX + 23, rowY + 10, 0xFFFFFF, 0.8f, false);
                    if (hasMoreSell) {
                        // Small orange plus marks a row with more than one sell alternative.
                        drawScaledString(guiGraphics, mc, Component.literal("+"), startX + 17, rowY + 3, 0xFFFFAA00, 0.6f, false);
                    }
                }

                // Rotation Price Items
                List<TradeItem> priceList = offer.priceItems();
                ItemStack priceItem = ItemStack.EMPTY;
                int priceAmount = 0;
                boolean hasMorePrice = priceList.size() > 1;

                if (!priceList.isEmpty()) {
                    // Uses the same clock as the sell list, so both columns switch at the same
                    // moments.
                    int idx = (int) ((System.currentTimeMillis() / 1500) % priceList.size());
                    TradeItem ti = priceList.get(idx);
                    priceItem = ti.item();
                    priceAmount = ti.amount();
                }

                if (!priceItem.isEmpty()) {
                    guiGraphics.renderItem(priceItem, startX + 50, rowY + 5);
                    drawScaledString(guiGraphics, mc, Component.literal(String.valueOf(priceAmount)), startX + 68, rowY + 10, 0xFFFFFF, 0.8f, false);
                    if (hasMorePrice) {
                        drawScaledString(guiGraphics, mc, Component.literal("+"), startX + 62, rowY + 3, 0xFFFFAA00, 0.6f, false);
                    }
                }

                // Amount Input (Buttons)
                int qX = startX + 90;
                int qY = rowY + 7;

                boolean hoverMinus = mouseX >= qX && mouseX <= qX + 12 && mouseY >= qY && mouseY <= qY + 12;
                guiGraphics.fill(qX, qY, qX + 12, qY + 12, hoverMinus ? 0xCC666666 : 0xAA444444);
                drawScaledString(guiGraphics, mc, Component.literal("-"), qX + 6, qY + 3, 0xFFAAAAAA, 0.8f, true);

                // An editing row shows its raw typed text with an underscore blinking every 500
                // ms; other rows show the committed count.
                boolean isEditing = isEditingCounts[i];
                boolean hoverAmount = mouseX >= qX + 14 && mouseX <= qX + 44 && mouseY >= qY && mouseY <= qY + 12;
                guiGraphics.fill(qX + 14, qY, qX + 44, qY + 12, !hoverAmount && !isEditing ? 0x99000000 : 0xBB000000);

                String displayStr;
                if (isEditing) {
                    boolean showCursor = (System.currentTimeMillis() / 500) % 2 == 0;
                    displayStr = buyInputs[i] + (showCursor ? "_" : "");
                } else {
                    displayStr = String.valueOf(buyCounts[i]);
                }
                drawScaledString(guiGraphics, mc, Component.literal(displayStr), qX + 29, qY + 3, isEditing ? 0xFFFFAA00 : 0xFFFFFFFF, 0.8f, true);

                boolean hoverPlus = mouseX >= qX + 46 && mouseX <= qX + 58 && mouseY >= qY && mouseY <= qY + 12;
                guiGraphics.fill(qX + 46, qY, qX + 58, qY + 12, hoverPlus ? 0xCC666666 : 0xAA444444);
                drawScaledString(guiGraphics, mc, Component.literal("+"), qX + 52, qY + 3, 0xFFAAAAAA, 0.8f, true);

                // Buy Button
                int btnX = startX + 155;
                boolean hoverBuy = mouseX >= btnX && mouseX <= btnX + 40 && mouseY >= rowY + 5 && mouseY <= rowY + 21;

                boolean hasEnoughFunds = true;
                // Affordability is checked every frame against the entries returned for the
                // current count; the loop stops at the first item the player holds too few of, and
                // an empty list leaves the button green.
                for (TradeItem required : offer.getGroupedPriceItems(buyCounts[i])) {
                    int playerAmt = countItemsInInventory(mc.player.getInventory(), required.item());
                    if (playerAmt < required.amount()) {
                        hasEnoughFunds = false;
                        break;
                    }
                }

                // Green shades when affordable, red when not; hovering brightens either.
                int btnColor = hasEnoughFunds ? (hoverBuy ? 0xFF658A3C : 0xFF527031) : (hoverBuy ? 0xFFCC3333 : 0xFFAA0000);
                int textColor = hasEnoughFunds ? 0xFF9ACC66 : 0xFFFFAAAA;
                guiGraphics.fill(btnX, rowY + 5, btnX + 40, rowY + 21, btnColor);
                drawScaledString(guiGraphics, mc, Component.translatable("trade_machines.gui.buy"), btnX + 20, rowY + 10, textColor, 0.8f, true);

                // Hover Checks
                if (mouseX >= startX + 5 && mouseX <= startX + 21 && mouseY >= rowY + 5 && mouseY <= rowY + 21) {
                    guiGraphics.fill(startX + 5, rowY + 5, startX + 21, rowY + 21, 0x80FFFFFF);
                    if (sellList.size() > 1) {
                        hoveredTooltipComponents = new ArrayList<>();
                        hoveredTooltipComponents.add(Component.translatable("trade_machines.gui.tooltip.sell_items").withStyle(ChatFormatting.GOLD));
                        for (TradeItem ti : sellList) {
                            hoveredTooltipComponents.add(Component.literal("• ").append(ti.item().getHoverName()).append(" x" + ti.amount()));
                        }
                    } else {
                        hoveredStack = sellItem;
                    }
                }
                // Same for the price icon; a later match in the loop overwrites an earlier one,
                // and a list tooltip wins over a stack tooltip when both are set.
                if (mouseX >= startX + 50 && mouseX <= startX + 66 && mouseY >= rowY + 5 && mouseY <= rowY + 21) {
                    guiGraphics.fill(startX + 50, rowY + 5, startX + 66, rowY + 21, 0x80FFFFFF);
                    if (priceList.size() > 1) {
                        hoveredTooltipComponents = new ArrayList<>();
                        hoveredTooltipComponents.add(Component.translatable("trade_machines.gui.tooltip.price_items").withStyle(ChatFormatting.GOLD));
                        for (TradeItem ti : priceList) {
                            hoveredTooltipComponents.add(Component.literal("• ").append(ti.item().getHoverName()).append(" x" + ti.amount()));
                        }
                    } else {
                        hoveredStack = priceItem;
                    }
                }
            }

            // Scrollbar
            if (trades.size() > MAX_VISIBLE_ROWS) {
                int barX = startX + MENU_WIDTH - 6;
                int barY = startY + 45;
                int barHeight = menuHeight - 45;
                guiGraphics.fill(barX, barY, barX + 6, barY + barHeight, 0x55000000); // Scrollbar track

                int maxOffset = trades.size() - MAX_VISIBLE_ROWS;
                // maxOffset is at least 1 inside this branch, so the ratio lies between 0 and 1.
                float scrollRatio = (float) scrollOffset / maxOffset;
                // Handle length follows the visible share, at least 10; with five rows the bar is
                // 180-45=135 tall, so 10 trades give 135*5/10=67.
                int handleHeight = Math.max(10, (barHeight * MAX_VISIBLE_ROWS) / trades.size());
                int handleY = barY + (int)(scrollRatio * (barHeight - handleHeight));

                guiGraphics.fill(barX + 1, handleY, barX + 5, handleY + handleHeight, 0xAAFFFFFF); // Scrollbar handle
            }

            // Tooltips are drawn after all rows, so no later row paints over them.
            if (hoveredTooltipComponents != null) {
                guiGraphics.renderComponentTooltip(mc.font, hoveredTooltipComponents, mouseX, mouseY);
            } else if (!hoveredStack.isEmpty()) {
                guiGraphics.renderTooltip(mc.font, hoveredStack, mouseX, mouseY);
            }
        }

        // Status Message
        if (messageTimer > System.currentTimeMillis()) {
            // The status box sits 18 units above the panel top.
            int msgY = startY - 18;
            int color = purchaseSuccess ? 0xFF55FF55 : 0xFFFF5555;

            float scale = 0.8f;
            // Width is scaled by the same 0.8 as the text; the extra 16 leaves 8 units of padding
            // on each side, and the box is centered on the panel.
            int textWidth = (int)(mc.font.width(purchaseMessage) * scale);
            int boxWidth = textWidth + 16;
            int boxX = startX + (MENU_WIDTH - boxWidth) / 2;

            guiGraphics.fill(boxX, msgY, boxX + boxWidth, msgY + 14, 0xCC000000);
            // Masking with 0x77FFFFFF lowers the outline's alpha and keeps its color.
            guiGraphics.renderOutline(boxX, msgY, boxWidth, 14, color & 0x77FFFFFF);
            drawScaledString(guiGraphics, mc, Component.literal(purchaseMessage), startX + 100, msgY + 4, color, scale, true);
        }

        pose.popPose();
    }

    /**
     * Translating before scaling keeps x and y in the caller's units while only the glyphs shrink;
     * when centered, the text is centered on x.
     */
    private static void drawScaledString(GuiGraphics g, Minecraft mc, Component text, int x, int y, int color, float scale, boolean centered) {
        PoseStack pose = g.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1.0f);
        if (centered) {
            g.drawCenteredString(mc.font, text, 0, 0, color);
        } else {
            g.drawString(mc.font, text, 0, 0, color);
        }
        pose.popPose();
    }

    /**
     * Commits each row being edited: non-empty input is parsed and clamped to 1..9999, so "0"
     * becomes 1, while empty input keeps the old count. Input holds only digits, at most four, so
     * the parse stays in range.
     */
    private static void finalizeEditing() {
        for (int i = 0; i < isEditingCounts.length; i++) {
            if (isEditingCounts[i]) {
                if (!buyInputs[i].isEmpty()) {
                    buyCounts[i] = Math.max(1, Math.min(9999, Integer.parseInt(buyInputs[i])));
                }
                isEditingCounts[i] = false;
            }
        }
    }

    /**
     * A click inside the panel returns true even if it hits no control; a click outside commits
     * edits and returns false so the game can still handle it. Only the left button acts on
     * controls.
     */
    public static boolean handleMenuClick(int mouseXRaw, int mouseYRaw, int button, int screenWidthRaw, int screenHeightRaw) {
        if (clickedElement == null) return false;

        int screenWidth = (int)(screenWidthRaw / UI_SCALE);
        int screenHeight = (int)(screenHeightRaw / UI_SCALE);
        int mouseX = (int)(mouseXRaw / UI_SCALE);
        int mouseY = (int)(mouseYRaw / UI_SCALE);

        int menuHeight = getMenuHeight();
        int startX = screenWidth - MENU_WIDTH - MARGIN_RIGHT;
        int startY = Math.max(0, screenHeight - menuHeight - MARGIN_BOTTOM);

        if (mouseX >= startX && mouseX <= startX + MENU_WIDTH && mouseY >= startY && mouseY <= startY + menuHeight) {
            if (button == 0) {
                int closeX = startX + MENU_WIDTH - CLOSE_BTN_SIZE - 4;
                int closeY = startY + 7;
                if (mouseX >= closeX && mouseX <= closeX + CLOSE_BTN_SIZE && mouseY >= closeY && mouseY <= closeY + CLOSE_BTN_SIZE) {
                    closeMenu();
                    return true;
                }

                List<TradeOffer> trades = clickedElement.getTrades();
                int endIndex = Math.min(trades.size(), scrollOffset + MAX_VISIBLE_ROWS);
                // Controls are tested row by row and the first hit returns, so a click triggers at
                // most one action.
                for (int i = scrollOffset; i < endIndex; i++) {
                    int rowY = startY + 45 + ((i - scrollOffset) * 26);
                    int qX = startX + 90;
                    int qY = rowY + 7;
                    if (mouseX >= qX && mouseX <= qX + 12 && mouseY >= qY && mouseY <= qY + 12) {
                        // Minus stops at 1, and plus stops at 9999, the same bounds that typed
                        // input gets.
                        buyCounts[i] = Math.max(1, buyCounts[i] - 1);
                        return true;
                    } else if (mouseX >= qX + 14 && mouseX <= qX + 44 && mouseY >= qY && mouseY <= qY + 12) {
                        // Commits any other row's edit before starting this one; the field starts
                        // empty rather than showing the current count.
                        finalizeEditing();
                        isEditingCounts[i] = true;
                        buyInputs[i] = "";
                        return true;
                    } else if (mouseX >= qX + 46 && mouseX <= qX + 58 && mouseY >= qY && mouseY <= qY + 12) {
                        buyCounts[i] = Math.min(9999, buyCounts[i] + 1);
                        return true;
                    }

                    int btnX = startX + 155;
                    if (mouseX >= btnX && mouseX <= btnX + 40 && mouseY >= rowY + 5 && mouseY <= rowY + 21) {
                        // Commits typed input first so the payload carries the final count for
                        // absolute trade index i.
                        finalizeEditing();
                        PacketDistributor.sendToServer(new BuyTradeMachinePayload(clickedElement.getPos(), i, buyCounts[i]));
                        return true;
                    }
                }
                // Any other click inside the panel commits edits.
                finalizeEditing();
            }
            return true;
        } else {
            finalizeEditing();
        }
        return false;
    }

    /**
     * Only a left click opens the panel; it sizes the per-trade arrays to the element's trade
     * list, sets each count to 1 and each input to empty, and clears the status message.
     */
    public static boolean handleIconClicked(TradeMachineElement element, int button) {
        if (button == 0) {
            clickedElement = element;
            scrollOffset = 0;
            int size = element.getTrades().size();
            buyCounts = new int[size];
            isEditingCounts = new boolean[size];
            buyInputs = new String[size];
            for(int i=0; i<size; i++) {
                buyCounts[i] = 1;
                buyInputs[i] = "";
            }
            messageTimer = 0;
            return true;
        }
        return false;
    }

    /**
     * Only the first editing row receives keys: Enter, keypad Enter and Escape commit it, and
     * Backspace removes the last digit. Any key is reported as handled while a row is editing.
     */
    public static boolean handleKeyPressed(int keyCode, int scanCode, int modifiers) {
        if (clickedElement == null) return false;
        boolean handled = false;
        for (int i = 0; i < isEditingCounts.length; i++) {
            if (isEditingCounts[i]) {
                handled = true;
                if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                    finalizeEditing();
                } else if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                    if (!buyInputs[i].isEmpty()) buyInputs[i] = buyInputs[i].substring(0, buyInputs[i].length() - 1);
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Appends digits to the editing row up to four characters; other characters are still reported
     * as handled while editing.
     */
    public static boolean handleCharTyped(char codePoint, int modifiers) {
        if (clickedElement == null) return false;
        boolean handled = false;
        for (int i = 0; i < isEditingCounts.length; i++) {
            if (isEditingCounts[i]) {
                handled = true;
                if (Character.isDigit(codePoint) && buyInputs[i].length() < 4) {
                    buyInputs[i] += codePoint;
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Inside the panel every scroll is consumed: over an amount field it changes that count,
     * otherwise it moves the list one row when the list overflows.
     */
    public static boolean handleMouseScrolled(double mouseXRaw, double mouseYRaw, double scrollX, double scrollY, int screenWidthRaw, int screenHeightRaw) {
        if (clickedElement == null) return false;

        int screenWidth = (int)(screenWidthRaw / UI_SCALE);
        int screenHeight = (int)(screenHeightRaw / UI_SCALE);
        int mouseX = (int)(mouseXRaw / UI_SCALE);
        int mouseY = (int)(mouseYRaw / UI_SCALE);

        int menuHeight = getMenuHeight();
        int startX = screenWidth - MENU_WIDTH - MARGIN_RIGHT;
        int startY = Math.max(0, screenHeight - menuHeight - MARGIN_BOTTOM);

        List<TradeOffer> trades = clickedElement.getTrades();

        if (mouseX >= startX && mouseX <= startX + MENU_WIDTH && mouseY >= startY && mouseY <= startY + menuHeight) {
            // Check for hovering over an amount input for scrolling numbers (Shift modifiers)
            int endIndex = Math.min(trades.size(), scrollOffset + MAX_VISIBLE_ROWS);
            for (int i = scrollOffset; i < endIndex; i++) {
                int rowY = startY + 45 + ((i - scrollOffset) * 26);
                int qX = startX + 90;
                int qY = rowY + 7;
                if (mouseX >= qX + 14 && mouseX <= qX + 44 && mouseY >= qY && mouseY <= qY + 12) {
                    // Shift makes each notch worth 10; the result is clamped to 1..9999, so 5
                    // minus 10 gives 1.
                    int step = Screen.hasShiftDown() ? 10 : 1;
                    buyCounts[i] = Math.max(1, Math.min(9999, buyCounts[i] + (scrollY > 0 ? step : -step)));
                    // Keeps the edit text in step so a later commit does not overwrite the
                    // scrolled value.
                    if (isEditingCounts[i]) buyInputs[i] = String.valueOf(buyCounts[i]);
                    return true;
                }
            }

            // Main scrolling
            if (trades.size() > MAX_VISIBLE_ROWS) {
                int maxOffset = trades.size() - MAX_VISIBLE_ROWS;
                if (scrollY > 0) {
                    // Scrolling up moves toward the first trade; the offset stays within 0 to size
                    // minus 5.
                    scrollOffset = Math.max(0, scrollOffset - 1);
                } else if (scrollY < 0) {
                    scrollOffset = Math.min(maxOffset, scrollOffset + 1);
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Never consumes a click.
     */
    public static boolean handleGlobalClick(int button) { return false; }

    /**
     * Adds up the counts of every slot whose item and components match the target; a null
     * inventory gives zero.
     */
    private static int countItemsInInventory(Inventory inv, ItemStack target) {
        int count = 0;
        if (inv == null) return count;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (ItemStack.isSameItemSameComponents(stack, target)) count += stack.getCount();
        }
        return count;
    }
}
