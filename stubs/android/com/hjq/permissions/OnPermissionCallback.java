// Stand-in for XXPermissions' OnPermissionCallback: result of a runtime permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    // never: at least one denied permission will not be asked for again
    default void onDenied(List<String> permissions, boolean never) {
    }
}
