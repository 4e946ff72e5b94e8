// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.attributes.SAttribute): only what ExecutableItems calls.
package com.solviren.score.sobject.attributes;

import java.util.Objects;
import org.bukkit.attribute.Attribute;

public class SAttribute {

    private final Attribute attribute;
    private final String id;

    public SAttribute(Attribute attribute, String id) {
        this.attribute = attribute;
        this.id = id;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SAttribute)) return false;
        SAttribute other = (SAttribute) o;
        return Objects.equals(id, other.id) && Objects.equals(attribute, other.attribute);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, attribute);
    }
}
