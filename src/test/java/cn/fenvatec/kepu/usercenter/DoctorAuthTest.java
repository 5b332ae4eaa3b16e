/*
 * Drives the doctor authentication form end to end under Robolectric against ServerCase's test
 * server, with the tests run in name order. Each test logs in a doctor whose authentication has
 * not passed and goes from the result page into the form through openAuth. The shared helpers then
 * work the form. views, roots and find search the window and every shown dialog fragment, and
 * shows looks for visible text. takePhoto and openSelector fill an image slot by answering the
 * form's camera or album request with a generated JPEG. Assertions check both the screens and the
 * rows the server stored.
 */
package cn.fenvatec.kepu.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.main.AuthResultFailFragment;
import cn.fenvatec.kepu.main.AuthResultIngFragment;
import cn.fenvatec.kepu.main.ClassPhotoActivity;
import cn.fenvatec.kepu.ui.UIDoctorAuthImageItem;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.WebUrls;

/**
 * Doctor authentication and the album picker, from the login of a doctor registered by
 * invitation and not yet authenticated. The tall screen lays out every step of the form at once.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w400dp-h4000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorAuthTest extends ServerCase {
    /**
     * The seeded doctor whose form asks for all six image slots, title certificate included; the
     * failed-authentication test logs in with another number.
     */
    static final String PHONE = "13800000004";

    /** Logs in as a doctor whose authentication is not passed: the app shows a result page with a commit button. */
    static Activity logIn(String phone) throws Exception {
        AppRun.keepStorage();
        // Granted before the login, so the camera, record and file-writing steps find their
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return AppRun.logIn(phone);
    }

    /** Taps the result page's commit button, which opens the authentication form. */
    static Activity openAuth(Activity result) throws Exception {
        AppRun.click(result, R.id.commit);
        Activity auth = AppRun.follow();
        // Drained on the form at once, so the first start a test reads, such as the first example
        // review collected in eachStepShowsItsExampleImages, is one the form itself started.
        drain(auth);
        return auth;
    }

    /** Forgets the activities already handled, so the next follow() sees only new ones. */
    static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /**
     * Walks depth-first and adds root and every descendant that is an instance of type to out, in
     * child order, then returns out so callers can pass a fresh list inline. Index 0 is therefore
     * the first match in layout order, which is how the avatar slot is picked.
     */
    static List<View> views(View root, Class<?> type, List<View> out) {
        if (type.isInstance(root)) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, out);
        return out;
    }

    /** The roots of the activity's window and of the dialogs its fragments show. */
    static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // The cast assumes a support FragmentActivity; the window comes first, so find prefers a
        // view on the screen over one in a dialog.
        addRoots(((FragmentActivity) activity).getSupportFragmentManager(), roots);
        return roots;
    }

    static void addRoots(FragmentManager fm, List<View> roots) {
        for (Fragment f : fm.getFragments()) {
            // A DialogFragment whose getDialog() is null adds no root, but its child fragments are
            // still searched, so dialogs shown by nested fragments are found.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null)
                roots.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            addRoots(f.getChildFragmentManager(), roots);
        }
    }

    static View find(Activity activity, int id) {
        // Returns the first copy of the id that is actually shown, so a hidden copy in the window
        // does not mask a visible one in a dialog.
        for (View root : roots(activity))
            if (root.findViewById(id) != null && root.findViewById(id).isShown()) return root.findViewById(id);
        // The failure message carries the resource id number that was not found.
        throw new AssertionError("no view " + id);
    }

    /**
     * Substring match on shown TextViews only, so a formatted tip passes when the expected text is
     * part of a longer label.
     */
    static boolean shows(Activity activity, String text) {
        List<View> texts = new ArrayList<>();
        for (View root : roots(activity)) views(root, TextView.class, texts);
        for (View v : texts)
            if (v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        return false;
    }

    static File photo(String path) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), path);
        photo.getParentFile().mkdirs();
        // A blank 400x300 RGB picture encoded by the JVM's ImageIO rather than by Android, written
        // below external storage at the relative path.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    /** Taps the slot, picks the camera in the selector and hands back a photo as the camera app does. */
    static void takePhoto(Activity activity, UIDoctorAuthImageItem slot) throws Exception {
        openSelector(activity, slot);
        find(activity, R.id.camera).performClick();
        AppRun.idle(500);
        // The camera request has to be the next start for result, so openSelector must already
        // have consumed the avatar's example review.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes where the form's EXTRA_OUTPUT uri points, with the /fenvatec_images/
        // segment removed, and it is written before the result arrives so the form can read it as
        // it would a camera app's output.
        photo(out.getPath().replace("/fenvatec_images/", ""));
        // RESULT_OK with no data intent, so the form must take the picture from the output it
        // named, not from the result.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppRun.idle(3000);
        // Discards anything started while the photo was handled, so the next slot's camera request
        // is the one found.
        drain(activity);
    }

    /** Taps the slot until the image selector shows. */
    static void openSelector(Activity activity, UIDoctorAuthImageItem slot) throws Exception {
        slot.findViewById(R.id.image_add).performClick();
        AppRun.idle(500);
        // A request right after the tap means this slot opened its example review; the other slots
        // start nothing and go straight to the selector.
        ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
        if (review != null) {
            // The avatar slot shows its example first; tapping the example closes it and opens the selector.
            Activity example = Robolectric.buildActivity(UCDoctorAuthImageReviewActivity.class, review.intent).setup().get();
            AppRun.idle(300);
            // The avatar example set holds a single page.
            assertEquals(1, ((ViewPager) example.findViewById(R.id.view_pager)).getAdapter().getCount());
            AppRun.click(example, R.id.image);
            assertTrue(example.isFinishing());
            // The review closes without a result, so the form receives RESULT_CANCELED; the
            // selector is expected only after this cancel is delivered.
            shadowOf(activity).receiveResult(review.intent, Activity.RESULT_CANCELED, null);
            AppRun.idle(500);
        }
    }

    @Test
    public void aFailedAuthenticationShowsItsReasonAndAFormWithoutTheTitleStep() throws Exception {
        // A doctor whose authentication was refused with a reason lands on the fail page, not the
        // pending one.
        Activity result = logIn("13800000005");
        assertEquals(AuthResultFailFragment.class.getName(), result.getIntent().getStringExtra("fragment"));
        assertTrue(shows(result, "身份证照片不清晰"));
        Activity auth = openAuth(result);
        // The form repeats the refusal reason inside the tip_text_m message.
        assertTrue(shows(auth, auth.getString(R.string.tip_text_m, "身份证照片不清晰")));
        // Avatar 1, identity card 2, practice certificate 2: this doctor's title certificate is not asked for.
        assertEquals(5, views(auth.getWindow().getDecorView(), UIDoctorAuthImageItem.class, new ArrayList<>()).size());
    }

    @Test
    public void anIncompleteFormNamesTheFirstMissingStepAndSendsNothing() throws Exception {
        Activity auth = openAuth(logIn(PHONE));
        // The first refresh shows the income tip; its button closes it.
        assertTrue(shows(auth, auth.getString(R.string.uc_str_3)));
        find(auth, R.id.ok).performClick();
        AppRun.idle(500);
        // After ok the income tip must no longer be shown anywhere, in the window or in a dialog.
        assertTrue(!shows(auth, auth.getString(R.string.uc_str_3)));
        // The record step's agreement link opens the authorization agreement.
        AppRun.click(auth, R.id.step_authorization_goto);
        // find locates the web view wherever the agreement opens, on the screen or in a dialog.
        assertEquals(WebUrls.authorizationAgreement, shadowOf((WebView) find(auth, R.id.web_view)).getLastLoadedUrl());

        // The avatar comes from the album this time: it lists the device's pictures and returns the one tapped.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Each insert makes the content resolver assign a DATA path; a real JPEG is then
            // written at that path so the album has files behind its rows.
            Uri picture = auth.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor row = auth.getContentResolver().query(picture, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                // Drops the storage root and the slash after it, so the path becomes relative
                // again: with root "/sdcard", "/sdcard/Pictures/a.jpg" becomes "Pictures/a.jpg",
                // and photo resolves that back under the same root.
                photo(row.getString(0).substring(Environment.getExternalStorageDirectory().getPath().length() + 1));
            }
        }
        // Slot 0 is the avatar, so openSelector goes through its example review first.
        openSelector(auth, (UIDoctorAuthImageItem) views(auth.getWindow().getDecorView(), UIDoctorAuthImageItem.class, new ArrayList<>()).get(0));
        find(auth, R.id.album).performClick();
        AppRun.idle(500);
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        // Robolectric does not start the album itself, so it is built by hand from the intent the
        // form sent.
        Activity album = Robolectric.buildActivity(ClassPhotoActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) views(album.getWindow().getDecorView(), GridView.class, new ArrayList<>()).get(0);
        assertEquals(2, grid.getCount());
        // The second cell has a drawable set.
        assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
        // Taps position 1, the second picture; the album must then finish with its result.
        grid.performItemClick(null, 1, 1);
        assertTrue(album.isFinishing());
        // The album's own result code and intent are handed back to the form, as the system would.
        shadowOf(auth).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        AppRun.idle(3000);
        assertTrue(find(auth, R.id.tip_ok).isShown());

        // Committing with only the avatar filled shows tip_text_q31, and the stored authen_status
        // stays 0, so nothing was submitted.
        AppRun.click(auth, R.id.auth_commit);
        assertTrue(shows(auth, auth.getString(R.string.tip_text_q31)));
        assertEquals(0, AppRun.server.rows("users", "mobile", PHONE).get(0).get("authen_status").getAsInt());
    }

    @Test
    public void eachStepShowsItsExampleImages() throws Exception {
        Activity auth = openAuth(logIn(PHONE));
        // The two ids a step's example images use; every other view is skipped.
        int[] examples = {R.id.image_example_1, R.id.image_example_2};
        List<Intent> shown = new ArrayList<>();
        for (View example : views(auth.getWindow().getDecorView(), View.class, new ArrayList<>())) {
            if (example.getId() != examples[0] && example.getId() != examples[1]) continue;
            example.performClick();
            // An example starts its review without asking for a result, so it appears on the
            // application's start list, which openAuth left empty.
            shown.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        // Avatar 1, identity card 2, practice certificate 2, title certificate 1.
        assertEquals(6, shown.size());
        for (Intent review : shown) assertEquals(UCDoctorAuthImageReviewActivity.class.getName(), review.getComponent().getClassName());
        // Index 4 is the second practice-certificate example: avatar 0, identity card 1 and 2,
        // practice certificate 3 and 4.
        Intent secondPractice = shown.get(4);
        Activity pager = Robolectric.buildActivity(UCDoctorAuthImageReviewActivity.class, secondPractice).setup().get();
        AppRun.idle(300);
        ViewPager images = (ViewPager) pager.findViewById(R.id.view_pager);
        assertEquals(2, images.getAdapter().getCount());
        // The practice review holds both of its examples and opens on the one tapped, position 1.
        assertEquals(1, images.getCurrentItem());
    }

    @Test
    public void theDoctorSubmitsTheAuthenticationAndSeesTheSuccessPage() throws Exception {
        Activity auth = openAuth(logIn(PHONE));
        List<View> slots = views(auth.getWindow().getDecorView(), UIDoctorAuthImageItem.class, new ArrayList<>());
        assertEquals(6, slots.size());
        // Every slot is filled through the camera; openSelector passes the avatar's example review
        // first.
        for (View slot : slots) takePhoto(auth, (UIDoctorAuthImageItem) slot);

        // Record the name: tap to start, tap to stop; the take is uploaded when the recorder has written it.
        AppRun.click(auth, R.id.step_action_record);
        AppRun.idle(2000);
        AppRun.click(auth, R.id.step_action_record);
        // The longer wait covers the recorder writing the take and its upload before the play
        // button is checked.
        AppRun.idle(3000);
        assertTrue(find(auth, R.id.step_action_play).isShown());

        AppRun.click(auth, R.id.auth_commit);
        AppRun.idle(2000);
        // user is the doctor's row; stored is the auth object the commit saved on it.
        JsonObject user = AppRun.server.rows("users", "mobile", PHONE).get(0), stored = user.getAsJsonObject("auth");
        assertEquals(2, user.get("authen_status").getAsInt());
        // Two practice-certificate images and one title image, matching the slots filled.
        assertEquals(2, stored.getAsJsonArray("doctor_prove_image").size());
        assertEquals(1, stored.getAsJsonArray("zhicheng").size());
        // The voice is stored under this server's /doctorauth/ path, and the avatar under its base
        // URL with _compress_da in the name.
        assertTrue(stored.get("source_voice_url").getAsString().startsWith(AppRun.server.base() + "/doctorauth/"));
        assertTrue(stored.get("authen_head_image").getAsString().startsWith(AppRun.server.base() + "/"));
        assertTrue(stored.get("authen_head_image").getAsString().contains("_compress_da"));
        // The success page is the next activity the form started.
        Activity success = AppRun.follow();
        assertEquals(UCDoctorAuthCommitSuccessFragment.class.getName(), success.getIntent().getStringExtra("fragment"));
        // At the next start the app shows that the authentication is under review.
        assertEquals(AuthResultIngFragment.class.getName(), AppRun.launch().getIntent().getStringExtra("fragment"));
    }
}
