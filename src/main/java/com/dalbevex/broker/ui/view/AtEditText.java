/*
 * An EditText that supports @-mentions of brokers. Typing a single "@" removes it and opens the
 * contact picker. The host passes chosen brokers back to at(), which inserts "@name " marked with
 * a BrokerSpan. getAtString() walks the spans in text order and turns each intact one into a
 * {@id:name} token, copying all other text as it is.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dalbevex.broker.ui.activity.ContactsBookActivity;
import com.dalbevex.broker.ui.text.BrokerSpan;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 可以 @经纪人 的输入框。输入“@”选经纪人，@到的经纪人显示为“@姓名”，getAtString() 把它们编码成 AtBrokerUtil 能还原的
 * {@经纪人id:姓名}；被改动过的 @姓名 按普通文字发送。
 */
public class AtEditText extends EditText {

	public AtEditText(Context context) {
		super(context);
	}

	public AtEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 输入“@”时去掉它，打开通讯录多选要 @ 的经纪人；所在页面以请求码 1024 收到所选的人后逐个 at()
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Only a single typed "@" triggers this, not pasted text longer than one character, and
		// only when the view's context is an Activity.
		if (lengthAfter == 1 && lengthBefore == 0 && text.charAt(start) == '@' && getContext() instanceof Activity) {
			// The delete fires onTextChanged again with lengthAfter 0, so it does not trigger the
			// picker a second time.
			getText().delete(start, start + 1);
			ContactsBookActivity.select((Activity) getContext(), 1024, true);
		}
	}

	/**
	 * 在光标处插入“@姓名 ”
	 */
	public void at(String brokerId, String name) {
		SpannableStringBuilder sb = new SpannableStringBuilder("@" + name);
		// The span covers only "@name". EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
		// outside it, and the trailing space is appended after the span.
		sb.setSpan(new BrokerSpan(brokerId, name, null), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(" ");
		Editable text = getText();
		// The selection is -1 when there is none, so it is clamped to 0. Taking min and max
		// handles a selection made backwards, and the selected text is replaced.
		int start = Math.max(getSelectionStart(), 0), end = Math.max(getSelectionEnd(), 0);
		text.replace(Math.min(start, end), Math.max(start, end), sb);
	}

	/**
	 * 编码后的内容，如“请 {@a1b2:张三} 跟进”
	 */
	public String getAtString() {
		final Editable text = getText();
		BrokerSpan[] spans = text.getSpans(0, text.length(), BrokerSpan.class);
		// getSpans does not promise any order, so spans are sorted by their start position before
		// the text is rebuilt.
		Arrays.sort(spans, new Comparator<BrokerSpan>() {
			@Override
			public int compare(BrokerSpan a, BrokerSpan b) {
				return text.getSpanStart(a) - text.getSpanStart(b);
			}
		});
		StringBuilder sb = new StringBuilder();
		int last = 0;
		for (BrokerSpan span : spans) {
			int start = text.getSpanStart(span), end = text.getSpanEnd(span);
			// 与前一个重叠或文字已被改动的跳过
			if (start < last || !text.subSequence(start, end).toString().equals("@" + span.getBrokerName()))
				continue;
			sb.append(text, last, start).append("{@").append(span.getBrokerId()).append(':')
					.append(span.getBrokerName()).append('}');
			// Moves past this span, so the next slice of text and the overlap check both start
			// after it.
			last = end;
		}
		return sb.append(text, last, text.length()).toString();
	}
}
