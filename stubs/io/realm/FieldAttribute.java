// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): a property of a
// field added through the dynamic schema.
package io.realm;

public enum FieldAttribute {
    /**
     * Only REQUIRED exists in this stub; Realm also has INDEXED and PRIMARY_KEY.
     */
    REQUIRED
}
