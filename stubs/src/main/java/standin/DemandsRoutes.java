/*
 * Stand-in server routes of the demands area: to-buy/to-rent demands saved and read back, the
 * operations of a listing's detail (priority, private, block, real-house apply, push, add owner),
 * favourites, browsing history, delegations, smart recommendations and the QR-code recommendation
 * (table "ScanRecommends": Tel, DemandId; "Recommends" is the home area's recommendation history).
 * Rows of "Demands" have the shape HousesRoutes describes (Dc, BrokerId, CompanyId, Cuer, Level,
 * Private, Block, Audit, Favorites...); this file adds SyncWeb (pushed to the web) and Ra (real-house
 * apply sent). "Delegates" rows (the WeiTuoDetail shape) add Ct, To (the brokers it was dispatched to:
 * they see it in related-to-me), BrokerId (who took it), Refused and DemandId (imported as). register()
 * must run after HousesRoutes.register(): it adds the operation buttons' state to the detail that
 * HousesRoutes answers.
 */
package standin;

import static standin.Routes.page;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class DemandsRoutes {
	static final String[] DEAL = { "出售", "出租", "求购", "求租" };
	static final String[] PROPERTY = { "住宅", "商铺", "写字楼" };
	private static final String[] LEVEL = { "", "A级", "B级", "C级" };
	/** The customer id the app sends when no customer is registered. */
	private static final String NO_CUSTOMER = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";

	static void register() {
		// 详情里操作按钮的状态：真房源(Rbtn)、外网推送(Obtn)、下属的需求(IsSub)；看过的详情记入浏览历史
		for (String deal : new String[] { "Sale", "Rent", "ToBuy", "ToRent" }) {
			final Routes.Route detail = Routes.TABLE.get("view" + deal + "DemandDetail");
			if (detail != null)
				Routes.TABLE.put("view" + deal + "DemandDetail", c -> {
					Reply reply = detail.handle(c);
					JsonObject r = demand(c, c.get("Id"));
					if (r != null && reply.extend instanceof JsonObject) {
						JsonObject o = (JsonObject) reply.extend;
						boolean mine = mine(c, r), listing = dc(r) < 6;
						o.addProperty("Rbtn", mine && listing && str(r, "Audit").isEmpty() && !bool(r, "Ra") ? 1 : 0);
						o.addProperty("Obtn", mine && listing && !bool(r, "SyncWeb") ? 1 : 0);
						o.addProperty("SyncWeb", bool(r, "SyncWeb"));
						o.addProperty("IsSub", !mine && c.broker.has("IsManage") && c.broker.get("IsManage").getAsInt() == 1);
						log(c, r);
					}
					return reply;
				});
		}

		// 客源登记和编辑：Demand 为需求内容，Cuer 为客户，Pt 为物业类型
		Routes.TABLE.put("saveToBuyDemand", c -> saveBuyRent(c, 2));
		Routes.TABLE.put("saveToRentDemand", c -> saveBuyRent(c, 3));
		Routes.TABLE.put("getToBuyDemandInfo", c -> demandInfo(c));
		Routes.TABLE.put("getToRentDemandInfo", c -> demandInfo(c));

		// 浏览历史（Type 2），最近的在前；CWtype、Pt 与收藏的筛选相同，不传为不限
		Routes.TABLE.put("getMyScheduleDynamic", c -> {
			int deal = c.getInt("CWtype", 0) - 1, pt = c.getInt("Pt", 0);
			List<JsonElement> rows = new ArrayList<JsonElement>();
			JsonArray logs = c.server.table("DemandLogs");
			for (int i = logs.size() - 1; i >= 0; i--) {
				JsonObject l = logs.get(i).getAsJsonObject();
				if (str(l, "BrokerId").equals(str(c.broker, "BrokerId")) && c.getInt("Type", 2) == l.get("Type").getAsInt()
						&& (deal < 0 || dc(l) / 3 == deal) && (pt == 0 || dc(l) % 3 + 1 == pt))
					rows.add(l);
			}
			return Reply.ok(page(c, rows, 20));
		});

		// 操作菜单
		Routes.TABLE.put("setDemandLevel", c -> {
			JsonObject d = demand(c, c.get("Id"));
			int lv = c.getInt("Lv", 0);
			if (d == null || lv < 1 || lv >= LEVEL.length)
				return Reply.fail("设置优先级失败");
			d.addProperty("Level", LEVEL[lv]);
			return Reply.ok(null);
		});
		Routes.TABLE.put("getDemandPrivate", c -> flag(c, "Private"));
		Routes.TABLE.put("getDemandBlock", c -> flag(c, "Block"));
		Routes.TABLE.put("getRealHouseApply", c -> {
			JsonObject d = demand(c, c.get("demandId"));
			if (d == null || !mine(c, d))
				return Reply.fail("只能为自己的房源申请真房源");
			if (bool(d, "Ra") || !str(d, "Audit").isEmpty())
				return Reply.fail("该房源已提交真房源审核");
			d.addProperty("Ra", true);
			return Reply.ok(null);
		});
		Routes.TABLE.put("getHousePush", c -> {
			JsonObject d = demand(c, c.get("demandId"));
			if (d == null || !mine(c, d))
				return Reply.fail("只能推送自己的房源");
			d.addProperty("SyncWeb", true);
			return Reply.ok(null);
		});
		// 添加业主/客人：客户表里的客户加入需求的 Cuer
		Routes.TABLE.put("getAddDemandMoreCustomer", c -> {
			JsonObject d = demand(c, c.get("demandid"));
			JsonObject cu = c.server.find("Customers", "Id", c.get("customerid"));
			if (d == null || cu == null)
				return Reply.fail("客户不存在");
			if (!d.has("Cuer"))
				d.add("Cuer", new JsonArray());
			for (JsonElement e : d.getAsJsonArray("Cuer"))
				if (str(e.getAsJsonObject(), "Id").equals(str(cu, "Id")))
					return Reply.fail("该客户已经是这条需求的客户");
			// 以 SyServiceCustomerVm 的样子加入：各项为 {E, R, V}
			JsonObject vm = new JsonObject();
			vm.add("Id", cu.get("Id"));
			vm.addProperty("Version", 0);
			for (String k : new String[] { "Name", "Gender", "Tel1", "Tel2", "Tel3", "Address" }) {
				JsonObject w = new JsonObject();
				w.addProperty("E", 1);
				w.addProperty("R", k.equals("Name") || k.equals("Tel1") ? 1 : 0);
				w.add("V", cu.get(k));
				vm.add(k, w);
			}
			d.getAsJsonArray("Cuer").add(vm);
			return Reply.ok(null);
		});

		// 收藏：需求的 Favorites 记着收藏它的经纪人
		Routes.TABLE.put("favoriteDemand", c -> {
			JsonObject d = demand(c, c.get("Id"));
			if (d == null)
				return Reply.fail("该需求不存在或已删除");
			if (!favorites(d).contains(c.broker.get("BrokerId")))
				favorites(d).add(c.broker.get("BrokerId"));
			return Reply.ok("关注成功", null);
		});
		Routes.TABLE.put("UNfavoriteDemand", c -> {
			JsonObject d = demand(c, c.get("dfId"));
			if (d == null || !favorites(d).remove(c.broker.get("BrokerId")))
				return Reply.fail("没有收藏这条信息");
			return Reply.ok("取消收藏成功", null);
		});
		// CWtype 1-4 出售、出租、求购、求租；Pt 1-3 物业类型，不送为不限
		Routes.TABLE.put("getMyFavorites", c -> {
			int deal = c.getInt("CWtype", 1) - 1, pt = c.getInt("Pt", 0);
			List<JsonElement> rows = new ArrayList<JsonElement>();
			for (JsonElement e : c.server.table("Demands")) {
				JsonObject d = e.getAsJsonObject();
				if (!favorites(d).contains(c.broker.get("BrokerId")) || dc(d) / 3 != deal || pt != 0 && dc(d) % 3 + 1 != pt)
					continue;
				JsonObject f = new JsonObject();
				f.add("Id", d.get("Id"));
				f.add("DId", d.get("Id"));
				f.addProperty("Tt", category(d) + " " + val(d, "Pn"));
				StringBuilder td = new StringBuilder();
				for (JsonElement l : lines(d))
					td.append(td.length() == 0 ? "" : " ").append(l.getAsString());
				f.addProperty("Td", td.toString());
				f.addProperty("Ft", str(d, "Ut"));
				f.addProperty("hc", str(d, "BrokerName"));
				f.addProperty("Bp", pic(d));
				rows.add(f);
			}
			return Reply.ok(page(c, rows, 20));
		});

		// 委托：Wtzt 1 可抢单，2 已由本人抢单，3 已导入为需求，-1 不可抢
		Routes.TABLE.put("getDelegateDemandd", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			JsonObject st = new JsonObject();
			if (w == null || w.has("BrokerId") && !str(w, "BrokerId").equals(str(c.broker, "BrokerId"))) {
				st.addProperty("Wtzt", -1);
				st.addProperty("Msg", w == null ? "委托不存在" : "该委托已被其他经纪人抢单");
			} else
				st.addProperty("Wtzt", !w.has("BrokerId") ? 1 : w.has("DemandId") ? 3 : 2);
			return Reply.ok(st);
		});
		Routes.TABLE.put("getDelegateDemandDetail", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			return w == null ? Reply.fail("委托不存在") : Reply.ok(w);
		});
		Routes.TABLE.put("AcceptDelegateDemand", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			if (w == null || w.has("BrokerId"))
				return Reply.fail("该委托已被其他经纪人抢单");
			w.add("BrokerId", c.broker.get("BrokerId"));
			return Reply.ok(null);
		});
		Routes.TABLE.put("RefuseDelegateDemand", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			if (w == null)
				return Reply.fail("委托不存在");
			if (!w.has("Refused"))
				w.add("Refused", new JsonArray());
			w.getAsJsonArray("Refused").add(c.broker.get("BrokerId"));
			return Reply.ok(null);
		});
		Routes.TABLE.put("getDelegateDemandId", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			return w == null || !w.has("DemandId") ? Reply.fail("委托还没有导入") : Reply.ok(str(w, "DemandId"));
		});

		// 智能推荐：求购需求配同类出售房源，出售房源配同类求购需求（意向小区相同，总价在价格区间内）
		Routes.TABLE.put("getSmartRecommendSaleDemand", c -> recommend(c, 0));
		Routes.TABLE.put("getSmartRecommendBuyDemand", c -> recommend(c, 6));

		// 扫码看房：Q 为房源二维码的内容(demandId...)，Tel 为客人电话
		Routes.TABLE.put("postSouYeSao", c -> {
			JsonObject d;
			try {
				d = demand(c, JsonParser.parseString(c.get("Q")).getAsJsonObject().get("demandId").getAsString());
			} catch (RuntimeException e) {
				d = null;
			}
			if (d == null || dc(d) > 5)
				return Reply.fail("二维码不对");
			JsonObject r = new JsonObject();
			r.addProperty("Id", StandInServer.newId());
			r.add("BrokerId", c.broker.get("BrokerId"));
			r.addProperty("Tel", c.get("Tel"));
			r.add("DemandId", d.get("Id"));
			r.addProperty("Ct", now());
			c.server.table("ScanRecommends").add(r);
			return Reply.ok("推荐成功", null);
		});
	}

	/** A browsing-history entry (DemandLogs, Type 2) in the SyMyLogInfoVm shape. */
	private static void log(Call c, JsonObject d) {
		JsonObject log = new JsonObject();
		log.add("BrokerId", c.broker.get("BrokerId"));
		log.addProperty("Type", 2);
		log.add("Dc", d.get("Dc"));
		log.addProperty("Tt", category(d) + " " + val(d, "Pn"));
		log.addProperty("Ti", now());
		log.add("Info", lines(d));
		JsonArray pics = new JsonArray();
		if (!pic(d).isEmpty())
			pics.add(pic(d));
		log.add("Lpic", pics);
		c.server.table("DemandLogs").add(log);
	}

	/** Saves a to-buy (deal 2) or to-rent (deal 3) demand; a new one gets an id, a new customer too. */
	private static Reply saveBuyRent(Call c, int deal) {
		JsonObject data = JsonParser.parseString(c.get("Demand")).getAsJsonObject();
		int pt = c.getInt("Pt", 1);
		if (pt < 1 || pt > 3)
			return Reply.fail("物业类型不对");
		JsonObject d = demand(c, str(data, "Id"));
		if (d == null && !str(data, "Id").isEmpty())
			return Reply.fail("该需求不存在或已删除");
		boolean isNew = d == null;
		if (isNew) {
			d = new JsonObject();
			d.addProperty("Id", StandInServer.newId());
			d.add("BrokerId", c.broker.get("BrokerId"));
			d.add("BrokerName", c.broker.get("Name"));
			d.add("CompanyId", c.broker.get("CompanyId"));
			d.addProperty("Ct", now());
			d.add("Photos", new JsonArray());
		}
		data.add("Id", d.get("Id"));
		for (String k : data.keySet())
			d.add(k, data.get(k));
		d.addProperty("Dc", deal * 3 + pt - 1);
		d.addProperty("Ut", now());
		JsonArray cuer = new JsonArray();
		for (JsonElement e : JsonParser.parseString(c.get("Cuer")).getAsJsonArray()) {
			JsonObject cu = e.getAsJsonObject();
			if (str(cu, "Id").isEmpty() || NO_CUSTOMER.equals(str(cu, "Id")))
				cu.addProperty("Id", HousesRoutes.enter(c, cu));
			cu.addProperty("changeStatus", 0);
			cuer.add(cu);
		}
		d.add("Cuer", cuer);
		if (isNew) // 填好后才入表
			c.server.table("Demands").add(d);
		// 从委托导入的需求记在委托上
		JsonObject w = c.server.find("Delegates", "Id", str(data, "DelegateId"));
		if (w != null)
			w.add("DemandId", d.get("Id"));
		return Reply.ok(str(d, "Id"));
	}

	private static Reply demandInfo(Call c) {
		JsonObject d = demand(c, c.get("Id"));
		return d == null ? Reply.fail("该需求不存在或已删除") : Reply.ok(d);
	}

	/** 私盘、封盘：status 1 设置，0 取消 */
	private static Reply flag(Call c, String field) {
		JsonObject d = demand(c, c.get("id"));
		if (d == null)
			return Reply.fail("该房源不存在或已删除");
		d.addProperty(field, c.getInt("status", 0) == 1);
		return Reply.ok(null);
	}

	private static Reply recommend(Call c, int firstOfResult) {
		JsonObject src = demand(c, c.get("Id"));
		if (src == null)
			return Reply.fail("该需求不存在或已删除");
		int cat = firstOfResult + c.getInt("Pt", 1) - 1;
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonElement e : c.server.table("Demands")) {
			JsonObject d = e.getAsJsonObject();
			if (dc(d) != cat || !str(d, "CompanyId").equals(str(c.broker, "CompanyId")))
				continue;
			JsonObject buy = firstOfResult == 0 ? src : d, sale = firstOfResult == 0 ? d : src;
			double tp = num(sale, "Tp"), lp = num(buy, "Lp"), up = num(buy, "Up");
			if (!str(buy, "Hid").isEmpty() && !str(buy, "Hid").equals(str(sale, "Hid")) || lp > 0 && tp < lp
					|| up > 0 && tp > up)
				continue;
			JsonObject o = new JsonObject();
			o.add("Id", d.get("Id"));
			o.addProperty("Pn", val(d, "Pn"));
			o.addProperty("Pic", pic(d));
			o.add("Cn", lines(d));
			rows.add(o);
		}
		return Reply.ok(page(c, rows, 10));
	}

	/** A demand of the broker's company, or null. */
	private static JsonObject demand(Call c, String id) {
		JsonObject d = c.server.find("Demands", "Id", id);
		return d != null && str(d, "CompanyId").equals(str(c.broker, "CompanyId")) ? d : null;
	}

	private static JsonArray favorites(JsonObject d) {
		if (!d.has("Favorites"))
			d.add("Favorites", new JsonArray());
		return d.getAsJsonArray("Favorites");
	}

	private static boolean mine(Call c, JsonObject d) {
		return str(d, "BrokerId").equals(str(c.broker, "BrokerId"));
	}

	private static int dc(JsonObject d) {
		return d.get("Dc").getAsInt();
	}

	private static String category(JsonObject d) {
		return DEAL[dc(d) / 3] + PROPERTY[dc(d) % 3];
	}

	/** The lines under a title: area and price of a listing, the ranges of a demand. */
	private static JsonArray lines(JsonObject d) {
		JsonArray out = new JsonArray();
		int deal = dc(d) / 3;
		if (deal < 2) {
			out.add(fmt(num(d, "Ar")) + "㎡");
			out.add(deal == 0 ? fmt(num(d, "Tp")) + "万" : fmt(num(d, "Pr")) + "元/月");
		} else {
			out.add(fmt(num(d, "La")) + "-" + fmt(num(d, "Ua")) + "㎡");
			out.add(fmt(num(d, "Lp")) + "-" + fmt(num(d, "Up")) + (deal == 2 ? "万" : "元/月"));
		}
		return out;
	}

	private static String pic(JsonObject d) {
		JsonElement p = d.get("Photos");
		return p == null || !p.isJsonArray() || p.getAsJsonArray().size() == 0 ? ""
				: str(p.getAsJsonArray().get(0).getAsJsonObject(), "Pic");
	}

	/** A field's value: the V of a permission wrapper {E, R, V}, or the plain value. */
	private static String val(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e != null && e.isJsonObject() ? str(e.getAsJsonObject(), "V") : str(o, field);
	}

	private static double num(JsonObject o, String field) {
		try {
			return Double.parseDouble(val(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String fmt(double v) {
		return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static boolean bool(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e != null && e.isJsonPrimitive() && e.getAsBoolean();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
