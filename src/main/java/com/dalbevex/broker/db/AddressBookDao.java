/*
 * Keeps the local address book as one SharedPreferences string holding a JSON object that maps
 * broker id to a contact's raw JSON. Each public method reloads the whole map, and writers save
 * the whole map back, so nothing is cached between calls; LinkedHashMap keeps entries in insertion
 * order.
 */
package com.dalbevex.broker.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * 本地通讯录：以经纪人 id 为键、按保存顺序存放的 JSON，保存在 "AddressBook" 配置文件中。
 * 存的是 JSON 对象而不是 bean，所以改头像时不受 bean 字段的限制。
 */
public class AddressBookDao {
	private static final String FILE_NAME = "AddressBook";
	private static final String ITEM_ADDRESS_BOOK = "AddressBook";

	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private SharedPreferences sp = BrokerApplication.gApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

	public void saveOrUpdate(SyAddressBook ab) {
		LinkedHashMap<String, JsonObject> map = load();
		// Putting an id that already exists keeps its original position, because LinkedHashMap
		// does not reorder an entry when its value is replaced.
		map.put(ab.getId(), gson.toJsonTree(ab).getAsJsonObject());
		save(map);
	}

	/**
	 * 按姓名、姓名全拼、姓名首字母查找，不分大小写，key 出现在其中之一即可
	 */
	public List<SyAddressBook> searchAddressBook(String key) {
		// Upper-casing both the key and the fields makes matching case-insensitive. A null key
		// becomes empty, so it matches every contact that has at least one non-null name field.
		String k = key == null ? "" : key.toUpperCase(Locale.US);
		List<SyAddressBook> list = new ArrayList<SyAddressBook>();
		for (JsonObject jo : load().values()) {
			SyAddressBook ab = gson.fromJson(jo, SyAddressBook.class);
			if (contains(ab.getNa(), k) || contains(ab.getFsp(), k) || contains(ab.getSp(), k))
				list.add(ab);
		}
		return list;
	}

	/**
	 * 保存过的联系人，没有时返回 null
	 */
	public SyAddressBook get(String id) {
		JsonObject jo = load().get(id);
		return jo == null ? null : gson.fromJson(jo, SyAddressBook.class);
	}

	public void updateIcon(String brokerId, String pic) {
		LinkedHashMap<String, JsonObject> map = load();
		JsonObject jo = map.get(brokerId);
		// An unknown broker is ignored: no entry is created and nothing is saved.
		if (jo != null) {
			jo.addProperty("Icon", pic);
			save(map);
		}
	}

	private static boolean contains(String content, String key) {
		return content != null && content.toUpperCase(Locale.US).contains(key);
	}

	private LinkedHashMap<String, JsonObject> load() {
		LinkedHashMap<String, JsonObject> map = null;
		try {
			map = gson.fromJson(sp.getString(ITEM_ADDRESS_BOOK, ""),
					new TypeToken<LinkedHashMap<String, JsonObject>>(){}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// A missing, empty or malformed value gives an empty map. Gson returns null for an empty
		// string, and a parse error is logged and swallowed.
		return map == null ? new LinkedHashMap<String, JsonObject>() : map;
	}

	private void save(LinkedHashMap<String, JsonObject> map) {
		sp.edit().putString(ITEM_ADDRESS_BOOK, gson.toJson(map)).commit();
	}
}
