package com.dalbevex.broker.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbevex.broker.BrokerApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;

/**
 * 本地保存的聊天消息（服务器格式的 JSON 数组，Re 为接收人、Se 为发送人），在 "ChatMessage" 配置文件中
 */
public class ChatMessageDao {
	private static final String FILE_NAME = "ChatMessage";
	private static final String ITEM_MESSAGES = "Messages";

	private SharedPreferences sp = BrokerApplication.gApplication.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

	/**
	 * 删除两个经纪人之间的全部消息（两个方向）
	 */
	public void deleteForBroker(String receiverId, String senderId) {
		JsonArray kept = new JsonArray();
		for (JsonElement e : load()) {
			String re = str(e, "Re");
			String se = str(e, "Se");
			boolean between = (eq(re, receiverId) && eq(se, senderId)) || (eq(re, senderId) && eq(se, receiverId));
			if (!between)
				kept.add(e);
		}
		sp.edit().putString(ITEM_MESSAGES, kept.toString()).commit();
	}

	private static String str(JsonElement e, String name) {
		JsonElement v = e.isJsonObject() ? e.getAsJsonObject().get(name) : null;
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private JsonArray load() {
		try {
			JsonElement e = JsonParser.parseString(sp.getString(ITEM_MESSAGES, "[]"));
			if (e.isJsonArray())
				return e.getAsJsonArray();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
		return new JsonArray();
	}
}
