// Stand-in for the map screen of the map mod that TradeMachineMapElementProvider feeds: draws the machines' icons and hands input to the mod.
package standin;

import com.example.trade_machines.PixelHitboxHelper;
import com.example.trade_machines.TradeMachineElement;
import com.example.trade_machines.TradeMachineElementRenderer;
import com.example.trade_machines.TradeMachineMapElementProvider;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MapScreen extends Screen {
    static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("trade_machines", "textures/block/trade_machine.png");

    public MapScreen() {
        super(Component.literal("Map"));
    }

    /** One pixel a block, the world's origin at the centre; each icon is 16x16, centred on its block. */
    private int iconLeft(TradeMachineElement element) {
        return width / 2 + element.getX() - 8;
    }

    private int iconTop(TradeMachineElement element) {
        return height / 2 + element.getZ() - 8;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (TradeMachineElement element : TradeMachineMapElementProvider.getElements()) {
            graphics.blit(ICON, iconLeft(element), iconTop(element), 0, 0, 16, 16, 16, 16);
        }
        TradeMachineElementRenderer.renderMenuIfOpened(graphics, width, height, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (TradeMachineElementRenderer.handleMenuClick((int) mouseX, (int) mouseY, button, width, height)) return true;
        for (TradeMachineElement element : TradeMachineMapElementProvider.getElements()) {
            if (PixelHitboxHelper.isOpaque(ICON, (int) mouseX - iconLeft(element), (int) mouseY - iconTop(element), 16, 16)) {
                return TradeMachineElementRenderer.handleIconClicked(element, button);
            }
        }
        return TradeMachineElementRenderer.handleGlobalClick(button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return TradeMachineElementRenderer.handleKeyPressed(keyCode, scanCode, modifiers) || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return TradeMachineElementRenderer.handleCharTyped(codePoint, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        return TradeMachineElementRenderer.handleMouseScrolled(mouseX, mouseY, scrollX, scrollY, width, height);
    }

    @Override
    public void removed() {
        TradeMachineElementRenderer.closeMenu();
    }
}
