/*
 * Stand-in server routes for points (盟币), the points mall, goods orders, delivery addresses,
 * finance products and their applications, and turnover (deals). Tables, seeded from
 * seed-points.json:
 *   IntegralTypes  the type filter's options {Opt, Val}
 *   Integrals      point records {Id, BrokerId, Cn, Dt, Ty (type text), Tk (type value), It (points kind), Val}
 *   Products       the ProductsList.Product shape plus Ct, Ut; Ip false = off the shelf
 *   MemberCards    a broker's card {BrokerId, CardNum} (products of type Pt 1)
 *   Addresses      the Addressbean shape plus BrokerId
 *   GoodsOrders    the OrderInfo.OrderEntity shape plus ProductId, SubNum
 *   FinanceProducts the FinanceType.ListEntity shape
 *   FinanceApplies the FinanceApplyVm shape plus BrokerId, Cun, FmP, CT and Order (the FinanceOrderVm, or none)
 *   Agreements     the SyAgreementVm shape plus BrokerId and Info (its SyAgreementInfo sections)
 *   Shares         the shares a broker has reported back {BrokerId, Re (the shared link), Dt}
 */
package standin;

import static standin.Routes.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class PointsRoutes {

	static final String NO_ADDRESS = "00000000-0000-0000-0000-000000000000";
	static final String[] ORDER_STATUS = { "", "待发货", "待收货", "已完成", "已取消" };
	static final String[] PRODUCT_TYPE = { "实物", "吉象卡", "虚拟", "实物" };

	static void register() {
		// 盟币：合计、本周、本月和类型
		Routes.TABLE.put("getIntegralIndex", c -> {
			Calendar week = Calendar.getInstance();
			week.setFirstDayOfWeek(Calendar.MONDAY);
			week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			Calendar month = Calendar.getInstance();
			month.set(Calendar.DAY_OF_MONTH, 1);
			String w = day(week.getTime()), m = day(month.getTime());
			long sum = 0, inWeek = 0, inMonth = 0;
			for (JsonObject r : mine(c, "Integrals")) {
				long v = r.get("Val").getAsLong();
				String d = r.get("Dt").getAsString();
				sum += v;
				inWeek += d.compareTo(w) >= 0 ? v : 0;
				inMonth += d.compareTo(m) >= 0 ? v : 0;
			}
			JsonObject o = new JsonObject();
			o.addProperty("Sum", sum);
			o.addProperty("Week", inWeek);
			o.addProperty("Month", inMonth);
			o.add("Mts", c.server.table("IntegralTypes"));
			return Reply.ok(o);
		});
		// 盟币明细：Key 类型，stime/etime 日期（含当天）
		Routes.TABLE.put("getIntegralList", c -> {
			String key = c.get("Key"), from = c.get("stime"), to = c.get("etime");
			List<JsonObject> list = filter(mine(c, "Integrals"), r -> (key.isEmpty() || key.equals(r.get("Tk").getAsString()))
					&& (from.isEmpty() || r.get("Dt").getAsString().compareTo(from) >= 0)
					&& (to.isEmpty() || r.get("Dt").getAsString().substring(0, 10).compareTo(to) <= 0));
			list.sort(Comparator.comparing((JsonObject r) -> r.get("Dt").getAsString()).reversed());
			return Reply.ok(page(c, list));
		});

		// 分享成功后报来的链接，记在经纪人名下
		Routes.TABLE.put("transmitGetIntegral", c -> {
			JsonObject s = new JsonObject();
			s.addProperty("BrokerId", brokerId(c));
			s.addProperty("Re", c.get("Re"));
			s.addProperty("Dt", now());
			c.server.table("Shares").add(s);
			return Reply.ok(null);
		});

		// 积分商城：上架的商品，Na 名称，sf 排序（1/2 盟币，3/4 库存，7/8 上架时间，9/10 更新时间；双数为降序）
		Routes.TABLE.put("getShopProducts", c -> {
			String na = c.get("Na");
			List<JsonObject> list = filter(rows(c.server.table("Products")),
					p -> p.get("Ip").getAsBoolean() && p.get("T").getAsString().contains(na));
			int sf = c.getInt("sf", 10);
			String field = sf <= 2 ? "Iv" : sf <= 4 ? "INum" : sf <= 8 ? "Ct" : "Ut";
			Comparator<JsonObject> by = sf <= 4 ? Comparator.comparingLong((JsonObject p) -> p.get(field).getAsLong())
					: Comparator.comparing((JsonObject p) -> p.get(field).getAsString());
			list.sort(sf % 2 == 0 ? by.reversed() : by);
			return Reply.ok(page(c, list));
		});
		Routes.TABLE.put("getProduct", c -> {
			JsonObject p = c.server.find("Products", "Id", c.get("id"));
			return p == null ? Reply.fail("该商品不存在") : Reply.ok(p);
		});
		// 某种盟币的余额
		Routes.TABLE.put("getInventoryNum", c -> Reply.ok(String.valueOf(balance(c, c.get("IntegralType")))));
		Routes.TABLE.put("getOneUserInfor", c -> Reply.ok(user(c)));

		// 下单：扣库存、扣盟币
		Routes.TABLE.put("getSubmitOrder", c -> {
			JsonObject p = c.server.find("Products", "Id", c.get("id"));
			int num = c.getInt("productnum", 0);
			if (p == null || !p.get("Ip").getAsBoolean())
				return Reply.fail("该商品已下架");
			if (num < 1 || num > p.get("INum").getAsInt())
				return Reply.fail("库存不足");
			long cost = p.get("Iv").getAsLong() * num;
			if (balance(c, p.get("It").getAsString()) < cost)
				return Reply.fail("您的盟币不足！");
			JsonObject a = c.server.find("Addresses", "Id", c.get("AddRess"));
			if (a != null && !a.get("BrokerId").getAsString().equals(brokerId(c)))
				a = null;
			if (a == null && p.get("Pt").getAsInt() == 0)
				return Reply.fail("请选择收货地址");
			p.addProperty("INum", p.get("INum").getAsInt() - num);
			JsonObject o = new JsonObject();
			o.addProperty("Id", StandInServer.newId());
			o.addProperty("IndentId", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()));
			o.addProperty("OrderUserId", brokerId(c));
			o.addProperty("AddressId", a == null ? NO_ADDRESS : a.get("Id").getAsString());
			o.addProperty("AddressName", a == null ? "" : a.get("Name").getAsString());
			o.addProperty("Address", a == null ? "" : a.get("Address").getAsString());
			o.addProperty("IntegralType", p.get("It").getAsString());
			o.addProperty("IntegralTypeText", p.get("ItT").getAsString());
			o.addProperty("TotalIntegralValue", cost);
			o.addProperty("DelayTimes", 0);
			o.addProperty("ProductId", p.get("Id").getAsString());
			o.addProperty("SubNum", num);
			o.addProperty("CreateTime", now());
			setStatus(o, 1);
			c.server.table("GoodsOrders").add(o);
			addIntegral(c, p.get("It").getAsString(), "兑换商品：" + p.get("T").getAsString() + " ×" + num, "3", -cost);
			return Reply.ok(o.get("Id").getAsString());
		});
		// 我的订单：na 2 待发货和待收货，3 已完成，4 已取消
		Routes.TABLE.put("getOrder", c -> {
			int na = c.getInt("na", 0);
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject o : rows(c.server.table("GoodsOrders"))) {
				int st = o.get("Status").getAsInt();
				if (o.get("OrderUserId").getAsString().equals(brokerId(c)) && (na == 0 || st == na || na == 2 && st == 1))
					list.add(orderBean(c, o));
			}
			list.sort(Comparator.comparing((JsonObject o) -> o.get("Ct").getAsString()).reversed());
			return Reply.ok(page(c, list));
		});
		Routes.TABLE.put("getOrderInfo", c -> {
			JsonObject o = order(c);
			if (o == null)
				return Reply.fail("该订单不存在");
			JsonObject p = c.server.find("Products", "Id", o.get("ProductId").getAsString());
			JsonObject pe = new JsonObject();
			pe.add("Id", p.get("Id"));
			pe.add("Title", p.get("T"));
			pe.add("IntegralType", p.get("It"));
			pe.add("IntegralTypeText", p.get("ItT"));
			pe.add("IntegralValue", p.get("Iv"));
			pe.add("Description", p.get("Des"));
			pe.add("IsPutaway", p.get("Ip"));
			pe.add("InventoryNum", p.get("INum"));
			pe.add("PrdType", p.get("Pt"));
			pe.addProperty("PrdTypeText", PRODUCT_TYPE[p.get("Pt").getAsInt()]);
			pe.addProperty("PhotoFile", photo(p));
			JsonObject info = new JsonObject();
			info.add("Order", o);
			info.add("Product", pe);
			info.add("Address", c.server.find("Addresses", "Id", o.get("AddressId").getAsString()));
			info.add("User", user(c));
			return Reply.ok(info);
		});
		// 取消：退回盟币和库存
		Routes.TABLE.put("getCancelOrder", c -> {
			JsonObject o = order(c);
			if (o == null || o.get("Status").getAsInt() > 2)
				return Reply.fail("该订单不能取消");
			setStatus(o, 4);
			JsonObject p = c.server.find("Products", "Id", o.get("ProductId").getAsString());
			p.addProperty("INum", p.get("INum").getAsInt() + o.get("SubNum").getAsInt());
			addIntegral(c, o.get("IntegralType").getAsString(), "取消订单退回：" + p.get("T").getAsString(), "3",
					o.get("TotalIntegralValue").getAsLong());
			return Reply.ok(null);
		});
		// 确认收货：待收货的订单改为已完成
		Routes.TABLE.put("getUpdateOrderStatus", c -> {
			JsonObject o = order(c);
			if (o == null || c.getInt("Status", 0) != 3 || o.get("Status").getAsInt() != 2)
				return Reply.fail("订单状态不对");
			setStatus(o, 3);
			return Reply.ok(null);
		});
		// 延时收货：待收货的订单可延时一次，自动确认收货推后3天
		Routes.TABLE.put("getUpdateOrderDelayTimes", c -> {
			JsonObject o = order(c);
			if (o == null || o.get("Status").getAsInt() != 2 || o.get("DelayTimes").getAsInt() > 0)
				return Reply.fail("只能延时收货一次");
			Calendar t = Calendar.getInstance();
			t.setTime(date(o.get("AutoCompleteTime").getAsString()));
			t.add(Calendar.DAY_OF_MONTH, 3);
			o.addProperty("AutoCompleteTime", time(t.getTime()));
			o.addProperty("DelayTimes", 1);
			o.addProperty("UpdateTime", now());
			return Reply.ok(null);
		});

		// 收货地址
		Routes.TABLE.put("getAddresses", c -> Reply.ok(mine(c, "Addresses")));
		Routes.TABLE.put("getSaveAddress", c -> {
			JsonObject a = new JsonObject();
			a.addProperty("Id", StandInServer.newId());
			a.addProperty("BrokerId", brokerId(c));
			a.addProperty("IsDefault", mine(c, "Addresses").isEmpty());
			fillAddress(c, a);
			c.server.table("Addresses").add(a);
			return Reply.ok(a.get("Id").getAsString());
		});
		Routes.TABLE.put("getSaveEditAddress", c -> {
			JsonObject a = address(c);
			if (a == null)
				return Reply.fail("该地址不存在");
			fillAddress(c, a);
			return Reply.ok(a.get("Id").getAsString());
		});
		Routes.TABLE.put("getDeleteAddress", c -> {
			JsonObject a = address(c);
			if (a == null)
				return Reply.fail("该地址不存在");
			c.server.table("Addresses").remove(a);
			return Reply.ok(null);
		});
		Routes.TABLE.put("getSetIsDefault", c -> {
			JsonObject a = address(c);
			if (a == null)
				return Reply.fail("该地址不存在");
			for (JsonObject o : mine(c, "Addresses"))
				o.addProperty("IsDefault", o == a);
			return Reply.ok(null);
		});

		// 金融产品和申请
		Routes.TABLE.put("getFinanceTypeList", c -> Reply.ok(page(c, rows(c.server.table("FinanceProducts")))));
		Routes.TABLE.put("getFinanceTypeInfo", c -> {
			JsonObject t = c.server.find("FinanceProducts", "Id", c.get("Id"));
			return t == null ? Reply.fail("该产品不存在") : Reply.ok(t);
		});
		Routes.TABLE.put("getMyFinanceApplyList", c -> applies(c, true));
		Routes.TABLE.put("getSubFinanceApplyList", c -> applies(c, false));
		Routes.TABLE.put("getFinanceApplyInfo", c -> {
			JsonObject a = c.server.find("FinanceApplies", "Id", c.get("Id"));
			if (a == null)
				return Reply.fail("该订单不存在");
			JsonObject o = new JsonObject();
			o.add("FinanceApplyVm", a);
			o.add("FinanceOrderVm", a.get("Order"));
			return Reply.ok(o);
		});

		// 成交：提成和业绩，成交列表，成交细则
		Routes.TABLE.put("getMyAgreement", c -> {
			Calendar t = Calendar.getInstance();
			String cur = new SimpleDateFormat("yyyy-MM").format(t.getTime());
			t.add(Calendar.MONTH, -1);
			String prev = new SimpleDateFormat("yyyy-MM").format(t.getTime());
			double cmf = 0, noCmf = 0, curYeJi = 0, prevYeJi = 0, yeJi = 0;
			for (JsonObject a : mine(c, "Agreements")) {
				double am = a.get("AssAm").getAsDouble(), yj = a.get("tbBrg").getAsDouble() + a.get("fsBrg").getAsDouble();
				String month = a.get("DlTm").getAsString().substring(0, 7);
				if ("已确认".equals(a.get("IsLock").getAsString()))
					cmf += am;
				else
					noCmf += am;
				yeJi += yj;
				curYeJi += month.equals(cur) ? yj : 0;
				prevYeJi += month.equals(prev) ? yj : 0;
			}
			JsonObject o = new JsonObject();
			o.addProperty("CmfAmo", cmf);
			o.addProperty("NoCmfAmo", noCmf);
			o.addProperty("TotAmo", cmf + noCmf);
			o.addProperty("CurYeJi", curYeJi);
			o.addProperty("PreYeJi", prevYeJi);
			o.addProperty("TotYeJi", yeJi);
			return Reply.ok(o);
		});
		Routes.TABLE.put("getAgreementList", c -> {
			List<JsonObject> list = mine(c, "Agreements");
			list.sort(Comparator.comparing((JsonObject a) -> a.get("DlTm").getAsString()).reversed());
			return Reply.ok(page(c, list));
		});
		Routes.TABLE.put("getAgreementInfo", c -> {
			JsonObject a = c.server.find("Agreements", "Id", c.get("Id"));
			return a == null ? Reply.fail("该成交不存在") : Reply.ok(a.get("Info"));
		});
	}

	private static Reply applies(Call c, boolean mine) {
		String key = c.get("Key"), tid = c.get("TId");
		int st = c.getInt("St", -1);
		String me = brokerId(c), company = c.broker.get("CompanyId").getAsString();
		return Reply.ok(page(c, filter(rows(c.server.table("FinanceApplies")), a -> {
			JsonObject b = c.server.find("Brokers", "BrokerId", a.get("BrokerId").getAsString());
			return (mine ? a.get("BrokerId").getAsString().equals(me)
					: !a.get("BrokerId").getAsString().equals(me) && b != null && company.equals(b.get("CompanyId").getAsString()))
					&& (tid.isEmpty() || tid.equals(a.get("Tid").getAsString())) && (st < 0 || st == a.get("Sta").getAsInt())
					&& (key.isEmpty() || a.get("Cn").getAsString().contains(key) || a.get("Pho").getAsString().contains(key));
		})));
	}

	/** The app's list row of an order. */
	private static JsonObject orderBean(Call c, JsonObject o) {
		JsonObject p = c.server.find("Products", "Id", o.get("ProductId").getAsString());
		JsonObject b = new JsonObject();
		b.add("Id", o.get("Id"));
		b.add("PId", p.get("Id"));
		b.add("IId", o.get("IndentId"));
		b.add("OUId", o.get("OrderUserId"));
		b.add("Status", o.get("Status"));
		b.add("StatusT", o.get("StatusText"));
		b.add("It", o.get("IntegralType"));
		b.add("ItT", o.get("IntegralTypeText"));
		b.add("Tiv", o.get("TotalIntegralValue"));
		b.add("Name", o.get("AddressName"));
		b.add("Add", o.get("Address"));
		b.add("Title", p.get("T"));
		b.add("SubNum", o.get("SubNum"));
		b.add("Iv", p.get("Iv"));
		b.add("PrdType", p.get("Pt"));
		b.addProperty("PrdTypeT", PRODUCT_TYPE[p.get("Pt").getAsInt()]);
		b.addProperty("PhotoFile", photo(p));
		b.add("Ct", o.get("CreateTime"));
		b.add("Ut", o.get("UpdateTime"));
		return b;
	}

	private static void setStatus(JsonObject o, int status) {
		o.addProperty("Status", status);
		o.addProperty("StatusText", ORDER_STATUS[status]);
		o.addProperty("UpdateTime", now());
	}

	private static JsonObject user(Call c) {
		JsonObject card = c.server.find("MemberCards", "BrokerId", brokerId(c));
		JsonObject u = new JsonObject();
		u.add("Name", c.broker.get("Name"));
		u.add("Tel1", c.broker.get("Phone"));
		u.addProperty("CardNum", card == null ? "" : card.get("CardNum").getAsString());
		return u;
	}

	private static void fillAddress(Call c, JsonObject a) {
		for (String f : new String[] { "Name", "Address", "Telephone", "Title" })
			a.addProperty(f, c.get(f));
	}

	private static void addIntegral(Call c, String kind, String text, String type, long val) {
		JsonObject t = c.server.find("IntegralTypes", "Val", type);
		JsonObject r = new JsonObject();
		r.addProperty("Id", StandInServer.newId());
		r.addProperty("BrokerId", brokerId(c));
		r.addProperty("Cn", text);
		r.addProperty("Dt", now());
		r.addProperty("Ty", t == null ? "" : t.get("Opt").getAsString());
		r.addProperty("Tk", type);
		r.addProperty("It", kind);
		r.addProperty("Val", val);
		c.server.table("Integrals").add(r);
	}

	private static long balance(Call c, String kind) {
		long sum = 0;
		for (JsonObject r : mine(c, "Integrals"))
			if (kind.equals(r.get("It").getAsString()))
				sum += r.get("Val").getAsLong();
		return sum;
	}

	private static JsonObject order(Call c) {
		JsonObject o = c.server.find("GoodsOrders", "Id", c.get("id"));
		return o != null && o.get("OrderUserId").getAsString().equals(brokerId(c)) ? o : null;
	}

	private static JsonObject address(Call c) {
		JsonObject a = c.server.find("Addresses", "Id", c.get("id"));
		return a != null && a.get("BrokerId").getAsString().equals(brokerId(c)) ? a : null;
	}

	private static String photo(JsonObject p) {
		JsonArray files = p.getAsJsonArray("PhotoFiles");
		return files == null || files.size() == 0 ? "" : files.get(0).getAsString();
	}

	private static String brokerId(Call c) {
		return c.broker.get("BrokerId").getAsString();
	}

	/** The session broker's rows of a table. */
	private static List<JsonObject> mine(Call c, String table) {
		return filter(rows(c.server.table(table)), r -> r.get("BrokerId").getAsString().equals(brokerId(c)));
	}

	private static List<JsonObject> rows(JsonArray table) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : table)
			list.add(e.getAsJsonObject());
		return list;
	}

	private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
		list.removeIf(keep.negate());
		return list;
	}

	private static String now() {
		return time(new Date());
	}

	private static String time(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	private static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	private static Date date(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		} catch (ParseException e) {
			return new Date();
		}
	}
}
