// Stand-in for Realm's queries (see Realm.java): equality filters and an ascending sort over the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Filters and sorts only when findAll runs, into a plain list rather than Realm's live
 * RealmResults. An unknown field name fails only there, on a stored object, not at equalTo as in
 * Realm.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> filters = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        filters.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        filters.add(fieldName);
        values.add(value);
        return this;
    }

    /** Conditions are joined with AND already. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object) && matches(object)) {
                found.add((E) object);
            }
        }
        if (sortField != null) {
            found.sort((a, b) -> ((Comparable<Object>) Realm.valueOf(a, sortField)).compareTo(Realm.valueOf(b, sortField)));
        }
        return found;
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    private boolean matches(RealmObject object) {
        for (int i = 0; i < filters.size(); i++) {
            if (!Objects.equals(Realm.valueOf(object, filters.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
