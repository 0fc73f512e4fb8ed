// Stand-in for Realm's queries (see Realm.java): filters and sorts the stored objects by field.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String field) {
        sortField = field;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject o : realm.objects) {
            if (!clazz.isInstance(o)) continue;
            boolean match = true;
            for (Object[] c : conditions) match &= Objects.equals(value(o, (String) c[0]), c[1]);
            if (match) found.add((E) o);
        }
        if (sortField != null) found.sort(Comparator.comparing(o -> (Comparable) value(o, sortField)));
        return found;
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private static Object value(Object o, String name) {
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared in a superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + name);
    }
}
