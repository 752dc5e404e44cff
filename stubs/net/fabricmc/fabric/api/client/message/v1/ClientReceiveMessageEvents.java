// Stand-in for Fabric API's chat receive events: a game message can be changed, then it is seen; a player's chat message is seen.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents {
    public static final Event<ModifyGame> MODIFY_GAME = new Event<>();
    public static final Event<Game> GAME = new Event<>();
    public static final Event<Chat> CHAT = new Event<>();

    private ClientReceiveMessageEvents() {
    }

    public interface ModifyGame {
        Component modifyReceivedMessage(Component message, boolean overlay);
    }

    public interface Game {
        void onReceiveGameMessage(Component message, boolean overlay);
    }

    /** Only the message is read; the other four arguments are left untyped. */
    public interface Chat {
        void onReceiveChatMessage(Component message, Object signedMessage, Object sender, Object params, Object receptionTimestamp);
    }
}
