/*
 * Renders three kinds of text: @-encoded content through AtBrokerUtil, a comma-joined list of
 * liker names, and a review line with the author, an optional reply target and the content. Each
 * name is wrapped in a BrokerSpan that carries the listener current at that moment, so
 * setOnBrokerClickListener must run before the setters for names to respond. onTouchEvent claims a
 * touch that starts on a span and clicks that span on release over it; other touches go to normal
 * TextView handling.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollowDecide;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.AtBrokerUtil;
import com.dalbevex.broker.util.StringUtils;

import java.util.List;

/**
 * 显示带 @经纪人 的内容、点赞人和评论的文字。经纪人姓名可点击（交给 OnBrokerClickListener），
 * 点在其他文字上时按普通点击处理。
 */
public class ReviewTextView extends TextView {
	private BrokerSpan.OnBrokerClickListener mListener;
	/**
	 * Kept only for getReview; setReview sets it, and the other setters do not.
	 */
	private SyCustomerFollowReview mReview;
	/**
	 * Span hit at ACTION_DOWN, held for the rest of that gesture.
	 */
	private BrokerSpan mTouchSpan;

	public ReviewTextView(Context context) {
		super(context);
	}

	public ReviewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBrokerClickListener(BrokerSpan.OnBrokerClickListener listener) {
		mListener = listener;
	}

	/**
	 * 内容是 @编码的文字
	 */
	public void setContent(String content) {
		setText(AtBrokerUtil.fromAtString(content, mListener));
	}

	/**
	 * 点赞人姓名，用“，”隔开
	 */
	public void setDecides(List<SyCustomerFollowDecide> decides) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		// A null list counts as empty and leaves the text blank.
		for (int i = 0, count = (decides == null ? 0 : decides.size()); i < count; i++) {
			if (i > 0)
				sb.append("，");
			appendBroker(sb, decides.get(i).getId(), decides.get(i).getNa());
		}
		setText(sb);
	}

	/**
	 * 评论显示为“姓名：内容”，回复显示为“姓名 回复 姓名：内容”
	 */
	public void setReview(SyCustomerFollowReview review) {
		mReview = review;
		SpannableStringBuilder sb = new SpannableStringBuilder();
		appendBroker(sb, review.getCid(), review.getCna());
		if (!StringUtils.isEmpty(review.getRn())) {
			sb.append(" 回复 ");
			appendBroker(sb, review.getRnid(), review.getRn());
		}
		// rc also goes through the @ parser, so mentions inside a review can be clickable too.
		sb.append("：").append(AtBrokerUtil.fromAtString(review.getRc(), mListener));
		setText(sb);
	}

	public SyCustomerFollowReview getReview() {
		return mReview;
	}

	private void appendBroker(SpannableStringBuilder sb, String id, String name) {
		int start = sb.length();
		sb.append(name == null ? "" : name);
		sb.setSpan(new BrokerSpan(id, name, mListener), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 按下时落在经纪人姓名上，这次触摸就只属于这个姓名，在姓名上抬起即点击它
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			mTouchSpan = spanAt(event);
		// When no span is under the press, the touch falls back to TextView, so normal clicks and
		// long-presses keep working.
		if (mTouchSpan == null)
			return super.onTouchEvent(event);
		// A click needs both down and up on the same span. Moving off the span cancels the click,
		// but the touch stays consumed.
		if (event.getActionMasked() == MotionEvent.ACTION_UP && spanAt(event) == mTouchSpan)
			mTouchSpan.onClick(this);
		return true;
	}

	/**
	 * 触点下的经纪人姓名，没有时为 null
	 */
	private BrokerSpan spanAt(MotionEvent event) {
		Layout layout = getLayout();
		// Without a listener, names are not clickable, so no touch is claimed.
		if (mListener == null || layout == null || !(getText() instanceof Spanned))
			return null;
		Spanned text = (Spanned) getText();
		// Converts view coordinates to layout coordinates by removing the padding and adding the
		// scroll.
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = layout.getLineForVertical(y);
		// Without this check, taps in blank space beyond a line's text would map to the nearest
		// character on that line.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line))
			return null;
		int off = layout.getOffsetForHorizontal(line, x);
		for (BrokerSpan span : text.getSpans(off, off, BrokerSpan.class)) {
			// getSpans also returns spans that merely end at off; the half-open check keeps only
			// the span covering the character at off.
			if (text.getSpanStart(span) <= off && off < text.getSpanEnd(span))
				return span;
		}
		return null;
	}
}
