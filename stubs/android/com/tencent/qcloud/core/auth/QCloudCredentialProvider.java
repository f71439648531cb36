// Stand-in for the Tencent Cloud SDK credential provider: gives the session token for a request.
package com.tencent.qcloud.core.auth;

public interface QCloudCredentialProvider {
    String getCredentials() throws Exception;
}
