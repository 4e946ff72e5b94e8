// Stand-in for the maker's library SCore (UsePerDayFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.usage.useperday;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.ColoredStringFeature;
import com.solviren.score.features.types.IntegerFeature;
import com.solviren.score.utils.placeholders.StringPlaceholder;
import com.solviren.score.utils.strings.StringConverter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class UsePerDayFeature extends FeatureWithSubFeatures<UsePerDayFeature> {

    private final String key;
    private final IntegerFeature maxUsePerDay;
    private final ColoredStringFeature messageIfMaxReached;

    public UsePerDayFeature(FeatureParentInterface parent, String key) {
        super(parent, FeatureSettingsSCore.usePerDayFeatures);
        this.key = key;
        this.maxUsePerDay = new IntegerFeature(this, Optional.of(-1), FeatureSettingsSCore.maxUsePerDay);
        this.messageIfMaxReached = new ColoredStringFeature(this, Optional.empty(), FeatureSettingsSCore.messageIfMaxReached);
    }

    public IntegerFeature getMaxUsePerDay() {
        return maxUsePerDay;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(maxUsePerDay, messageIfMaxReached));
    }

    @Override
    protected UsePerDayFeature newInstance(FeatureParentInterface newParent) {
        return new UsePerDayFeature(newParent, key);
    }

    private static final Map<String, Map<UUID, Integer>> USES = new HashMap<>();
    private static LocalDate day = LocalDate.now();

    private static Map<UUID, Integer> uses(String key) {
        if (!LocalDate.now().equals(day)) {
            USES.clear();
            day = LocalDate.now();
        }
        return USES.computeIfAbsent(key, k -> new HashMap<>());
    }

    public int getUsage(Player player) {
        return uses(key).getOrDefault(player.getUniqueId(), 0);
    }

    public boolean verify(Player player, Event event, StringPlaceholder sp) {
        int max = maxUsePerDay.getValue().orElse(-1);
        if (max < 0) return true;
        if (getUsage(player) < max) return true;
        if (messageIfMaxReached.getValue().isPresent()) player.sendMessage(StringConverter.coloredString(messageIfMaxReached.getValue().get()));
        return false;
    }

    public void incrementUsage(Player player) {
        if (maxUsePerDay.getValue().orElse(-1) < 0) return;
        uses(key).merge(player.getUniqueId(), 1, Integer::sum);
    }

    @Override
    public String toString() {
        return String.valueOf(maxUsePerDay.getValue().orElse(-1));
    }
}
