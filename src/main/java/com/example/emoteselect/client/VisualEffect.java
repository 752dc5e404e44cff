/*
 * Visual effect options; each label comes from the "visual.effect." translation key plus the
 * lower-case name.
 */
package com.example.emoteselect.client;

import java.util.Locale;

public enum VisualEffect {
    BETTER_FOG, LOW_FIRE, NO_FOG, NO_PUMPKIN_OVERLAY;

    public String label() {
        return ClientTranslations.get("visual.effect." + name().toLowerCase(Locale.ROOT));
    }
}
