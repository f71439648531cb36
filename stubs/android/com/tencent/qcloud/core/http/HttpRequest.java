// Stand-in for the Tencent Cloud SDK HttpRequest: the URL and method of the STS request.
package com.tencent.qcloud.core.http;

import java.net.URL;

public class HttpRequest<T> {
    public URL url;
    public String method = "GET";

    public static class Builder<T> {
        private final HttpRequest<T> request = new HttpRequest<>();

        public Builder<T> url(URL url) {
            request.url = url;
            return this;
        }

        public Builder<T> method(String method) {
            request.method = method;
            return this;
        }

        public HttpRequest<T> build() {
            return request;
        }
    }
}
