// Stand-in for the device camera that the QR scanner (CaptureActivity) reads: it "sees" the picture
// file that a setting names (shared preferences "camera_standin", key "picture"), or nothing.
package com.dalbevex.broker.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CameraManager {
	private static final String PREFS = "camera_standin";
	private final SharedPreferences sp;

	public CameraManager(Context context) {
		sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Points the camera at a picture file; null takes it away. */
	public static void setPicture(Context context, File picture) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("picture", picture == null ? null : picture.getAbsolutePath()).commit();
	}

	/** One frame: the picture in front of the camera, or null. */
	public Bitmap takeFrame() {
		String path = sp.getString("picture", null);
		if (path == null || !new File(path).exists())
			return null;
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}
}
