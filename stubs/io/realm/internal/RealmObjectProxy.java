// Stand-in for the interface of Realm's generated proxies (see io/realm/Realm.java); the in-memory store makes none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
