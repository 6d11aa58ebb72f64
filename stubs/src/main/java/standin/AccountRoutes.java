/*
 * Stand-in server routes of the account area: SMS codes, registering a company or an individual
 * broker, join requests, company search, password reset, the profile (icon, phone, password), the
 * common cities, the update check and crash logs. A join request goes to "JoinRequests" in the
 * shape the company area approves it from.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class AccountRoutes {

	private static final Random RANDOM = new Random();
	/** Most common cities a broker may keep. */
	static final int MAX_CITIES = 5;

	static void register() {
		Routes.OPEN.addAll(Arrays.asList("getSendSmsVerfiyCode", "Register", "Join", "getRegisterPersonal",
				"getCompanyCode", "resetPassword", "getChanageCity", "uploadAppLog", "getAppUpgrade"));

		// 短信验证码：每个手机号一个新的六位数字
		Routes.Route sms = c -> {
			String phone = c.get("phone");
			if (!phone.matches("1\\d{10}"))
				return Reply.fail("手机号码不正确");
			JsonObject o = c.server.find("SmsCodes", "Phone", phone), n = o == null ? new JsonObject() : o;
			n.addProperty("Phone", phone);
			n.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
			// 新的一条写好了才放进表里：测试在别的线程读这张表
			if (o == null)
				c.server.table("SmsCodes").add(n);
			// No text message is sent here, unlike the real server; the code only waits in
			// SmsCodes.
			return Reply.ok("验证码已发送", null);
		};
		Routes.TABLE.put("getSendSmsVerfiyCode", sms);
		Routes.TABLE.put("getSendSmsCode", sms);

		// 注册公司：公司和它的管理员
		Routes.TABLE.put("Register", c -> {
			String error = checkNewAccount(c, c.get("Account"));
			if (error != null)
				return Reply.fail(error);
			JsonObject company = newCompany(c, c.get("company"));
			newBroker(c, company, c.get("Account"));
			return Reply.ok("注册成功，公司编号：" + company.get("Id").getAsString(), null);
		});
		// 个人经纪人：自己一人的公司
		Routes.TABLE.put("getRegisterPersonal", c -> {
			String error = checkNewAccount(c, c.get("phone"));
			if (error != null)
				return Reply.fail(error);
			JsonObject company = newCompany(c, c.get("name") + "（个人）");
			newBroker(c, company, c.get("phone"));
			return Reply.ok("注册成功，公司编号：" + company.get("Id").getAsString(), null);
		});
		// 申请加入公司：等公司审核
		Routes.TABLE.put("Join", c -> {
			JsonObject company = c.server.find("Companies", "CompanyCode", c.get("companyCode"));
			if (company == null)
				return Reply.fail("公司编号不存在");
			String error = checkNewAccount(c, c.get("phone"));
			if (error != null)
				return Reply.fail(error);
			JsonObject r = new JsonObject();
			r.addProperty("Id", StandInServer.newId());
			r.addProperty("CompanyId", company.get("Id").getAsString());
			r.addProperty("Name", c.get("name"));
			r.addProperty("Phone", c.get("phone"));
			r.addProperty("Password", md5(c.get("password")));
			r.addProperty("IconUrl", "");
			r.addProperty("Time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			c.server.table("JoinRequests").add(r);
			return Reply.ok("申请已提交，请等待公司审核", null);
		});
		// 按名称找公司
		Routes.TABLE.put("getCompanyCode", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			String key = c.get("cn");
			for (JsonElement e : c.server.table("Companies")) {
				JsonObject co = e.getAsJsonObject();
				if (!key.isEmpty() && co.get("CompanyName").getAsString().contains(key)) {
					JsonObject vm = new JsonObject();
					vm.add("CompanyName", co.get("CompanyName"));
					vm.add("InviteCode", co.get("CompanyCode"));
					list.add(vm);
				}
			}
			return Reply.ok(list);
		});
		// 忘记密码
		Routes.TABLE.put("resetPassword", c -> {
			JsonObject b = c.server.find("Brokers", "Phone", c.get("phone"));
			if (b == null)
				return Reply.fail("该手机号没有注册");
			if (!useSmsCode(c, c.get("phone"), c.get("SmsValid")))
				return Reply.fail("短信验证码错误");
			b.addProperty("Password", md5(c.get("password")));
			return Reply.ok("密码已重置", null);
		});

		// 个人资料
		Routes.TABLE.put("editPassword", c -> {
			if (!c.broker.get("Password").getAsString().equalsIgnoreCase(c.get("OldP")))
				return Reply.fail("原密码错误");
			c.broker.addProperty("Password", c.get("NewP"));
			return Reply.ok(null);
		});
		Routes.TABLE.put("editPhone", c -> {
			if (!c.broker.get("Password").getAsString().equalsIgnoreCase(c.get("Pass")))
				return Reply.fail("密码错误");
			if (!useSmsCode(c, c.get("Phone"), c.get("Code")))
				return Reply.fail("短信验证码错误");
			c.broker.addProperty("Phone", c.get("Phone"));
			return Reply.ok(null);
		});
		Routes.TABLE.put("uploadIcon", c -> {
			List<String> ids = Routes.store(c);
			if (ids.isEmpty())
				return Reply.fail("没有收到头像");
			c.broker.addProperty("IconUrl", ids.get(0));
			c.broker.addProperty("IsBrokerIconCertified", false);
			JsonObject vm = new JsonObject();
			vm.addProperty("Pic", ids.get(0));
			return Reply.ok(vm);
		});
		// 新头像交公司审核
		Routes.TABLE.put("ProduceBrokerIconRecord", c -> {
			JsonObject r = new JsonObject();
			r.add("BrokerId", c.broker.get("BrokerId"));
			r.add("Icon", c.broker.get("IconUrl"));
			c.server.table("BrokerIconRecords").add(r);
			return Reply.ok("头像已提交审核", null);
		});

		// 城市：全部城市、经纪人的常用城市
		Routes.TABLE.put("getChanageCity", c -> Reply.ok(c.server.db.get("CityArea")));
		Routes.Route quick = c -> {
			JsonObject q = new JsonObject();
			q.addProperty("N", MAX_CITIES);
			JsonObject g = new JsonObject();
			g.add("DC", c.broker.get("DC"));
			g.add("MC", c.broker.has("MC") ? c.broker.get("MC") : new JsonArray());
			q.add("G", g);
			JsonArray cities = new JsonArray();
			for (JsonElement e : c.server.table("CityArea")) {
				JsonObject city = new JsonObject();
				city.add("Id", e.getAsJsonObject().get("Id"));
				city.add("Name", e.getAsJsonObject().get("Name"));
				city.add("Sort", e.getAsJsonObject().get("Value"));
				cities.add(city);
			}
			q.add("C", cities);
			q.add("L", new JsonArray());
			return Reply.ok(q);
		};
		Routes.TABLE.put("getMultiCitySetting", quick);
		Routes.TABLE.put("getChangeQuickCity", quick);
		Routes.TABLE.put("getSaveMultiCitySetting", c -> {
			if (c.all("MultiCity").size() > MAX_CITIES)
				return Reply.fail("最多选择" + MAX_CITIES + "个");
			c.broker.add("MC", numbers(c.all("MultiCity")));
			return Reply.ok(null);
		});

		// 检查更新、错误日志
		Routes.TABLE.put("getAppUpgrade", c -> Reply.ok(c.server.db.get("AppVersion")));
		Routes.TABLE.put("uploadAppLog", c -> {
			JsonObject log = new JsonObject();
			for (String k : new String[] { "Type", "Account", "Ver", "Vern", "Mp" })
				log.addProperty(k, c.get(k));
			log.addProperty("File", Routes.store(c).get(0));
			c.server.table("AppLogs").add(log);
			return Reply.ok(null);
		});
	}

	/** Why a new account can't be made (SMS code, passwords, taken number), or null. */
	private static String checkNewAccount(Call c, String account) {
		if (!c.get("password").equals(c.get("passwordVe")))
			return "2次密码输入不一样";
		if (c.server.find("Brokers", "Account", account) != null)
			return "该手机号已经注册";
		if (!useSmsCode(c, c.get("phone"), c.get("SmsValid")))
			return "短信验证码错误";
		return null;
	}

	private static boolean useSmsCode(Call c, String phone, String code) {
		JsonObject o = c.server.find("SmsCodes", "Phone", phone);
		if (o == null || !o.get("Code").getAsString().equals(code))
			return false;
		c.server.table("SmsCodes").remove(o);
		return true;
	}

	private static JsonObject newCompany(Call c, String name) {
		int id = 1000;
		for (JsonElement e : c.server.table("Companies"))
			id = Math.max(id, Integer.parseInt(e.getAsJsonObject().get("Id").getAsString()));
		JsonObject co = new JsonObject();
		co.addProperty("Id", String.valueOf(id + 1));
		co.addProperty("CompanyName", name);
		co.addProperty("CompanyCode", String.valueOf(id + 1));
		c.server.table("Companies").add(co);
		// 公司的顶级部门（部门树的根），名称同公司
		JsonObject root = new JsonObject();
		root.addProperty("Id", StandInServer.newId());
		root.add("CompanyId", co.get("Id"));
		root.addProperty("ParentId", "");
		root.addProperty("Caption", name);
		c.server.table("Departments").add(root);
		return co;
	}

	/** The company's manager: logs in with account and the MD5 of the password sent. */
	private static void newBroker(Call c, JsonObject company, String account) {
		JsonObject b = new JsonObject();
		b.addProperty("BrokerId", StandInServer.newId());
		b.addProperty("Account", account);
		b.addProperty("Name", c.get("name"));
		b.addProperty("Phone", c.get("phone"));
		b.addProperty("Password", md5(c.get("password")));
		b.add("CompanyId", company.get("Id"));
		b.add("CompanyName", company.get("CompanyName"));
		b.add("CompanyCode", company.get("CompanyCode"));
		b.addProperty("IsManage", 1);
		b.addProperty("FileToken", StandInServer.newId());
		b.addProperty("IconUrl", "");
		JsonArray roles = new JsonArray();
		roles.add("店长");
		b.add("Roles", roles);
		b.addProperty("St", 0);
		b.add("Department", new JsonArray());
		b.add("DepIds", new JsonArray());
		b.addProperty("DC", c.getInt("DC", 0));
		b.add("MC", numbers(c.all("MC")));
		c.server.table("Brokers").add(b);
	}

	private static JsonArray numbers(List<String> values) {
		JsonArray a = new JsonArray();
		for (String v : values)
			a.add(Integer.parseInt(v));
		return a;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
