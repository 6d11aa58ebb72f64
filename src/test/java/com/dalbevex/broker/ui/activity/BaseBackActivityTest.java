/*
 * Checks BaseBackActivity through a minimal subclass. Setup creates the title bar holder with its
 * left button, title and right button, attaches the subclass's content, and then calls initView,
 * by which point the content can be found by id. The test also sets a title and expects the left
 * button to finish the activity.
 */
package com.dalbevex.broker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.shengyiyun.broker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseBackActivityTest {

	/**
	 * Supplies a plain TextView as content and records in initView whether that view can already
	 * be found, so the test can assert that content is attached before initView runs.
	 */
	public static class DemoActivity extends BaseBackActivity {
		TextView content;
		View contentInInitView;

		@Override
		protected View getContentView() {
			content = new TextView(this);
			// Offsetting the id keeps it different from the title bar's own tv_title, so
			// findViewById returns the content view rather than the title.
			content.setId(R.id.tv_title + 1000);
			return content;
		}

		@Override
		protected void initView() {
			contentInInitView = findViewById(content.getId());
		}
	}

	@Test
	public void titlebarTitleAndBack() {
		DemoActivity act = Robolectric.buildActivity(DemoActivity.class).setup().get();

		assertNotNull(act.mTitlebarHolder);
		assertSame(act.mBtnLeft, act.mTitlebarHolder.findViewById(R.id.btn_titlebar_left));
		assertSame(act.mTvTitle, act.mTitlebarHolder.findViewById(R.id.tv_title));
		assertTrue(act.mBtnRight instanceof android.widget.Button);
		// initView runs after the content is attached
		assertSame(act.content, act.contentInInitView);

		act.setTitle("我的房源");
		assertEquals("我的房源", act.mTvTitle.getText().toString());

		assertFalse(act.isFinishing());
		act.mBtnLeft.performClick();
		assertTrue(act.isFinishing());
	}
}
