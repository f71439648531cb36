// Stand-in for the COS SDK service: PUTs an object to its bucket's host with the STS session token.
// The setting "cos.host" sends it to <cos.host>/cos/<bucket>/<key> instead.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CosXmlService {
    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    public String putObject(String bucket, String cosPath, byte[] data, CosXmlProgressListener progress)
            throws CosXmlClientException, CosXmlServiceException {
        String key = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        String accessUrl = (config.https ? "https" : "http") + "://" + bucket + ".cos." + config.region + ".myqcloud.com/" + key;
        String host = System.getProperty("cos.host");
        int code;
        try {
            if (data == null) {
                throw new IOException("no data");
            }
            String token = credentialProvider.getCredentials();
            URL url = host == null ? new URL(accessUrl) : new URL(new URL(host), "/cos/" + bucket + "/" + key);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            // Only the session token is sent, while the COS SDK also signs each request with the
            // temporary secret id and key in an Authorization header.
            conn.setRequestProperty("x-cos-security-token", token);
            try (OutputStream out = conn.getOutputStream()) {
                for (int done = 0; done < data.length; ) {
                    int n = Math.min(8192, data.length - done);
                    out.write(data, done, n);
                    done += n;
                    progress.onProgress(done, data.length);
                }
            }
            code = conn.getResponseCode();
            conn.disconnect();
        } catch (Exception e) {
            throw new CosXmlClientException(e.toString());
        }
        if (code != 200) {
            throw new CosXmlServiceException("HTTP " + code);
        }
        return accessUrl;
    }
}
