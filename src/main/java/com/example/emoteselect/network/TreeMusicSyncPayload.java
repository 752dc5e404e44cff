/*
 * Record syncing a music play or stop for one entity, carrying the entity's numeric ID, the
 * action, the track identifier and a display name. CODEC writes entityId first as a VarInt, then
 * the three strings, and reads them back in the same order into the constructor.
 */
package com.example.emoteselect.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Music play/stop sync for an entity, with the track identified by trackId.
 */
public record TreeMusicSyncPayload(int entityId, String action, String trackId, String displayName) implements CustomPacketPayload {
    /**
     * These are the same action strings as in the request payload but are defined separately, so
     * changing one set does not change the other.
     */
    public static final String PLAY = "play";
    public static final String STOP = "stop";

    public static final Identifier ID_VALUE = Identifier.fromNamespaceAndPath("emoteselect", "music_sync");
    public static final CustomPacketPayload.Type<TreeMusicSyncPayload> TYPE = new CustomPacketPayload.Type<>(ID_VALUE);

    public static final StreamCodec<RegistryFriendlyByteBuf, TreeMusicSyncPayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, TreeMusicSyncPayload::entityId,
            ByteBufCodecs.STRING_UTF8, TreeMusicSyncPayload::action,
            ByteBufCodecs.STRING_UTF8, TreeMusicSyncPayload::trackId,
            ByteBufCodecs.STRING_UTF8, TreeMusicSyncPayload::displayName,
            TreeMusicSyncPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
