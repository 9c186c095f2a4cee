// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): brings a store
// from an older schema version to the configured one.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
