/*
 * Rewrites incoming death messages, and builds editor previews, by substituting placeholder tokens
 * in a template. rewrite acts only on translatable messages whose key maps to a known definition,
 * and fills the placeholders from the message's translation arguments. In every other case it
 * hands back the message unchanged. preview fills the same tokens with translated sample names
 * instead.
 */
package com.example.emoteselect.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.ItemStack;

public final class CustomDeathMessageFormatter {
    private CustomDeathMessageFormatter() {}

    /**
     * Returns the original message when the widget is disabled, when no definition exists, or when
     * any placeholder lacks an argument, so a partly filled template is never shown. With template
     * "%player% fell" and first argument rendering as "X", the result is "X fell".
     */
    public static Component rewrite(Component message) {
        if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.CUSTOM_DEATH_MESSAGE.id())) return message;
        if (!(message.getContents() instanceof TranslatableContents contents)) return message;

        CustomDeathMessageDefinition definition = CustomDeathMessages.byTranslationKey(contents.getKey());
        if (definition == null) return message;

        Map<String, String> values = values(contents.getArgs());
        String template = CustomDeathMessages.template(definition);
        for (String placeholder : definition.placeholders()) {
            if (!values.containsKey(placeholder)) return message;
            template = template.replace(placeholder, values.get(placeholder));
        }

        // The new literal keeps the original message's style and appends its siblings after the
        // rewritten text.
        MutableComponent replacement = Component.literal(template).withStyle(message.getStyle());
        for (Component sibling : message.getSiblings()) {
            replacement.append(sibling);
        }
        return replacement;
    }

    public static String preview(CustomDeathMessageDefinition definition, String template) {
        // A null or blank template falls back to the default, and any placeholder without a sample
        // value stays as its literal token.
        String value = template == null || template.isBlank() ? definition.defaultTemplate() : template;
        Map<String, String> sample = Map.of(
                "%player%", ClientTranslations.get("death_message.sample.player"),
                "%killer%", ClientTranslations.get("death_message.sample.killer"),
                "%item%", ClientTranslations.get("death_message.sample.item"));
        for (String placeholder : definition.placeholders()) {
            value = value.replace(placeholder, sample.getOrDefault(placeholder, placeholder));
        }
        return value;
    }

    /**
     * Maps arguments by position: index 0 to %player%, 1 to %killer% and 2 to %item%. Absent or
     * null arguments leave their key out, which makes rewrite keep the original message.
     */
    private static Map<String, String> values(Object[] args) {
        Map<String, String> result = new HashMap<>();
        put(result, "%player%", args, 0);
        put(result, "%killer%", args, 1);
        put(result, "%item%", args, 2);
        return result;
    }

    private static void put(Map<String, String> result, String placeholder, Object[] args, int index) {
        if (args == null || index >= args.length || args[index] == null) return;
        Object arg = args[index];
        // Components are flattened with getString, item stacks use their hover name, and anything
        // else goes through String.valueOf.
        if (arg instanceof Component component) result.put(placeholder, component.getString());
        else if (arg instanceof ItemStack stack) result.put(placeholder, stack.getHoverName().getString());
        else result.put(placeholder, String.valueOf(arg));
    }
}
