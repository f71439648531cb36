// Stand-in for the Tencent Cloud SDK SessionCredentialProvider: asks the STS URL for temporary
// credentials. The setting "cos.host" sends the request to <cos.host>/cos/sts (same query) instead.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.http.HttpRequest;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class SessionCredentialProvider implements QCloudCredentialProvider {
    private final HttpRequest request;

    public SessionCredentialProvider(HttpRequest request) {
        this.request = request;
    }

    @Override
    public String getCredentials() throws Exception {
        URL url = request.url;
        String host = System.getProperty("cos.host");
        if (host != null) {
            url = new URL(new URL(host), "/cos/sts?" + url.getQuery());
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(request.method);
        if (conn.getResponseCode() != 200) {
            throw new IOException("STS HTTP " + conn.getResponseCode());
        }
        String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        conn.disconnect();
        return new JSONObject(body).getJSONObject("credentials").getString("sessionToken");
    }
}
