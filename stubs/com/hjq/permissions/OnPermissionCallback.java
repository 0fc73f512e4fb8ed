// Stand-in for XXPermissions (com.hjq.permissions, JitPack-only): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: at least one was denied with "don't ask again". */
    void onDenied(List<String> permissions, boolean never);
}
