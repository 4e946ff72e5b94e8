/*
 * Keeps one lazily created updater whose construction schedules a repeating task with an empty run
 * body through SCore's scheduler hook, passing 2 and DELAY as the timing arguments.
 */
package com.solviren.executableitems.listeners.loop;

import com.solviren.score.SCore;

public class LoopUpdater {

    public static final int DELAY = 100;
    private static LoopUpdater instance;

    /**
     * Every construction schedules one more task; getInstance builds at most one instance.
     */
    public LoopUpdater() {
        this.runLoop();
    }

    public static LoopUpdater getInstance() {
        if(instance == null) {
            instance = new LoopUpdater();
        }
        return instance;
    }

    public void runLoop() {


        Runnable run = new Runnable() {
            @Override
            public void run() {
            }
        };

        SCore.schedulerHook.runRepeatingTask(run, 2, DELAY);
    }


}
