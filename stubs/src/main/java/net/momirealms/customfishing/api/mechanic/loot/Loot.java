// Stand-in for CustomFishing (net.momirealms.customfishing.api.mechanic.loot.Loot): a loot of CustomFishing.
package net.momirealms.customfishing.api.mechanic.loot;

public interface Loot {

    String id();
}
