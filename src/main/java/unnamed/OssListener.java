/*
 * Credential provider for OssManager: when the OSS SDK asks for a token, it runs the
 * getAliBOSParams request, turns any failure into a ClientException, and stores the resulting
 * token in the application.
 */
package unnamed;

import cn.fenvatec.kepu.YLApplication;
import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.result.AliBOSParamsResult;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import java.io.IOException;
import java.util.HashMap;

/**
 * Fetches the OSS STS token from the server (getAliBOSParams, on the upload's thread) and keeps it in
 * the application.
 */
public class OssListener extends OssManager.OssCallback {
    final YLApplication app;

    public OssListener(YLApplication app) {
        this.app = app;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        AliBOSParamsResult result;
        try {
            // execute hands back the result directly, so this thread waits for the reply; the
            // request gets null as its first argument and an empty parameter map.
            result = RequestManager.getInstance().execute(RequestManager.getInstance().<AliBOSParamsResult>createRequest(null,
                    AppCBSApi.class, "getAliBOSParams", new HashMap<String, String>()));
        } catch (IOException e) {
            throw new ClientException(e);
        }
        if (result == null || !result.isSuccess()) {
            // A null result and a server refusal both fail the SDK's credential fetch; the
            // server's message is kept when there is one.
            throw new ClientException(result == null ? "No STS token" : result.getMsg());
        }
        return YLApplication.setOssToken(app, new OSSFederationToken(result.getAccessKeyId(), result.getAccessKeySecret(),
                result.getSecurityToken(), result.getExpiration()));
    }
}
