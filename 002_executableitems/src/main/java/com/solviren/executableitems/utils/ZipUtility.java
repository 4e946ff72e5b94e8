package com.solviren.executableitems.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files and folders into one zip archive. A folder is stored with its name as the first
 * part of each entry, so "items/tools/sword.yml" comes from zipping the folder "items".
 */
public class ZipUtility {

    private static final int BUFFER_SIZE = 4096;

    /**
     * Each path may be a file or a folder; paths that do not exist are skipped. The archive is
     * replaced if it already exists.
     */
    public void zip(String[] paths, String destZipFile) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destZipFile))) {
            for (String path : paths) {
                File file = new File(path);
                if (!file.exists()) continue;
                if (file.isDirectory()) {
                    zipDirectory(file, file.getName(), zos);
                } else {
                    zipFile(file, file.getName(), zos);
                }
            }
        }
    }

    private void zipDirectory(File folder, String parentEntry, ZipOutputStream zos) throws IOException {
        File[] files = folder.listFiles();
        zos.putNextEntry(new ZipEntry(parentEntry + "/"));
        zos.closeEntry();
        if (files == null) return;
        for (File file : files) {
            String entry = parentEntry + "/" + file.getName();
            if (file.isDirectory()) {
                zipDirectory(file, entry, zos);
            } else {
                zipFile(file, entry, zos);
            }
        }
    }

    private void zipFile(File file, String entry, ZipOutputStream zos) throws IOException {
        zos.putNextEntry(new ZipEntry(entry));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
            }
        }
        zos.closeEntry();
    }
}
