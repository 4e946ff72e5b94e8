// Stand-in for the maker's library SCore (com.solviren.score.utils.display.Display): only what ExecutableItems calls.
package com.solviren.score.utils.display;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Display {

    private static final List<DisplayModule> modules = new ArrayList<>();

    public static void registerDisplayModule(DisplayModule module) {
        if (modules.contains(module)) return;
        modules.add(module);
        modules.sort(Comparator.comparing(DisplayModule::getPriority));
    }
}
