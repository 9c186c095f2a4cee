// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): the classes of a
// store's dynamic schema, as a migration creates and changes them.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public final class RealmSchema {
    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema create(String className) {
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className);
        classes.put(className, schema);
        return schema;
    }

    /** The class's schema, or null when the schema has no such class. */
    public RealmObjectSchema get(String className) {
        // Knows only classes made by create, so an existing model class gives null here, unlike
        // Realm.
        return classes.get(className);
    }
}
