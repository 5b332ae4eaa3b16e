package kepu.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ServerTest {
	private Server server;

	@Before
	public void setUp() throws IOException {
		server = Server.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signedRequestsFollowTheSession() throws Exception {
		assertEquals(403, post("login", "{}", "{}", "bad").get("code").getAsInt());
		assertEquals(300, api("login", "{}", "{\"username\":\"13800000001\",\"password\":\"x\",\"method\":\"0\"}").get("code").getAsInt());
		assertEquals(401, api("login", "{}", "{\"username\":\"13800000002\",\"password\":\"123456\",\"method\":\"0\"}").get("code").getAsInt());

		assertEquals(200, api("sendcaptcha", "{}", "{\"mobile\":\"13800000001\",\"act\":\"login\"}").get("code").getAsInt());
		String code = server.smsCode("13800000001");
		JsonObject login = api("login", "{}", "{\"mobile\":\"13800000001\",\"code\":\"" + code + "\",\"method\":\"1\"}");
		assertEquals(200, login.get("code").getAsInt());
		JsonObject data = login.getAsJsonObject("data");
		String c = "{\"uid\":\"" + data.get("uid").getAsString() + "\",\"token\":\"" + data.get("token").getAsString() + "\"}";

		JsonObject status = api("getuserstatus", c, "{}").getAsJsonObject("data");
		assertEquals(6, status.get("userstatus").getAsInt());
		assertEquals(400, api("getuserstatus", "{\"uid\":\"1\",\"token\":\"old\"}", "{}").get("code").getAsInt());
	}

	@Test
	public void uploadsAndPagesAreServed() throws Exception {
		byte[] bytes = "voice".getBytes(StandardCharsets.UTF_8);
		HttpURLConnection put = (HttpURLConnection) new URL(server.base() + "//voice/a.mp3").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream os = put.getOutputStream()) {
			os.write(bytes);
		}
		assertEquals(200, put.getResponseCode());
		assertArrayEquals(bytes, read(new URL(server.base() + "/voice/a.mp3?x=1").openStream()));
		assertTrue(new String(read(new URL(server.base() + "/web/agreement").openStream()), StandardCharsets.UTF_8).contains("<html>"));
	}

	private JsonObject api(String path, String c, String b) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(Server.SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		StringBuilder sign = new StringBuilder();
		for (byte x : mac.doFinal((c + b).getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02x", x));
		return post(path, c, b, sign.toString());
	}

	private JsonObject post(String path, String c, String b, String sign) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(server.base() + "/ynkp/" + path).openConnection();
		con.setDoOutput(true);
		String form = "c=" + URLEncoder.encode(c, "UTF-8") + "&b=" + URLEncoder.encode(b, "UTF-8") + "&sign=" + sign;
		try (OutputStream os = con.getOutputStream()) {
			os.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new JsonParser().parse(new String(read(con.getInputStream()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream is = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			is.transferTo(out);
			return out.toByteArray();
		}
	}
}
