/*
 * Stand-in server's routes of the company area: the company profile, the department tree
 * ("Departments"), employees (the "Brokers" table), their roles, and join requests
 * ("JoinRequests": one object per applicant waiting for approval, {Id, Name, Phone, Password (MD5),
 * CompanyId, IconUrl, Time}; approving one moves it into Brokers, so only then can it log in).
 * A broker's departments are held as ids in "DepIds" and, for the login reply, as names in
 * "Department"; its roles as names in "Roles" (getEmployeeFunction reads them).
 */
package standin;

import static standin.Routes.page;
import static standin.Routes.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer.Call;
import standin.StandInServer.Reply;

class CompanyRoutes {

	/** The search screen's department id: every department of the company. */
	static final String ALL_DEPARTMENTS = "00000000-0000-0000-0000-000000000000";

	static void register() {
		// 公司资料
		Routes.TABLE.put("getCompanyInfo", c -> {
			JsonObject co = company(c);
			JsonObject info = new JsonObject();
			info.addProperty("Code", str(co, "CompanyCode"));
			info.addProperty("Company", str(co, "CompanyName"));
			info.add("City", co.get("City"));
			for (String f : COMPANY_FIELDS)
				info.addProperty(f, str(co, f));
			return Reply.ok(info);
		});
		Routes.TABLE.put("getEditCompanyConfig", c -> {
			if (c.get("Company").trim().isEmpty())
				return Reply.fail("企业名称不能为空");
			JsonObject co = company(c);
			co.addProperty("CompanyName", c.get("Company"));
			co.addProperty("City", c.getInt("City", 0));
			for (String f : COMPANY_FIELDS)
				co.addProperty(f, c.get(f));
			return Reply.ok(null);
		});

		// 部门
		Routes.TABLE.put("getDepartmentTree", c -> {
			for (JsonObject d : departments(c))
				if (str(d, "ParentId").isEmpty())
					return Reply.ok(tree(c, d));
			return Reply.fail("公司没有部门");
		});
		Routes.TABLE.put("getDepartmentInfo", c -> {
			JsonObject d = department(c, c.get("Id"));
			if (d == null)
				return Reply.fail("部门不存在");
			JsonObject info = new JsonObject();
			for (String f : new String[] { "Caption", "Tel1", "Tel2", "Tel3" })
				info.addProperty(f, str(d, f));
			return Reply.ok(info);
		});
		Routes.TABLE.put("getAddDepartment", c -> {
			JsonObject d = new JsonObject();
			d.addProperty("Id", StandInServer.newId());
			d.addProperty("CompanyId", str(c.broker, "CompanyId"));
			Reply error = saveDepartment(c, d);
			if (error != null)
				return error;
			c.server.table("Departments").add(d);
			return Reply.ok(new JsonPrimitive(str(d, "Id")));
		});
		Routes.TABLE.put("getEditDepartmentInfo", c -> {
			JsonObject d = department(c, c.get("Id"));
			if (d == null)
				return Reply.fail("部门不存在");
			// 上级部门不能是它自己或它的下级
			for (JsonObject p = department(c, c.get("ParentId")); p != null; p = department(c, str(p, "ParentId")))
				if (p == d)
					return Reply.fail("不能移到自己的下级部门");
			Reply error = saveDepartment(c, d);
			if (error != null)
				return error;
			// 员工的部门名称随之更新
			for (JsonObject b : employees(c))
				setDepartments(c, b, ids(b.getAsJsonArray("DepIds")));
			return Reply.ok(null);
		});

		// 员工
		Routes.TABLE.put("gettEmployeeList", c -> {
			String dep = c.get("DepId");
			String key = c.get("Key");
			List<String> deps = new ArrayList<String>();
			if (!dep.isEmpty() && !dep.equals(ALL_DEPARTMENTS)) {
				deps.add(dep);
				// Hasc=1：连同下级部门的员工
				if (c.getInt("Hasc", 0) == 1)
					for (int i = 0; i < deps.size(); i++)
						for (JsonObject d : departments(c))
							if (str(d, "ParentId").equals(deps.get(i)))
								deps.add(str(d, "Id"));
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject b : employees(c)) {
				if (!deps.isEmpty() && deps.stream().noneMatch(ids(b.getAsJsonArray("DepIds"))::contains))
					continue;
				if (!key.isEmpty() && !(str(b, "Name").contains(key) || str(b, "Phone").contains(key)
						|| str(b, "Account").contains(key)))
					continue;
				list.add(employee(c, b));
			}
			return Reply.ok(page(c, list));
		});
		Routes.TABLE.put("getEmployeeInfo", c -> {
			JsonObject b = findEmployee(c, c.get("Id"));
			return b == null ? Reply.fail("员工不存在") : Reply.ok(employee(c, b));
		});
		Routes.TABLE.put("getAddEmployee", c -> {
			String phone = c.get("Tel1");
			if (c.get("Na").trim().isEmpty() || phone.trim().isEmpty())
				return Reply.fail("姓名和联系电话不能为空");
			if (c.server.find("Brokers", "Account", phone) != null)
				return Reply.fail("该手机号已是员工账号");
			if (department(c, c.get("Dep")) == null)
				return Reply.fail("部门不存在");
			JsonObject b = newBroker(c, StandInServer.newId(), c.get("Na"), phone, "");
			b.addProperty("Sex", c.getInt("Sex", 0));
			b.addProperty("St", c.getInt("St", 0));
			b.addProperty("Idcard", c.get("Idcard"));
			b.addProperty("Accession", c.get("Accession"));
			List<String> deps = new ArrayList<String>();
			deps.add(c.get("Dep"));
			setDepartments(c, b, deps);
			Reply error = setRoles(c, b, c.all("Ro"));
			if (error != null)
				return error;
			c.server.table("Brokers").add(b);
			return Reply.ok(new JsonPrimitive(str(b, "BrokerId")));
		});
		Routes.TABLE.put("getEditEmployeeInfo", c -> {
			JsonObject b = findEmployee(c, c.get("Id"));
			if (b == null)
				return Reply.fail("员工不存在");
			b.addProperty("Name", c.get("Na"));
			b.addProperty("Sex", c.getInt("Sex", 0));
			b.addProperty("Phone", c.get("Tel1"));
			for (String f : new String[] { "Tel2", "Tel3", "Em" })
				b.addProperty(f, c.get(f));
			b.addProperty("St", c.getInt("St", 0));
			return Reply.ok(null);
		});
		Routes.TABLE.put("getEditEmployeeRole", c -> {
			JsonObject b = findEmployee(c, c.get("Id"));
			if (b == null)
				return Reply.fail("员工不存在");
			Reply error = setRoles(c, b, c.all("Ro"));
			return error != null ? error : Reply.ok(null);
		});
		Routes.TABLE.put("getEditEmployeeDepartment", c -> {
			JsonObject b = findEmployee(c, c.get("Id"));
			if (b == null || department(c, c.get("Dep")) == null)
				return Reply.fail("员工或部门不存在");
			List<String> deps = new ArrayList<String>();
			deps.add(c.get("Dep"));
			setDepartments(c, b, deps);
			return Reply.ok(null);
		});
		// 部门转移：oldDep 换成 Dep，Keep=1 时保留原部门
		Routes.TABLE.put("getTransferDepartment", c -> {
			JsonObject b = findEmployee(c, c.get("Eid"));
			if (b == null || department(c, c.get("Dep")) == null)
				return Reply.fail("员工或部门不存在");
			List<String> deps = ids(b.getAsJsonArray("DepIds"));
			if (c.getInt("Keep", 0) != 1)
				deps.remove(c.get("oldDep"));
			if (!deps.contains(c.get("Dep")))
				deps.add(c.get("Dep"));
			setDepartments(c, b, deps);
			return Reply.ok(null);
		});

		// 角色，Ty 为类型筛选
		Routes.TABLE.put("getRoleList", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonElement e : c.server.table("Roles")) {
				JsonObject r = e.getAsJsonObject();
				if (!c.get("Ty").isEmpty() && r.get("Type").getAsInt() != c.getInt("Ty", -1))
					continue;
				JsonObject role = new JsonObject();
				role.add("Id", r.get("Id"));
				role.add("Name", r.get("Name"));
				role.add("Type", r.get("Type"));
				int count = 0;
				for (JsonObject b : employees(c))
					if (b.getAsJsonArray("Roles").contains(r.get("Name")))
						count++;
				role.addProperty("Count", count);
				list.add(role);
			}
			return Reply.ok(page(c, list));
		});

		// 入职审核
		Routes.TABLE.put("getEmployeeRequestCount", c -> Reply.ok(String.valueOf(requests(c).size())));
		Routes.TABLE.put("getEmployeeRequestList", c -> {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject r : requests(c)) {
				JsonObject e = new JsonObject();
				e.add("Id", r.get("Id"));
				e.add("Na", r.get("Name"));
				e.add("Tel1", r.get("Phone"));
				e.add("Icon", r.get("IconUrl"));
				e.add("Ct", r.get("Time"));
				e.add("Dep", new JsonArray());
				e.add("Ro", new JsonArray());
				list.add(e);
			}
			return Reply.ok(page(c, list));
		});
		Routes.TABLE.put("getAcceptRequestJoin", c -> {
			JsonObject r = request(c, c.get("Eid"));
			if (r == null)
				return Reply.fail("该申请不存在");
			if (c.server.find("Brokers", "Account", str(r, "Phone")) != null)
				return Reply.fail("该手机号已是员工账号");
			c.server.table("JoinRequests").remove(r);
			c.server.table("Brokers").add(newBroker(c, str(r, "Id"), str(r, "Name"), str(r, "Phone"), str(r, "Password")));
			return Reply.ok(null);
		});
		Routes.TABLE.put("getRefuseRequestJoin", c -> {
			JsonObject r = request(c, c.get("Id"));
			if (r == null)
				return Reply.fail("该申请不存在");
			c.server.table("JoinRequests").remove(r);
			return Reply.ok(null);
		});
	}

	static final String[] COMPANY_FIELDS = { "Concat", "Concatphone", "Bl", "Phone", "Fax", "Address", "Des", "Post" };

	static List<String> ids(JsonArray a) {
		List<String> list = new ArrayList<String>();
		if (a != null)
			for (JsonElement e : a)
				list.add(e.getAsString());
		return list;
	}

	/** The objects of a table that belong to the session broker's company. */
	static List<JsonObject> ofCompany(Call c, String table) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : c.server.table(table))
			if (str(e.getAsJsonObject(), "CompanyId").equals(str(c.broker, "CompanyId")))
				list.add(e.getAsJsonObject());
		return list;
	}

	static JsonObject company(Call c) {
		return c.server.find("Companies", "Id", str(c.broker, "CompanyId"));
	}

	static List<JsonObject> departments(Call c) {
		return ofCompany(c, "Departments");
	}

	static JsonObject department(Call c, String id) {
		return find(departments(c), "Id", id);
	}

	static List<JsonObject> employees(Call c) {
		return ofCompany(c, "Brokers");
	}

	static JsonObject findEmployee(Call c, String id) {
		return find(employees(c), "BrokerId", id);
	}

	static List<JsonObject> requests(Call c) {
		return ofCompany(c, "JoinRequests");
	}

	static JsonObject request(Call c, String id) {
		return find(requests(c), "Id", id);
	}

	/** The first of the rows whose field equals value, or null. */
	static JsonObject find(List<JsonObject> rows, String field, String value) {
		for (JsonObject r : rows)
			if (str(r, field).equals(value))
				return r;
		return null;
	}

	/** The tree under d in the shape of DepartmentTree: id, pId, name, child (null for a leaf). */
	static JsonObject tree(Call c, JsonObject d) {
		JsonObject node = new JsonObject();
		node.add("id", d.get("Id"));
		node.add("pId", d.get("ParentId"));
		node.add("name", d.get("Caption"));
		JsonArray child = new JsonArray();
		for (JsonObject sub : departments(c))
			if (str(sub, "ParentId").equals(str(d, "Id")))
				child.add(tree(c, sub));
		node.add("child", child.size() == 0 ? null : child);
		return node;
	}

	/** Writes the form's department fields into d, or answers why not. */
	static Reply saveDepartment(Call c, JsonObject d) {
		if (c.get("Caption").trim().isEmpty())
			return Reply.fail("请输入部门名称");
		if (department(c, c.get("ParentId")) == null)
			return Reply.fail("上级部门不存在");
		d.addProperty("ParentId", c.get("ParentId"));
		for (String f : new String[] { "Caption", "Tel1", "Tel2", "Tel3" })
			d.addProperty(f, c.get(f));
		return null;
	}

	/** A new broker of the session's company, without departments or roles. */
	static JsonObject newBroker(Call c, String id, String name, String phone, String password) {
		JsonObject co = company(c);
		JsonObject b = new JsonObject();
		b.addProperty("BrokerId", id);
		b.addProperty("Account", phone);
		b.addProperty("Name", name);
		b.addProperty("Phone", phone);
		b.addProperty("Password", password);
		b.addProperty("CompanyId", str(co, "Id"));
		b.addProperty("CompanyName", str(co, "CompanyName"));
		b.addProperty("CompanyCode", str(co, "CompanyCode"));
		b.addProperty("IsManage", 0);
		b.addProperty("FileToken", StandInServer.newId());
		b.addProperty("IconUrl", "");
		b.addProperty("St", 0);
		b.add("Roles", new JsonArray());
		b.add("Department", new JsonArray());
		b.add("DepIds", new JsonArray());
		return b;
	}

	static void setDepartments(Call c, JsonObject b, List<String> depIds) {
		JsonArray ids = new JsonArray();
		JsonArray names = new JsonArray();
		for (String id : depIds) {
			JsonObject d = department(c, id);
			if (d != null) {
				ids.add(id);
				names.add(str(d, "Caption"));
			}
		}
		b.add("DepIds", ids);
		b.add("Department", names);
	}

	static Reply setRoles(Call c, JsonObject b, List<String> roleIds) {
		JsonArray names = new JsonArray();
		for (String id : roleIds) {
			JsonObject r = c.server.find("Roles", "Id", id);
			if (r == null)
				return Reply.fail("角色不存在");
			names.add(r.get("Name"));
		}
		b.add("Roles", names);
		return null;
	}

	/** A broker as EmployeeList.EmployeeBean. */
	static JsonObject employee(Call c, JsonObject b) {
		JsonObject e = new JsonObject();
		e.add("Id", b.get("BrokerId"));
		e.add("Na", b.get("Name"));
		e.add("Sex", b.get("Sex"));
		e.add("Icon", b.get("IconUrl"));
		e.add("Tel1", b.get("Phone"));
		for (String f : new String[] { "Tel2", "Tel3", "Em", "St" })
			e.add(f, b.get(f));
		e.add("Ct", b.get("Accession"));
		JsonArray dep = new JsonArray();
		for (String id : ids(b.getAsJsonArray("DepIds")))
			dep.add(entity(id, str(department(c, id), "Caption")));
		e.add("Dep", dep);
		JsonArray ro = new JsonArray();
		for (String name : ids(b.getAsJsonArray("Roles"))) {
			JsonObject r = c.server.find("Roles", "Name", name);
			ro.add(entity(r == null ? "" : str(r, "Id"), name));
		}
		e.add("Ro", ro);
		return e;
	}

	static JsonObject entity(String id, String value) {
		JsonObject o = new JsonObject();
		o.addProperty("Id", id);
		o.addProperty("Value", value);
		return o;
	}

}
