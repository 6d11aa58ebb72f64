/*
 * Serves either the user's favourites or their browse log, chosen by IsFavor. Both getCount and
 * getView read that flag, so it and the matching list must be set before the list is shown. Each
 * row is a SlideView wrapping a HistoryOrFavorItemView's content, with a delete part on the right.
 * As the slide listener, the adapter remembers the opened row in mLastSlideView and closes it when
 * another row opens. The delete button carries its row position as tag; in favourite mode a tap
 * sends an unfavourite request and drops the entry once that succeeds.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FavorList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.HistoryOrFavorItemView;
import com.dalbevex.broker.ui.widget.SlideView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览和收藏
 *
 */
public class HistoryOrFavorAdapter extends BaseAdapter implements
		SlideView.OnSlideListener {
	boolean IsFavor = false;// true:收藏 ，false:浏览

	public boolean isIsFavor() {
		return IsFavor;
	}

	public void setIsFavor(boolean isFavor) {
		IsFavor = isFavor;
	}

	List<FavorList.FavorEntity> datas = new ArrayList<>();
	List<SyMyLogInfoVm> mLogList = new ArrayList<>();
	private SlideView mLastSlideView;

	public HistoryOrFavorAdapter() {
	}

	public List<FavorList.FavorEntity> getDatas() {
		return datas;
	}

	/**
	 * Replaces the favourites list reference, so later adds and clears act on the list passed in.
	 */
	public void setDatas(List<FavorList.FavorEntity> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Counts whichever list the mode selects.
		return IsFavor ? datas.size() : mLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views come from this method, so they are always SlideViews carrying a
		// ViewHolder tag.
		SlideView slideView = (SlideView) convertView;
		if (slideView == null) {
			HistoryOrFavorItemView rmView = new HistoryOrFavorItemView(
					(Activity) parent.getContext());
			slideView = new SlideView(parent.getContext(),
					R.layout.slide_view_merge, R.id.view_content);
			slideView.setMainContentView(rmView.getView());
			slideView.setOnSlideListener(this);
			slideView.setSlideRight((LinearLayout) slideView
					.findViewById(R.id.llRightPart), 160);
			holder = new ViewHolder();
			holder.diView = rmView;
			holder.btnDelete = (TextView) slideView
					.findViewById(R.id.btn_delete);
			slideView.setTag(holder);
		} else {
			holder = (ViewHolder) slideView.getTag();
		}

		// 收缩
		slideView.shrink(true);
		if (IsFavor) {
			FavorList.FavorEntity favorEntity = datas.get(position);
			holder.diView.bindHistoryOrFavor(favorEntity);
		} else {
			SyMyLogInfoVm syMyLogInfoVm = mLogList.get(position);
			holder.diView.BindLogInfoData(syMyLogInfoVm);
		}

		// The single shared delClick reads this tag to know which row was tapped; it is reset on
		// every bind because recycled rows change position.
		holder.btnDelete.setTag(position);
		holder.btnDelete.setOnClickListener(delClick);

		return slideView;
	}

	private View.OnClickListener delClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Object bodyTag = v.getTag();
			if (bodyTag != null && bodyTag instanceof Integer) {
				// The opened row is closed before anything else happens.
				if (mLastSlideView != null) {
					mLastSlideView.shrink(true);
				}
				int pos = (Integer) bodyTag;
				// In browse-log mode a tap only closes the opened row.
				if (IsFavor) {
					DeleteFavor(pos);
				}
			}
		}
	};

	protected void DeleteFavor(final int pos) {
		// The entry itself is removed once the request returns, since rows may have moved by then.
		final FavorList.FavorEntity favor = datas.get(pos);
		ApiInputParams params = new ApiInputParams("dfId", favor.getDId());
		OpenApi.UNfavoriteDemand(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					datas.remove(favor);
					notifyDataSetChanged();
					System.out.println(ret);
					UiHelper.showToast(BrokerApplication.gApplication, ""
							+ ret.getTitle());
				}
			}
		});
	}

	/**
	 * Holds the item view and delete button for each SlideView.
	 */
	private class ViewHolder {
		private HistoryOrFavorItemView diView;
		private TextView btnDelete;
	}

	@Override
	public void onSlide(View view, int status) {
		// 上一个拉出的滚回去
		if (mLastSlideView != null && mLastSlideView != view) {
			mLastSlideView.shrink(false);
		}
		// Only an opening slide is remembered; a closing slide leaves mLastSlideView as it was.
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideView = (SlideView) view;
		}
	}

	/**
	 * 清空数据
	 */
	public void clearFavorList() {
		if (datas != null) {
			datas.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 追加数据
	 * 
	 * @param list
	 */
	public void addFavorList(List<FavorList.FavorEntity> list) {
		// Appends without refreshing; the caller calls notifyDataSetChanged after adding.
		if (list != null) {
			datas.addAll(list);
		}
	}

	/**
	 * Replaces the log list reference without refreshing the view.
	 */
	public void setLogList(List<SyMyLogInfoVm> mLogList) {
		this.mLogList = mLogList;
	}

	public void clearLogList() {
		if (mLogList != null) {
			mLogList.clear();
			notifyDataSetChanged();
		}
	}
}
