// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): the database file
// could not be opened.
package io.realm.exceptions;

public class RealmFileException extends RuntimeException {
    public RealmFileException(String message) {
        super(message);
    }
}
