// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): a stored schema is
// older than the configuration's and no migration was given.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    private final String path;

    public RealmMigrationNeededException(String path, String message) {
        super(message);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
