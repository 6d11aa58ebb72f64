/*
 * Keeps chat messages in SharedPreferences as one JSON array string; writes edit the raw JSON
 * instead of beans. save appends only ids not yet stored, setReaded and deleteForBroker rewrite
 * the array, and getAll decodes the messages and sorts them by St, which getForBroker then
 * filters. Each method reloads from preferences, so nothing is cached.
 */
package com.dalbevex.broker.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.BrokerApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地保存的聊天消息（服务器格式的 JSON 数组，Re 为接收人、Se 为发送人），在 "ChatMessage" 配置文件中
 */
public class ChatMessageDao {
	private static final String FILE_NAME = "ChatMessage";
	private static final String ITEM_MESSAGES = "Messages";

	private SharedPreferences sp = BrokerApplication.gApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * 保存收到的消息；已保存过的（同一 Id）保留本地那条（本地可能已标为已读）
	 */
	public void save(List<SyChatMessageVm> chats) {
		JsonArray all = load();
		Set<String> ids = new HashSet<String>();
		// Seeding the set with the stored ids makes ids.add return false for any message already
		// saved, and also for an id repeated later in the same batch.
		for (JsonElement e : all)
			ids.add(str(e, "Id"));
		for (SyChatMessageVm chat : chats)
			if (ids.add(chat.getId()))
				all.add(gson.toJsonTree(chat));
		sp.edit().putString(ITEM_MESSAGES, all.toString()).commit();
	}

	/**
	 * 全部消息，按时间先后
	 */
	public List<SyChatMessageVm> getAll() {
		List<SyChatMessageVm> list = new ArrayList<SyChatMessageVm>();
		for (JsonElement e : load())
			list.add(gson.fromJson(e, SyChatMessageVm.class));
		Collections.sort(list, new Comparator<SyChatMessageVm>() {
			@Override
			public int compare(SyChatMessageVm a, SyChatMessageVm b) {
				// A message with a null St compares equal to every other message; the sort is
				// stable, so equal pairs keep their stored order.
				return a.getSt() == null || b.getSt() == null ? 0 : a.getSt().compareTo(b.getSt());
			}
		});
		return list;
	}

	/**
	 * 两个经纪人之间的消息，按时间先后
	 */
	public List<SyChatMessageVm> getForBroker(String selfId, String brokerId) {
		List<SyChatMessageVm> list = new ArrayList<SyChatMessageVm>();
		for (SyChatMessageVm chat : getAll())
			if ((eq(chat.getSe(), selfId) && eq(chat.getRe(), brokerId)) || (eq(chat.getSe(), brokerId) && eq(chat.getRe(), selfId)))
				list.add(chat);
		return list;
	}

	/**
	 * brokerId 发给 selfId 的消息都标为已读
	 */
	public void setReaded(String selfId, String brokerId) {
		JsonArray all = load();
		for (JsonElement e : all)
			if (eq(str(e, "Se"), brokerId) && eq(str(e, "Re"), selfId))
				e.getAsJsonObject().addProperty("Isr", 1);
		sp.edit().putString(ITEM_MESSAGES, all.toString()).commit();
	}

	/**
	 * 删除两个经纪人之间的全部消息（两个方向）
	 */
	public void deleteForBroker(String receiverId, String senderId) {
		JsonArray kept = new JsonArray();
		for (JsonElement e : load()) {
			String re = str(e, "Re");
			String se = str(e, "Se");
			// The parameter names do not limit direction: a message is dropped when its two ends
			// are the two ids in either order.
			boolean between = (eq(re, receiverId) && eq(se, senderId)) || (eq(re, senderId) && eq(se, receiverId));
			if (!between)
				kept.add(e);
		}
		sp.edit().putString(ITEM_MESSAGES, kept.toString()).commit();
	}

	/**
	 * Returns null for an element that is not an object, for a missing field or for a JSON null;
	 * eq treats such a value as equal only to another null.
	 */
	private static String str(JsonElement e, String name) {
		JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(name) : null;
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private JsonArray load() {
		try {
			// On a first run the default "[]" is read; a value that is not an array, or a parse
			// error, also gives an empty array.
			JsonElement e = JsonParser.parseString(sp.getString(ITEM_MESSAGES, "[]"));
			if (e.isJsonArray())
				return e.getAsJsonArray();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return new JsonArray();
	}
}
