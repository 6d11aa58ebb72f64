/*
 * Stand-in server routes for the home area: the dashboard's statistics and rankings, the ad banner,
 * to-do tasks, related-to-me and its unread counts, recommendations, help and new houses. Tables,
 * seeded from seed-home.json:
 *   AgentTasks       to-do tasks {Id, BrokerId, RemindType (1..3 alarm, 4..6 timeout), OperateKey, DemandId,
 *                    DemandType, Title, RemindTime, TimeOutTime, TimeOutDay, Done}
 *   RelatedMe        the SyRelatedMe shape plus BrokerId (whom it concerns); Readed false until the unread
 *                    list has been fetched; the read list adds delegations and group invitations from their
 *                    own tables (fromOtherTables)
 *   IndexStats       stored statistics rows {Scope ("employee:<BrokerId>" or "company:<CompanyId>"), NewCustomer,
 *                    Demand, ThisMonthOther, LastMonthOther} (TongjiData without Task, which is counted here)
 *   DemandFlots      {CompanyId, Kind ("demand" or "follow"), FlotChartsText, ForSalePer, ForRentPer, ToBuyPer,
 *                    ToRentPer} (XuQiuData)
 *   RankCounts       {CompanyId, EmployeeId, Name, ViewType, Num}; ranks are worked out per ViewType
 *   IndexAds         the SyAdVm shape plus CompanyId
 *   NewHouseRecommends the SyListContentVm shape plus BrokerId, CustomerId, Status (verify result 1..3)
 *   Helps            the SyHelpCategoryVm shape
 *   NewHouses        the SyListContentVm shape (Rg name, Lg area and price)
 *   NewHouseFollows  the SyNewHouseFollowVm shape
 * A new house, a report or a help article is also answered as a card by getSingleDemandDetail (FollowRoutes).
 */
package standin;

import static standin.Routes.page;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class HomeRoutes {

	static void register() {
		// 消息提醒：未读的与我相关条数，其中积分类（12）另计
		Routes.TABLE.put("getMessageRemind", c -> {
			int review = 0, integral = 0;
			for (JsonObject r : rows(c, "RelatedMe", r -> mine(c, r) && !r.get("Readed").getAsBoolean())) {
				review++;
				integral += r.get("Mty").getAsInt() == 12 ? 1 : 0;
			}
			JsonObject o = new JsonObject();
			o.addProperty("Review", review);
			o.addProperty("Integral", integral);
			return Reply.ok(o);
		});

		// 与我相关：未读的全部（取过即为已读）；已读的按类型、委托状态和创建时间分页
		Routes.TABLE.put("getRelatedMeUnread", c -> {
			List<JsonObject> list = rows(c, "RelatedMe", r -> mine(c, r) && !r.get("Readed").getAsBoolean());
			JsonArray out = new JsonArray();
			for (JsonObject r : list) {
				out.add(r.deepCopy());
				r.addProperty("Readed", true);
			}
			return Reply.ok(out);
		});
		Routes.TABLE.put("getRelatedMe", c -> {
			int type = c.getInt("releaseType", 0), weituo = c.getInt("weituo", 0);
			String lt = c.get("Lt");
			List<JsonObject> list = rows(c, "RelatedMe", r -> mine(c, r) && r.get("Readed").getAsBoolean());
			list.addAll(fromOtherTables(c));
			list.removeIf(r -> !((type == 0 || r.get("Mty").getAsInt() == type)
					&& (weituo == 0 || r.get("dSta").getAsInt() == weituo)
					&& (lt.isEmpty() || r.get("Ti").getAsString().compareTo(lt) <= 0)));
			return Reply.ok(page(c, list));
		});

		// 待办任务：今日的是未办的告警（RemindType 1..3），历史的全部，下属的（同公司其他经纪人）；
		// RemindType 0 全部，-1 全部告警，-2 全部超时，其他为那一类；日期按告警时间筛选
		Routes.TABLE.put("getAgentTask", c -> tasks(c, true, false));
		Routes.TABLE.put("getAgentTasked", c -> tasks(c, false, false));
		Routes.TABLE.put("getRemindAndTimeOutTask", c -> tasks(c, false, true));

		// 首页统计：经纪人自己的，或（有下属管理权限时）全公司的；任务数由待办任务算出
		Routes.TABLE.put("getIndexStatEmployeeJson", c -> stat(c, "employee:" + str(c.broker, "BrokerId"), false));
		Routes.TABLE.put("getIndexStatDepartmentJson", c -> stat(c, "company:" + str(c.broker, "CompanyId"), true));
		Routes.TABLE.put("getIndexStatDemandFlotJson", c -> flot(c, "demand"));
		Routes.TABLE.put("getIndexStatDemandFollowFlotJson", c -> {
			Reply r = flot(c, "follow");
			return r.extend == null ? r : Reply.ok(((JsonObject) r.extend).get("FlotChartsText"));
		});

		// 排行：同公司同一类（ViewType）按数量从多到少排名；我的各类名次，或各类前三名
		Routes.TABLE.put("getMyRank", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject r : ranked(c))
				if (str(r, "EmployeeId").equals(str(c.broker, "BrokerId")))
					out.add(r);
			return Reply.ok(out);
		});
		// （首页只取一次、在本地按类切换，所以各类都答）
		Routes.TABLE.put("getSubEmployeeRank", c -> {
			JsonArray out = new JsonArray();
			for (JsonObject r : ranked(c))
				if (r.get("RankIndex").getAsInt() <= 3)
					out.add(r);
			return Reply.ok(out);
		});

		// 首页广告
		Routes.TABLE.put("getIndexAd", c -> Reply.ok(rows(c, "IndexAds", r -> company(c, r))));

		// 推荐历史：Type 0 我的，1 下属的（同公司其他经纪人）；Status 0 全部；Cid 只列这个客人的
		Routes.TABLE.put("getRecommendList", c -> {
			boolean sub = c.getInt("Type", 0) == 1;
			int status = c.getInt("Status", 0);
			String cid = c.get("Cid");
			return Reply.ok(page(c, rows(c, "NewHouseRecommends", r -> mine(c, r) != sub && (!sub || company(c, r))
					&& (status == 0 || r.get("Status").getAsInt() == status)
					&& (cid.isEmpty() || cid.equals(str(r, "CustomerId"))))));
		});

		// 帮助、新房、新房最新跟进
		Routes.TABLE.put("getHelpList", c -> Reply.ok(c.server.table("Helps")));
		Routes.TABLE.put("getNewHouseList", c -> Reply.ok(page(c, rows(c, "NewHouses", r -> true))));
		Routes.TABLE.put("getNewHouseFollow", c -> Reply.ok(c.server.table("NewHouseFollows")));
	}

	/**
	 * The related-to-me rows that other areas' tables hold the state of, worked out on each call (listed as
	 * read): the delegations dispatched to me (Delegates' "To"; Mty 10, Id the delegation, dSta 5 可抢单,
	 * 2 已抢单未导入, 1 已抢单已导入, 3 已拒绝, 4 taken by another broker, so out of time for me) and the
	 * invitations to a group that wait for my answer (WorkGroupRequests' "Bid"; Mty 7, Mdel 1, Id the group,
	 * Mid the invitation).
	 */
	static List<JsonObject> fromOtherTables(Call c) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String me = str(c.broker, "BrokerId");
		for (JsonObject w : rows(c, "Delegates", w -> w.has("To") && w.getAsJsonArray("To").contains(c.broker.get("BrokerId")))) {
			JsonObject d = w.getAsJsonObject("DelegateContent");
			int sta = w.has("Refused") && w.getAsJsonArray("Refused").contains(c.broker.get("BrokerId")) ? 3
					: !w.has("BrokerId") ? 5 : !str(w, "BrokerId").equals(me) ? 4 : w.has("DemandId") ? 1 : 2;
			String con = "委托" + DemandsRoutes.DEAL[w.get("EnterType").getAsInt() - 1]
					+ DemandsRoutes.PROPERTY[d.get("PropertyType").getAsInt() - 1] + " " + str(d, "Cantavil");
			out.add(related(str(w, "Id"), 10, 0, sta, con, "", str(d, "UserName"), str(w, "Ct")));
		}
		for (JsonObject r : rows(c, "WorkGroupRequests", r -> str(r, "Bid").equals(me))) {
			JsonObject g = c.server.find("WorkGroups", "Id", str(r, "Gid"));
			JsonObject se = c.server.find("Brokers", "BrokerId", str(r, "Se"));
			JsonObject o = related(str(r, "Gid"), 7, 1, 0, str(se, "Name") + " 邀请你加入群组 " + str(g, "Tt"), str(r, "Se"),
					str(se, "Name"), str(r, "Ct"));
			o.add("Mid", r.get("Id"));
			out.add(o);
		}
		return out;
	}

	static JsonObject related(String id, int mty, int mdel, int dSta, String con, String uid, String una, String ti) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", id);
		o.addProperty("Mid", id);
		o.addProperty("Mty", mty);
		o.addProperty("Mdel", mdel);
		o.addProperty("dSta", dSta);
		o.addProperty("Con", con);
		o.addProperty("Uid", uid);
		o.addProperty("Una", una);
		o.addProperty("Ti", ti);
		o.addProperty("Readed", true);
		return o;
	}

	/** The SySingleDemand card of a new house, a report or a help article: its kind, then its fields as lines. Null when not found. */
	static JsonObject card(Call c, String id) {
		String[][] kinds = { { "NewHouses", "[新房]", "Rg", "Lg" }, { "NewHouseRecommends", "[报备]", "Rg", "Lg", "Dt" },
				{ "Helps", "[帮助]", "Bt", "Fl", "Ct" } };
		for (String[] k : kinds) {
			JsonObject r = c.server.find(k[0], "Id", id);
			if (r == null)
				continue;
			JsonObject o = new JsonObject();
			o.add("Id", r.get("Id"));
			o.addProperty("Ty", k[1]);
			JsonArray ti = new JsonArray();
			for (int i = 2; i < k.length; i++)
				ti.add(str(r, k[i]));
			o.add("Ti", ti);
			o.addProperty("Pic", str(r, "Pic"));
			return o;
		}
		return null;
	}

	static List<JsonObject> rows(Call c, String table, Predicate<JsonObject> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table(table))
			if (p.test(e.getAsJsonObject()))
				list.add(e.getAsJsonObject());
		return list;
	}

	static boolean mine(Call c, JsonObject r) {
		return str(r, "BrokerId").equals(str(c.broker, "BrokerId"));
	}

	/** The row belongs to the session broker's company (by its own CompanyId, or its broker's). */
	static boolean company(Call c, JsonObject r) {
		String id = str(r, "CompanyId");
		if (id.isEmpty()) {
			JsonObject b = c.server.find("Brokers", "BrokerId", str(r, "BrokerId"));
			id = b == null ? "" : str(b, "CompanyId");
		}
		return id.equals(str(c.broker, "CompanyId"));
	}

	static Reply tasks(Call c, boolean today, boolean sub) {
		int type = c.getInt("RemindType", 0);
		String start = c.get("StartTime"), end = c.get("EndTime");
		return Reply.ok(page(c, rows(c, "AgentTasks", r -> {
			int t = r.get("RemindType").getAsInt();
			String day = str(r, "RemindTime").length() >= 10 ? str(r, "RemindTime").substring(0, 10) : "";
			if (sub ? mine(c, r) || !company(c, r) : !mine(c, r))
				return false;
			if (today && (t > 3 || r.get("Done").getAsBoolean()))
				return false;
			if (type == -1 ? t > 3 : type == -2 ? t <= 3 : type != 0 && t != type)
				return false;
			return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
		})));
	}

	static Reply stat(Call c, String scope, boolean company) {
		JsonObject s = c.server.find("IndexStats", "Scope", scope);
		JsonObject o = s == null ? new JsonObject() : s.deepCopy();
		o.remove("Scope");
		// 没有统计的经纪人（如新注册的）：各项都是 0
		if (!o.has("Demand")) {
			JsonArray demand = new JsonArray();
			for (int t = 1; t <= 4; t++) {
				JsonObject d = new JsonObject();
				d.addProperty("DemandType", t);
				demand.add(d);
			}
			o.add("Demand", demand);
			o.add("ThisMonthOther", new JsonObject());
			o.add("LastMonthOther", new JsonObject());
		}
		int[] n = new int[7];
		String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		for (JsonObject r : rows(c, "AgentTasks", r -> (company ? company(c, r) : mine(c, r)) && !r.get("Done").getAsBoolean()))
			n[r.get("RemindType").getAsInt()]++;
		JsonObject task = new JsonObject();
		task.addProperty("StatDate", now);
		task.addProperty("PanRemind", n[1]);
		task.addProperty("KeRemind", n[2]);
		task.addProperty("PicRemind", n[3]);
		task.addProperty("PanTimeOut", n[4]);
		task.addProperty("KeTimeOut", n[5]);
		task.addProperty("PicTimeOut", n[6]);
		o.add("Task", task);
		return Reply.ok(o);
	}

	static Reply flot(Call c, String kind) {
		for (JsonObject r : rows(c, "DemandFlots", r -> company(c, r) && str(r, "Kind").equals(kind)))
			return Reply.ok(r);
		return Reply.fail("暂无统计数据");
	}

	static List<JsonObject> ranked(Call c) {
		List<JsonObject> list = rows(c, "RankCounts", r -> company(c, r));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : list) {
			int rank = 1;
			for (JsonObject o : list)
				if (o.get("ViewType").getAsInt() == r.get("ViewType").getAsInt() && o.get("Num").getAsInt() > r.get("Num").getAsInt())
					rank++;
			JsonObject o = r.deepCopy();
			o.remove("CompanyId");
			o.addProperty("RankIndex", rank);
			out.add(o);
		}
		return out;
	}
}
