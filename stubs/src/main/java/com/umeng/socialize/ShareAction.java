// Stand-in for the outside library com.umeng.socialize (class com.umeng.socialize.ShareAction): hands a share to Android's own ACTION_SEND share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * share() opens the system share sheet with the text (or the link's title, description and
 * address). The platform only names the sheet's title; the sheet returns nothing, so handing it
 * over counts as the result, and a device without any share target reports an error.
 */
public class ShareAction {
	private final Activity activity;
	private String text;
	private UMWeb web;
	private SHARE_MEDIA platform;
	private UMShareListener callback;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, web != null ? web.toText() : (text == null ? "" : text));
		if (callback != null)
			callback.onStart(platform);
		try {
			activity.startActivity(Intent.createChooser(send, String.valueOf(platform)));
			if (callback != null)
				callback.onResult(platform);
		} catch (ActivityNotFoundException e) {
			if (callback != null)
				callback.onError(platform, e);
		}
	}
}
