/*
 * Record asking for a music track to be played or stopped, naming the track by trackId and
 * carrying a separate displayName string. CODEC sends the three strings in declaration order.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Request to play/stop music.
 */
public record TreeMusicRequestPayload(String action, String trackId, String displayName) implements CustomPacketPayload {
    /**
     * Known action values; nothing in the record rejects other strings. A "stop" request still
     * carries trackId and displayName, because the codec always writes all three fields.
     */
    public static final String PLAY = "play";
    public static final String STOP = "stop";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "music_request");
    public static final CustomPacketPayload.Type<TreeMusicRequestPayload> TYPE = new CustomPacketPayload.Type<>(ID_VALUE);

    public static final StreamCodec<RegistryFriendlyByteBuf, TreeMusicRequestPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TreeMusicRequestPayload::action,
            ByteBufCodecs.STRING_UTF8, TreeMusicRequestPayload::trackId,
            ByteBufCodecs.STRING_UTF8, TreeMusicRequestPayload::displayName,
            TreeMusicRequestPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
