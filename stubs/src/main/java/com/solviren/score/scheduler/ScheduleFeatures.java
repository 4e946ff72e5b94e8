// Stand-in for the maker's library SCore (com.solviren.score.scheduler.ScheduleFeatures): only what ExecutableItems calls.
package com.solviren.score.scheduler;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsInterface;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.list.ListUncoloredStringFeature;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import org.bukkit.Material;

public class ScheduleFeatures extends FeatureWithSubFeatures<ScheduleFeatures> {

    private static final FeatureSettingsInterface SCHEDULE = new Settings("schedule", "Schedule", Material.CLOCK);
    private static final FeatureSettingsInterface SCHEDULES = new Settings("schedules", "Schedules", Material.PAPER);

    private final ListUncoloredStringFeature schedules;

    public ScheduleFeatures(FeatureParentInterface parent) {
        super(parent, SCHEDULE);
        this.schedules = new ListUncoloredStringFeature(this, new ArrayList<>(), SCHEDULES, Optional.empty());
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        List<FeatureInterface> features = new ArrayList<>();
        features.add(schedules);
        return features;
    }

    @Override
    protected ScheduleFeatures newInstance(FeatureParentInterface newParent) {
        return new ScheduleFeatures(newParent);
    }

    private static class Settings implements FeatureSettingsInterface {

        private final String name;
        private final String editorName;
        private final Material material;

        Settings(String name, String editorName, Material material) {
            this.name = name;
            this.editorName = editorName;
            this.material = material;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getEditorName() {
            return editorName;
        }

        @Override
        public String[] getEditorDescription() {
            return new String[]{"&7Times of the day when the custom trigger runs (HH:mm)"};
        }

        @Override
        public Material getEditorMaterial() {
            return material;
        }
    }
}
