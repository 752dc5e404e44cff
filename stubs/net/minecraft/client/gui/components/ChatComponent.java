// Stand-in for Minecraft's chat: a message passes the Fabric receive events, then is printed as "chat <text>".
package net.minecraft.client.gui.components;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    public void addMessage(Component message) {
        for (ClientReceiveMessageEvents.ModifyGame listener : ClientReceiveMessageEvents.MODIFY_GAME.listeners()) {
            message = listener.modifyReceivedMessage(message, false);
        }
        for (ClientReceiveMessageEvents.Game listener : ClientReceiveMessageEvents.GAME.listeners()) {
            listener.onReceiveGameMessage(message, false);
        }
        System.out.println("chat " + message.getString());
    }
}
