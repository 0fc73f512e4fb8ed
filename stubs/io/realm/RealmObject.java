// Stand-in for Realm's model base (see Realm.java): a stored (managed) object knows its store.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;

    public final void deleteFromRealm() {
        realm.objects.remove(this);
        realm = null;
    }
}
