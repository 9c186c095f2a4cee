// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): an unrecoverable
// error of the database.
package io.realm.exceptions;

public class RealmError extends Error {
    public RealmError(String message) {
        super(message);
    }
}
