/*
 * Stand-in for the picture-code library org.incoding.check (CheckView), which can't be had here:
 * a view that draws its code over a few noise lines.
 */
package org.incoding.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class CheckView extends View implements CheckAction {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random mRandom = new Random();
	private String[] mCheckNum = new String[0];

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCheckNum(String[] checkNum) {
		mCheckNum = checkNum;
	}

	@Override
	public void invaliChenkNum() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawColor(Color.rgb(238, 238, 238));
		mPaint.setStrokeWidth(2);
		for (int i = 0; i < 4; i++) {
			mPaint.setColor(Color.rgb(mRandom.nextInt(200), mRandom.nextInt(200), mRandom.nextInt(200)));
			canvas.drawLine(mRandom.nextInt(w + 1), mRandom.nextInt(h + 1), mRandom.nextInt(w + 1),
					mRandom.nextInt(h + 1), mPaint);
		}
		mPaint.setTextSize(h * 0.6f);
		float step = (float) w / (mCheckNum.length + 1);
		for (int i = 0; i < mCheckNum.length; i++) {
			mPaint.setColor(Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150)));
			canvas.drawText(mCheckNum[i], step * (i + 0.6f), h * 0.7f, mPaint);
		}
	}
}
