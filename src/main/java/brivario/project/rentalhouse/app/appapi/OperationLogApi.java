package brivario.project.rentalhouse.app.appapi;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * The operation log kept by the backend.
 */
public class OperationLogApi extends AppApi {
    private static final String URL_ADD_LOG = BASE_URL + "OperationLog/AddLog";

    /** Posts the action off the UI thread; a given handler gets the answer as Message.obj. */
    public static void AddLog(String action, Handler handler) {
        new Thread(() -> {
            Map<String, Object> params = new HashMap<>();
            params.put("Action", action);
            AppApiResponse response = XUtilsService.getInstance().postSync(URL_ADD_LOG, params);
            if (handler != null) {
                handler.obtainMessage(0, response).sendToTarget();
            }
        }).start();
    }
}
