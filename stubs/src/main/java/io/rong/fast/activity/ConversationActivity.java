/*
 * Stand-in for the RongCloud kit's conversation screen (io.rong.fast.activity.ConversationActivity).
 * The app only names it, to tell whether a conversation is on top; here a conversation URI is
 * handled by the app's own chat screen, so this plain Activity is never started.
 */
package io.rong.fast.activity;

import android.app.Activity;

public class ConversationActivity extends Activity {
}
