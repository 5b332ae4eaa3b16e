package cn.fenvatec.kepu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer tools behind the login screen's dev action. BuildConfig (first commit) is a release build: the
 * login screen hides the dev panel and the tool hides the server switch and the log list action; the dev action's
 * listener still opens the tool, which lists the five newest logs.
 */
@RunWith(RobolectricTestRunner.class)
public class DevToolTest extends ServerCase {
    private static Activity openDevTool() throws Exception {
        Activity login = AppRun.launch();
        assertEquals(View.GONE, login.findViewById(R.id.dev_container).getVisibility());
        AppRun.click(login, R.id.dev_action);
        Activity tool = AppRun.follow();
        assertEquals(DevToolFragment.class.getName(), WelcomeRouteTest.fragmentOf(tool));
        return tool;
    }

    @Test
    public void theReleaseBuildHidesTheServerSwitchAndListsTheFiveNewestLogs() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        dir.mkdirs();
        // Each file's modification time is one second later than the one before, so log7 has the
        // latest time and log3 the fifth latest, which the list's first and last rows must show.
        for (int i = 1; i <= 7; i++) {
            File log = new File(dir, "log" + i + ".txt");
            try (FileWriter w = new FileWriter(log)) {
                w.write("line " + i);
            }
            log.setLastModified(1_700_000_000_000L + i * 1000L);
        }
        Activity tool = openDevTool();
        AppRun.idle(500);
        assertEquals(View.GONE, tool.findViewById(R.id.app_url_type).getVisibility());
        assertEquals(View.GONE, tool.findViewById(R.id.log_action).getVisibility());
        ViewGroup newest = tool.findViewById(R.id.log_container);
        assertEquals(5, newest.getChildCount());
        assertTrue(WelcomeRouteTest.shows(newest.getChildAt(0), "log7.txt"));
        assertTrue(WelcomeRouteTest.shows(newest.getChildAt(4), "log3.txt"));

        newest.getChildAt(0).findViewById(R.id.name).performClick();
        AppRun.idle(500);
        Activity detail = AppRun.follow();
        assertEquals(DevLogDetailFragment.class.getName(), WelcomeRouteTest.fragmentOf(detail));
        assertEquals("file://" + new File(dir, "log7.txt").getAbsolutePath(),
                detail.getIntent().getBundleExtra("args").getString("BaseWebFragment.LoadUrl"));
    }
}
