/*
 * Holds placeholder values in the inherited extra-placeholders map, keyed by the literal
 * placeholder text such as "%player%". Each setter writes one key through put. setEntity and
 * setTarget also keep their value in a field so it can be read back.
 */
package com.solviren.executableitems.util;

/**
 * The older version's placeholders, given as plain strings (%player%, %player_uuid%, %slot%,
 * %block%, %entity%, %entity_uuid%, %launcher%, %target%, %target_uuid%). The item, activator,
 * usage and blockface ones come from the maker's library.
 */
public class StringPlaceholder extends com.solviren.score.utils.placeholders.StringPlaceholder {

    /**
     * Both start empty, and a null passed to their setters is kept as "", so getEntity and
     * getTarget never return null.
     */
    private String entity = "";
    private String target = "";

    private void put(String placeholder, String value) {
        // A null value is stored as "", so each key written always maps to a non-null string.
        getExtraPlaceholders().put(placeholder, value == null ? "" : value);
    }

    public void setPlayer(String player) {
        put("%player%", player);
    }

    public void setPlayerUUID(String playerUUID) {
        put("%player_uuid%", playerUUID);
    }

    public void setSlot(String slot) {
        put("%slot%", slot);
    }

    public void setBlock(String block) {
        put("%block%", block);
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity == null ? "" : entity;
        // The raw argument is passed on, and put maps null to "" in the same way, so the field and
        // the map entry hold the same value.
        put("%entity%", entity);
    }

    public void setEntityUUID(String entityUUID) {
        put("%entity_uuid%", entityUUID);
    }

    public void setLauncher(String launcher) {
        put("%launcher%", launcher);
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target == null ? "" : target;
        put("%target%", target);
    }

    public void setTargetUUID(String targetUUID) {
        put("%target_uuid%", targetUUID);
    }
}
