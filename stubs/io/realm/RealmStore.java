// Stand-in for Realm Java (io.realm): served, but its native library does not load on the JVM and its
// classes need the Gradle bytecode transformer. This is the in-memory database behind the stand-in:
// one store per configuration name, rows kept as model objects (copied in on insert, handed out live),
// a write lock per store, and rollback of a transaction that fails.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmMigrationNeededException;

/**
 * Keeps the data of each Realm in memory. There is one store per configuration file name, held in
 * a static map, and its rows are plain model objects in lists keyed by class simple name. When the
 * stored schema version is lower than the configuration's, open runs the configuration's migration
 * inside a transaction. beginTransaction takes the store's lock and snapshots every row's field
 * values, so cancelTransaction can put them back, while commitTransaction just drops the snapshot.
 * Fields that the dynamic schema adds are kept in a side map per row.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    final ReentrantLock lock = new ReentrantLock();
    final RealmSchema schema = new RealmSchema(this);
    /** Rows by model class simple name, which is also the name the dynamic schema uses. */
    final Map<String, List<Object>> tables = new LinkedHashMap<>();
    /** Values of fields that the dynamic schema added and the row's class does not declare. */
    final Map<Object, Map<String, Object>> extraFields = new IdentityHashMap<>();
    long version;
    private Snapshot snapshot;

    private RealmStore(long version) {
        this.version = version;
    }

    /** Opens the store of a configuration, creating it or running the configuration's migration. */
    static RealmStore open(RealmConfiguration config) {
        // Realm keeps its data in a file at the configuration's path, but here nothing is written
        // to disk: a store is found by file name alone and lasts only as long as the JVM.
        synchronized (STORES) {
            RealmStore store = STORES.get(config.getRealmFileName());
            if (store == null) {
                store = new RealmStore(config.getSchemaVersion());
                STORES.put(config.getRealmFileName(), store);
            } else if (store.version < config.getSchemaVersion()) {
                if (config.getMigration() == null) {
                    throw new RealmMigrationNeededException(config.getRealmFileName(),
                            "schema version " + store.version + " needs migrating to " + config.getSchemaVersion());
                }
                DynamicRealm dynamicRealm = new DynamicRealm(store, config);
                try {
                    store.beginTransaction();
                    config.getMigration().migrate(dynamicRealm, store.version, config.getSchemaVersion());
                    store.version = config.getSchemaVersion();
                    store.commitTransaction();
                } catch (RuntimeException | Error e) {
                    store.cancelTransaction();
                    throw e;
                }
            } else if (store.version > config.getSchemaVersion()) {
                throw new IllegalArgumentException("the stored schema version " + store.version
                        + " is newer than " + config.getSchemaVersion());
            }
            return store;
        }
    }

    /** The store that holds the given row, or null. */
    static RealmStore holding(Object row) {
        synchronized (STORES) {
            for (RealmStore store : STORES.values()) {
                if (store.contains(row)) return store;
            }
            return null;
        }
    }

    boolean inTransaction() {
        return snapshot != null && lock.isHeldByCurrentThread();
    }

    void beginTransaction() {
        lock.lock();
        if (snapshot != null) {
            lock.unlock();
            throw new IllegalStateException("a write transaction is already open on this thread");
        }
        snapshot = new Snapshot(this);
    }

    void commitTransaction() {
        snapshot = null;
        lock.unlock();
    }

    void cancelTransaction() {
        if (snapshot != null) snapshot.restore(this);
        snapshot = null;
        lock.unlock();
    }

    void checkInTransaction() {
        if (!inTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<Object> table(String name) {
        return tables.computeIfAbsent(name, key -> new ArrayList<>());
    }

    boolean contains(Object row) {
        lock.lock();
        try {
            List<Object> rows = tables.get(row.getClass().getSimpleName());
            if (rows == null) return false;
            for (Object r : rows) if (r == row) return true;
            return false;
        } finally {
            lock.unlock();
        }
    }

    /** Adds a copy of an unmanaged object; a managed row of this store is left as it is. */
    void insert(Object object, boolean update) {
        checkInTransaction();
        if (contains(object)) return;
        List<Object> rows = table(object.getClass().getSimpleName());
        Field key = primaryKey(object.getClass());
        if (key != null) {
            Object keyValue = get(object, key.getName());
            for (int i = 0; i < rows.size(); i++) {
                if (valuesEqual(get(rows.get(i), key.getName()), keyValue)) {
                    if (!update) {
                        throw new IllegalArgumentException("primary key value already exists: " + keyValue);
                    }
                    rows.set(i, copy(object));
                    return;
                }
            }
        }
        rows.add(copy(object));
    }

    void delete(Object row) {
        checkInTransaction();
        List<Object> rows = tables.get(row.getClass().getSimpleName());
        if (rows != null) rows.removeIf(r -> r == row);
        extraFields.remove(row);
    }

    void deleteAll() {
        checkInTransaction();
        tables.clear();
        extraFields.clear();
    }

    Object get(Object row, String fieldName) {
        Field field = field(row.getClass(), fieldName);
        if (field == null) {
            Map<String, Object> extra = extraFields.get(row);
            return extra == null ? null : extra.get(fieldName);
        }
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(Object row, String fieldName, Object value) {
        Field field = field(row.getClass(), fieldName);
        if (field == null) {
            extraFields.computeIfAbsent(row, r -> new HashMap<>()).put(fieldName, value);
            return;
        }
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                if (Modifier.isStatic(field.getModifiers())) return null;
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The copy is shallow, field by field, so an object linked from the row is shared with the
     * caller's object rather than copied. Realm's insert copies linked objects into the database
     * as well.
     */
    private static Object copy(Object object) {
        try {
            java.lang.reflect.Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Field field : fields(object.getClass())) field.set(copy, field.get(object));
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("a Realm model class needs a no-argument constructor: "
                    + object.getClass().getName(), e);
        }
    }

    /** The state of a store when a transaction began, put back when the transaction is cancelled. */
    private static final class Snapshot {
        private final Map<String, List<Object>> tables = new LinkedHashMap<>();
        private final Map<Object, Map<Field, Object>> values = new IdentityHashMap<>();
        private final Map<Object, Map<String, Object>> extraFields = new IdentityHashMap<>();
        private final long version;

        Snapshot(RealmStore store) {
            version = store.version;
            for (Map.Entry<String, List<Object>> table : store.tables.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (Object row : table.getValue()) {
                    Map<Field, Object> rowValues = new HashMap<>();
                    try {
                        for (Field field : fields(row.getClass())) rowValues.put(field, field.get(row));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    values.put(row, rowValues);
                }
            }
            for (Map.Entry<Object, Map<String, Object>> extra : store.extraFields.entrySet()) {
                extraFields.put(extra.getKey(), new HashMap<>(extra.getValue()));
            }
        }

        void restore(RealmStore store) {
            store.version = version;
            store.tables.clear();
            store.tables.putAll(tables);
            store.extraFields.clear();
            store.extraFields.putAll(extraFields);
            try {
                for (Map.Entry<Object, Map<Field, Object>> row : values.entrySet()) {
                    for (Map.Entry<Field, Object> value : row.getValue().entrySet()) {
                        value.getKey().set(row.getKey(), value.getValue());
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
