/*
 * Delivers messages on the main thread to a weakly held listener; once the listener is collected,
 * messages are dropped.
 */
package com.dalbevex.broker.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在主线程处理消息的 Handler，只弱引用 listener，不会让界面因为未处理的消息而无法回收
 */
public class WeakRefHandler extends Handler {

	public interface HandlerListener {
		void onHandlerListener(Message msg);
	}

	private final WeakReference<HandlerListener> mListener;

	public WeakRefHandler(HandlerListener listener) {
		super(Looper.getMainLooper());
		// The caller must keep a strong reference to the listener elsewhere, or it can be
		// collected while messages are still pending.
		mListener = new WeakReference<HandlerListener>(listener);
	}

	@Override
	public void handleMessage(Message msg) {
		HandlerListener listener = mListener.get();
		if (listener != null)
			listener.onHandlerListener(msg);
	}
}
