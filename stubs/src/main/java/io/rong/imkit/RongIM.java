/*
 * Stand-in for the RongCloud IM kit (io.rong.imkit.RongIM), a chat service that can't be had here.
 * It keeps the user-info cache and opens a private conversation the way the kit does: a
 * rong://<package>/conversation/private?targetId=&title= intent, which the app's manifest hands to
 * its own chat screen. The messages themselves go through the app's server calls.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

	private static final RongIM INSTANCE = new RongIM();

	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();

	public static RongIM getInstance() {
		return INSTANCE;
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
				.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(context.getPackageName());
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo != null)
			userInfoCache.put(userInfo.getUserId(), userInfo);
	}

	public void logout() {
		userInfoCache.clear();
	}
}
