/* Stand-in for the Parse SDK (not served): an in-process store; the server is never dialled. */
package com.parse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import bolts.Task;

public class ParseQuery<T extends ParseObject> {
    private final String className;
    private final Map<String, Object> equalTo = new HashMap<>();

    private ParseQuery(String className) {
        this.className = className;
    }

    public static <T extends ParseObject> ParseQuery<T> getQuery(Class<T> subclass) {
        return new ParseQuery<>(ParseObject.classNameOf(subclass));
    }

    public ParseQuery<T> whereEqualTo(String key, Object value) {
        equalTo.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public Task<T> getFirstInBackground() {
        // Unlike Parse, which runs the query against the server in the background, this stub scans
        // the in-process store at once and returns an already finished task.
        List<ParseObject> objects = ParseObject.store.get(className);
        if (objects != null)
            for (ParseObject object : objects)
                if (matches(object))
                    return Task.forResult((T) object);
        return Task.forError(new ParseException(ParseException.OBJECT_NOT_FOUND, "no results found for query"));
    }

    private boolean matches(ParseObject object) {
        for (Map.Entry<String, Object> condition : equalTo.entrySet())
            if (!Objects.equals(object.fields.get(condition.getKey()), condition.getValue()))
                return false;
        return true;
    }
}
