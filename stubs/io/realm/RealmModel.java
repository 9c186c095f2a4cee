// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): marks a class
// whose objects a Realm stores.
package io.realm;

public interface RealmModel {
}
