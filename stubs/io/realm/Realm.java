// Stand-in for Realm Java (io.realm): served, but its native library does not load on the JVM and it
// needs its Gradle bytecode step. A Realm here is a handle on an in-memory store (RealmStore) with the
// queries, transactions and writes the app makes.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Realm implements Closeable {
    private static final ExecutorService ASYNC_WRITES = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "realm-async-writes");
        thread.setDaemon(true);
        return thread;
    });
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;
    private final RealmConfiguration configuration;
    private boolean closed;

    private Realm(RealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (applicationContext == null) throw new IllegalStateException("Call `Realm.init(Context)` first.");
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) throw new IllegalStateException("Call `Realm.init(Context)` first.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(RealmStore.open(configuration), configuration);
    }

    /** An in-memory store has nothing to compact. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        store.lock.lock();
        try {
            return new RealmQuery<>(this, clazz, store.table(clazz.getSimpleName()));
        } finally {
            store.lock.unlock();
        }
    }

    public void insert(RealmModel object) {
        checkOpen();
        store.insert(object, false);
    }

    public void insertOrUpdate(RealmModel object) {
        checkOpen();
        store.insert(object, true);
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

    /**
     * Runs the transaction on a background thread with its own Realm; the outcome is reported on the
     * calling thread's looper (the main looper when the caller has none).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
            Transaction.OnError onError) {
        checkOpen();
        // Realm throws IllegalStateException when callbacks are given on a thread without a
        // looper; this stub falls back instead.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(looper);
        ASYNC_WRITES.execute(() -> {
            Throwable failure = null;
            try (Realm realm = getInstance(configuration)) {
                realm.executeTransaction(transaction);
            } catch (Throwable t) {
                failure = t;
            }
            Throwable error = failure;
            handler.post(() -> {
                if (error == null) {
                    if (onSuccess != null) onSuccess.onSuccess();
                } else if (onError != null) {
                    onError.onError(error);
                }
            });
        });
    }

    RealmStore store() {
        return store;
    }

    /**
     * Only closing is checked; use from another thread goes through, where Realm throws
     * IllegalStateException.
     */
    void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    @Override
    public void close() {
        closed = true;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
