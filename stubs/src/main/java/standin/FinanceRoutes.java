/*
 * Stand-in server routes of the finance area: docking persons, banks, finance orders with their
 * files, the order lists and detail, expected earnings, and permit (办证) applications.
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
import java.util.function.Predicate;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class FinanceRoutes {

	/** Order fields: the name the app sends when saving, the name it reads back. */
	private static final String[][] INTS = { { "PrimeType", "Pt" }, { "MortgageLoanType", "Mlt" },
			{ "CertificateType", "Ct" }, { "ApplicantType", "At" }, { "MarriageType", "Mt" },
			{ "MarriageTypeS", "MtS" }, { "BusinessType", "Bt" }, { "SupplyType", "St" }, { "AddGuarantee", "Ag" },
			{ "ApplicantSex", "As" }, { "InterestRate", "Ir" }, { "Month", "Month" }, { "Day", "Day" },
			{ "HouseProperty", "HouseProperty" } };
	private static final String[][] TEXTS = { { "ApplicantName", "An" }, { "ApplicantCard", "Ac" },
			{ "ApplicantPhone", "Ap" }, { "ApplicantWorkdr", "Aw" }, { "ApplicantRevenue", "Ar" },
			{ "PropertyAddress", "Pa" }, { "FixtureDate", "Fd" }, { "MortgageMoney", "Mm" }, { "LoanMoney", "Lm" },
			{ "Interest", "Interest" }, { "Owner", "Owner" }, { "Credentials", "Credentials" },
			{ "HouseRepository", "HouseRepository" }, { "CoveredArea", "CoveredArea" }, { "FixtureMoney", "Fm" },
			{ "FrontMoney", "Frm" }, { "PaidMoney", "Pm" }, { "ApplyMoney", "Am" }, { "TransferMoney", "Tm" },
			{ "GuaranteeMoney", "Gm" }, { "FinancialBasicData", "FinancialBasicData" },
			{ "OperationScheme", "OperationScheme" }, { "DescriptionLitigation", "DescriptionLitigation" },
			{ "PaymentTime", "PaymentTime" }, { "SimpleContent", "SimpleContent" },
			{ "DepositPurpose", "DepositPurpose" }, { "DepositPaymentTime", "DepositPaymentTime" } };
	private static final String[][] JSONS = { { "Pau", "Pau" }, { "Applicants", "Applicants" },
			{ "Buyers", "Buyers" }, { "Sellers", "Sellers" }, { "Guarantees", "Guarantees" } };

	/** Order status: 0 draft, 100 submitted (调查中), 900 completed, 90 stopped. */
	static final int DRAFT = 0, SUBMITTED = 100, COMPLETED = 900, STOPPED = 90;

	static void register() {
		// 对接人
		Routes.TABLE.put("ViewDefaultDockingEmployee", c -> {
			for (JsonElement e : c.server.table("DockingEmployees"))
				if (e.getAsJsonObject().get("IsDefault").getAsBoolean())
					return Reply.ok(employee(e.getAsJsonObject()));
			return Reply.fail("没有默认对接人");
		});
		Routes.TABLE.put("ViewAllDockingEmployee", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("DockingEmployees"))
				list.add(employee(e.getAsJsonObject()));
			return Reply.ok(list);
		});
		Routes.TABLE.put("getFmNameOrTel", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			String q = c.get("q");
			for (JsonElement e : c.server.table("DockingEmployees")) {
				JsonObject d = e.getAsJsonObject();
				if (d.get("EmployeeName").getAsString().contains(q) || d.get("EmployeeTel").getAsString().contains(q)) {
					JsonObject o = new JsonObject();
					o.add("Id", d.get("EmployeeId"));
					o.add("Name", d.get("EmployeeName"));
					o.add("Phone", d.get("EmployeeTel"));
					list.add(o);
				}
			}
			return Reply.ok(list);
		});

		// 银行
		Routes.TABLE.put("getAllBank", c -> {
			JsonObject o = new JsonObject();
			o.add("BankList", c.server.table("Banks"));
			o.addProperty("Count", c.server.table("Banks").size());
			return Reply.ok(o);
		});

		// 金融订单：新建、保存、读取
		Routes.TABLE.put("getAddFinancialOrder", c -> saveOrder(c, null));
		Routes.TABLE.put("getSaveFinancialOrder", c -> {
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("Id"));
			return order == null ? Reply.fail("订单不存在") : saveOrder(c, order);
		});
		Routes.TABLE.put("getFinancialOrder", c -> {
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("Id"));
			return order == null ? Reply.fail("订单不存在") : Reply.ok(order);
		});
		Routes.TABLE.put("getViewFinancialOrder", c -> {
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("Id"));
			return order == null ? Reply.fail("订单不存在") : Reply.ok(detail(c, order));
		});

		// 附件：类型按业务类型配置；上传时记下类型，再关联到订单
		Routes.TABLE.put("getFileTypes", c -> {
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("Id"));
			if (order == null)
				return Reply.fail("订单不存在");
			JsonObject types = c.server.db.getAsJsonObject("FinanceFileTypes");
			String bt = order.get("Bt").getAsString();
			return Reply.ok(types.has(bt) ? types.get(bt) : types.get("0"));
		});
		Routes.TABLE.put("AppUploadFile", c -> {
			List<String> ids = Routes.store(c);
			if ("7".equals(c.get("Mark")))
				for (String id : ids) {
					JsonObject f = new JsonObject();
					f.addProperty("Id", id);
					f.addProperty("Ty", c.getInt("Type", 0));
					c.server.table("FinanceUploads").add(f);
				}
			return Reply.ok(ids);
		});
		Routes.TABLE.put("getAddFinancialFile", c -> {
			if (c.server.find("FinanceOrders", "Id", c.get("Oid")) == null)
				return Reply.fail("订单不存在");
			for (String fid : c.all("Fid")) {
				JsonObject up = c.server.find("FinanceUploads", "Id", fid);
				JsonObject f = new JsonObject();
				f.addProperty("Id", StandInServer.newId());
				f.addProperty("Rid", c.get("Oid"));
				f.addProperty("Ty", up == null ? 0 : up.get("Ty").getAsInt());
				f.addProperty("Fl", fid);
				f.addProperty("Fn", fid);
				f.addProperty("Or", c.server.table("FinanceFiles").size());
				c.server.table("FinanceFiles").add(f);
			}
			return Reply.ok(c.all("Fid"));
		});
		Routes.TABLE.put("getFinancialFiles", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : c.server.table("FinanceFiles"))
				if (e.getAsJsonObject().get("Rid").getAsString().equals(c.get("Id")))
					list.add(e);
			return Reply.ok(list);
		});
		Routes.TABLE.put("getDeleteFinancialFiles", c -> {
			List<String> deleted = new ArrayList<String>();
			for (String fid : c.all("Fid")) {
				JsonObject f = c.server.find("FinanceFiles", "Id", fid);
				if (f != null && c.server.table("FinanceFiles").remove(f))
					deleted.add(fid);
			}
			return Reply.ok(deleted);
		});

		// 订单列表：Type 0 未完成，6 已完成，5 已取消，4 草稿
		Routes.TABLE.put("getMyFinancialOrders", c -> {
			int type = c.getInt("Type", 0), orderType = c.getInt("OrderType", 0);
			String start = c.get("StartTime"), end = c.get("EndTime");
			Predicate<JsonObject> byTab = o -> {
				int s = o.get("Status").getAsInt();
				return type == 4 ? s == DRAFT : type == 6 ? s == COMPLETED : type == 5 ? s == STOPPED
						: s != DRAFT && s != COMPLETED && s != STOPPED;
			};
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("FinanceOrders")) {
				JsonObject o = e.getAsJsonObject();
				String date = o.get("Date").getAsString();
				if (o.get("BrokerId").getAsString().equals(c.broker.get("BrokerId").getAsString()) && byTab.test(o)
						&& (orderType == 0 || o.get("Bt").getAsInt() == orderType)
						&& (start.isEmpty() || date.compareTo(start) >= 0)
						&& (end.isEmpty() || date.substring(0, 10).compareTo(end) <= 0))
					rows.add(entity(c, o));
			}
			return Reply.ok(page(c, rows, 20));
		});

		// 项目负责人（订单的对接人）和项目组成员
		Routes.TABLE.put("getViewDockingEmployee", c -> {
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("id"));
			JsonObject d = order == null ? null
					: c.server.find("DockingEmployees", "EmployeeId", order.get("EmployeeId").getAsString());
			return d == null ? Reply.fail("没有对接人") : Reply.ok(employee(d));
		});
		Routes.TABLE.put("getOperator", c -> {
			JsonObject order = c.server.find("FinanceOrders", "Id", c.get("id"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			if (order != null)
				for (JsonElement e : c.server.table("DockingEmployees"))
					if (!e.getAsJsonObject().get("EmployeeId").equals(order.get("EmployeeId")))
						list.add(employee(e.getAsJsonObject()));
			return Reply.ok(list);
		});

		// 预计收益：本人已提交订单的费用合计
		Routes.TABLE.put("GetFinancialEntries", c -> {
			JsonArray list = new JsonArray();
			double profit = 0;
			for (JsonElement e : c.server.table("FinanceOrders")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("BrokerId").getAsString().equals(c.broker.get("BrokerId").getAsString())
						&& o.get("Status").getAsInt() != DRAFT && o.get("Status").getAsInt() != STOPPED) {
					profit += number(o.get("Interest"));
					list.add(new JsonObject());
				}
			}
			JsonObject r = new JsonObject();
			r.add("List", list);
			r.addProperty("Profit", Math.round(profit * 100) / 100.0);
			return Reply.ok(r);
		});

		// 办证申请
		Routes.TABLE.put("getMyUnCompletePermitApplys", c -> permits(c, true, p -> p.get("Sta").getAsInt() != 2));
		Routes.TABLE.put("getMyCompletePermitApplys", c -> permits(c, true, p -> p.get("Sta").getAsInt() == 2));
		Routes.TABLE.put("getSubPermitApplys", c -> permits(c, false, p -> true));
		Routes.TABLE.put("getAddPermitApply", c -> {
			JsonObject p = new JsonObject();
			p.addProperty("Id", StandInServer.newId());
			p.addProperty("Sta", 0);
			p.addProperty("CT", now());
			p.add("BId", c.broker.get("BrokerId"));
			p.add("BName", c.broker.get("Name"));
			p.add("BPhone", c.broker.get("Phone"));
			p.add("CId", c.broker.get("CompanyId"));
			p.add("CName", c.broker.get("CompanyName"));
			permit(c, p);
			c.server.table("Permits").add(p);
			return Reply.ok(p.get("Id").getAsString());
		});
		Routes.TABLE.put("getEditPermitApply", c -> {
			JsonObject p = c.server.find("Permits", "Id", c.get("Id"));
			if (p == null)
				return Reply.fail("办证申请不存在");
			if (p.get("Sta").getAsInt() != 0)
				return Reply.fail("办证申请已受理，不能编辑");
			permit(c, p);
			return Reply.ok(p.get("Id").getAsString());
		});
	}

	private static Reply saveOrder(Call c, JsonObject order) {
		boolean isNew = order == null;
		if (isNew) {
			order = new JsonObject();
			order.addProperty("Id", StandInServer.newId());
			order.addProperty("OrderNo", "JR" + new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ String.format("%04d", c.server.table("FinanceOrders").size() + 1));
			order.add("BrokerId", c.broker.get("BrokerId"));
			order.addProperty("Date", now());
			order.addProperty("Status", DRAFT);
		}
		for (String[] f : INTS)
			order.addProperty(f[1], c.getInt(f[0], 0));
		for (String[] f : TEXTS)
			order.addProperty(f[1], text(c.get(f[0])));
		for (String[] f : JSONS) {
			String v = c.get(f[0]);
			order.add(f[1], v.isEmpty() || v.equals("null") ? null : JsonParser.parseString(v));
		}
		JsonArray bc = new JsonArray();
		for (String b : c.all("BankConfig"))
			bc.add(Integer.parseInt(b));
		order.add("Bc", bc);
		JsonObject d = c.server.find("DockingEmployees", "EmployeeId", c.get("FangmengDuiJieRen"));
		order.addProperty("EmployeeId", d == null ? null : d.get("EmployeeId").getAsString());
		order.addProperty("EmployeeName", d == null ? null : d.get("EmployeeName").getAsString());
		if (c.getInt("Choose", 0) == 1 && order.get("Status").getAsInt() == DRAFT)
			order.addProperty("Status", SUBMITTED);
		if (isNew) // 填好后才入表
			c.server.table("FinanceOrders").add(order);
		JsonObject r = new JsonObject();
		r.add("Id", order.get("Id"));
		r.add("OrderNo", order.get("OrderNo"));
		return Reply.ok(r);
	}

	/** The order as the list shows it (FinanceOrderEntity). */
	private static JsonObject entity(Call c, JsonObject o) {
		JsonObject e = new JsonObject();
		e.add("Id", o.get("Id"));
		e.add("Status", o.get("Status"));
		e.add("OrderNo", o.get("OrderNo"));
		e.add("Date", o.get("Date"));
		e.addProperty("PrimeType", o.get("Pt").getAsString());
		JsonObject first = firstPerson(o);
		e.addProperty("AName", first == null ? null : text(first, "ApplicantName", "Name"));
		e.addProperty("APhone", first == null ? null : text(first, "ApplicantPhone", "Phone"));
		e.add("BName", c.broker.get("Name"));
		e.add("BCompany", c.broker.get("CompanyName"));
		e.addProperty("LoanMoney", text(o.get("Lm").isJsonNull() ? "" : o.get("Lm").getAsString()));
		JsonObject docking = c.server.find("DockingEmployees", "EmployeeId", str(o, "EmployeeId"));
		e.addProperty("Dname", docking == null ? null : str(docking, "DepartmentName"));
		e.addProperty("OrderType", serviceName(c, o.get("Bt").getAsInt()));
		e.addProperty("FinancialType", 1);
		e.addProperty("IsEdit", o.get("Status").getAsInt() < 300);
		e.addProperty("Profit", number(o.get("Interest")));
		e.add("EmployeeName", o.get("EmployeeName"));
		e.addProperty("editbutton", 0);
		return e;
	}

	/** The order as its detail shows it (FinanceOrderDetail2). */
	private static JsonObject detail(Call c, JsonObject o) {
		JsonObject d = new JsonObject();
		for (String k : new String[] { "Id", "OrderNo", "Pa", "Month", "Day", "HouseProperty", "HouseRepository",
				"CoveredArea", "Owner", "Credentials", "EmployeeId", "EmployeeName", "Ag", "Ir", "Buyers", "Sellers",
				"Guarantees", "Applicants", "Pt", "At", "DepositPurpose", "PaymentTime", "SimpleContent",
				"DepositPaymentTime", "Pau" })
			d.add(k, o.get(k));
		d.add("Up", o.get("Pau"));
		d.addProperty("Bt", serviceName(c, o.get("Bt").getAsInt()));
		d.addProperty("St", subServiceName(c, o));
		d.addProperty("Os", status(c, o.get("Status").getAsInt()));
		d.add("Pd", o.get("Fd"));
		d.add("Pu", o.get("Lm"));
		d.add("Gf", o.get("Gm"));
		d.add("It", o.get("Interest"));
		d.add("Fm", o.get("Fm"));
		d.add("Frm", o.get("Frm"));
		d.add("Pm", o.get("Pm"));
		d.add("Am", o.get("Am"));
		d.add("Tm", o.get("Tm"));
		d.add("Cs", o.get("Ct"));
		d.addProperty("IsEdit", o.get("Status").getAsInt() < 300);
		d.addProperty("editbutton", 0);
		d.add("FangmengDuiJieRen", o.get("EmployeeName"));
		return d;
	}

	private static String serviceName(Call c, int bt) {
		for (JsonElement e : c.server.table("FinanceTypes"))
			if (e.getAsJsonObject().get("Key").getAsInt() == bt)
				return e.getAsJsonObject().get("Name").getAsString();
		return "未选择";
	}

	/** The name of the order's sub-service (St) among its service's (Bt) in FinanceTypes, or 未选择. */
	private static String subServiceName(Call c, JsonObject o) {
		for (JsonElement e : c.server.table("FinanceTypes"))
			if (e.getAsJsonObject().get("Key").getAsInt() == o.get("Bt").getAsInt() && e.getAsJsonObject().has("Sub"))
				for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("Sub"))
					if (sub.getAsJsonObject().get("Key").getAsInt() == o.get("St").getAsInt())
						return sub.getAsJsonObject().get("Name").getAsString();
		return "未选择";
	}

	private static String status(Call c, int code) {
		for (JsonElement e : c.server.table("FinanceStatus"))
			if (e.getAsJsonObject().get("Key").getAsInt() == code)
				return e.getAsJsonObject().get("Name").getAsString();
		return "";
	}

	private static JsonObject firstPerson(JsonObject o) {
		for (String k : new String[] { "Applicants", "Buyers" })
			if (o.get(k) != null && o.get(k).isJsonArray() && o.getAsJsonArray(k).size() > 0)
				return o.getAsJsonArray(k).get(0).getAsJsonObject();
		return null;
	}

	private static String text(JsonObject o, String k1, String k2) {
		JsonElement v = o.get(k1) != null && !o.get(k1).isJsonNull() ? o.get(k1) : o.get(k2);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	private static JsonObject employee(JsonObject d) {
		JsonObject e = d.deepCopy();
		e.remove("IsDefault");
		return e;
	}

	private static Reply permits(Call c, boolean mine, Predicate<JsonObject> tab) {
		String me = c.broker.get("BrokerId").getAsString();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table("Permits")) {
			JsonObject p = e.getAsJsonObject();
			boolean own = p.get("BId").getAsString().equals(me);
			if (own == mine && tab.test(p) && (c.get("Sta").isEmpty() || p.get("Sta").getAsString().equals(c.get("Sta")))
					&& (c.get("PN").isEmpty() || p.get("PNo").getAsString().contains(c.get("PN"))))
				rows.add(p);
		}
		return Reply.ok(page(c, rows, 20));
	}

	private static void permit(Call c, JsonObject p) {
		p.addProperty("PNo", c.get("PNo"));
		p.addProperty("PAdd", c.get("PAdd"));
		p.addProperty("PName", c.get("PUN"));
		p.addProperty("Phone", c.get("Phone"));
		p.addProperty("PD", c.get("PD"));
		JsonObject d = c.server.find("DockingEmployees", "EmployeeId", c.get("FmUid"));
		p.addProperty("FmUid", d == null ? null : c.get("FmUid"));
		p.addProperty("FmN", d == null ? null : d.get("EmployeeName").getAsString());
		JsonArray pics = new JsonArray();
		for (String id : c.all("FIds")) {
			JsonObject pic = new JsonObject();
			pic.addProperty("Id", id);
			pic.addProperty("Pic", id);
			pics.add(pic);
		}
		p.add("Pic", pics);
	}

	private static String text(String v) {
		return v.isEmpty() || v.equals("null") ? null : v;
	}

	private static double number(JsonElement v) {
		try {
			return v == null || v.isJsonNull() ? 0 : Double.parseDouble(v.getAsString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
