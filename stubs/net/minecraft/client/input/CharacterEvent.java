// Stand-in for Minecraft's typed-character event.
package net.minecraft.client.input;

public record CharacterEvent(int codepoint, int modifiers) {
    public String codepointAsString() {
        return Character.toString(this.codepoint);
    }

    /** Section signs, DEL and control characters can't be typed into chat. */
    public boolean isAllowedChatCharacter() {
        return this.codepoint != 167 && this.codepoint >= 32 && this.codepoint != 127;
    }
}
