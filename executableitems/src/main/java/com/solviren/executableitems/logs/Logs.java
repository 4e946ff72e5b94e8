/*
 * Appends one timestamped line per call to a file named after the current day, only while
 * activeLogs is on in the main config. The single instance is created on the first getInstance
 * call. Each write opens, appends and closes the file, so no handle is held between calls.
 */
package com.solviren.executableitems.logs;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.executableitems.configs.ConfigMain;
import com.solviren.score.utils.logging.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

/**
 * Log of the activators run, one file per day in the logs folder, written only when activeLogs is
 * set in config.yml.
 */
public class Logs {

    private static Logs instance;

    /**
     * DAY names the file and TIME prefixes the line, so a call at 14:03:09 writes "[14:03:09]
     * <log>" into logs/<yyyy-MM-dd>.log, and a new day starts a new file.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    public static Logs getInstance() {
        if (instance == null) instance = new Logs();
        return instance;
    }

    public void createNewLog(String log) {
        // The setting is read on each call, not once, so a changed value applies to the next line.
        if (!ConfigMain.getInstance().isActiveLogs()) return;
        LocalDateTime now = LocalDateTime.now();
        File file = new File(ExecutableItems.getPluginSt().getDataFolder(), "logs/" + now.format(DAY) + ".log");
        try {
            // Creates the logs folder the first time; the result is not checked, since an existing
            // folder also returns false.
            file.getParentFile().mkdirs();
            // CREATE with APPEND lets the day's first line create the file and later lines add to
            // it; singletonList writes the text followed by a line separator.
            Files.write(file.toPath(), Collections.singletonList("[" + now.format(TIME) + "] " + log), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            // A failed write is reported to the console and swallowed, so the caller never sees
            // the IOException.
            Utils.sendConsoleMsg("&c[ExecutableItems] Couldn't write the log: " + file.getPath() + " (" + e.getMessage() + ")");
        }
    }
}
