/*
 * Checks PtrlListContent's paging against a fake page source: getPage only records its arguments,
 * and reply acts as the screen that receives a server page, filling the adapter and calling
 * showContent and loadComplete. The tests then scroll or drag the list and check which pages were
 * requested. The main looper is idled after each step so that layout and scroll callbacks run.
 */
package com.dalbevex.broker.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrlListContentTest {
	private static final int PAGE_SIZE = 20;
	private static final int PAGE_COUNT = 3;

	// 每次getPage的参数 "页号,refresh"
	private final List<String> requests = new ArrayList<>();
	private PtrlListContent content;
	private ArrayAdapter<String> adapter;
	private ListView list;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = new PtrlListContent(activity) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				requests.add(pageIndex + "," + refresh);
			}
		};
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list = content.getListView();
		list.setAdapter(adapter);
		activity.setContentView(content.getView());
		idle();
	}

	/** 像界面收到服务器回复那样：第1页先清空，再追加一页数据并报告分页 */
	private void reply(int page) {
		if (page == 1) {
			adapter.clear();
		}
		for (int i = 0; i < PAGE_SIZE; i++) {
			adapter.add("第" + page + "页 " + i);
		}
		content.showContent();
		// Tells the view which page arrived and that 3 exist, which is what stops requests after
		// page 3.
		content.loadComplete(page, PAGE_COUNT);
		idle();
	}

	private void scrollToBottom() {
		list.setSelection(adapter.getCount() - 1);
		idle();
	}

	/**
	 * Idles several times because one batch of messages can post more, such as a list layout
	 * followed by its scroll callbacks.
	 */
	private void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void touch(int action, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, 100, y, 0);
		content.getView().dispatchTouchEvent(ev);
		ev.recycle();
	}

	@Test
	public void pagesUntilLastPage() {
		content.loadInitialPage(true);
		assertEquals("[1,true]", requests.toString());

		reply(1);
		// 第一页填满屏幕，没滚到底不加载
		assertEquals(1, requests.size());

		// Selecting the last row counts as reaching the bottom, so the view asks for page 2 with
		// refresh false.
		scrollToBottom();
		assertEquals("2,false", requests.get(1));
		// 下一页还在加载时不重复请求
		scrollToBottom();
		assertEquals(2, requests.size());

		reply(2);
		scrollToBottom();
		assertEquals("3,false", requests.get(2));

		reply(3);
		scrollToBottom();
		assertEquals("最后一页之后不再请求", 3, requests.size());
		// 60 rows: pages 2 and 3 were appended after page 1 and none was cleared in between.
		assertEquals(PAGE_SIZE * PAGE_COUNT, adapter.getCount());
	}

	@Test
	public void pullDownReloadsFirstPageAndPagingStartsOver() {
		content.loadInitialPage(true);
		reply(1);
		scrollToBottom();
		reply(2);
		scrollToBottom();
		reply(3);
		list.setSelection(0);
		idle();
		requests.clear();

		// A 300px downward drag with the list at its top is the pull gesture; on release it
		// requests page 1 with refresh true.
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 200);
		touch(MotionEvent.ACTION_MOVE, 400);
		touch(MotionEvent.ACTION_UP, 400);
		assertEquals("[1,true]", requests.toString());

		reply(1);
		// Page 1 clears the adapter, so only its 20 rows remain and paging starts over, asking for
		// page 2 at the bottom again.
		assertEquals(PAGE_SIZE, adapter.getCount());
		scrollToBottom();
		assertEquals("2,false", requests.get(1));
	}
}
