/*
 * Uploads pictures one after another to a cloud object storage bucket and reports each step
 * through local broadcasts. The constructor builds the storage client, which gets temporary
 * credentials from an STS endpoint. upLoad then sends the first picture. The success and failure
 * callbacks of each upload both call sendNextPic, which advances the shared index and, after the
 * last picture, broadcasts an UploadAll intent. The progress, success and failure intents all
 * carry the Picture object, whose upLoadStatus, progress and URL fields are updated along the way.
 * Because index is shared, calling upLoad again while a run is active resets it, and both chains
 * then advance the same counter.
 */
package brivario.project.rentalhouse.app.widgets.wxyt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionCredentialProvider;
import com.tencent.qcloud.core.http.HttpRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import brivario.project.rentalhouse.app.activity.RentalHouseApplication;
import brivario.project.rentalhouse.app.entity.Picture;
import brivario.project.rentalhouse.app.utils.ImageUtils;

/**
 * @file 上传帮助类
 */
public class WanXiangUtils {
    private CosXmlService cosXmlService;
    private TransferManager transferManager;
    private Context context;
    /**
     * Position in pictures of the upload in flight; upLoad resets it to 0 and only sendNextPic
     * advances it.
     */
    private int index = 0;
    private String bucket = "landload-YOUR_APPID";
    private String region = "ap-shanghai";
    /**
     * When true, the success URL is rewritten before it is stored on the picture; see onSuccess.
     */
    private boolean isFdh = false;
    private ArrayList<Picture> pictures;

    public WanXiangUtils(ArrayList<Picture> pics, Picture pic, Context context) {
        this.context = context;
        // A single pic takes precedence and is wrapped in a new one-element list; otherwise the
        // caller's list is used as given.
        if (pic != null) {
            pictures = new ArrayList<>();
            pictures.add(pic);
        } else {
            pictures = pics;
        }

        initCosService("YOUR_APPID", region, "https://web.rentals.example/api/users/sts?bucket=" + bucket + "&region=" + region);
    }

    private void initCosService(String appid, String region, String sts) {
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder().setAppidAndRegion(appid, region)
                .isHttps(true) // 使用 HTTPS 请求，默认为 HTTP 请求
                .setDebuggable(true) // 输出更详细的日志，上线前请关闭
                .builder();
        //初始化 SessionCredentialProvider
        URL stsURL = null;
        try {
            stsURL = new URL(sts);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpRequest request = new HttpRequest.Builder<>()
                .url(stsURL)
                .method("GET")
                .build();
        // The provider sends a GET to the STS URL to obtain temporary keys for the storage
        // requests.
        QCloudCredentialProvider credentialProvider = new SessionCredentialProvider(request);
        //创建 CosXmlService 对象，实现对象存储服务各项操作
        cosXmlService = new CosXmlService(context, serviceConfig, credentialProvider);
        //初始化 TransferConfig，一般用于调整传输参数
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        //初始化 TransferManager，获取该实例进行文件上传
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    public void setFdh(boolean fdh) {
        this.isFdh = fdh;
    }

    public void upLoad() {
        index = 0;
        // pictures must hold at least one item; on an empty list get(0) throws
        // IndexOutOfBoundsException.
        sendPicture(pictures.get(0));
    }

    private void sendPicture(Picture pic) {
        // A random UUID name gives each upload its own object, so uploading the same file twice
        // does not overwrite the earlier upload.
        String cosPath = "/android_" + UUID.randomUUID().toString() + ".jpg";
        String srcPath = pic.getPath();
        upload(bucket, cosPath, srcPath, pic);
    }

    public void upload(final String bucketStr, final String cosPath, final String srcPath, final Picture pic) {
        Bitmap bm = BitmapFactory.decodeFile(pic.getPath());
        // The bytes sent come from decoding the file at pic's path and passing the bitmap through
        // ImageUtils.compressImage with 1024, so the upload goes from memory rather than from the
        // file.
        byte[] data = ImageUtils.compressImage(bm, 1024);
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(bucketStr, cosPath, data);
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {

            @Override
            public void onStateChanged(TransferState state) {
            }
        });
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {

            @Override
            public void onProgress(long complete, long target) {
                pic.upLoadStatus = 1;
                // The percentage is computed in double before truncation; for example, complete
                // 512 of target 2048 gives 25.0, stored as 25.
                pic.progress = (int) ((complete * 100.0) / target);
                Intent intent = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadProgress");
                intent.putExtra("Picture", pic);
                intent.putExtra("progress", pic.progress);
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intent);
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                Intent intent = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadSucceed");
                intent.putExtra("Picture", pic);
                pic.upLoadStatus = 0;
                // With isFdh set, the substring "cos.ap-shanghai" in the access URL is replaced by
                // "picsh"; otherwise the URL is kept unchanged.
                String url = isFdh ? result.accessUrl.replace("cos.ap-shanghai", "picsh") : result.accessUrl;
                pic.setWxutUrl(url);
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intent);
                sendNextPic();
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                // Statuses set in this class are 1 while uploading, 0 on success and 2 on failure.
                pic.upLoadStatus = 2;
                Intent intent = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadFailed");
                intent.putExtra("Picture", pic);
                LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intent);
                // A failure still moves on to the next picture, so one failed upload does not stop
                // the batch, and UploadAll fires whatever the outcomes were.
                sendNextPic();
            }

        });

    }

    private void sendNextPic() {
        // With 3 pictures, the callback for index 2 broadcasts UploadAll; the callbacks for index
        // 0 and 1 start the next upload instead.
        if (index == pictures.size() - 1) {
            Intent intent = new Intent("brivario.project.rentalhouse.app.common.Constants.UploadAll");
            LocalBroadcastManager.getInstance(RentalHouseApplication.getInstance()).sendBroadcast(intent);
        } else {
            index += 1;
            // This check keeps get(index) within the list if index has already passed the last
            // position.
            if (index < pictures.size()) {
                sendPicture(pictures.get(index));
            }
        }
    }
}
