/*
 * Opens the help panel on the home screen and uses its three actions: call me back, leave a
 * message and cancel. After each one, it reads the contacts rows stored for user 1 on the test
 * server and checks which panel or dialog is still shown.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.dialog.WSInputHelpNoteDialog;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home's help panel: call me back and leave a message reach the server as contact requests; cancel sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class WSHelpContentTest extends ServerCase {
    /**
     * The test reads these rows by index, so the first request made is expected first.
     */
    private static List<JsonObject> contacts() {
        return AppRun.server.rows("contacts", "uid", "1");
    }

    @Test
    public void callMeBackAndALeftMessageAreSentToTheServiceAndCancelSendsNothing() throws Exception {
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        click(main, R.id.help_action);
        assertEquals("客服电话：4001234567", text(main, R.id.call));
        click(main, R.id.callback);
        // Call me back sends fixed text with type 1 and closes the panel.
        assertEquals("请给我回电话", contacts().get(0).get("content").getAsString());
        assertEquals("1", contacts().get(0).get("type").getAsString());
        assertNull(shown(main, WSHelpContentFragment.class));

        click(main, R.id.help_action);
        click(main, R.id.message);
        // Send stays disabled until the note has text.
        assertFalse(view(main, R.id.input_help_send).isEnabled());
        ((TextView) view(main, R.id.input_help_note)).setText("想咨询收益发放");
        click(main, R.id.input_help_send);
        assertEquals("想咨询收益发放", contacts().get(1).get("content").getAsString());
        assertNull(shown(main, WSInputHelpNoteDialog.class));

        click(main, R.id.help_action);
        click(main, R.id.cancel);
        assertNull(shown(main, WSHelpContentFragment.class));
        // Cancel closes the panel and adds no third request.
        assertEquals(2, contacts().size());
    }
}
