package com.solviren.executableitems.util;

/**
 * The older version's colour converter, used through instances ({@code sc.coloredString(...)}):
 * the maker's library already converts colour codes, so this only gives it the old name.
 */
public class StringConverter extends com.solviren.score.utils.strings.StringConverter {

}
