/*
 * A stand-in for the app's server (the real one can't be had): a small working replacement on the JDK's
 * HTTP server and Gson. It answers every AppCBSApi path the app calls from state kept in memory, seeded
 * from stubs/server/data/seed.json, checks the sign RequestManager makes (HMAC-SHA256 of c + b),
 * takes OSS-style and multipart uploads and serves them back, and serves generated images, the seeded
 * answers' recordings (WAV tones of their stated length, made at start) and the app's web pages.
 *   java -cp target/classes:gson-2.8.5.jar kepu.server.Server PORT [seed.json]
 *   Server s = Server.start(0); s.base(); ... s.stop();
 */
package kepu.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
	static final String SECRET = "YOUR_REQUEST_SECRET";
	static final String SEED = "stubs/server/data/seed.json";
	/** Code of a plain failure (wrong SMS code, bad input); 400/401/402 are the app's session codes. */
	static final int FAIL = 300, PAGE = 10;
	private static final Gson GSON = new Gson();
	private static final Random RND = new Random();

	interface Api {
		Object call(Call c);
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** One API call: the business params, the session's user and the message of the reply. */
	static class Call {
		final JsonObject b;
		JsonObject user;
		String msg = "操作成功";

		Call(JsonObject b) {
			this.b = b;
		}

		String p(String k) {
			return str(b, k);
		}

		int i(String k, int d) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return d;
			}
		}
	}

	private final HttpServer http;
	private final String base;
	private final JsonObject db;
	private final Map<String, Api> api = new HashMap<>();
	private final Set<String> open = new HashSet<>(Arrays.asList("login", "verifycaptcha", "sendcaptcha",
			"checkinvitecode", "coderegno1", "coderegno2", "dreg", "updatepwd", "version", "getStsToken"));
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private int seq = 5000;

	public static Server start(int port) throws IOException {
		return new Server(port, System.getProperty("kepu.seed", SEED));
	}

	public static void main(String[] args) throws IOException {
		Server s = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8099, args.length > 1 ? args[1] : SEED);
		System.out.println("kepu server on " + s.base);
	}

	Server(int port, String seed) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		db = parse(new String(Files.readAllBytes(Paths.get(seed)), UTF_8).replace("$BASE", base));
		long now = System.currentTimeMillis() / 1000;
		for (JsonObject o : all("consultations")) o.addProperty("due", now + o.remove("remain").getAsLong());
		for (JsonObject a : all("answers")) if (a.has("refused")) a.addProperty("refuse_at", now - a.remove("refused").getAsLong());
		for (JsonObject a : all("answers"))
			if (str(a, "source_voice_url").startsWith(base + "/voice/")) store(decode(str(a, "source_voice_url").substring(base.length())), wav(str(a, "source_voice_len")));
		routes();
		http.createContext("/ynkp/", this::onApi);
		http.createContext("/ynkp/uploadFile", this::onUpload);
		http.createContext("/", this::onFile);
		http.createContext("/web/", this::onPage);
		http.createContext("/img/", this::onImage);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "kepu-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String base() {
		return base;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code "sent" to a mobile (the log prints it too). */
	public synchronized String smsCode(String mobile) {
		return codes.get(mobile);
	}

	/** The rows of a stored collection ("answers", "users", ...) whose field has the value, as the API keeps them. */
	public synchronized List<JsonObject> rows(String coll, String field, String value) {
		return all(coll).stream().filter(o -> str(o, field).equals(value)).collect(Collectors.toList());
	}

	// ---- the API ----

	private void routes() {
		api.put("sendcaptcha", c -> {
			String m = c.p("mobile"), act = c.p("act");
			need(m.matches("1\\d{10}"), "请输入正确的手机号码");
			if (act.equals("login") || act.equals("forget_pwd")) need(user("mobile", m) != null, "该手机号尚未注册");
			String code = String.format("%04d", RND.nextInt(10000));
			codes.put(m, code);
			System.out.println("[sms] " + m + " (" + act + ") 验证码: " + code);
			c.msg = "验证码已发送";
			return null;
		});
		api.put("verifycaptcha", c -> {
			checkCode(c);
			c.msg = "验证成功";
			return null;
		});
		api.put("login", c -> {
			JsonObject u;
			if ("1".equals(c.p("method"))) {
				checkCode(c);
				u = user("mobile", c.p("mobile"));
				need(u != null, "该手机号尚未注册");
				codes.remove(c.p("mobile"));
			} else {
				u = user("mobile", c.p("username"));
				need(u != null && !c.p("password").isEmpty() && c.p("password").equals(str(u, "password")), "账号或密码错误");
			}
			blocked(u);
			c.msg = "登录成功";
			return session(u);
		});
		api.put("checkinvitecode", c -> {
			invite(c);
			c.msg = "邀请码有效";
			return null;
		});
		api.put("coderegno1", c -> {
			JsonObject inv = invite(c);
			unregistered(c.p("mobile"));
			return obj("invit_id", num(inv, "id"));
		});
		api.put("coderegno2", c -> {
			JsonObject inv = invite(c);
			checkCode(c);
			unregistered(c.p("mobile"));
			need(c.p("passwd").length() >= 6 && c.p("passwd").length() <= 20, "密码需为6到20位");
			JsonObject u = newUser(c, 4);
			u.addProperty("password", c.p("passwd"));
			u.addProperty("invit_name", str(inv, "name"));
			u.addProperty("invit_amount", str(inv, "amount"));
			JsonObject s = session(u);
			s.addProperty("invit_id", num(inv, "id"));
			c.msg = "注册成功";
			return s;
		});
		api.put("coderegno3", c -> {
			setDoctorInfo(c, c.user);
			c.msg = "提交成功";
			return null;
		});
		api.put("dreg", c -> {
			checkCode(c);
			unregistered(c.p("mobile"));
			JsonObject u = newUser(c, 1);
			setDoctorInfo(c, u);
			c.msg = "申请已提交，请等待审核";
			return session(u);
		});
		api.put("updatepwd", c -> {
			checkCode(c);
			JsonObject u = user("mobile", c.p("mobile"));
			need(u != null, "该手机号尚未注册");
			need(c.p("passwd").length() >= 6 && c.p("passwd").length() <= 20, "密码需为6到20位");
			u.addProperty("password", c.p("passwd"));
			codes.remove(c.p("mobile"));
			c.msg = "密码修改成功";
			return null;
		});
		api.put("updatephone", c -> {
			checkCode(c);
			need(!c.p("mobile").equals(str(c.user, "mobile")), "新手机号不能与原手机号相同");
			need(user("mobile", c.p("mobile")) == null, "该手机号已被其他账号绑定");
			c.user.addProperty("mobile", c.p("mobile"));
			codes.remove(c.p("mobile"));
			c.msg = "手机号修改成功";
			return null;
		});
		api.put("version", c -> settings().get("version"));
		api.put("getStsToken", c -> {
			JsonObject t = settings().getAsJsonObject("sts").deepCopy();
			t.addProperty("SecurityToken", UUID.randomUUID().toString());
			return t;
		});

		api.put("getuserstatus", c -> userView(c.user));
		api.put("getuserinfo", c -> userView(c.user));
		api.put("setuserinfo", c -> {
			String v = c.p("context"), t = c.p("type");
			if (t.equals("head")) {
				need(!v.isEmpty() && stored(v), "头像上传失败，请重新上传");
				c.user.addProperty("head_image_audit", v);
			} else if (t.equals("adept")) {
				need(v.length() >= 10 && v.length() <= 2000, "擅长需在10到2000字之间");
				c.user.addProperty("adept_introduction_audit", v);
			} else if (t.equals("intro")) {
				need(v.length() >= 20 && v.length() <= 10000, "个人简介需在20到10000字之间");
				c.user.addProperty("introduction_audit", v);
			} else {
				throw new Fail(FAIL, "不支持的修改类型");
			}
			// Submitted, it waits for review; the live value stays (README: how a review ends).
			c.user.addProperty(t + "_set", 1);
			c.user.addProperty(t + "_status", 0);
			c.msg = "修改成功";
			return null;
		});
		api.put("message_set", c -> {
			if ("1".equals(c.p("state"))) {
				need(c.p("message_state").matches("[01]{3}"), "设置失败，请重试");
				c.user.addProperty("message_state", c.p("message_state"));
				c.msg = "设置成功";
			}
			String s = str(c.user, "message_state");
			return obj("mobile", s.substring(0, 1), "app", s.substring(1, 2), "wx", s.substring(2, 3));
		});

		api.put("authenmulti", c -> {
			need(!c.p("authen_head_image").isEmpty() && !c.p("identity_image_1").isEmpty()
					&& !c.p("identity_image_2").isEmpty() && !c.p("source_voice_url").isEmpty(), "请上传完整的认证资料");
			need(list(c.p("doctor_prove_image")).size() > 0, "请上传执业证书");
			JsonObject a = authFrom(c, new JsonObject());
			a.add("authen", new JsonArray());
			c.user.add("auth", a);
			c.user.addProperty("authen_status", 2);
			c.user.addProperty("authen_resaon", "");
			c.msg = "认证资料已提交，请等待审核";
			return null;
		});
		api.put("extraauthen", c -> {
			JsonObject a = authFrom(c, c.user.getAsJsonObject("auth"));
			a.addProperty("authen_extra_status", 1);
			a.add("authen", new JsonArray());
			c.msg = "补充资料已提交，请等待审核";
			return null;
		});
		api.put("getauthen", c -> {
			JsonObject a = c.user.getAsJsonObject("auth").deepCopy();
			for (String k : new String[]{"name", "titleOn", "authen_resaon"}) a.add(k, c.user.get(k));
			return a;
		});
		api.put("getextraauthen", api.get("getauthen"));

		api.put("doctordise", c -> dises(c.user, true));
		api.put("caidise", c -> dises(c.user, false));
		api.put("diseSearch", c -> {
			need(!c.p("dise").trim().isEmpty(), "请输入要搜索的疾病");
			return all("dises").stream().filter(d -> str(d, "name").contains(c.p("dise").trim()))
					.map(d -> obj("id", num(d, "id"), "keyword", str(d, "name"))).collect(Collectors.toList());
		});
		api.put("updise", c -> {
			JsonArray ids = new JsonArray();
			for (String id : c.p("keyword_id").split(",")) {
				if (id.isEmpty()) continue;
				need(find("dises", "id", id) != null, "所选科室不存在");
				ids.add(Integer.parseInt(id));
			}
			c.user.add("dises", ids);
			c.msg = "保存成功";
			return null;
		});

		api.put("all/getQuestionList", c -> questionList(c, "voice", false));
		api.put("word_question_v2", c -> questionList(c, "text", false));
		api.put("all/questionList", c -> questionList(c, "voice", true));
		api.put("word_question", c -> questionList(c, "text", true));
		api.put("all/skipQid", c -> skip(c, "voice", c.p("qid")));
		api.put("skip_word_question", c -> skip(c, "text", c.p("question_id")));
		api.put("check_word_question", c -> {
			JsonObject q = question(c.p("question_id"), "text");
			JsonObject a = answerOf(c.user, q);
			need(a == null || num(a, "voice_status") == 3, "该问题您已经回答过了");
			c.msg = "可以回答";
			return null;
		});
		api.put("addAnswer", c -> saveAnswer(c, "voice", 1));
		api.put("question_answer", c -> saveAnswer(c, "text", 1));
		api.put("addOutpatient", c -> saveAnswer(c, "voice", 2));
		api.put("voicelist", c -> answerList(c, "voice"));
		api.put("text/answer", c -> answerList(c, "text"));
		api.put("voicedetail", c -> answerDetail(c, c.p("id")));
		api.put("text/answerInfo", c -> answerDetail(c, c.p("aid")));
		api.put("appeal", c -> {
			JsonObject a = ownAnswer(c, c.p("aid"));
			need(num(a, "voice_status") == 3, "只有未通过的回答才能申诉");
			need(!c.p("content").trim().isEmpty() && c.p("content").length() <= 100, "申诉内容需在1到100字之间");
			need(str(a, "appeal_content").isEmpty(), "该回答已经申诉过了");
			a.addProperty("appeal_content", c.p("content"));
			c.msg = "申诉已提交";
			return obj("content", c.p("content"));
		});
		api.put("answersummaryinfo", c -> summary(c, "1".equals(c.p("type")) ? "text" : "voice"));
		api.put("answerNum", c -> {
			int voice = openQuestions(c.user, "voice", "0").size(), text = openQuestions(c.user, "text", "0").size();
			long last = all("notices").stream().mapToLong(n -> time(str(n, "create_time"))).max().orElse(0);
			int contribute = sum(mine(c.user), "views") + sum(mine(c.user), "praises"); // plays and likes
			return obj("voiceNum", voice, "charactersNum", text, "total", voice + text, "last_notice", last, "contribute", contribute,
					"outpatientNum", answers(c.user, "voice", 2).size());
		});
		api.put("getUserAmount", c -> obj("amount", str(settings(), "outpatient_amount")));
		api.put("yuyinFeedback", c -> {
			need(!c.p("content").trim().isEmpty(), "请输入您想回答的问题");
			keep("feedback", obj("doctor_id", str(c.user, "doctor_id"), "content", c.p("content"), "position", c.p("position"), "time", now()));
			c.msg = "感谢您的反馈";
			return null;
		});
		api.put("contact", c -> {
			need(!c.p("content").trim().isEmpty(), "请输入留言内容");
			keep("contacts", obj("uid", str(c.user, "uid"), "type", c.p("type"), "content", c.p("content"), "time", now()));
			System.out.println("[contact] " + str(c.user, "mobile") + ": " + c.p("content"));
			c.msg = "提交成功，客服会尽快与您联系";
			return null;
		});

		api.put("notice", c -> page(all("notices").stream().filter(n -> c.p("type").isEmpty() || c.p("type").equals(str(n, "type")))
				.sorted(Comparator.comparing((JsonObject n) -> str(n, "create_time")).reversed()).collect(Collectors.toList()), c.i("page", 1)));
		api.put("activity", c -> all("banners").stream()
				.filter(b -> num(b, "scope") == 0 || num(b, "scope") == num(c.user, "userstatus")).collect(Collectors.toList()));
		api.put("article", c -> {
			List<JsonObject> l = all("articles").stream().filter(a -> c.p("type").equals(str(a, "type"))
					&& str(a, "doctor_id").equals(str(c.user, "doctor_id"))).collect(Collectors.toList());
			boolean byViews = !c.p("viewnum").isEmpty();
			String sort = byViews ? c.p("viewnum") : c.p("addtime");
			l.sort(Comparator.comparing((JsonObject a) -> byViews ? String.format("%09d", num(a, "view_num")) : str(a, "addtime")));
			if (!"2".equals(sort)) java.util.Collections.reverse(l);
			return obj("data", page(l, c.i("page", 1)), "count", l.size());
		});
		api.put("recodoc", c -> {
			JsonObject u = c.user;
			return obj("doctor_id", str(u, "doctor_id"), "name", str(u, "name"), "head_image", str(u, "head_image"),
					"recommend", str(u, "adept_introduction"), "recommend_er", str(u, "hospital_name") + " " + str(u, "dept2_name"),
					"sharelink", base + "/web/doctor/" + str(u, "doctor_id"), "yjyllink", base + "/web/doctor/" + str(u, "doctor_id") + "?invite=1",
					"title", str(u, "name") + "医生邀请您加入院内科普", "desc", "与" + str(u, "hospital_name") + "的专家一起，为患者讲好健康知识");
		});

		api.put("fwdoctorasklist", c -> {
			List<JsonObject> mine = all("consultations").stream().filter(o -> str(o, "doctor_id").equals(str(c.user, "doctor_id")))
					.collect(Collectors.toList());
			for (JsonObject o : mine) if (str(o, "order_no").equals(c.p("order_no"))) o.addProperty("read_status", 1);
			String cur = c.p("cur").isEmpty() ? "1" : c.p("cur");
			List<JsonObject> l = mine.stream().filter(o -> tab(o).equals(cur)).collect(Collectors.toList());
			return obj("cur", Integer.parseInt(cur), "list", page(l, c.i("page", 1)), "order_count", String.valueOf(mine.size()),
					"wait_num", mine.stream().filter(o -> tab(o).equals("1")).count(),
					"talking_num", mine.stream().filter(o -> tab(o).equals("2")).count(),
					"over_num", mine.stream().filter(o -> tab(o).equals("3")).count(), "doctor_qr_code", str(c.user, "qr_code"));
		});
		api.put("ryorder", c -> {
			JsonObject o = consultation(c, c.p("id"));
			if ("1".equals(c.p("cto")) && remain(o) <= 0 && !tab(o).equals("3")) {
				o.addProperty("order_state", num(o, "accepts_state") == 2 ? 4 : 5);
				o.addProperty("over_time", minute(Long.parseLong(str(o, "due")) * 1000));
			}
			return obj("remain", remain(o), "accepts_state", num(o, "accepts_state"), "order_state", num(o, "order_state"),
					"over_time", str(o, "over_time"));
		});
		api.put("ryreceive", c -> {
			JsonObject o = consultation(c, c.p("orderid"));
			need(tab(o).equals("1") && remain(o) > 0, "该问诊单已处理或已超时");
			boolean accept = "2".equals(c.p("accepts_state"));
			need(accept || ("4".equals(c.p("accepts_state")) && !c.p("reason").trim().isEmpty()), "请填写拒绝原因");
			o.addProperty("accepts_state", accept ? 2 : 4);
			o.addProperty("order_state", accept ? 2 : 5);
			o.addProperty("due", System.currentTimeMillis() / 1000 + (accept ? 86400 : 0));
			if (!accept) o.addProperty("reason", c.p("reason"));
			o.addProperty("over_time", minute(Long.parseLong(str(o, "due")) * 1000));
			c.msg = accept ? "已接诊" : "已拒绝接诊";
			return null;
		});
		api.put("ryAppGetToken", c -> obj("appKey", str(settings(), "im_app_key"), "userId", str(c.user, "im_id"),
				"token", "im-" + str(c.user, "token")));
	}

	// ---- handler helpers ----

	private void checkCode(Call c) {
		need(!c.p("code").isEmpty() && c.p("code").equals(codes.get(c.p("mobile"))), "验证码错误，请重新输入");
	}

	private JsonObject invite(Call c) {
		JsonObject inv = find("invites", "code", c.p("invite_code").trim().toUpperCase());
		need(inv != null, "邀请码无效，请核对后重新输入");
		return inv;
	}

	private void unregistered(String mobile) {
		need(mobile.matches("1\\d{10}"), "请输入正确的手机号码");
		need(user("mobile", mobile) == null, "该手机号已注册，请直接登录");
	}

	private JsonObject newUser(Call c, int status) {
		String id = next();
		JsonObject u = settings().getAsJsonObject("new_user").deepCopy();
		u.addProperty("uid", id);
		u.addProperty("doctor_id", "1" + id);
		u.addProperty("im_id", "doctor_1" + id);
		u.addProperty("mobile", c.p("mobile"));
		u.addProperty("userstatus", status);
		keep("users", u);
		return u;
	}

	private void setDoctorInfo(Call c, JsonObject u) {
		need(!c.p("name").trim().isEmpty() && !c.p("hospital").trim().isEmpty() && !c.p("dept").trim().isEmpty()
				&& !c.p("medical_title").trim().isEmpty(), "请填写完整的医生信息");
		u.addProperty("name", c.p("name").trim());
		u.addProperty("hospital_name", c.p("hospital").trim());
		u.addProperty("dept2_name", c.p("dept").trim());
		u.addProperty("medical_title", c.p("medical_title"));
	}

	private JsonObject session(JsonObject u) {
		u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		return obj("uid", str(u, "uid"), "token", str(u, "token"));
	}

	private static void blocked(JsonObject u) {
		if (num(u, "block") != 0) throw new Fail(num(u, "block"), str(u, "block_msg"));
	}

	private JsonObject signedIn(JsonObject c, String doctorId) {
		JsonObject u = user("uid", str(c, "uid"));
		if (u == null || str(c, "token").isEmpty() || !str(c, "token").equals(str(u, "token")))
			throw new Fail(400, "您的账号已在其他设备登录或登录已失效，请重新登录");
		blocked(u);
		need(doctorId.isEmpty() || doctorId.equals(str(u, "doctor_id")), "医生信息有误，请重新登录");
		return u;
	}

	private JsonObject userView(JsonObject u) {
		JsonObject v = u.deepCopy();
		for (String k : new String[]{"password", "token", "auth", "dises", "skips", "block", "block_msg"}) v.remove(k);
		v.addProperty("voice_answer_num", answers(u, "voice", 1).size());
		v.addProperty("text_answer_num", answers(u, "text", 1).size());
		v.addProperty("consult_num", all("consultations").stream().filter(o -> str(o, "doctor_id").equals(str(u, "doctor_id"))).count());
		v.addProperty("doctor_name", str(u, "name"));
		List<JsonObject> mine = mine(u);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		v.addProperty("coupe_num", mine.size());
		v.addProperty("yest_coupe_num", mine.stream().filter(a -> str(a, "ct").startsWith(yesterday)).count());
		v.addProperty("help_num", sum(mine, "visit"));
		v.addProperty("yest_help_num", sum(mine, "yest_visit"));
		v.addProperty("like_num", sum(mine, "praises"));
		v.addProperty("yest_like_num", sum(mine, "yest_praises"));
		v.addProperty("total_play", sum(mine, "views"));
		v.addProperty("authen_notice", new String[]{"未认证", "已认证", "审核中", "未通过：" + str(u, "authen_resaon")}[num(u, "authen_status")]);
		v.addProperty("head_notice", notice(u, "head", "已设置"));
		v.addProperty("adept_notice", notice(u, "adept", str(u, "adept_introduction")));
		v.addProperty("intro_notice", notice(u, "intro", str(u, "introduction")));
		return v;
	}

	/** A profile item's row: unset, in review (status 0), passed (1: its text) or refused with the reason. */
	private static String notice(JsonObject u, String item, String passed) {
		int status = num(u, item + "_status");
		return num(u, item + "_set") != 1 ? "未设置" : status == 0 ? "审核中" : status == 1 ? passed : "未通过：" + str(u, item + "_reason");
	}

	private JsonObject authFrom(Call c, JsonObject a) {
		for (String k : new String[]{"authen_head_image", "identity_image_1", "identity_image_2", "source_voice_url", "voice_len"})
			if (!c.p(k).isEmpty()) {
				need(stored(c.p(k)), "文件上传失败，请重新上传");
				a.addProperty(k, c.p(k));
			}
		for (String k : new String[]{"doctor_prove_image", "zhicheng"})
			if (!c.p(k).isEmpty()) {
				JsonArray l = list(c.p(k));
				for (JsonElement e : l) need(stored(e.getAsString()), "图片上传失败，请重新上传");
				a.add(k, l);
			}
		return a;
	}

	private List<JsonObject> dises(JsonObject u, boolean chosen) {
		List<String> mine = new ArrayList<>();
		for (JsonElement e : u.getAsJsonArray("dises")) mine.add(e.getAsString());
		return all("dises").stream().filter(d -> mine.contains(str(d, "id")) == chosen).sorted(Comparator.comparing(d -> mine.indexOf(str(d, "id"))))
				.map(d -> obj("id", num(d, "id"), "keyword", str(d, "name"))).collect(Collectors.toList());
	}

	private JsonObject question(String id, String kind) {
		JsonObject q = find("questions", "id", id);
		need(q != null && str(q, "kind").equals(kind), "问题不存在");
		need(num(q, "closed") == 0, "该问题已关闭");
		return q;
	}

	private JsonObject answerOf(JsonObject u, JsonObject q) {
		return find(all("answers"), a -> str(a, "qid").equals(str(q, "id")) && str(a, "doctor_id").equals(str(u, "doctor_id")));
	}

	/** Questions of a kind the doctor can still answer (not answered, not skipped, not closed). */
	private List<JsonObject> openQuestions(JsonObject u, String kind, String dise) {
		String skips = str(u, "skips");
		return all("questions").stream().filter(q -> str(q, "kind").equals(kind) && num(q, "closed") == 0
				&& (dise.isEmpty() || dise.equals("0") || dise.equals("1") && u.getAsJsonArray("dises").contains(q.get("dise")))
				&& answerOf(u, q) == null && !skips.contains("\"" + str(q, "id") + "\"")).collect(Collectors.toList());
	}

	private Object questionList(Call c, String kind, boolean search) {
		List<JsonObject> l = search ? all("questions").stream().filter(q -> str(q, "kind").equals(kind) && num(q, "closed") == 0
				&& str(q, "dise").equals(c.p("keyword_id"))).collect(Collectors.toList()) : openQuestions(c.user, kind, c.p("keyword_id"));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject q : page(l, c.i("page", 1))) {
			JsonObject v = q.deepCopy();
			v.addProperty("answer_count", all("answers").stream().filter(a -> str(a, "qid").equals(str(q, "id"))).count());
			v.addProperty("answer_status", answerOf(c.user, q) == null ? 0 : 1);
			out.add(v);
		}
		return obj("list", out, "totalPage", (l.size() + PAGE - 1) / PAGE, "free", l.size(), "data_count", l.size() < 3,
				"answer_count", String.valueOf(answers(c.user, kind, 1).size()), "answer_profit", str(c.user, "answer_profit"),
				"invit_act_open", 0, "question_most_depa", str(c.user, "dept2_name"));
	}

	private Object skip(Call c, String kind, String qid) {
		JsonObject q = question(qid, kind);
		if (!c.user.has("skips")) c.user.add("skips", new JsonArray());
		c.user.getAsJsonArray("skips").add(str(q, "id"));
		List<JsonObject> next = openQuestions(c.user, kind, c.p("keyword_id"));
		c.msg = "已跳过该问题";
		return next.isEmpty() ? null : next.get(0);
	}

	private Object saveAnswer(Call c, String kind, int type) {
		String aid = type == 2 ? c.p("id") : c.p("answerId"), content = c.p("content");
		JsonObject a = aid.isEmpty() ? null : ownAnswer(c, aid);
		JsonObject q = type == 1 ? question(c.p("questionId"), kind) : find("questions", "id", c.p("questionId"));
		if (a == null && type == 1) need(answerOf(c.user, q) == null, "该问题您已经回答过了");
		if (kind.equals("text")) need(content.length() >= 150 && content.length() <= 1000, "回答内容需在150到1000字之间");
		else need(!c.p("localId").isEmpty() && stored(c.p("localId")), "录音文件上传失败，请重新上传");
		if (type == 2) need(c.p("title").length() >= 5 && c.p("title").length() <= 50, "标题需在5到50字之间");
		if (a == null) {
			a = obj("id", next(), "views", 0, "base_views", 0, "visit", 0, "praises", 0);
			keep("answers", a);
		}
		a.remove("refuse_at");
		for (Object[] kv : new Object[][]{{"kind", kind}, {"type", type}, {"doctor_id", str(c.user, "doctor_id")},
				{"qid", q == null ? "" : str(q, "id")}, {"title", q == null ? c.p("title") : str(q, "title")}, {"ct", now()},
				{"voice_status", 1}, {"voice_reason", ""}, {"refuse_type", 0}, {"audit_status", 0}, {"audit_notice", ""}, {"appeal_content", ""}, {"content", content}, {"source_voice_url", c.p("localId")},
				{"source_voice_len", c.p("source_voice_len")}, {"voice_len", c.p("source_voice_len")}, {"voice_size", c.p("voice_size")}})
			a.add((String) kv[0], GSON.toJsonTree(kv[1]));
		c.msg = "提交成功，请等待审核";
		return null;
	}

	private JsonObject ownAnswer(Call c, String id) {
		JsonObject a = find("answers", "id", id);
		need(a != null && str(a, "doctor_id").equals(str(c.user, "doctor_id")), "回答不存在");
		return a;
	}

	/** All the doctor's answers: voice, text and talks. */
	private List<JsonObject> mine(JsonObject u) {
		return all("answers").stream().filter(a -> str(a, "doctor_id").equals(str(u, "doctor_id"))).collect(Collectors.toList());
	}

	private static int sum(List<JsonObject> l, String field) {
		return l.stream().mapToInt(a -> num(a, field)).sum();
	}

	private List<JsonObject> answers(JsonObject u, String kind, int type) {
		return mine(u).stream().filter(a -> str(a, "kind").equals(kind) && num(a, "type") == type).collect(Collectors.toList());
	}

	private Object answerList(Call c, String kind) {
		List<JsonObject> mine = answers(c.user, kind, c.i("type", 1));
		String m = c.p("month").equals("0") ? "" : c.p("month").replaceAll("^(\\d{4})(\\d{2})$", "$1-$2"), today = now().substring(0, 10);
		String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
		List<JsonObject> l = mine.stream().filter(a -> str(a, "voice_status").equals(c.p("voice_status")) && str(a, "ct").startsWith(m))
				.sorted(Comparator.comparing((JsonObject a) -> str(a, "ct")).reversed()).collect(Collectors.toList());
		if (c.i("order", 1) > 1) l.sort(Comparator.comparingInt((JsonObject a) -> num(a, "views") * (c.i("order", 1) == 2 ? -1 : 1)));
		Function<Integer, Long> count = s -> mine.stream().filter(a -> num(a, "voice_status") == s).count();
		return obj("list", page(l, c.i("page", 1)), "wait_num", count.apply(1), "pass_num", count.apply(2),
				"nopass_num", count.apply(3), "can_reset_num", mine.stream().filter(a -> resetDays(a) > 0).count(),
				"yesterday_num", mine.stream().filter(a -> str(a, "ct").startsWith(yesterday)).count(), "yesterday_name", "昨日新增",
				"month_num", mine.stream().filter(a -> str(a, "ct").startsWith(today.substring(0, 7))).count(), "month_name", "本月新增",
				"online_num", count.apply(2), "online_name", "已上线");
	}

	private Object answerDetail(Call c, String id) {
		JsonObject a = ownAnswer(c, id);
		if ("1".equals(c.p("is_del"))) {
			db.getAsJsonArray("answers").remove(a);
			c.msg = "删除成功";
			return null;
		}
		JsonObject d = a.deepCopy(), q = find("questions", "id", str(a, "qid"));
		d.addProperty("ctime", str(a, "ct"));
		d.addProperty("voice_time", str(a, "source_voice_len"));
		d.addProperty("seek_count", str(q, "seek_count"));
		long days = resetDays(a);
		return obj("detail", d, "doctor", userView(c.user), "can_reset", days > 0 ? 1 : 0, "can_reset_day", days,
				"appeal_type", str(a, "appeal_content").isEmpty() ? 1 : 2, "voice_notice", str(a, "audit_notice"), "msg", str(a, "voice_reason"));
	}

	/** Days left of the week in which a refused answer may be modified, from its refusal (at run time: from now); 0 once over. */
	private static long resetDays(JsonObject a) {
		if (num(a, "voice_status") != 3) return 0;
		long now = System.currentTimeMillis() / 1000;
		if (!a.has("refuse_at")) a.addProperty("refuse_at", now);
		return Math.max(0, 7 - (now - a.get("refuse_at").getAsLong()) / 86400);
	}

	private Object summary(Call c, String kind) {
		List<JsonObject> ans = all("answers").stream().filter(a -> str(a, "kind").equals(kind) && num(a, "type") == 1).collect(Collectors.toList());
		List<JsonObject> mine = answers(c.user, kind, 1);
		long pass = mine.stream().filter(a -> num(a, "voice_status") == 2).count();
		Map<String, Long> per = ans.stream().collect(Collectors.groupingBy(a -> str(a, "doctor_id"), Collectors.counting()));
		long below = per.values().stream().filter(n -> n < mine.size()).count();
		String auth = kind.equals("voice") ? "3" : "6";
		return obj("answering_doctor_num", String.valueOf(all("users").stream().filter(u -> str(u, "answerauth").contains(auth)).count()),
				"answered_doctor_num", String.valueOf(per.size()),
				"answervalid_num", String.valueOf(ans.stream().filter(a -> num(a, "voice_status") == 2).count()),
				"answer_view_sum", String.valueOf(sum(ans, "views")),
				"current_doctor_answerednum", String.valueOf(mine.size()),
				"current_doctor_invalid_answerednum", String.valueOf(mine.stream().filter(a -> num(a, "voice_status") == 3).count()),
				"answer_profit", str(c.user, "answer_profit"), "answer_price", str(settings(), "answer_price"),
				"answer_passrate", (mine.isEmpty() ? 0 : pass * 100 / mine.size()) + "%",
				"over_rank", (per.isEmpty() ? 0 : below * 100 / per.size()) + "%");
	}

	private JsonObject consultation(Call c, String id) {
		JsonObject o = find("consultations", "id", id);
		need(o != null && str(o, "doctor_id").equals(str(c.user, "doctor_id")), "问诊单不存在");
		return o;
	}

	private static long remain(JsonObject o) {
		return Math.max(0, Long.parseLong(str(o, "due")) - System.currentTimeMillis() / 1000);
	}

	/** Consultation list tab: "1" waiting, "2" talking, "3" over. */
	private static String tab(JsonObject o) {
		int os = num(o, "order_state");
		if (os == 4 || os == 5 || num(o, "accepts_state") == 4) return "3";
		return num(o, "accepts_state") == 2 ? "2" : "1";
	}

	// ---- state helpers ----

	public JsonObject settings() {
		return db.getAsJsonObject("settings");
	}

	private List<JsonObject> all(String coll) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(coll)) l.add(e.getAsJsonObject());
		return l;
	}

	private JsonObject find(String coll, String k, String v) {
		return v.isEmpty() ? null : find(all(coll), o -> str(o, k).equals(v));
	}

	private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
		return l.stream().filter(p).findFirst().orElse(null);
	}

	private JsonObject user(String k, String v) {
		return find("users", k, v);
	}

	private void keep(String coll, JsonObject o) {
		if (!db.has(coll)) db.add(coll, new JsonArray());
		db.getAsJsonArray(coll).add(o);
	}

	private String next() {
		return String.valueOf(++seq);
	}

	/** True unless the URL points at this server without a stored file or image behind it. */
	private boolean stored(String url) {
		String key = url.startsWith(base + "/") ? decode(url.substring(base.length()).split("\\?")[0]) : "img/";
		return key.startsWith("img/") || files.containsKey(key);
	}

	/** The object key of a path: percent-decoded, leading slashes stripped. */
	private static String decode(String path) {
		return URLDecoder.decode(path.replace("+", "%2B"), UTF_8).replaceAll("^/+", "");
	}

	private String store(String key, byte[] body) {
		files.put(key, body);
		System.out.println("[file] " + key + " (" + body.length + " bytes)");
		return base + "/" + Arrays.stream(key.split("/")).map(k -> URLEncoder.encode(k, UTF_8).replace("+", "%20"))
				.collect(Collectors.joining("/"));
	}

	private static <T> List<T> page(List<T> l, int page) {
		int from = Math.max(0, (page - 1) * PAGE);
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
	}

	private static JsonArray list(String json) {
		try {
			return new JsonParser().parse(json).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail(FAIL, "图片列表格式错误");
		}
	}

	static JsonObject parse(String json) {
		return new JsonParser().parse(json).getAsJsonObject();
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		return o;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String k) {
		try {
			return Integer.parseInt(str(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void need(boolean ok, String msg) {
		if (!ok) throw new Fail(FAIL, msg);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String minute(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
	}

	private static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	// ---- HTTP ----

	private void onApi(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		String name = ex.getRequestURI().getPath().substring("/ynkp/".length()), c = f.getOrDefault("c", ""), b = f.getOrDefault("b", "");
		JsonElement data = null;
		int code = 200;
		String msg;
		try {
			if (!"POST".equals(ex.getRequestMethod()) || !hmac(c + b).equals(f.get("sign"))) throw new Fail(403, "签名错误");
			Api a = api.get(name);
			if (a == null) throw new Fail(404, "接口不存在");
			Call call = new Call(parse(b));
			synchronized (this) {
				if (!open.contains(name)) call.user = signedIn(parse(c), call.p("doctor_id"));
				data = GSON.toJsonTree(a.call(call));
			}
			msg = call.msg;
		} catch (Fail e) {
			code = e.code;
			msg = e.getMessage();
		} catch (RuntimeException e) {
			code = 500;
			msg = "服务器开小差了，请稍后再试";
			e.printStackTrace();
		}
		JsonObject out = obj("code", code, "msg", msg);
		if (data != null && !data.isJsonNull()) out.add("data", data);
		System.out.println("[api] " + name + " -> " + code + " " + msg);
		send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(UTF_8));
	}

	private static String hmac(String s) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET.getBytes(UTF_8), "HmacSHA256"));
			return hex(mac.doFinal(s.getBytes(UTF_8)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte x : bytes) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	/** OSS-style objects: PUT //KEY (the SDK's form for an IP endpoint) stores the body, GET/HEAD /KEY serve it. */
	private void onFile(HttpExchange ex) throws IOException {
		java.net.URI u = ex.getRequestURI();
		String key = decode((u.getScheme() == null && u.getRawAuthority() != null ? "/" + u.getRawAuthority() : "") + u.getRawPath());
		if ("PUT".equals(ex.getRequestMethod())) {
			byte[] body = ex.getRequestBody().readAllBytes();
			store(key, body);
			try {
				ex.getResponseHeaders().add("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase() + "\"");
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
			send(ex, 200, null, new byte[0]);
		} else {
			byte[] body = files.get(key);
			String type = URLConnection.guessContentTypeFromName(key);
			// A missing key gets a 404 with the plain text NoSuchKey, whereas OSS answers with an
			// XML error document whose Code is NoSuchKey.
			if (body == null) send(ex, 404, "text/plain", "NoSuchKey".getBytes(UTF_8));
			else send(ex, 200, type == null ? "application/octet-stream" : type, body);
		}
	}

	/** FileApi.uploadFile: a multipart POST whose part "file" is stored and answered with its URL (not signed). */
	private void onUpload(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1), boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]*).*", "$1");
		JsonObject out = obj("code", FAIL, "msg", "上传失败，请重试");
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).matches("(?s).*name=\"file\".*")) continue;
			String name = new String(part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*|(?s).*", "$1").getBytes(ISO_8859_1), UTF_8);
			byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
			out = obj("code", 200, "msg", "上传成功", "data", obj("file_url", store("upload/" + System.currentTimeMillis() + "_" + name.replaceAll(".*[/\\\\]", ""), bytes)));
		}
		send(ex, 200, "application/json;charset=utf-8", out.toString().getBytes(UTF_8));
	}

	/** The web pages the app opens: /web/NAME from the seed's pages, /web/notice/ID, /web/doctor/DOCTOR_ID. */
	private void onPage(HttpExchange ex) throws IOException {
		String[] p = ex.getRequestURI().getPath().substring("/web/".length()).split("/");
		String title = null, body = null;
		synchronized (this) {
			JsonObject o = p.length < 2 ? null : p[0].equals("notice") ? find("notices", "id", p[1])
					: p[0].equals("article") ? find("articles", "id", p[1]) : p[0].equals("doctor") ? user("doctor_id", p[1]) : null;
			if (o != null && !p[0].equals("doctor")) {
				title = esc(str(o, "title"));
				body = "<p>" + esc(str(o, "create_time") + str(o, "addtime")) + "</p>" + str(o, "content") + esc(str(o, "description"));
			} else if (o != null) {
				title = esc(str(o, "name")) + " " + esc(str(o, "medical_title"));
				body = "<p>" + esc(str(o, "hospital_name")) + " " + esc(str(o, "dept2_name")) + "</p><p>" + esc(str(o, "introduction")) + "</p>";
			} else if (p.length == 1 && db.getAsJsonObject("pages").has(p[0])) {
				JsonArray pg = db.getAsJsonObject("pages").getAsJsonArray(p[0]);
				title = pg.get(0).getAsString();
				body = pg.get(1).getAsString();
				String q = ex.getRequestURI().getQuery(), uid = q == null ? "" : q.replaceAll(".*\\buid=([^&]*).*|.*", "$1");
				JsonObject u = user("uid", uid);
				if (u != null && (p[0].equals("articles") || p[0].equals("videos"))) {
					for (JsonObject a : all("articles"))
						if (str(a, "doctor_id").equals(str(u, "doctor_id")) && str(a, "type").equals(p[0].equals("articles") ? "1" : "2"))
							body += "<p><a href=\"" + str(a, "url") + "\">" + esc(str(a, "title")) + "</a> " + str(a, "addtime") + "</p>";
				}
			}
		}
		if (title == null) send(ex, 404, "text/html;charset=utf-8", "<h3>页面不存在</h3>".getBytes(UTF_8));
		else send(ex, 200, "text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A plain PNG for seeded pictures: /img/WxH/RRGGBB.png. */
	private void onImage(HttpExchange ex) throws IOException {
		String[] p = ex.getRequestURI().getPath().substring("/img/".length()).replace(".png", "").split("[x/]");
		try {
			BufferedImage img = new BufferedImage(Math.min(1024, Integer.parseInt(p[0])), Math.min(1024, Integer.parseInt(p[1])), BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = img.getGraphics();
			g.setColor(new Color(Integer.parseInt(p[2], 16)));
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			send(ex, 200, "image/png", out.toByteArray());
		} catch (RuntimeException e) {
			send(ex, 404, "text/plain", "no such image".getBytes(UTF_8));
		}
	}

	/** A quiet 440 Hz tone as WAV (8 kHz, 8-bit mono) lasting "mm:ss". */
	private static byte[] wav(String len) {
		String[] t = len.split(":");
		byte[] pcm = new byte[8000 * (Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]))];
		for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (128 + 16 * Math.sin(i * 2 * Math.PI * 440 / 8000));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false), pcm.length),
					AudioFileFormat.Type.WAVE, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (!head) os.write(body);
		}
	}
}
