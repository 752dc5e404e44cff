// Stand-in for Minecraft's translatable contents: a lang key and its arguments, resolved through I18n.
package net.minecraft.network.chat.contents;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return this.key;
    }

    public Object[] getArgs() {
        return this.args;
    }

    @Override
    public String text() {
        // Arguments become plain strings here, while Minecraft's keeps component arguments with
        // their style.
        Object[] values = new Object[this.args.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = this.args[i] instanceof Component component ? component.getString() : String.valueOf(this.args[i]);
        }
        return I18n.get(this.key, values);
    }
}
