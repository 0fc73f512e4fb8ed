// Stand-in for MobSDK (com.mob): takes the user's privacy-policy answer; the stand-in sends no data anywhere, so there is nothing to record.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
