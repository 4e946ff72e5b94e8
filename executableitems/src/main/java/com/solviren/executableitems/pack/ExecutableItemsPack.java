/*
 * Builds, registers, downloads and unpacks the resource pack kept in the plugin's __textures__
 * data folder. registerPack zips the first subfolder that the folder listing returns, using
 * createZip with its recursive helpers addFolderToZip and addFileToZip. If there is no subfolder,
 * it takes the first .zip in the listing instead. It then hands the result to the shared
 * PackManager under one fixed UUID, which unregisterPack uses to remove it again. downloadPack
 * fetches the default archive to DEFAULT_TEXTURES_PACK_PATH, and unzipPack expands that same
 * archive into an ExecutableItems_Pack subfolder, with newFile keeping every entry inside it.
 */
package com.solviren.executableitems.pack;

import com.solviren.executableitems.ExecutableItems;
import com.solviren.score.SCore;
import com.solviren.score.pack.custom.PackManager;
import com.solviren.score.pack.custom.PackSettings;
import com.solviren.score.utils.messages.SendMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.bukkit.command.CommandSender;

public class ExecutableItemsPack {

    /**
     * Fixed identifier, so registerPack and unregisterPack address the same PackManager entry.
     */
    static final UUID packUUID = UUID.fromString("b358fedf-bcf4-46d5-a6ad-93798c4b14c0");
    public static String texturesFolder = ExecutableItems.plugin.getPlugin().getDataFolder().getPath() + File.separator + "__textures__";
    public static String TPACK_NAME = SCore.is1v21v4Plus() ? "ExecutableItems_Pack_1_21_4.zip" : "ExecutableItems_Pack_1_21_4.zip";
    /**
     * Download target of downloadPackGithub and the archive that unzipPack reads.
     */
    public static String DEFAULT_TEXTURES_PACK_PATH = ExecutableItemsPack.texturesFolder + File.separator + TPACK_NAME;

    public static void unregisterPack(){
        PackManager.getInstance().removePack(packUUID);
    }

    public static void registerPack(){

        String folderPath = ExecutableItems.plugin.getDataFolder() + File.separator + "__textures__";
        File folder = new File(folderPath);
        File[] files = folder.listFiles();
        File packFile = null;
        File createdZipFile = null;
        if (files != null) {
            // The break at the end of this loop means only the first directory found is zipped per
            // call, and any other folders are ignored.
            for (File file : files) {
                //only folders are zipped
                if (!file.isDirectory()) continue;

                //we put all files and folders in the list
                List<String> filesInFolder = new ArrayList<>();
                List<String> foldersInFolder = new ArrayList<>();
                // Direct children are split so that the folder's own contents become the archive
                // root: for example, folder/assets/x.png becomes the entry assets/x.png rather
                // than folder/assets/x.png.
                for (File fileInFolder : file.listFiles()) {
                    if (fileInFolder.isFile()) {
                        filesInFolder.add(fileInFolder.getAbsolutePath());
                    } else if (fileInFolder.isDirectory()) {
                        foldersInFolder.add(fileInFolder.getAbsolutePath());
                    }
                }
                createdZipFile = new File(folderPath + File.separator + file.getName() + ".zip");
                // The old archive is removed so the zip is rebuilt from the folder's current
                // contents.
                if(createdZipFile.exists()) {
                    createdZipFile.delete();
                }
                try {
                    createZip(folderPath + File.separator + file.getName() + ".zip", filesInFolder, foldersInFolder);
                } catch (IOException e) {
                    ExecutableItems.plugin.getLogger().warning("Error creating zip file: " + e.getMessage());
                }
                packFile = createdZipFile;
                break;
            }
            // The fallback runs only when no subfolder was found, so a prebuilt .zip is used only
            // in that case.
            if(packFile == null){
                for (File file : files) {
                    if (file.getName().endsWith(".zip")) {
                        packFile = file;
                        break;
                    }
                }
            }
        }

        if(packFile == null) {
            ExecutableItems.plugin.getLogger().warning("No pack found in the folder __textures__");
            return;
        }

        String filePath = packFile.getAbsolutePath();
        // The last flag is true only when this call built the zip from a folder.
        PackSettings packSettings = new PackSettings(ExecutableItems.plugin, packUUID, filePath, "", true, createdZipFile != null);
        PackManager.getInstance().addPack(packSettings);
    }

    /**
     * Loose files are written first as root entries named by file name, then each folder goes in
     * recursively under its own name. Null lists and paths that no longer exist or have the wrong
     * type are skipped without error.
     */
    public static void createZip(String zipFilePath, List<String> filePaths, List<String> folderPaths) throws IOException {

        File check = new File(zipFilePath);
        if(check.exists()) {
            check.delete();
        }
        // Try-with-resources closes the ZipOutputStream, which writes the zip's central directory;
        // without that close the archive cannot be read.
        try (FileOutputStream fos = new FileOutputStream(zipFilePath);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            if (filePaths != null) {
                for (String filePath : filePaths) {
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        addFileToZip(file, file.getName(), zos);
                    }
                }
            }

            if (folderPaths != null) {
                for (String folderPath : folderPaths) {
                    File folder = new File(folderPath);
                    if (folder.exists() && folder.isDirectory()) {
                        addFolderToZip(folder, folder.getName(), zos);
                    }
                }
            }
        }
    }

    /**
     * Each entry must be closed before the next putNextEntry, so this method opens and closes
     * exactly one entry.
     */
    private static void addFileToZip(File file, String entryName, ZipOutputStream zos) throws IOException {
        ZipEntry zipEntry = new ZipEntry(entryName);
        zos.putNextEntry(zipEntry);

        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop; each chunk is at most 1024
            // bytes.
            while ((length = fis.read(buffer)) > 0) {
                zos.write(buffer, 0, length);
            }
        }

        zos.closeEntry();
    }

    /**
     * Entry names are joined with "/" whatever the platform, as the zip format expects. A
     * directory entry gets a trailing slash and is written before its contents, for example
     * models/ and then models/sword.json.
     */
    private static void addFolderToZip(File folder, String parentPath, ZipOutputStream zos) throws IOException {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            String entryPath = parentPath + "/" + file.getName();
            if (file.isDirectory()) {
                ZipEntry zipEntry = new ZipEntry(entryPath + "/");
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
                addFolderToZip(file, entryPath, zos);
            } else {
                addFileToZip(file, entryPath, zos);
            }
        }
    }

    /**
     * If the textures folder is missing it is created and the download goes ahead. If the default
     * pack already exists, the download is refused with a message unless deleteIfExists is set, in
     * which case the file is deleted first.
     */
    public static void downloadPack(CommandSender commandSender, boolean deleteIfExists) {
        File file = new File(ExecutableItemsPack.texturesFolder);
        if (!file.exists()) {
            file.mkdirs();
        } else {
            File defaultack = new File(DEFAULT_TEXTURES_PACK_PATH);
            if(defaultack.exists()){
                if(!deleteIfExists) {
                    SendMessage.sendMessageNoPlch(commandSender, ExecutableItems.plugin.getNameDesign() + " &7The default pack is already downloaded, Delete it first if you want to refresh it.");
                    return;
                }
                defaultack.delete();
            }
        }
        downloadPackGithub(commandSender);
    }

    protected static void downloadPackGithub(CommandSender commandSender) {
        // The remote file name is built from TPACK_NAME, so it matches the local file name in
        // DEFAULT_TEXTURES_PACK_PATH.
        final String DOWNLOAD_URL = "https://github.com/example-dev/example-items-pack/raw/main/"+TPACK_NAME;

        InputStream in = null;
        try {
            in = new URL(DOWNLOAD_URL).openStream();
            // REPLACE_EXISTING overwrites any file at that path. Any IOException, including a
            // failed connection, only produces a chat message to the sender.
            Files.copy(in, Paths.get(DEFAULT_TEXTURES_PACK_PATH), StandardCopyOption.REPLACE_EXISTING);
            SendMessage.sendMessageNoPlch(commandSender, ExecutableItems.plugin.getNameDesign() + " &7Download of the default pack succeeded (from Github) !");
            SendMessage.sendMessageNoPlch(commandSender, ExecutableItems.plugin.getNameDesign() + " &7The pack contains textures from the &eFantasy 3D Weapons pack &7made by &epackauthor");
            SendMessage.sendMessageNoPlch(commandSender, ExecutableItems.plugin.getNameDesign() + " &7Fantasy 3D Weapons pack discord: &ehttps://discord.gg/example");
            SendMessage.sendMessageNoPlch(commandSender, ExecutableItems.plugin.getNameDesign() + " &7Fantasy 3D Weapons link: &ehttps://modrinth.com/resourcepack/example-weapons");
        } catch (IOException e) {
            SendMessage.sendMessageNoPlch(commandSender, ExecutableItems.plugin.getNameDesign() + " &7The plugin can't download the github pack. Verify your internet connection.");
        }

    }

    /**
     * Reads the archive at DEFAULT_TEXTURES_PACK_PATH and writes each entry under
     * ExecutableItems_Pack. Every failure, including a missing archive, is rethrown as a
     * RuntimeException and stops the extraction part-way.
     */
    public static void unzipPack() {
        String ZIP_FILE = texturesFolder + File.separator + TPACK_NAME;
        File DESTINATION_FOLDER = new File(texturesFolder + File.separator + "ExecutableItems_Pack");
        byte[] buffer = new byte[1024];
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(ZIP_FILE));
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
        ZipEntry zipEntry = null;
        try {
            zipEntry = zis.getNextEntry();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        while (zipEntry != null) {
            try {
                File newFile = newFile(DESTINATION_FOLDER, zipEntry);
                if (zipEntry.isDirectory()) {
                    // mkdirs returning false counts as an error only if the directory still does
                    // not exist afterwards.
                    if (!newFile.isDirectory() && !newFile.mkdirs()) {
                        throw new IOException("Failed to create directory " + newFile);
                    }
                } else {
                    // Parents are created for file entries because an archive may list files
                    // without separate directory entries.
                    File parent = newFile.getParentFile();
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("Failed to create directory " + parent);
                    }

                    FileOutputStream fos = new FileOutputStream(newFile);
                    int len;
                    // zis.read returns only the current entry's bytes and stops at the entry
                    // boundary.
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    fos.close();
                }
                zipEntry = zis.getNextEntry();

            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            zis.closeEntry();
            zis.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Canonical paths resolve "..", so an entry named ../x under
     * /data/__textures__/ExecutableItems_Pack resolves to /data/__textures__/x, lacks the required
     * prefix and is rejected. Appending the separator keeps a sibling path such as
     * ExecutableItems_Pack2 from matching the prefix.
     */
    public static File newFile(File destinationDir, ZipEntry zipEntry) throws IOException {
        File destFile = new File(destinationDir, zipEntry.getName());
        String destDirPath = destinationDir.getCanonicalPath();
        String destFilePath = destFile.getCanonicalPath();
        if (!destFilePath.startsWith(destDirPath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
        }
        return destFile;
    }
}
