/*
 * Writes bitmaps as JPEG files, shrinks images into temporary cache files and snapshots a WebView.
 * All bitmap writes go through writeJpeg, which closes its stream even when compression fails.
 */
package com.dalbevex.broker.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.webkit.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

	/**
	 * 拍照和保存图片的目录（相册 DCIM/Camera），不存在时创建
	 */
	public static File sdCameraPath() {
		File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		path.mkdirs();
		return path;
	}

	/**
	 * 以 JPEG 格式保存到拍照目录，返回保存的文件
	 */
	public static File saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
		File file = new File(sdCameraPath(), fileName);
		// Uses quality 100, and an existing file of the same name is overwritten.
		writeJpeg(file, bitmap, 100);
		return file;
	}

	/**
	 * 以 JPEG 格式保存到 path 并通知相册
	 */
	public static void saveImageToSD(Context context, String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		// Creates missing parent folders first so the stream can be opened; the media scan runs
		// only after the write succeeds.
		file.getParentFile().mkdirs();
		writeJpeg(file, bitmap, quality);
		scanPhoto(context, path);
	}

	/**
	 * 通知媒体库扫描新图片，使其出现在相册中
	 */
	public static void scanPhoto(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	/**
	 * 把图片缩小到 maxWidth x maxHeight 以内，写到缓存目录的新临时文件中（从不返回原文件，调用者用完后删除）；
	 * 原图无法解码时复制原文件。创建或写入临时文件失败返回 null
	 */
	public static File compressImage(Context context, String path, int maxWidth, int maxHeight) {
		File out;
		try {
			out = File.createTempFile("compress", ".jpg", context.getCacheDir());
		} catch (IOException e) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, without allocating pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int sample = 1;
			// Doubles the sample size while the next halving would still reach the limit. For
			// example, 4000x3000 fitted into 1000x1000 stops at 4, which decodes about 1000x750.
			while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight)
				sample *= 2;
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = sample;
			Bitmap bmp = BitmapFactory.decodeFile(path, opts);
			// When the file cannot be decoded as an image, its bytes are copied into the temp file
			// instead, so the caller still gets a separate file.
			if (bmp == null) {
				InputStream is = new FileInputStream(path);
				try {
					OutputStream os = new FileOutputStream(out);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = is.read(buf)) > 0; )
							os.write(buf, 0, n);
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
				return out;
			}
			// The power-of-two sample can leave the image up to twice the limit, so this exact
			// scale finishes the fit; it is capped at 1, so small images are never enlarged.
			float scale = Math.min(1f, Math.min((float) maxWidth / bmp.getWidth(), (float) maxHeight / bmp.getHeight()));
			if (scale < 1f)
				bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
			writeJpeg(out, bmp, 80);
		} catch (IOException e) {
			e.printStackTrace();
			// Any read or write failure removes the half-written temp file before returning null.
			out.delete();
			return null;
		}
		return out;
	}

	/**
	 * WebView 当前显示内容的截图（分享缩略图用）；WebView 尚未布局时返回 null
	 */
	public static Bitmap getWebViewBitmap(Activity activity, WebView webView) {
		if (webView.getWidth() <= 0 || webView.getHeight() <= 0)
			return null;
		// RGB_565 uses two bytes per pixel and has no alpha channel.
		Bitmap bmp = Bitmap.createBitmap(webView.getWidth(), webView.getHeight(), Bitmap.Config.RGB_565);
		webView.draw(new Canvas(bmp));
		return bmp;
	}

	private static void writeJpeg(File file, Bitmap bitmap, int quality) throws IOException {
		OutputStream os = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
		} finally {
			os.close();
		}
	}
}
