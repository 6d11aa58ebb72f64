/*
 * Stand-in server's route table: one entry per OpenApi call that a job makes, each reading the form
 * fields the app sends and answering from the server's state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class Routes {

	interface Route {
		Reply handle(Call c);
	}

	static final Map<String, Route> TABLE = new HashMap<String, Route>();
	/** Calls answered without a session. */
	static final Set<String> OPEN = new HashSet<String>(Arrays.asList("login", "logout", "getAllArea",
			"updateCommonDict", "getCityAddressDict", "getAppStartAd"));

	static {
		// 登录：公司编号、账号、密码(MD5)
		TABLE.put("login", c -> {
			JsonObject b = c.server.find("Brokers", "Account", c.get("Account"));
			if (b == null || !b.get("CompanyId").getAsString().equals(c.get("CompanyId"))
					|| !b.get("Password").getAsString().equalsIgnoreCase(c.get("Password")))
				return Reply.fail("账号或密码错误");
			// 离职（St 1）的员工不能登录
			if (str(b, "St").equals("1"))
				return Reply.fail("该账号已离职，不能登录");
			c.login(b);
			JsonObject broker = b.deepCopy();
			broker.remove("Password");
			return Reply.ok(broker);
		});
		TABLE.put("logout", c -> {
			c.server.sessions.values().remove(c.broker);
			return Reply.ok(null);
		});

		// 登录经纪人的权限编号：他的各个角色的权限合起来
		TABLE.put("getEmployeeFunction", c -> {
			Set<Integer> codes = new TreeSet<Integer>();
			for (JsonElement role : c.broker.getAsJsonArray("Roles")) {
				JsonObject r = c.server.find("Roles", "Name", role.getAsString());
				if (r != null)
					for (JsonElement f : r.getAsJsonArray("Functions"))
						codes.add(f.getAsInt());
			}
			return Reply.ok(codes);
		});

		// 字典
		TABLE.put("getAllArea", c -> Reply.ok(c.server.db.get("CityArea")));
		TABLE.put("updateCommonDict", c -> Reply.ok(c.server.db.get("CommonDict")));
		TABLE.put("getCityAddressDict", c -> Reply.ok(c.server.db.get("CityAddressConfig")));

		// 启动广告
		TABLE.put("getAppStartAd", c -> Reply.ok(c.server.db.get("StartAds")));

		// 经纪人在线状态：每个 Ids 一条
		TABLE.put("getBrokerOnline", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (String id : c.all("Ids")) {
				JsonObject o = new JsonObject();
				o.addProperty("Id", id);
				o.addProperty("Ol", c.server.sessions.values().stream()
						.anyMatch(b -> b.get("BrokerId").getAsString().equals(id)) ? 1 : 0);
				list.add(o);
			}
			return Reply.ok(list);
		});

		// 上传：保存文件，回复文件编号，文件由 file/<编号> 取回
		Route store = c -> Reply.ok(store(c));
		for (String m : new String[] { "AppUploadFile", "uploadFile", "uploadRelatedPhoto" })
			TABLE.put(m, store);
		AccountRoutes.register();
		AttendanceRoutes.register();
		CompanyRoutes.register();
		ChatRoutes.register();
		FollowRoutes.register();
		PointsRoutes.register();
		HousesRoutes.register();
		DemandsRoutes.register();
		FinanceRoutes.register();
		HomeRoutes.register();
	}

	static List<String> store(Call c) {
		List<String> ids = new ArrayList<String>();
		for (byte[] data : c.uploads) {
			String id = StandInServer.newId();
			c.server.files.put(id, data);
			ids.add(id);
		}
		return ids;
	}

	/** A field of a row as text: "" when it is missing, null or not a plain value. */
	static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	/** Page Cp of a list, Ps rows a page (size when the app sends none): Cp, Ps, Pc, Ic and List. */
	static JsonObject page(Call c, List<? extends JsonElement> all) {
		return page(c, all, 20);
	}

	static JsonObject page(Call c, List<? extends JsonElement> all, int size) {
		int ps = Math.max(1, c.getInt("Ps", size)), cp = Math.max(1, c.getInt("Cp", 1));
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * ps; i < Math.min(all.size(), cp * ps); i++)
			list.add(all.get(i));
		JsonObject p = new JsonObject();
		p.addProperty("Cp", cp);
		p.addProperty("Ps", ps);
		p.addProperty("Pc", Math.max(1, (all.size() + ps - 1) / ps));
		p.addProperty("Ic", all.size());
		p.add("List", list);
		return p;
	}
}
