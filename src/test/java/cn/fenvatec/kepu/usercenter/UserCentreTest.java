/*
 * Tests the doctor's user centre: its counts, settings, notification switch, cache clearing and
 * logout, the user info page and its editors, avatar changes by camera or album, and changes of
 * the bound phone and password by SMS code. Each test logs in through AppRun, clicks through the
 * screens and reads the outcome back from the test server's users rows through doctor(). Dialog
 * buttons are found by text or id in the dialogs of the activity's fragments at any depth. Tests
 * that change a shared row put the seeded value back, so later tests start from the same state.
 */
package cn.fenvatec.kepu.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.ClassPhotoActivity;
import cn.fenvatec.kepu.main.LoginActivity;

import com.dalritec.core.base.BaseActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends ServerCase {
    /** The seeded doctors: the trial one with the answers, and the authenticated one (user status 0) whose profile is set. */
    private static final String TRIAL = "1001", PROFILED = "1006", PROFILED_PHONE = "13800000006";

    private static JsonObject doctor(String id) {
        // Fails with IndexOutOfBoundsException when no row has the id; the row is the server's
        // own, so addProperty on it changes what the app is served.
        return AppRun.server.rows("users", "doctor_id", id).get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view under root showing the text (or with the id), or null. */
    private static View find(View root, Object textOrId) {
        // Depth-first and first match wins; visibility is not checked, so a hidden view can match
        // too.
        if (textOrId instanceof Integer ? root.getId() == (Integer) textOrId
                : root instanceof TextView && textOrId.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), textOrId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view showing the text (or with the id) in a dialog of the activity or of its fragments. */
    private static View findInDialogs(Activity activity, Object textOrId) {
        return findInDialogs(((FragmentActivity) activity).getSupportFragmentManager(), textOrId);
    }

    private static View findInDialogs(FragmentManager manager, Object textOrId) {
        for (Fragment f : manager.getFragments()) {
            View found = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    ? find(((DialogFragment) f).getDialog().getWindow().getDecorView(), textOrId) : null;
            // A fragment's own dialog is searched before its children's dialogs, and nested
            // managers only for added fragments.
            if (found == null && f.isAdded()) found = findInDialogs(f.getChildFragmentManager(), textOrId);
            if (found != null) return found;
        }
        return null;
    }

    private static void clickDialogButton(Activity activity, Object textOrId) {
        // Waits before searching so a dialog opened by the previous click is shown, and after
        // clicking so its effects settle.
        AppRun.idle(500);
        View button = findInDialogs(activity, textOrId);
        assertNotNull(String.valueOf(textOrId), button);
        button.performClick();
        AppRun.idle(1500);
    }

    /** From the start, logged in with the phone, on the user centre tab. */
    private static Activity userCentre(String phone) throws Exception {
        Activity main = AppRun.logIn(phone);
        AppRun.click(main, R.id.tab_uc);
        return main;
    }

    private static Activity userInfo() throws Exception {
        // Uses the profiled doctor, since a trial doctor's avatar tap shows a tip instead of this
        // page.
        Activity main = userCentre(PROFILED_PHONE);
        AppRun.click(main, R.id.avatar_click);
        return AppRun.follow();
    }

    @Test
    public void notificationSwitchIsSavedFromTheSettings() throws Exception {
        Activity main = userCentre(AppRun.DOCTOR_PHONE);
        assertEquals("张明", text(main, R.id.avatar_name));
        // The trial doctor's seeded counts of voice and text answers.
        assertEquals("3", text(main, R.id.voice_count));
        assertEquals("2", text(main, R.id.text_count));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_count).getVisibility());
        AppRun.click(main, R.id.setting_click);
        Activity settings = AppRun.follow();
        AppRun.click(settings, R.id.notification_click);
        Activity notes = AppRun.follow();
        Switch sms = notes.findViewById(R.id.switch_sms);
        assertTrue(sms.isChecked());
        sms.performClick();
        AppRun.idle(1500);
        // SMS starts on; a single click must store message_state "011" on the server.
        assertEquals("011", doctor(TRIAL).get("message_state").getAsString());
    }

    @Test
    public void cacheIsClearedAndExitReturnsToLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = userCentre(AppRun.DOCTOR_PHONE);
        File junk = new File(SP.getInstance().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 2 × 1024 × 1024 zero bytes in the app cache, enough for the size to read 2 point
            // something.
            out.write(new byte[2 * 1024 * 1024]);
        }
        AppRun.click(main, R.id.setting_click);
        Activity settings = AppRun.follow();
        // A prefix check leaves room for other cached files; the message shows the actual text.
        assertTrue(text(settings, R.id.cache_text), text(settings, R.id.cache_text).startsWith("2."));
        AppRun.click(settings, R.id.cache_click);
        assertFalse(junk.exists());
        assertEquals("0.00M", text(settings, R.id.cache_text));
        AppRun.click(settings, R.id.exit);
        // Exit opens login, and a fresh launch also starts at login, so the session is gone.
        assertEquals(LoginActivity.class, AppRun.follow().getClass());
        assertEquals(LoginActivity.class, AppRun.launch().getClass());
    }

    @Test
    public void aTrialDoctorGetsTheTipInsteadOfTheUserInfo() throws Exception {
        Activity main = userCentre(AppRun.DOCTOR_PHONE);
        AppRun.click(main, R.id.avatar_click);
        assertNotNull(findInDialogs(main, "稍后认证"));
        // The tip dialog shows and no activity is started.
        assertEquals(null, AppRun.follow());
    }

    @Test
    public void specialityIsSubmittedFromTheUserInfoAndWaitsForReview() throws Exception {
        Activity info = userInfo();
        assertEquals("刘芳", text(info, R.id.user_info_name));
        assertEquals(PROFILED_PHONE, text(info, R.id.user_info_bind_phone));
        assertEquals("已认证", text(info, R.id.user_info_auth));
        assertEquals("头痛、眩晕、睡眠障碍", text(info, R.id.user_info_speciality));
        AppRun.click(info, R.id.user_info_speciality);
        Activity editor = AppRun.follow();
        String adept = "头痛、眩晕、睡眠障碍、脑卒中康复";
        AppRun.type(editor, R.id.ss_input, adept);
        AppRun.click(editor, R.id.menu_id_save);
        clickDialogButton(editor, editor.getString(R.string.dialog_text_b2));
        // The confirmed speciality is stored in the audit field.
        assertEquals(adept, doctor(PROFILED).get("adept_introduction_audit").getAsString());
        assertTrue(editor.isFinishing());
        // Until it is reviewed the live speciality stays; its row and page show the review.
        assertEquals("头痛、眩晕、睡眠障碍", doctor(PROFILED).get("adept_introduction").getAsString());
        assertEquals("审核中", text(info, R.id.user_info_speciality));
        AppRun.click(info, R.id.user_info_speciality);
        // While under review the editor hides its input.
        assertEquals(View.GONE, AppRun.follow().findViewById(R.id.ss_input).getVisibility());
    }

    @Test
    public void anUnauthenticatedDoctorsUserInfoLeadsToTheAuthentication() throws Exception {
        // Unauthenticated only for the click; finally restores 1 so other tests see the seeded row
        // even when the click fails.
        doctor(PROFILED).addProperty("authen_status", 0);
        try {
            AppRun.click(userInfo(), R.id.auth_container);
        } finally {
            doctor(PROFILED).addProperty("authen_status", 1);
        }
        assertEquals(UCDoctorAuthFragment.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("fragment"));
    }

    @Test
    public void tooShortSpecialityOrSummaryIsRefused() throws Exception {
        Activity info = userInfo();
        AppRun.click(info, R.id.user_info_summary);
        Activity editor = AppRun.follow();
        // Text shorter than the 20 characters tip_text_j states, so saving shows that tip and the
        // stored introduction keeps its seeded start.
        AppRun.type(editor, R.id.ss_input, "十九个字的简介十九个字的简介十九个字");
        AppRun.click(editor, R.id.menu_id_save);
        assertNotNull(findInDialogs(editor, editor.getString(R.string.tip_text_j, 20)));
        assertTrue(doctor(PROFILED).get("introduction").getAsString().startsWith("从事"));
    }

    /** From the user info, the avatar screen with the image selector open and both permissions granted. */
    private static Activity avatarSelector() throws Exception {
        doctor(PROFILED).addProperty("head_status", 1); // a change the other avatar test submitted passed its review
        AppRun.keepStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity info = userInfo();
        AppRun.click(info, R.id.user_info_avatar);
        Activity avatar = AppRun.follow();
        // Change opens the selector dialog with the camera and album choices.
        AppRun.click(avatar, R.id.menu_id_change);
        return avatar;
    }

    private static void writeImage(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Encoded by Android's Bitmap; the avatar tests that call this run in NATIVE graphics
            // mode.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Commits the picked avatar; the server then reviews a newly uploaded head image, and the page says so. */
    private static void commitAvatar(Activity avatar) {
        String before = doctor(PROFILED).get("head_image").getAsString();
        AppRun.idle(2000);
        AppRun.click(avatar, R.id.menu_id_commit);
        AppRun.idle(2000);
        // The upload lands in head_image_audit under /upload/ with _compress_avatar in the name,
        // while head_image keeps its old value until review.
        String head = doctor(PROFILED).get("head_image_audit").getAsString();
        assertTrue(head, head.startsWith(AppRun.server.base() + "/upload/") && head.contains("_compress_avatar"));
        assertEquals(before, doctor(PROFILED).get("head_image").getAsString());
        assertNotNull(find(avatar.getWindow().getDecorView(), "新头像审核中，审核通过后自动更新"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsTakenWithTheCameraAndSaved() throws Exception {
        Activity avatar = avatarSelector();
        clickDialogButton(avatar, R.id.camera);
        ShadowActivity.IntentForResult capture = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written in the app cache under the last segment of the EXTRA_OUTPUT uri,
        // where the avatar screen is expected to read it.
        writeImage(new File(SP.getInstance().getCacheDir(), out.getLastPathSegment()));
        // An empty result intent, so the picture must be taken from the output file.
        shadowOf(avatar).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // Back with the picture not committed asks first; cancel keeps the page and the picture.
        AppRun.idle(2000);
        avatar.onBackPressed();
        // The cancel button of the confirmation, which keeps the page and the picture.
        clickDialogButton(avatar, avatar.getString(R.string.dialog_text_b1));
        assertFalse(avatar.isFinishing());
        commitAvatar(avatar);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedFromTheAlbumAndSaved() throws Exception {
        Activity avatar = avatarSelector();
        clickDialogButton(avatar, R.id.album);
        ShadowActivity.IntentForResult album = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(ClassPhotoActivity.class.getName(), album.intent.getComponent().getClassName());
        File picked = new File(Environment.getExternalStorageDirectory(), "album_pick.jpg");
        writeImage(picked);
        shadowOf(avatar).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putExtra("SelectedImages", "[\"" + picked.getAbsolutePath() + "\"]"));
        commitAvatar(avatar);
    }

    @Test
    public void boundPhoneIsChangedWithTheNewNumbersCode() throws Exception {
        Activity info = userInfo();
        AppRun.click(info, R.id.user_info_bind_phone);
        Activity bind = AppRun.follow();
        AppRun.click(bind, R.id.change_action);
        Activity commit = AppRun.follow();
        String phone = "13900000009";
        AppRun.type(commit, R.id.phone_input, phone);
        AppRun.click(commit, R.id.get_code);
        // A code known to be wrong: "1111" when the server's code is "0000", otherwise "0000", so
        // commit must stay disabled.
        AppRun.type(commit, R.id.code_input, "0000".equals(AppRun.server.smsCode(phone)) ? "1111" : "0000");
        AppRun.idle(1500);
        assertFalse(commit.findViewById(R.id.commit).isEnabled());
        // The server's real code for the new number enables commit.
        AppRun.type(commit, R.id.code_input, AppRun.server.smsCode(phone));
        AppRun.idle(1500);
        AppRun.click(commit, R.id.commit);
        AppRun.idle(1500);
        assertEquals(phone, doctor(PROFILED).get("mobile").getAsString());
        // Puts the seeded number back so later logins with PROFILED_PHONE still find this row.
        doctor(PROFILED).addProperty("mobile", PROFILED_PHONE);
    }

    @Test
    public void passwordIsChangedWithTheSmsCode() throws Exception {
        BaseActivity main = (BaseActivity) userCentre(AppRun.DOCTOR_PHONE);
        main.startFragment(UCChangePasswordFragment.class);
        Activity change = AppRun.follow();
        AppRun.type(change, R.id.phone_input, AppRun.DOCTOR_PHONE);
        AppRun.click(change, R.id.get_code);
        AppRun.type(change, R.id.code_input, AppRun.server.smsCode(AppRun.DOCTOR_PHONE));
        AppRun.type(change, R.id.password_input, "654321");
        AppRun.idle(1500);
        AppRun.click(change, R.id.commit);
        AppRun.idle(1500);
        assertEquals("654321", doctor(TRIAL).get("password").getAsString());
        // Puts the password back to 123456 for later tests that log in as this doctor.
        doctor(TRIAL).addProperty("password", "123456");
    }
}
