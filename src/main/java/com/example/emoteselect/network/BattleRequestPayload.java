/*
 * Record carrying one battle action as four strings on the custom payload channel
 * "emoteselect:battle_request". It has the same layout as the event payload but uses imperative
 * action names such as "request" and "accept". Its own Type lets the two payloads be told apart by
 * identifier rather than by content.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network payload for battle actions.
 */
public record BattleRequestPayload(String action, String playerName, String game, String data) implements CustomPacketPayload {
    // action: "request", "accept", "decline", "move"
    public static final String REQUEST = "request";
    public static final String ACCEPT = "accept";
    public static final String DECLINE = "decline";
    public static final String MOVE = "move";

    /**
     * This identifier must differ from every other payload registered in the namespace;
     * "battle_request" versus "battle_event" keeps the two identical four-string layouts from
     * being confused.
     */
    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "battle_request");
    public static final CustomPacketPayload.Type<BattleRequestPayload> TYPE = new CustomPacketPayload.Type<>(ID_VALUE);

    public static final StreamCodec<RegistryFriendlyByteBuf, BattleRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BattleRequestPayload::action,
            ByteBufCodecs.STRING_UTF8, BattleRequestPayload::playerName,
            ByteBufCodecs.STRING_UTF8, BattleRequestPayload::game,
            ByteBufCodecs.STRING_UTF8, BattleRequestPayload::data,
            BattleRequestPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
