// Stand-in for Realm's model base class (see Realm.java): a stored object knows its store.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalStateException("This object is not managed by Realm");
        realm.objects.remove(this);
        realm = null;
    }
}
