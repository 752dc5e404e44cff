// Stand-in for Minecraft's holder of the open screen and the chat: setScreen sizes and initialises a screen, null closes it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private Screen screen;

    public Screen screen() {
        return this.screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            Window window = Minecraft.getInstance().getWindow();
            screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public ChatComponent getChat() {
        return this.chat;
    }
}
