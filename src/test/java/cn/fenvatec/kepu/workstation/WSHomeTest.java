/*
 * Tests of the workstation home after logging in as the seeded doctor. The first test reads the
 * profile, the answer counters and the contribution value, which come from the doctor's answers.
 * It then finds the shown banners by walking the view tree and taps each one: the first opens an
 * in-app web page, and the second opens an external browser. The other tests relaunch the home
 * offline to check that banners are cached, and tap the avatar of a doctor whose status is not 0.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SimpleWebFragment;
import cn.fenvatec.kepu.dialog.UCUserStatusTryTipDialog;

import com.dalritec.core.ui.UIBannerLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The workstation home: the doctor's status, the answer tiles, the banners and the avatar tap (a tall screen lays out all rows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WSHomeTest extends ServerCase {
    /** The shown banners under the view, top first. */
    private static List<UIBannerLayout> banners(View v, List<UIBannerLayout> found) {
        // Depth-first from the given view, adding each shown banner before its children, so the
        // list follows layout order; hidden banners are skipped.
        if (v instanceof UIBannerLayout && v.isShown()) found.add((UIBannerLayout) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) banners(((ViewGroup) v).getChildAt(i), found);
        return found;
    }

    private static void tap(UIBannerLayout banner) {
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        AppRun.idle(1500);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHomeShowsTheDoctorsStatusAndItsBannersAndLinksOpenTheirPages() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        assertEquals("张明", text(main, R.id.avatar_name));
        assertEquals("北京协和医院   心血管内科", text(main, R.id.avatar_desc));
        assertEquals("已回答 2 个", text(main, R.id.voice_count));
        assertEquals("3", text(main, R.id.voice_msg_count));
        // The counters and the contribution come from the doctor's answers: plays, visitors, likes (yesterday's too).
        assertEquals("4", text(main, R.id.home_label_1_count));
        assertEquals("120", text(main, R.id.home_label_2_count));
        assertEquals("+2", text(main, R.id.home_label_y3_count));
        assertEquals("356", text(main, R.id.home_label_4_count));
        assertEquals("科普贡献值 368", text(main, R.id.kpgxz));
        List<UIBannerLayout> banners = banners(main.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, banners.size());
        // The first banner's image has loaded into its view.
        assertTrue(((SimpleDraweeView) ((ViewGroup) banners.get(0).getChildAt(0)).getChildAt(0)).getHierarchy().hasImage());
        tap(banners.get(0));
        Activity web = AppRun.follow();
        assertTrue(screen(web) instanceof SimpleWebFragment);
        // The in-app web screen receives the answer guide address under the
        // "BaseWebFragment.LoadUrl" argument.
        assertEquals(AppRun.server.base() + "/web/answer_guide", screen(web).getArguments().getString("BaseWebFragment.LoadUrl"));

        tap(banners.get(1));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The second banner starts an ACTION_VIEW intent, whose address carries the user id and
        // act_id.
        assertEquals(AppRun.server.base() + "/web/help?target=browser&uid=1&act_id=12", browser.getDataString());

        click(main, R.id.kpgxz);
        assertTrue(screen(AppRun.follow()).getArguments().getString("BaseWebFragment.LoadUrl").endsWith("/web/header"));
    }

    @Test
    public void offlineTheHomeShowsTheBannersCachedAtTheLastVisit() throws Exception {
        // The first login is online, so the banners are fetched and cached.
        AppRun.logIn(AppRun.DOCTOR_PHONE);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the relaunched home can only show the banners from that cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = AppRun.launch();
        assertEquals(2, banners(main.getWindow().getDecorView(), new ArrayList<>()).size());
    }

    @Test
    public void anAvatarTapOfADoctorWhoseStatusIsNot0ShowsTheTryTipWithoutTheAuthLinkOnceAuthenticated() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        click(main, R.id.avatar_click);
        assertNotNull(shown(main, UCUserStatusTryTipDialog.class));
        assertEquals("稍后认证", text(main, R.id.auth_ing));
        assertNull(view(main, R.id.auth_goto));
        // The tip has no auth link, and no other screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
