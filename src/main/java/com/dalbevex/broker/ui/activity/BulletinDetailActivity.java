/*
 * Shows one bulletin's title, publisher, time, summary and HTML body, taken either from a
 * SyBulletinVm passed in the launching Intent or, when only an id was passed, from
 * OpenApi.getBulletinInfo. onCreate picks the path: with a bulletin it draws at once through
 * updateFollow. Otherwise it starts the pull-to-refresh wrapper, whose getPage calls
 * loadBulletinDetail; that callback stores the reply in mBulletin and then calls updateFollow.
 * mPtrScroll is created in getContentView and must exist before onCreate uses it.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBulletinVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

public class BulletinDetailActivity extends BaseBackActivity {
	/**
	 * Extra keys shared by both show methods and onCreate; both overloads pass the id, so a
	 * pull-to-refresh can reload by id even when the whole bulletin was passed in.
	 */
	private static final String BUNDLE_KEY_BULLETIN = "Bulletin";
	private static final String BUNDLE_KEY_BULLETIN_ID = "BulletinId";
	private PtrScrollContent mPtrScroll;

	public static void show(Context context, String bulletinId) {
		Intent intent = new Intent(context, BulletinDetailActivity.class);
		intent.putExtra(BUNDLE_KEY_BULLETIN_ID, bulletinId);

		context.startActivity(intent);
	}

	/**
	 * A null bulletin starts nothing, so this overload never opens the screen without data.
	 */
	public static void show(Context context, SyBulletinVm bulletin) {
		if (bulletin != null) {
			Intent intent = new Intent(context, BulletinDetailActivity.class);
			intent.putExtra(BUNDLE_KEY_BULLETIN_ID, bulletin.getId());
			intent.putExtra(BUNDLE_KEY_BULLETIN, bulletin);

			context.startActivity(intent);
		}
	}
	private String mBulletinId;

	private SyBulletinVm mBulletin;
	private TextView mTvTitle;
	private TextView mTvPublisher;
	private TextView mTvTime;
	private TextView mTvSummary;
	private WebView mWebContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// get bulletin id and bulletin from intent bundle
		mBulletinId = intent.getStringExtra(BUNDLE_KEY_BULLETIN_ID);
		mBulletin = (SyBulletinVm) intent.getSerializableExtra(BUNDLE_KEY_BULLETIN);

		// mPtrScroll is only assigned in getContentView, so the lines below rely on super.onCreate
		// having already built the content view.
		super.onCreate(savedInstanceState);

		if(mBulletin == null){
			//load data from api
			mPtrScroll.loadInitialPage(true);
		}else{
			updateFollow();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.gonggao_detail;
	}

	@Override
	protected View getContentView() {
		View v = getLayoutInflater().inflate(
				R.layout.content_bulletin_detail, null);

		mTvTitle = (TextView) v.findViewById(R.id.tv_title);
		mTvPublisher = (TextView) v.findViewById(R.id.tv_publisher);
		mTvTime = (TextView) v.findViewById(R.id.tv_time);
		mTvSummary = (TextView) v.findViewById(R.id.tv_summary);
		mWebContent = (WebView)v.findViewById(R.id.web_content);

		// Every initial load or pull ignores pageIndex and refetches the single bulletin by
		// mBulletinId, passing the refresh flag through to the API.
		mPtrScroll = new PtrScrollContent(this, v) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				BulletinDetailActivity.this.loadBulletinDetail(refresh);
			}
		};

		return mPtrScroll.getView();
	}


	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);

		mWebContent.getSettings().setSupportZoom(true);
		mWebContent.getSettings().setBuiltInZoomControls(false);
	}

	/**
	 * 加载公告详情
	 */
	private void loadBulletinDetail(boolean refresh) {
		ApiInputParams params = new ApiInputParams("Id", mBulletinId);

		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A failed or null reply keeps mBulletin as it was, so a refresh error leaves the
				// current bulletin on screen.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					mBulletin = ret.fromExtend(SyBulletinVm.class);
				}

				if(completed){
					mPtrScroll.loadComplete();
				}

				// Runs on every callback, completed or not, so each reply redraws the views.
				updateFollow();
			}
		};

		OpenApi.getBulletinInfo(params, refresh, cb);
	}

	/**
	 * 刷新数据
	 */
	private void updateFollow() {
		// With no bulletin the texts are emptied and the body is hidden, while the summary's
		// visibility stays as it was.
		if (mBulletin == null) {
			mTvTitle.setText("");
			mTvPublisher.setText("");
			mTvTime.setText("");
			mTvSummary.setText("");
			mWebContent.setVisibility(View.GONE);
		}
		else {
			mTvTitle.setText(mBulletin.getTi());
			mTvPublisher.setText(mBulletin.getCna());
			mTvTime.setText(StringUtils.friendlyTime(mBulletin.getCti(), false));
			// Only a null summary hides the row; an empty string still shows it, with the "摘要："
			// prefix.
			if(mBulletin.getAbs() == null){
				mTvSummary.setVisibility(View.GONE);
			}else {
				mTvSummary.setVisibility(View.VISIBLE);
				mTvSummary.setText("摘要：" + mBulletin.getAbs());
			}

			if(mBulletin.getCon() == null){
				mWebContent.setVisibility(View.GONE);
			}else {
				mWebContent.setVisibility(View.VISIBLE);

				// Wraps the body in a style block that sets font size and line height, greys
				// paragraphs and scales images to the view width, then loads it with a null base
				// URL as utf-8 HTML.
				String html = "<style>* " +
						"{font-size:14px; line-height:1.4;}" +
						"p {color:#666; margin: 0;}" +
						"img {width: 100%; height: auto;} </style>" +
						"<body>" + mBulletin.getCon() + "</body>";
				// 加载网页
				mWebContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
			}
		}
	}
}
