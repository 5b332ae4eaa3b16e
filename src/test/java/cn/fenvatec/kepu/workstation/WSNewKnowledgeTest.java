/*
 * Tests the knowledge talk screen. It is opened from a knowledge list that the test starts
 * directly, since nothing in the app opens that list. The test records with a registered 20 s
 * length, commits with a 3-character title and is refused, then commits again with a valid title.
 * It checks the stored answers row: its type, its length as minutes and seconds, and a size equal
 * to the file's bytes.
 */
package cn.fenvatec.kepu.workstation;

import static cn.fenvatec.kepu.workstation.WSAnswerWithTextTest.assertShows;
import static cn.fenvatec.kepu.workstation.WSAnswerWithTextTest.clickIn;
import static cn.fenvatec.kepu.workstation.WSAnswerWithTextTest.dialog;
import static cn.fenvatec.kepu.workstation.WSAnswerWithVoiceTest.recording;
import static cn.fenvatec.kepu.workstation.WSSteps.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.fenvatec.kepu.AppRun;
import cn.fenvatec.kepu.R;
import cn.fenvatec.kepu.ServerCase;
import cn.fenvatec.kepu.usercenter.UCKnowledgeListFragment;

import com.dalritec.core.base.UniversalActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Knowledge talk: from the knowledge list's record button, the guide and reward shown, a short title refused, a titled recording uploaded and stored by addOutpatient. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class WSNewKnowledgeTest extends ServerCase {
    /** The knowledge list has no opener in the app: it is started as BaseActivity starts a fragment screen. */
    static Activity openNewKnowledge() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppRun.logIn(AppRun.DOCTOR_PHONE);
        // The fragment extra names the screen that UniversalActivity shows.
        main.startActivity(new Intent(main, UniversalActivity.class).putExtra("fragment", UCKnowledgeListFragment.class.getName()));
        clickText(AppRun.follow(), "录制科普");
        return AppRun.follow();
    }

    @Test
    public void aDoctorRecordsAndCommitsAKnowledgeTalk() throws Exception {
        Activity talk = openNewKnowledge();
        assertNotNull(dialog(talk, WSNewKnowledgeFragment.class.getName()));
        // The reward label ends with the amount "10.00".
        assertTrue(((TextView) talk.findViewById(R.id.rmb_label)).getText().toString().endsWith("10.00"));
        AppRun.type(talk, R.id.question_input, "高血压");
        AppRun.click(talk, R.id.action_record);
        AppRun.idle(3_000);
        // A 20 s recording is accepted here, with no one-minute minimum as on the voice answer
        // screen.
        File file = recording("knowledge_record_", 20_000);
        AppRun.click(talk, R.id.action_record);
        AppRun.click(talk, R.id.action_commit);
        clickIn(talk, "WSNetworkMobileConfirmDialog", R.id.ok);
        // The mobile data check comes before the title check: a 3-character title is refused only
        // after confirming.
        assertShows(dialog(talk, "com.dalritec.core.base.dialog.SimpleToastDialog"), "标题需为5~50个字");
        AppRun.type(talk, R.id.question_input, "高血压患者的运动建议");
        AppRun.click(talk, R.id.action_commit);
        clickIn(talk, "WSNetworkMobileConfirmDialog", R.id.ok);
        AppRun.idle(3000);
        List<JsonObject> stored = AppRun.server.rows("answers", "title", "高血压患者的运动建议");
        assertEquals(1, stored.size());
        // Knowledge talks are stored in the answers table with type 2, and 20,000 ms is stored as
        // "00:20".
        assertEquals(2, stored.get(0).get("type").getAsInt());
        assertEquals("00:20", stored.get(0).get("source_voice_len").getAsString());
        assertEquals(String.valueOf(file.length()), stored.get(0).get("voice_size").getAsString());
    }
}
