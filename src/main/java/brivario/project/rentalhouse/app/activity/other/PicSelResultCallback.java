package brivario.project.rentalhouse.app.activity.other;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * Picture selection result for screens that act only on the picked media; a cancel does nothing.
 */
public abstract class PicSelResultCallback implements OnResultCallbackListener<LocalMedia> {

    @Override
    public void onCancel() {
    }
}
