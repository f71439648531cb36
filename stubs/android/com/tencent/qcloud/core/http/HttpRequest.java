// Stand-in for the Tencent Cloud SDK HttpRequest: the URL and method of the STS request.
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {
    public final URL url;
    public final String method;

    HttpRequest(URL url, String method) {
        this.url = url;
        this.method = method;
    }

    public static class Builder<T> {
        private URL url;
        private String method = "GET";

        public Builder<T> url(URL url) {
            this.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return new HttpRequest<>(url, method);
        }
    }
}
