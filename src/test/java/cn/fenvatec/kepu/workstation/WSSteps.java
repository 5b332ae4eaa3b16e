/*
 * Gives the tests ways to find shown views by id or by exact text, and to click them. A lookup
 * walks the activity's decor view first. It then walks each fragment's view or dialog window, and
 * the child fragments of added fragments, because dialogs live in windows of their own. Only shown
 * views count, so hidden copies of an id are skipped. Every click is followed by
 * AppRun.idle(1500), so the caller sees the screen after the click's work.
 */
package cn.fenvatec.kepu.workstation;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;

/** The workstation tests' steps: views found in the activity or in the dialogs and pushed screens it shows. */
final class WSSteps {
    /** The shown view with the id in the activity, its fragments' views and dialogs; null for none. */
    static View view(Activity activity, int id) {
        View v = shownIn(activity.getWindow().getDecorView(), id);
        // The fragment tree is searched only when the decor view has no shown match; the activity
        // must be a FragmentActivity for the cast.
        return v != null ? v : view(((FragmentActivity) activity).getSupportFragmentManager(), id);
    }

    private static View view(FragmentManager fm, int id) {
        for (Fragment f : fm.getFragments()) {
            // A dialog fragment that has a dialog is searched in the dialog's window; other
            // fragments are searched in their own view, which is null before it is created.
            View root = f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : f.getView();
            View v = root == null ? null : shownIn(root, id);
            // Child fragments are searched only when the fragment's own views gave nothing and the
            // fragment is added.
            if (v == null && f.isAdded()) v = view(f.getChildFragmentManager(), id);
            if (v != null) return v;
        }
        return null;
    }

    private static View shownIn(View v, int id) {
        // isShown also needs every ancestor to be visible, so a match under a gone parent is
        // skipped and the search goes on.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownIn(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The screen an activity hosts (its first fragment). */
    static Fragment screen(Activity activity) {
        // This is the first fragment the support manager lists; with none, get(0) throws.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    /** The dialog or pushed screen of the type the activity or one of its fragments shows; null for none. */
    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        return shown(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment is checked before its children, so an outer match wins over a nested one
            // of the same type; fragments that are not added are skipped together with their
            // children.
            if (type.isInstance(f) && f.isAdded()) return type.cast(f);
            T t = f.isAdded() ? shown(f.getChildFragmentManager(), type) : null;
            if (t != null) return t;
        }
        return null;
    }

    static String text(Activity activity, int id) {
        // Fails the test when no shown view has the id; the view must be a TextView for the cast.
        View v = view(activity, id);
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }

    static void click(Activity activity, int id) {
        View v = view(activity, id);
        assertNotNull(v);
        // performClick runs the listener at once, and the idle lets the work it starts go on
        // before the next step.
        v.performClick();
        AppRun.idle(1500);
    }

    /** The shown text view with the text under the root; null for none. */
    static View withText(View v, String text) {
        // The whole text must equal the given one; a part of it does not match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The shown text view with the text in the activity or in a dialog it shows; null for none. */
    static View withText(Activity activity, String text) {
        View v = withText(activity.getWindow().getDecorView(), text);
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Dialogs are searched only while nothing has been found, and only those of top-level
            // fragments.
            if (v == null && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                v = withText(((DialogFragment) f).getDialog().getWindow().getDecorView(), text);
            }
        }
        return v;
    }

    /** From the app's start: the answer summary behind the home screen's tile (R.id.voice or R.id.text). */
    static Activity summary(int tile) throws Exception {
        // Every call logs in again, so each test that uses it starts from the home screen.
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        click(main, tile);
        return AppRun.follow();
    }

    /** From the app's start: the question list that the tile's summary opens. */
    static Activity questionList(int tile) throws Exception {
        click(summary(tile), R.id.answer_action);
        return AppRun.follow();
    }

    /** Clicks the shown text (or its nearest clickable parent). */
    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static void clickText(View root, String text) {
        View v = withText(root, text);
        // The text serves as the failure message when no shown view has it.
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        AppRun.idle(1500);
    }
}
