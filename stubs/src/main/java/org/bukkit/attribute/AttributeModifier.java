// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeModifier): an amount applied to an attribute in a slot.
package org.bukkit.attribute;

import java.util.Objects;
import java.util.UUID;
import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {

    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlot slot;

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        // A null uuid, name or operation throws NullPointerException here, unlike Bukkit, whose
        // checks throw IllegalArgumentException with these messages.
        this.uuid = Objects.requireNonNull(uuid, "UUID cannot be null");
        this.name = Objects.requireNonNull(name, "Name cannot be null");
        this.amount = amount;
        this.operation = Objects.requireNonNull(operation, "Operation cannot be null");
        this.slot = slot;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public Operation getOperation() {
        return operation;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AttributeModifier)) {
            return false;
        }
        AttributeModifier mod = (AttributeModifier) other;
        return uuid.equals(mod.uuid) && name.equals(mod.name) && amount == mod.amount
                && operation == mod.operation && slot == mod.slot;
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, name, amount, operation, slot);
    }

    @Override
    public String toString() {
        return "AttributeModifier{uuid=" + uuid + ", name=" + name + ", operation=" + operation.name()
                + ", amount=" + amount + ", slot=" + (slot != null ? slot.name() : "") + "}";
    }

    public enum Operation {
        ADD_NUMBER,
        ADD_SCALAR,
        MULTIPLY_SCALAR_1
    }
}
