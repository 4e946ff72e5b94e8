package com.solviren.executableitems.items;

import org.bukkit.attribute.Attribute;

/**
 * An attribute of an item of the older versions, named by its id in the item's file.
 */
public class SAttribute extends com.solviren.score.sobject.attributes.SAttribute {

    /**
     * Only passes both values on to the parent constructor.
     */
    public SAttribute(Attribute attribute, String id) {
        super(attribute, id);
    }
}
