package com.solviren.executableitems.items.conditions;

import com.solviren.executableitems.util.SendMessage;
import com.solviren.executableitems.util.StringCalculation;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Conditions on the world of the player: its weather and its time.
 */
public class WorldConditions {

    private SendMessage sm = new SendMessage();

    // CLEAR (or SUN), RAIN (or STORM), THUNDER
    private List<String> ifWeather = new ArrayList<>();
    private String ifWeatherMsg = "";
    // Ticks of the day, 0 to 24000
    private String ifWorldTime = "";
    private String ifWorldTimeMsg = "";

    /**
     * Checks weather first, then time. The first failing check sends its message and returns
     * false. A condition left unset always passes.
     */
    public boolean verifConditions(Player p) {
        World world = p.getWorld();
        if (hasIfWeather()) {
            // Thunder is read only while a storm is on, so a clear world never reports THUNDER.
            String weather = !world.hasStorm() ? "CLEAR" : world.isThundering() ? "THUNDER" : "RAIN";
            boolean valid = false;
            for (String s : ifWeather) {
                // Case is ignored, and SUN and STORM are aliases for CLEAR and RAIN.
                String w = s.toUpperCase();
                if (w.equals("SUN")) w = "CLEAR";
                else if (w.equals("STORM")) w = "RAIN";
                // A thunderstorm is also rain
                if (w.equals(weather) || (w.equals("RAIN") && weather.equals("THUNDER"))) {
                    valid = true;
                    break;
                }
            }
            if (!valid) return fail(p, ifWeatherMsg);
        }
        // The world's current time is passed to StringCalculation together with the ifWorldTime
        // expression.
        if (hasIfWorldTime() && !StringCalculation.calculation(ifWorldTime, world.getTime())) return fail(p, ifWorldTimeMsg);
        return true;
    }

    private boolean fail(Player p, String msg) {
        sm.sendMessage(p, msg);
        return false;
    }

    public SendMessage getSm() {
        return sm;
    }

    public boolean hasIfWeather() {
        return !ifWeather.isEmpty();
    }

    public void setIfWeather(List<String> ifWeather) {
        this.ifWeather = ifWeather;
    }

    public void setIfWeatherMsg(String ifWeatherMsg) {
        this.ifWeatherMsg = ifWeatherMsg;
    }

    public boolean hasIfWorldTime() {
        return !ifWorldTime.isEmpty();
    }

    public void setIfWorldTime(String ifWorldTime) {
        this.ifWorldTime = ifWorldTime;
    }

    public void setIfWorldTimeMsg(String ifWorldTimeMsg) {
        this.ifWorldTimeMsg = ifWorldTimeMsg;
    }
}
