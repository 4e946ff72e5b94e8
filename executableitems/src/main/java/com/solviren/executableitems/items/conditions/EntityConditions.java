package com.solviren.executableitems.items.conditions;

import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringCalculation;
import com.solviren.score.utils.strings.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Ageable;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * Conditions on the entity targeted by the activator. The message of the first failing condition
 * goes to the player who uses the item.
 */
public class EntityConditions {

    private SendMessage sm = new SendMessage();

    private boolean ifGlowing = false;
    private String ifGlowingMsg = "";
    private boolean ifInvulnerable = false;
    private String ifInvulnerableMsg = "";
    private boolean ifAdult = false;
    private String ifAdultMsg = "";
    private boolean ifBaby = false;
    private String ifBabyMsg = "";
    private boolean ifPowered = false;
    private String ifPoweredMsg = "";
    private List<String> ifName = new ArrayList<>();
    private String ifNameMsg = "";
    private List<EntityType> ifNotEntityType = new ArrayList<>();
    private String ifNotEntityTypeMsg = "";
    private String ifEntityHealth = "";
    private String ifEntityHealthMsg = "";

    public boolean verifConditions(Entity e, Player p) {
        if (hasIfGlowing() && !e.isGlowing()) return fail(p, ifGlowingMsg);
        if (hasIfInvulnerable() && !e.isInvulnerable()) return fail(p, ifInvulnerableMsg);
        if (hasIfAdult() && !(e instanceof Ageable && ((Ageable) e).isAdult())) return fail(p, ifAdultMsg);
        if (hasIfBaby() && !(e instanceof Ageable && !((Ageable) e).isAdult())) return fail(p, ifBabyMsg);
        if (hasIfPowered() && !(e instanceof Creeper && ((Creeper) e).isPowered())) return fail(p, ifPoweredMsg);
        if (hasIfName()) {
            // The custom name when the entity has one, else its default name
            String name = e.getCustomName() != null ? e.getCustomName() : e.getName();
            boolean valid = false;
            for (String s : ifName) {
                if (StringConverter.coloredString(s).equals(name)) {
                    valid = true;
                    break;
                }
            }
            if (!valid) return fail(p, ifNameMsg);
        }
        if (hasIfNotEntityType() && ifNotEntityType.contains(e.getType())) return fail(p, ifNotEntityTypeMsg);
        if (hasIfEntityHealth()) {
            if (!(e instanceof LivingEntity) || !StringCalculation.calculation(ifEntityHealth, ((LivingEntity) e).getHealth()))
                return fail(p, ifEntityHealthMsg);
        }
        return true;
    }

    private boolean fail(Player p, String msg) {
        sm.sendMessage(p, msg);
        return false;
    }

    public SendMessage getSm() {
        return sm;
    }

    public boolean hasIfGlowing() {
        return ifGlowing;
    }

    public void setIfGlowing(boolean ifGlowing) {
        this.ifGlowing = ifGlowing;
    }

    public void setIfGlowingMsg(String ifGlowingMsg) {
        this.ifGlowingMsg = ifGlowingMsg;
    }

    public boolean hasIfInvulnerable() {
        return ifInvulnerable;
    }

    public void setIfInvulnerable(boolean ifInvulnerable) {
        this.ifInvulnerable = ifInvulnerable;
    }

    public void setIfInvulnerableMsg(String ifInvulnerableMsg) {
        this.ifInvulnerableMsg = ifInvulnerableMsg;
    }

    public boolean hasIfAdult() {
        return ifAdult;
    }

    public void setIfAdult(boolean ifAdult) {
        this.ifAdult = ifAdult;
    }

    public void setIfAdultMsg(String ifAdultMsg) {
        this.ifAdultMsg = ifAdultMsg;
    }

    public boolean hasIfBaby() {
        return ifBaby;
    }

    public void setIfBaby(boolean ifBaby) {
        this.ifBaby = ifBaby;
    }

    public void setIfBabyMsg(String ifBabyMsg) {
        this.ifBabyMsg = ifBabyMsg;
    }

    public boolean hasIfPowered() {
        return ifPowered;
    }

    public void setIfPowered(boolean ifPowered) {
        this.ifPowered = ifPowered;
    }

    public void setIfPoweredMsg(String ifPoweredMsg) {
        this.ifPoweredMsg = ifPoweredMsg;
    }

    public boolean hasIfName() {
        return !ifName.isEmpty();
    }

    public void setIfName(List<String> ifName) {
        this.ifName = ifName;
    }

    public void setIfNameMsg(String ifNameMsg) {
        this.ifNameMsg = ifNameMsg;
    }

    public boolean hasIfNotEntityType() {
        return !ifNotEntityType.isEmpty();
    }

    public void setIfNotEntityType(List<EntityType> ifNotEntityType) {
        this.ifNotEntityType = ifNotEntityType;
    }

    public void setIfNotEntityTypeMsg(String ifNotEntityTypeMsg) {
        this.ifNotEntityTypeMsg = ifNotEntityTypeMsg;
    }

    public boolean hasIfEntityHealth() {
        return !ifEntityHealth.isEmpty();
    }

    public void setIfEntityHealth(String ifEntityHealth) {
        this.ifEntityHealth = ifEntityHealth;
    }

    public void setIfEntityHealthMsg(String ifEntityHealthMsg) {
        this.ifEntityHealthMsg = ifEntityHealthMsg;
    }
}
