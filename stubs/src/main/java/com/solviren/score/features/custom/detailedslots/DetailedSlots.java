// Stand-in for the maker's library SCore (DetailedSlots): only what ExecutableItems calls.
package com.solviren.score.features.custom.detailedslots;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.list.ListFeatureOfIntegers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailedSlots extends FeatureWithSubFeatures<DetailedSlots> {

    private final ListFeatureOfIntegers slotsList;

    public DetailedSlots(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.detailedSlots);
        this.slotsList = new ListFeatureOfIntegers(this, new ArrayList<>(Arrays.asList(-1, 40)), FeatureSettingsSCore.slots);
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(slotsList));
    }

    @Override
    protected DetailedSlots newInstance(FeatureParentInterface newParent) {
        return new DetailedSlots(newParent);
    }

    public List<Integer> getSlots() {
        return slotsList.getValue();
    }

    public boolean verifSlot(int slot, boolean mainHand) {
        List<Integer> list = slotsList.getValue();
        return list.contains(slot) || (mainHand && list.contains(-1));
    }
}
