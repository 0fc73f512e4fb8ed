// Stand-in for Realm (its database is native): an in-memory store per configuration name with the called queries.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps every object in one static list per configuration name, so all instances of a
 * configuration share it until the JVM exits.
 */
public class Realm {
    private static final Map<String, List<RealmObject>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    final List<RealmObject> objects;

    private Realm(List<RealmObject> objects) {
        this.objects = objects;
    }

    /**
     * Does nothing here, while Realm needs this call before it hands out any instance.
     */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        // With no default configuration set, this throws NullPointerException, where Realm throws
        // IllegalStateException.
        List<RealmObject> objects = stores.get(defaultConfiguration.name);
        if (objects == null) {
            objects = new ArrayList<>();
            stores.put(defaultConfiguration.name, objects);
        }
        return new Realm(objects);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Stores a copy of the object and returns that managed copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        E managed = copy(object);
        managed.realm = this;
        objects.add(managed);
        return managed;
    }

    /** Unmanaged copies of managed objects. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> managed) {
        List<E> copies = new ArrayList<>();
        for (E object : managed) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * An exception from the transaction propagates and leaves its changes stored, where Realm
     * cancels the transaction.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot copy " + object.getClass(), e);
        }
    }

    static Object valueOf(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + fieldName + " in " + object.getClass());
    }
}
