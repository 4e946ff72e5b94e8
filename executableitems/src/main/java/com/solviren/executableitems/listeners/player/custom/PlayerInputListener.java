/*
 * Converts each player-input event into per-key PRESS and RELEASE activations. The handler
 * remembers the last Input seen for each Player in lastInputs. It compares each new Input key by
 * key across left, right, forward, backward, jump, sneak and sprint. Each change, or every key on
 * a player's first event, goes through sendInputTrigger, which clones the shared EventInfo, sets
 * the detailed input and calls EventsManager.activeOption.
 */
package com.solviren.executableitems.listeners.player.custom;

import com.solviren.executableitems.executableitems.activators.Option;
import com.solviren.executableitems.listeners.EventsManager;
import com.solviren.score.sobject.sactivator.EventInfo;
import com.solviren.score.utils.emums.DetailedInput;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Input;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInputEvent;

public class PlayerInputListener implements Listener {

    /**
     * Set by every constructor call, so it holds the most recently built listener, not only one
     * made by getInstance.
     */
    private static PlayerInputListener instance;

    /**
     * Keyed by the Player object; a missing key is what marks a player's first input event.
     */
    public Map<Player, Input> lastInputs;

    public PlayerInputListener() {
        instance = this;
        lastInputs = new HashMap<>();
    }

    @EventHandler
    public void onPlayerInputEvent(PlayerInputEvent e) {

        EventInfo eInfo = new EventInfo(e);
        eInfo.setPlayer(Optional.of(e.getPlayer()));
        Input input = e.getInput();
        eInfo.setOption(Option.PLAYER_INPUT);

        // Only keys whose state differs from the stored input fire. A previous input of forward
        // and a new one of forward plus jump sends just JUMP_PRESS, and an unchanged input sends
        // nothing.
        if (lastInputs.containsKey(e.getPlayer())) {
            Input lastInput = lastInputs.get(e.getPlayer());
            if (input.isLeft() != lastInput.isLeft()) {
                if (input.isLeft()) {
                    sendInputTrigger(eInfo, DetailedInput.LEFT_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.LEFT_RELEASE);
                }
            }
            if (input.isRight() != lastInput.isRight()) {
                if (input.isRight()) {
                    sendInputTrigger(eInfo, DetailedInput.RIGHT_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.RIGHT_RELEASE);
                }
            }
            if (input.isForward() != lastInput.isForward()) {
                if (input.isForward()) {
                    sendInputTrigger(eInfo, DetailedInput.FORWARD_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.FORWARD_RELEASE);
                }
            }
            if (input.isBackward() != lastInput.isBackward()) {
                if (input.isBackward()) {
                    sendInputTrigger(eInfo, DetailedInput.BACKWARD_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.BACKWARD_RELEASE);
                }
            }
            if (input.isJump() != lastInput.isJump()) {
                if (input.isJump()) {
                    sendInputTrigger(eInfo, DetailedInput.JUMP_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.JUMP_RELEASE);
                }
            }
            if (input.isSneak() != lastInput.isSneak()) {
                if (input.isSneak()) {
                    sendInputTrigger(eInfo, DetailedInput.SNEAK_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.SNEAK_RELEASE);
                }
            }
            if (input.isSprint() != lastInput.isSprint()) {
                if (input.isSprint()) {
                    sendInputTrigger(eInfo, DetailedInput.SPRINT_PRESS);
                } else {
                    sendInputTrigger(eInfo, DetailedInput.SPRINT_RELEASE);
                }
            }
        }
        else {
            // With no earlier input, all seven keys report their current state. A first event
            // always sends exactly seven triggers, one per key, for example LEFT_RELEASE for a
            // left key that is not held.
            if (input.isLeft()) {
                sendInputTrigger(eInfo, DetailedInput.LEFT_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.LEFT_RELEASE);
            }
            if (input.isRight()) {
                sendInputTrigger(eInfo, DetailedInput.RIGHT_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.RIGHT_RELEASE);
            }
            if (input.isForward()) {
                sendInputTrigger(eInfo, DetailedInput.FORWARD_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.FORWARD_RELEASE);
            }
            if (input.isBackward()) {
                sendInputTrigger(eInfo, DetailedInput.BACKWARD_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.BACKWARD_RELEASE);
            }
            if (input.isJump()) {
                sendInputTrigger(eInfo, DetailedInput.JUMP_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.JUMP_RELEASE);
            }
            if (input.isSneak()) {
                sendInputTrigger(eInfo, DetailedInput.SNEAK_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.SNEAK_RELEASE);
            }
            if (input.isSprint()) {
                sendInputTrigger(eInfo, DetailedInput.SPRINT_PRESS);
            } else {
                sendInputTrigger(eInfo, DetailedInput.SPRINT_RELEASE);
            }
        }
        // Storing only after all comparisons means every trigger above runs while the map still
        // holds the previous input.
        lastInputs.put(e.getPlayer(), input);
    }

    public void sendInputTrigger(EventInfo eventInfo, DetailedInput input) {
        // Cloning keeps one key's detailed input out of the shared EventInfo that the next key's
        // trigger starts from.
        EventInfo clone = eventInfo.clone();
        clone.setDetailedInput(Optional.of(input));
        EventsManager.getInstance().activeOption(clone);
    }

    /**
     * Builds a listener only if none exists; because the constructor also sets instance, a
     * listener created elsewhere is returned as it is.
     */
    public static PlayerInputListener getInstance() {
        if (instance == null) {
            instance = new PlayerInputListener();
        }
        return instance;
    }
}
