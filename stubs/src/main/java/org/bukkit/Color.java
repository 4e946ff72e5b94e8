// Stand-in for the Bukkit API (org.bukkit.Color): an RGB colour with alpha.
package org.bukkit;

public final class Color {

    private final byte alpha;
    private final byte red;
    private final byte green;
    private final byte blue;

    private Color(int alpha, int red, int green, int blue) {
        check(alpha, "Alpha");
        check(red, "Red");
        check(green, "Green");
        check(blue, "Blue");
        this.alpha = (byte) alpha;
        this.red = (byte) red;
        this.green = (byte) green;
        this.blue = (byte) blue;
    }

    private static void check(int value, String name) {
        if (value < 0 || value > 255) {
            throw new IllegalArgumentException(name + " is not between 0-255: " + value);
        }
    }

    public static Color fromRGB(int red, int green, int blue) {
        return new Color(0xFF, red, green, blue);
    }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) {
            throw new IllegalArgumentException("Extraneous data in: " + rgb);
        }
        return fromRGB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public int getAlpha() {
        return alpha & 0xFF;
    }

    public int getRed() {
        return red & 0xFF;
    }

    public int getGreen() {
        return green & 0xFF;
    }

    public int getBlue() {
        return blue & 0xFF;
    }

    public int asRGB() {
        return getRed() << 16 | getGreen() << 8 | getBlue();
    }

    public int asARGB() {
        return getAlpha() << 24 | getRed() << 16 | getGreen() << 8 | getBlue();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) {
            return false;
        }
        return asARGB() == ((Color) o).asARGB();
    }

    @Override
    public int hashCode() {
        return asARGB() ^ Color.class.hashCode();
    }

    @Override
    public String toString() {
        return "Color:[argb0x" + Integer.toHexString(asARGB()).toUpperCase() + "]";
    }
}
