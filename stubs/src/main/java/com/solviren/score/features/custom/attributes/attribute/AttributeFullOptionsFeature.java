// Stand-in for the maker's library SCore (AttributeFullOptionsFeature): only what ExecutableItems calls.
package com.solviren.score.features.custom.attributes.attribute;

import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.FeatureSettingsSCore;
import com.solviren.score.features.FeatureWithId;
import com.solviren.score.features.types.DoubleFeature;
import com.solviren.score.features.types.EnumValueFeature;
import com.solviren.score.features.types.UUIDFeature;
import com.solviren.score.features.types.UncoloredStringFeature;
import com.solviren.score.utils.emums.AttributeSlot;
import com.solviren.score.utils.placeholders.StringPlaceholder;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class AttributeFullOptionsFeature extends FeatureWithId<AttributeFullOptionsFeature> {

    private final EnumValueFeature<Attribute> attribute;
    private final EnumValueFeature<AttributeModifier.Operation> operation;
    private final DoubleFeature amount;
    private final EnumValueFeature<AttributeSlot> slot;
    private final UncoloredStringFeature attributeName;
    private final UUIDFeature uuid;

    public AttributeFullOptionsFeature(FeatureParentInterface parent, String id) {
        super(parent, id, FeatureSettingsSCore.attribute);
        this.attribute = new EnumValueFeature<>(this, Optional.empty(), FeatureSettingsSCore.attribute, Attribute.class);
        this.operation = new EnumValueFeature<>(this, Optional.of(AttributeModifier.Operation.ADD_NUMBER), FeatureSettingsSCore.operation, AttributeModifier.Operation.class);
        this.amount = new DoubleFeature(this, Optional.of(1.0), FeatureSettingsSCore.amount);
        this.slot = new EnumValueFeature<>(this, Optional.of(AttributeSlot.ALL_SLOTS), FeatureSettingsSCore.slot, AttributeSlot.class);
        this.attributeName = new UncoloredStringFeature(this, Optional.of("attribute"), FeatureSettingsSCore.attributeName, false);
        this.uuid = new UUIDFeature(this, UUID.randomUUID(), FeatureSettingsSCore.uuid);
    }

    public EnumValueFeature<Attribute> getAttribute() {
        return attribute;
    }

    public EnumValueFeature<AttributeModifier.Operation> getOperation() {
        return operation;
    }

    public DoubleFeature getAmount() {
        return amount;
    }

    public EnumValueFeature<AttributeSlot> getSlot() {
        return slot;
    }

    public UncoloredStringFeature getAttributeName() {
        return attributeName;
    }

    public UUIDFeature getUuid() {
        return uuid;
    }

    @Override
    public List<FeatureInterface> getFeatures() {
        return new ArrayList<>(Arrays.asList(attribute, operation, amount, slot, attributeName, uuid));
    }

    @Override
    protected AttributeFullOptionsFeature newInstance(FeatureParentInterface newParent) {
        return new AttributeFullOptionsFeature(newParent, getId());
    }

    public AttributeModifier getAttributeModifier(UUID ownerUUID, StringPlaceholder sp) {
        EquipmentSlot equipmentSlot = null;
        if (slot.getValue().isPresent() && slot.getValue().get() != AttributeSlot.ALL_SLOTS) {
            for (EquipmentSlot s : EquipmentSlot.values()) {
                if (s.name().equals(slot.getValue().get().name())) equipmentSlot = s;
            }
        }
        UUID id = uuid.getValue() == null ? UUID.randomUUID() : uuid.getValue();
        return new AttributeModifier(id, attributeName.getValue().orElse("attribute"), amount.getValue().orElse(0.0), operation.getValue().orElse(AttributeModifier.Operation.ADD_NUMBER), equipmentSlot);
    }
}
