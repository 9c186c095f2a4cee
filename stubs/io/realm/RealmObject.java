// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): deleting a stored
// object from the Realm that holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** Must run inside a write transaction of the Realm that holds the object. */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        RealmStore store = RealmStore.holding(object);
        if (store == null) {
            throw new IllegalArgumentException("the object is not stored in a Realm");
        }
        store.delete(object);
    }
}
