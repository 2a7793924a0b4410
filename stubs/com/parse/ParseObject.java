/* Stand-in for the Parse SDK (not served): an in-process store; the server is never dialled. */
package com.parse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import bolts.Task;

public class ParseObject {
    /** Saved objects by class name. */
    static final Map<String, List<ParseObject>> store = new HashMap<>();

    final String className;
    final Map<String, Object> fields = new HashMap<>();
    private String objectId;

    protected ParseObject() {
        className = classNameOf(getClass());
    }

    public ParseObject(String className) {
        this.className = className;
    }

    static String classNameOf(Class<?> type) {
        ParseClassName name = type.getAnnotation(ParseClassName.class);
        if (name == null)
            throw new IllegalArgumentException("No @ParseClassName on " + type.getName());
        return name.value();
    }

    public static void registerSubclass(Class<? extends ParseObject> subclass) {
        store.putIfAbsent(classNameOf(subclass), new ArrayList<>());
    }

    public String getObjectId() {
        return objectId;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public JSONObject getJSONObject(String key) {
        Object value = fields.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    boolean isSaved() {
        List<ParseObject> objects = store.get(className);
        return objects != null && objects.contains(this);
    }

    public Task<Void> saveInBackground() {
        // Ids come from a random UUID here, not from the server as in the SDK.
        if (objectId == null)
            objectId = UUID.randomUUID().toString().substring(0, 10);
        if (!isSaved())
            store.computeIfAbsent(className, k -> new ArrayList<>()).add(this);
        return Task.forResult(null);
    }

    @SuppressWarnings("unchecked")
    public <T extends ParseObject> Task<T> fetchInBackground() {
        // Found objects come back as they are; nothing is reloaded.
        if (!isSaved())
            return Task.forError(new ParseException(ParseException.OBJECT_NOT_FOUND, "Object not found"));
        return Task.forResult((T) this);
    }
}
