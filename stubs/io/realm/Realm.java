// Stand-in for the Realm database (native, can't run on the JVM): an in-memory store per file name.
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, List<RealmObject>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    final List<RealmObject> objects;

    private Realm(List<RealmObject> objects) {
        this.objects = objects;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        List<RealmObject> store = stores.get(defaultConfiguration.name);
        if (store == null) stores.put(defaultConfiguration.name, store = new ArrayList<>());
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /** Stores a managed copy: the objects that queries return are the stored ones, so their setters write to the store. */
    public <E extends RealmObject> E copyToRealm(E object) {
        E managed = copy(object);
        managed.realm = this;
        objects.add(managed);
        return managed;
    }

    /** Unmanaged copies, which the store no longer sees. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> managed) {
        List<E> list = new ArrayList<>();
        for (E e : managed) list.add(copy(e));
        return list;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E source) {
        try {
            E target = (E) source.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = source.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(target, f.get(source));
                }
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
