/*
 * Stand-in server routes for listings (table "Demands") and the calls the house screens make:
 * lists and search, a listing's detail, the sale/rent registration form's load and save, the
 * duplicate check, photos, estates (table "Estates") and key holders.
 *
 * A row of "Demands" is the demand bean as the app saves it (SyForSaleRentDemandData for sale and
 * rent, SyForBuyRentDemandData for to-buy and to-rent; their field names are the JSON names), plus
 * the server's own fields:
 *   Dc        demand category 0-11 (sale, rent, to-buy, to-rent; each house, shop, office)
 *   BrokerId, BrokerName, CompanyId   who registered it
 *   Ct, Ut    created / updated, "yyyy-MM-dd HH:mm:ss"
 *   Cuer      its customers, in the SyServiceCustomerVm shape (Id, Name{V}, Tel1..3{V}, Gender{V}...);
 *             a new one with a phone takes the id of his row of "Customers" (enter)
 *   Photos    its photos, in the SyDemandPhotoRelatedVm shape (Id, Pic = file id, Ty, Sa)
 *   Sharers   ids of the brokers who share it (setShareHouse)
 *   Audit     real-house audit ("Pass" once approved), Private, Block (booleans), Level (text),
 *   Favorites (broker ids)  - kept by the detail's operations
 */
package standin;

import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class HousesRoutes {

	/** The customer id the app sends when no customer is registered. */
	static final String NO_CUSTOMER = "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f";
	static final int PAGE_SIZE = 10;
	static final String[] DEAL = { "Sale", "Rent", "ToBuy", "ToRent" };
	static final String[] PROPERTY = { "住宅", "商铺", "写字楼" };

	static void register() {
		for (int d = 0; d < 4; d++) {
			final int dc = d;
			// 列表：我的（或 Bid 经纪人、Uid 客户的）和公司全部
			Routes.TABLE.put("getMy" + DEAL[d] + "House", c -> list(c, dc, true));
			Routes.TABLE.put("getAll" + DEAL[d] + "House", c -> list(c, dc, false));
			// 详情
			Routes.TABLE.put("view" + DEAL[d] + "DemandDetail", c -> {
				JsonObject r = demand(c, c.get("Id"));
				return r == null ? Reply.fail("该需求不存在或已删除") : Reply.ok(detail(c, r));
			});
		}
		Routes.TABLE.put("viewDemandExtend", c -> {
			JsonObject r = demand(c, c.get("Id"));
			if (r == null)
				return Reply.fail("该需求不存在或已删除");
			JsonObject o = new JsonObject();
			o.add("Pic", viewPhotos(r));
			o.add("Vf", StandInServer.GSON.toJsonTree(FollowRoutes.followsOf(c, c.get("Id"))));
			o.add("Cpi", new JsonArray());
			o.add("Db", brokers(c, r));
			return Reply.ok(o);
		});
		// 关联需求搜索：Tyi 0 出售 1 出租 2 求购 3 求租；Im 1 只搜我的
		Routes.TABLE.put("searchDemand", c -> {
			List<String> tyi = c.all("Tyi");
			JsonArray out = new JsonArray();
			for (JsonObject r : rows(c)) {
				int t = r.get("Dc").getAsInt() / 3;
				if (!tyi.isEmpty() && !tyi.contains(String.valueOf(t)))
					continue;
				if (c.getInt("Im", 0) == 1 && !mine(c, r))
					continue;
				if (!title(r).contains(c.get("Kw")))
					continue;
				JsonObject o = new JsonObject();
				o.add("Id", r.get("Id"));
				o.add("Pic", cover(r));
				o.addProperty("Ty", category(r));
				o.addProperty("Tyi", t);
				JsonArray ti = new JsonArray();
				ti.add(title(r));
				for (JsonElement s : content(r))
					ti.add(s);
				o.add("Ti", ti);
				out.add(o);
			}
			return Reply.ok(out);
		});

		// 登记/修改房源：读取原房源、客户和照片
		for (String m : new String[] { "getSaleDemandInfo", "getRentDemandInfo" })
			Routes.TABLE.put(m, c -> {
				JsonObject r = demand(c, c.get("Id"));
				return r == null ? Reply.fail("该房源不存在或已删除") : Reply.ok(r);
			});
		Routes.TABLE.put("getCustomerInfo", c -> {
			JsonObject r = demand(c, c.get("Did"));
			return r == null ? Reply.fail("该需求不存在或已删除") : Reply.ok(arr(r, "Cuer"));
		});
		Routes.TABLE.put("getDemandImages", c -> {
			JsonObject r = demand(c, c.get("Id"));
			return r == null ? Reply.fail("该房源不存在或已删除") : Reply.ok(arr(r, "Photos"));
		});
		Routes.TABLE.put("saveSaleDemand", c -> save(c, 0));
		Routes.TABLE.put("saveRentDemand", c -> save(c, 1));

		// 照片的新增、删除、改类型：Pic 为照片操作(PhotoOperation)列表
		Routes.TABLE.put("saveDemandImages", c -> {
			JsonObject r = demand(c, c.get("Id"));
			if (r == null)
				return Reply.fail("该房源不存在或已删除");
			JsonArray photos = arr(r, "Photos");
			for (JsonElement e : JsonParser.parseString(c.get("Pic")).getAsJsonArray()) {
				JsonObject po = e.getAsJsonObject();
				String id = str(po, "id");
				int op = po.get("operation").getAsInt();
				JsonObject p = null;
				for (JsonElement x : photos)
					if (id.equals(str(x.getAsJsonObject(), "Id")))
						p = x.getAsJsonObject();
				if (op == 1 && p == null && !id.isEmpty()) {
					p = new JsonObject();
					p.addProperty("Id", id);
					p.addProperty("Pic", id);
					p.addProperty("Ty", po.get("type").getAsInt());
					p.addProperty("Sa", 0);
					photos.add(p);
				} else if (op == 2 && p != null) {
					photos.remove(p);
				} else if (op == 3 && p != null) {
					p.addProperty("Ty", po.get("type").getAsInt());
				}
			}
			r.add("Photos", photos);
			r.addProperty("Ut", now());
			return Reply.ok(null);
		});

		// 查重：同一交易类别、同一小区、同一地址的房源
		Routes.TABLE.put("checkHouseRepeat", c -> {
			JsonObject found = repeat(c, c.get("Sale").equals("1") || c.get("Sale").equalsIgnoreCase("true") ? 0 : 1,
					c.getInt("Pc", 1), c.get("Hid"), c.get("Nh"), c.get("Uh"), c.get("Fc"), c.get("Nr"), c.get("Road"));
			return Reply.ok(repeated(found));
		});

		// 共享房源：别人登记过的房源，这个经纪人和他的客户加入进去
		Routes.TABLE.put("setShareHouse", c -> {
			JsonObject found = repeat(c, c.get("Sale").equals("1") || c.get("Sale").equalsIgnoreCase("true") ? 0 : 1,
					c.getInt("Pc", 1), c.get("Hid"), c.get("Nh"), c.get("Uh"), c.get("Fc"), c.get("Nr"), c.get("Road"));
			JsonObject res = new JsonObject();
			res.addProperty("K", found == null || mine(c, found) ? 1 : 0);
			res.addProperty("Ct", "共享房源");
			if (found == null || mine(c, found)) {
				res.addProperty("C", found == null ? "没有找到该房源" : "该房源是您登记的，不需要共享");
				return Reply.ok(res);
			}
			JsonArray sharers = arr(found, "Sharers");
			if (!sharers.contains(c.broker.get("BrokerId")))
				sharers.add(c.broker.get("BrokerId"));
			found.add("Sharers", sharers);
			if (!c.get("Name").isEmpty()) {
				JsonObject cu = new JsonObject();
				cu.addProperty("Id", StandInServer.newId());
				for (String k : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Address" })
					cu.add(k, JsonParser.parseString("{\"E\":1,\"R\":0}"));
				for (String k : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Address" })
					cu.getAsJsonObject(k).addProperty("V", c.get(k));
				cu.add("Gender", JsonParser.parseString("{\"E\":1,\"R\":0,\"V\":" + "true".equals(c.get("Gender")) + "}"));
				cu.addProperty("Id", enter(c, cu));
				arr(found, "Cuer").add(cu);
			}
			return Reply.ok(res);
		});

		// 小区搜索：城市 Cid，名称含 q
		Routes.TABLE.put("getAutomaticHouseRepository", c -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : c.server.table("Estates")) {
				JsonObject h = e.getAsJsonObject();
				if (out.size() < c.getInt("max", 20) && (c.get("Cid").isEmpty() || c.get("Cid").equals(str(h, "Cid")))
						&& str(h, "Pn").contains(c.get("q")))
					out.add(h);
			}
			return Reply.ok(out);
		});
		// 钥匙人：本公司经纪人，姓名或电话含 q
		Routes.TABLE.put("GetKeyUserNameOrTel", c -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : c.server.table("Brokers")) {
				JsonObject b = e.getAsJsonObject();
				if (out.size() < c.getInt("max", 10) && str(b, "CompanyId").equals(str(c.broker, "CompanyId"))
						&& (str(b, "Name").contains(c.get("q")) || str(b, "Phone").contains(c.get("q")))) {
					JsonObject u = new JsonObject();
					u.add("Id", b.get("BrokerId"));
					u.add("Name", b.get("Name"));
					out.add(u);
				}
			}
			return Reply.ok(out);
		});
		// 对一个需求的权限：角色的权限，登记人另可加删照片(10723/10725)
		Routes.TABLE.put("getRoleFunction", c -> {
			JsonArray out = new JsonArray();
			List<Integer> codes = new ArrayList<Integer>();
			for (JsonElement role : arr(c.broker, "Roles")) {
				JsonObject r = c.server.find("Roles", "Name", role.getAsString());
				if (r != null)
					for (JsonElement f : r.getAsJsonArray("Functions"))
						codes.add(f.getAsInt());
			}
			JsonObject d = demand(c, c.get("demandId"));
			if (d != null && mine(c, d)) {
				codes.add(10723);
				codes.add(10725);
			}
			for (int code : codes) {
				JsonObject o = new JsonObject();
				o.addProperty("Item", code);
				out.add(o);
			}
			return Reply.ok(out);
		});
	}

	/** The demands the broker may see: those of his company; with IsCity true, the city's others that aren't private. */
	static List<JsonObject> rows(Call c) {
		boolean city = "true".equals(c.get("IsCity"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table("Demands")) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "CompanyId").equals(str(c.broker, "CompanyId")) || city && !bool(r, "Private"))
				out.add(r);
		}
		return out;
	}

	static JsonObject demand(Call c, String id) {
		for (JsonObject r : rows(c))
			if (str(r, "Id").equals(id))
				return r;
		return null;
	}

	static boolean mine(Call c, JsonObject r) {
		return str(r, "BrokerId").equals(str(c.broker, "BrokerId"));
	}

	/** Pt 1-3 narrows to one property category; St to a status; Sf 1/2 sorts by price, else newest first. */
	static Reply list(Call c, int dc, boolean my) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		String bid = c.get("Bid").isEmpty() ? (my ? str(c.broker, "BrokerId") : "") : c.get("Bid");
		String uid = c.get("Uid");
		for (JsonObject r : rows(c)) {
			int cat = r.get("Dc").getAsInt();
			if (cat / 3 != dc || (c.getInt("Pt", 0) > 0 && cat % 3 + 1 != c.getInt("Pt", 0)))
				continue;
			if (!uid.isEmpty()) {
				boolean has = false;
				for (JsonElement cu : arr(r, "Cuer"))
					has |= uid.equals(str(cu.getAsJsonObject(), "Id"));
				if (!has)
					continue;
			} else if (!bid.isEmpty() && !bid.equals(str(r, "BrokerId")))
				continue;
			if (!c.get("St").isEmpty() && c.getInt("St", -1) != status(r))
				continue;
			found.add(r);
		}
		int sf = c.getInt("Sf", 0);
		Comparator<JsonObject> byPrice = Comparator.comparingDouble(HousesRoutes::price);
		found.sort(sf == 1 ? byPrice : sf == 2 ? byPrice.reversed()
				: Comparator.comparing((JsonObject r) -> str(r, "Ct")).reversed());
		int cp = Math.max(1, c.getInt("Cp", 1));
		int pc = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		JsonArray page = new JsonArray();
		for (int i = (cp - 1) * PAGE_SIZE; i < Math.min(found.size(), cp * PAGE_SIZE); i++) {
			JsonObject r = found.get(i);
			JsonObject o = new JsonObject();
			o.add("Id", r.get("Id"));
			o.addProperty("Pn", title(r));
			o.add("Pic", cover(r));
			o.add("Tag", tags(r));
			o.add("Cn", content(r));
			page.add(o);
		}
		JsonObject o = new JsonObject();
		o.addProperty("Cp", cp);
		o.addProperty("Pc", pc);
		o.add("List", page);
		return Reply.ok(o);
	}

	static JsonObject detail(Call c, JsonObject r) {
		JsonObject o = new JsonObject();
		o.add("Id", r.get("Id"));
		o.addProperty("Pn", title(r));
		o.addProperty("Td", val(r, "Td").isEmpty() ? val(r, "Pd") : val(r, "Td"));
		o.addProperty("Sa", str(r, "Audit"));
		o.addProperty("Dl", str(r, "Level"));
		o.addProperty("CHid", str(r, "CustomerHouseId"));
		// 同一房屋的另一条（出售对出租）
		for (JsonObject x : rows(c))
			if (x != r && !str(r, "CustomerHouseId").isEmpty()
					&& str(x, "CustomerHouseId").equals(str(r, "CustomerHouseId"))
					&& x.get("Dc").getAsInt() / 3 != r.get("Dc").getAsInt() / 3)
				o.add("Esr", x.get("Id"));
		o.addProperty("Im", mine(c, r));
		o.addProperty("IsSub", false);
		boolean fav = false;
		for (JsonElement f : arr(r, "Favorites"))
			fav |= f.getAsString().equals(str(c.broker, "BrokerId"));
		o.addProperty("If", fav);
		o.addProperty("Bd", bool(r, "Block"));
		o.addProperty("Pd", bool(r, "Private"));
		o.addProperty("Pbtn", mine(c, r));
		JsonArray cuer = new JsonArray();
		for (JsonElement e : arr(r, "Cuer")) {
			JsonObject cu = e.getAsJsonObject();
			if (NO_CUSTOMER.equals(str(cu, "Id")))
				continue;
			JsonObject v = new JsonObject();
			v.addProperty("Na", val(cu, "Name"));
			JsonArray ph = new JsonArray();
			for (String t : new String[] { "Tel1", "Tel2", "Tel3" })
				if (!val(cu, t).isEmpty())
					ph.add(val(cu, t));
			v.add("Ph", ph);
			cuer.add(v);
		}
		o.add("Cuer", cuer);
		o.add("Pic", viewPhotos(r));
		o.add("Db", brokers(c, r));
		o.add("Tag", tags(r));
		o.add("Cn", content(r));
		// 推送到外网的房源可以分享：标题、内容、带编号的链接、封面
		if (bool(r, "SyncWeb")) {
			JsonObject fx = new JsonObject();
			fx.addProperty("Tt", category(r) + " " + title(r));
			fx.addProperty("Con", String.join(" ", StandInServer.GSON.fromJson(content(r), String[].class)));
			fx.addProperty("Url", c.server.url() + "house/" + str(r, "Id"));
			if (!cover(r).isJsonNull())
				fx.addProperty("Pic", c.server.url() + "file/" + cover(r).getAsString());
			o.add("Fx", fx);
		}
		return o;
	}

	static JsonArray viewPhotos(JsonObject r) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(r, "Photos")) {
			JsonObject p = new JsonObject();
			p.add("Pic", e.getAsJsonObject().get("Pic"));
			p.addProperty("Default", out.size() == 0);
			p.add("Sa", e.getAsJsonObject().get("Sa"));
			out.add(p);
		}
		return out;
	}

	/** The listing's brokers: who registered it (the holder, tag code 1), then those who share it. */
	static JsonArray brokers(Call c, JsonObject r) {
		JsonArray out = new JsonArray();
		List<String> ids = new ArrayList<String>();
		ids.add(str(r, "BrokerId"));
		for (JsonElement e : arr(r, "Sharers"))
			ids.add(e.getAsString());
		for (String id : ids) {
			JsonObject b = c.server.find("Brokers", "BrokerId", id);
			if (b == null)
				continue;
			JsonObject o = new JsonObject();
			o.add("Id", b.get("BrokerId"));
			o.add("Na", b.get("Name"));
			o.add("Tag", JsonParser.parseString(out.size() == 0 ? "[{\"Code\":1,\"Text\":\"持盘人\"}]" : "[]"));
			out.add(o);
		}
		return out;
	}

	/** Saves a sale (dc 0) or rent (dc 1) listing: Demand (its JSON), Cuer (customers' JSON), Cid. */
	static Reply save(Call c, int dc) {
		JsonObject d = JsonParser.parseString(c.get("Demand")).getAsJsonObject();
		int pc = d.has("Pc") ? d.get("Pc").getAsInt() : 1;
		JsonObject old = demand(c, str(d, "Id"));
		if (old == null && !str(d, "Id").isEmpty())
			return Reply.fail("该房源不存在或已删除");
		JsonObject same = repeat(c, dc, pc, str(d, "Hid"), val(d, "Nh"), val(d, "Uh"), val(d, "Fc"), val(d, "Nr"),
				str(d, "Rd"));
		if (same != null && same != old)
			return new Reply(0, "该房源已被登记", "该房源已被登记", repeated(same));
		JsonObject r = old == null ? new JsonObject() : old;
		for (String k : d.keySet())
			r.add(k, d.get(k));
		if (old == null) {
			r.addProperty("Id", StandInServer.newId());
			r.add("BrokerId", c.broker.get("BrokerId"));
			r.add("BrokerName", c.broker.get("Name"));
			r.add("CompanyId", c.broker.get("CompanyId"));
			r.addProperty("Ct", now());
			r.add("Photos", new JsonArray());
			if (str(r, "CustomerHouseId").isEmpty())
				r.add("CustomerHouseId", r.get("Id"));
		}
		r.addProperty("Dc", dc * 3 + pc - 1);
		r.addProperty("Ut", now());
		// 客户：暂不登记时是一个锁定的空客户（编号为 NO_CUSTOMER）；否则保存送来的客户，新客户给出编号
		JsonArray cuer = new JsonArray();
		if (NO_CUSTOMER.equals(c.get("Cid"))) {
			JsonObject none = JsonParser.parseString("{\"Id\":\"" + NO_CUSTOMER + "\",\"Gender\":{\"E\":0,\"R\":0,\"V\":true}}")
					.getAsJsonObject();
			for (String k : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Address" })
				none.add(k, JsonParser.parseString("{\"E\":0,\"R\":0,\"V\":\"\"}"));
			cuer.add(none);
		} else if (!c.get("Cuer").isEmpty())
			for (JsonElement e : JsonParser.parseString(c.get("Cuer")).getAsJsonArray()) {
				JsonObject cu = e.getAsJsonObject();
				if (str(cu, "Id").isEmpty() || NO_CUSTOMER.equals(str(cu, "Id")))
					cu.addProperty("Id", enter(c, cu));
				cu.addProperty("changeStatus", 0);
				cuer.add(cu);
			}
		r.add("Cuer", cuer);
		if (old == null) // 填好后才入表
			c.server.table("Demands").add(r);
		// 从委托导入的房源记在委托上
		JsonObject w = c.server.find("Delegates", "Id", str(d, "DelegateId"));
		if (w != null)
			w.add("DemandId", r.get("Id"));
		return Reply.ok(str(r, "Id"));
	}

	/**
	 * The id of a customer entered with a listing or demand (SyServiceCustomerVm shape): the company's row
	 * of "Customers" with his phone, else a new row of the broker. One without a phone gets a new id only.
	 */
	static String enter(Call c, JsonObject cu) {
		String tel = val(cu, "Tel1");
		if (tel.isEmpty())
			return StandInServer.newId();
		for (JsonElement e : c.server.table("Customers"))
			if (FollowRoutes.company(c, e.getAsJsonObject()) && FollowRoutes.tels(e.getAsJsonObject()).contains(tel))
				return str(e.getAsJsonObject(), "Id");
		JsonObject r = new JsonObject();
		r.addProperty("Id", StandInServer.newId());
		r.add("CompanyId", c.broker.get("CompanyId"));
		r.add("BrokerId", c.broker.get("BrokerId"));
		r.add("BrokerName", c.broker.get("Name"));
		for (String k : new String[] { "Name", "Tel1", "Tel2", "Tel3", "Address" })
			r.addProperty(k, val(cu, k));
		r.addProperty("Gender", "true".equals(val(cu, "Gender")));
		r.addProperty("Version", 0);
		r.addProperty("Ct", now());
		c.server.table("Customers").add(r);
		return str(r, "Id");
	}

	/** A listing of the same deal category, property category, estate and address, or null. */
	static JsonObject repeat(Call c, int dc, int pc, String hid, String nh, String uh, String fc, String nr,
			String road) {
		if (hid.isEmpty())
			return null;
		for (JsonObject r : rows(c))
			if (r.get("Dc").getAsInt() == dc * 3 + pc - 1 && hid.equals(str(r, "Hid")) && nh.equals(val(r, "Nh"))
					&& uh.equals(val(r, "Uh")) && fc.equals(val(r, "Fc")) && nr.equals(val(r, "Nr"))
					&& road.equals(str(r, "Rd")))
				return r;
		return null;
	}

	/** The duplicate check's verdict (SyCheckRepeateResult): K 0 not registered yet, else Res -20 and who registered it. */
	static JsonObject repeated(JsonObject found) {
		JsonObject res = new JsonObject();
		res.addProperty("Res", found == null ? 0 : -20);
		res.addProperty("K", found == null ? 0 : 1);
		if (found != null) {
			res.addProperty("Kd", str(found, "Id"));
			res.addProperty("Ct", "房源已登记");
			res.addProperty("C", "该房源已由" + str(found, "BrokerName") + "于" + str(found, "Ct") + "登记");
		}
		return res;
	}

	/** Title: the estate name (Pn, a wrapper for listings, a string for demands). */
	static String title(JsonObject r) {
		return val(r, "Pn");
	}

	static String category(JsonObject r) {
		int dc = r.get("Dc").getAsInt();
		return new String[] { "出售", "出租", "求购", "求租" }[dc / 3] + PROPERTY[dc % 3];
	}

	static int status(JsonObject r) {
		String st = val(r, "St");
		return st.isEmpty() ? 1 : (int) Double.parseDouble(st);
	}

	static double price(JsonObject r) {
		int dc = r.get("Dc").getAsInt() / 3;
		String p = dc == 0 ? val(r, "Tp") : dc == 1 ? val(r, "Pr") : val(r, "Up");
		return p.isEmpty() ? 0 : Double.parseDouble(p);
	}

	static JsonElement cover(JsonObject r) {
		JsonArray ph = arr(r, "Photos");
		return ph.size() == 0 ? JsonNull.INSTANCE : ph.get(0).getAsJsonObject().get("Pic");
	}

	static JsonArray tags(JsonObject r) {
		JsonArray out = new JsonArray();
		JsonObject t = new JsonObject();
		t.addProperty("Code", r.get("Dc").getAsInt() / 3 + 1);
		t.addProperty("Text", category(r));
		out.add(t);
		return out;
	}

	/** The list row's and the detail's lines: rooms, area, price. */
	static JsonArray content(JsonObject r) {
		JsonArray out = new JsonArray();
		int dc = r.get("Dc").getAsInt() / 3;
		if (dc < 2) {
			if (!val(r, "Nor").isEmpty())
				out.add(num(val(r, "Nor")) + "室" + num(val(r, "Noh")) + "厅");
			if (!val(r, "Ar").isEmpty())
				out.add(num(val(r, "Ar")) + "㎡");
			if (dc == 0 && !val(r, "Tp").isEmpty())
				out.add(num(val(r, "Tp")) + "万");
			if (dc == 1 && !val(r, "Pr").isEmpty())
				out.add(num(val(r, "Pr")) + "元/月");
		} else {
			out.add(num(val(r, "La")) + "-" + num(val(r, "Ua")) + "㎡");
			out.add(num(val(r, "Lp")) + "-" + num(val(r, "Up")) + (dc == 2 ? "万" : "元/月"));
		}
		return out;
	}

	static String num(String v) {
		return v.endsWith(".0") ? v.substring(0, v.length() - 2) : v;
	}

	static JsonArray arr(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
	}

	static boolean bool(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
	}

	/** A field's value: the V of a permission wrapper {E, R, V}, or the plain value. */
	static String val(JsonObject o, String k) {
		JsonElement e = o.get(k);
		if (e != null && e.isJsonObject())
			return str(e.getAsJsonObject(), "V");
		return str(o, k);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
