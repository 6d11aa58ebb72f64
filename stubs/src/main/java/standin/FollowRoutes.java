/*
 * Stand-in server routes for broadcasts (table "GuangBos"), follow-ups (table "Follows"), their
 * comments (table "Reviews") and likes, company bulletins (table "Bulletins"), customers (table
 * "Customers": the customer list and pool, detail, edit, wash customers), the broker's trace
 * (table "DemandLogs", Type 1, beside the browsing history), a broker's card and the demand card
 * that a broadcast or follow-up links to (from the listings table "Demands").
 *
 * A row of "GuangBos" is the SyGuangBo bean (Id, Bid, Bn, Bi, Tm, Ty "1" for a group broadcast,
 * Ad, Cn, Cp photo file ids, Sd the linked demand card, Dl likes, Pc like count) plus the server's
 * own CompanyId, IsCity, Gid (group ids), Lat, Lon. A row of "Follows" is the SyCustomerFollow bean
 * plus Did (the house or demand followed), CompanyId, CustomerId, RdId, Lat, Lon. Comments are
 * kept apart and joined into Rl when a row is answered. A row of "Customers" holds Id, CompanyId,
 * BrokerId and BrokerName (empty in the pool), Name, Gender (true for a woman), Tel1-3, Address,
 * Version, Ct, and for washed customers Wash (times), WashTime, FollowTime. A row of "DemandLogs" is the
 * SyMyLogInfoVm bean (Tt, Ti, Info, Lpic) plus BrokerId and Type.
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
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class FollowRoutes {

	static final String[] DEAL = { "出售", "出租", "求购", "求租" };
	static final Map<Integer, String> TYPES = Map.of(0, "普通跟进", 1, "现场实勘", 2, "带客看房", 3, "成为持盘人", 4, "成为跟进人", 6, "推荐跟进");
	static final Map<Integer, String> REGIONS = Map.of(1, "外网可见", 2, "公司同事可见", 3, "本部门可见", 4, "仅自己可见", 7, "同城可见",
			11, "经纪人，OA都可见");
	/** The page where a customer rates the broker of a follow-up (the app's own test page). */
	static final String APPRAISAL = "http://wap.test.company.example/WeiXin/AgentAppraisal";

	static void register() {
		// 发广播：照片编号用逗号连接；Gid 为群组（没有为全站可见）；Did 为推送的需求
		Routes.TABLE.put("addGuangBo", c -> {
			JsonObject gb = release(c);
			List<String> gid = c.all("Gid");
			gb.addProperty("Ty", gid.isEmpty() ? "0" : "1");
			gb.add("Gid", StandInServer.GSON.toJsonTree(gid));
			gb.addProperty("Op", "true".equals(c.get("Op")));
			gb.addProperty("IsCity", "true".equals(c.get("IsCity")));
			gb.add("Sd", card(c, c.get("Did")));
			gb.addProperty("Pc", 0);
			c.server.table("GuangBos").add(gb);
			log(c, "发广播", gb);
			return Reply.ok(withReviews(c, gb));
		});
		// 公司广播（不含同城广播），新的在前
		Routes.TABLE.put("getGuangBoList", c -> Reply.ok(page(c, releases(c,
				r -> !r.get("IsCity").getAsBoolean() && company(c, r), r -> false))));
		// 同城交流：同城广播和同城可见(7)的跟进
		Routes.TABLE.put("getSameCityReleaseList", c -> Reply.ok(page(c, releases(c,
				r -> r.get("IsCity").getAsBoolean(), r -> r.get("Bs").getAsInt() == 7))));
		Routes.TABLE.put("getGuangBoInfo", c -> {
			JsonObject gb = c.server.find("GuangBos", "Id", c.get("Id"));
			return gb == null ? Reply.fail("该广播已被删除") : Reply.ok(withReviews(c, gb));
		});

		// 写跟进：Id 为跟进的房源、客源（或融资单），St 跟进类型，Bst 可见范围
		Routes.TABLE.put("followDemand", c -> {
			JsonObject fo = release(c);
			fo.addProperty("Did", c.get("Id"));
			fo.addProperty("Tyi", c.getInt("St", 0));
			fo.addProperty("Ty", TYPES.getOrDefault(c.getInt("St", 0), ""));
			fo.addProperty("Bs", c.getInt("Bst", 0));
			fo.addProperty("Bsy", REGIONS.getOrDefault(c.getInt("Bst", 0), ""));
			fo.addProperty("Fd", 0);
			fo.addProperty("Isf", false);
			fo.add("Sd", card(c, c.get("Id")));
			fo.addProperty("RdId", c.get("RdId"));
			fo.addProperty("CustomerId", c.get("CustomerId"));
			c.server.table("Follows").add(fo);
			log(c, "写跟进", fo);
			return Reply.ok(withReviews(c, fo));
		});

		// 跟进列表：公司的跟进；Im=1 只取我的；Cid 只取这个客户的（跟进时选的业主，或他的房源、客源的跟进）
		Routes.TABLE.put("getFollowList", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("Follows")) {
				JsonObject fo = e.getAsJsonObject();
				if (company(c, fo) && (c.getInt("Im", 0) != 1 || fo.get("Bid").equals(c.broker.get("BrokerId")))
						&& (c.get("Cid").isEmpty() || ofCustomer(c, fo, c.get("Cid"))))
					list.add(withReviews(c, fo));
			}
			list.sort(Comparator.comparing((JsonObject r) -> r.get("Tm").getAsString()).reversed());
			return Reply.ok(page(c, list));
		});
		// 一个盘或一个金融订单的跟进（跟进时的 Id）；Sta 是金融订单的状态
		Routes.TABLE.put("getDemandFollowList", c -> {
			JsonObject o = page(c, followsOf(c, c.get("Id")));
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("Id"));
			o.addProperty("Sta", order == null ? 0 : order.get("Status").getAsInt());
			return Reply.ok(o);
		});
		Routes.TABLE.put("getFollowInfo", c -> {
			JsonObject fo = c.server.find("Follows", "Id", c.get("Id"));
			return fo == null ? Reply.fail("该跟进已被删除") : Reply.ok(withReviews(c, fo));
		});

		// 客户：我的（IsSub=false）或公司其他经纪人的（IsSub=true）；Na 姓名、Te 电话查找
		Routes.TABLE.put("getCustomerList", c -> {
			boolean sub = "true".equals(c.get("IsSub"));
			return Reply.ok(customers(c, r -> !str(r, "BrokerId").isEmpty()
					&& r.get("BrokerId").equals(c.broker.get("BrokerId")) != sub));
		});
		// 公共客人池：没有归属经纪人的客户
		Routes.TABLE.put("getCustomerPoolList", c -> Reply.ok(customers(c, r -> str(r, "BrokerId").isEmpty())));
		Routes.TABLE.put("getCustomerDetail", c -> {
			JsonObject r = customer(c, c.get("Id"));
			if (r == null)
				return Reply.fail("该客户不存在");
			JsonObject o = new JsonObject();
			o.add("Id", r.get("Id"));
			o.add("Na", r.get("Name"));
			o.add("Ph", StandInServer.GSON.toJsonTree(tels(r)));
			o.addProperty("Rh", 0);
			int[] dc = new int[5];
			for (JsonElement e : c.server.table("Demands"))
				if (owns(e.getAsJsonObject(), r))
					dc[e.getAsJsonObject().get("Dc").getAsInt() / 3]++;
			// Dc4：他的新房报备（推荐）
			for (JsonElement e : c.server.table("NewHouseRecommends"))
				if (str(e.getAsJsonObject(), "CustomerId").equals(str(r, "Id")))
					dc[4]++;
			for (int i = 0; i < 5; i++)
				o.addProperty("Dc" + i, dc[i]);
			List<JsonObject> vf = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("Follows"))
				if (ofCustomer(c, e.getAsJsonObject(), str(r, "Id")))
					vf.add(e.getAsJsonObject());
			vf.sort(Comparator.comparing((JsonObject f) -> f.get("Tm").getAsString()).reversed());
			o.addProperty("Vfc", vf.size());
			o.add("Vf", StandInServer.GSON.toJsonTree(vf.subList(0, Math.min(3, vf.size()))));
			return Reply.ok(o);
		});
		// 修改客户时读取：各字段带可修改(E)、必填(R)标记
		Routes.TABLE.put("getCustomerData", c -> {
			JsonObject r = customer(c, c.get("Id"));
			if (r == null)
				return Reply.fail("该客户不存在");
			JsonObject o = new JsonObject();
			o.add("Id", r.get("Id"));
			o.add("Version", r.get("Version"));
			for (String f : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Gender", "Address" }) {
				JsonObject v = new JsonObject();
				v.addProperty("E", 1);
				v.addProperty("R", f.equals("Name") || f.equals("Tel1") ? 1 : 0);
				v.add("V", r.get(f));
				o.add(f, v);
			}
			return Reply.ok(o);
		});
		// 保存客户：Cuer 为客户信息的数组；Version 与保存的不同时说明别人已改过
		Routes.TABLE.put("saveCustomerInfo", c -> {
			JsonObject res = new JsonObject();
			for (JsonElement e : JsonParser.parseString(c.get("Cuer")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				JsonObject r = customer(c, str(in, "Id"));
				if (r == null || r.get("Version").getAsInt() != in.get("Version").getAsInt()) {
					res.addProperty("K", 1);
					res.addProperty("Ct", "保存失败");
					res.addProperty("C", r == null ? "该客户不存在" : "客户信息已被别人修改，请重新打开后再改");
					return Reply.ok(res);
				}
				for (String f : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Gender", "Address" })
					r.add(f, in.get(f));
				r.addProperty("Version", r.get("Version").getAsInt() + 1);
				res.add("Kd", r.get("Id"));
				JsonObject trace = new JsonObject();
				trace.addProperty("Cn", str(r, "Name") + " " + str(r, "Tel1"));
				log(c, "修改客户", trace);
			}
			res.addProperty("K", 0);
			return Reply.ok(res);
		});
		// 公司洗客：被洗过的客户，洗客次数多的在前
		Routes.TABLE.put("getCustomerWashList", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("Customers")) {
				JsonObject r = e.getAsJsonObject();
				if (company(c, r) && r.has("Wash") && r.get("Wash").getAsInt() > 0) {
					JsonObject o = new JsonObject();
					o.add("Cn", r.get("Name"));
					o.add("Ph", r.get("Tel1"));
					o.addProperty("Gd", r.get("Gender").getAsBoolean() ? "女士" : "先生");
					o.add("Tm", r.get("Wash"));
					o.add("Sd", r.get("WashTime"));
					o.add("Ft", r.get("FollowTime"));
					list.add(o);
				}
			}
			list.sort(Comparator.comparing((JsonObject r) -> r.get("Tm").getAsInt()).reversed());
			return Reply.ok(page(c, list));
		});

		// 评论或回复（Rid 被回复的评论，Rnid 被回复人）跟进或广播
		Routes.TABLE.put("addFollowReview", c -> {
			if (released(c, c.get("Fid")) == null)
				return Reply.fail("该内容已被删除");
			JsonObject r = new JsonObject();
			r.addProperty("Id", StandInServer.newId());
			r.addProperty("Fid", c.get("Fid"));
			r.addProperty("Rc", c.get("Rc"));
			r.addProperty("Ct", now());
			r.add("Cid", c.broker.get("BrokerId"));
			r.add("Cna", c.broker.get("Name"));
			r.add("Ci", c.broker.get("IconUrl"));
			if (!c.get("Rid").isEmpty()) {
				JsonObject to = c.server.find("Brokers", "BrokerId", c.get("Rnid"));
				r.addProperty("Rid", c.get("Rid"));
				r.addProperty("Rnid", c.get("Rnid"));
				r.add("Rn", to == null ? null : to.get("Name"));
			}
			c.server.table("Reviews").add(r);
			return Reply.ok(r);
		});
		// 一条跟进或广播的评论，新的在前
		Routes.TABLE.put("getFollowReviewList", c -> {
			List<JsonObject> list = reviews(c, c.get("Fid"));
			list.sort(Comparator.comparing((JsonObject r) -> r.get("Ct").getAsString()).reversed());
			return Reply.ok(page(c, list));
		});
		// 点赞：每个经纪人一次，新的在前
		Routes.TABLE.put("addFollowDecide", c -> {
			JsonObject r = released(c, c.get("Id"));
			if (r == null)
				return Reply.fail("该内容已被删除");
			JsonArray dl = r.has("Dl") && r.get("Dl").isJsonArray() ? r.getAsJsonArray("Dl") : new JsonArray();
			for (JsonElement d : dl)
				if (d.getAsJsonObject().get("Id").equals(c.broker.get("BrokerId")))
					return Reply.fail("已经赞过了");
			JsonObject d = new JsonObject();
			d.add("Id", c.broker.get("BrokerId"));
			d.add("Na", c.broker.get("Name"));
			JsonArray nd = new JsonArray();
			nd.add(d);
			nd.addAll(dl);
			r.add("Dl", nd);
			String countKey = r.has("Fd") ? "Fd" : "Pc";
			r.addProperty(countKey, nd.size());
			return Reply.ok(null);
		});

		// 公告
		Routes.TABLE.put("getBulletinList", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("Bulletins"))
				if (company(c, e.getAsJsonObject()))
					list.add(e.getAsJsonObject());
			list.sort(Comparator.comparing((JsonObject r) -> r.get("Cti").getAsString()).reversed());
			return Reply.ok(page(c, list));
		});
		Routes.TABLE.put("getBulletinInfo", c -> {
			JsonObject b = c.server.find("Bulletins", "Id", c.get("Id"));
			return b == null || !company(c, b) ? Reply.fail("该公告不存在") : Reply.ok(b);
		});

		// 经纪人名片
		Routes.TABLE.put("getBrokerInfo", c -> {
			JsonObject b = c.server.find("Brokers", "BrokerId", c.get("Id"));
			if (b == null)
				return Reply.fail("该经纪人不存在");
			JsonObject o = new JsonObject();
			o.add("Id", b.get("BrokerId"));
			o.add("Na", b.get("Name"));
			o.add("Dep", b.get("Department"));
			o.add("Ro", b.get("Roles"));
			o.add("Tel1", b.get("Phone"));
			o.add("Icon", b.get("IconUrl"));
			o.add("Em", b.get("Email"));
			return Reply.ok(o);
		});

		// 广播、跟进里关联的需求卡片；不是房源、客源时是新房、报备或帮助的摘要
		Routes.TABLE.put("getSingleDemandDetail", c -> {
			JsonObject sd = card(c, c.get("Id"));
			if (sd == null)
				sd = HomeRoutes.card(c, c.get("Id"));
			return sd == null ? Reply.fail("该需求不存在或已删除") : Reply.ok(sd);
		});
	}

	static JsonObject customer(Call c, String id) {
		JsonObject r = c.server.find("Customers", "Id", id);
		return r != null && company(c, r) ? r : null;
	}

	static List<String> tels(JsonObject r) {
		List<String> tels = new ArrayList<String>();
		for (String f : new String[] { "Tel1", "Tel2", "Tel3" })
			if (!str(r, f).isEmpty())
				tels.add(str(r, f));
		return tels;
	}

	/** The company's customers that pass the filter and match Na (name) and Te (phone), as list rows. */
	static JsonObject customers(Call c, Predicate<JsonObject> filter) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table("Customers")) {
			JsonObject r = e.getAsJsonObject();
			if (!company(c, r) || !filter.test(r) || !str(r, "Name").contains(c.get("Na"))
					|| tels(r).stream().noneMatch(t -> t.contains(c.get("Te"))))
				continue;
			JsonObject o = new JsonObject();
			o.add("Id", r.get("Id"));
			JsonArray cn = new JsonArray();
			cn.add(r.get("Name"));
			cn.add(String.join(" ", tels(r)));
			o.add("Cn", cn);
			o.add("Bn", r.get("BrokerName"));
			o.add("Dt", r.get("Ct"));
			list.add(o);
		}
		list.sort(Comparator.comparing((JsonObject r) -> r.get("Dt").getAsString()).reversed());
		return page(c, list, 15);
	}

	/** Whether the listing or demand has the customer among its customers (Cuer). */
	static boolean owns(JsonObject d, JsonObject customer) {
		if (d.has("Cuer") && d.get("Cuer").isJsonArray())
			for (JsonElement cu : d.getAsJsonArray("Cuer"))
				if (cu.getAsJsonObject().get("Id").equals(customer.get("Id")))
					return true;
		return false;
	}

	/** A follow-up of the customer: he was chosen as its owner, or it follows one of his listings or demands. */
	static boolean ofCustomer(Call c, JsonObject fo, String cid) {
		if (cid.equals(str(fo, "CustomerId")))
			return true;
		JsonObject d = c.server.find("Demands", "Id", str(fo, "Did"));
		JsonObject cu = c.server.find("Customers", "Id", cid);
		return d != null && cu != null && owns(d, cu);
	}

	/** A line of the broker's trace (Type 1) for what he just published. */
	static void log(Call c, String title, JsonObject what) {
		JsonObject l = new JsonObject();
		l.add("BrokerId", c.broker.get("BrokerId"));
		l.addProperty("Type", 1);
		l.addProperty("Tt", title);
		l.addProperty("Ti", now());
		JsonArray info = new JsonArray();
		info.add(what.get("Cn"));
		l.add("Info", info);
		l.add("Lpic", what.has("Cp") ? what.get("Cp") : new JsonArray());
		c.server.table("DemandLogs").add(l);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean company(Call c, JsonObject r) {
		return r.get("CompanyId").equals(c.broker.get("CompanyId"));
	}

	/** A new broadcast or follow-up from the call's common fields; the caller stores it once it is filled in. */
	static JsonObject release(Call c) {
		JsonObject r = new JsonObject();
		r.addProperty("Id", StandInServer.newId());
		r.add("Bid", c.broker.get("BrokerId"));
		r.add("Bn", c.broker.get("Name"));
		r.add("Bi", c.broker.get("IconUrl"));
		r.add("CompanyId", c.broker.get("CompanyId"));
		r.addProperty("Tm", now());
		r.addProperty("Cn", c.get("Cn"));
		JsonArray cp = new JsonArray();
		for (String p : c.get("Pid").split(","))
			if (!p.isEmpty())
				cp.add(p);
		r.add("Cp", cp);
		r.addProperty("Ad", c.get("Ad"));
		r.addProperty("Lat", c.get("Lat"));
		r.addProperty("Lon", c.get("Lon"));
		r.addProperty("Del", 0);
		r.add("Dl", new JsonArray());
		return r;
	}

	/** The broadcast or follow-up with this id, or null. */
	static JsonObject released(Call c, String id) {
		JsonObject r = c.server.find("GuangBos", "Id", id);
		return r != null ? r : c.server.find("Follows", "Id", id);
	}

	static List<JsonObject> reviews(Call c, String fid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table("Reviews"))
			if (e.getAsJsonObject().get("Fid").getAsString().equals(fid))
				list.add(e.getAsJsonObject());
		return list;
	}

	/** The follow-ups written on a listing or an order, newest first. */
	static List<JsonObject> followsOf(Call c, String did) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table("Follows"))
			if (str(e.getAsJsonObject(), "Did").equals(did))
				list.add(0, withReviews(c, e.getAsJsonObject()));
		return list;
	}

	/** A copy of the row with its comments in Rl, oldest first; a follow-up's copy has its share link (Sharelink). */
	static JsonObject withReviews(Call c, JsonObject r) {
		JsonObject o = r.deepCopy();
		o.add("Rl", StandInServer.GSON.toJsonTree(reviews(c, r.get("Id").getAsString())));
		if (c.server.find("Follows", "Id", str(r, "Id")) == r)
			o.addProperty("Sharelink", APPRAISAL + "?brokerId=" + str(r, "Bid") + "&followId=" + str(r, "Id"));
		return o;
	}

	/** Broadcasts and follow-ups that pass the filters as SyMyReleaseVm rows, newest first. */
	static List<JsonObject> releases(Call c, Predicate<JsonObject> gb, Predicate<JsonObject> fo) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table("GuangBos"))
			if (gb.test(e.getAsJsonObject()))
				list.add(row(2, "Gb", withReviews(c, e.getAsJsonObject())));
		for (JsonElement e : c.server.table("Follows"))
			if (fo.test(e.getAsJsonObject()))
				list.add(row(1, "Fo", withReviews(c, e.getAsJsonObject())));
		list.sort(Comparator.comparing((JsonObject r) -> r.getAsJsonObject(r.has("Gb") ? "Gb" : "Fo").get("Tm").getAsString()).reversed());
		return list;
	}

	static JsonObject row(int rt, String key, JsonObject o) {
		JsonObject r = new JsonObject();
		r.addProperty("Rt", rt);
		r.add(key, o);
		return r;
	}

	/**
	 * The SySingleDemand card of a listing or demand: Tyi 0-3 sale, rent, to-buy, to-rent; the
	 * title is its estate, then its deal; the picture its first photo. Null when not found.
	 */
	static JsonObject card(Call c, String id) {
		JsonObject d = id.isEmpty() ? null : c.server.find("Demands", "Id", id);
		if (d == null)
			return null;
		int deal = d.get("Dc").getAsInt() / 3;
		JsonObject o = new JsonObject();
		o.add("Id", d.get("Id"));
		o.addProperty("Tyi", deal);
		o.addProperty("Ty", "[" + DEAL[deal] + "]");
		JsonArray ti = new JsonArray();
		if (d.has("Pn") && d.get("Pn").isJsonObject())
			ti.add(d.getAsJsonObject("Pn").get("V"));
		o.add("Ti", ti);
		JsonArray photos = d.has("Photos") ? d.getAsJsonArray("Photos") : new JsonArray();
		if (photos.size() > 0)
			o.add("Pic", photos.get(0).getAsJsonObject().get("Pic"));
		return o;
	}
}
