// Stand-in for Minecraft's map colours: a base colour shaded by brightness.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x7FB238);
    public static final MapColor STONE = new MapColor(0x707070);

    /**
     * Only three levels here; Minecraft also has LOWEST, with modifier 135.
     */
    public enum Brightness {
        LOW(180),
        NORMAL(220),
        HIGH(255);

        private final int modifier;

        Brightness(int modifier) {
            this.modifier = modifier;
        }
    }

    public int calculateARGBColor(Brightness brightness) {
        int red = (this.col >> 16 & 0xFF) * brightness.modifier / 255;
        int green = (this.col >> 8 & 0xFF) * brightness.modifier / 255;
        int blue = (this.col & 0xFF) * brightness.modifier / 255;
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }
}
