/*
 * Polls the camera for a frame every 300 ms while the screen is in front, tries to read a QR code
 * from each frame, and finishes with the decoded text as soon as one frame succeeds. onResume
 * starts the loop by posting mScan on mHandler, and onPause removes it, so no frame is taken while
 * paused. decode passes the bitmap's ARGB pixels through a HybridBinarizer to ZXing's
 * QRCodeReader.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.shengyiyun.broker.R;

/**
 * 扫一扫：不断取相机画面解码二维码，识别到后以 RESULT_OK 返回，内容在 "result"
 */
public class CaptureActivity extends BaseBackActivity {
	/**
	 * Request code that show passes to startActivityForResult; callers compare against it to
	 * recognise the scan result.
	 */
	public static final int SCANNIN_GREQUEST_CODE = 1;
	/** 两次取画面的间隔（毫秒） */
	private static final int FRAME_DELAY = 300;

	private CameraManager mCamera;
	private ImageView mIvPreview;
	private TextView mTvHint;
	/**
	 * Created on the thread that builds the activity, so mScan runs there and can update views.
	 */
	private final Handler mHandler = new Handler();

	public static void show(Activity activity) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), SCANNIN_GREQUEST_CODE);
	}

	@Override
	protected int getTitleResId() {
		return R.string.capture_title;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_capture;
	}

	@Override
	protected void initView() {
		mIvPreview = (ImageView) findViewById(R.id.iv_preview);
		mTvHint = (TextView) findViewById(R.id.tv_capture_hint);
		mCamera = new CameraManager(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.post(mScan);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mScan);
		super.onPause();
	}

	/**
	 * One scan step; after every miss it reposts itself, so it repeats until a decode succeeds or
	 * onPause removes it.
	 */
	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			Bitmap frame = mCamera.takeFrame();
			String text = frame == null ? null : decode(frame);
			if (text != null) {
				Intent data = new Intent();
				data.putExtra("result", text);
				setResult(RESULT_OK, data);
				finish();
				// Returning here skips the repost, which ends the loop.
				return;
			}
			mIvPreview.setImageBitmap(frame);
			// The failure hint only appears when a frame was read but held no readable code.
			if (frame != null)
				mTvHint.setText(R.string.capture_fail);
			mHandler.postDelayed(this, FRAME_DELAY);
		}
	};

	/**
	 * 画面中二维码的文字，没有识别到时为 null
	 */
	static String decode(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		// One int per pixel, row by row with stride w; a 640x480 frame needs 307200 ints.
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
					.getText();
		} catch (NotFoundException | ChecksumException | FormatException e) {
			return null;
		}
	}
}
