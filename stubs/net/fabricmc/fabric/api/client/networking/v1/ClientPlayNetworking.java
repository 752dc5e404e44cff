// Stand-in for Fabric API's client networking: send encodes with the registered codec and prints "sent <id> <fields>";
// receive decodes and hands the payload to its receiver. Nothing answers on its own (no server).
package net.fabricmc.fabric.api.client.networking.v1;

import java.lang.reflect.RecordComponent;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        if (Minecraft.getInstance().getConnection() == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        // Fabric API answers whether the server declared it can receive this channel; this stub
        // only checks that a client-to-server codec is registered.
        return PayloadTypeRegistry.playC2S().codec(type.id()) != null;
    }

    public static void send(CustomPacketPayload payload) {
        Identifier id = payload.type().id();
        StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec = PayloadTypeRegistry.playC2S().codec(id);
        if (codec == null) {
            throw new IllegalArgumentException("Payload type " + id + " is not registered for sending");
        }
        // Fabric API throws IllegalStateException when not in game, but this stub sends without
        // checking for a connection and only prints the round-tripped payload.
        System.out.println("sent " + id + " " + fields(roundTrip(codec, payload)));
    }

    /** Hands a payload from the server to its receiver, through its codec as the network would. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(T payload) {
        Identifier id = payload.type().id();
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec = PayloadTypeRegistry.playS2C().codec(id);
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(id);
        if (codec == null || handler == null) {
            throw new IllegalArgumentException("No receiver for payload type " + id);
        }
        handler.receive(roundTrip(codec, payload), new Context(Minecraft.getInstance()));
    }

    private static <T> T roundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }

    /** A payload record's fields, joined with "|" in their order. */
    public static String fields(Record payload) {
        StringJoiner joined = new StringJoiner("|");
        try {
            for (RecordComponent component : payload.getClass().getRecordComponents()) {
                joined.add(String.valueOf(component.getAccessor().invoke(payload)));
            }
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
        return joined.toString();
    }

    private static String fields(CustomPacketPayload payload) {
        return fields((Record) payload);
    }
}
