/*
 * Lets the user drag and resize one HUD widget over a live preview of the other enabled HUD
 * elements, then stores the resulting position and scale. The constructor loads the saved layout,
 * the mouse handlers move the sample and scrolling changes its scale. Each render draws the other
 * HUDs, the sample, an outline and a close button. Keystrokes keeps its layout in preferences
 * separate from the other widgets, so loading, sizing and saving each branch on it. E or Escape
 * saves and returns to the widget's settings screen, while the close button saves and returns to
 * the UI settings screen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class HudWidgetPositionScreen extends Screen {
    private final UiWidget widget;
    private int x;
    private int y;
    /**
     * Kept between 0.6 and 2.4 by mouseScrolled.
     */
    private float scale;
    /**
     * Set only by a left press inside the sample and cleared on any release; while it is set,
     * mouseDragged moves the sample.
     */
    private boolean dragging;
    /**
     * Distance from the sample's top-left corner to the grab point, so the sample keeps its offset
     * under the cursor instead of jumping to it.
     */
    private double dragOffsetX;
    private double dragOffsetY;

    protected HudWidgetPositionScreen(UiWidget widget) {
        super(Component.literal(ClientTranslations.get("position.edit_title", widget.label())));
        this.widget = widget;
        this.scale = widget == UiWidget.KEYSTROKES ? EmoteSelectPreferences.keystrokesScale() : EmoteSelectPreferences.hudScale(widget.id());
        this.x = initialX();
        this.y = initialY();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        renderOtherHuds(graphics, client);
        renderSample(graphics, client);
        int w = sampleWidth(client);
        int h = sampleHeight(client);
        // The outline is padded 4 pixels on each side, the same margin the two-argument inside
        // uses for grabbing.
        graphics.outline(x - 4, y - 4, w + 8, h + 8, 0xFFFFFFFF);
        drawClose(graphics, mouseX, mouseY, client);
        String hint = ClientTranslations.get("position.hint");
        int boxWidth = client.font.width(hint) + 12;
        int bx = (graphics.guiWidth() - boxWidth) / 2;
        int by = graphics.guiHeight() - 26;
        graphics.fill(bx, by, bx + boxWidth, by + 16, 0xCC080C14);
        graphics.outline(bx, by, boxWidth, 16, 0xAA65C7FF);
        graphics.text(client.font, hint, bx + 6, by + 5, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // The close button is tested first, so a click on it never starts a drag, even where the
        // sample overlaps it.
        if (event.button() == 0 && inside(event.x(), event.y(), closeX(), closeY(), 18, 18)) {
            saveAndCloseToMods();
            return true;
        }
        if (event.button() == 0 && inside(event.x(), event.y())) {
            dragging = true;
            // Pressing at x 50 on a sample at x 40 gives an offset of 10, and dragging the cursor
            // to 80 then places the sample at 70.
            dragOffsetX = event.x() - x;
            dragOffsetY = event.y() - y;
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            // Keeps the whole sample on screen; the upper bound shrinks as the sample grows.
            x = clamp((int) Math.round(event.x() - dragOffsetX), 0, this.width - sampleWidth(Minecraft.getInstance()));
            y = clamp((int) Math.round(event.y() - dragOffsetY), 0, this.height - sampleHeight(Minecraft.getInstance()));
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing any button ends a drag.
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each scroll unit changes scale by 0.1, so 1.0 becomes 1.1 after one notch up; scrolling
        // anywhere on the screen scales the sample, not just over it.
        scale = Math.max(0.6F, Math.min(2.4F, scale + (float) scrollY * 0.1F));
        // Size depends on scale, so the position is clamped again to keep the resized sample on
        // screen.
        x = clamp(x, 0, this.width - sampleWidth(Minecraft.getInstance()));
        y = clamp(y, 0, this.height - sampleHeight(Minecraft.getInstance()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_E || event.key() == GLFW.GLFW_KEY_ESCAPE) {
            saveAndClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // The closing flag is set only by saveAndCloseToMods, so onClose does not save again once
        // that path has saved and switched screens.
        if (!closing) {
            saveAndClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void renderSample(GuiGraphicsExtractor graphics, Minecraft client) {
        if (widget == UiWidget.KEYSTROKES) {
            KeystrokesRenderer.renderAt(graphics, client, x, y, scale, true);
        } else if (widget == UiWidget.MUSIC_NOW_PLAYING) {
            TreeMusicNowPlayingHudRenderer.renderAt(graphics, client, x, y, scale, true);
        } else {
            UiOverlayRenderer.renderTextBox(graphics, client, widget, sampleText(client), x, y, scale);
        }
    }

    private void renderOtherHuds(GuiGraphicsExtractor graphics, Minecraft client) {
        // Without a player or level the other HUDs have nothing to show, so only the sample is
        // drawn.
        if (client.player == null || client.level == null) {
            return;
        }
        // Counts only the text widgets actually drawn and is passed to each one.
        int index = 0;
        for (UiWidget other : UiWidget.values()) {
            // Skips the widget being edited, disabled widgets, and widgets listed in isSpecial,
            // which are not drawn as plain text lines here.
            if (other == widget || !EmoteSelectPreferences.isUiWidgetEnabled(other.id()) || isSpecial(other)) {
                continue;
            }
            UiOverlayRenderer.renderTextWidget(graphics, client, other, EmoteSelectPreferences.uiWidgetPosition(other.id()), index++, UiOverlayRenderer.line(client, other));
        }
        if (widget != UiWidget.KEYSTROKES && EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.KEYSTROKES.id())) {
            KeystrokesRenderer.render(graphics, client);
        }
        // Potions and timer are drawn by their own renderers whenever they are not the widget
        // being edited.
        if (widget != UiWidget.POTIONS) {
            UiOverlayRenderer.renderPotionsForPositioning(graphics, client);
        }
        if (widget != UiWidget.TIMER) {
            ModTimerRenderer.render(graphics, client);
        }
    }

    private static boolean isSpecial(UiWidget widget) {
        return widget == UiWidget.POTIONS
                || widget == UiWidget.TIMER
                || widget == UiWidget.DAMAGE_NUMBERS
                || widget == UiWidget.CHAT_HEADS
                || widget == UiWidget.VISUAL_TOOL_DURABILITY
                || widget == UiWidget.RECOVERED_RESOURCEPACK
                || widget == UiWidget.KUPFERTOOL_OXIDIERUNG
                || widget == UiWidget.PLAYER_HEAD_LOCATORBAR
                || widget == UiWidget.MUSIC_NOW_PLAYING;
    }

    private void drawClose(GuiGraphicsExtractor graphics, int mouseX, int mouseY, Minecraft client) {
        boolean hovered = inside(mouseX, mouseY, closeX(), closeY(), 18, 18);
        graphics.fill(closeX(), closeY(), closeX() + 18, closeY() + 18, hovered ? 0xEEAA3333 : 0xDD111722);
        graphics.outline(closeX(), closeY(), 18, 18, hovered ? 0xFFFFFFFF : 0xFFFF6868);
        graphics.centeredText(client.font, "X", closeX() + 9, closeY() + 5, 0xFFFFFFFF);
    }

    private String sampleText(Minecraft client) {
        // Potions and timer always use fixed placeholder text; every other widget falls back to
        // its label when there is no world to read a live line from.
        if (client.player == null || client.level == null || widget == UiWidget.POTIONS || widget == UiWidget.TIMER) {
            return switch (widget) {
                case POTIONS -> "Potion Timer";
                case TIMER -> "Timer: 5:00";
                default -> widget.label();
            };
        }
        return UiOverlayRenderer.line(client, widget);
    }

    private int sampleWidth(Minecraft client) {
        if (widget == UiWidget.KEYSTROKES) {
            return KeystrokesRenderer.width(scale);
        }
        if (widget == UiWidget.MUSIC_NOW_PLAYING) {
            return TreeMusicNowPlayingHudRenderer.width(scale);
        }
        // Text box width is the text width plus 8 pixels of padding, scaled and rounded, so a
        // 40-pixel text at scale 1.5 gives 72.
        return Math.round((client.font.width(sampleText(client)) + 8) * scale);
    }

    private int sampleHeight(Minecraft client) {
        if (widget == UiWidget.KEYSTROKES) {
            return KeystrokesRenderer.height(scale);
        }
        if (widget == UiWidget.MUSIC_NOW_PLAYING) {
            return TreeMusicNowPlayingHudRenderer.height(scale);
        }
        // At scale 1.5 this is 19.5, which rounds to 20.
        return Math.round(13 * scale);
    }

    private int initialX() {
        if (widget == UiWidget.KEYSTROKES) {
            return EmoteSelectPreferences.keystrokesX();
        }
        return EmoteSelectPreferences.hudX(widget.id(), 8);
    }

    private int initialY() {
        if (widget == UiWidget.KEYSTROKES) {
            return EmoteSelectPreferences.keystrokesY();
        }
        return EmoteSelectPreferences.hudY(widget.id(), 8);
    }

    /**
     * Saves to either the keystrokes layout or the per-widget HUD layout, then returns to this
     * widget's settings screen.
     */
    private void saveAndClose() {
        if (widget == UiWidget.KEYSTROKES) {
            EmoteSelectPreferences.setKeystrokesLayout(x, y, scale);
        } else {
            EmoteSelectPreferences.setHudLayout(widget.id(), x, y, scale);
        }
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(widget));
    }

    /**
     * Guards onClose against saving a second time; see saveAndCloseToMods.
     */
    private boolean closing;

    private void saveAndCloseToMods() {
        // Set before switching screens, so a later onClose on this screen does nothing.
        closing = true;
        if (widget == UiWidget.KEYSTROKES) {
            EmoteSelectPreferences.setKeystrokesLayout(x, y, scale);
        } else {
            EmoteSelectPreferences.setHudLayout(widget.id(), x, y, scale);
        }
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private boolean inside(double mouseX, double mouseY) {
        // The grab area matches the outline drawn in extractRenderState: the sample bounds grown
        // by 4 pixels on each side.
        return mouseX >= x - 4 && mouseY >= y - 4 && mouseX < x + sampleWidth(Minecraft.getInstance()) + 4 && mouseY < y + sampleHeight(Minecraft.getInstance()) + 4;
    }

    private static int clamp(int value, int min, int max) {
        // Math.max(min, max) handles a sample wider or taller than the screen: with a width of 100
        // and a sample of 150, max is -50, the result is 0, and the sample pins to the left or top
        // edge.
        return Math.max(min, Math.min(Math.max(min, max), value));
    }

    private int closeX() {
        // The close button is an 18-pixel square 8 pixels in from the top and right edges.
        return this.width - 26;
    }

    private int closeY() {
        return 8;
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
