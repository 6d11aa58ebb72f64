/*
 * Keeps at most one RadioButton checked among all buttons nested at any depth under this
 * LinearLayout. onViewAdded walks each added child's tree, gives buttons without an id a generated
 * one and hooks them all to one shared child listener. When a button turns checked, setCheckedId
 * unchecks the previous button while mProtectFromCheckedChange is set, records the new id, and
 * only then is the group listener told.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton可以放在任意层的子布局里，组内同时只有一个被选中。
 * 某个按钮被选中时（点击或setChecked(true)）通知OnCheckedChangeListener。
 */
public class RadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}

	/**
	 * Id of the checked button, or View.NO_ID when none is; it is kept as an id so setCheckedId
	 * can find the old button again with findViewById, which also searches nested layouts.
	 */
	private int mCheckedId = View.NO_ID;
	private OnCheckedChangeListener mOnCheckedChangeListener;
	// 取消上一个按钮时不再进入回调
	private boolean mProtectFromCheckedChange;

	private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Skips the uncheck that setCheckedId itself causes on the previous button.
			if (mProtectFromCheckedChange) {
				return;
			}
			// An uncheck clears the recorded id only when it comes from the recorded button; other
			// unchecks change nothing and no listener is told.
			if (!isChecked) {
				if (button.getId() == mCheckedId) {
					mCheckedId = View.NO_ID;
				}
				return;
			}
			setCheckedId(button.getId());
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(RadioGroup.this, mCheckedId);
			}
		}
	};

	public RadioGroup(Context context) {
		super(context);
	}

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		addRadioButtons(child);
	}

	private void addRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton rb = (RadioButton) view;
			// The group tracks and finds buttons by id, so a button without one gets a generated
			// id.
			if (rb.getId() == View.NO_ID) {
				rb.setId(View.generateViewId());
			}
			rb.setOnCheckedChangeListener(mChildListener);
			// A button that is already checked when added takes over: setCheckedId unchecks any
			// earlier checked one, so the last checked button added wins, and no group listener is
			// called here.
			if (rb.isChecked()) {
				setCheckedId(rb.getId());
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				addRadioButtons(group.getChildAt(i));
			}
		}
	}

	private void setCheckedId(int id) {
		if (mCheckedId != View.NO_ID && mCheckedId != id) {
			View old = findViewById(mCheckedId);
			if (old instanceof RadioButton) {
				mProtectFromCheckedChange = true;
				((RadioButton) old).setChecked(false);
				mProtectFromCheckedChange = false;
			}
		}
		mCheckedId = id;
	}
}
