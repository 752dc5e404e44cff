/*
 * Draws animated per-letter player nametags in the world and in GUI lists, driven by cosmetics
 * that ClientEmoteState reports as active for a player at the current game time. Both render and
 * renderGuiName pick one style type and a set of boolean modifiers. For each code point they
 * compute a GlyphTransform (offset, scale, rotation, alpha, glitch flag) and an ARGB colour, then
 * draw several text layers per letter. World rendering also lays out an optional bracket-and-item
 * frame, an icon, a distance fade and a music line, with settings read from EmoteSelectPreferences
 * on every draw. Animation runs on a wall-clock step counter from renderTime, and the only mutable
 * state is the static name map filled by rememberPlayerName.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class NametagEffectRenderer {
    /**
     * Start/end ARGB pairs for the NAMETAG_COLOR_ styles: generatedColor picks one row by enum
     * ordinal and blends between its two entries with gradient.
     */
    private static final int[][] EXTRA_COLOR_PALETTES = {
            {0xFFFF3CF7, 0xFF5A5CFF}, {0xFFFF4B1F, 0xFF1FDDFF}, {0xFF7D4DFF, 0xFFFF5EA8},
            {0xFF53FF88, 0xFF0B5F3A}, {0xFFFF3B58, 0xFF640014}, {0xFF58A6FF, 0xFF0B1B68},
            {0xFF00F5FF, 0xFFFFEA00}, {0xFFFF9BEF, 0xFF8FE7FF}, {0xFFB6FF00, 0xFF3B0066},
            {0xFFFFD166, 0xFFFF6B35}, {0xFF7C83FF, 0xFF020617}, {0xFFFF7A7A, 0xFFFFD166},
            {0xFFA7FFDF, 0xFF1FBF92}, {0xFFFFD700, 0xFF6D28D9}, {0xFFC7D2FE, 0xFF312E81},
            {0xFFFF8BD1, 0xFFFFF1F8}, {0xFFCBD5E1, 0xFF334155}, {0xFFFFFFFF, 0xFFFFF3B0},
            {0xFFFFB703, 0xFF9D0208}, {0xFF2DD4BF, 0xFF7C3AED}, {0xFF00C853, 0xFFB9FBC0},
            {0xFFFFC0CB, 0xFFB76E79}, {0xFFBFEFFF, 0xFF2F80ED}, {0xFFE5E7EB, 0xFF64748B},
            {0xFFFFF36D, 0xFFFF8A00}, {0xFFFF4FD8, 0xFF4DEEEA}, {0xFFB6FF00, 0xFF00B050},
            {0xFF00E5FF, 0xFF003B73}, {0xFFB388FF, 0xFF4C1D95}, {0xFFFF7A18, 0xFFFF1E56}
    };
    /**
     * Names keyed by player id, preferred over the rendered Component text by displayName; only
     * non-blank names are stored and a later call for the same id replaces the earlier one.
     */
    private static final Map<Integer, String> PLAYER_NAMES = new HashMap<>();
    /**
     * Width in font units reserved for each frame item in the layout; renderWorldItem also uses
     * half of it to centre the item model inside that slot.
     */
    private static final float FRAME_ITEM_WIDTH = 12.0F;
    /**
     * Gap between a bracket and its item and between an item and the name; layout puts four of
     * these gaps into the frame width.
     */
    private static final float FRAME_SPACING = 3.0F;
    /**
     * Icon width at icon scale 1; renderIconMarker multiplies it by the icon-scale preference for
     * side placement but uses it unscaled to centre the icon.
     */
    private static final float NAME_ICON_WIDTH = 16.0F;

    private NametagEffectRenderer() {
    }

    public static void rememberPlayerName(int playerId, String name) {
        // Null or blank names are ignored, so an existing entry is never overwritten with an
        // unusable value.
        if (name != null && !name.isBlank()) PLAYER_NAMES.put(playerId, name);
    }

    /**
     * Returns true when this class drew the nametag itself and false when it drew nothing. A false
     * result happens when there is no level, the name or offset is null, or the player has no
     * style, no modifiers, no music text and no static customization preference.
     */
    public static boolean render(
            int playerId,
            Component originalName,
            Vec3 offset,
            int light,
            boolean showVanillaNameTag,
            PoseStack poseStack,
            SubmitNodeCollector collector,
            CameraRenderState cameraState
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || originalName == null || offset == null) return false;

        long gameTime = minecraft.level.getGameTime();
        // The style is the first nametag-style cosmetic in enum order, so with several active the
        // earliest declared one wins.
        EmoteType emoteNametag = activeType(playerId, gameTime);
        Modifiers modifiers = activeModifiers(playerId, gameTime);
        // With no style, a name that has only static preferences or music goes through the simpler
        // whole-string path. A name that has modifiers uses NAMETAG_MOD_WAVE as its base type,
        // which colour maps to plain white and the wave helpers give default speed, spacing and
        // height.
        if (emoteNametag == null) {
            if (!modifiers.any()) {
                String musicText = musicLine(playerId);
                if (musicText.isEmpty() && !hasStaticCustomization()) return false;
                renderStaticNameWithMusic(displayName(playerId, originalName), musicText, offset, light, poseStack, collector, cameraState);
                return true;
            }
            emoteNametag = EmoteType.NAMETAG_MOD_WAVE;
        }

        String musicText = musicLine(playerId);
        // The music line is drawn after the name in its own pose, so it is unaffected by
        // per-letter transforms.
        renderAnimatedName(displayName(playerId, originalName), emoteNametag, modifiers, offset, light, showVanillaNameTag, poseStack, collector, cameraState, musicText);
        renderMusicLine(musicText, offset, light, poseStack, collector, cameraState);
        return true;
    }

    /**
     * GUI counterpart of render, for drawing a name at startX/nameY with a 2D pose; it returns
     * false, leaving the caller to draw normally, unless a style or modifier is active, and it
     * ignores frames, icons, fade and music.
     */
    public static boolean renderGuiName(GuiGraphicsExtractor graphics, Font font, String name, int playerId, int startX, int nameY, int vanillaColor) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || name == null || name.isEmpty()) return false;

        long gameTime = minecraft.level.getGameTime();
        EmoteType emoteNametag = activeType(playerId, gameTime);
        Modifiers modifiers = activeModifiers(playerId, gameTime);
        if (emoteNametag == null) {
            if (!modifiers.any()) return false;
            emoteNametag = EmoteType.NAMETAG_MOD_WAVE;
        }

        float time = renderTime(minecraft);
        // Letters are split by code point, not char, so a character outside the Basic Multilingual
        // Plane stays one glyph and is never cut into two surrogate halves.
        int[] codepoints = name.codePoints().toArray();
        int visibleCount = visibleLetters(modifiers, time, codepoints.length);
        int x = startX;
        for (int i = 0; i < codepoints.length; i++) {
            String letter = new String(Character.toChars(codepoints[i]));
            int letterWidth = font.width(letter);
            // Letters hidden by the typewriter modifier still advance x, so visible letters keep
            // their final positions while the name is revealed.
            if (i >= visibleCount) {
                x += letterWidth;
                continue;
            }
            GlyphTransform glyph = glyphTransform(emoteNametag, modifiers, time, i);
            int color = color(emoteNametag, time, i, codepoints.length);
            // The style colour always has alpha 0xFF, so its top byte is replaced by the glyph
            // alpha set by blink or sparkle.
            color = (glyph.alpha() << 24) | (color & 0x00FFFFFF);
            graphics.pose().pushMatrix();
            // The pose origin is moved to the letter's horizontal centre, and the letter is drawn
            // at minus half its width, so rotation and scaling pivot about the centre instead of
            // the left edge.
            graphics.pose().translate(x + letterWidth / 2.0F + glyph.x(), nameY + glyph.y());
            if (glyph.rotation() != 0.0F) graphics.pose().rotate(glyph.rotation());
            graphics.pose().scale(glyph.scaleX(), glyph.scaleY());
            // Outline draws four dark copies shifted one unit left, right, up and down before the
            // coloured letter, which then covers their middle and leaves a rim.
            if (emoteNametag == EmoteType.NAMETAG_OUTLINE) {
                graphics.text(font, letter, -letterWidth / 2 - 1, 0, 0xFF05070C);
                graphics.text(font, letter, -letterWidth / 2 + 1, 0, 0xFF05070C);
                graphics.text(font, letter, -letterWidth / 2, -1, 0xFF05070C);
                graphics.text(font, letter, -letterWidth / 2, 1, 0xFF05070C);
            }
            // When the caller passes a non-transparent colour whose RGB is not pure white, its
            // alpha byte replaces the glyph alpha while the effect RGB is kept; for example
            // vanillaColor 0x80FF5555 turns a 0xFF2DFF6A letter into 0x802DFF6A.
            if ((vanillaColor >>> 24) != 0 && (vanillaColor & 0x00FFFFFF) != 0x00FFFFFF) {
                color = (color & 0x00FFFFFF) | (vanillaColor & 0xFF000000);
            }
            // Shadow copy one unit down-right at fixed translucent black, drawn before the main
            // letter so the letter sits on top.
            graphics.text(font, letter, -letterWidth / 2 + 1, 1, 0xAA000000);
            graphics.text(font, letter, -letterWidth / 2, 0, color);
            // Glitch adds two translucent copies, pink up-left and cyan down-right, over the
            // letter.
            if (glyph.glitch()) {
                graphics.text(font, letter, -letterWidth / 2 - 1, -1, 0xAAFF3B7F);
                graphics.text(font, letter, -letterWidth / 2 + 1, 1, 0xAA4BE4FF);
            }
            graphics.pose().popMatrix();
            x += letterWidth;
        }
        return true;
    }

    private static String displayName(int playerId, Component originalName) {
        String trackedName = PLAYER_NAMES.get(playerId);
        // A blank stored name falls back to the Component's plain string.
        return trackedName != null && !trackedName.isBlank() ? trackedName : originalName.getString();
    }

    private static String musicLine(int playerId) {
        return TreeMusicManager.nametagText(playerId);
    }

    private static boolean active(int playerId, EmoteType type, long gameTime) {
        return ClientEmoteState.getCosmetic(playerId, type, gameTime) != null;
    }

    /**
     * Walks every EmoteType in declaration order and returns the first that is both a
     * nametag-style cosmetic and currently active, or null when none is.
     */
    private static EmoteType activeType(int playerId, long gameTime) {
        for (EmoteType type : EmoteType.values()) {
            if (!ClientEmoteState.isNametagStyleCosmetic(type)) continue;
            if (ClientEmoteState.getCosmetic(playerId, type, gameTime) != null) return type;
        }
        return null;
    }

    /**
     * Builds one flag per modifier group, each true if any of its listed cosmetics is active; some
     * cosmetics feed several groups, such as POPCORN setting pulse, bounce, jitter and softPop,
     * and the argument order must match the Modifiers record's component order.
     */
    public static Modifiers activeModifiers(int playerId, long gameTime) {
        return new Modifiers(
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_WAVE, EmoteType.NAMETAG_MOD_WAVE_FAST, EmoteType.NAMETAG_MOD_WAVE_SLOW, EmoteType.NAMETAG_MOD_SMOOTH_WAVE, EmoteType.NAMETAG_MOD_SNAKE, EmoteType.NAMETAG_MOD_CASCADE),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_PULSE, EmoteType.NAMETAG_MOD_HEARTBEAT, EmoteType.NAMETAG_MOD_SQUISH, EmoteType.NAMETAG_MOD_STRETCH, EmoteType.NAMETAG_MOD_ELASTIC, EmoteType.NAMETAG_MOD_POPCORN),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_BOUNCE, EmoteType.NAMETAG_MOD_RISE_FALL, EmoteType.NAMETAG_MOD_RAIN, EmoteType.NAMETAG_MOD_POPCORN),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_SHAKE, EmoteType.NAMETAG_MOD_TREMOR, EmoteType.NAMETAG_MOD_GLITCH_HEAVY),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_SWAY, EmoteType.NAMETAG_MOD_TILT, EmoteType.NAMETAG_MOD_WOBBLE, EmoteType.NAMETAG_MOD_ORBIT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_FLOAT, EmoteType.NAMETAG_MOD_HOVER, EmoteType.NAMETAG_MOD_ORBIT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_SPIN, EmoteType.NAMETAG_MOD_ROTATE_LETTERS),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_GLITCH, EmoteType.NAMETAG_MOD_GLITCH_HEAVY, EmoteType.NAMETAG_MOD_CHROMA_SHIFT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_TYPEWRITER, EmoteType.NAMETAG_MOD_REVEAL),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_BLINK, EmoteType.NAMETAG_MOD_FLICKER, EmoteType.NAMETAG_MOD_VANISH),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_JITTER, EmoteType.NAMETAG_MOD_TREMOR, EmoteType.NAMETAG_MOD_POPCORN),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_ZIGZAG, EmoteType.NAMETAG_MOD_SNAKE, EmoteType.NAMETAG_MOD_SLIDE_LEFT, EmoteType.NAMETAG_MOD_SLIDE_RIGHT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_FLIPPING, EmoteType.NAMETAG_MOD_FLIP_X, EmoteType.NAMETAG_MOD_FLIP_Y),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_SPARKLE, EmoteType.NAMETAG_MOD_SPARKLE_BURST, EmoteType.NAMETAG_MOD_SPOTLIGHT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_RIPPLE, EmoteType.NAMETAG_MOD_ACCORDION, EmoteType.NAMETAG_MOD_CASCADE),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_ASCEND, EmoteType.NAMETAG_MOD_RAIN),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_DESCEND, EmoteType.NAMETAG_MOD_RISE_FALL),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_PIXEL_SWAP, EmoteType.NAMETAG_MOD_CHROMA_SHIFT, EmoteType.NAMETAG_MOD_GLITCH_HEAVY),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_SOFT_POP, EmoteType.NAMETAG_MOD_SQUISH, EmoteType.NAMETAG_MOD_POPCORN),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_BREATH, EmoteType.NAMETAG_MOD_HOVER, EmoteType.NAMETAG_MOD_ELASTIC),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_STEP, EmoteType.NAMETAG_MOD_SLIDE_LEFT, EmoteType.NAMETAG_MOD_SLIDE_RIGHT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_DRIFT, EmoteType.NAMETAG_MOD_SMOOTH_WAVE, EmoteType.NAMETAG_MOD_TILT),
                activeAny(playerId, gameTime, EmoteType.NAMETAG_MOD_FOCUS, EmoteType.NAMETAG_MOD_SPOTLIGHT)
        );
    }

    /**
     * Short-circuits on the first active type, so an empty list gives false.
     */
    private static boolean activeAny(int playerId, long gameTime, EmoteType... types) {
        for (EmoteType type : types) {
            if (active(playerId, type, gameTime)) return true;
        }
        return false;
    }

    private static void renderAnimatedName(String originalName, EmoteType emoteNametag, Modifiers modifiers, Vec3 offset, int light, boolean showVanillaNameTag, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState, String musicText) {
        // An empty name draws nothing, not even the frame or the icon.
        if (originalName.isEmpty()) return;
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        float time = renderTime(minecraft);
        int[] codepoints = originalName.codePoints().toArray();
        NametagLayout layout = layout(font, originalName);
        float x = layout.nameX();
        int visibleCount = visibleLetters(modifiers, time, codepoints.length);
        // Fade is chosen once per name from the length of offset, so all letters and the frame
        // share one alpha.
        int alpha = distanceFadeAlpha(offset.length());

        poseStack.pushPose();
        // The name sits half a block above offset. The camera orientation turns the text to face
        // the viewer, and the negative Y scale flips the font's downward Y axis so text is upright
        // in world space.
        poseStack.translate(offset.x, offset.y + 0.5D, offset.z);
        poseStack.mulPose(cameraState.orientation);
        float nameScale = EmoteSelectPreferences.nametagScale();
        // 0.025 world units per font unit, times the scale preference; renderIconMarker and
        // renderMusicLine use 0.018 and must convert measurements taken here.
        poseStack.scale(0.025F * nameScale, -0.025F * nameScale, 0.025F * nameScale);
        renderFrameParts(font, poseStack, collector, light, alpha, layout);

        for (int i = 0; i < codepoints.length; i++) {
            String letter = new String(Character.toChars(codepoints[i]));
            // Widths are floored at 1 so a zero-width glyph still moves x forward and keeps a
            // non-zero centring offset.
            float letterWidth = Math.max(1.0F, font.width(letter));
            if (i >= visibleCount) {
                x += letterWidth;
                continue;
            }
            GlyphTransform glyph = glyphTransform(emoteNametag, modifiers, time, i);
            int color = color(emoteNametag, time, i, codepoints.length);
            // Glyph alpha and fade alpha are multiplied and rescaled to 0..255 before the shift;
            // for example blink alpha 145 with fade 60 gives 145*60/255 = 34.
            color = (glyph.alpha() * alpha / 255 << 24) | (color & 0x00FFFFFF);
            // No style colour: it would override the colours of the outline, neon and glitch layers
            FormattedCharSequence perCharLine = FormattedCharSequence.forward(letter, Style.EMPTY);
            poseStack.pushPose();
            poseStack.translate(x + letterWidth / 2.0F + glyph.x(), glyph.y(), 0.0F);
            // Rotation is in radians about the view axis, applied after the move to the letter
            // centre so each letter spins in place.
            if (glyph.rotation() != 0.0F) poseStack.mulPose(new Quaternionf().rotationZ(glyph.rotation()));
            poseStack.scale(glyph.scaleX(), glyph.scaleY(), 1.0F);

            if (emoteNametag == EmoteType.NAMETAG_OUTLINE) {
                collector.submitText(poseStack, -letterWidth / 2.0F - 1.0F, 0.0F, perCharLine, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F + 1.0F, 0.0F, perCharLine, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F, -1.0F, perCharLine, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F, 1.0F, perCharLine, false, Font.DisplayMode.NORMAL, light, 0xFF05070C, 0, 0);
            }
            collector.submitText(poseStack, -letterWidth / 2.0F, 0.0F, perCharLine, true, Font.DisplayMode.NORMAL, light, color, 0, 0);
            // Neon adds a faint white SEE_THROUGH copy, only when the caller says the vanilla tag
            // would be shown.
            if (showVanillaNameTag && emoteNametag == EmoteType.NAMETAG_NEON) {
                collector.submitText(poseStack, -letterWidth / 2.0F, 0.0F, perCharLine, false, Font.DisplayMode.SEE_THROUGH, light, 0x55FFFFFF, 0, 0);
            }
            if (glyph.glitch()) {
                collector.submitText(poseStack, -letterWidth / 2.0F - 1.0F, -1.0F, perCharLine, false, Font.DisplayMode.NORMAL, light, 0xAAFF3B7F, 0, 0);
                collector.submitText(poseStack, -letterWidth / 2.0F + 1.0F, 1.0F, perCharLine, false, Font.DisplayMode.NORMAL, light, 0xAA4BE4FF, 0, 0);
            }
            poseStack.popPose();
            x += letterWidth;
        }
        // The icon is drawn after this pose is popped because it builds its own transform at a
        // different height and scale.
        poseStack.popPose();
        renderIconMarker(originalName, offset, light, poseStack, collector, cameraState, alpha);
    }

    /**
     * Draws the name as one unanimated white string with frame, icon, fade and music; used when
     * there are no style cosmetics, so per-letter work is skipped.
     */
    private static void renderStaticNameWithMusic(String originalName, String musicText, Vec3 offset, int light, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (originalName.isEmpty()) return;
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        poseStack.pushPose();
        int alpha = distanceFadeAlpha(offset.length());
        poseStack.translate(offset.x, offset.y + 0.5D, offset.z);
        poseStack.mulPose(cameraState.orientation);
        float nameScale = EmoteSelectPreferences.nametagScale();
        poseStack.scale(0.025F * nameScale, -0.025F * nameScale, 0.025F * nameScale);
        NametagLayout layout = layout(font, originalName);
        renderFrameParts(font, poseStack, collector, light, alpha, layout);
        FormattedCharSequence line = FormattedCharSequence.forward(originalName, Style.EMPTY.withColor(0xFFFFFF));
        // The name colour is white with only its alpha taken from the distance fade.
        collector.submitText(poseStack, layout.nameX(), 0.0F, line, true, Font.DisplayMode.NORMAL, light, (alpha << 24) | 0x00FFFFFF, 0, 0);
        poseStack.popPose();
        renderIconMarker(originalName, offset, light, poseStack, collector, cameraState, alpha);
        renderMusicLine(musicText, offset, light, poseStack, collector, cameraState);
    }

    private static void renderMusicLine(String musicText, Vec3 offset, int light, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (musicText == null || musicText.isBlank()) return;
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        // Text is cut to at most 120 font units wide so long track names stay compact above the
        // head.
        String clipped = font.plainSubstrByWidth(musicText, 120);
        poseStack.pushPose();
        // The line sits at 0.78 above offset, or 0.14 higher when an icon is placed above the name
        // at 0.74, so the two do not overlap.
        poseStack.translate(offset.x, offset.y + 0.78D + (hasAboveIcon() ? 0.14D : 0.0D), offset.z);
        poseStack.mulPose(cameraState.orientation);
        float nameScale = EmoteSelectPreferences.nametagScale();
        poseStack.scale(0.018F * nameScale, -0.018F * nameScale, 0.018F * nameScale);
        FormattedCharSequence line = FormattedCharSequence.forward(clipped, Style.EMPTY.withColor(0xFFD166));
        // Centred by subtracting half the clipped width, drawn in a fixed gold ARGB colour.
        collector.submitText(poseStack, -font.width(clipped) / 2.0F, 0.0F, line, true, Font.DisplayMode.NORMAL, light, 0xFFFFD166, 0, 0);
        poseStack.popPose();
    }

    /**
     * Computes x positions in font units, centred on 0, for brackets, frame items and name. With
     * no frame the name is simply centred. With a frame, for example brackets 4 wide and a name 40
     * wide, frameWidth = 4+4+24+12 = 44 and total = 84. Positions are then left bracket -42, left
     * item -35, name -20, right item 23 and right bracket 38.
     */
    private static NametagLayout layout(Font font, String name) {
        NametagCustomization.Frame frame = NametagCustomization.frame(EmoteSelectPreferences.nametagFrame());
        float nameWidth = font.width(name);
        if (frame == null) return new NametagLayout(-nameWidth / 2.0F, 0.0F, 0.0F, 0.0F, 0.0F, nameWidth, false);
        // Brackets, two items and the spacing on both sides of each item.
        float frameWidth = font.width("[") + font.width("]") + FRAME_ITEM_WIDTH * 2.0F + FRAME_SPACING * 4.0F;
        float totalWidth = frameWidth + nameWidth;
        float leftBracketX = -totalWidth / 2.0F;
        float leftItemX = leftBracketX + font.width("[") + FRAME_SPACING;
        float nameX = leftItemX + FRAME_ITEM_WIDTH + FRAME_SPACING;
        float rightItemX = nameX + nameWidth + FRAME_SPACING;
        float rightBracketX = rightItemX + FRAME_ITEM_WIDTH + FRAME_SPACING;
        return new NametagLayout(nameX, leftBracketX, leftItemX, rightItemX, rightBracketX, totalWidth, true);
    }

    private static void renderFrameParts(Font font, PoseStack poseStack, SubmitNodeCollector collector, int light, int alpha, NametagLayout layout) {
        // The frame is resolved again here to get its item stack; either check failing draws no
        // brackets or items.
        if (!layout.hasFrame()) return;
        NametagCustomization.Frame frame = NametagCustomization.frame(EmoteSelectPreferences.nametagFrame());
        if (frame == null) return;
        FormattedCharSequence open = FormattedCharSequence.forward("[", Style.EMPTY.withColor(0xFFFFFF));
        FormattedCharSequence close = FormattedCharSequence.forward("]", Style.EMPTY.withColor(0xFFFFFF));
        int color = (alpha << 24) | 0x00FFFFFF;
        collector.submitText(poseStack, layout.leftBracketX(), 0.0F, open, true, Font.DisplayMode.NORMAL, light, color, 0, 0);
        collector.submitText(poseStack, layout.rightBracketX(), 0.0F, close, true, Font.DisplayMode.NORMAL, light, color, 0, 0);
        // Items are drawn 2 units above the text baseline so the models line up with the letters
        // beside them.
        renderWorldItem(frame.stack(), poseStack, collector, layout.leftItemX(), -2.0F, light);
        renderWorldItem(frame.stack(), poseStack, collector, layout.rightItemX(), -2.0F, light);
    }

    private static void renderWorldItem(ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, float x, float y, int light) {
        renderWorldItem(stack, poseStack, collector, x, y, light, 1.0F);
    }

    private static void renderWorldItem(ItemStack stack, PoseStack poseStack, SubmitNodeCollector collector, float x, float y, int light, float scale) {
        Minecraft minecraft = Minecraft.getInstance();
        // An empty stack draws nothing, and so does the absence of a local player, because the
        // model resolver is updated against that player.
        if (stack.isEmpty() || minecraft.player == null) return;
        ItemStackRenderState state = new ItemStackRenderState();
        // A fresh render state is built per call and filled for the GUI display context, so
        // world-space frame items use their flat inventory look.
        minecraft.getItemModelResolver().updateForLiving(state, stack, ItemDisplayContext.GUI, minecraft.player);
        poseStack.pushPose();
        // Moves to the centre of the FRAME_ITEM_WIDTH slot and down 8 units. The 10x scale with
        // negative Y turns the model into text-space units and flips it back upright under the
        // already flipped name pose.
        poseStack.translate(x + FRAME_ITEM_WIDTH / 2.0F, y + 8.0F, 0.0F);
        poseStack.scale(10.0F * scale, -10.0F * scale, 10.0F * scale);
        state.submit(poseStack, collector, light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        poseStack.popPose();
    }

    private static boolean hasAboveIcon() {
        // True only when an icon is configured and its position preference is exactly "ABOVE".
        return NametagCustomization.icon(EmoteSelectPreferences.nametagIcon()) != null && "ABOVE".equals(EmoteSelectPreferences.nametagIconPosition());
    }

    private static boolean hasStaticCustomization() {
        // Any configured icon or frame, a scale more than 0.01 away from 1, or distance fade being
        // enabled makes an otherwise plain name go through custom rendering.
        return NametagCustomization.icon(EmoteSelectPreferences.nametagIcon()) != null
                || NametagCustomization.frame(EmoteSelectPreferences.nametagFrame()) != null
                || Math.abs(EmoteSelectPreferences.nametagScale() - 1.0F) > 0.01F
                || EmoteSelectPreferences.nametagDistanceFade();
    }

    private static void renderIconMarker(String originalName, Vec3 offset, int light, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState, int alpha) {
        NametagCustomization.Icon icon = NametagCustomization.icon(EmoteSelectPreferences.nametagIcon());
        if (icon == null) return;
        String position = EmoteSelectPreferences.nametagIconPosition();
        Minecraft minecraft = Minecraft.getInstance();
        Font font = minecraft.font;
        NametagLayout layout = layout(font, originalName);
        // Only the LEFT placement uses this scaled width, to keep the icon's right edge a fixed
        // gap from the name.
        float iconWidth = NAME_ICON_WIDTH * EmoteSelectPreferences.nametagIconScale();

        // ABOVE lifts the icon to 0.74, clear of the name at 0.50; every other position keeps it
        // level with the name.
        double y = "ABOVE".equals(position) ? 0.74D : 0.50D;

        float x = switch (position) {
            // The name is measured at its scale (0.025), the icon drawn at 0.018
            case "LEFT" -> (-layout.totalWidth() / 2.0F) * (0.025F / 0.018F) - iconWidth - 5.0F;
            // Mirrors LEFT: 5 units right of the name's right edge, with no icon-width term since
            // the icon extends rightward from x.
            case "RIGHT" -> (layout.totalWidth() / 2.0F) * (0.025F / 0.018F) + 5.0F;
            // ABOVE and any unrecognised position centre the icon using its unscaled width.
            default -> -NAME_ICON_WIDTH / 2.0F;
        };
        poseStack.pushPose();
        poseStack.translate(offset.x, offset.y + y, offset.z);
        poseStack.mulPose(cameraState.orientation);
        float nameScale = EmoteSelectPreferences.nametagScale();
        // The icon pose uses 0.018 units per step, like the music line; the name-scale preference
        // applies here too, so the width conversion above holds at any name scale.
        poseStack.scale(0.018F * nameScale, -0.018F * nameScale, 0.018F * nameScale);
        renderWorldItem(icon.stack(), poseStack, collector, x, -2.0F, light, EmoteSelectPreferences.nametagIconScale());
        poseStack.popPose();
    }

    /**
     * Returns full opacity when fade is off or within 18 units and 60 at 48 or more; between them
     * alpha falls linearly, for example distance 33 gives lerp(0.5, 60, 255) = 157.5, cast to 157.
     */
    private static int distanceFadeAlpha(double distance) {
        if (!EmoteSelectPreferences.nametagDistanceFade()) return 255;
        if (distance <= 18.0D) return 255;
        if (distance >= 48.0D) return 60;
        return Mth.clamp((int) Mth.lerp((48.0D - distance) / 30.0D, 60.0D, 255.0D), 60, 255);
    }

    public static float renderTime(Minecraft minecraft) {
        // Counts 50 ms steps from System.nanoTime, which is 20 per second, and ignores the
        // Minecraft argument. The value is a whole number, so animations advance in steps, and the
        // modulo wraps it after 50,000 seconds to keep it below 2^24, where every integer is exact
        // as a float.
        return ((System.nanoTime() / 50_000_000L) % 1_000_000L);
    }

    public static int visibleLetters(Modifiers modifiers, float time, int length) {
        if (!modifiers.typewriter()) return length;
        // The typewriter shows 0.45 more letters per step, cycling over length + 9 so a fully
        // shown name holds for about 20 steps before restarting, and at least one letter is always
        // shown. For example, a 6-letter name at time 5 shows (int) 2.25 = 2 letters, and at time
        // 30 it shows min(6, 13) = 6.
        return Math.min(length, Math.max(1, (int) ((time * 0.45F) % (length + 9))));
    }

    /**
     * Starts from identity and sums every active modifier's effect, so offsets from different
     * modifiers stack and can cancel; ascend and descend together give no vertical motion.
     */
    public static GlyphTransform glyphTransform(EmoteType type, Modifiers modifiers, float time, int i) {
        float y = 0.0F;
        float x = 0.0F;
        float scaleX = 1.0F;
        float scaleY = 1.0F;
        float rotation = 0.0F;
        int alpha = 255;
        boolean glitch = false;

        // Vertical offsets are in font units before the pose's negative Y scale, so a negative
        // value here moves the letter upward on screen.
        if (modifiers.wave()) y += wave(type, time, i);
        if (modifiers.bounce()) y += Math.abs(Mth.sin(time * 0.36F + i * 0.72F)) * -3.4F;
        if (modifiers.floaty()) y += Mth.sin(time * 0.12F) * 1.35F;
        if (modifiers.zigzag()) y += ((i % 2 == 0) ? -2.4F : 2.4F);
        if (modifiers.ripple()) y += Mth.sin(time * 0.42F + i * 1.25F) * 2.1F;
        // Sawtooth: the integer phase runs 0..7 and rises 0.35 per step, lifting the letter up to
        // 2.45 units before snapping back; i * 2 staggers neighbouring letters.
        if (modifiers.ascend()) y += -Math.floorMod((int) (time * 0.55F + i * 2), 8) * 0.35F;
        if (modifiers.descend()) y += Math.floorMod((int) (time * 0.55F + i * 2), 8) * 0.35F;
        if (modifiers.step()) y += (i % 2 == 0 ? -1.5F : 1.5F);

        if (modifiers.shake()) x += Mth.sin(time * 0.95F + i * 2.10F) * 2.5F;
        if (modifiers.sway()) x += Mth.sin(time * 0.20F + i * 0.42F) * 2.4F;
        if (modifiers.drift()) x += Mth.sin(time * 0.08F + i * 0.35F) * 2.0F;
        // Pixel swap pushes a letter 3 units sideways on steps where its staggered phase is a
        // multiple of 4, alternating direction by letter parity.
        if (modifiers.pixelSwap() && (((int) (time * 0.35F) + i) % 4 == 0)) x += (i % 2 == 0 ? 3.0F : -3.0F);
        // Jitter fires for 3 of every 11 steps per letter, offset by i * 7 so letters twitch at
        // different times.
        if (modifiers.jitter() && (((int) time + i * 7) % 11 < 3)) {
            x += i % 2 == 0 ? 2.0F : -2.0F;
            y += i % 3 == 0 ? 1.8F : -1.8F;
        }

        // A negative X scale from flipScale mirrors the letter horizontally about its centre.
        if (modifiers.flip()) scaleX *= flipScale(time, i);
        if (modifiers.pulse()) scaleY *= scale(type, time, i);
        if (modifiers.softPop()) {
            float pop = 0.9F + 0.18F * (Mth.sin(time * 0.32F + i * 0.60F) * 0.5F + 0.5F);
            scaleY *= pop;
        }
        if (modifiers.breath()) {
            float breath = 0.94F + 0.08F * (Mth.sin(time * 0.16F) * 0.5F + 0.5F);
            scaleX *= breath;
            scaleY *= breath;
        }
        // Spin replaces rather than adds to rotation, so it must come before focus, which adds a
        // small sway on top.
        if (modifiers.spin()) rotation = time * 0.12F + i * 0.18F;
        if (modifiers.focus()) rotation += Mth.sin(time * 0.12F + i * 0.20F) * 0.08F;
        // Blink keeps alpha between 145 and 255 so letters dim but never disappear.
        if (modifiers.blink()) alpha = 145 + (int) (110.0F * (Mth.sin(time * 0.34F + i * 0.34F) * 0.5F + 0.5F));
        // Sparkle forces full alpha and a 1.18 enlargement on its trigger steps, overriding the
        // blink alpha set just above.
        if (modifiers.sparkle() && (((int) (time * 0.70F) + i * 3) % 9 == 0)) {
            alpha = 255;
            scaleX *= 1.18F;
            scaleY *= 1.18F;
        }
        // Glitch layers are enabled for 4 of every 14 steps per letter, offset by i * 5.
        if (modifiers.glitch() && (((int) time + i * 5) % 14 < 4)) glitch = true;
        return new GlyphTransform(x, y, scaleX, scaleY, rotation, alpha, glitch);
    }

    public static float wave(EmoteType type, float time, int i) {
        // Sine wave whose speed, letter spacing and height come from the style; with the defaults
        // at time 10 and i = 2, sin(2.2 + 1.44) ≈ -0.48, times 1.6 gives about -0.77.
        return Mth.sin(time * speed(type) + i * spacing(type)) * waveHeight(type);
    }

    private static float speed(EmoteType type) {
        return switch (type) {
            case NAMETAG_MATRIX, NAMETAG_FIRESTORM -> 0.36F;
            case NAMETAG_PULSE, NAMETAG_SHADOW -> 0.18F;
            case NAMETAG_OCEAN, NAMETAG_ICE -> 0.14F;
            default -> 0.22F;
        };
    }

    private static float spacing(EmoteType type) {
        return switch (type) {
            case NAMETAG_MATRIX -> 0.35F;
            case NAMETAG_CANDY -> 1.25F;
            case NAMETAG_GALAXY -> 0.95F;
            default -> 0.72F;
        };
    }

    private static float waveHeight(EmoteType type) {
        return switch (type) {
            case NAMETAG_MATRIX -> 2.8F;
            case NAMETAG_FIRESTORM -> 2.5F;
            case NAMETAG_PULSE -> 0.8F;
            case NAMETAG_SHADOW -> 0.35F;
            case NAMETAG_OCEAN -> 1.9F;
            case NAMETAG_GOLD_WAVE -> 2.2F;
            default -> 1.6F;
        };
    }

    public static float scale(EmoteType type, float time, int i) {
        // Sine phase remapped from -1..1 to 0..1, so each style's scale spans from its base to
        // base plus its range, for example 0.9 to 1.18 by default.
        float phase = Mth.sin(time * 0.28F + i * 0.9F) * 0.5F + 0.5F;
        return switch (type) {
            case NAMETAG_MATRIX -> 0.9F + phase * 0.35F;
            case NAMETAG_FIRESTORM -> 0.88F + phase * 0.36F;
            case NAMETAG_PULSE -> 0.82F + phase * 0.42F;
            case NAMETAG_SHADOW -> 0.95F + phase * 0.08F;
            case NAMETAG_GOLD_WAVE -> 0.95F + phase * 0.18F;
            case NAMETAG_NEON -> 1.0F + phase * 0.12F;
            default -> 0.9F + phase * 0.28F;
        };
    }

    private static float flipScale(float time, int i) {
        float phase = Mth.sin(time * 0.18F + i * 0.55F);
        // Mirrors only while the sine is below -0.35, so a letter spends less time flipped than
        // upright.
        return phase < -0.35F ? -1.0F : 1.0F;
    }

    public static int color(EmoteType type, float time, int i, int length) {
        // Styles named with the NAMETAG_COLOR_ prefix go to generatedColor, so they need no case
        // in the switch below.
        if (type.name().startsWith("NAMETAG_COLOR_")) {
            return generatedColor(type, time, i, length);
        }
        return switch (type) {
            // Matrix paints every third letter white and blends the rest between two greens.
            case NAMETAG_MATRIX -> i % 3 == 0 ? 0xFFFFFFFF : gradient(0xFF2DFF6A, 0xFF0A8F2D, shimmer(time * 1.8F, i, length));
            case NAMETAG_FIRESTORM -> gradient(0xFFFFFF77, 0xFFFF4B00, shimmer(time * 1.7F, i, length));
            case NAMETAG_PULSE -> Mth.hsvToArgb(0.58F, 0.55F, 0.80F + 0.20F * (Mth.sin(time * 0.25F + i) * 0.5F + 0.5F), 0xFF);
            case NAMETAG_SHADOW -> gradient(0xFF9AA7FF, 0xFF353A60, shimmer(time * 0.45F, i, length));
            case NAMETAG_OCEAN -> gradient(0xFF73FBD3, 0xFF3A7BFF, shimmer(time * 0.55F, i, length));
            case NAMETAG_ICE -> gradient(0xFFFFFFFF, 0xFF7DDCFF, shimmer(time * 0.70F, i, length));
            case NAMETAG_CANDY -> gradient(0xFFFF7BD8, 0xFF72F1FF, ((shimmer(time * 1.6F, i, length)) + (i % 2) * 0.35F) % 1.0F);
            case NAMETAG_GALAXY -> galaxyColor(time, i, length);
            case NAMETAG_GOLD_WAVE -> gradient(0xFFFFFF88, 0xFFFF9A2F, shimmer(time * 1.25F, i, length));
            case NAMETAG_NEON -> Mth.hsvToArgb((0.50F + time * 0.018F + i * 0.12F) % 1.0F, 0.72F, 1.0F, 0xFF);
            case NAMETAG_CRYSTAL -> gradient(0xFFB7F7FF, 0xFFE9D5FF, shimmer(time, i, length));
            case NAMETAG_LAVA -> gradient(0xFFFFE066, 0xFFFF2F00, shimmer(time * 1.4F, i, length));
            case NAMETAG_TOXIC -> gradient(0xFFE4FF00, 0xFF21FF7A, shimmer(time * 1.9F, i, length));
            case NAMETAG_SHIMMER -> gradient(0xFFFFFFFF, 0xFFFFF0A6, shimmer(time * 2.1F, i, length));
            case NAMETAG_CHROMATIC -> Mth.hsvToArgb((time * 0.028F + i * 0.33F) % 1.0F, 0.82F, 1.0F, 0xFF);
            case NAMETAG_OUTLINE -> gradient(0xFFFFFFFF, 0xFFBDEBFF, shimmer(time * 1.3F, i, length));
            case NAMETAG_AURORA -> gradient(0xFF7EF8B4, 0xFF7A75FF, shimmer(time * 0.7F, i, length));
            case NAMETAG_COPPER -> gradient(0xFFFF8A3D, 0xFF35C99A, shimmer(time * 0.55F, i, length));
            case NAMETAG_REDSTONE -> gradient(0xFFFF2222, 0xFF5C0000, shimmer(time * 2.0F, i, length));
            case NAMETAG_SLIME -> gradient(0xFFB8FF4D, 0xFF39D353, shimmer(time * 1.1F, i, length));
            case NAMETAG_PRISMARINE -> gradient(0xFF79FFE1, 0xFF4379FF, shimmer(time * 0.9F, i, length));
            case NAMETAG_ENDER -> gradient(0xFFB24DFF, 0xFF19072F, shimmer(time * 1.3F, i, length));
            case NAMETAG_SUNSET -> gradient(0xFFFFD166, 0xFFFF4F7B, shimmer(time, i, length));
            case NAMETAG_FROSTFIRE -> gradient(0xFF7DEBFF, 0xFFFF7A29, shimmer(time * 1.6F, i, length));
            case NAMETAG_HONEY -> gradient(0xFFFFE08A, 0xFFFFA000, shimmer(time * 0.6F, i, length));
            case NAMETAG_SCULK -> gradient(0xFF1AD1FF, 0xFF07111D, shimmer(time * 1.7F, i, length));
            // Modifier-only cosmetics, including NAMETAG_MOD_WAVE used as the fallback base type,
            // draw plain white so only their motion shows.
            case NAMETAG_MOD_WAVE, NAMETAG_MOD_PULSE, NAMETAG_FLIPPING,
                    NAMETAG_MOD_BOUNCE, NAMETAG_MOD_SHAKE, NAMETAG_MOD_SWAY,
                    NAMETAG_MOD_FLOAT, NAMETAG_MOD_SPIN, NAMETAG_MOD_GLITCH,
                    NAMETAG_MOD_TYPEWRITER, NAMETAG_MOD_BLINK,
                    NAMETAG_MOD_JITTER, NAMETAG_MOD_ZIGZAG,
                    NAMETAG_MOD_SPARKLE, NAMETAG_MOD_RIPPLE,
                    NAMETAG_MOD_ASCEND, NAMETAG_MOD_DESCEND,
                    NAMETAG_MOD_PIXEL_SWAP, NAMETAG_MOD_SOFT_POP,
                    NAMETAG_MOD_BREATH, NAMETAG_MOD_STEP,
                    NAMETAG_MOD_DRIFT, NAMETAG_MOD_FOCUS -> 0xFFFFFFFF;
            default -> {
                // Default is a rainbow: hue is spread evenly along the name by i / length and
                // drifts slowly with time, and length is floored at 1 to avoid dividing by zero.
                float hue = ((time * 0.015F + (float) i / Math.max(1, length)) % 1.0F);
                yield Mth.hsvToArgb(hue, 0.95F, 1.0F, 0xFF);
            }
        };
    }

    private static int generatedColor(EmoteType type, float time, int i, int length) {
        if (type == EmoteType.NAMETAG_COLOR_EMERALD_DREAM) {
            // Emerald Dream mixes in a pale highlight whenever a faster, offset shimmer goes above
            // 0.93; otherwise it blends across three greens.
            float sparkle = shimmer(time * 2.2F, i * 2 + 1, length);
            if (sparkle > 0.93F) return 0xFFD9FFE8;
            return triGradient(0xFF063D22, 0xFF19E875, 0xFFB9FFD5, shimmer(time * 1.15F, i, length));
        }
        // The enum ordinal is wrapped onto the palette table, so styles whose ordinals differ by a
        // multiple of the table length share a palette.
        int paletteIndex = Math.floorMod(type.ordinal(), EXTRA_COLOR_PALETTES.length);
        int[] palette = EXTRA_COLOR_PALETTES[paletteIndex];
        // Each palette index runs slightly faster, and (index % 5) * 0.07 shifts its phase, so
        // neighbouring palettes do not pulse in step.
        float phase = shimmer(time * (0.65F + paletteIndex * 0.035F), i, length);
        phase = (phase + (paletteIndex % 5) * 0.07F) % 1.0F;
        return gradient(palette[0], palette[1], phase);
    }

    private static int galaxyColor(float time, int i, int length) {
        // Stars are a separate fast shimmer; when it goes above 0.95 the letter is shown
        // near-white instead of the three-colour blend.
        float star = shimmer(time * 2.4F, i * 3 + 7, length);
        if (star > 0.95F) return 0xFFEAF2FF;
        float phase = (shimmer(time * 0.62F, i, length) + i * 0.035F) % 1.0F;
        return triGradient(0xFF151044, 0xFF4F5DFF, 0xFFFF4FD8, phase);
    }

    private static float shimmer(float time, int i, int length) {
        // Returns a position in [0, 1): a sine term in 0..1 plus the letter's fraction along the
        // name, wrapped. For example, sine term 0.8 for letter 2 of 4 gives (0.8 + 0.5) % 1 = 0.3.
        return ((Mth.sin(time * 0.18F + i * 0.55F) * 0.5F + 0.5F) + (float) i / Math.max(1, length)) % 1.0F;
    }

    /**
     * Blends RGB channel by channel and always sets alpha to 0xFF, ignoring the inputs' alpha;
     * callers replace the top byte when they need translucency.
     */
    private static int gradient(int a, int b, float t) {
        int ar = (a >> 16) & 255;
        int ag = (a >> 8) & 255;
        int ab = a & 255;
        int br = (b >> 16) & 255;
        int bg = (b >> 8) & 255;
        int bb = b & 255;
        int r = (int) Mth.lerp(t, ar, br);
        int g = (int) Mth.lerp(t, ag, bg);
        int bl = (int) Mth.lerp(t, ab, bb);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    private static int triGradient(int a, int b, int c, float t) {
        // Clamps t, then uses the first half of the range for a to b and the second half for b to
        // c, each rescaled to 0..1.
        t = Mth.clamp(t, 0.0F, 1.0F);
        if (t < 0.5F) return gradient(a, b, t * 2.0F);
        return gradient(b, c, (t - 0.5F) * 2.0F);
    }

    /**
     * One flag per group of nametag modifier cosmetics, filled by activeModifiers and read by
     * glyphTransform and visibleLetters.
     */
    public record Modifiers(
            boolean wave,
            boolean pulse,
            boolean bounce,
            boolean shake,
            boolean sway,
            boolean floaty,
            boolean spin,
            boolean glitch,
            boolean typewriter,
            boolean blink,
            boolean jitter,
            boolean zigzag,
            boolean flip,
            boolean sparkle,
            boolean ripple,
            boolean ascend,
            boolean descend,
            boolean pixelSwap,
            boolean softPop,
            boolean breath,
            boolean step,
            boolean drift,
            boolean focus
    ) {
        /**
         * True if any flag is set; the render methods use it to decide whether a player with no
         * style cosmetic still gets animated letters.
         */
        private boolean any() {
            return wave || pulse || bounce || shake || sway || floaty || spin || glitch
                    || typewriter || blink || jitter || zigzag || flip || sparkle
                    || ripple || ascend || descend || pixelSwap || softPop || breath
                    || step || drift || focus;
        }
    }

    /**
     * Per-letter drawing parameters: offsets in font units, axis scales, rotation in radians,
     * alpha 0..255, and whether the glitch layers are drawn.
     */
    public record GlyphTransform(float x, float y, float scaleX, float scaleY, float rotation, int alpha, boolean glitch) {
    }

    /**
     * X positions in font units relative to the nametag centre, plus the total width used to place
     * side icons; when hasFrame is false only nameX and totalWidth are set.
     */
    private record NametagLayout(float nameX, float leftBracketX, float leftItemX, float rightItemX, float rightBracketX, float totalWidth, boolean hasFrame) {
    }
}
