/*
 * Click handler for the doctor application page that, on every click, hands the held fragment and
 * WebUrls.AGREEMENT_URL to SimpleWebFragment.openInFragment to show the agreement page.
 */
package unnamed;

import android.view.View;

import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.main.ApplyDoctorFragment;

/**
 * 用户申请备案信息页 点击打开注册协议页
 */
public class ApplyDoctorAgreementClickListener implements View.OnClickListener {
    final ApplyDoctorFragment fragment;

    public ApplyDoctorAgreementClickListener(ApplyDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        SimpleWebFragment.openInFragment(fragment, WebUrls.AGREEMENT_URL);
    }
}
