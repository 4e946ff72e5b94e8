package com.solviren.executableitems.utils;

import com.solviren.executableitems.pack.ExecutableItemsPack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes files and folders into one zip archive, through the zip writer of ExecutableItemsPack. A
 * folder is stored with its name as the first part of each entry, so "items/tools/sword.yml" comes
 * from zipping the folder "items".
 */
public class ZipUtility {

    /**
     * Each path may be a file or a folder; paths that do not exist are skipped. The archive is
     * replaced if it already exists.
     */
    public void zip(String[] paths, String destZipFile) throws IOException {
        List<String> files = new ArrayList<>();
        List<String> folders = new ArrayList<>();
        for (String path : paths) {
            // Anything that is not an existing directory, a missing path included, is handed over
            // as a file.
            if (new File(path).isDirectory()) {
                folders.add(path);
            } else {
                files.add(path);
            }
        }
        // Files and folders go as two lists, each in the order the paths were given.
        ExecutableItemsPack.createZip(destZipFile, files, folders);
    }
}
