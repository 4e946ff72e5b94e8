// Stand-in for the maker's library SCore (com.solviren.score.sobject.SObjectWithFileManager): only what ExecutableItems calls.
package com.solviren.score.sobject;

import com.solviren.score.splugin.SPlugin;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class SObjectWithFileManager<T extends SObject> {

    private List<T> loadedObjects = new ArrayList<>();
    private List<T> defaultObjects = new ArrayList<>();

    public SObjectWithFileManager(SPlugin sPlugin, String objectName) {
    }

    public abstract void actionOnObjectWhenLoading(T object);

    public abstract void actionOnObjectWhenReloading(T object);

    public abstract Optional<T> methodObjectLoading(String id);

    public List<T> getLoadedObjects() {
        return loadedObjects;
    }

    public void setLoadedObjects(List<T> loadedObjects) {
        this.loadedObjects = loadedObjects;
    }

    public List<T> getDefaultObjects() {
        return defaultObjects;
    }

    public void setDefaultObjects(List<T> defaultObjects) {
        this.defaultObjects = defaultObjects;
    }

    public List<T> getAllObjects() {
        List<T> all = new ArrayList<>(loadedObjects);
        all.addAll(defaultObjects);
        return all;
    }

    public List<String> getLoadedObjectsIDs() {
        List<String> ids = new ArrayList<>();
        for (T object : loadedObjects) ids.add(object.getId());
        return ids;
    }

    public void addLoadedObject(T object) {
        loadedObjects.removeIf(o -> o.getId().equals(object.getId()));
        loadedObjects.add(object);
        actionOnObjectWhenLoading(object);
    }
}
