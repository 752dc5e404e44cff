// Stand-in for Minecraft's chat: a message passes the Fabric receive events, is kept and printed as "chat <text>".
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        for (ClientReceiveMessageEvents.ModifyGame listener : ClientReceiveMessageEvents.MODIFY_GAME.listeners()) {
            message = listener.modifyReceivedMessage(message, false);
        }
        for (ClientReceiveMessageEvents.Game listener : ClientReceiveMessageEvents.GAME.listeners()) {
            listener.onReceiveGameMessage(message, false);
        }
        this.messages.add(message);
        System.out.println("chat " + message.getString());
    }

    public List<Component> getMessages() {
        return this.messages;
    }
}
