// Stand-in for the maker's library SCore (MyFurnitureFeatures): only what ExecutableItems calls.
package com.solviren.score.features.custom.mf;

import com.solviren.score.features.FeatureForItem;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithSubFeatures;
import com.solviren.score.features.types.BooleanFeature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class MyFurnitureFeatures extends FeatureWithSubFeatures<MyFurnitureFeatures> implements FeatureForItem {

    private final BooleanFeature enable;
    private final MyFurnitureIDFeature myFurnitureID;

    public MyFurnitureFeatures(FeatureParentInterface parent) {
        super(parent, FeatureSettingsSCore.myFurnitureFeatures);
        this.enable = new BooleanFeature(this, false, FeatureSettingsSCore.enable);
        this.myFurnitureID = new MyFurnitureIDFeature(this, Optional.empty(), FeatureSettingsSCore.myFurnitureID);
    }

    public BooleanFeature getEnable() {
        return enable;
    }

    public MyFurnitureIDFeature getMyFurnitureID() {
        return myFurnitureID;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(enable, myFurnitureID));
    }

    @Override
    protected MyFurnitureFeatures newInstance(FeatureParentInterface newParent) {
        return new MyFurnitureFeatures(newParent);
    }
}
