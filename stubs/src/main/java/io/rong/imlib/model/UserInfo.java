/*
 * Stand-in for the RongCloud IM library's user model (io.rong.imlib.model.UserInfo): a user's id,
 * name and portrait, as the app hands them to the kit's cache.
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

	private final String userId;
	private final String name;
	private final Uri portraitUri;

	public UserInfo(String userId, String name, Uri portraitUri) {
		this.userId = userId;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getUserId() {
		return userId;
	}
}
