/*
 * Stand-in server routes for the company address book (from the company's "Departments" and
 * "Brokers"), private chat messages (table "ChatMessages": the SyChatMessageVm shape Id, Se, Re,
 * Con, St, Isr) and work groups (table "WorkGroups": Id, CompanyId, Tt, Ow owner, Ad admin ids,
 * Mb member ids; invitations in "WorkGroupRequests": Id, CompanyId, Gid, Bid invited, Se inviter, Ct;
 * the invited sees them in related-to-me).
 * A broker belongs to a department by its "DepIds" (or, without them, by the names in "Department").
 */
package standin;

import static standin.Routes.str;

import com.dalbevex.broker.util.ChinesePinYin;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class ChatRoutes {

	static void register() {
		// 通讯录：Did 部门（空为全公司）的下级部门和联系人；Key 按部门名、姓名、姓名首字母、电话查找
		Routes.TABLE.put("getDepartmentAddressBook", c -> {
			String did = c.get("Did"), key = c.get("Key").trim().toUpperCase(Locale.US);
			List<String> roots = new ArrayList<String>();
			for (JsonObject d : ofCompany(c, "Departments"))
				if (str(d, "ParentId").isEmpty())
					roots.add(str(d, "Id"));
			JsonArray deps = new JsonArray();
			for (JsonObject d : ofCompany(c, "Departments")) {
				boolean in = !key.isEmpty() ? !str(d, "ParentId").isEmpty() && str(d, "Caption").toUpperCase(Locale.US).contains(key)
						: did.isEmpty() ? roots.contains(str(d, "ParentId")) : str(d, "ParentId").equals(did);
				if (in) {
					JsonObject o = new JsonObject();
					o.add("Id", d.get("Id"));
					o.add("Name", d.get("Caption"));
					deps.add(o);
				}
			}
			JsonObject dep = did.isEmpty() ? null : find(ofCompany(c, "Departments"), "Id", did);
			List<JsonObject> contacts = new ArrayList<JsonObject>();
			for (JsonObject b : ofCompany(c, "Brokers")) {
				JsonObject ab = addressBook(b);
				boolean in = !key.isEmpty() ? (str(b, "Name") + "|" + str(ab, "Fsp") + "|" + str(b, "Phone")).toUpperCase(Locale.US).contains(key)
						: dep == null ? did.isEmpty() : inDepartment(b, dep);
				if (in)
					contacts.add(ab);
			}
			contacts.sort(Comparator.comparing(ab -> str(ab, "Fsp")));
			int ps = 20, cp = c.getInt("Cp", 1);
			JsonObject o = new JsonObject();
			o.addProperty("Cp", cp);
			o.addProperty("Ic", contacts.size());
			o.addProperty("Pc", Math.max(1, (contacts.size() + ps - 1) / ps));
			o.add("Dep", cp == 1 ? deps : new JsonArray());
			JsonArray list = new JsonArray();
			for (int i = (cp - 1) * ps; i >= 0 && i < Math.min(contacts.size(), cp * ps); i++)
				list.add(contacts.get(i));
			o.add("List", list);
			return Reply.ok(o);
		});
		// 一个经纪人的通讯录条目
		Routes.TABLE.put("getAddressBook", c -> {
			JsonObject b = find(ofCompany(c, "Brokers"), "BrokerId", c.get("uid"));
			JsonObject o = new JsonObject();
			JsonArray list = new JsonArray();
			if (b != null)
				list.add(addressBook(b));
			o.add("List", list);
			return Reply.ok(o);
		});

		// 私信：发给同公司的经纪人
		Routes.TABLE.put("sendChatMessage", c -> {
			if (find(ofCompany(c, "Brokers"), "BrokerId", c.get("Re")) == null)
				return Reply.fail("该经纪人不存在");
			if (c.get("Con").trim().isEmpty())
				return Reply.fail("请输入内容");
			JsonObject m = new JsonObject();
			m.addProperty("Id", StandInServer.newId());
			m.add("Se", c.broker.get("BrokerId"));
			m.addProperty("Re", c.get("Re"));
			m.addProperty("Con", c.get("Con"));
			m.addProperty("St", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			m.addProperty("Isr", 0);
			c.server.table("ChatMessages").add(m);
			return Reply.ok(m);
		});
		// 与我有关的、Lt 之后的私信，按时间先后（已取过的不再给，本地删掉的会话不会再出现）
		Routes.TABLE.put("getChatMessage", c -> {
			String me = str(c.broker, "BrokerId"), lt = c.get("Lt");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("ChatMessages")) {
				JsonObject m = e.getAsJsonObject();
				if ((str(m, "Se").equals(me) || str(m, "Re").equals(me)) && str(m, "St").compareTo(lt) > 0)
					list.add(m);
			}
			list.sort(Comparator.comparing(m -> str(m, "St")));
			return Reply.ok(list);
		});

		// 群组：Im=1 为我加入的，否则为公司的全部群组
		Routes.TABLE.put("getWorkGroupList", c -> {
			List<JsonObject> groups = new ArrayList<JsonObject>();
			for (JsonObject g : ofCompany(c, "WorkGroups"))
				if (c.getInt("Im", 0) != 1 || ids(g, "Mb").contains(str(c.broker, "BrokerId"))) {
					JsonObject o = new JsonObject();
					o.add("Id", g.get("Id"));
					o.add("Tt", g.get("Tt"));
					groups.add(o);
				}
			int ps = c.getInt("Ps", 20), cp = c.getInt("Cp", 1);
			JsonObject o = new JsonObject();
			o.addProperty("Cp", cp);
			o.addProperty("Ic", groups.size());
			o.addProperty("Pc", Math.max(1, (groups.size() + ps - 1) / ps));
			JsonArray list = new JsonArray();
			for (int i = (cp - 1) * ps; i >= 0 && i < Math.min(groups.size(), cp * ps); i++)
				list.add(groups.get(i));
			o.add("List", list);
			return Reply.ok(o);
		});
		// 群组信息：群主、管理员和成员（只有成员能看）
		Routes.TABLE.put("getWorkGroupInfo", c -> {
			JsonObject g = find(ofCompany(c, "WorkGroups"), "Id", c.get("Gid"));
			if (g == null || !ids(g, "Mb").contains(str(c.broker, "BrokerId")))
				return Reply.fail("您不在该群组中");
			JsonObject o = g.deepCopy();
			JsonArray mb = new JsonArray();
			for (String id : ids(g, "Mb")) {
				JsonObject b = find(ofCompany(c, "Brokers"), "BrokerId", id);
				if (b != null)
					mb.add(addressBook(b));
			}
			o.add("Mb", mb);
			return Reply.ok(o);
		});
		// 成员邀请同公司的经纪人（Bid 可多个）；被邀请人以 disposeWorkGroup 接受或拒绝
		Routes.TABLE.put("applyJoinWorkGroup", c -> {
			JsonObject g = find(ofCompany(c, "WorkGroups"), "Id", c.get("Gid"));
			if (g == null || !ids(g, "Mb").contains(str(c.broker, "BrokerId")))
				return Reply.fail("您不在该群组中");
			int n = 0;
			for (String bid : c.all("Bid")) {
				if (ids(g, "Mb").contains(bid) || find(ofCompany(c, "Brokers"), "BrokerId", bid) == null)
					continue;
				boolean pending = false;
				for (JsonObject r : ofCompany(c, "WorkGroupRequests"))
					pending |= str(r, "Gid").equals(str(g, "Id")) && str(r, "Bid").equals(bid);
				if (!pending) {
					JsonObject r = new JsonObject();
					r.addProperty("Id", StandInServer.newId());
					r.add("CompanyId", g.get("CompanyId"));
					r.add("Gid", g.get("Id"));
					r.addProperty("Bid", bid);
					r.add("Se", c.broker.get("BrokerId"));
					r.addProperty("Ct", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					c.server.table("WorkGroupRequests").add(r);
				}
				n++;
			}
			return n == 0 ? Reply.fail("所选的人已在群组中") : Reply.ok("已发送邀请", null);
		});
		// 群广播：发给该群组的广播（"GuangBos" 中 Gid 含该群组的），新的在前；只有成员能看
		Routes.TABLE.put("getQunGuangBoList", c -> {
			JsonObject g = find(ofCompany(c, "WorkGroups"), "Id", c.get("Gid"));
			if (g == null || !ids(g, "Mb").contains(str(c.broker, "BrokerId")))
				return Reply.fail("您不在该群组中");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("GuangBos"))
				if (ids(e.getAsJsonObject(), "Gid").contains(str(g, "Id")))
					list.add(e.getAsJsonObject());
			list.sort(Comparator.comparing((JsonObject gb) -> str(gb, "Tm")).reversed());
			return Reply.ok(list);
		});
		// 被邀请人处理邀请：Ag=1 接受（加入群组），0 拒绝
		Routes.TABLE.put("disposeWorkGroup", c -> {
			JsonObject r = find(ofCompany(c, "WorkGroupRequests"), "Id", c.get("Id"));
			if (r == null || !str(r, "Bid").equals(str(c.broker, "BrokerId")))
				return Reply.fail("该邀请已处理");
			c.server.table("WorkGroupRequests").remove(r);
			JsonObject g = find(ofCompany(c, "WorkGroups"), "Id", str(r, "Gid"));
			if (g != null && c.getInt("Ag", 0) == 1 && !ids(g, "Mb").contains(str(r, "Bid")))
				g.getAsJsonArray("Mb").add(str(r, "Bid"));
			return Reply.ok(null);
		});
		// 群主设置（Ad=1）或取消（Ad=0）管理员
		Routes.TABLE.put("setWorkGroupAdmin", c -> {
			JsonObject g = find(ofCompany(c, "WorkGroups"), "Id", c.get("Gid"));
			if (g == null || !str(g, "Ow").equals(str(c.broker, "BrokerId")))
				return Reply.fail("只有群主能设置管理员");
			String bid = c.get("Bid");
			if (!ids(g, "Mb").contains(bid) || bid.equals(str(g, "Ow")))
				return Reply.fail("该成员不能设为管理员");
			remove(g.getAsJsonArray("Ad"), bid);
			if (c.getInt("Ad", 0) == 1)
				g.getAsJsonArray("Ad").add(bid);
			return Reply.ok(null);
		});
		// 群主或管理员移出成员；群主不能被移出，管理员只能由群主移出
		Routes.TABLE.put("removeWorkGroupMember", c -> {
			JsonObject g = find(ofCompany(c, "WorkGroups"), "Id", c.get("Gid"));
			String me = str(c.broker, "BrokerId"), bid = c.get("Bid");
			boolean owner = g != null && str(g, "Ow").equals(me);
			if (g == null || !owner && !ids(g, "Ad").contains(me))
				return Reply.fail("只有群主和管理员能移出成员");
			if (bid.equals(str(g, "Ow")) || !owner && ids(g, "Ad").contains(bid))
				return Reply.fail("不能移出该成员");
			remove(g.getAsJsonArray("Mb"), bid);
			remove(g.getAsJsonArray("Ad"), bid);
			return Reply.ok(null);
		});
	}

	/** A broker as the app's SyAddressBook: Id, Na, Fsp (initials of the name), Sp. */
	static JsonObject addressBook(JsonObject b) {
		JsonObject ab = new JsonObject();
		ab.add("Id", b.get("BrokerId"));
		ab.add("Na", b.get("Name"));
		ab.addProperty("Fsp", ChinesePinYin.getFirstLetter(str(b, "Name")));
		ab.add("Sp", b.get("Spell"));
		return ab;
	}

	static boolean inDepartment(JsonObject b, JsonObject dep) {
		if (b.has("DepIds"))
			return ids(b, "DepIds").contains(str(dep, "Id"));
		return ids(b, "Department").contains(str(dep, "Caption"));
	}

	static List<JsonObject> ofCompany(Call c, String table) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table(table))
			if (str(e.getAsJsonObject(), "CompanyId").equals(str(c.broker, "CompanyId")))
				list.add(e.getAsJsonObject());
		return list;
	}

	static JsonObject find(List<JsonObject> list, String field, String value) {
		for (JsonObject o : list)
			if (str(o, field).equals(value))
				return o;
		return null;
	}

	static List<String> ids(JsonObject o, String field) {
		List<String> ids = new ArrayList<String>();
		if (o.has(field) && o.get(field).isJsonArray())
			for (JsonElement e : o.getAsJsonArray(field))
				ids.add(e.getAsString());
		return ids;
	}

	static void remove(JsonArray array, String value) {
		for (int i = array.size() - 1; i >= 0; i--)
			if (array.get(i).getAsString().equals(value))
				array.remove(i);
	}
}
