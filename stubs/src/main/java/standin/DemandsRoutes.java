/*
 * Stand-in server routes of the demands area: to-buy/to-rent demands saved and read back, the
 * operations of a listing's detail (priority, private, block, real-house apply, push, add owner),
 * favourites, browsing history, delegations, smart recommendations and the QR-code recommendation.
 * Listings live in the table "Demands" (Category 0-11, Bid = the broker who owns it).
 */
package standin;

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
	private static final String[] CATEGORY = { "出售住宅", "出售商铺", "出售写字楼", "出租住宅", "出租商铺", "出租写字楼",
			"求购住宅", "求购商铺", "求购写字楼", "求租住宅", "求租商铺", "求租写字楼" };
	private static final String[] LEVEL = { "", "A级", "B级", "C级" };

	static void register() {
		// 客源登记和编辑：Demand 为需求内容，Cuer 为客户，Pt 为物业类型
		Routes.TABLE.put("saveToBuyDemand", c -> saveBuyRent(c, 6));
		Routes.TABLE.put("saveToRentDemand", c -> saveBuyRent(c, 9));
		Routes.TABLE.put("getToBuyDemandInfo", c -> demandData(c));
		Routes.TABLE.put("getToRentDemandInfo", c -> demandData(c));
		// 需求的客户（业主/客人）
		Routes.TABLE.put("getCustomerInfo", c -> {
			JsonObject d = demand(c, c.get("Did"));
			return d == null ? Reply.fail("需求不存在") : Reply.ok(d.has("Customers") ? d.get("Customers") : new JsonArray());
		});
		// 一条需求的摘要，同时记入浏览历史
		Routes.TABLE.put("getSingleDemandDetail", c -> {
			JsonObject d = demand(c, c.get("Id"));
			if (d == null)
				return Reply.fail("需求不存在");
			JsonObject log = new JsonObject();
			log.addProperty("Bid", brokerId(c));
			log.addProperty("Type", 2);
			log.addProperty("Tt", CATEGORY[d.get("Category").getAsInt()] + " " + str(d, "Pn"));
			log.addProperty("Ti", now());
			log.add("Info", d.has("Cn") ? d.get("Cn") : new JsonArray());
			JsonArray pics = new JsonArray();
			if (!pic(d).isEmpty())
				pics.add(pic(d));
			log.add("Lpic", pics);
			c.server.table("DemandLogs").add(log);
			return Reply.ok(single(d));
		});
		Routes.TABLE.put("getMyScheduleDynamic", c -> {
			List<JsonElement> rows = new ArrayList<JsonElement>();
			JsonArray logs = c.server.table("DemandLogs");
			for (int i = logs.size() - 1; i >= 0; i--) {
				JsonObject l = logs.get(i).getAsJsonObject();
				if (brokerId(c).equals(str(l, "Bid")) && c.getInt("Type", 2) == l.get("Type").getAsInt())
					rows.add(l);
			}
			return Reply.ok(page(rows, c.getInt("Cp", 1), c.getInt("Ps", 20)));
		});

		// 操作菜单
		Routes.TABLE.put("setDemandLevel", c -> {
			JsonObject d = demand(c, c.get("Id"));
			int lv = c.getInt("Lv", 0);
			if (d == null || lv < 1 || lv >= LEVEL.length)
				return Reply.fail("设置优先级失败");
			d.addProperty("Dl", LEVEL[lv]);
			return Reply.ok("设置成功", null);
		});
		Routes.TABLE.put("getDemandPrivate", c -> flag(c, "Pd"));
		Routes.TABLE.put("getDemandBlock", c -> flag(c, "Bd"));
		Routes.TABLE.put("getRealHouseApply", c -> {
			JsonObject d = demand(c, c.get("demandId"));
			if (d == null || !brokerId(c).equals(str(d, "Bid")))
				return Reply.fail("只能申请自己的房源");
			if (d.has("Ra") && d.get("Ra").getAsInt() > 0)
				return Reply.fail("该房源已提交真房源审核");
			d.addProperty("Ra", 1);
			d.addProperty("Rbtn", 0);
			return Reply.ok(null);
		});
		Routes.TABLE.put("getHousePush", c -> {
			JsonObject d = demand(c, c.get("demandId"));
			if (d == null)
				return Reply.fail("房源不存在");
			d.addProperty("SyncWeb", true);
			d.addProperty("Obtn", 0);
			return Reply.ok(null);
		});
		Routes.TABLE.put("getAddDemandMoreCustomer", c -> {
			JsonObject d = demand(c, c.get("demandid"));
			JsonObject cu = c.server.find("Customers", "Id", c.get("customerid"));
			if (d == null || cu == null)
				return Reply.fail("客户不存在");
			if (!d.has("Uids"))
				d.add("Uids", new JsonArray());
			if (!d.getAsJsonArray("Uids").contains(cu.get("Id")))
				d.getAsJsonArray("Uids").add(cu.get("Id"));
			return Reply.ok(null);
		});

		// 收藏
		Routes.TABLE.put("favoriteDemand", c -> {
			JsonObject d = demand(c, c.get("Id"));
			if (d == null)
				return Reply.fail("需求不存在");
			if (favorite(c, d.get("Id").getAsString()) == null) {
				JsonObject f = new JsonObject();
				f.addProperty("Id", StandInServer.newId());
				f.addProperty("UId", brokerId(c));
				f.addProperty("DId", str(d, "Id"));
				f.addProperty("Ft", now());
				c.server.table("Favorites").add(f);
			}
			return Reply.ok("关注成功", null);
		});
		Routes.TABLE.put("UNfavoriteDemand", c -> {
			JsonObject f = favorite(c, c.get("dfId"));
			if (f == null)
				return Reply.fail("没有收藏这条信息");
			c.server.table("Favorites").remove(f);
			return Reply.ok("取消收藏成功", null);
		});
		Routes.TABLE.put("getMyFavorites", c -> {
			int deal = c.getInt("CWtype", 1) - 1, pt = c.getInt("Pt", 0);
			List<JsonElement> rows = new ArrayList<JsonElement>();
			JsonArray favs = c.server.table("Favorites");
			for (int i = favs.size() - 1; i >= 0; i--) {
				JsonObject f = favs.get(i).getAsJsonObject();
				JsonObject d = c.server.find("Demands", "Id", str(f, "DId"));
				if (d == null || !brokerId(c).equals(str(f, "UId")))
					continue;
				int cat = d.get("Category").getAsInt();
				if (cat / 3 != deal || pt != 0 && cat % 3 + 1 != pt)
					continue;
				JsonObject e = f.deepCopy();
				e.addProperty("Tt", CATEGORY[cat] + " " + str(d, "Pn"));
				e.addProperty("Td", d.has("Cn") ? join(d.getAsJsonArray("Cn")) : "");
				e.addProperty("Bp", pic(d));
				e.addProperty("hc", str(d, "Bn"));
				rows.add(e);
			}
			return Reply.ok(page(rows, c.getInt("Cp", 1), 20));
		});

		// 委托：Wtzt 1 可抢单，2 已由本人抢单，3 已导入为需求，-1 不可抢
		Routes.TABLE.put("getDelegateDemandd", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			JsonObject st = new JsonObject();
			if (w == null || w.has("Bid") && !brokerId(c).equals(str(w, "Bid"))) {
				st.addProperty("Wtzt", -1);
				st.addProperty("Msg", w == null ? "委托不存在" : "该委托已被其他经纪人抢单");
			} else
				st.addProperty("Wtzt", !w.has("Bid") ? 1 : w.has("DemandId") ? 3 : 2);
			return Reply.ok(st);
		});
		Routes.TABLE.put("getDelegateDemandDetail", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			return w == null ? Reply.fail("委托不存在") : Reply.ok(w);
		});
		Routes.TABLE.put("AcceptDelegateDemand", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			if (w == null || w.has("Bid"))
				return Reply.fail("该委托已被其他经纪人抢单");
			w.addProperty("Bid", brokerId(c));
			return Reply.ok(null);
		});
		Routes.TABLE.put("RefuseDelegateDemand", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			if (w == null)
				return Reply.fail("委托不存在");
			if (!w.has("Refused"))
				w.add("Refused", new JsonArray());
			w.getAsJsonArray("Refused").add(brokerId(c));
			return Reply.ok(null);
		});
		Routes.TABLE.put("getDelegateDemandId", c -> {
			JsonObject w = c.server.find("Delegates", "Id", c.get("mainId"));
			return w == null || !w.has("DemandId") ? Reply.fail("委托还没有导入") : Reply.ok(str(w, "DemandId"));
		});

		// 智能推荐：求购需求配同类出售房源（意向小区相同，价格在区间内），出售房源配同类求购需求
		Routes.TABLE.put("getSmartRecommendSaleDemand", c -> recommend(c, 0));
		Routes.TABLE.put("getSmartRecommendBuyDemand", c -> recommend(c, 6));

		// 扫码看房：Q 为房源二维码的内容，Tel 为客人电话
		Routes.TABLE.put("postSouYeSao", c -> {
			JsonObject d;
			try {
				d = demand(c, JsonParser.parseString(c.get("Q")).getAsJsonObject().get("demandId").getAsString());
			} catch (RuntimeException e) {
				d = null;
			}
			if (d == null || d.get("Category").getAsInt() > 5)
				return Reply.fail("二维码不对");
			JsonObject r = new JsonObject();
			r.addProperty("Id", StandInServer.newId());
			r.addProperty("Bid", brokerId(c));
			r.addProperty("Tel", c.get("Tel"));
			r.addProperty("DemandId", str(d, "Id"));
			r.addProperty("Ct", now());
			c.server.table("Recommends").add(r);
			return Reply.ok("推荐成功", null);
		});
	}

	private static Reply saveBuyRent(Call c, int first) {
		JsonObject data = JsonParser.parseString(c.get("Demand")).getAsJsonObject();
		int pt = c.getInt("Pt", 1);
		if (pt < 1 || pt > 3)
			return Reply.fail("物业类型不对");
		String id = str(data, "Id");
		JsonObject d = id.isEmpty() ? null : demand(c, id);
		if (d == null) {
			if (!id.isEmpty())
				return Reply.fail("需求不存在");
			id = StandInServer.newId();
			d = new JsonObject();
			d.addProperty("Id", id);
			d.addProperty("Bid", brokerId(c));
			d.addProperty("Bn", c.broker.get("Name").getAsString());
			d.addProperty("Category", first + pt - 1);
			d.addProperty("St", 1);
			d.addProperty("Ct", now());
			c.server.table("Demands").add(d);
		}
		data.addProperty("Id", id);
		d.add("Data", data);
		d.add("Customers", JsonParser.parseString(c.get("Cuer")));
		d.addProperty("Hid", str(data, "Hid"));
		String unit = first == 6 ? "万元" : "元/月";
		d.addProperty("Pn", (str(data, "Ars") + " " + str(data, "Pn")).trim());
		JsonArray cn = new JsonArray();
		cn.add("价格：" + num(data, "Lp") + "-" + num(data, "Up") + unit);
		cn.add("面积：" + num(data, "La") + "-" + num(data, "Ua") + "平方米");
		d.add("Cn", cn);
		d.addProperty("Td", str(data, "Pd"));
		// 从委托导入的需求记在委托上
		JsonObject w = c.server.find("Delegates", "Id", str(data, "DelegateId"));
		if (w != null)
			w.addProperty("DemandId", id);
		return Reply.ok(id);
	}

	private static Reply demandData(Call c) {
		JsonObject d = demand(c, c.get("Id"));
		return d == null || !d.has("Data") ? Reply.fail("需求不存在") : Reply.ok(d.get("Data"));
	}

	/** 私盘、封盘：status 1 设置，0 取消 */
	private static Reply flag(Call c, String field) {
		JsonObject d = demand(c, c.get("id"));
		if (d == null)
			return Reply.fail("房源不存在");
		d.addProperty(field, c.getInt("status", 0) == 1);
		return Reply.ok(null);
	}

	private static Reply recommend(Call c, int firstOfResult) {
		JsonObject src = demand(c, c.get("Id"));
		if (src == null)
			return Reply.fail("需求不存在");
		int cat = firstOfResult + c.getInt("Pt", 1) - 1;
		// 求购需求的价格区间（万元）；出售房源的总价在 Tp
		JsonObject buy = firstOfResult == 0 ? src : null;
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonElement e : c.server.table("Demands")) {
			JsonObject d = e.getAsJsonObject();
			if (d.get("Category").getAsInt() != cat || d == src)
				continue;
			JsonObject b = buy != null ? buy : d;
			JsonObject s = buy != null ? d : src;
			String hid = str(b, "Hid");
			if (!hid.isEmpty() && !hid.equals(str(s, "Hid")))
				continue;
			double tp = s.has("Tp") ? s.get("Tp").getAsDouble() : 0;
			double lp = b.has("Data") ? b.getAsJsonObject("Data").get("Lp").getAsDouble() : 0;
			double up = b.has("Data") ? b.getAsJsonObject("Data").get("Up").getAsDouble() : 0;
			if (lp > 0 && tp < lp || up > 0 && tp > up)
				continue;
			rows.add(d);
		}
		return Reply.ok(page(rows, c.getInt("Cp", 1), c.getInt("Ps", 10)));
	}

	private static JsonObject demand(Call c, String id) {
		return c.server.find("Demands", "Id", id);
	}

	private static JsonObject favorite(Call c, String demandId) {
		for (JsonElement e : c.server.table("Favorites")) {
			JsonObject f = e.getAsJsonObject();
			if (demandId.equals(str(f, "DId")) && brokerId(c).equals(str(f, "UId")))
				return f;
		}
		return null;
	}

	private static JsonObject single(JsonObject d) {
		JsonObject s = new JsonObject();
		int cat = d.get("Category").getAsInt();
		s.addProperty("Id", str(d, "Id"));
		s.addProperty("Pic", pic(d));
		s.addProperty("Ty", CATEGORY[cat]);
		s.addProperty("Tyi", 3 - cat / 3);
		JsonArray ti = new JsonArray();
		ti.add(str(d, "Pn"));
		if (d.has("Cn"))
			ti.addAll(d.getAsJsonArray("Cn"));
		s.add("Ti", ti);
		return s;
	}

	/** 一页：Cp 当前页，Pc 总页数，Ic 总条数 */
	static JsonObject page(List<JsonElement> rows, int cp, int ps) {
		JsonObject p = new JsonObject();
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * ps; i >= 0 && i < rows.size() && i < cp * ps; i++)
			list.add(rows.get(i));
		p.add("List", list);
		p.addProperty("Cp", cp);
		p.addProperty("Pc", Math.max(1, (rows.size() + ps - 1) / ps));
		p.addProperty("Ic", rows.size());
		return p;
	}

	private static String brokerId(Call c) {
		return c.broker.get("BrokerId").getAsString();
	}

	private static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** 需求的图片：详情里是照片列表时取第一张 */
	private static String pic(JsonObject d) {
		JsonElement p = d.get("Pic");
		if (p != null && p.isJsonArray())
			return p.getAsJsonArray().size() == 0 ? "" : str(p.getAsJsonArray().get(0).getAsJsonObject(), "Pic");
		return str(d, "Pic");
	}

	private static String num(JsonObject o, String field) {
		double v = o.has(field) ? o.get(field).getAsDouble() : 0;
		return v == (long) v ? String.valueOf((long) v) : String.valueOf(v);
	}

	private static String join(JsonArray a) {
		StringBuilder sb = new StringBuilder();
		for (JsonElement e : a)
			sb.append(sb.length() == 0 ? "" : " ").append(e.getAsString());
		return sb.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
