/*
 * Opens the doctor authentication screen when the web page sends the "authentication" event,
 * marking the launch with a "From" value of "SimpleWebFragment".
 */
package unnamed;

import android.os.Bundle;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthFragment;

/**
 * H5页面，JS调用
 * 处理 "authentication" 事件，打开医生认证页面
 */
public class AuthenticationBridgeHandler implements JsCallback {
    final SimpleWebFragment fragment;

    public AuthenticationBridgeHandler(SimpleWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleBridgeEvent(String event, String jsonData) {
        if ("authentication".equals(event)) {
            Bundle authenticationData = new Bundle();
            authenticationData.putString("From", "SimpleWebFragment");
            // The screen is started for a result with code 1086, which identifies this request
            // when that result comes back.
            fragment.startFragmentForResult(UCDoctorAuthFragment.class,
                    authenticationData, 1086);
        }
    }
}
