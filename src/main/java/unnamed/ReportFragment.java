/*
 * Headless fragment that forwards its host activity's lifecycle to a LifecycleRegistry.
 * injectIfNeeded adds one instance under a fixed tag and runs the transaction at once, so the
 * fragment receives later lifecycle callbacks. Each callback then passes the matching
 * Lifecycle.Event to the activity's registry, found through LegacyHost.getDelegate or through a
 * LifecycleOwner whose lifecycle is a LifecycleRegistry. For create, start and resume, the
 * optional ActivityStateCallbacks listener is notified first.
 */
package unnamed;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ReportFragment extends Fragment {
    /**
     * A null listener means no one is notified; each dispatch method checks for null.
     */
    private ActivityStateCallbacks listener;

    public ReportFragment() {
    }

    public static void injectIfNeeded(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup keeps a repeat call on the same activity from adding a second instance.
        if(manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new ReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Running pending transactions immediately makes the fragment findable by tag before
            // this returns, so a quick repeat call also finds it.
            manager.executePendingTransactions();
        }

    }

    private void dispatchCreate(ActivityStateCallbacks activityInitializationListener) {
        if(activityInitializationListener != null) {
            activityInitializationListener.onCreate();
        }

    }

    private void dispatchStart(ActivityStateCallbacks activityInitializationListener) {
        if(activityInitializationListener != null) {
            activityInitializationListener.onStart2();
        }

    }

    private void dispatchResume(ActivityStateCallbacks activityInitializationListener) {
        if(activityInitializationListener != null) {
            activityInitializationListener.onResume2();
        }

    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener hears of each create, start and resume phase before the registry event is
        // sent.
        this.dispatchCreate(this.listener);
        this.dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        super.onStart();
        this.dispatchStart(this.listener);
        this.dispatchEvent(Lifecycle.Event.ON_START);
    }

    public void onResume() {
        super.onResume();
        this.dispatchResume(this.listener);
        this.dispatchEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause() {
        super.onPause();
        // Pause, stop and destroy go only to the registry, since the listener has no callbacks for
        // them.
        this.dispatchEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        super.onStop();
        this.dispatchEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        super.onDestroy();
        this.dispatchEvent(Lifecycle.Event.ON_DESTROY);
        // Cleared after the destroy event so the fragment no longer holds the listener.
        this.listener = null;
    }

    private void dispatchEvent(Lifecycle.Event event) {
        Activity activity = this.getActivity();
        // LegacyHost is checked first, so an activity that implements both uses its delegate
        // registry. Any other activity, or a LifecycleOwner whose lifecycle is not a registry,
        // receives no event.
        if(activity instanceof LegacyHost) {
            LifecycleRegistry registry = ((LegacyHost) activity).getDelegate();
            ((LifecycleRegistry) registry).handleLifecycleEvent(event);
        } else if(activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if(lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }

    }

    interface ActivityStateCallbacks {
        void onCreate();

        void onStart2();

        void onResume2();
    }
}
