// Stand-in for ShareSDK's Platform (QQ/WeChat sign-in): not signed in, so authorize() answers an error unless a test calls answerSignedIn.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;
    private Map<String, String> mSignedInAnswer;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** Web or client sign-in: the stand-in has neither, so the choice changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    /** Only a signed-in (test-played) client counts as installed. */
    public boolean isClientValid() {
        return mSignedInAnswer != null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        if (mListener == null) {
            return;
        }
        if (mSignedInAnswer == null) {
            mListener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(mName + ": not signed in"));
            return;
        }
        mDb.putAll(mSignedInAnswer);
        mListener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>(mSignedInAnswer));
    }

    /** Test hook: the user data the signed-in client gives (keys as read through PlatformDb); null signs out. */
    public void answerSignedIn(Map<String, String> userData) {
        mSignedInAnswer = userData;
    }
}
