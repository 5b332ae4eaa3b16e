package unnamed;

import android.support.annotation.Nullable;

import cn.fenvatec.kepu.result.UserStatusResult;
import cn.fenvatec.kepu.usercenter.UCDoctorAuthSupplementFragment;

/**
 * Status refresh after a successful supplement; both success and failure end in
 * callOnSubmitSuccess.
 */
class UserStatusResponseCallback implements ApiCallback {
    final SupplementResponseCallback outer;

    UserStatusResponseCallback(SupplementResponseCallback outer) {
        this.outer = outer;
    }


    @Override
    public void onRequest(Request request) {

    }

    @Override
    public void onWaiting(Request request) {

    }

    @Override
    public void onResponse(Request request, @Nullable Object arg1) {
        handleUserStatus(request, (UserStatusResult) arg1);
    }

    @Override
    public void onFailure(Request request, Throwable t) {
        UCDoctorAuthSupplementFragment.callOnSubmitSuccess(outer.fragment);
    }

    /**
     * With no network, callOnSubmitSuccess is never called.
     */
    @Override
    public void onNoNetwork(Request request) {

    }

    /**
     * 获取用户状态返回结果
     *
     * @param request 请求参数
     * @param result  用户状态信息
     */
    public void handleUserStatus(Request<UserStatusResult> request, @Nullable UserStatusResult result) {
        // The result is not inspected; only completion matters.
        UCDoctorAuthSupplementFragment.callOnSubmitSuccess(outer.fragment);
    }
}
