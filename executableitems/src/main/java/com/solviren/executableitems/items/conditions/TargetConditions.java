package com.solviren.executableitems.items.conditions;

import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringCalculation;

import org.bukkit.entity.Player;

/**
 * Conditions on the player targeted by the activator. The message of the first failing condition
 * goes to the player who uses the item.
 */
public class TargetConditions {

    private SendMessage sm = new SendMessage();

    private String ifTargetHealth = "";
    private String ifTargetHealthMsg = "";
    private String ifTargetFoodLevel = "";
    private String ifTargetFoodLevelMsg = "";
    private String ifTargetEXP = "";
    private String ifTargetEXPMsg = "";
    private String ifTargetLevel = "";
    private String ifTargetLevelMsg = "";

    public boolean verifConditions(Player target, Player p) {
        if (hasIfTargetHealth() && !StringCalculation.calculation(ifTargetHealth, target.getHealth())) return fail(p, ifTargetHealthMsg);
        if (hasIfTargetFoodLevel() && !StringCalculation.calculation(ifTargetFoodLevel, target.getFoodLevel())) return fail(p, ifTargetFoodLevelMsg);
        if (hasIfTargetEXP() && !StringCalculation.calculation(ifTargetEXP, target.getTotalExperience())) return fail(p, ifTargetEXPMsg);
        if (hasIfTargetLevel() && !StringCalculation.calculation(ifTargetLevel, target.getLevel())) return fail(p, ifTargetLevelMsg);
        return true;
    }

    private boolean fail(Player p, String msg) {
        sm.sendMessage(p, msg);
        return false;
    }

    public SendMessage getSm() {
        return sm;
    }

    public boolean hasIfTargetHealth() {
        return !ifTargetHealth.isEmpty();
    }

    public String getIfTargetHealth() {
        return ifTargetHealth;
    }

    public void setIfTargetHealth(String ifTargetHealth) {
        this.ifTargetHealth = ifTargetHealth;
    }

    public void setIfTargetHealthMsg(String ifTargetHealthMsg) {
        this.ifTargetHealthMsg = ifTargetHealthMsg;
    }

    public boolean hasIfTargetFoodLevel() {
        return !ifTargetFoodLevel.isEmpty();
    }

    public String getIfTargetFoodLevel() {
        return ifTargetFoodLevel;
    }

    public void setIfTargetFoodLevel(String ifTargetFoodLevel) {
        this.ifTargetFoodLevel = ifTargetFoodLevel;
    }

    public void setIfTargetFoodLevelMsg(String ifTargetFoodLevelMsg) {
        this.ifTargetFoodLevelMsg = ifTargetFoodLevelMsg;
    }

    public boolean hasIfTargetEXP() {
        return !ifTargetEXP.isEmpty();
    }

    public String getIfTargetEXP() {
        return ifTargetEXP;
    }

    public void setIfTargetEXP(String ifTargetEXP) {
        this.ifTargetEXP = ifTargetEXP;
    }

    public void setIfTargetEXPMsg(String ifTargetEXPMsg) {
        this.ifTargetEXPMsg = ifTargetEXPMsg;
    }

    public boolean hasIfTargetLevel() {
        return !ifTargetLevel.isEmpty();
    }

    public String getIfTargetLevel() {
        return ifTargetLevel;
    }

    public void setIfTargetLevel(String ifTargetLevel) {
        this.ifTargetLevel = ifTargetLevel;
    }

    public void setIfTargetLevelMsg(String ifTargetLevelMsg) {
        this.ifTargetLevelMsg = ifTargetLevelMsg;
    }
}
