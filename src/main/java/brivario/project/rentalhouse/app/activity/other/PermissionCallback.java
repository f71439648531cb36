package brivario.project.rentalhouse.app.activity.other;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

import brivario.project.rentalhouse.app.utils.Tools;

/**
 * Permission request result for screens that act only on the grant; a denial is told in a toast.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        Tools.Toast_S(never ? "权限已被拒绝，请在系统设置中开启" : "未获得所需权限");
    }
}
