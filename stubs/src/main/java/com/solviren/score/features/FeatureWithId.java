// Stand-in for the maker's library SCore (base of the features kept under an id inside a group): only what ExecutableItems calls.
package com.solviren.score.features;

public abstract class FeatureWithId<Y extends FeatureWithId<Y>> extends FeatureWithSubFeatures<Y> {

    private final String id;

    public FeatureWithId(FeatureParentInterface parent, String id, FeatureSettingsInterface settings) {
        super(parent, settings);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return id;
    }
}
