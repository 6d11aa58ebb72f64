/*
 * Stand-in server routes of attendance: a company's attendance rule (work days, on and off duty
 * times, the place and the allowed distance), punching in and out with the late, early and outside
 * checks, reasons for a late, early or outside punch, and a broker's records by month and by day.
 * The server's time is the state's "Now" ("yyyy-MM-dd HH:mm:ss") when set, else the clock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class AttendanceRoutes {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String[] DAYS = { "Mo", "Tu", "We", "Th", "Fr", "Sa", "Su" };

	static void register() {
		Routes.TABLE.put("getBrokerAttendanceConfig", c -> {
			JsonObject rule = rule(c);
			if (rule != null)
				return Reply.ok(rule);
			JsonObject off = new JsonObject();
			off.addProperty("On", false);
			return Reply.ok(off);
		});

		// 今天的打卡状态：Ss 上班、Os 下班
		Routes.TABLE.put("getAttendanceTask", c -> {
			JsonObject rule = rule(c);
			if (rule == null || !rule.get("On").getAsBoolean())
				return Reply.fail("不需考勤");
			LocalDateTime now = now(c);
			JsonObject task = new JsonObject();
			task.addProperty("Da", now.format(TIME));
			if (!workday(rule, now.toLocalDate())) {
				task.addProperty("Ss", 0);
				task.addProperty("Os", 0);
				return Reply.ok(task);
			}
			String hm = hm(now);
			JsonObject r = record(c, now.toLocalDate().toString(), false);
			int ss, os;
			if (r != null && r.has("Sit"))
				ss = 4 + (r.get("Il").getAsBoolean() ? 1 : 0) + (r.get("Iosi").getAsBoolean() ? 2 : 0);
			else if (hm.compareTo(opens(rule)) < 0)
				ss = 2;
			else if (hm.compareTo(rule.get("Cot").getAsString()) > 0)
				ss = 3;
			else
				ss = 1;
			if (r != null && r.has("Sot"))
				os = 3 + (r.get("Ile").getAsBoolean() ? 1 : 0) + (r.get("Ioso").getAsBoolean() ? 2 : 0);
			else
				os = hm.compareTo(rule.get("Cot").getAsString()) < 0 ? 2 : 1;
			task.addProperty("Ss", ss);
			task.addProperty("Os", os);
			if (r != null) {
				task.add("Csti", r.get("Sit"));
				task.add("Coti", r.get("Sot"));
			}
			return Reply.ok(task);
		});

		// 打卡：准时且在范围内就记下（Re 1），否则回 2 迟到或早退、3 外出、4 两者，要先写事由
		Routes.TABLE.put("getPunchCardState", c -> {
			JsonObject rule = rule(c);
			LocalDateTime now = now(c);
			if (rule == null || !rule.get("On").getAsBoolean() || !workday(rule, now.toLocalDate()))
				return Reply.fail("今天不需考勤");
			boolean in = Boolean.parseBoolean(c.get("Io"));
			String day = now.toLocalDate().toString(), time = hm(now);
			JsonObject result = new JsonObject();
			result.addProperty("Ti", time);
			if (punched(c, day, in)) {
				result.addProperty("Re", 5);
				return Reply.ok(result);
			}
			boolean off = offTime(rule, in, time), outside = outside(rule, c);
			if (!off && !outside)
				punch(c, day, in, time, false, false, "", "");
			result.addProperty("Re", off && outside ? 4 : off ? 2 : outside ? 3 : 1);
			return Reply.ok(result);
		});
		// 带事由打卡：Re 迟到或早退事由，Or 外出事由
		Routes.TABLE.put("upLoadAttendance", c -> {
			JsonObject rule = rule(c);
			if (rule == null)
				return Reply.fail("今天不需考勤");
			boolean in = Boolean.parseBoolean(c.get("Io"));
			String day = now(c).toLocalDate().toString(), time = c.get("Ti");
			if (punched(c, day, in))
				return Reply.fail("今天已经打过卡");
			punch(c, day, in, time, offTime(rule, in, time), outside(rule, c), c.get("Re"), c.get("Or"));
			return Reply.ok(null);
		});

		// 某月有打卡的日子
		Routes.TABLE.put("getMoonthBrokerAttendanceConfig", c -> {
			String month = String.format("%04d-%02d-", c.getInt("Y", 0), c.getInt("M", 0));
			JsonArray days = new JsonArray();
			for (JsonElement e : c.server.table("AttendanceRecords")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("BrokerId").equals(c.broker.get("BrokerId")) && r.get("Date").getAsString().startsWith(month))
					days.add(r.get("Ad"));
			}
			return Reply.ok(days);
		});
		// 某天的打卡记录
		Routes.TABLE.put("getDateBrokerAttendanceConfig", c -> Reply.ok(record(c, c.get("Date"), false)));
	}

	private static LocalDateTime now(Call c) {
		JsonElement now = c.server.db.get("Now");
		return now == null ? LocalDateTime.now() : LocalDateTime.parse(now.getAsString(), TIME);
	}

	private static String hm(LocalDateTime t) {
		return String.format("%02d:%02d", t.getHour(), t.getMinute());
	}

	private static JsonObject rule(Call c) {
		return c.server.find("AttendanceRules", "CompanyId", c.broker.get("CompanyId").getAsString());
	}

	private static boolean workday(JsonObject rule, LocalDate day) {
		return rule.get(DAYS[day.getDayOfWeek().getValue() - 1]).getAsBoolean()
				&& !rule.getAsJsonArray("Da").contains(new JsonPrimitive(day.toString()));
	}

	/** On-duty punches open two hours before work starts. */
	private static String opens(JsonObject rule) {
		String[] f = rule.get("Ond").getAsString().split(":");
		return String.format("%02d:%s", Math.max(0, Integer.parseInt(f[0]) - 2), f[1]);
	}

	/** Late (on duty) or early (off duty) at time "HH:mm". */
	private static boolean offTime(JsonObject rule, boolean in, String time) {
		return in ? time.compareTo(rule.get("Ond").getAsString()) > 0 : time.compareTo(rule.get("Ofd").getAsString()) < 0;
	}

	private static boolean outside(JsonObject rule, Call c) {
		double lat1 = Math.toRadians(rule.get("La").getAsDouble()), lat2 = Math.toRadians(Double.parseDouble(c.get("La")));
		double dLon = Math.toRadians(Double.parseDouble(c.get("Lo")) - rule.get("Lo").getAsDouble());
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a)) > rule.get("De").getAsInt();
	}

	/** The broker's record of a day, made when create is set. */
	private static JsonObject record(Call c, String day, boolean create) {
		for (JsonElement e : c.server.table("AttendanceRecords")) {
			JsonObject r = e.getAsJsonObject();
			if (r.get("BrokerId").equals(c.broker.get("BrokerId")) && r.get("Date").getAsString().equals(day))
				return r;
		}
		if (!create)
			return null;
		JsonObject r = new JsonObject();
		r.add("BrokerId", c.broker.get("BrokerId"));
		r.addProperty("Date", day);
		r.addProperty("Ad", day + " 00:00:00");
		for (String flag : new String[] { "Il", "Ile", "Iosi", "Ioso" })
			r.addProperty(flag, false);
		c.server.table("AttendanceRecords").add(r);
		return r;
	}

	/** This broker, or another broker on this device, has punched this way today. */
	private static boolean punched(Call c, String day, boolean in) {
		for (JsonElement e : c.server.table("AttendanceRecords")) {
			JsonObject r = e.getAsJsonObject();
			boolean mine = r.get("BrokerId").equals(c.broker.get("BrokerId"));
			JsonElement pc = r.get(in ? "Sipc" : "Sopc");
			if (r.get("Date").getAsString().equals(day) && r.has(in ? "Sit" : "Sot")
					&& (mine || pc != null && pc.getAsString().equals(c.get("Pc"))))
				return true;
		}
		return false;
	}

	private static void punch(Call c, String day, boolean in, String time, boolean off, boolean outside, String reason,
			String outsideReason) {
		JsonObject r = record(c, day, true);
		r.addProperty(in ? "Sit" : "Sot", time);
		r.addProperty(in ? "Sipc" : "Sopc", c.get("Pc"));
		r.addProperty(in ? "Sia" : "Soa", c.get("Addr"));
		r.addProperty(in ? "Il" : "Ile", off);
		r.addProperty(in ? "Iosi" : "Ioso", outside);
		r.addProperty(in ? "Blr" : "Ler", reason);
		r.addProperty(in ? "Oir" : "Oor", outsideReason);
	}
}
