// Stand-in for Minecraft's mutable component.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override
    public ComponentContents getContents() {
        return this.contents;
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    @Override
    public List<Component> getSiblings() {
        return this.siblings;
    }

    public MutableComponent withStyle(Style style) {
        // The given style replaces the current one outright, while Minecraft's withStyle merges it
        // over the existing style.
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
