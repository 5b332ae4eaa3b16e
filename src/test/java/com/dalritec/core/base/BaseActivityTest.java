/*
 * Checks the base activity, fragment and application classes through small subclasses that record
 * their callbacks in lists. App supplies the network mask layout and its reload view id, and
 * records app events. Screen agrees to refresh after a reconnect and records refreshes and
 * broadcasts. Page records its creation, back presses and local actions. Tests build activities
 * with Robolectric, drive the main looper by hand with idle or idleFor, and fake connectivity
 * through the shadow ConnectivityManager, then read the recorded lists to check which calls came
 * and in what order.
 */
package com.dalritec.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.fenvatec.kepu.R;
import unnamed.BaseFragmentPresenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseActivityTest.App.class)
public class BaseActivityTest {

    /**
     * Set as the test application, so RuntimeEnvironment.getApplication() is this App, which lets
     * the error test cast it.
     */
    public static class App extends BaseApplication<BaseFragmentPresenter> {
        final List<String> events = new ArrayList<>();

        @Override
        protected BaseFragmentPresenter createConfig() {
            return new BaseFragmentPresenter();
        }

        @Override
        protected int getContentLayoutId() {
            // The mask layout is view_no_network and its reload view is
            // network_error_action_reload; the mask tests click that view.
            return R.layout.view_no_network;
        }

        @Override
        protected int getContentViewId() {
            return R.id.network_error_action_reload;
        }

        @Override
        public void onAppEvent(int message, String extra) {
            // Events are kept as message:extra, e.g. 401 and banned become 401:banned.
            events.add(message + ":" + extra);
        }
    }

    public static class Screen extends BaseActivity<BaseFragmentPresenter> {
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean checkRefreshAfterNetworkConnected(int type) {
            // Returning true for every type lets both a reconnect and a successful reload reach
            // onRefreshAfterNetworkConnected.
            return true;
        }

        @Override
        public void onRefreshAfterNetworkConnected(int type) {
            calls.add("refresh");
        }

        @Override
        public void onReceiveLocalBroadcastReceiver(String action, Bundle args) {
            calls.add(action);
        }
    }

    public static class Page extends BaseFragment<BaseFragmentPresenter> {
        final List<String> calls = new ArrayList<>();
        /**
         * When true, onBackPressed reports the back as handled, so the host neither pops the
         * fragment nor finishes.
         */
        boolean keepBack;

        @Override
        protected View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            // The content is a bare TextView with id text1, so that findView can locate it.
            text.setId(android.R.id.text1);
            return text;
        }

        @Override
        protected void onContentViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            // Logs the Key argument, or null when the fragment has no arguments.
            calls.add("created " + (getArguments() == null ? null : getArguments().getString("Key")));
            setToolbarTitle("Page");
        }

        @Override
        public boolean onBackPressed() {
            calls.add("back");
            return keepBack;
        }

        @Override
        public void onReceiveLocalAction(String action, Bundle args) {
            calls.add(action);
        }
    }

    private static void idle() {
        // Runs the main looper's queued work now; posted and broadcast work waits until this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected makes a Wi-Fi network active and disconnected makes none active; the broadcast
        // that follows lets the activity see the change during the idle.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void toolbarTypePlacesTheContent() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.setContentView(new TextView(screen));
        View content = screen.findViewById(R.id.core_content_container);
        // 48dp in pixels, e.g. 96 at density 2.0; the TOP type must push the content down by this
        // margin.
        int toolbarHeight = (int) (48 * screen.getResources().getDisplayMetrics().density);

        assertEquals(BaseActivity.ToolbarType.TOP, screen.getToolbarType());
        assertEquals(View.VISIBLE, screen.getToolbar().getVisibility());
        assertEquals(toolbarHeight, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);

        screen.setToolbarType(BaseActivity.ToolbarType.FLOAT);
        assertEquals(View.VISIBLE, screen.getToolbar().getVisibility());
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);

        screen.setToolbarType(BaseActivity.ToolbarType.HIDE);
        assertEquals(View.GONE, screen.getToolbar().getVisibility());
        assertEquals(0, ((FrameLayout.LayoutParams) content.getLayoutParams()).topMargin);
    }

    @Test
    public void swipeBackPagerShowsTheContentPageAndFinishesOnTheEmptyOne() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        idle();
        // The swipe-back pager opens on page 1, the content; moving to page 0, the empty page,
        // finishes the activity.
        assertEquals(1, screen.mSlidePager.getCurrentItem());
        screen.mSlidePager.setCurrentItem(0, false);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noNetworkMaskAndReload() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // No mask exists until a loss of network has been seen.
        assertNull(screen.getNetworkMask());

        setNetwork(false);
        View mask = screen.getNetworkMask();
        assertNotNull(mask);
        assertSame(screen.getRootContainer(), mask.getParent());

        // reload while still offline keeps the mask
        mask.findViewById(R.id.network_error_action_reload).performClick();
        assertNotNull(screen.getNetworkMask());
        // No refresh is recorded for the offline reload either.
        assertTrue(screen.calls.isEmpty());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is made connected without a broadcast, so only the reload click can notice
        // the change.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        mask.findViewById(R.id.network_error_action_reload).performClick();
        // This time the reload detaches the mask, forgets it and refreshes once.
        assertNull(screen.getNetworkMask());
        assertNull(mask.getParent());
        assertEquals("[refresh]", screen.calls.toString());
    }

    @Test
    public void networkComingBackRemovesTheMask() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        setNetwork(false);
        assertNotNull(screen.getNetworkMask());
        // The connected broadcast alone removes the mask and triggers one refresh.
        setNetwork(true);
        assertNull(screen.getNetworkMask());
        assertEquals("[refresh]", screen.calls.toString());
    }

    @Test
    public void universalActivityHostsTheFragmentOfTheExtras() {
        Bundle args = new Bundle();
        args.putString("Key", "Value");
        // UniversalActivity takes the fragment class name from the fragment extra and the argument
        // bundle from args.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalActivity.class)
                .putExtra("fragment", Page.class.getName()).putExtra("args", args);
        UniversalActivity activity = Robolectric.buildActivity(UniversalActivity.class, intent).setup().get();

        Page page = (Page) activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.ROOT_FRAGMENT_TAG);
        assertNotNull(page);
        assertEquals("[created Value]", page.calls.toString());
        // The host hides its own toolbar, while the hosted page's toolbar stays visible.
        assertEquals(BaseActivity.ToolbarType.HIDE, activity.getToolbarType());
        assertEquals(View.VISIBLE, page.getToolbar().getVisibility());

        page.keepBack = true;
        // Back goes to the root page first; the activity finishes only when the page returns
        // false.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        page.keepBack = false;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragmentToolbarTypePlacesTheContent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversalActivity.class)
                .putExtra("fragment", Page.class.getName());
        UniversalActivity activity = Robolectric.buildActivity(UniversalActivity.class, intent).setup().get();
        Page page = (Page) activity.getSupportFragmentManager().findFragmentByTag(BaseActivity.ROOT_FRAGMENT_TAG);
        View content = page.getContentView();
        View toolbar = page.getToolbar();
        // By default the content is laid out below the toolbar's parent in a RelativeLayout.
        assertEquals(((android.widget.RelativeLayout.LayoutParams) content.getLayoutParams()).getRule(android.widget.RelativeLayout.BELOW),
                ((View) toolbar.getParent()).getId());
        assertTrue(content.getTop() >= toolbar.getBottom());

        page.setToolbarType(BaseActivity.ToolbarType.FLOAT);
        // FLOAT removes the BELOW rule, so getRule returns 0 and the content is no longer placed
        // below the toolbar, which stays visible.
        assertEquals(0, ((android.widget.RelativeLayout.LayoutParams) content.getLayoutParams()).getRule(android.widget.RelativeLayout.BELOW));
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        page.setToolbarType(BaseActivity.ToolbarType.HIDE);
        assertEquals(View.GONE, toolbar.getVisibility());
        // findView still reaches the content view by its id after HIDE.
        assertSame(content, page.findView(android.R.id.text1));
    }

    @Test
    public void startFragmentPutsTheExtras() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Bundle args = new Bundle();
        args.putString("Key", "Value");
        screen.startFragment(Page.class, args);
        // startFragment starts UniversalActivity with the class name and the bundle as extras,
        // which are read back from the next started intent.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(UniversalActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Page.class.getName(), started.getStringExtra("fragment"));
        assertEquals("Value", started.getBundleExtra("args").getString("Key"));
    }

    @Test
    public void pushedFragmentsFormABackStack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<String> dismissed = new ArrayList<>();
        Page first = new Page();
        Page second = new Page();
        screen.showDialog(first, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed.add("dismissed");
            }
        });
        idle();
        // The first shown fragment creates the push container; the second one reuses the same
        // container.
        PushFragmentContainer container = screen.mPushFragmentContainer;
        assertNotNull(container);
        assertEquals(1, container.getFragmentCount());
        assertTrue(first.isAdded());

        screen.showDialog(second, null);
        idle();
        assertSame(container, screen.mPushFragmentContainer);
        assertEquals(2, container.getFragmentCount());
        assertSame(second, container.getTopFragment());

        // back asks the top fragment first, then pops it
        second.keepBack = true;
        container.onBackPressed();
        assertEquals(2, container.getFragmentCount());
        second.keepBack = false;
        container.onBackPressed();
        assertEquals(1, container.getFragmentCount());
        // A popped fragment is no longer added, and the one below it is the top again.
        assertFalse(second.isAdded());
        assertSame(first, container.getTopFragment());

        // finish() of a pushed fragment leaves the container, the last one closes it
        first.finish();
        // Idling a full second of looper time also runs work posted with a delay, which idle()
        // alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(screen.mPushFragmentContainer);
        assertEquals("[dismissed]", dismissed.toString());
        // Closing the container calls the first fragment's dismiss listener and leaves the
        // activity open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void localBroadcastsReachActivitiesAndFragments() {
        Bundle args = new Bundle();
        // Screen also hosts the fragment named by the extra under ROOT_FRAGMENT_TAG; no args extra
        // is put, so Page logs created null.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class)
                .putExtra("fragment", Page.class.getName());
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();
        Page page = (Page) screen.getSupportFragmentManager().findFragmentByTag(BaseActivity.ROOT_FRAGMENT_TAG);

        page.sendLocalAction("SomethingChanged", args);
        idle();
        // One local action reaches both the activity's receiver and the page's.
        assertEquals("[SomethingChanged]", screen.calls.toString());
        assertEquals("[created null, SomethingChanged]", page.calls.toString());
    }

    @Test
    public void confirmDialogRunsItsActionAndToastItsEndCallback() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final List<String> runs = new ArrayList<>();
        screen.showConfirmDialog("Sure?", "Yes", "No", new Runnable() {
            @Override
            public void run() {
                runs.add("yes");
            }
        }, new Runnable() {
            @Override
            public void run() {
                runs.add("no");
            }
        }, null);
        idle();
        com.dalritec.core.base.dialog.SimpleConfirmDialog dialog = (com.dalritec.core.base.dialog.SimpleConfirmDialog)
                screen.getSupportFragmentManager().findFragmentByTag(unnamed.ConfirmButtonsRunnable.class.getName());
        assertNotNull(dialog);
        // The buttons sit in the second child of the dialog's first child, with the negative text
        // at index 0 and the positive one at index 1.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0)).getChildAt(1);
        assertEquals("No", ((TextView) buttons.getChildAt(0)).getText().toString());
        // Clicking the positive button runs only the first Runnable and removes the dialog.
        buttons.getChildAt(1).performClick();
        idle();
        assertEquals("[yes]", runs.toString());
        assertFalse(dialog.isAdded());

        screen.toast("Saved", new Runnable() {
            @Override
            public void run() {
                runs.add("toast done");
            }
        });
        idle();
        // The toast's Runnable does not run at once; three seconds of looper time let it run after
        // the toast.
        assertEquals("[yes]", runs.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[yes, toast done]", runs.toString());
    }

    @Test
    public void permissionResultsReachTheApplicationAndFragments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class)
                .putExtra("fragment", PermissionPage.class.getName());
        Screen screen = Robolectric.buildActivity(Screen.class, intent).setup().get();
        PermissionPage page = (PermissionPage) screen.getSupportFragmentManager().findFragmentByTag(BaseActivity.ROOT_FRAGMENT_TAG);
        // Asks for the camera permission with the tag scan; the results are then delivered
        // straight to the activity.
        BaseApplication.requestPermission(android.Manifest.permission.CAMERA, "scan");
        idle();
        // A grant under request code 89 reaches the page as the permission name and true.
        screen.onRequestPermissionsResult(89, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("[android.permission.CAMERA true]", page.results.toString());
        // A denial under request code 7 adds no result for the page.
        screen.onRequestPermissionsResult(7, new String[]{android.Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals(1, page.results.size());
    }

    /**
     * Records each permission result as the permission name and the granted flag.
     */
    public static class PermissionPage extends BaseFragment<BaseFragmentPresenter> {
        final List<String> results = new ArrayList<>();

        @Override
        public void onRequestPermissionResult(String permission, boolean granted) {
            results.add(permission + " " + granted);
        }
    }

    @Test
    public void questionerErrorGoesToTheApplication() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // onQuestionerError passes the code and the message on to the application's onAppEvent.
        screen.onQuestionerError(401, "banned");
        assertEquals("[401:banned]", ((App) RuntimeEnvironment.getApplication()).events.toString());
    }
}
