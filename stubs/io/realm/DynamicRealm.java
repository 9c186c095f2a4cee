// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): a Realm handled by
// class and field names, as migrations and a full wipe use it.
package io.realm;

import java.io.Closeable;

public final class DynamicRealm implements Closeable {
    private final RealmStore store;
    private final RealmConfiguration configuration;
    private boolean closed;

    DynamicRealm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public static DynamicRealm getInstance(RealmConfiguration configuration) {
        return new DynamicRealm(RealmStore.open(configuration), configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public RealmSchema getSchema() {
        return store.schema;
    }

    /** Removes every stored row; the schema stays. */
    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    /** Runs the transaction and commits it; if it throws, its changes are undone and it is rethrown. */
    public void executeTransaction(Transaction transaction) {
        checkOpen();
        store.beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancelTransaction();
            throw e;
        }
        store.commitTransaction();
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    @Override
    public void close() {
        // Never throws here, while Realm throws when an instance is closed on a thread other than
        // the one that opened it.
        closed = true;
    }

    public interface Transaction {
        void execute(DynamicRealm realm);
    }
}
