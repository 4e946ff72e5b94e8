// Stand-in for the maker's library SCore, older version (com.solviren.score.utils.StringConverter): the same converter as utils.strings.StringConverter, plus what the older callers use.
package com.solviren.score.utils;

import java.util.ArrayList;
import java.util.List;

public class StringConverter extends com.solviren.score.utils.strings.StringConverter {

    public static List<String> deconvertColor(List<String> list) {
        List<String> result = new ArrayList<>();
        if (list == null) return result;
        for (String s : list) result.add(deconvertColor(s));
        return result;
    }
}
