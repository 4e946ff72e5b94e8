// Stand-in for the maker's library SCore (com.solviren.score.sobject.NewSObjectLoader): only what ExecutableItems calls.
package com.solviren.score.sobject;

import com.solviren.score.events.loop.LoopManager;
import com.solviren.score.features.FeatureInterface;
import com.solviren.score.features.FeatureParentInterface;
import com.solviren.score.features.custom.activators.activator.SActivator;
import com.solviren.score.splugin.SPlugin;
import com.solviren.score.utils.logging.Utils;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class NewSObjectLoader<T extends SObject> {

    private final SPlugin sPlugin;
    private final String defaultObjectsPath;
    private final SObjectWithFileManager<T> manager;
    private final int maxFreeObjects;
    private int cpt;
    private boolean limitReached;

    public NewSObjectLoader(SPlugin sPlugin, String defaultObjectsPath, SObjectWithFileManager<T> manager, int maxFreeObjects) {
        this.sPlugin = sPlugin;
        this.defaultObjectsPath = defaultObjectsPath;
        this.manager = manager;
        this.maxFreeObjects = maxFreeObjects;
    }

    public abstract void load();

    public abstract Optional<T> getObject(FileConfiguration config, String id, boolean showError, boolean isPremiumLoading, String path);

    public abstract Map<String, List<String>> getFreeDefaultObjectsName();

    public abstract Map<String, List<String>> getPremiumDefaultObjectsName();

    public abstract Map<String, List<String>> getPremiumPackObjectsName();

    public abstract void configVersionsConverter(File file);

    public void reload() {
        load();
    }

    public int getCpt() {
        return cpt;
    }

    public void resetCpt() {
        cpt = 0;
        limitReached = false;
    }

    private File getObjectsFolder() {
        return new File(sPlugin.getPlugin().getDataFolder(), sPlugin.getObjectName());
    }

    private int getLimit() {
        int limit = sPlugin.getMaxSObjectsLimit();
        if (maxFreeObjects > 0 && maxFreeObjects < limit) limit = maxFreeObjects;
        return limit;
    }

    public void loadObjectsInFolder(File folder, boolean isPremiumLoading) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparing(File::getName));
        for (File file : files) {
            if (file.isDirectory()) {
                loadObjectsInFolder(file, isPremiumLoading);
                continue;
            }
            if (!file.getName().endsWith(".yml")) continue;
            String id = file.getName().substring(0, file.getName().length() - 4);
            if (sPlugin.isLotOfWork() && cpt >= getLimit()) {
                if (!limitReached) {
                    Utils.sendConsoleMsg(sPlugin.getNameDesign() + " &cREACHED the limit of &6" + getLimit() + " &c" + sPlugin.getObjectName() + " in the free version, the other files are not loaded");
                    limitReached = true;
                }
                return;
            }
            boolean duplicate = false;
            for (T loaded : manager.getLoadedObjects()) {
                if (loaded.getId().equals(id)) duplicate = true;
            }
            if (duplicate) {
                Utils.sendConsoleMsg(sPlugin.getNameDesign() + " &cERROR the id &6" + id + " &cis used twice (file: " + file.getPath() + "), the second one is not loaded");
                continue;
            }
            configVersionsConverter(file);
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            Optional<T> object = getObject(config, id, true, isPremiumLoading, file.getPath());
            if (object.isPresent()) {
                manager.addLoadedObject(object.get());
                if (object.get() instanceof FeatureParentInterface) registerLoopActivators((FeatureParentInterface) object.get(), 0);
                cpt++;
            }
        }
    }

    private void registerLoopActivators(FeatureParentInterface parent, int depth) {
        if (depth > 4 || parent.getFeatures() == null) return;
        for (FeatureInterface feature : parent.getFeatures()) {
            if (feature instanceof SActivator) {
                SActivator activator = (SActivator) feature;
                if (activator.getOption() != null && activator.getOption().isLoopOption()) LoopManager.getInstance().addLoopActivator(activator);
            } else if (feature instanceof FeatureParentInterface) {
                registerLoopActivators((FeatureParentInterface) feature, depth + 1);
            }
        }
    }

    public Optional<T> getObjectById(String id, boolean showError) {
        Optional<File> file = searchFileOfObject(id);
        if (!file.isPresent()) {
            if (showError) Utils.sendConsoleMsg(sPlugin.getNameDesign() + " &cERROR no file found for the id &6" + id);
            return Optional.empty();
        }
        FileConfiguration config = YamlConfiguration.loadConfiguration(file.get());
        return getObject(config, id, showError, !sPlugin.isLotOfWork(), file.get().getPath());
    }

    public Optional<File> searchFileOfObject(String id) {
        return searchFile(getObjectsFolder(), id + ".yml");
    }

    private Optional<File> searchFile(File folder, String fileName) {
        File[] files = folder.listFiles();
        if (files == null) return Optional.empty();
        for (File file : files) {
            if (file.isDirectory()) {
                Optional<File> found = searchFile(file, fileName);
                if (found.isPresent()) return found;
            } else if (file.getName().equals(fileName)) {
                return Optional.of(file);
            }
        }
        return Optional.empty();
    }

    private String resourcePath(String folder, String id, String extension) {
        String base = defaultObjectsPath.endsWith("/") ? defaultObjectsPath : defaultObjectsPath + "/";
        return base + folder + "/" + id + extension;
    }

    private void loadDefaultObjects(Map<String, List<String>> objectsNames, String extension) {
        List<T> defaults = new ArrayList<>(manager.getDefaultObjects());
        for (Map.Entry<String, List<String>> entry : objectsNames.entrySet()) {
            for (String id : entry.getValue()) {
                String resource = resourcePath(entry.getKey(), id, extension);
                try (InputStream in = sPlugin.getPlugin().getClass().getResourceAsStream(resource)) {
                    if (in == null) continue;
                    FileConfiguration config = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
                    Optional<T> object = getObject(config, id, false, true, resource);
                    object.ifPresent(defaults::add);
                } catch (IOException e) {
                    Utils.sendConsoleMsg(sPlugin.getNameDesign() + " &cERROR while reading the default object &6" + id);
                }
            }
        }
        manager.setDefaultObjects(defaults);
    }

    public void loadDefaultPremiumObjects(Map<String, List<String>> objectsNames) {
        loadDefaultObjects(objectsNames, ".yml");
    }

    public void loadDefaultEncodedPremiumObjects(Map<String, List<String>> objectsNames) {
        loadDefaultObjects(objectsNames, ".yml");
    }

    public void createDefaultObjectsFile(boolean isPremium) {
        File folder = getObjectsFolder();
        folder.mkdirs();
        Map<String, List<String>> objectsNames = isPremium ? getPremiumDefaultObjectsName() : getFreeDefaultObjectsName();
        for (Map.Entry<String, List<String>> entry : objectsNames.entrySet()) {
            for (String id : entry.getValue()) {
                String resource = resourcePath(entry.getKey(), id, ".yml");
                try (InputStream in = sPlugin.getPlugin().getClass().getResourceAsStream(resource)) {
                    if (in == null) continue;
                    File target = new File(folder, entry.getKey() + "/" + id + ".yml");
                    target.getParentFile().mkdirs();
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    Utils.sendConsoleMsg(sPlugin.getNameDesign() + " &cERROR while writing the default object &6" + id);
                }
            }
        }
    }
}
