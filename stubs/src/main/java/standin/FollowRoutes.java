/*
 * Stand-in server routes for broadcasts (table "GuangBos"), follow-ups (table "Follows"), their
 * comments (table "Reviews") and likes, company bulletins (table "Bulletins"), a broker's card and
 * the demand card that a broadcast or follow-up links to (from the listings table "Demands").
 *
 * A row of "GuangBos" is the SyGuangBo bean (Id, Bid, Bn, Bi, Tm, Ty "1" for a group broadcast,
 * Ad, Cn, Cp photo file ids, Sd the linked demand card, Dl likes, Pc like count) plus the server's
 * own CompanyId, IsCity, Gid (group ids), Lat, Lon. A row of "Follows" is the SyCustomerFollow bean
 * plus Did (the house or demand followed), CompanyId, CustomerId, RdId, Lat, Lon. Comments are
 * kept apart and joined into Rl when a row is answered.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

	static void register() {
		// 发广播：照片编号用逗号连接；Gid 为群组（没有为全站可见）；Did 为推送的需求
		Routes.TABLE.put("addGuangBo", c -> {
			JsonObject gb = release(c, "GuangBos");
			List<String> gid = c.all("Gid");
			gb.addProperty("Ty", gid.isEmpty() ? "0" : "1");
			gb.add("Gid", StandInServer.GSON.toJsonTree(gid));
			gb.addProperty("Op", "true".equals(c.get("Op")));
			gb.addProperty("IsCity", "true".equals(c.get("IsCity")));
			gb.add("Sd", card(c, c.get("Did")));
			gb.addProperty("Pc", 0);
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
			JsonObject fo = release(c, "Follows");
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
			return Reply.ok(withReviews(c, fo));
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
			String count = r.has("Fd") ? "Fd" : "Pc";
			r.addProperty(count, nd.size());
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

		// 广播、跟进里关联的需求卡片
		Routes.TABLE.put("getSingleDemandDetail", c -> {
			JsonObject sd = card(c, c.get("Id"));
			return sd == null ? Reply.fail("该需求不存在或已删除") : Reply.ok(sd);
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean company(Call c, JsonObject r) {
		return r.get("CompanyId").equals(c.broker.get("CompanyId"));
	}

	/** A new broadcast or follow-up from the call's common fields, stored in the table. */
	static JsonObject release(Call c, String table) {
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
		c.server.table(table).add(r);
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

	/** A copy of the row with its comments in Rl, oldest first. */
	static JsonObject withReviews(Call c, JsonObject r) {
		JsonObject o = r.deepCopy();
		o.add("Rl", StandInServer.GSON.toJsonTree(reviews(c, r.get("Id").getAsString())));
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

	/** Page Cp (from 1) of Ps rows (20 when not sent): {Cp, Pc, List}. */
	static JsonObject page(Call c, List<JsonObject> all) {
		int ps = c.getInt("Ps", 20), cp = c.getInt("Cp", 1);
		JsonObject o = new JsonObject();
		o.addProperty("Cp", cp);
		o.addProperty("Pc", Math.max(1, (all.size() + ps - 1) / ps));
		JsonArray list = new JsonArray();
		for (int i = (cp - 1) * ps; i >= 0 && i < Math.min(all.size(), cp * ps); i++)
			list.add(all.get(i));
		o.add("List", list);
		return o;
	}

	/**
	 * The SySingleDemand card of a listing or demand: Tyi 0,1 to-buy/to-rent, 2,3 sale/rent; the
	 * title is its estate, then its deal; the picture its first photo. Null when not found.
	 */
	static JsonObject card(Call c, String id) {
		JsonObject d = id.isEmpty() ? null : c.server.find("Demands", "Id", id);
		if (d == null)
			return null;
		int deal = d.get("Dc").getAsInt() / 3;
		JsonObject o = new JsonObject();
		o.add("Id", d.get("Id"));
		o.addProperty("Tyi", deal < 2 ? deal + 2 : deal - 2);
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
