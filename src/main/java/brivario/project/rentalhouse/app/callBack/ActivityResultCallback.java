package brivario.project.rentalhouse.app.callBack;

import android.content.Intent;

/**
 * Answer of a screen started with BaseFragmentActivity.startActivityForResult.
 */
public interface ActivityResultCallback {
    void onSuccess(Intent data);

    void onCancel();
}
