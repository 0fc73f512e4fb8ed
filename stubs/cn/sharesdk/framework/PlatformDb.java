// Stand-in for ShareSDK's PlatformDb: the signed-in user's data of one platform.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> mValues = new HashMap<>();

    void putAll(Map<String, String> values) {
        mValues.clear();
        mValues.putAll(values);
    }

    public String get(String key) {
        return mValues.get(key);
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
