// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): a stored row read
// and written by field name.
package io.realm;

public final class DynamicRealmObject {
    private final RealmStore store;
    private final Object row;

    DynamicRealmObject(RealmStore store, Object row) {
        this.store = store;
        this.row = row;
    }

    public long getLong(String field) {
        Object value = store.get(row, field);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public void set(String field, Object value) {
        store.set(row, field, value);
    }
}
