// Stand-in for the COS SDK service config: region and scheme of the bucket hosts.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    String region;
    boolean https;

    public static class Builder {
        private final CosXmlServiceConfig config = new CosXmlServiceConfig();

        public Builder setAppidAndRegion(String appid, String region) {
            config.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            config.https = https;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return config;
        }
    }
}
