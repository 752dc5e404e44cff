// Stand-in for Minecraft's screenshot: writes a blank image of the window size to <gameDir>/screenshots/<name>.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, String fileName, Consumer<Component> messageConsumer) {
        File file = new File(new File(gameDirectory, "screenshots"), fileName);
        try {
            file.getParentFile().mkdirs();
            // Writes a blank 480 by 270 image here; Minecraft saves the rendered framebuffer.
            ImageIO.write(new BufferedImage(480, 270, BufferedImage.TYPE_INT_ARGB), "png", file);
            messageConsumer.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException exception) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + exception.getMessage()));
        }
    }
}
