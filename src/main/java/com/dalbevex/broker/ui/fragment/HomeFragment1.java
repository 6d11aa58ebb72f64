/*
 * Builds a statistics dashboard for a broker app: it fetches figures from OpenApi and draws them
 * into pie, line and bar charts and many text views inside a pull-to-refresh scroll view.
 * getContentView wraps the layout in a PtrScrollContent whose page loads call getData. initView
 * binds and configures the views, then starts the first load. getData calls the department or the
 * employee endpoint, depending on EmployeeFunction, and fills the task pie, the demand pies and
 * the monthly counters. It then shows one of two layouts and continues either with getmanageData
 * (trend lines, follow bars and the team ranking) or with getBrokerData (the broker's own ranks).
 * The callbacks share the response fields, the follow series lists, the ranking cache and
 * viewtype, and isDestroy stops them once the fragment is destroyed.
 */
package com.dalbevex.broker.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.PointD;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.XLabels;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.QRBean;
import com.dalbevex.broker.bean.Rankdata;
import com.dalbevex.broker.bean.TongjiData;
import com.dalbevex.broker.bean.XuQiuData;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.CaptureActivity;
import com.dalbevex.broker.ui.activity.FangYuanRegistActivity3;
import com.dalbevex.broker.ui.activity.GtasksActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;
import com.dalbevex.broker.ui.view.MyMarkerView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.GsonUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the value-selection listener for linechart1 and as the single click listener for
 * tabs, counters and the title-bar badge; onClick tells the sources apart by comparing the clicked
 * view against the stored fields by identity.
 */
@SuppressWarnings("deprecation")
public class HomeFragment1 extends BaseTitlebarFragment implements
		OnChartValueSelectedListener, View.OnClickListener {

	/**
	 * Root view returned by the pull-to-refresh wrapper. Every findViewById here searches under
	 * it, so getContentView must have run before initView or any response callback uses it.
	 */
	private View mView;
	/**
	 * Task ring with a 超时 slice and a 告警 slice, filled by setPiechardata.
	 */
	private PieChart pieChart;
	/**
	 * Four-series trend chart filled by setData from the t1 to t4 points; its value selections go
	 * to onValueSelected.
	 */
	private LineChart linechart1;
	/**
	 * Title-bar left text view that is both the unread badge set by updateRelatedMeBadge and a
	 * click target that opens RelatedMeActivity.
	 */
	private TextView mTvAboutMe;
	/**
	 * Shows the summed remind count (gaojing); a tap opens GtasksActivity with no extra arguments.
	 */
	private TextView tv_gjrw_value;
	/**
	 * Shows the summed timeout count (chaoshi); a tap opens GtasksActivity with true and -2.
	 */
	private TextView tv_rwcs_value;
	/**
	 * Per-kind counters that setPiechardata fills with either the remind or the timeout figures,
	 * depending on which task tab is checked; each one also opens GtasksActivity on tap.
	 */
	private TextView tv_pygj;
	private TextView tv_kygj;
	private TextView tv_sczp;
	/**
	 * Titles of the three counters above, rewritten by onClick whenever the user switches task
	 * tabs.
	 */
	private TextView tv_pygjTitle;
	private TextView tv_kygjTitle;
	private TextView tv_sczpTitle;

	/**
	 * Center total of the task ring, the sum of chaoshi and gaojing.
	 */
	private TextView tv_totalRenwu;

	/**
	 * Total of the demand entry with type 1.
	 */
	private TextView tv_totalHourse;

	/**
	 * Total of the demand entry with type 2.
	 */
	private TextView tv_totalRentHourse;

	/**
	 * Sum of new customers and the totals of demand types 3 and 4.
	 */
	private TextView tv_totalKeren;

	/**
	 * Ring for demand type 1, split into shop, house and office slices.
	 */
	private PieChart chart_hourse;

	/**
	 * Ring for demand type 2, with the same three slices.
	 */
	private PieChart chart_rent_hourse;

	/**
	 * Ring with new customers and demand types 3 and 4.
	 */
	private PieChart chart_keren;

	/**
	 * Shop, house and office counts for demand type 1, shown beside chart_hourse.
	 */
	private TextView tv_byesf_shop;

	private TextView tv_byesf_hourse;

	private TextView tv_byesf_office;

	/**
	 * Shop, house and office counts for demand type 2, shown beside chart_rent_hourse.
	 */
	private TextView tv_byzf_shop;

	private TextView tv_byzf_hourse;

	private TextView tv_byzf_office;

	/**
	 * New-customer count; the next two views show the totals of demand types 4 and 3.
	 */
	private TextView tv_keren;

	private TextView tv_qiuzu;

	private TextView tv_qiugou;

	/**
	 * Latest successful response of getIndexStatDemandFlotJson; setData reads it and nothing else
	 * does.
	 */
	private XuQiuData xuQiuData;

	/**
	 * First ten characters of each t1 point's date, kept in step with the x labels of linechart1
	 * and handed to the marker view.
	 */
	private ArrayList<String> xVals2;

	/**
	 * Date-range label written by both SetFollowData and setData, so whichever of the two runs
	 * later decides the text.
	 */
	private TextView tv_Recent30days;

	/**
	 * Change percentages of the four demand kinds, colored by sign in setData.
	 */
	private TextView tv_xqesf_value;

	private TextView tv_xqzf_value;

	private TextView tv_xqqg_value;

	private TextView tv_xqqz_value;

	/**
	 * Latest statistics response. It stays null until the first success, which is why the task-tab
	 * handlers in onClick check it before redrawing.
	 */
	private TongjiData tongjiData;

	/**
	 * Follow bar chart; it shows one of the four follow series at a time.
	 */
	private BarChart chartfollow;

	/**
	 * Month-day labels taken from series "1" only, used as the shared x axis for whichever follow
	 * series is drawn.
	 */
	private ArrayList<String> followxVals;

	/**
	 * Bar entries for relateId "1" to "4". All four are null until the first SetFollowData, and
	 * the select methods check for that before drawing.
	 */
	private ArrayList<BarEntry> followyVals1;

	private ArrayList<BarEntry> followyVals2;

	private ArrayList<BarEntry> followyVals3;

	private ArrayList<BarEntry> followyVals4;

	/**
	 * Tabs of the follow chart. The tab that was picked last gets the red background and white
	 * text.
	 */
	private TextView tv_follow_sale_hourse;

	private TextView tv_follow_rent_hourse;

	private TextView tv_follow_tobuy;

	private TextView tv_follow_toRent;

	/**
	 * Latest follow-flot response, consumed by SetFollowData.
	 */
	private XuQiuData.FlotChartsTextEntity dataFollow;

	private TextView tv_Recent30daysFollow;

	/**
	 * Name and count of ranks 1, 2 and 3 in the team ranking for the current viewtype.
	 */
	private TextView tv_First;

	private TextView tv_firstNum;

	private TextView tv_Second;

	private TextView tv_Third;

	private TextView tv_thirdNum;

	private TextView tv_secondNum;

	/**
	 * Shows the date range of the demand trend beside the team ranking.
	 */
	private TextView tv_EmployeeRank;

	/**
	 * Ranking tabs; onClick maps them to viewtype 1, 2, 3, 8, 4 and 5 in field order.
	 */
	private RadioButton btn_Esf;

	private RadioButton btn_zffy;

	private RadioButton btn_follow;

	private RadioButton btn_shikan;

	private RadioButton btn_daikan;

	private RadioButton btn_daiban;

	/**
	 * Created once on the first onStart and reused by later registrations and by
	 * unregistBroadcast.
	 */
	private BroadcastReceiver mReceiver;

	/**
	 * Task tabs. setPiechardata reads btn_gjrw.isChecked() to pick remind or timeout figures, and
	 * counter taps read btn_csrw.isChecked().
	 */
	private RadioButton btn_gjrw;

	private RadioButton btn_csrw;

	/**
	 * Pull-to-refresh wrapper. Its page requests go to getData, and every statistics response
	 * calls loadComplete on it.
	 */
	private PtrScrollContent mPtrContent;

	/**
	 * This month's counters, each with a rise or fall icon set against last month in
	 * setthismonthdata.
	 */
	private TextView tv_followNum;

	private TextView tv_ShikanNum;

	private TextView tv_HuxingTuNum;

	private TextView tv_FangYuanPicNum;

	private TextView tv_DaikanNum;

	private TextView tv_myRank;

	/**
	 * Own-rank rows. Each pair is a rank-number view and a name bar whose width shrinks as the
	 * rank grows; setMyRank picks the pair by viewType.
	 */
	private TextView tv_MySaleHourseRank;

	private TextView tv_MySaleHourseRankNum;

	private TextView tv_MyRentHourseRank;

	private TextView tv_MyRentHourseRankNum;

	private TextView tv_MyFollowRank;

	private TextView tv_MyFollowRankNum;

	private TextView tv_MyShiKanRank;

	private TextView tv_MyShiKanRankNum;

	private TextView tv_MyDaiKanRank;

	private TextView tv_MyDaiKanRankNum;

	private TextView tv_MyDaiBanRank;

	private TextView tv_MyDaiBanRankNum;

	/**
	 * Cache of the whole team ranking. While it is non-null, a ranking tab switch redraws from it
	 * without a request, and getmanageData clears it so a reload fetches again.
	 */
	private Rankdata[] rankdatas;
	/**
	 * Ranking type that is sent with the request and used to filter entries. It starts at 1, the
	 * same value btn_Esf sets.
	 */
	private int viewtype = 1;
	/**
	 * Set in onDestroy; success callbacks return early once it is true, so they no longer write
	 * into views.
	 */
	private boolean isDestroy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Layout that supplies the title bar for this screen.
	 */
	protected int getTitlebarResId() {
		return R.layout.titlebar_home;
	}

	/**
	 * Opens the QR scanner; onActivityResult handles a result that returns with
	 * CaptureActivity.SCANNIN_GREQUEST_CODE.
	 */
	@Override
	protected void onLeftButtonClick() {

		CaptureActivity.show(getActivity());
	}

	@Override
	public void onDestroy() {
		// The receiver is removed before the flag is set, so after this no broadcast triggers a
		// reload or a badge update.
		unregistBroadcast();
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Registers the receiver again on every start; registBroadcast only builds a new receiver
		// object the first time.
		registBroadcast();
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the unread count each time the fragment comes back to the foreground, because
		// the count is only pushed by broadcast while the receiver is registered.
		updateRelatedMeBadge();
	}

	@Override
	protected View getContentView() {
		View content = LayoutInflater.from(getActivity()).inflate(
				R.layout.content_tongjihome, null);
		// Every page load, the initial one and each pull, ends up in getData(refresh); pageIndex
		// is ignored because the dashboard has only one page.
		mPtrContent = new PtrScrollContent(getActivity(), content) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				HomeFragment1.this.getData(refresh);
			}

		};
		mPtrContent.setBackgroundResource(R.color.white);
		mView = mPtrContent.getView();
		mPtrContent.getmScrollView().setVerticalScrollBarEnabled(false);
		return mPtrContent.getView();
	}

	/**
	 * With no network it shows a toast and calls loadComplete at once, so the refresh indicator
	 * does not spin forever.
	 */
	protected void getData(boolean refresh) {
		if (!BrokerApplication.isNetworkConnected()) {
			UiHelper.showToast(getActivity(), "世界上最遥远的距离就是没有网络");
			mPtrContent.loadComplete();
		} else {
			// 请求统计Data
			if (EmployeeFunction.getInstance() == null
					|| EmployeeFunction.getInstance().iSXiaShuGuanli()) {

				// Users without an EmployeeFunction instance, or with iSXiaShuGuanli() true, get
				// department-wide figures; all others get the employee endpoint in the else
				// branch.
				OpenApi.getIndexStatDepartmentJson(null,
						new ApiResponseBase() {
							@Override
							public void onResponse(boolean completed,
									ApiBaseReturn ret) {
								// Only a successful response redraws the charts; loadComplete and
								// the layout switch below run for failed responses too.
								if (ret != null
										&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
									// This return also skips loadComplete and the follow-up
									// requests, which no longer matter once the fragment is gone.
									if (isDestroy) {
										return;
									}
									tongjiData = ret
											.fromExtend(TongjiData.class);
									// 饼图赋值
									setPiechardata(tongjiData.getTask());
									// 另一个饼图赋值
									setotherChartdata(tongjiData.getDemand());
									// Needs tongjiData to be assigned already, since it reads this
									// month's and last month's entries from it.
									setthismonthdata();
								}
								mPtrContent.loadComplete();
								// The role is checked again at response time, so the layout
								// follows the EmployeeFunction state at that moment rather than
								// when the request was sent.
								if (EmployeeFunction.getInstance() == null
										|| EmployeeFunction.getInstance()
												.iSXiaShuGuanli()) {
									// Manager layout: the 30-day trend, the follow chart and the
									// team ranking are shown, the personal rank block is hidden,
									// and their data is fetched.
									mView.findViewById(R.id.ll_recent30days)
											.setVisibility(View.VISIBLE);
									mView.findViewById(
											R.id.ll_recent30daysFollow)
											.setVisibility(View.VISIBLE);
									mView.findViewById(R.id.ll_EmployeeRank)
											.setVisibility(View.VISIBLE);
									mView.findViewById(R.id.ll_myRank)
											.setVisibility(View.GONE);
									getmanageData();
								} else {
									// Broker layout: the team sections are hidden and only the
									// personal ranks are loaded.
									mView.findViewById(R.id.ll_recent30days)
											.setVisibility(View.GONE);
									mView.findViewById(
											R.id.ll_recent30daysFollow)
											.setVisibility(View.GONE);
									mView.findViewById(R.id.ll_EmployeeRank)
											.setVisibility(View.GONE);
									mView.findViewById(R.id.ll_myRank)
											.setVisibility(View.VISIBLE);
									getBrokerData();
								}
							}
						});
			} else {
				// Employee-level figures, handled in the same way as the department branch above.
				OpenApi.getIndexStatEmployeeJson(null, new ApiResponseBase() {

					@Override
					public void onResponse(boolean completed, ApiBaseReturn ret) {
						if (ret != null
								&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
							if (isDestroy) {
								return;
							}
							tongjiData = ret.fromExtend(TongjiData.class);
							// 饼图赋值
							setPiechardata(tongjiData.getTask());
							// 另一个饼图赋值
							setotherChartdata(tongjiData.getDemand());
							setthismonthdata();
						}
						mPtrContent.loadComplete();
						if (EmployeeFunction.getInstance() == null
								|| EmployeeFunction.getInstance()
										.iSXiaShuGuanli()) {
							mView.findViewById(R.id.ll_recent30days)
									.setVisibility(View.VISIBLE);
							mView.findViewById(R.id.ll_recent30daysFollow)
									.setVisibility(View.VISIBLE);
							mView.findViewById(R.id.ll_EmployeeRank)
									.setVisibility(View.VISIBLE);
							mView.findViewById(R.id.ll_myRank).setVisibility(
									View.GONE);
							getmanageData();
						} else {
							mView.findViewById(R.id.ll_recent30days)
									.setVisibility(View.GONE);
							mView.findViewById(R.id.ll_recent30daysFollow)
									.setVisibility(View.GONE);
							mView.findViewById(R.id.ll_EmployeeRank)
									.setVisibility(View.GONE);
							mView.findViewById(R.id.ll_myRank).setVisibility(
									View.VISIBLE);
							getBrokerData();
						}
					}

				});

			}
		}

	}

	/**
	 * Writes this month's five counters and puts a rise icon beside each when it is at least last
	 * month's value, otherwise a fall icon. For example, follow 12 against 10 and follow 10
	 * against 10 both get shangsheng, while 9 against 10 gets xiajiang.
	 */
	protected void setthismonthdata() {
		TongjiData.ThisMonthOtherEntity twoEntity = tongjiData.getThisMonthOther();
		TongjiData.LastMonthOtherEntity lastMonthOtherEntity = tongjiData
				.getLastMonthOther();
		int follow = twoEntity.getFollow();
		int takeSee = twoEntity.getTakeSee();
		int fieldSurvey = twoEntity.getFieldSurvey();
		int imgTotal = twoEntity.getImgTotal();
		int imgHouseModel = twoEntity.getImgHouseModel();
		tv_followNum.setText("" + follow);
		tv_ShikanNum.setText("" + fieldSurvey);
		tv_DaikanNum.setText("" + takeSee);
		tv_HuxingTuNum.setText("" + imgHouseModel);
		tv_FangYuanPicNum.setText("" + imgTotal);
		// The icons need getResources(), which requires the fragment to be attached; the numbers
		// above are written either way.
		if (isAdded()) {
			if (follow >= lastMonthOtherEntity.getFollow()) {
				tv_followNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources()
								.getDrawable(R.drawable.shangsheng), null);
			} else {
				tv_followNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.xiajiang),
						null);
			}
			if (fieldSurvey >= lastMonthOtherEntity.getFieldSurvey()) {
				tv_ShikanNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources()
								.getDrawable(R.drawable.shangsheng), null);
			} else {
				tv_ShikanNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.xiajiang),
						null);
			}
			if (takeSee >= lastMonthOtherEntity.getTakeSee()) {
				tv_DaikanNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources()
								.getDrawable(R.drawable.shangsheng), null);
			} else {
				tv_DaikanNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.xiajiang),
						null);
			}
			if (imgHouseModel >= lastMonthOtherEntity.getImgHouseModel()) {
				tv_HuxingTuNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources()
								.getDrawable(R.drawable.shangsheng), null);
			} else {
				tv_HuxingTuNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.xiajiang),
						null);
			}
			if (imgTotal >= lastMonthOtherEntity.getImgTotal()) {
				tv_FangYuanPicNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources()
								.getDrawable(R.drawable.shangsheng), null);
			} else {
				tv_FangYuanPicNum.setCompoundDrawablesWithIntrinsicBounds(null,
						null, getResources().getDrawable(R.drawable.xiajiang),
						null);
			}

		}
	}

	protected void getBrokerData() {
		// Personal ranks use interval 2, the same value the team ranking request sends.
		ApiInputParams params = new ApiInputParams("interval", 2);
		OpenApi.getMyRank(params, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null
						&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					if (isDestroy) {
						return;
					}
					// This local array hides the rankdatas field, so the personal ranks never
					// replace the cached team ranking.
					Rankdata[] rankdatas = ret.fromExtend(Rankdata[].class);

					setMyRank(rankdatas);
				}
			}
		});

	}

	/**
	 * Fills one row per entry. Any viewType other than 1, 2, 3, 4, 5 or 8 leaves both views null,
	 * and that entry is skipped.
	 */
	private void setMyRank(Rankdata[] rankdatas) {

		if (rankdatas != null && rankdatas.length > 0) {

			for (int i = 0; i < rankdatas.length; i++) {
				Rankdata rankdata = rankdatas[i];
				TextView tvnum = null;
				TextView tvname = null;
				switch (rankdata.getViewType()) {
				case 1:
					tvnum = tv_MySaleHourseRankNum;
					tvname = tv_MySaleHourseRank;
					break;
				case 2:
					tvnum = tv_MyRentHourseRankNum;
					tvname = tv_MyRentHourseRank;
					break;
				case 3:
					tvnum = tv_MyFollowRankNum;
					tvname = tv_MyFollowRank;
					break;
				case 4:
					tvnum = tv_MyDaiKanRankNum;
					tvname = tv_MyDaiKanRank;
					break;
				case 5:
					tvnum = tv_MyDaiBanRankNum;
					tvname = tv_MyDaiBanRank;
					break;
				case 8:
					tvnum = tv_MyShiKanRankNum;
					tvname = tv_MyShiKanRank;
					break;

				}
				if (tvnum != null && tvname != null) {

					// The padding is applied on every pass because a row may switch between the
					// medal drawable and plain text across reloads.
					tvnum.setCompoundDrawablePadding(LocalDisplay.dp2px(5));
					// First place shows a drawable and clears the text. Every other place shows
					// the rank followed by "名".
					if (rankdata.getRankIndex() == 1) {
						// Clears any old rank text so that only the drawable shows.
						tvnum.setText("");
						if (isAdded()) {
							tvnum.setCompoundDrawablesWithIntrinsicBounds(null,
									null, getResources().getDrawable(
											R.drawable.diyiming), null);
						}

						// Background for first place; the else branch restores the normal bar
						// background.
						tvname.setBackgroundResource(R.drawable.no1_bg);
					} else {

						// Removes a medal left over from an earlier load in which this row was
						// first.
						tvnum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						tvnum.setText(rankdata.getRankIndex() + "名");
						tvname.setBackgroundResource(R.drawable.btn_blue_rank);
					}
					// Bar width is (250 - rank * 10) dp with a floor of 100 dp. Rank 1 gives 240
					// dp and rank 3 gives 220 dp, while rank 16 gives 90 dp and is raised to 100
					// dp.
					ViewGroup.LayoutParams lp = tvname
							.getLayoutParams();
					lp.width = LocalDisplay.dp2px(250 - rankdata.getRankIndex()
							* 10);
					if (lp.width <= LocalDisplay.dp2px(100)) {
						lp.width = LocalDisplay.dp2px(100);
					}
					tvname.setLayoutParams(lp);
				}
			}
		}
	}

	protected void getmanageData() {
		// The trend request, the follow request and the ranking load are started together and
		// complete independently of one another.
		OpenApi.getIndexStatDemandFlotJson(null, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null
						&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					if (isDestroy) {
						return;
					}
					xuQiuData = ret.fromExtend(XuQiuData.class);

					// setData calls getResources(), so it runs only while the fragment is
					// attached; the response is still stored in xuQiuData.
					if (isAdded()) {
						setData();
					}
				}
			}
		});
		OpenApi.getIndexStatDemandFollowFlotJson(null, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null
						&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// Stored in a field because the tab handlers later redraw from the series that
					// SetFollowData builds from it.
					dataFollow = ret
							.fromExtend(XuQiuData.FlotChartsTextEntity.class);

					// This redraws the bar chart with series "1" on every response, so the
					// "1" tab is highlighted with it.
					SetFollowData();
					// select_followSaleHourse reads colors through getResources(), hence the
					// isAdded check.
					if (isAdded())
						select_followSaleHourse();
				}
			}
		});
		// A reload fetches the ranking again.
		rankdatas = null;
		// With the cache now null, this always issues a network request for the current viewtype.
		getSubEmployeeRankData();
	}

	/**
	 * Builds fresh lists on every call, so points from an earlier load never carry over. Each
	 * point goes into the series matching its relateId "1" to "4", and its x index is its position
	 * within that series. Only series "1" adds axis labels, so the other series line up with it by
	 * position. If flotData is empty, all lists stay empty, the chart gets no entries and the
	 * range labels keep their old text.
	 */
	protected void SetFollowData() {
		followxVals = new ArrayList<String>();
		followyVals1 = new ArrayList<BarEntry>();
		followyVals2 = new ArrayList<BarEntry>();
		followyVals3 = new ArrayList<BarEntry>();
		followyVals4 = new ArrayList<BarEntry>();
		List<XuQiuData.FlotChartsTextEntity.FlotDataEntity> flotData = dataFollow.getFlotData();
		if (flotData != null && flotData.size() > 0) {
			// Uses the first and last point of the whole list, whatever series they belong to.
			// Each target date must have at least ten characters, or substring throws
			// StringIndexOutOfBoundsException.
			tv_Recent30daysFollow.setText(flotData.get(0).getTargetDate()
					.substring(0, 10)
					+ "至"
					+ flotData.get(flotData.size() - 1).getTargetDate()
							.substring(0, 10));
			tv_Recent30days.setText(flotData.get(0).getTargetDate()
					.substring(0, 10)
					+ "至"
					+ flotData.get(flotData.size() - 1).getTargetDate()
							.substring(0, 10));

			for (int i = 0; i < flotData.size(); i++) {
				XuQiuData.FlotChartsTextEntity.FlotDataEntity flotDataEntity = flotData.get(i);
				if ("1".equals(flotDataEntity.getRelateId())) {
					followyVals1.add(new BarEntry(flotDataEntity.getValue(),
							followyVals1.size()));
					// Characters 5 to 9 of the date become the bar label.
					followxVals.add(flotDataEntity.getTargetDate().substring(5,
							10));
				}
				if ("2".equals(flotDataEntity.getRelateId())) {
					followyVals2.add(new BarEntry(flotDataEntity.getValue(),
							followyVals2.size()));

				}
				if ("3".equals(flotDataEntity.getRelateId())) {
					followyVals3.add(new BarEntry(flotDataEntity.getValue(),
							followyVals3.size()));

				}
				if ("4".equals(flotDataEntity.getRelateId())) {
					followyVals4.add(new BarEntry(flotDataEntity.getValue(),
							followyVals4.size()));

				}
			}
		}
		// The chart starts with series "1", which matches the tab that getmanageData highlights
		// next.
		BarDataSet dataSet = new BarDataSet(followyVals1, "二手房");
		// Without an attached fragment the data set keeps the library's default color.
		if (isAdded()) {
			dataSet.setColor(tv_Recent30days.getContext().getResources()
					.getColor(R.color.Follow_chart_line_color));
		}
		BarData barData = new BarData(followxVals, dataSet);
		dataSet.setBarShadowColor(Color.WHITE);
		chartfollow.setData(barData);
		chartfollow.invalidate();
	}

	/**
	 * Fetches only when the cache is empty; otherwise it redraws from the cache. In both paths,
	 * entries whose viewType equals viewtype fill the top-three rows for rank indexes 1 to 3, and
	 * other ranks are ignored. A rank that is missing from the data leaves that row's old text in
	 * place. The callback compares against viewtype when the response arrives, so a tab switched
	 * meanwhile decides what is shown.
	 */
	private void getSubEmployeeRankData() {
		ApiInputParams params = new ApiInputParams();
		params.put("interval", 2);
		params.put("viewtype", viewtype);
		if (rankdatas == null) {
			OpenApi.getSubEmployeeRank(params, new ApiResponseBase() {

				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null
							&& ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
						if (isDestroy) {
							return;
						}

						// The whole array is cached, and later tab switches reuse it whatever
						// viewtype this request sent.
						rankdatas = ret.fromExtend(Rankdata[].class);
						if (rankdatas != null && rankdatas.length >= 0) {

							for (int i = 0; i < rankdatas.length; i++) {
								Rankdata rankdata = rankdatas[i];
								int rankIndex = rankdata.getRankIndex();
								if (rankdata.getViewType() == viewtype) {

									if (rankIndex == 1) {
										tv_First.setText(rankdata.getName());
										tv_firstNum.setText("" + rankdata.getNum());
									}
									if (rankIndex == 2) {
										tv_Second.setText(rankdata.getName());
										tv_secondNum.setText("" + rankdata.getNum());
									}
									if (rankIndex == 3) {
										tv_Third.setText(rankdata.getName());
										tv_thirdNum.setText("" + rankdata.getNum());
									}
								}
							}
						}
					}
				}
			});
		} else {

			// Cached path: no request is made, so switching tabs updates the top three at once.
			if (rankdatas != null && rankdatas.length >= 0) {

				for (int i = 0; i < rankdatas.length; i++) {
					Rankdata rankdata = rankdatas[i];
					int rankIndex = rankdata.getRankIndex();
					if (rankdata.getViewType() == viewtype) {

						if (rankIndex == 1) {
							tv_First.setText(rankdata.getName());
							tv_firstNum.setText("" + rankdata.getNum());
						}
						if (rankIndex == 2) {
							tv_Second.setText(rankdata.getName());
							tv_secondNum.setText("" + rankdata.getNum());
						}
						if (rankIndex == 3) {
							tv_Third.setText(rankdata.getName());
							tv_thirdNum.setText("" + rankdata.getNum());
						}
					}
				}
			}

		}
	}

	/**
	 * Fills the three demand rings only when exactly four entries arrive; any other count leaves
	 * the rings and labels unchanged. Each entry is picked by demandType 1 to 4, and slice index 0
	 * is shop, 1 is house and 2 is office.
	 */
	protected void setotherChartdata(List<TongjiData.DemandEntity> demand) {
		ArrayList<String> xValues = new ArrayList<String>();
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		ArrayList<Entry> yValues2 = new ArrayList<Entry>();
		ArrayList<Entry> yValues3 = new ArrayList<Entry>();
		ArrayList<Integer> colors = new ArrayList<Integer>();
		ArrayList<Integer> colors2 = new ArrayList<Integer>();
		ArrayList<Integer> colors3 = new ArrayList<Integer>();

		xValues.add("商铺");
		xValues.add("住宅");
		xValues.add("写字楼");

		if (demand != null && demand.size() == 4) {
			TongjiData.DemandEntity demandSale = null;
			TongjiData.DemandEntity demandRend = null;
			TongjiData.DemandEntity demandBuy = null;
			TongjiData.DemandEntity demandLook = null;
			for (int i = 0; i < demand.size(); i++) {
				TongjiData.DemandEntity demandEntity = demand.get(i);
				switch (demandEntity.getDemandType()) {
				case 1:
					demandSale = demandEntity;
					break;
				case 2:
					demandRend = demandEntity;
					break;
				case 3:
					demandBuy = demandEntity;
					break;
				case 4:
					demandLook = demandEntity;
					break;

				default:
					break;
				}
			}
			// 更新二手房
			if (demandSale.getDemandTotal() == 0) {
				// A zero total draws a placeholder of 1 in the first slice, so the ring is shown
				// full in the first color; for example shop, house and office of 0, 0 and 0 become
				// slices 1, 0 and 0. The text views still show the real zeros.
				yValues.add(new Entry(1, 0));
			} else {
				yValues.add(new Entry(demandSale.getShop(), 0));
			}
			yValues.add(new Entry(demandSale.getHouse(), 1));
			yValues.add(new Entry(demandSale.getOffice(), 2));

			PieDataSet pieDataset = new PieDataSet(yValues, "");

			pieDataset.setSliceSpace(0f);
			colors.add(Color.rgb(213, 238, 208));
			colors.add(Color.rgb(139, 212, 207));
			colors.add(Color.rgb(51, 158, 202));
			pieDataset.setColors(colors);
			// With extraOffset at 0 the selection shift is always 0 at any screen density; for
			// example 0 * (480 / 160f) = 0, so a tapped slice does not move.
			int extraOffset = 0;
			float deselectOffset = extraOffset
					* (getResources().getDisplayMetrics().densityDpi / 160f);
			pieDataset.setSelectionShift(deselectOffset);

			PieData data = new PieData(xValues, pieDataset);

			// 显示总数
			tv_totalHourse.setText("" + demandSale.getDemandTotal());

			// Legend placement is set only on this ring; the other two keep the library defaults.
			chart_hourse.setData(data);
			Legend mLegend = chart_hourse.getLegend(); // 设置比例图
			mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
			mLegend.setXEntrySpace(7f);
			mLegend.setYEntrySpace(5f);
			chart_hourse.invalidate();
			// 显示二手房 商铺 住宅 写字楼
			tv_byesf_hourse.setText("" + demandSale.getHouse());
			tv_byesf_shop.setText("" + demandSale.getShop());
			tv_byesf_office.setText("" + demandSale.getOffice());

			// Same placeholder rule as above, applied to the demand type 2 ring.
			if (demandRend.getDemandTotal() == 0) {
				yValues2.add(new Entry(1, 0));
			} else {
				yValues2.add(new Entry(demandRend.getShop(), 0));
			}

			yValues2.add(new Entry(demandRend.getHouse(), 1));
			yValues2.add(new Entry(demandRend.getOffice(), 2));

			PieDataSet pieDataset2 = new PieDataSet(yValues2, "");

			pieDataset2.setSliceSpace(0f);

			pieDataset2.setSelectionShift(deselectOffset);
			colors2.add(Color.rgb(227, 68, 68));
			colors2.add(Color.rgb((240), (111), (84)));
			colors2.add(Color.rgb((238), (174), (74)));
			pieDataset2.setColors(colors2);

			PieData data2 = new PieData(xValues, pieDataset2);

			// 显示待租房总数
			tv_totalRentHourse.setText("" + demandRend.getDemandTotal());

			chart_rent_hourse.setData(data2);
			chart_rent_hourse.invalidate();

			// 显示待租房 商铺 住宅 写字楼
			tv_byzf_hourse.setText("" + demandRend.getHouse());
			tv_byzf_shop.setText("" + demandRend.getShop());
			tv_byzf_office.setText("" + demandRend.getOffice());

			// 求购 求租
			yValues3.add(new Entry(demandBuy.getDemandTotal(), 2));
			// Entries are added out of index order: type 3 at index 2, type 4 at index 1 and new
			// customers at index 0.
			yValues3.add(new Entry(demandLook.getDemandTotal(), 1));

			
			// The placeholder is used only when all three parts are zero; for example 0 new
			// customers with totals 0 and 0 draws a full ring in the first color.
			if (demandBuy.getDemandTotal()+demandLook.getDemandTotal()+tongjiData.getNewCustomer() == 0) {
				yValues3.add(new Entry(1, 0));
			} else {
				yValues3.add(new Entry(tongjiData.getNewCustomer(), 0));
			}
			
			PieDataSet pieDataset3 = new PieDataSet(yValues3, "");
			pieDataset3.setSliceSpace(0f);
			pieDataset3.setSelectionShift(deselectOffset);
			colors3.add(Color.rgb(224, 241, 178));
			colors3.add(Color.rgb(136, 206, 140));
			colors3.add(Color.rgb(39, 147, 85));

			pieDataset3.setColors(colors3);

			PieData data3 = new PieData(xValues, pieDataset3);

			// 显示客源总数
			tv_totalKeren
					.setText(""
							+ (tongjiData.getNewCustomer()+demandLook.getDemandTotal() +demandBuy.getDemandTotal()));
			chart_keren.setData(data3);
			chart_keren.invalidate();
			// 显示 意向新增总客数
			tv_keren.setText("" + tongjiData.getNewCustomer());
			// 求租 求购
			tv_qiuzu.setText("" + demandLook.getDemandTotal());
			tv_qiugou.setText("" + demandBuy.getDemandTotal());
		}
	}

	/**
	 * Adds the three timeout counts into chaoshi and the three remind counts into gaojing. For
	 * example, timeouts of 2, 1 and 0 give 3. The counters then show either the remind figures in
	 * blue or the timeout figures in red, depending on btn_gjrw. onClick calls this method again
	 * on a task-tab switch, so a tab change only re-renders data already held.
	 */
	protected void setPiechardata(TongjiData.TaskEntity task) {

		ArrayList<String> xValues = new ArrayList<String>();
		xValues.add("超时");
		xValues.add("告警");
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		int chaoshi = task.getKeTimeOut() + task.getPicTimeOut()
				+ task.getPanTimeOut();
		int gaojing = task.getKeRemind() + task.getPicRemind()
				+ task.getPanRemind();
		yValues.add(new Entry(chaoshi, 0));
		if (chaoshi + gaojing == 0) {// 没有任务时用占位值画满整圈
			yValues.add(new Entry(1, 1));
		} else {
			yValues.add(new Entry(gaojing, 1));
		}

		PieDataSet pieDataset = new PieDataSet(yValues, "");

		pieDataset.setSliceSpace(0f);
		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(Color.rgb((227), (68), (68)));
		colors.add(Color.rgb(90, 156, 255));

		pieDataset.setColors(colors);
		int extraOffset = 0;
		// Zero offset, so slices never shift on selection; the same rule applies in
		// setotherChartdata.
		float deselectOffset = extraOffset
				* (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataset.setSelectionShift(deselectOffset);

		PieData data = new PieData(xValues, pieDataset);

		tv_totalRenwu.setText("" + (chaoshi + gaojing));
		pieChart.setData(data);
		pieChart.invalidate();

		tv_gjrw_value.setText("" + gaojing);
		tv_rwcs_value.setText("" + chaoshi);
		// Decides which set of figures the three counters show; their titles are changed
		// separately in onClick.
		if (btn_gjrw.isChecked()) {
			tv_kygj.setText("" + task.getKeRemind());
			tv_pygj.setText("" + task.getPanRemind());
			tv_sczp.setText("" + task.getPicRemind());
			if (isAdded()) {
				tv_kygj.setTextColor(getResources().getColor(R.color.blue289cff));
				tv_pygj.setTextColor(getResources().getColor(R.color.blue289cff));
				tv_sczp.setTextColor(getResources().getColor(R.color.blue289cff));
			}

		} else {
			tv_kygj.setText("" + task.getKeTimeOut());
			tv_pygj.setText("" + task.getPanTimeOut());
			tv_sczp.setText("" + task.getPicTimeOut());
			if (isAdded()) {
				tv_kygj.setTextColor(getResources()
						.getColor(R.color.red_e34444));
				tv_pygj.setTextColor(getResources()
						.getColor(R.color.red_e34444));
				tv_sczp.setTextColor(getResources()
						.getColor(R.color.red_e34444));
			}

		}

	}

	/**
	 * Opens the related-me list, the same screen the badge tap opens.
	 */
	protected void onRightButtonClick() {
		RelatedMeActivity.showRelatedMe(getActivity());
	}

	/**
	 * Looks up and configures every chart and view under mView, then starts the first load. It
	 * reads mView and mPtrContent, so getContentView must have run first.
	 */
	protected void initView() {
		pieChart = (PieChart) mView.findViewById(R.id.chart1);
		pieChart.setUsePercentValues(true);
		pieChart.setDrawXValues(false);
		pieChart.setCenterTextSize(LocalDisplay.dp2px(25));
		pieChart.setDrawYValues(false);
		pieChart.setDrawLegend(false);// 取消饼图比例上色小块
		pieChart.setRotationEnabled(false);// 取消旋转
		pieChart.setDrawUnitsInChart(false);// 不画中间圈里的文字
		pieChart.setHoleColorTransparent(false);
		pieChart.setHoleRadius(75f);
		pieChart.setDescription("");
		pieChart.invalidate();
		pieChart.animateXY(1000, 1000);

		// titlebar and content are fields inherited from the base class.
		mTvAboutMe = (TextView) titlebar.findViewById(R.id.tv_titlebar_left);
		mTvAboutMe.setOnClickListener(this);

		mBtnRight = content.findViewById(R.id.btn_titlebar_right);

		// The right button may be missing from the layout, so the listener is attached only when
		// it is found.
		if (mBtnRight != null)
			mBtnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRightButtonClick();
				}
			});

		chart_hourse = (PieChart) mView.findViewById(R.id.chart_hourse);
		// 待售房
		chart_rent_hourse = (PieChart) mView
				.findViewById(R.id.chart_rent_hourse); // 待租房
		chart_keren = (PieChart) mView.findViewById(R.id.chart_keren);
		chart_hourse.setDrawXValues(false);
		chart_hourse.setDrawYValues(false);
		chart_hourse.setDrawLegend(false);// 取消饼图比例上色小块
		// Raw values are used for this ring, unlike pieChart, which draws its slices as
		// percentages.
		chart_hourse.setUsePercentValues(false);
		chart_hourse.setRotationEnabled(false);// 取消旋转
		chart_hourse.setDrawUnitsInChart(false);
		chart_hourse.setHoleRadius(75f);
		chart_hourse.setDescription("");

		chart_rent_hourse.setDrawXValues(false);
		chart_rent_hourse.setDrawYValues(false);
		chart_rent_hourse.setDrawLegend(false);// 取消饼图比例上色小块
		chart_rent_hourse.setRotationEnabled(false);// 取消旋转
		chart_rent_hourse.setDrawUnitsInChart(false);
		chart_rent_hourse.setHoleRadius(75f);
		chart_rent_hourse.setDescription("");
		chart_hourse.setNoDataTextDescription("");
		chart_keren.setNoDataTextDescription("");
		chart_rent_hourse.setNoDataTextDescription("");

		chart_keren.setDrawXValues(false);
		chart_keren.setDrawYValues(false);
		chart_keren.setDrawLegend(false);// 取消饼图比例上色小块
		chart_keren.setRotationEnabled(false);// 取消旋转
		chart_keren.setDrawUnitsInChart(false);
		chart_keren.setHoleRadius(75f);
		chart_keren.setDescription("");

		tv_gjrw_value = (TextView) mView.findViewById(R.id.tv_gjrw_value);
		tv_rwcs_value = (TextView) mView.findViewById(R.id.tv_rwcs_value);
		tv_pygjTitle = (TextView) mView.findViewById(R.id.tv_pygjTitle);
		tv_kygjTitle = (TextView) mView.findViewById(R.id.tv_kygjTitle);
		tv_sczpTitle = (TextView) mView.findViewById(R.id.tv_sczpTitle);
		tv_pygj = (TextView) mView.findViewById(R.id.tv_pygj);
		tv_kygj = (TextView) mView.findViewById(R.id.tv_kygj);
		tv_sczp = (TextView) mView.findViewById(R.id.tv_sczp);

		tv_totalRenwu = (TextView) mView.findViewById(R.id.tv_totalRenwu);

		tv_totalHourse = (TextView) mView.findViewById(R.id.tv_totalHourse);

		tv_totalRentHourse = (TextView) mView
				.findViewById(R.id.tv_totalRentHourse);

		tv_totalKeren = (TextView) mView.findViewById(R.id.tv_totalKeren);

		tv_gjrw_value.setOnClickListener(this);
		tv_rwcs_value.setOnClickListener(this);
		tv_pygj.setOnClickListener(this);
		tv_kygj.setOnClickListener(this);
		tv_sczp.setOnClickListener(this);

		tv_byesf_shop = (TextView) mView.findViewById(R.id.tv_byesf_shop);
		tv_byesf_hourse = (TextView) mView.findViewById(R.id.tv_byesf_hourse);
		tv_byesf_office = (TextView) mView.findViewById(R.id.tv_byesf_office);
		// 待租房
		tv_byzf_shop = (TextView) mView.findViewById(R.id.tv_byzf_shop);
		tv_byzf_hourse = (TextView) mView.findViewById(R.id.tv_byzf_hourse);
		tv_byzf_office = (TextView) mView.findViewById(R.id.tv_byzf_office);

		tv_keren = (TextView) mView.findViewById(R.id.tv_keren);
		tv_qiuzu = (TextView) mView.findViewById(R.id.tv_qiuzu);
		tv_qiugou = (TextView) mView.findViewById(R.id.tv_qiugou);
		tv_Recent30days = (TextView) mView.findViewById(R.id.tv_Recent30days);

		tv_xqesf_value = (TextView) mView.findViewById(R.id.tv_xqesf_value);
		tv_xqzf_value = (TextView) mView.findViewById(R.id.tv_xqzf_value);
		tv_xqqg_value = (TextView) mView.findViewById(R.id.tv_xqqg_value);
		tv_xqqz_value = (TextView) mView.findViewById(R.id.tv_xqqz_value);

		linechart1 = (LineChart) mView.findViewById(R.id.linechart1);
		chartfollow = (BarChart) mView.findViewById(R.id.barchartfollow);

		linechart1.setOnChartValueSelectedListener(this);

		linechart1.setDescription("");
		linechart1.setNoDataTextDescription(""); // 修改空数据文字
		// 设置是否可以触摸
		linechart1.setTouchEnabled(true);

		// 是否可以拖拽
		linechart1.setDragEnabled(true);

		// 设置是否可以缩放
		linechart1.setScaleEnabled(true);

		// 是否显示标示
		linechart1.setDrawYValues(false);

		// 不画网格背景
		linechart1.setDrawGridBackground(false);

		

		linechart1.setDrawLegend(false);// 图例

		linechart1.setPinchZoom(false);

		linechart1.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM); // X轴下方
		linechart1.getYLabels().setLabelCount(5);
		// Y labels always show one decimal, for example 3 becomes "3.0"; String.format uses the
		// default locale, so the decimal separator follows it.
		linechart1.getYLabels().setFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {

				return String.format("%.1f", value);
			}
		});

		linechart1.setBackgroundColor(Color.WHITE);

		chartfollow = (BarChart) mView.findViewById(R.id.barchartfollow);

		chartfollow.setDescription("");
		chartfollow.setNoDataTextDescription(""); // 修改空数据文字
		// 设置是否可以触摸
		chartfollow.setTouchEnabled(true);

		// 是否可以拖拽
		chartfollow.setDragEnabled(true);

		// 设置是否可以缩放
		chartfollow.setScaleEnabled(true);

		// 是否显示标示
		chartfollow.setDrawYValues(false);

		// 不画网格背景
		chartfollow.setDrawGridBackground(false);

		

		chartfollow.setDrawLegend(false);// 图例

		// Unlike linechart1, this chart allows pinch zoom.
		chartfollow.setPinchZoom(true);
		
		chartfollow.setBackgroundColor(Color.WHITE);

		chartfollow.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM); // X轴下方
		chartfollow.getYLabels().setLabelCount(5);
		chartfollow.getYLabels().setFormatter(new ValueFormatter() {

			@Override
			public String getFormattedValue(float value) {

				return String.format("%.1f", value);
			}
		});
		// Triggers getPage and so getData, which starts the statistics requests.
		mPtrContent.loadInitialPage(true);
		tv_follow_sale_hourse = (TextView) mView
				.findViewById(R.id.tv_follow_sale_hourse);
		tv_follow_rent_hourse = (TextView) mView
				.findViewById(R.id.tv_follow_rent_hourse);
		tv_follow_tobuy = (TextView) mView.findViewById(R.id.tv_follow_tobuy);
		tv_follow_toRent = (TextView) mView.findViewById(R.id.tv_follow_toRent);
		tv_follow_toRent.setOnClickListener(this);
		tv_follow_tobuy.setOnClickListener(this);
		tv_follow_rent_hourse.setOnClickListener(this);
		tv_follow_sale_hourse.setOnClickListener(this);
		tv_Recent30daysFollow = (TextView) mView
				.findViewById(R.id.tv_Recent30daysFollow);

		tv_First = (TextView) mView.findViewById(R.id.tv_First);
		tv_firstNum = (TextView) mView.findViewById(R.id.tv_firstNum);
		tv_Second = (TextView) mView.findViewById(R.id.tv_Second);
		tv_Third = (TextView) mView.findViewById(R.id.tv_Third);
		tv_thirdNum = (TextView) mView.findViewById(R.id.tv_thirdNum);
		tv_secondNum = (TextView) mView.findViewById(R.id.tv_secondNum);

		tv_EmployeeRank = (TextView) mView.findViewById(R.id.tv_EmployeeRank);

		btn_Esf = (RadioButton) mView.findViewById(R.id.btn_Esf);
		btn_zffy = (RadioButton) mView.findViewById(R.id.btn_zffy);
		btn_follow = (RadioButton) mView.findViewById(R.id.btn_follow);
		btn_shikan = (RadioButton) mView.findViewById(R.id.btn_shikan);
		btn_daikan = (RadioButton) mView.findViewById(R.id.btn_daikan);
		btn_daiban = (RadioButton) mView.findViewById(R.id.btn_daiban);
		btn_gjrw = (RadioButton) mView.findViewById(R.id.btn_gaojingrenwu);
		btn_csrw = (RadioButton) mView.findViewById(R.id.btn_chaoshirenwu);
		// All six ranking tabs and both task tabs send their clicks to onClick.
		btn_daikan.setOnClickListener(this);

		btn_gjrw.setOnClickListener(this);
		btn_daiban.setOnClickListener(this);
		btn_gjrw.setOnClickListener(this);
		btn_csrw.setOnClickListener(this);
		btn_shikan.setOnClickListener(this);
		btn_follow.setOnClickListener(this);
		btn_zffy.setOnClickListener(this);
		btn_Esf.setOnClickListener(this);

		// 本月统计数据
		tv_followNum = (TextView) mView.findViewById(R.id.tv_followNum);
		tv_ShikanNum = (TextView) mView.findViewById(R.id.tv_ShikanNum);
		tv_HuxingTuNum = (TextView) mView.findViewById(R.id.tv_HuxingTuNum);
		tv_FangYuanPicNum = (TextView) mView.findViewById(R.id.tv_FangYuanPicNum);
		tv_DaikanNum = (TextView) mView.findViewById(R.id.tv_DaikanNum);
        tv_myRank = (TextView) mView.findViewById(R.id.tv_myRank);
		tv_MySaleHourseRank = (TextView) mView.findViewById(R.id.tv_MySaleHourseRank);
		tv_MySaleHourseRankNum = (TextView) mView.findViewById(R.id.tv_MySaleHourseRankNum);
		tv_MyRentHourseRank = (TextView) mView.findViewById(R.id.tv_MyRentHourseRank);
		tv_MyRentHourseRankNum = (TextView) mView.findViewById(R.id.tv_MyRentHourseRankNum);
		tv_MyFollowRank = (TextView) mView.findViewById(R.id.tv_MyFollowRank);
		tv_MyFollowRankNum = (TextView) mView.findViewById(R.id.tv_MyFollowRankNum);
		tv_MyShiKanRank = (TextView) mView.findViewById(R.id.tv_MyShiKanRank);
		tv_MyShiKanRankNum = (TextView) mView.findViewById(R.id.tv_MyShiKanRankNum);
		tv_MyDaiKanRank = (TextView) mView.findViewById(R.id.tv_MyDaiKanRank);
		tv_MyDaiKanRankNum = (TextView) mView.findViewById(R.id.tv_MyDaiKanRankNum);
		tv_MyDaiBanRank = (TextView) mView.findViewById(R.id.tv_MyDaiBanRank);
		tv_MyDaiBanRankNum = (TextView) mView.findViewById(R.id.tv_MyDaiBanRankNum);
		
	}

	/**
	 * Writes the four change percentages, colored red when the value is zero or above and green
	 * when it is below zero, then builds the four-line trend chart. Points are sorted into series
	 * by relateId t1 to t4, with the x index equal to the position within the series. Axis labels
	 * and xVals2 come only from t1 points. It is called only while the fragment is attached,
	 * because it reads resources directly.
	 */
	private void setData() {

		XuQiuData.FlotChartsTextEntity flotChartsText = xuQiuData.getFlotChartsText();
		double forSalePer = xuQiuData.getForSalePer();
		double forRentPer = xuQiuData.getForRentPer();
		double toBuyPer = xuQiuData.getToBuyPer();
		double toRentPer = xuQiuData.getToRentPer();

		tv_xqesf_value.setText(StringUtils.doubleformat(forSalePer) + "%");
		tv_xqzf_value.setText(StringUtils.doubleformat(forRentPer) + "%");
		tv_xqqz_value.setText(StringUtils.doubleformat(toRentPer) + "%");
		tv_xqqg_value.setText(StringUtils.doubleformat(toBuyPer) + "%");
		if (forSalePer >= 0) {
			tv_xqesf_value.setTextColor(getResources().getColor(
					R.color.red_e34444));
		} else {
			tv_xqesf_value.setTextColor(getResources().getColor(
					R.color.green1cc300));
		}
		if (forRentPer >= 0) {
			tv_xqzf_value.setTextColor(getResources().getColor(
					R.color.red_e34444));
		} else {
			tv_xqzf_value.setTextColor(getResources().getColor(
					R.color.green1cc300));
		}
		if (toRentPer >= 0) {
			tv_xqqz_value.setTextColor(getResources().getColor(
					R.color.red_e34444));
		} else {
			tv_xqqz_value.setTextColor(getResources().getColor(
					R.color.green1cc300));
		}
		if (toBuyPer >= 0) {
			tv_xqqg_value.setTextColor(getResources().getColor(
					R.color.red_e34444));
		} else {
			tv_xqqg_value.setTextColor(getResources().getColor(
					R.color.green1cc300));
		}
		ArrayList<String> xVals = new ArrayList<String>();
		xVals2 = new ArrayList<String>();
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		ArrayList<Entry> yVals3 = new ArrayList<Entry>();
		ArrayList<Entry> yVals4 = new ArrayList<Entry>();

		List<XuQiuData.FlotChartsTextEntity.FlotDataEntity> flotData = flotChartsText.getFlotData();

		if (flotData != null && flotData.size() > 0) {
			// The same range text is written to the employee-rank label; both use the first and
			// last point of the whole list.
			tv_Recent30days.setText(flotData.get(0).getTargetDate()
					.substring(0, 10)
					+ "至"
					+ flotData.get(flotData.size() - 1).getTargetDate()
							.substring(0, 10));
			tv_EmployeeRank.setText(flotData.get(0).getTargetDate()
					.substring(0, 10)
					+ "至"
					+ flotData.get(flotData.size() - 1).getTargetDate()
							.substring(0, 10));

			for (int i = 0; i < flotData.size(); i++) {
				XuQiuData.FlotChartsTextEntity.FlotDataEntity flotDataEntity = flotData.get(i);
				if ("t1".equals(flotDataEntity.getRelateId())) {
					yVals1.add(new Entry(flotDataEntity.getValue(), yVals1
							.size()));
					// Month-day part for the axis and the full ten characters for the marker; both
					// are added only for t1 points.
					xVals.add(flotDataEntity.getTargetDate().substring(5, 10));
					xVals2.add(flotDataEntity.getTargetDate().substring(0, 10));
				}
				if ("t2".equals(flotDataEntity.getRelateId())) {
					yVals2.add(new Entry(flotDataEntity.getValue(), yVals2
							.size()));

				}
				if ("t3".equals(flotDataEntity.getRelateId())) {
					yVals3.add(new Entry(flotDataEntity.getValue(), yVals3
							.size()));

				}
				if ("t4".equals(flotDataEntity.getRelateId())) {
					yVals4.add(new Entry(flotDataEntity.getValue(), yVals4
							.size()));

				}
			}
		}
		// A single marker instance is shared by the line and bar charts, and both read the same
		// xVals2.
		MyMarkerView mv = new MyMarkerView(getActivity(),
				R.layout.custom_marker_view);

		mv.setxVals2(xVals2);
		linechart1.setMarkerView(mv);

		chartfollow.setMarkerView(mv);

		// Color i is used for series i+1, for both the circles and the line.
		int[] colors = new int[] {
				mView.getContext().getResources()
						.getColor(R.color.home_chart_line_color1),
				mView.getContext().getResources()
						.getColor(R.color.home_chart_line_color2),
				mView.getContext().getResources()
						.getColor(R.color.home_chart_line_color3),
				mView.getContext().getResources()
						.getColor(R.color.home_chart_line_color4), };

		// 每类需求一条曲线
		LineDataSet set1 = new LineDataSet(yVals1, "二手房");
		// Series labels follow the relateId order, so t1 to t4 map to the four demand kinds in
		// this order.
		set1.setCircleColor(colors[0]);
		set1.setColor(colors[0]);

		LineDataSet set2 = new LineDataSet(yVals2, "租房");
		set2.setCircleColor(colors[1]);
		set2.setColor(colors[1]);

		LineDataSet set3 = new LineDataSet(yVals3, "求购");
		set3.setCircleColor(colors[2]);
		set3.setColor(colors[2]);

		LineDataSet set4 = new LineDataSet(yVals4, "求租");
		set4.setCircleColor(colors[3]);
		set4.setColor(colors[3]);
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); // add the datasets
		dataSets.add(set2); // add the datasets
		dataSets.add(set3); // add the datasets
		dataSets.add(set4); // add the datasets

		// create a data object with the datasets
		LineData data = new LineData(xVals, dataSets);

		// 设置数据
		linechart1.setData(data);
		// Redraws with the new data; earlier data is replaced, not merged.
		linechart1.invalidate();
	}

	/**
	 * Puts two line breaks after the number, for example 5 becomes "5\n\n".
	 */
	private String generateCenterText(int quantity) {
		return quantity + "\n\n";
	}

	@Override
	public void onValueSelected(Entry entry, int dataSetIndex) {

		String[] colors = new String[] {"二手房", "租房", "求购","求租"};
		// Converts the entry's x index and value into linechart1 pixel coordinates and logs them
		// with the entry and the data set index; no state changes.
		PointD pixelsForValues = linechart1.getPixelsForValues(
				entry.getXIndex(), entry.getVal());
		Log.e("onValueSelected", pixelsForValues.x + ":" + pixelsForValues.y);

		System.out.println("entry=" + entry);
		System.out.println("i=" + dataSetIndex);

	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onClick(View v) {

		// Follow tabs redraw the bar chart from series already built, with no new request.
		if (v == tv_follow_sale_hourse) {
			select_followSaleHourse();
		} else if (v == tv_follow_rent_hourse) {
			selectFollowRentHourse();
		} else if (v == tv_follow_toRent) {
			selectFollwTorent();
		} else if (v == tv_follow_tobuy) {
			selectFollowTobuy();
		} else if (v == btn_Esf) {
			viewtype = 1;
			getSubEmployeeRankData();
		} else if (v == btn_zffy) {
			viewtype = 2;
			getSubEmployeeRankData();
		} else if (v == btn_follow) {
			viewtype = 3;

			getSubEmployeeRankData();
		} else if (v == btn_shikan) {
			viewtype = 8;

			getSubEmployeeRankData();
		} else if (v == btn_daikan) {
			viewtype = 4;

			getSubEmployeeRankData();
		} else if (v == btn_daiban) {
			viewtype = 5;

			getSubEmployeeRankData();
		} else if (v == btn_gjrw) {
			// Redraws the task ring and counters from held data; setPiechardata picks the remind
			// figures because btn_gjrw is now checked.
			if (tongjiData != null)
				setPiechardata(tongjiData.getTask());

			tv_sczpTitle.setText("上传照片告警");
			tv_kygjTitle.setText("客源跟进告警");
			tv_pygjTitle.setText("盘源跟进告警");

		} else if (v == btn_csrw) {

			if (tongjiData != null)
				setPiechardata(tongjiData.getTask());
			tv_sczpTitle.setText("上传照片超时");
			tv_kygjTitle.setText("客源跟进超时");
			tv_pygjTitle.setText("盘源跟进超时");

		} else if (v == tv_pygj) {
			// Counter taps open the task list; the arguments depend on which task tab is checked.
			if (btn_csrw.isChecked()) {

				GtasksActivity.show(getActivity(), true, 4);
			} else {

				GtasksActivity.show(getActivity(), false, 1);
			}

		} else if (v == tv_kygj) {
			if (btn_csrw.isChecked()) {

				GtasksActivity.show(getActivity(), true, 5);
			} else {
			
				GtasksActivity.show(getActivity(), false, 2);
			}

		} else if (v == tv_sczp) {

			if (btn_csrw.isChecked()) {
				
				GtasksActivity.show(getActivity(), true, 6);
			} else {
				
				GtasksActivity.show(getActivity(), false, 3);
			}

		} else if (v == tv_gjrw_value) {
			// The two totals open the task list: the remind total with no arguments, the timeout
			// total with true and -2.
			GtasksActivity.show(getActivity());
		} else if (v == tv_rwcs_value) {
			GtasksActivity.show(getActivity(), true, -2);
		} else if (v == mTvAboutMe) {
			RelatedMeActivity.showRelatedMe(getActivity());
		}

	}

	/**
	 * Shows series "3" on the bar chart and highlights its tab. Before the first SetFollowData the
	 * series is null, so only the highlight changes. The other three select methods follow the
	 * same pattern.
	 */
	private void selectFollowTobuy() {
		if (followyVals3 != null) {
			BarDataSet dataSet = new BarDataSet(followyVals3, "求购");
			dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
			BarData barData = new BarData(followxVals, dataSet);
			dataSet.setBarShadowColor(Color.WHITE);
			chartfollow.setData(barData);
			chartfollow.invalidate();
		}
		tv_follow_tobuy.setBackgroundResource(R.drawable.btn_red_e34444);
		tv_follow_rent_hourse.setBackgroundResource(R.color.white);
		tv_follow_toRent.setBackgroundResource(R.color.white);
		tv_follow_sale_hourse.setBackgroundResource(R.color.white);
		tv_follow_tobuy.setTextColor(Color.WHITE);
		tv_follow_rent_hourse.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_toRent.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_sale_hourse.setTextColor(getResources().getColor(
				R.color.black666666));

	}

	/**
	 * Shows series "4" and highlights the 求租 tab.
	 */
	private void selectFollwTorent() {
		if (followyVals4 != null) {
			BarDataSet dataSet = new BarDataSet(followyVals4, "求租");
			dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
			BarData barData = new BarData(followxVals, dataSet);
			dataSet.setBarShadowColor(Color.WHITE);
			chartfollow.setData(barData);
			chartfollow.invalidate();
		}
		tv_follow_toRent.setBackgroundResource(R.drawable.btn_red_e34444);
		tv_follow_rent_hourse.setBackgroundResource(R.color.white);
		tv_follow_sale_hourse.setBackgroundResource(R.color.white);
		tv_follow_tobuy.setBackgroundResource(R.color.white);
		tv_follow_toRent.setTextColor(Color.WHITE);
		tv_follow_rent_hourse.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_tobuy.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_sale_hourse.setTextColor(getResources().getColor(
				R.color.black666666));

	}

	/**
	 * Shows series "2" and highlights the rental tab.
	 */
	private void selectFollowRentHourse() {
		if (followyVals2 != null) {
			BarDataSet dataSet = new BarDataSet(followyVals2, "出租");
			dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
			BarData barData = new BarData(followxVals, dataSet);
			dataSet.setBarShadowColor(Color.WHITE);
			chartfollow.setData(barData);
			chartfollow.invalidate();
		}
		tv_follow_rent_hourse.setBackgroundResource(R.drawable.btn_red_e34444);
		tv_follow_sale_hourse.setBackgroundResource(R.color.white);
		tv_follow_toRent.setBackgroundResource(R.color.white);
		tv_follow_tobuy.setBackgroundResource(R.color.white);
		tv_follow_rent_hourse.setTextColor(Color.WHITE);
		tv_follow_tobuy.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_toRent.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_sale_hourse.setTextColor(getResources().getColor(
				R.color.black666666));

	}

	/**
	 * Shows series "1" and highlights its tab; SetFollowData's caller also uses it to set the
	 * initial state.
	 */
	private void select_followSaleHourse() {

		if (followyVals1 != null) {
			BarDataSet dataSet = new BarDataSet(followyVals1, "二手房");
			dataSet.setColor(getResources().getColor(R.color.Follow_chart_line_color));
			BarData barData = new BarData(followxVals, dataSet);
			dataSet.setBarShadowColor(Color.WHITE);
			chartfollow.setData(barData);
			chartfollow.invalidate();
		}
		tv_follow_sale_hourse.setBackgroundResource(R.drawable.btn_red_e34444);
		tv_follow_rent_hourse.setBackgroundResource(R.color.white);
		tv_follow_toRent.setBackgroundResource(R.color.white);
		tv_follow_tobuy.setBackgroundResource(R.color.white);
		tv_follow_sale_hourse.setTextColor(Color.WHITE);
		tv_follow_rent_hourse.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_toRent.setTextColor(getResources().getColor(
				R.color.black666666));
		tv_follow_tobuy.setTextColor(getResources().getColor(
				R.color.black666666));

	}

	/**
	 * The receiver listens for two actions. When employee functions load, it reloads everything,
	 * because the role decides the endpoint and the layout. A related-me reminder refreshes only
	 * the badge.
	 */
	private void registBroadcast() {
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if (BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS
							.equals(action)) {

						// A full initial load, so getData runs again with the updated
						// EmployeeFunction.
						mPtrContent.loadInitialPage(true);
						Log.e("homefragment:registBroadcast()",
								"ACTION_EMPLOYEEFUNCTION_SUCCESS");
					} else if (BrokerBroadcast.ACTION_RELATEDME_REMIND
							.equals(action)) {
						updateRelatedMeBadge();
					}
				}
			};
		}

		String[] actions = new String[] {
				BrokerBroadcast.ACTION_EMPLOYEEFUNCTION_SUCCESS,
				BrokerBroadcast.ACTION_RELATEDME_REMIND };
		BrokerBroadcast.registBroadcastReceiver(actions, mReceiver);
	}

	/**
	 * Reads the unread count for the last broker from the local DAO. A count of 3 shows the badge
	 * with "3", and 0 hides it.
	 */
	private void updateRelatedMeBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		String id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		int extra = dao.getReview(id);
		if (extra != 0) {
			mTvAboutMe.setVisibility(View.VISIBLE);
			mTvAboutMe.setText(extra + "");
		} else {
			mTvAboutMe.setVisibility(View.GONE);
		}
	}

	private void unregistBroadcast() {
		// Skipped when onStart never ran, since the receiver is created there.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CaptureActivity.SCANNIN_GREQUEST_CODE) {
			// 处理扫描结果
			if (resultCode == Activity.RESULT_OK) {
				Bundle bundle = data.getExtras();
				String content = bundle.getString("result");

				QRBean bean = GsonUtils.parseJSON(content, QRBean.class);
				if (bean != null) {
					FangYuanRegistActivity3.modifyFangYuan(getActivity(),
							bean.getDemandId(), bean.getDemandCategory(),
							bean.isIfRealHourse());
				} else {
					UiHelper.showToast(getActivity(), "二维码不对");
				}
			}
		}
	}
}
