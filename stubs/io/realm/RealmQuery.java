// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): a query over the
// rows of one model class, evaluated on the in-memory store when its results are asked for.
package io.realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public final class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String distinctField;

    RealmQuery(Realm realm, Class<E> clazz, List<?> source) {
        this.realm = realm;
        this.clazz = clazz;
        // The rows are copied here, so rows inserted after where() are never seen; Realm reads the
        // data when results are asked for, and its results stay live.
        this.source = new ArrayList<>(source);
    }

    private RealmQuery<E> matching(String field, Predicate<Object> valueTest) {
        RealmStore store = realm.store();
        conditions.add(row -> valueTest.test(store.get(row, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return matching(field, v -> RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return matching(field, v -> RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return matching(field, v -> RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return matching(field, v -> RealmStore.valuesEqual(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return matching(field, v -> !RealmStore.valuesEqual(v, value));
    }

    /** Both ends are included. */
    public RealmQuery<E> between(String field, long from, long to) {
        return matching(field, v -> v instanceof Number
                && ((Number) v).longValue() >= from && ((Number) v).longValue() <= to);
    }

    public RealmQuery<E> between(String field, int from, int to) {
        return between(field, (long) from, (long) to);
    }

    /** Keeps the first row of each value of the field. */
    public RealmQuery<E> distinct(String field) {
        distinctField = field;
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> evaluate() {
        realm.checkOpen();
        RealmStore store = realm.store();
        List<E> rows = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        store.lock.lock();
        try {
            for (Object row : source) {
                if (!store.contains(row)) continue;
                boolean matches = true;
                for (Predicate<Object> condition : conditions) {
                    if (!condition.test(row)) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) continue;
                if (distinctField != null && !seen.add(store.get(row, distinctField))) continue;
                rows.add((E) row);
            }
        } finally {
            store.lock.unlock();
        }
        return rows;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, evaluate());
    }

    /** The rows are in memory, so the results are complete at once. */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Realm's findFirstAsync never returns null but gives an object that is filled in later; this
     * gives the first match at once, or null when none matches.
     */
    public E findFirstAsync() {
        return findFirst();
    }

    public long count() {
        return evaluate().size();
    }

    /** The sum of a numeric field: a Long for whole numbers, otherwise a Double. */
    public Number sum(String field) {
        // Realm throws for a field that is not numeric; here values that are not numbers are
        // skipped, so such a field sums to 0.
        RealmStore store = realm.store();
        long longSum = 0;
        double doubleSum = 0;
        boolean fractional = false;
        for (E row : evaluate()) {
            Object value = store.get(row, field);
            if (value instanceof Float || value instanceof Double) {
                fractional = true;
                doubleSum += ((Number) value).doubleValue();
            } else if (value instanceof Number) {
                longSum += ((Number) value).longValue();
            }
        }
        return fractional ? (Number) (doubleSum + longSum) : (Number) longSum;
    }
}
