/*
 * Runs in one of two modes chosen by the "Trace" extra: without it, a paged list of the user's
 * traces; with it, the detail of that one trace with its full text and photos. onCreate,
 * getContentView and initView all branch on mTrace, and only list mode creates mPtrlContent and
 * the adapter. Tapping a list row starts a new instance in detail mode, and broker links in the
 * detail text open a broker card through onBrokerClick.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.api.bean.SyMyLogList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.ui.view.ReviewTextView;
import com.dalbevex.broker.ui.view.TraceItemView;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的足迹：按时间列出（show），或显示一条足迹的全文和照片（showTrace）
 */
public class TraceActivity extends BaseBackActivity implements BrokerSpan.OnBrokerClickListener {
	private SyMyLogInfoVm mTrace;
	private PtrlListContent mPtrlContent;
	/**
	 * Backs the adapter in the order returned by the server; page 1 replaces it and later pages
	 * append.
	 */
	private List<SyMyLogInfoVm> mTraceList = new ArrayList<SyMyLogInfoVm>();
	private BaseAdapter mAdapter;

	public static void show(Context context) {
		context.startActivity(new Intent(context, TraceActivity.class));
	}

	public static void showTrace(Activity act, SyMyLogInfoVm trace) {
		Intent intent = new Intent(act, TraceActivity.class);
		intent.putExtra("Trace", trace);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so mTrace is already set when getContentView and initView
		// branch on it.
		mTrace = (SyMyLogInfoVm) getIntent().getSerializableExtra("Trace");
		super.onCreate(savedInstanceState);
		// mPtrlContent is non-null only in list mode, so only that mode loads the first page.
		if (mPtrlContent != null)
			mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.my_trace;
	}

	@Override
	protected View getContentView() {
		if (mTrace != null)
			return getLayoutInflater().inflate(R.layout.content_trace_detail, null);
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getTraceList(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("还没有足迹");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		if (mTrace != null) {
			bindTrace(findViewById(R.id.ll_trace), mTrace);
			bindPhotos((LinearLayout) findViewById(R.id.ll_photo));
			// Returns before the adapter is built, so detail mode has no list adapter or row
			// clicks.
			return;
		}
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mTraceList.size();
			}

			@Override
			public Object getItem(int position) {
				return mTraceList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TraceItemView item;
				if (convertView == null) {
					item = new TraceItemView(TraceActivity.this);
					convertView = item.getView();
					// The TraceItemView is stored in the tag so a recycled row reuses it instead
					// of creating a new one.
					convertView.setTag(item);
				} else {
					item = (TraceItemView) convertView.getTag();
				}
				// 与上一条不是同一天时显示日期
				SyMyLogInfoVm trace = mTraceList.get(position);
				// Example: two rows on the same day show the date only above the first; a row
				// whose day differs from the row above shows its date again.
				item.bindTrace(trace, position == 0 || !StringUtils.isSameDate(trace.getTi(), mTraceList.get(position - 1).getTi()));
				return convertView;
			}
		};
		mPtrlContent.getListView().setAdapter(mAdapter);
		mPtrlContent.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTrace(TraceActivity.this, mTraceList.get(position));
			}
		});
	}

	private void bindTrace(View v, SyMyLogInfoVm trace) {
		((TextView) v.findViewById(R.id.tv_title)).setText(trace.getTt());
		((TextView) v.findViewById(R.id.tv_time)).setText(StringUtils.dateToString(trace.getTi(), "yyyy-MM-dd HH:mm"));
		ReviewTextView tvDetail = (ReviewTextView) v.findViewById(R.id.tv_detail);
		tvDetail.setOnBrokerClickListener(this);
		// A null info list shows empty text; otherwise its entries are joined with spaces.
		tvDetail.setContent(trace.getInfo() == null ? "" : StringUtils.strListToStr(trace.getInfo(), " "));
	}

	private void bindPhotos(LinearLayout holder) {
		// A null photo list adds nothing.
		final List<String> pics = mTrace.getLpic();
		for (int i = 0; pics != null && i < pics.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setAdjustViewBounds(true);
			// Copied into a final local so each click listener opens the browser at its own photo,
			// not at the loop's final value.
			final int index = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageBrowserActivity.browseImageUrlList(TraceActivity.this, pics, index, true);
				}
			});
			UiHelper.setImage(pics.get(i), iv, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each photo is full width, with its height following its aspect ratio through
			// adjustViewBounds, and an 8 dp gap above.
			lp.topMargin = LocalDisplay.dp2px(8);
			holder.addView(iv, lp);
		}
	}

	private void getTraceList(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		params.put("Type", 1);
		OpenApi.getMyScheduleDynamic(params, refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyMyLogList logList = (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) ? ret.fromExtend(SyMyLogList.class) : null;
				if (logList != null) {
					// 第一页替换列表；以后的页只在网络结果到达时追加，避免缓存和网络结果重复
					if (pageIndex == 1)
						mTraceList.clear();
					if ((pageIndex == 1 || completed) && logList.getList() != null)
						mTraceList.addAll(logList.getList());
					// Notified even when nothing was added, such as an incomplete callback for a
					// later page.
					mAdapter.notifyDataSetChanged();
				}
				// Paging state changes only on the completed callback, using the returned page
				// index and count when a result exists.
				if (completed) {
					if (logList != null)
						mPtrlContent.loadComplete(logList.getCp(), logList.getPc());
					else
						mPtrlContent.loadComplete();
				}
			}
		});
	}

	@Override
	public void onBrokerClick(String brokerId, String brokerName) {
		// Called by the ReviewTextView when a broker link in the detail text is tapped.
		BrokerCardActivity.show(this, brokerId, brokerName);
	}
}
