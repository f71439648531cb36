// Stand-in for the COS SDK upload task: uploads on its own thread. Listeners are called on the
// main thread, so listeners set right after TransferManager.upload returns get every event.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

public class COSXMLUploadTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CosXmlRequest request = new CosXmlRequest();
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(CosXmlService service, String bucket, String cosPath, byte[] data) {
        new Thread(() -> {
            state(TransferState.IN_PROGRESS);
            try {
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = service.putObject(bucket, cosPath, data,
                        (complete, target) -> main.post(() -> progressListener.onProgress(complete, target)));
                state(TransferState.COMPLETED);
                main.post(() -> resultListener.onSuccess(request, result));
            } catch (CosXmlClientException e) {
                fail(e, null);
            } catch (CosXmlServiceException e) {
                fail(null, e);
            }
        }).start();
    }

    private void fail(CosXmlClientException clientException, CosXmlServiceException serviceException) {
        state(TransferState.FAILED);
        main.post(() -> resultListener.onFail(request, clientException, serviceException));
    }

    private void state(TransferState state) {
        // Listeners are called with no null check, so each one must be set, while the COS SDK
        // calls only the listeners that were set.
        main.post(() -> stateListener.onStateChanged(state));
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }
}
