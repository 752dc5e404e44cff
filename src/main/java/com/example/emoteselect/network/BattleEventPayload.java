/*
 * Record carrying one battle update as four strings on the custom payload channel
 * "emoteselect:battle_event". The action string picks the kind of update from the constants below.
 * CODEC writes and reads the four fields as length-prefixed UTF-8 strings in declaration order, so
 * both ends must agree on that order.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Network payload representing a battle event/update.
 * Uses a general string 'action' field (e.g., "incoming", "accepted", "declined", "move").
 */
public record BattleEventPayload(String action, String playerName, String game, String data) implements CustomPacketPayload {
    /**
     * Known values for action; the record itself does not check them, so any string encodes and
     * decodes unchanged.
     */
    public static final String INCOMING = "incoming";
    public static final String ACCEPTED = "accepted";
    public static final String DECLINED = "declined";
    public static final String MOVE = "move";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "battle_event");
    public static final CustomPacketPayload.Type<BattleEventPayload> TYPE = new CustomPacketPayload.Type<>(ID_VALUE);

    /**
     * The field order here must match the record constructor, because decoded values are handed to
     * BattleEventPayload::new by position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, BattleEventPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, BattleEventPayload::action,
            ByteBufCodecs.STRING_UTF8, BattleEventPayload::playerName,
            ByteBufCodecs.STRING_UTF8, BattleEventPayload::game,
            ByteBufCodecs.STRING_UTF8, BattleEventPayload::data,
            BattleEventPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
