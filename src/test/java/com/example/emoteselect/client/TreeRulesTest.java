package com.example.emoteselect.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Rules the tree areas and tree music rest on. */
class TreeRulesTest {
    @Test
    void areasHoldTheirBlocksHalfOpenAndOverlapOnlyWhenTheyShareOne() {
        TreeArea area = area(0, 11, 0, 11); // corners 0,0 and 10,10
        assertTrue(area.contains(0, 0));
        assertTrue(area.contains(10.99, 10.99));
        assertFalse(area.contains(11, 5));
        assertFalse(area.contains(5, -0.01));

        assertTrue(area.overlaps(area(10, 20, 10, 20)));
        assertTrue(area.overlaps(area(2, 4, 2, 4)));
        assertTrue(area(-5, 20, -5, 20).overlaps(area));
        assertFalse(area.overlaps(area(11, 20, 0, 11)));
        assertFalse(area.overlaps(area(0, 11, -5, 0)));
    }

    @Test
    void stylesAndAnimationsReadBackByNameAndFallBackWhenUnknown() {
        for (TreeArea.Style style : TreeArea.Style.values()) {
            assertEquals(style, TreeArea.Style.byName(style.name()));
        }
        for (TreeArea.Animation animation : TreeArea.Animation.values()) {
            assertEquals(animation, TreeArea.Animation.byName(animation.name()));
        }
        assertEquals(TreeArea.Style.TREE, TreeArea.Style.byName(null));
        assertEquals(TreeArea.Style.TREE, TreeArea.Style.byName("bogus"));
        assertEquals(TreeArea.Animation.FADE, TreeArea.Animation.byName(""));
        assertEquals(TreeArea.Animation.FADE, TreeArea.Animation.byName("spin"));
    }

    @Test
    void durationsShowAsMinutesAndPaddedSeconds() {
        assertEquals("0:00", TreeMusicManager.durationText(0));
        assertEquals("0:00", TreeMusicManager.durationText(-5));
        assertEquals("0:59", TreeMusicManager.durationText(59.4F));
        assertEquals("1:00", TreeMusicManager.durationText(59.5F));
        assertEquals("2:58", TreeMusicManager.durationText(178));
        assertEquals("60:00", TreeMusicManager.durationText(3600));
    }

    private static TreeArea area(int minX, int maxX, int minZ, int maxZ) {
        return new TreeArea("id" + minX + maxX + minZ + maxZ, "world:test", "minecraft:overworld", "Area", minX, maxX, minZ, maxZ,
                "", "", -1, -1, TreeArea.Style.TREE, TreeArea.Animation.FADE, "", false, "", "", -1, -1);
    }
}
