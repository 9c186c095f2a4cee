// Stand-in for Realm Java (io.realm; its native library does not load on the JVM): the fields of one
// class in the dynamic schema. Changes reach the stored rows of the class: an added field starts at
// its type's default, a removed field is cleared, a renamed field keeps its values.
package io.realm;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RealmObjectSchema {
    private final RealmStore store;
    private final String className;
    private final Map<String, Class<?>> fields = new LinkedHashMap<>();

    RealmObjectSchema(RealmStore store, String className) {
        this.store = store;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Realm also throws for a field type it cannot store; here any class is accepted, and a
     * required type not listed in defaultValue starts at null.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in " + className + ": " + fieldName);
        }
        fields.put(fieldName, fieldType);
        Object initial = defaultValue(fieldType, attributes);
        for (Object row : rows()) {
            if (RealmStore.field(row.getClass(), fieldName) == null) store.set(row, fieldName, initial);
        }
        return this;
    }

    public RealmObjectSchema removeField(String fieldName) {
        Class<?> type = fields.remove(fieldName);
        if (type == null) throw new IllegalArgumentException("Field does not exist in " + className + ": " + fieldName);
        for (Object row : rows()) {
            Map<String, Object> extra = store.extraFields.get(row);
            if (extra != null && extra.containsKey(fieldName)) {
                extra.remove(fieldName);
            } else if (!type.isPrimitive()) {
                store.set(row, fieldName, null);
            }
        }
        return this;
    }

    /**
     * Realm throws when the new name is already a field; here that field's type and values are
     * overwritten.
     */
    public RealmObjectSchema renameField(String currentName, String newName) {
        Class<?> type = fields.remove(currentName);
        if (type == null) throw new IllegalArgumentException("Field does not exist in " + className + ": " + currentName);
        fields.put(newName, type);
        for (Object row : rows()) {
            Object value = store.get(row, currentName);
            store.set(row, newName, value);
            Map<String, Object> extra = store.extraFields.get(row);
            if (extra != null) extra.remove(currentName);
        }
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (Object row : rows()) function.apply(new DynamicRealmObject(store, row));
        return this;
    }

    private List<Object> rows() {
        return store.table(className);
    }

    private static Object defaultValue(Class<?> type, FieldAttribute... attributes) {
        boolean required = type.isPrimitive();
        for (FieldAttribute attribute : attributes) if (attribute == FieldAttribute.REQUIRED) required = true;
        if (!required) return null;
        if (type == long.class || type == Long.class) return 0L;
        if (type == int.class || type == Integer.class) return 0;
        if (type == boolean.class || type == Boolean.class) return false;
        if (type == double.class || type == Double.class) return 0.0;
        if (type == float.class || type == Float.class) return 0f;
        if (type == String.class) return "";
        return null;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }
}
