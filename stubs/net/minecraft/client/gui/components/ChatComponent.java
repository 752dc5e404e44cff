// Stand-in for Minecraft's chat: a game message passes the Fabric game receive events, a player's message the chat event, then each is printed as "chat <text>".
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

    public void addPlayerMessage(Component message) {
        for (ClientReceiveMessageEvents.Chat listener : ClientReceiveMessageEvents.CHAT.listeners()) {
            listener.onReceiveChatMessage(message, null, null, null, null);
        }
        System.out.println("chat " + message.getString());
    }
}
