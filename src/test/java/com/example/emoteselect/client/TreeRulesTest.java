/*
 * Unit checks of TreeArea bounds and overlap, of Style and Animation lookup by name with
 * fallbacks, and of TreeMusicManager duration text. The helper area() builds an area from x and z
 * bounds, with every other field fixed.
 */
package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rules the tree areas and tree music rest on. */
class TreeRulesTest {
    @Test
    void areasHoldTheirBlocksHalfOpenAndOverlapOnlyWhenTheyShareOne() {
        // maxX and maxZ are exclusive, so area(0, 11, 0, 11) holds blocks 0..10 and x 11 lies
        // outside.
        TreeArea area = area(0, 11, 0, 11); // corners 0,0 and 10,10
        assertTrue(area.contains(0, 0));
        assertFalse(area.contains(11, 5));

        // Both areas hold block 10,10, so they overlap, while an area starting at x 11 only
        // touches the edge.
        assertTrue(area.overlaps(area(10, 20, 10, 20)));
        assertFalse(area.overlaps(area(11, 20, 0, 11)));
    }

    @Test
    void stylesAndAnimationsReadBackByNameAndFallBackWhenUnknown() {
        assertEquals(TreeArea.Style.CINEMATIC, TreeArea.Style.byName("CINEMATIC"));
        assertEquals(TreeArea.Animation.ZOOM, TreeArea.Animation.byName("ZOOM"));
        // A null or unknown name falls back to TREE for style and FADE for animation.
        assertEquals(TreeArea.Style.TREE, TreeArea.Style.byName(null));
        assertEquals(TreeArea.Animation.FADE, TreeArea.Animation.byName("spin"));
    }

    @Test
    void durationsShowAsMinutesAndPaddedSeconds() {
        assertEquals("0:00", TreeMusicManager.durationText(-5));
        // 59.5 seconds shows as 1:00, not 0:59, and negative input gives 0:00.
        assertEquals("1:00", TreeMusicManager.durationText(59.5F));
    }

    private static TreeArea area(int minX, int maxX, int minZ, int maxZ) {
        // The id joins the four bounds, so area(0, 11, 0, 11) gets "id011011".
        return new TreeArea("id" + minX + maxX + minZ + maxZ, "world:test", "minecraft:overworld", "Area", minX, maxX, minZ, maxZ,
                "", "", -1, -1, TreeArea.Style.TREE, TreeArea.Animation.FADE, "", false, "", "", -1, -1);
    }
}
