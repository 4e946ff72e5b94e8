// Stand-in for the maker's library SCore (AttributesGroupFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.attributes.group;

import com.solviren.score.features.FeatureGroup;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.custom.attributes.attribute.AttributeFullOptionsFeature;
import com.solviren.score.features.types.BooleanFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttributesGroupFeature extends FeatureGroup<AttributeFullOptionsFeature, AttributesGroupFeature> {

    private final boolean notSaveIfEmpty;
    private final BooleanFeature keepDefaultAttributes;
    private final BooleanFeature ignoreKeepDefaultAttributesFeature;

    public AttributesGroupFeature(FeatureParentInterface parent, boolean notSaveIfEmpty) {
        super(parent, FeatureSettingsSCore.attributes);
        this.notSaveIfEmpty = notSaveIfEmpty;
        this.keepDefaultAttributes = new BooleanFeature(this, false, FeatureSettingsSCore.keepDefaultAttributes);
        this.ignoreKeepDefaultAttributesFeature = new BooleanFeature(this, true, FeatureSettingsSCore.ignoreKeepDefaultAttributes);
    }

    public Map<String, AttributeFullOptionsFeature> getAttributes() {
        return getChildren();
    }

    public BooleanFeature getKeepDefaultAttributes() {
        return keepDefaultAttributes;
    }

    public BooleanFeature getIgnoreKeepDefaultAttributesFeature() {
        return ignoreKeepDefaultAttributesFeature;
    }

    @Override
    protected List<FeatureInterface> getOtherFeatures() {
        List<FeatureInterface> list = new ArrayList<>();
        if (keepDefaultAttributes != null) list.add(keepDefaultAttributes);
        if (ignoreKeepDefaultAttributesFeature != null) list.add(ignoreKeepDefaultAttributesFeature);
        return list;
    }

    @Override
    protected AttributeFullOptionsFeature createChild(String id) {
        return new AttributeFullOptionsFeature(this, id);
    }

    @Override
    protected AttributesGroupFeature newInstance(FeatureParentInterface newParent) {
        return new AttributesGroupFeature(newParent, notSaveIfEmpty);
    }
}
