/*
 * Supplies OSS credentials without the full app: it calls getAliBOSParams through RequestManager
 * and blocks until the result arrives. It copies the key id, secret, security token and expiration
 * into an OSSFederationToken. An IOException is wrapped in the ClientException that the SDK's
 * getFederationToken signature allows.
 */
package com.dalritec.core.base;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.io.IOException;
import java.util.HashMap;

import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.result.AliBOSParamsResult;
import unnamed.OssManager;
import unnamed.RequestManager;

/** OssListener's work without YLApplication: the STS token from getAliBOSParams. */
class TestOssCallback extends OssManager.OssCallback {
    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            // The call has a null owner and an empty argument map, and execute returns the parsed
            // result directly.
            AliBOSParamsResult r = RequestManager.getInstance().execute(RequestManager.getInstance().<AliBOSParamsResult>createRequest(null,
                    AppCBSApi.class, "getAliBOSParams", new HashMap<String, String>()));
            return new OSSFederationToken(r.getAccessKeyId(), r.getAccessKeySecret(), r.getSecurityToken(), r.getExpiration());
        } catch (IOException e) {
            throw new ClientException(e);
        }
    }
}
