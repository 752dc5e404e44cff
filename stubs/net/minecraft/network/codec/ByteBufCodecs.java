// Stand-in for Minecraft's basic codecs: VarInt (LEB128, at most 5 bytes) and UTF-8 strings behind a VarInt byte length.
package net.minecraft.network.codec;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(
            (buffer, value) -> writeVarInt(buffer.source(), value), buffer -> readVarInt(buffer.source()));
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (value.length() > 32767) {
            // Minecraft throws an EncoderException here and also limits the encoded byte count;
            // this checks only the character count.
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max 32767)");
        }
        writeVarInt(buffer.source(), bytes.length);
        buffer.source().writeBytes(bytes);
    }, buffer -> {
        // The read length is not checked against any maximum, unlike Minecraft's decoder.
        int length = readVarInt(buffer.source());
        return buffer.source().readCharSequence(length, StandardCharsets.UTF_8).toString();
    });

    private ByteBufCodecs() {
    }

    private static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    private static int readVarInt(ByteBuf buffer) {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalArgumentException("VarInt too big");
            }
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }
}
