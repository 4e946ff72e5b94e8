// Stand-in for the Bukkit API (org.bukkit.inventory.meta.BannerMeta): item meta of banners.
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {

    void setBaseColor(DyeColor color);

    void setPatterns(List<Pattern> patterns);
}
