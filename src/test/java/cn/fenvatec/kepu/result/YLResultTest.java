/*
 * Checks how a UserStatusResult parsed by Gson from the server's JSON classifies its code: 200 is
 * success, 400, 401 and 402 are errors and not success, and any other code, such as 500, is
 * neither. It also checks the parsed user and authentication statuses, that a reply without data
 * reads user status 0 and "{}" as its status JSON, and that the app's own resources load under
 * Robolectric.
 */
package cn.fenvatec.kepu.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.fenvatec.kepu.R;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YLResultTest {

    @Test
    public void codesFromTheServersJsonDecideSuccessAndSessionErrors() {
        Gson gson = new Gson();
        UserStatusResult ok = gson.fromJson(
                "{\"code\":200,\"msg\":\"ok\",\"data\":{\"userstatus\":6,\"authen_status\":2}}", UserStatusResult.class);
        assertTrue(ok.isSuccess());
        assertFalse(ok.isError());

        for (int code : new int[] {400, 401, 402}) {
            YLResult r = gson.fromJson("{\"code\":" + code + ",\"msg\":\"x\"}", UserStatusResult.class);
            assertFalse(r.isSuccess());
            assertTrue(r.isError());
        }
        UserStatusResult other = gson.fromJson("{\"code\":500,\"msg\":\"x\"}", UserStatusResult.class);
        assertFalse(other.isSuccess());
        assertFalse(other.isError());
        assertEquals(0, other.getUserStatus());
        assertEquals(6, ok.getUserStatus());
        assertEquals(2, ok.getAuthenStatus());
        assertEquals("{}", other.getUserStatusJsonString());
    }

    @Test
    public void resourceApkIsLoaded() {
        assertEquals("科普医生", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
