/*
 * Supplies the IM layer with the request that fetches IM info. Each onCreateCall builds a fresh
 * argument map and asks RequestManager for an AppCBSApi getIMInfos request tied to the
 * MainActivity.
 */
package unnamed;

import cn.fenvatec.kepu.api.AppCBSApi;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.MainActivity;
import cn.fenvatec.kepu.result.UserInfoResult;

import com.dalritec.core.base.result.IMInfoResult;
import com.dalritec.core.im.IM;

import java.util.HashMap;
import java.util.Map;

public class ImCallProvider implements IM.OnCreateCallListener {

    final MainActivity activity;

    public ImCallProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Request<IMInfoResult> onCreateCall() {
        Map<String, String> args = new HashMap<>();
        UserInfoResult.UserStatusInfo userStatusInfo = SP.getInstance().getUserStatusInfo();
        // Without stored user status the map stays empty and the request is still created, only
        // without doctor_id.
        if (userStatusInfo != null) {
            args.put("doctor_id", userStatusInfo.getDoctorId());
        }
        return RequestManager.getInstance().createRequest(activity, AppCBSApi.class, "getIMInfos", args);
    }
}
