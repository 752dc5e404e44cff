/*
 * Settings panel for the experience bar, with toggles for showing it and for rainbow mode, a
 * colour picker and a reset, each stored through EmoteSelectPreferences. Drawing reads the
 * preferences every frame, so each click shows its effect on the next frame. Drawing and click
 * handling each compute the same centred 220 x 130 origin, so their row positions must be kept in
 * step. Closing the panel returns to UiSettingsScreen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class XpBarSettingsScreen extends Screen {
    protected XpBarSettingsScreen() { super(Component.literal(ClientTranslations.get("xp_bar.title"))); }

    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        extractTransparentBackground(g);
        int x=(width-220)/2, y=(height-130)/2;
        g.fillGradient(x,y,x+220,y+130,0xF0070A12,0xF0182034); g.outline(x,y,220,130,0xFF65C7FF);
        g.text(font, ClientTranslations.get("xp_bar.title"), x+14, y+13, 0xFFFFFFFF);
        button(g,x+14,y+36,192,ClientTranslations.get("xp_bar.enabled",onOff(EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.XP_BAR.id()))),mx,my);
        button(g,x+14,y+58,192,ClientTranslations.get("xp_bar.rainbow",onOff(EmoteSelectPreferences.xpBarRainbow())),mx,my);
        // The swatch shows the stored colour next to the colour button.
        g.fill(x+14,y+84,x+38,y+102,EmoteSelectPreferences.xpBarColor()); g.outline(x+14,y+84,24,18,0xFFFFFFFF);
        button(g,x+46,y+84,160,ClientTranslations.get("common.color"),mx,my);
        button(g,x+14,y+108,192,ClientTranslations.get("common.reset"),mx,my);
    }

    @Override public boolean mouseClicked(MouseButtonEvent e, boolean r) {
        if(e.button()!=org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.mouseClicked(e,r);
        int x=(width-220)/2,y=(height-130)/2;
        if(in(e.x(),e.y(),x+14,y+36,192,18)){EmoteSelectPreferences.toggleUiWidget(UiWidget.XP_BAR.id());return true;}
        if(in(e.x(),e.y(),x+14,y+58,192,18)){EmoteSelectPreferences.toggleXpBarRainbow();return true;}
        // This hit box spans the full 192-wide row, so a click on the swatch opens the picker just
        // as a click on the colour button does. The picker's callback writes straight to the
        // preferences.
        if(in(e.x(),e.y(),x+14,y+84,192,18)){Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("xp_bar.color_title"),EmoteSelectPreferences.xpBarColor(),EmoteSelectPreferences::setXpBarColor));return true;}
        if(in(e.x(),e.y(),x+14,y+108,192,18)){EmoteSelectPreferences.resetXpBar();return true;}
        return super.mouseClicked(e,r);
    }

    /**
     * Closing opens a new UiSettingsScreen instead of dropping back to the game.
     */
    @Override public void onClose(){Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());}
    public boolean isPauseScreen(){return false;}
    /**
     * Rows are 18 high and are highlighted on hover using the same half-open test as in.
     */
    private void button(GuiGraphicsExtractor g,int x,int y,int w,String s,int mx,int my){boolean h=in(mx,my,x,y,w,18);g.fill(x,y,x+w,y+18,h?0xEE263246:0xCC171C29);g.outline(x,y,w,18,h?0xFFFFFFFF:0xFF65C7FF);g.centeredText(font,s,x+w/2,y+5,0xFFFFFFFF);}
    private static boolean in(double mx,double my,int x,int y,int w,int h){return mx>=x&&my>=y&&mx<x+w&&my<y+h;}
    private static String onOff(boolean value){return ClientTranslations.get(value?"common.on":"common.off");}
}
