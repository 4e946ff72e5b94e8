// Stand-in for the maker's library SCore (com.solviren.score.utils.numbers.NTools): only what ExecutableItems calls.
package com.solviren.score.utils.numbers;

import java.util.Optional;

public class NTools {

    public static boolean isNumber(String s) {
        if (s == null) return false;
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Optional<Integer> getInteger(String s) {
        if (s == null) return Optional.empty();
        try {
            return Optional.of(Integer.parseInt(s.trim()));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    public static Optional<Float> getFloat(String s) {
        if (s == null) return Optional.empty();
        try {
            return Optional.of(Float.parseFloat(s.trim()));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }
}
