// Stand-in for CraftBukkit (org.bukkit.craftbukkit.inventory.CraftMetaLeatherArmor): item meta of dyeable leather items.
package org.bukkit.craftbukkit.inventory;

import java.util.Objects;
import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftLeatherArmorMeta extends CraftItemMeta implements LeatherArmorMeta {

    static final int DEFAULT_LEATHER_COLOR = 0xA06540;

    private Color color;

    @Override
    protected void copyFrom(CraftItemMeta other) {
        super.copyFrom(other);
        if (other instanceof CraftLeatherArmorMeta) {
            color = ((CraftLeatherArmorMeta) other).color;
        }
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && color == null;
    }

    @Override
    public Color getColor() {
        return color == null ? Color.fromRGB(DEFAULT_LEATHER_COLOR) : color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public CraftLeatherArmorMeta clone() {
        return (CraftLeatherArmorMeta) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        Color otherColor = obj instanceof CraftLeatherArmorMeta ? ((CraftLeatherArmorMeta) obj).color : null;
        return Objects.equals(color, otherColor);
    }

    @Override
    public String toString() {
        String base = super.toString();
        return color == null ? base : base.substring(0, base.length() - 1) + (base.endsWith("{}") ? "" : ", ") + "color=" + color + "}";
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Objects.hashCode(color);
    }
}
