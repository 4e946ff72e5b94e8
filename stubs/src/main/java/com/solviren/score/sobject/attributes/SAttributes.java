// Stand-in for the maker's library SCore, older version (com.solviren.score.sobject.attributes.SAttributes): the attributes of an object with their modifiers.
package com.solviren.score.sobject.attributes;

import java.util.HashMap;
import org.bukkit.attribute.AttributeModifier;

public class SAttributes extends HashMap<SAttribute, AttributeModifier> {

    private static final long serialVersionUID = 1L;

    public SAttributes() {
        super();
    }
}
