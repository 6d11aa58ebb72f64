/*
 * Shows a bottom-anchored comment box in a focusable popup and sends the typed text through an
 * AddFollowReviewTask. replyGenJin or replyGuangBo builds the task from the target item. show then
 * stores it in mTask, adds the replied-to review's ids and name when one is given, opens the popup
 * with the soft keyboard, and scrolls the list so the anchor row sits above the box. The send
 * button's onClick reads mTask, so a reply method must run before sending. Dismissing the popup
 * hides the keyboard.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.task.AddFollowReviewTask;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

/**
 * 屏幕底部弹出的评论输入框。发送后由 AddFollowReviewTask 在后台提交评论（或对一条评论的回复）。
 */
public class ReviewInputView implements View.OnClickListener {
	protected Activity mActivity;

	private View mView;
	private AtEditText mEdtContent;
	private Button mBtnSend;
	private PopupWindow mPopupWindow;
	private AddFollowReviewTask mTask;

	public ReviewInputView(Activity act) {
		mActivity = act;
		// Inflated once with no parent, so the same view is reused by every popup that show
		// creates.
		mView = LayoutInflater.from(act).inflate(R.layout.view_review_input, null);
		mEdtContent = (AtEditText) mView.findViewById(R.id.edt_review_content);
		mBtnSend = (Button) mView.findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
	}

	/**
	 * 评论一条跟进；review 不为 null 时回复这条评论
	 */
	public void replyGenJin(SyCustomerFollow gj, SyCustomerFollowReview review, View anchor, ListView parentList, boolean isSameCity) {
		AddFollowReviewTask task = new AddFollowReviewTask();
		task.setId(gj.getId());
		// Only the follow-up path sets isf; the broadcast path leaves it at the task's default.
		task.setIsf(gj.isIsf());
		show(task, review, anchor, parentList, isSameCity);
	}

	/**
	 * 评论一条广播；review 不为 null 时回复这条评论
	 */
	public void replyGuangBo(SyGuangBo gb, SyCustomerFollowReview review, View anchor, ListView parentList, boolean isSameCity) {
		AddFollowReviewTask task = new AddFollowReviewTask();
		task.setId(gb.getId());
		show(task, review, anchor, parentList, isSameCity);
	}

	private void show(AddFollowReviewTask task, SyCustomerFollowReview review, final View anchor, final ListView parentList, boolean isSameCity) {
		mTask = task;
		task.setIsCity(isSameCity);
		// With a null review the task carries only the target id, which makes it a top-level
		// comment rather than a reply.
		if (review != null) {
			task.setrId(review.getId());
			task.setRerId(review.getCid());
			task.setRerName(review.getCna());
			mEdtContent.setHint(mActivity.getString(R.string.reply_to, review.getCna()));
		}

		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background, even an empty bitmap drawable, lets the PopupWindow close on
		// outside touches and on the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
		// Resize mode lets the popup move up with the keyboard instead of being covered by it.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				imm().hideSoftInputFromWindow(mEdtContent.getWindowToken(), 0);
			}
		});
		// The anchor's root view only supplies the window token; the position comes from BOTTOM
		// gravity with zero offsets.
		mPopupWindow.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
		mEdtContent.requestFocus();
		imm().showSoftInput(mEdtContent, InputMethodManager.SHOW_IMPLICIT);

		// 输入框放好后，把被评论的那一行滚到输入框上方
		mView.post(new Runnable() {
			@Override
			public void run() {
				int[] a = new int[2], p = new int[2];
				anchor.getLocationOnScreen(a);
				mView.getLocationOnScreen(p);
				// dy is how far the anchor's bottom edge lies below the top of the input box.
				// Example: an anchor bottom at screen y 900 and a box top at 700 give 200, so the
				// list scrolls 200px over 200 ms. A row already above the box gives dy <= 0 and no
				// scroll.
				int dy = a[1] + anchor.getHeight() - p[1];
				if (parentList != null && dy > 0)
					parentList.smoothScrollBy(dy, 200);
			}
		});
	}

	private InputMethodManager imm() {
		return (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		// Whitespace-only input is ignored and the popup stays open; the untrimmed text is what
		// gets sent.
		String content = mEdtContent.getAtString();
		if (StringUtils.isEmpty(content.trim()))
			return;
		mTask.setContent(content);
		// The popup is dismissed after the hand-off, so the dismiss listener hides the keyboard.
		AddFollowReviewTask.doBackground(mTask);
		mPopupWindow.dismiss();
	}
}
