// Stand-in for SuperStop's backend (which can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver keeping its state in memory, seeded from stubs/server/data.json.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings("unchecked")
public class SuperStopServer {
	/** A record: field name to value (strings, or lists for logolist and the like). */
	public static class M extends LinkedHashMap<String, Object> {
		public M() {}
		M(Map<String, ?> from) { super(from); }
		M p(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
		String s(String k) { Object v = get(k); return v == null ? "" : v instanceof Number ? num(((Number) v).doubleValue()) : v.toString(); }
		double d(String k) { try { return Double.parseDouble(s(k).replaceAll("[^0-9.\\-].*", "")); } catch (NumberFormatException e) { return 0; } }
	}

	static class Fail extends RuntimeException {
		final String status;
		Fail(String msg) { this("1", msg); }
		Fail(String status, String msg) { super(msg); this.status = status; }
	}

	static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, List<M>> db = new HashMap<>();
	static final Map<String, Function<M, Object>> ops = new HashMap<>();
	static JsonObject cfg;
	static Path dir;
	static int ids = 1000, port;
	static String base;

	static final String USER = "userid,username,phone,sex,logo,isautomatic,isshop,shopid,remainfee,incomefee",
		SEARCH = "stopid,stopname,address,hourfee,maxfee,distance,overstop,activity,logo,ispersonal,latitude,longitude",
		DETAIL = "stopid,stopname,address,distance,hourfee,maxfee,overstop,stopno,opendaytime,enddaytime,isfavorites,logo,logolist,activity,latitude,longitude,prepay,ispersonal,memo",
		PKG = "priceid,title,totalfee,fee,discountfee",
		FEES = "stoptime,overtime,overtimefee,overfee,payfee,shopdiscount,vipdiscount,prepaidfee,actualfee,needpayfee,isovertime,ticket",
		UORDER = "orderid,stopname,logo,ispersonal,carno,username,phone,paydate,entrydate," + FEES,
		ODETAIL = "orderid,stopname,carno,createtime,entrydate,outdate,paytype," + FEES,
		PORDER = "orderid,title,paydate,stopname,payfee,isinvoice",
		PDETAIL = PORDER + ",startdate,enddate,carno,createtime,totalfee,discountfee,lastdate",
		SPACE = "addressid,stopname,villagename,carno,opentime,endtime,isvip,isactivity,isrent",
		SPACED = SPACE + ",linkman,villageid,stopno,carid,phone,contractlogo",
		RENT = "stopid,stopname,hourfee,maxfee,stardate,enddate,orderid,isopen,isidle,idletype,logo,logolist,memo,monthprice,seasonprice,halfyearprice,yearprice,opentime,endtime,opendaytime,enddaytime,addressid,carno",
		COUPON = "ticketid,ticketdiscount,constarttime,canendtime,startdate,enddate,tickettype",
		PRICES = "monthprice,seasonprice,halfyearprice,yearprice";

	public static void main(String[] args) throws Exception {
		int p = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("superstop.port", 18080));
		System.out.println("SuperStop server on http://localhost:" + p + "/api/normal and /api/login");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Starts the server on localhost (0 = a free port), loads the data file, returns the bound port. */
	public static synchronized int start(int p) throws IOException {
		load(Paths.get(System.getProperty("superstop.data", "stubs/server/data.json")));
		dir = Files.createTempDirectory("superstop-upload");
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
		s.createContext("/", SuperStopServer::serve);
		s.start();
		return port = s.getAddress().getPort();
	}

	static void load(Path f) throws IOException {
		db.clear();
		try (Reader r = Files.newBufferedReader(f, UTF_8)) { cfg = G.fromJson(r, JsonObject.class); }
		for (Map.Entry<String, JsonElement> e : cfg.entrySet())
			if (e.getValue().isJsonArray()) db.put(e.getKey(), G.fromJson(e.getValue(), new TypeToken<List<M>>() {}.getType()));
		if (ops.isEmpty()) ops();
	}

	static void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		byte[] body = x.getRequestBody().readAllBytes(), out;
		synchronized (db) {
			String host = x.getRequestHeaders().getFirst("Host");
			base = "http://" + (host == null ? "localhost:" + port : host);
			if (path.startsWith("/api/")) {
				M p = query(x.getRequestURI().getRawQuery());
				String ct = x.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/")) p.put("file", upload(ct, body));
				else if (body.length > 0) p.putAll(query(new String(body, UTF_8)));
				out = G.toJson(call(p)).getBytes(UTF_8);
			} else {
				String name = path.substring(path.lastIndexOf('/') + 1);
				Path f = dir.resolve(name.replaceAll("[^\\w.]", "_"));
				out = path.startsWith("/page/") && cfg.getAsJsonObject("pages").has(name) ? cfg.getAsJsonObject("pages").get(name).getAsString().getBytes(UTF_8)
					: path.startsWith("/upload/") && !name.startsWith(".") && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
				type = path.startsWith("/page/") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png" : "image/jpeg";
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
		if (out != null) x.getResponseBody().write(out);
		x.close();
	}

	static M query(String q) {
		M p = new M();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
		return p;
	}

	/** Stores the first file of a multipart body (any field name) in the upload folder; returns its name. */
	static String upload(String ct, byte[] body) throws IOException {
		String s = new String(body, ISO_8859_1), name = "img.jpg";
		byte[] data = null;
		for (String part : s.split(Pattern.quote("--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
			if (!m.find()) continue;
			if (m.group(1).contains(".")) name = m.group(1);
			String c = part.substring(h + 4);
			data = (c.endsWith("\r\n") ? c.substring(0, c.length() - 2) : c).getBytes(ISO_8859_1);
			break;
		}
		if (data == null) return "";
		String f = id() + name.substring(name.lastIndexOf('.')).replaceAll("[^\\w.]", "");
		Files.write(dir.resolve(f), data);
		return f;
	}

	static Object call(M p) {
		Function<M, Object> f = ops.get(p.s("op"));
		try {
			return f == null ? fail("未知的操作：" + p.s("op")) : f.apply(p);
		} catch (Fail e) {
			return m("status", e.status, "result", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fail("服务器错误：" + e);
		}
	}

	// ---- helpers ----
	static M m(Object... kv) { return new M().p(kv); }
	static M ok(Object result) { return m("status", "0", "result", result); }
	static M fail(String msg) { return m("status", "1", "result", msg); }
	static <T> T need(T x, String msg) { if (x == null) throw new Fail(msg); return x; }
	static String id() { return String.valueOf(++ids); }
	static List<M> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }
	static M add(String table, String idKey, M row) { row.putIfAbsent(idKey, id()); t(table).add(row); return row; }
	static M find(String table, Object... kv) { List<M> l = all(table, kv); return l.isEmpty() ? null : l.get(0); }
	static List<M> all(String table, Object... kv) {
		List<M> r = new ArrayList<>();
		next:
		for (M x : t(table)) {
			for (int i = 0; i < kv.length; i += 2) if (!x.s((String) kv[i]).equals(kv[i + 1])) continue next;
			r.add(x);
		}
		return r;
	}
	static List<M> rev(List<M> l) { Collections.reverse(l); return l; }

	/** Copies the named fields; a missing one becomes "" (or [] for logolist), numbers become strings. */
	static M pick(Map<String, ?> src, String fields) {
		M r = new M();
		for (String f : fields.split(",")) {
			Object v = src.get(f);
			r.put(f, v == null ? (f.equals("logolist") ? new ArrayList<>() : "") : v instanceof Number ? num(((Number) v).doubleValue()) : v);
		}
		return r;
	}

	/** A page of 10 rows with hasNext. */
	static M list(M p, List<M> rows, String fields) {
		int from = Math.min(rows.size(), (Math.max(1, (int) p.d("page")) - 1) * 10), to = Math.min(rows.size(), from + 10);
		return m("status", "0", "hasNext", to < rows.size() ? "1" : "0", "result", picks(rows.subList(from, to), fields));
	}
	static List<M> picks(List<M> rows, String fields) { List<M> r = new ArrayList<>(); for (M x : rows) r.add(pick(x, fields)); return r; }

	static String num(double v) { return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }
	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
	static String today() { return LocalDate.now().toString(); }
	static LocalDate date(String s) { try { return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s); } catch (RuntimeException e) { return LocalDate.now(); } }
	static LocalDateTime time(String s) { return LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
	static long minutes(M order) { return Duration.between(time(order.s("createtime")), order.s("outdate").isEmpty() ? LocalDateTime.now() : time(order.s("outdate"))).toMinutes(); }
	static String dur(long min) { return (min >= 60 ? min / 60 + "小时" : "") + min % 60 + "分"; }
	static String label(String paytype) { return new String[]{"", "支付宝", "微信", "网银", "账户余额"}[Math.max(0, Math.min(4, (int) m("t", paytype).d("t")))]; }

	static M user(M p) { return need(find("users", "userid", p.s("userid")), "请先登录"); }
	static M car(M p) { return need(find("cars", "carid", p.s("carid")), "请选择车辆"); }
	static M stop(String stopid) { return need(find("places", "stopid", stopid), "车位不存在"); }
	static M owner(M place) { return find("users", "userid", place.s("userid")); }
	static M openOrder(String carno) { return find("orders", "carno", carno, "state", "0"); }
	static boolean live(M place) { return !place.s("active").equals("0") && !reviewing(place); }
	/** A private listing is under review for -Dsuperstop.review seconds (default 60) after each RentParking. */
	static boolean reviewing(M place) { return !place.s("reviewed").isEmpty() && Long.parseLong(place.s("reviewed")) > System.currentTimeMillis(); }

	static void record(M u, String what, double fee, String paytype) {
		add("records", "recid", m("userid", u.s("userid"), "feetypename", what, "fee", num(fee), "paytype", paytype, "createtime", now()));
	}
	static void credit(M u, String key, double fee, String what, String paytype) {
		if (fee == 0) return;
		u.put(key, num(u.d(key) + fee));
		record(u, what, Math.abs(fee), paytype);
	}

	/** Pays fee for user u by p.paytype: the balance (4) pays now and runs done, or -3 if too low; 1-3 leave it unpaid. */
	static M pay(M u, M p, double fee, String what, Runnable done) {
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id();
		if (p.s("paytype").equals("4")) {
			if (u.d("remainfee") < fee - 0.001) throw new Fail("-3", "您的余额不足，请充值。");
			credit(u, "remainfee", -fee, what, label("4"));
			done.run();
		}
		return m("orderno", no);
	}

	/** A place with its computed fields: distance (m, or km), isfavorites, activity text, logolist. */
	static M place(M s, M p, boolean km) {
		M r = new M(s);
		double la = p.d("latitude"), lo = p.d("longitude"), d = 0;
		if (la > 0 && lo > 0 && s.d("latitude") != 0) {
			double a = Math.toRadians(s.d("latitude") - la), b = Math.toRadians(s.d("longitude") - lo);
			double h = Math.pow(Math.sin(a / 2), 2) + Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(s.d("latitude"))) * Math.pow(Math.sin(b / 2), 2);
			d = 12742000 * Math.asin(Math.sqrt(h));
		}
		r.put("distance", km ? num(Math.round(d / 100) / 10.0) : String.valueOf(Math.round(d)));
		r.put("isfavorites", find("favs", "userid", p.s("userid"), "stopid", s.s("stopid")) == null ? "0" : "1");
		StringJoiner act = new StringJoiner("/");
		for (M k : packages(s)) act.add(k.s("title"));
		r.put("activity", act.toString());
		return r;
	}

	/** PackageBeans of a place: seeded, or built from a private listing's four prices; fee = totalfee - discountfee. */
	static List<M> packages(M s) {
		List<M> r = new ArrayList<>();
		if (s.s("ispersonal").equals("1")) {
			String[] names = {"月卡", "季卡", "半年卡", "年卡"}, prices = PRICES.split(",");
			int[] months = {1, 3, 6, 12};
			for (int i = 0; i < 4; i++) {
				double fee = s.d(prices[i]), total = Math.max(fee, s.d("monthprice") * months[i]);
				if (fee > 0) r.add(m("priceid", s.s("stopid") + "_" + months[i], "title", names[i], "totalfee", num(total), "fee", num(fee), "discountfee", num(total - fee), "months", "" + months[i]));
			}
		} else if (s.get("packages") instanceof List) for (Object o : (List<?>) s.get("packages")) r.add(priced(new M((Map<String, ?>) o)));
		return r;
	}
	static M priced(M k) { return k.p("fee", num(k.d("totalfee") - k.d("discountfee"))); }
	static M pkg(List<M> l, String priceid) { for (M k : l) if (k.s("priceid").equals(priceid)) return k; throw new Fail("套餐不存在"); }

	/** The open (or frozen, once paid) fee breakdown of a parking order, with the coupon ticketid applied. */
	static M fees(M o, String ticketid) {
		if (o.s("state").equals("1")) return new M(o);
		M s = stop(o.s("stopid"));
		long min = minutes(o), days = min / 1440, hours = Math.max(1, (min % 1440 + 59) / 60);
		double hf = s.d("hourfee"), max = s.d("maxfee") > 0 ? s.d("maxfee") : hf * 24;
		double payfee = days * max + (min % 1440 > 0 || days == 0 ? Math.min(hours * hf, max) : 0);
		LocalDateTime now = LocalDateTime.now(), end = null;
		String[] e = s.s("enddaytime").split(":");
		long over = 0;
		if (s.s("enddaytime").matches("\\d{1,2}:\\d{1,2}") && Integer.parseInt(e[0]) < 24) {
			end = now.toLocalDate().atTime(Integer.parseInt(e[0]), Integer.parseInt(e[1]) % 60);
			if (end.isAfter(now)) end = end.minusDays(1);
			if (time(o.s("createtime")).isBefore(end)) over = Duration.between(end, now).toMinutes();
		}
		M tk = find("coupons", "ticketid", ticketid, "used", "0");
		if (tk != null && date(tk.s("enddate")).isBefore(LocalDate.now())) tk = null;
		double shop = tk == null ? 0 : tk.s("tickettype").equals("1") ? tk.d("ticketdiscount") : tk.d("ticketdiscount") * hf;
		boolean vip = false;
		for (M k : all("porders", "kind", "1", "paid", "1", "stopid", o.s("stopid"), "carno", o.s("carno")))
			vip |= !date(k.s("enddate")).isBefore(LocalDate.now());
		double vipfee = vip ? payfee : 0, actual = Math.max(0, payfee - shop - vipfee);
		return new M(o).p("stoptime", dur(min), "overtime", dur(over), "overtimefee", num(hf) + "元/小时", "overfee", num((over + 59) / 60 * hf),
			"payfee", num(payfee), "shopdiscount", num(Math.min(shop, payfee)), "vipdiscount", num(vipfee), "prepaidfee", num(o.d("prepaidfee")),
			"actualfee", num(actual), "needpayfee", num(Math.max(0, actual - o.d("prepaidfee"))), "isovertime", over > 0 ? "1" : "0",
			"ticket", tk == null ? "" : tk.s("ticketdiscount") + (tk.s("tickettype").equals("1") ? "优惠券" : "停车券"), "ticketid", tk == null ? "" : ticketid);
	}

	/** The user-facing view of a parking order: place, owner (private) or driver, fees. */
	static M orderView(M o, String ticketid) {
		M s = stop(o.s("stopid")), w = owner(s), u = w != null ? w : find("users", "userid", o.s("userid"));
		return fees(o, ticketid).p("stopname", s.s("stopname"), "logo", s.s("logo"), "ispersonal", s.s("ispersonal"), "username", u.s("username"),
			"phone", u.s("phone"), "paydate", o.s("createtime"), "entrydate", o.s("createtime"));
	}

	static M porder(String kind, M u, M c, M k, String stopname) {
		return m("orderid", id(), "kind", kind, "userid", u.s("userid"), "carid", c == null ? "" : c.s("carid"), "carno", c == null ? "" : c.s("carno"),
			"priceid", k.s("priceid"), "title", k.s("title"), "totalfee", k.s("totalfee"), "discountfee", k.s("discountfee"), "payfee", k.s("fee"),
			"stopname", stopname, "createtime", now(), "paydate", "", "isinvoice", "0", "paid", "0", "lastdate", "");
	}

	/** Renter (or buyer) side of an order on a private listing. */
	static M rentView(M o) {
		boolean pk = o.containsKey("kind"), done = o.s("state").equals("1");
		M u = find("users", "userid", o.s("userid")), s = stop(o.s("stopid"));
		return new M(o).p("username", u.s("username"), "sex", u.s("sex"), "phone", u.s("phone"), "logo", u.s("logo"), "userlogo", u.s("logo"),
			"stopstatus", pk ? "4" : done ? "3" : "2", "stopstatusname", pk ? "套餐" : done ? "已结束" : "已停车",
			"fee", pk ? o.s("payfee") : done ? o.s("actualfee") : o.s("prepaidfee"), "stoptime", pk ? "" : dur(minutes(o)),
			"startdate", pk ? o.s("startdate") : o.s("createtime"), "enddate", pk ? o.s("enddate") : o.s("outdate"),
			"opendaytime", s.s("opendaytime"), "enddaytime", s.s("enddaytime"), "stopname", s.s("stopname"));
	}

	/** A private listing as its owner sees it (RenStopBean). */
	static M listing(M s) {
		M o = null;
		for (M x : all("orders", "stopid", s.s("stopid"), "state", "0")) o = x;
		return new M(s).p("orderid", o == null ? s.s("stopid") : o.s("orderid"), "isopen", s.s("active"), "isidle", reviewing(s) ? "0" : o == null ? "1" : "3",
			"idletype", reviewing(s) ? "审核中" : o == null ? "空闲中" : "出租中", "stardate", s.s("opentime"), "enddate", s.s("endtime"));
	}

	static void op(String name, Function<M, Object> f) { ops.put(name, f); }

	static void ops() {
		// ---- account ----
		op("Login", p -> {
			String phone = p.s("phone").trim(), pass = p.s("pass");
			if (phone.isEmpty() || pass.isEmpty()) throw new Fail("请输入手机号和密码");
			M u = find("users", "phone", phone);
			if (u == null) u = add("users", "userid", m("phone", phone, "pass", pass, "username", phone, "sex", "1", "logo", "", "isautomatic", "0",
				"isshop", "0", "shopid", "", "remainfee", "0", "incomefee", "0"));
			else if (!u.s("pass").equals(pass)) throw new Fail("密码错误");
			return ok(pick(u, USER));
		});
		op("EditName", p -> { user(p).put("username", p.s("name")); return ok("修改成功"); });
		op("EditSex", p -> { user(p).put("sex", p.s("sex")); return ok("保存成功"); });
		op("EditUserPass", p -> {
			if (!user(p).s("pass").equals(p.s("oldpass"))) throw new Fail("原密码错误");
			if (p.s("pass").isEmpty()) throw new Fail("请输入新密码");
			user(p).put("pass", p.s("pass"));
			return ok("修改成功");
		});
		op("AutoPayFee", p -> { user(p).put("isautomatic", "1"); return ok("已打开自动付费"); });
		op("CancelAutoPayFee", p -> { user(p).put("isautomatic", "0"); return ok("已关闭自动付费"); });
		op("GetUserProtocol", p -> ok(m("userrule", base + "/page/agreement.html")));
		op("GetUserRule", p -> ok(m("getuserrule_url", base + "/page/rule.html")));
		op("AboutUs", p -> ok(m("aboutus", cfg.get("aboutus").getAsString())));
		op("AddFeedBack", p -> {
			add("feedback", "id", m("userid", p.s("userid"), "content", p.s("content"), "contact", p.s("contact"), "createtime", now()));
			return ok("发送成功");
		});
		op("UploadImage", p -> ok(base + "/upload/" + need(p.s("file").isEmpty() ? null : p.s("file"), "没有收到图片")));

		// ---- notices ----
		op("GetNoticeList", p -> {
			List<M> r = new ArrayList<>();
			for (M n : rev(new ArrayList<>(t("notices")))) if (find("deleted", "userid", p.s("userid"), "noticeid", n.s("noticeid")) == null)
				r.add(new M(n).p("isread", find("reads", "userid", p.s("userid"), "noticeid", n.s("noticeid")) != null
					|| find("reads", "userid", "*", "noticeid", n.s("noticeid")) != null ? "1" : "0"));
			return list(p, r, "noticeid,title,createtime,isread");
		});
		op("GetNoticeDetail", p -> {
			M n = need(find("notices", "noticeid", p.s("noticeid")), "消息不存在");
			String uid = p.s("userid").isEmpty() ? "*" : p.s("userid");
			if (find("reads", "userid", uid, "noticeid", n.s("noticeid")) == null) add("reads", "id", m("userid", uid, "noticeid", n.s("noticeid")));
			return ok(pick(n, "noticeid,title,content,createtime"));
		});
		op("DelNotice", p -> {
			M n = need(find("notices", "noticeid", p.s("noticeid")), "消息不存在");
			if (find("deleted", "userid", p.s("userid"), "noticeid", n.s("noticeid")) == null) add("deleted", "id", m("userid", p.s("userid"), "noticeid", n.s("noticeid")));
			return ok("删除成功");
		});

		// ---- places ----
		op("GetPostList", p -> {
			String city = p.s("cityid"), key = p.s("searchkey").trim(), type = p.s("screeningtype");
			List<M> r = new ArrayList<>();
			for (M s : t("places"))
				if (live(s) && (city.isEmpty() || city.equals("-1") || city.equals(s.s("cityid"))) && (s.s("stopname") + s.s("address")).contains(key)
					&& (!type.equals("4") || find("favs", "userid", p.s("userid"), "stopid", s.s("stopid")) != null)) r.add(place(s, p, false));
			r.sort(Comparator.comparingDouble(x -> type.equals("1") ? x.d("hourfee") : type.equals("3") ? -x.d("overstop") : x.d("distance")));
			return list(p, r, SEARCH);
		});
		for (String name : new String[]{"GetPostDetail", "GetPersonalPostDetail"}) op(name, p -> {
			M s = place(stop(p.s("stopid")), p, name.startsWith("GetPersonal"));
			s.put("activity", picks(packages(s), PKG));
			M r = pick(s, DETAIL);
			return ok(r).p("logolist", r.get("logolist"));
		});
		op("GetPostSign", p -> {
			M s = stop(p.s("stopid"));
			List<M> r = new ArrayList<>();
			if (s.get("tags") instanceof List) for (Object o : (List<?>) s.get("tags")) r.add(pick((Map<String, ?>) o, "logo,memo"));
			else if (!s.s("memo").isEmpty()) r.add(m("logo", "个人车位", "memo", s.s("memo")));
			return ok(r);
		});
		op("GetPostComment", p -> list(p, rev(all("comments", "stopid", p.s("stopid"))), "phone,content,commenttime,logo,grade"));
		op("AddStopComment", p -> {
			M o = need(find("orders", "orderid", p.s("orderid")), "订单不存在"), u = find("users", "userid", o.s("userid"));
			String ph = u.s("phone");
			add("comments", "id", m("stopid", o.s("stopid"), "phone", ph.length() == 11 ? ph.substring(0, 3) + "****" + ph.substring(7) : ph, "content", "",
				"commenttime", now(), "logo", u.s("logo"), "grade", p.s("grade").isEmpty() ? "0" : p.s("grade"), "orderid", o.s("orderid")));
			o.put("grade", p.s("grade"));
			return ok(m("orderid", o.s("orderid")));
		});
		op("AddStopFavorites", p -> {
			if (find("favs", "userid", user(p).s("userid"), "stopid", stop(p.s("stopid")).s("stopid")) == null)
				add("favs", "id", m("userid", p.s("userid"), "stopid", p.s("stopid")));
			return ok("收藏成功");
		});
		op("DelStopFavorites", p -> { t("favs").removeAll(all("favs", "userid", p.s("userid"), "stopid", p.s("stopid"))); return ok("取消收藏成功"); });
		op("GetActivityList", p -> {
			List<M> r = new ArrayList<>();
			if (!p.s("stopid").isEmpty()) r = packages(stop(p.s("stopid")));
			else for (M k : t("renewals")) r.add(priced(new M(k)));
			return ok(picks(r, PKG)).p("hasNext", "0");
		});

		// ---- cars ----
		op("SeeCanNo", p -> ok(picks(all("cars", "userid", user(p).s("userid")), "carid,carno,drivingimg")).p("hasNext", "0"));
		op("AddCarNo", p -> {
			String no = p.s("carno").trim().toUpperCase();
			if (no.length() < 7) throw new Fail("请输入完整的车牌号");
			if (find("cars", "userid", user(p).s("userid"), "carno", no) != null) throw new Fail("该车牌已添加");
			add("cars", "carid", m("userid", p.s("userid"), "carno", no, "drivingimg", p.s("img")));
			return ok("添加成功");
		});
		op("GetCarDetail", p -> ok(pick(car(p), "carid,carno,drivingimg")));

		// ---- booking, paying ----
		op("AddUserOrder", p -> {
			M u = user(p), c = car(p), s = stop(p.s("stopid"));
			if (!live(s) || s.d("overstop") < 1) throw new Fail("该停车场暂无空余车位");
			if (openOrder(c.s("carno")) != null) throw new Fail("该车辆已有未完成的停车订单");
			M o = m("orderid", id(), "userid", u.s("userid"), "carid", c.s("carid"), "carno", c.s("carno"), "stopid", s.s("stopid"),
				"createtime", now(), "prepaidfee", "0", "state", "0");
			M r = pay(u, p, s.d("prepay"), "预约车位", () -> { if (o.s("state").equals("0")) o.put("prepaidfee", s.s("prepay")); });
			o.put("orderno", r.s("orderno"));
			t("orders").add(o);
			s.put("overstop", num(s.d("overstop") - 1));
			return ok(r.p("chargeminute", s.s("chargeminute").isEmpty() ? "15" : s.s("chargeminute"), "orderid", o.s("orderid")));
		});
		op("AddUserActivityOrder", p -> {
			M u = user(p), c = car(p), s = stop(p.s("stopid")), k = pkg(packages(s), p.s("priceid")), w = owner(s);
			M o = porder("1", u, c, k, s.s("stopname")).p("stopid", s.s("stopid"));
			M r = pay(u, p, k.d("fee"), "购买套餐", () -> {
				o.p("paid", "1", "paydate", now(), "startdate", today(), "enddate", LocalDate.now().plusMonths((long) k.d("months")).toString());
				if (w != null) credit(w, "incomefee", k.d("fee"), "出租收入", "套餐");
			});
			t("porders").add(o.p("orderno", r.s("orderno")));
			return ok(r.p("orderid", o.s("orderid")));
		});
		op("AddUserVillageOrder", p -> {
			M u = user(p), a = need(find("spaces", "addressid", p.s("addressid")), "车位不存在");
			M k = priced(new M(pkg(t("renewals"), p.s("priceid"))));
			M c = find("cars", "carid", p.s("carid").isEmpty() ? a.s("carid") : p.s("carid"));
			M o = porder("2", u, c, k, a.s("villagename") + a.s("stopno")).p("addressid", a.s("addressid"));
			M r = pay(u, p, k.d("fee"), "车位续费", () -> {
				LocalDate from = date(a.s("endtime")).isBefore(LocalDate.now()) ? LocalDate.now() : date(a.s("endtime"));
				String to = from.plusMonths((long) k.d("months")).toString();
				o.p("paid", "1", "paydate", now(), "lastdate", a.s("endtime"), "startdate", from.toString(), "enddate", to);
				a.put("endtime", to);
			});
			t("porders").add(o.p("orderno", r.s("orderno")));
			return ok(r.p("orderid", o.s("orderid")));
		});
		op("GetUserOrder", p -> {
			M o = null;
			if (!p.s("carno").trim().isEmpty()) o = openOrder(p.s("carno").trim().toUpperCase());
			else for (M x : all("orders", "userid", p.s("userid"), "state", "0")) o = x;
			return ok(pick(orderView(need(o, "暂无停车订单"), p.s("ticketid")), UORDER));
		});
		op("UserPay", p -> {
			M u = user(p), o = need(find("orders", "orderid", p.s("orderid")), "订单不存在");
			if (!o.s("state").equals("0")) throw new Fail("该订单已支付");
			M f = fees(o, p.s("ticketid")), s = stop(o.s("stopid")), w = owner(s);
			String paytype = label(p.s("paytype"));
			M r = pay(u, p, f.d("needpayfee"), "停车缴费", () -> {
				if (!o.s("state").equals("0")) return;
				o.putAll(pick(f, FEES));
				o.p("state", "1", "outdate", now(), "paytype", paytype);
				M tk = find("coupons", "ticketid", f.s("ticketid"));
				if (tk != null) tk.put("used", "1");
				s.put("overstop", num(s.d("overstop") + 1));
				if (w != null) credit(w, "incomefee", f.d("prepaidfee") + f.d("needpayfee"), "出租收入", "停车");
			});
			return ok(r.p("orderid", o.s("orderid")));
		});
		op("GetStopOrderList", p -> {
			List<M> r = new ArrayList<>();
			for (M o : rev(all("orders", "userid", p.s("userid")))) r.add(new M(o).p("stopname", stop(o.s("stopid")).s("stopname")));
			return list(p, r, "orderid,stopname,createtime");
		});
		op("GetStopOrderDetail", p -> {
			M o = need(find("orders", "orderid", p.s("orderid")), "订单不存在");
			return ok(pick(new M(o).p("stopname", stop(o.s("stopid")).s("stopname"), "payfee", o.s("prepaidfee")), "orderid,orderno,stopname,carno,payfee,createtime,state"));
		});
		op("GetOrderList", p -> {
			List<M> r = new ArrayList<>();
			for (M o : rev(all("orders", "userid", p.s("userid"), "state", "1"))) r.add(orderView(o, ""));
			return list(p, r, "orderid,needpayfee,stopname,createtime,paytype");
		});
		op("GetOrderDetail", p -> ok(pick(orderView(need(find("orders", "orderid", p.s("orderid")), "订单不存在"), ""), ODETAIL)));

		// ---- package and renewal orders ----
		op("GetActivityOrderList", p -> list(p, rev(all("porders", "userid", p.s("userid"), "kind", "1")), PORDER));
		op("GetRenewActivityOrderList", p -> list(p, rev(all("porders", "userid", p.s("userid"), "kind", "2")), PORDER));
		op("GetActivityOrderDetail", p -> ok(pick(need(find("porders", "orderid", p.s("orderid")), "订单不存在"), PDETAIL)));
		op("GetInvoiceOrder", p -> {
			M o = need(find("porders", "orderid", p.s("orderid")), "订单不存在");
			if (p.s("title").trim().isEmpty()) throw new Fail("请输入发票抬头");
			if (!o.s("paid").equals("1")) throw new Fail("订单未支付");
			if (!o.s("isinvoice").equals("0")) throw new Fail("您已开过发票");
			add("invoices", "invoiceid", m("orderid", o.s("orderid"), "userid", o.s("userid"), "title", p.s("title"), "fee", o.s("payfee"), "createtime", now()));
			o.put("isinvoice", "1");
			return ok("发票申请已提交");
		});

		// ---- my own spaces ----
		op("GetVillageName", p -> {
			List<M> r = all("villages", "regionid", p.s("regionid"));
			if (r.isEmpty()) r = all("villages", "cityid", p.s("cityid"));
			return list(p, r.isEmpty() ? t("villages") : r, "villageid,villagename");
		});
		op("AddParking", p -> {
			M u = user(p), v = need(find("villages", "villageid", p.s("villageid")), "请选择小区"), c = find("cars", "carid", p.s("carid"));
			String logo = p.s("contractlogo").isEmpty() ? p.s("contractLogo").isEmpty() ? p.s("img") : p.s("contractLogo") : p.s("contractlogo");
			add("spaces", "addressid", m("userid", u.s("userid"), "villageid", v.s("villageid"), "villagename", v.s("villagename"), "stopno", p.s("stopno"),
				"carid", p.s("carid"), "carno", c == null ? "" : c.s("carno"), "linkman", p.s("linkman").isEmpty() ? p.s("linkan") : p.s("linkman"),
				"phone", p.s("phone"), "contractlogo", logo, "isvip", "1", "isactivity", "0", "isrent", "0", "opentime", today(), "endtime", today()));
			return ok("添加成功");
		});
		op("GetStopList", p -> {
			List<M> r = new ArrayList<>();
			for (M a : all("spaces", "userid", p.s("userid"))) r.add(new M(a).p("stopname", a.s("stopno")));
			return list(p, r, SPACE);
		});
		op("GetUserStopDetail", p -> {
			M a = need(find("spaces", "addressid", p.s("addressid")), "车位不存在");
			return ok(pick(new M(a).p("stopname", a.s("stopno")), SPACED));
		});
		op("EditParking", p -> {
			M a = need(find("spaces", "addressid", p.s("addressid")), "车位不存在"), v = find("villages", "villageid", p.s("villageid")), c = find("cars", "carid", p.s("carid"));
			for (String k : "linkman,phone,stopno,contractlogo".split(",")) if (!p.s(k).isEmpty()) a.put(k, p.s(k));
			if (v != null) a.p("villageid", v.s("villageid"), "villagename", v.s("villagename"));
			if (c != null) a.p("carid", c.s("carid"), "carno", c.s("carno"));
			return ok("修改成功");
		});

		// ---- renting out ----
		op("RentParking", p -> {
			M a = need(find("spaces", "addressid", p.s("addressid")), "车位不存在"), v = find("villages", "villageid", a.s("villageid"));
			M s = find("places", "addressid", a.s("addressid"));
			if (s == null) s = add("places", "stopid", m("addressid", a.s("addressid"), "logo", "", "logolist", new ArrayList<>()));
			for (String k : ("hourfee,maxfee,memo,opendaytime,enddaytime," + PRICES).split(",")) s.put(k, p.s(k));
			for (String k : new String[]{"opentime", "endtime"}) s.put(k, p.s(k).equals("-1") ? "" : p.s(k));
			if (!p.s("logo").isEmpty()) {
				List<M> l = new ArrayList<>();
				for (String url : p.s("logo").split(",")) if (!url.trim().isEmpty()) l.add(m("logo", url.trim()));
				s.p("logolist", l, "logo", l.isEmpty() ? "" : l.get(0).s("logo"));
			}
			s.p("ispersonal", "1", "active", "1", "userid", a.s("userid"), "stopname", a.s("villagename") + a.s("stopno"), "stopno", a.s("stopno"),
				"carno", a.s("carno"), "prepay", p.s("hourfee"), "chargeminute", "15", "overstop", all("orders", "stopid", s.s("stopid"), "state", "0").isEmpty() ? "1" : "0");
			if (v != null) for (String k : "address,latitude,longitude,cityid".split(",")) s.put(k, v.s(k));
			a.put("isrent", "1");
			s.put("reviewed", String.valueOf(System.currentTimeMillis() + 1000 * Long.getLong("superstop.review", 60)));
			return ok(p.s("type").equals("2") ? "修改成功" : "出租成功");
		});
		op("GetRentList", p -> {
			List<M> r = new ArrayList<>();
			for (M s : all("places", "userid", p.s("userid"), "ispersonal", "1", "active", "1")) r.add(listing(s));
			return list(p, r, RENT);
		});
		op("GetRentDetail", p -> {
			M o = find("orders", "orderid", p.s("orderid")), s = o != null ? stop(o.s("stopid")) : stop(p.s("orderid")), w = owner(s);
			M r = listing(s).p("address", s.s("address"), "stopusername", w == null ? "" : w.s("username"), "activity", place(s, m(), false).s("activity"));
			r.putAll(o == null ? m("userlogo", "", "username", "", "sex", "", "carno", "", "phone", "", "stoptime", "")
				: pick(rentView(o), "userlogo,username,sex,carno,phone,stoptime"));
			return ok(pick(r, "userlogo,username,sex,carno,phone,address,stopusername,stopno,opentime,endtime,opendaytime,enddaytime,hourfee,maxfee,stoptime,activity,stardate,enddate,logolist,memo"));
		});
		op("UnOpen", p -> {
			M s = stop(p.s("stopid")), a = find("spaces", "addressid", s.s("addressid"));
			s.put("active", "0");
			if (a != null) a.put("isrent", "0");
			return ok("成功下架");
		});
		op("GetRentOrderList", p -> {
			List<M> r = new ArrayList<>();
			for (M s : all("places", "userid", p.s("userid"), "ispersonal", "1")) {
				for (M o : all("orders", "stopid", s.s("stopid"))) r.add(rentView(o));
				for (M o : all("porders", "stopid", s.s("stopid"), "paid", "1")) r.add(rentView(o));
			}
			r.sort(Comparator.comparingInt(o -> -Integer.parseInt(o.s("orderid"))));
			return list(p, r, "orderid,stopname,stopstatus,stopstatusname");
		});
		op("GetRentOrderDetail", p -> {
			M o = find("orders", "orderid", p.s("orderid"));
			if (o == null) o = need(find("porders", "orderid", p.s("orderid")), "订单不存在");
			return ok(pick(rentView(o), "orderid,username,sex,phone,carno,fee,createtime,stoptime,startdate,enddate,opendaytime,enddaytime,logo,stopstatus"));
		});

		// ---- wallet ----
		op("GetMyWallet", p -> ok(pick(user(p), "remainfee,incomefee")));
		op("AddUserRemit", p -> {
			M u = user(p);
			double fee = p.d("fee");
			if (fee <= 0) throw new Fail("请输入充值金额");
			String paytype = label(p.s("paytype"));
			return ok(pay(u, p, 0, "", () -> credit(u, "remainfee", fee, "充值", paytype)));
		});
		op("UserGetCash", p -> {
			M u = user(p);
			double fee = p.d("fee");
			if (fee <= 0) throw new Fail("请输入提现金额");
			if (fee > u.d("remainfee")) throw new Fail("余额不足");
			M b = need(find("banks", "openbankid", p.s("openbankid")), "请选择开户银行");
			add("cash", "id", m("userid", u.s("userid"), "alipayaccount", p.s("alipayaccount"), "alipayname", p.s("alipayname"), "accounttype", p.s("accounttype"),
				"provinceid", p.s("provinceid"), "cityid", p.s("cityid"), "openbankid", b.s("openbankid"), "fee", num(fee), "createtime", now()));
			credit(u, "remainfee", -fee, "提现", b.s("openbankname"));
			return ok("提现申请已提交");
		});
		op("GetOpenBank", p -> list(p, t("banks"), "openbankid,openbankname"));
		op("GetRecordList", p -> list(p, rev(all("records", "userid", p.s("userid"))), "recid,feetypename,fee,createtime"));
		op("GetDetail", p -> {
			M r = need(find("records", "recid", p.s("recid")), "记录不存在"), u = find("users", "userid", r.s("userid"));
			return ok(pick(new M(r).p("username", u.s("username"), "logo", u.s("logo")), "recid,feetypename,createtime,fee,paytype,username,logo"));
		});

		// ---- merchants and coupons ----
		op("AddShop", p -> {
			M u = user(p);
			if (p.s("shopname").trim().isEmpty()) throw new Fail("请输入商家名称");
			M sh = find("shops", "userid", u.s("userid"));
			if (sh == null) sh = add("shops", "shopid", m("userid", u.s("userid"), "remaindate", "100", "remainfee", "500", "discountdate", "0", "discountfee", "0"));
			for (String k : "shopname,phone,address,companyno,idcardimg,idcardimg2,license".split(",")) sh.put(k, p.s(k));
			u.p("isshop", "1", "shopid", sh.s("shopid"));
			return ok("资料已提交");
		});
		op("GetTimeTicket", p -> ok(picks(all("timetickets", "type", p.s("type").equals("1") ? "1" : "0"), "timeticketid,num")).p("hasNext", "0"));
		op("GetShopTicketDateList", p -> list(p, t("ticketdates"), "dateid,title"));
		op("GetStopTime", p -> ok(m("stoptime", dur(minutes(need(openOrder(p.s("carno").trim().toUpperCase()), "该车辆未在场"))))));
		op("AddTicket", p -> {
			M sh = need(find("shops", "shopid", p.s("shopid")), "您还不是商家");
			M c = need(find("cars", "carno", p.s("carno").trim().toUpperCase()), "该车牌未注册");
			M tt = need(find("timetickets", "timeticketid", p.s("timeticketid")), "请选择优惠券");
			boolean money = tt.s("type").equals("1");
			double v = tt.d("num");
			String quota = money ? "remainfee" : "remaindate", given = money ? "discountfee" : "discountdate";
			if (sh.d(quota) < v) throw new Fail("商家额度不足");
			sh.p(quota, num(sh.d(quota) - v), given, num(sh.d(given) + v));
			M d = find("ticketdates", "dateid", p.s("dateid")), o = openOrder(c.s("carno"));
			String end = LocalDate.now().plusDays(d == null ? 30 : (long) d.d("days") - 1).toString();
			add("shoprecords", "id", m("shopid", sh.s("shopid"), "carno", c.s("carno"), "createtime", now(), "stoptime", o == null ? "" : dur(minutes(o))));
			add("coupons", "ticketid", m("carno", c.s("carno"), "shopid", sh.s("shopid"), "ticketdiscount", tt.s("num"), "tickettype", money ? "1" : "0",
				"constarttime", now(), "canendtime", end, "startdate", today(), "enddate", end, "used", "0"));
			return ok("发放成功");
		});
		op("GetShopFee", p -> {
			M sh = need(find("shops", "userid", p.s("userid")), "您还不是商家");
			return list(p, rev(all("shoprecords", "shopid", sh.s("shopid"))), "carno,createtime,stoptime").p("remaindate", sh.s("remaindate"),
				"remainfee", sh.s("remainfee"), "discountdate", sh.s("discountdate"), "discountfee", sh.s("discountfee"));
		});
		op("GetTicketList", p -> {
			List<M> r = new ArrayList<>();
			for (M c : all("cars", "userid", p.s("userid")))
				for (M k : all("coupons", "carno", c.s("carno"), "used", "0")) if (!date(k.s("enddate")).isBefore(LocalDate.now())) r.add(k);
			r.sort(Comparator.comparingInt(k -> -Integer.parseInt(k.s("ticketid"))));
			return list(p, r, COUPON);
		});
	}
}
