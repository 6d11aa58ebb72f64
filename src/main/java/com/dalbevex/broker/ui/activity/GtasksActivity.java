/*
 * Shows a paged list of an agent's pending tasks, filtered by a tab (today, history or sub), a
 * type popup and an optional date range. show() starts it with optional extras, and onCreate
 * copies them into fields before the base class runs. initView turns those fields into the first
 * filter. Each load goes through mPtrlContent's getPage into getdata, which reads the shared
 * filter fields RemindType, StartTime and EndTime and picks the endpoint from the checked tab. The
 * tab buttons, the type popup and the time popup all change those fields and then reload from page
 * 1.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.EmployeeFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.GtaskList;
import com.dalbevex.broker.bean.GtaskList.AgentTaskEntity;
import com.dalbevex.broker.ui.adapter.GtaskAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

import java.util.Calendar;

/**
 * 经纪人待办任务
 */
public class GtasksActivity extends BaseBackActivity implements OnClickListener {
	/**
	 * Pull-to-refresh list wrapper built in getContentView; its getPage override is the only route
	 * to getdata.
	 */
	private PtrlListContent mPtrlContent;

	/**
	 * One popup field is shared by the type menu and the time menu; each open replaces it, and its
	 * dismiss listener unchecks the matching header box.
	 */
	private PopupWindow mPopupWindow;

	private View header;
	private CheckBox btn_type;
	private CheckBox btn_time;
	private RadioButton btn_Today;
	private RadioButton btn_History;
	private RadioButton btn_Sub;
	private EditText edt_EndTime;
	private EditText edt_startTime;

	private ListView listView;
	/**
	 * Index of the chosen row in the type popup; it drives the red highlight and is mapped to
	 * RemindType in showType.
	 */
	protected int category2;
	/**
	 * Range ends as yyyy-MM-dd strings written by the date dialog; getdata sends them only when
	 * both are non-null, so a half-filled range is ignored.
	 */
	String StartTime;
	String EndTime;

	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private Calendar c;
	/**
	 * Records which edit field opened the date dialog, so onDateSet knows which end to fill.
	 */
	boolean IsStartTime;
	private boolean IShistory;
	/**
	 * Filter value sent to the server as "RemindType"; 0 means no type filter.
	 */
	private int RemindType;

	private GtaskAdapter adapter;
	/**
	 * Callback of the request in flight; a new request cancels it, and it is cleared once a
	 * response arrives with completed set.
	 */
	private ApiResponseBase apiCb;

	/**
	 * Initial type filter from the launching intent; defaults to 0 when the extra is absent.
	 */
	private int cRemindType;

	public static void show(Activity activity) {
		Intent intent = new Intent(activity, GtasksActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Opens on the History tab when IShistory is true, with no type filter.
	 */
	public static void show(Activity activity, boolean IShistory) {
		Intent intent = new Intent(activity, GtasksActivity.class);
		intent.putExtra("IShistory", IShistory);
		activity.startActivity(intent);
	}

	/**
	 * Also preselects a type: for history, -2, 4, 5 or 6 get matching labels; otherwise 1, 2 or 3
	 * do.
	 */
	public static void show(Activity activity, boolean IShistory,
			int RemindType) {
		Intent intent = new Intent(activity, GtasksActivity.class);
		intent.putExtra("IShistory", IShistory);
		intent.putExtra("cRemindType", RemindType);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_gtask;
	}

	@Override
	protected View getContentView() {
		// Vertical stack: a 40dp filter header on top, then the list filling the remaining space.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		header = getLayoutInflater().inflate(R.layout.header_filter_gtask, null);
		ll.addView(header, LinearLayout.LayoutParams.MATCH_PARENT,
				LocalDisplay.dp2px(40));

		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getdata(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("暂无相关待办任务");
		ll.addView(mPtrlContent.getView(), LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so the fields are set before anything the
		// base class runs during creation.
		Intent intent = getIntent();
		if (intent != null) {
			IShistory = intent.getBooleanExtra("IShistory", false);
			cRemindType = intent.getIntExtra("cRemindType", 0);
		}
		super.onCreate(savedInstanceState);
		// The first page loads immediately, so the list never waits for a pull.
		mPtrlContent.loadInitialPage(true);
	}

	protected void getdata(final int pageIndex, boolean refresh) {

		// Page index goes in as "Cp"; the type filter and, when both are set, the date range are
		// added to it.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);

		params.put("RemindType", RemindType);

		if (StartTime != null && EndTime != null) {
			params.put("StartTime", StartTime);
			params.put("EndTime", EndTime);
		}

		// Cancelling the old callback keeps a slow earlier response from writing into the list
		// after the filter changes.
		if (apiCb != null) {
			apiCb.cancel();
		}
		apiCb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {

				GtaskList gtaskList = null;

				// A response only counts when it is non-null and has the success status; page 1
				// clears the adapter first, so a refresh replaces rows instead of appending.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {

					Log.e("待办任务", ret.getExtend());
					gtaskList = ret.fromExtend(GtaskList.class);

					if (pageIndex == 1) {
						adapter.clearOrderList();
					}
				}

				if (gtaskList != null) {
					// The callback can fire before completion; page 1 data is shown at once, and
					// because it is cleared each time it does not duplicate, while later pages are
					// only appended on the completed call.
					if (pageIndex == 1 || completed) {
						adapter.addOrderList(gtaskList.getList());
						mPtrlContent.showContent();
					}
					if (completed) {
						// Passes the returned current page and page count so the list can tell
						// whether more pages exist.
						mPtrlContent.loadComplete(gtaskList.getCp(),
								gtaskList.getPc());
						apiCb = null;
					}
				} else {
					// On failure or unparsable data, paging is closed without counts.
					if (completed) {
						mPtrlContent.loadComplete();
						apiCb = null;
					}
				}

			}

		};
		// The endpoint follows the checked tab; if no tab is checked, no request is sent.
		if (btn_Today.isChecked()) {
			OpenApi.getAgentTask(params, refresh, apiCb);
		}
		if (btn_History.isChecked()) {
			OpenApi.getAgentTasked(params, refresh, apiCb);
		}
		if (btn_Sub.isChecked()) {
			OpenApi.getRemindAndTimeOutTask(params, refresh, apiCb);
		}
	}

	@Override
	protected void initView() {
		btn_Today = (RadioButton) findViewById(R.id.btn_Today);
		btn_History = (RadioButton) findViewById(R.id.btn_History);
		btn_History.setChecked(IShistory);
		btn_Sub = (RadioButton) findViewById(R.id.btn_Sub);

		// Without an EmployeeFunction instance, or when iSXiaShuGuanli returns false, the Sub tab
		// is hidden and History takes the right-edge background with 8dp side padding.
		if (EmployeeFunction.getInstance() == null
				|| !EmployeeFunction.getInstance().iSXiaShuGuanli()) {
			btn_Sub.setVisibility(View.GONE);
			btn_History
					.setBackgroundResource(R.drawable.titlebar_radio_bg_red_right_selector);
			btn_History.setPadding(LocalDisplay.dp2px(8.0f), 0,
					LocalDisplay.dp2px(8.0f), 0);
		}

		// Switching tabs resets the type filter to 0 but keeps the date range. The reload passes
		// the current network state, and the label goes back to the tab's "all" text.
		OnClickListener l = new OnClickListener() {

			@Override
			public void onClick(View v) {
				category2 = 0;
				RemindType = 0;
				mPtrlContent
						.loadInitialPage(BrokerApplication.isNetworkConnected());

				if (btn_Today.isChecked()) {
					btn_type.setText("全部告警");
				} else {
					btn_type.setText("全部");
				}

			}
		};
		btn_Today.setOnClickListener(l);
		btn_History.setOnClickListener(l);
		btn_Sub.setOnClickListener(l);
		listView = mPtrlContent.getListView();
		listView.setBackgroundColor(getResources()
				.getColor(R.color.app_bg));
		adapter = new GtaskAdapter();

		listView.setAdapter(adapter);
		listView.setDivider(null);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The demand category comes from keywords in the title. Later checks overwrite
				// earlier ones, so order matters: "求租商铺" first sets 9, then 10. A title with none
				// of the keywords stays 0.
				int demandCategory = 0;
				AgentTaskEntity entity = adapter.getItem(position);
				String title = entity.getTitle() == null ? "" : entity.getTitle();

				if (title.indexOf("出售") != -1) {
					demandCategory = 0;
				}
				if (title.indexOf("出售普通套房") != -1
						|| title.indexOf("出售车位车库") != -1) {
					demandCategory = 0;
				}
				if (title.indexOf("出售") != -1 && title.indexOf("商铺") != -1) {
					demandCategory = 1;
				}
				if (title.indexOf("出售") != -1 && title.indexOf("写字楼") != -1) {
					demandCategory = 2;
				}
				if (title.indexOf("出租") != -1) {
					demandCategory = 3;
				}
				if (title.indexOf("出租") != -1 && title.indexOf("商铺") != -1) {
					demandCategory = 4;
				}
				if (title.indexOf("出租") != -1 && title.indexOf("写字楼") != -1) {
					demandCategory = 5;
				}
				if (title.indexOf("求购") != -1) {
					demandCategory = 6;
				}
				if (title.indexOf("求购普通套房") != -1) {
					demandCategory = 6;
				}
				if (title.indexOf("求购") != -1 && title.indexOf("商铺") != -1) {
					demandCategory = 7;
				}
				if (title.indexOf("求购") != -1 && title.indexOf("写字楼") != -1) {
					demandCategory = 8;
				}
				if (title.indexOf("求租") != -1) {
					demandCategory = 9;
				}
				if (title.indexOf("求租") != -1 && title.indexOf("商铺") != -1) {
					demandCategory = 10;
				}
				if (title.indexOf("求租") != -1 && title.indexOf("写字楼") != -1) {
					demandCategory = 11;
				}
				DemandDetailActivity.showDemandDetail(GtasksActivity.this,
						adapter.getItem(position).getDemandId(), demandCategory);
			}
		});
		// The header boxes are bound last; the tab listener above refers to btn_type only when it
		// runs, so the order works.
		btn_type = (CheckBox) header.findViewById(R.id.btn_type);
		btn_time = (CheckBox) header.findViewById(R.id.btn_time);
		btn_type.setOnClickListener(this);
		btn_time.setOnClickListener(this);

		// This maps the launch value back to a popup row, as the inverse of the mapping in
		// showType. For example, history with cRemindType 5 gives category2 6, and choosing row 6
		// again yields RemindType 5. Other history values leave category2 at 0 and the label
		// unchanged.
		if (IShistory) {
			RemindType = cRemindType;
			if (cRemindType == -2) {
				category2 = 8;
				btn_type.setText("全部超时");
			} else if (cRemindType == 4) {
				category2 = RemindType + 1;
				btn_type.setText("房源跟进超时");

			} else if (cRemindType == 5) {
				category2 = RemindType + 1;
				btn_type.setText("客源跟进超时");

			} else if (cRemindType == 6) {
				category2 = RemindType + 1;
				btn_type.setText("上传房源照片超时");
			}

		} else {
			RemindType = cRemindType;
			category2 = RemindType;
			if (cRemindType == 1) {
				btn_type.setText("房源跟进告警");
			} else if (cRemindType == 2) {
				btn_type.setText("客源跟进告警");
			} else if (cRemindType == 3) {
				btn_type.setText("未上传图片告警");
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The two header boxes toggle each other off before opening their popup; the date fields
		// belong to the time popup and open the date dialog.
		switch (v.getId()) {
		case R.id.btn_type:
			btn_time.setChecked(false);
			showType();
			break;
		case R.id.btn_time:
			btn_type.setChecked(false);
			showSelectTime();
			break;
		case R.id.edt_startTime: // 开始时间
			IsStartTime = true;
			showDialog(DATE_DIALOG);
			break;
		case R.id.edt_EndTime: // 结束时间
			IsStartTime = false;
			showDialog(DATE_DIALOG);
			break;
			
			default: break;
		}
	}

	private void showType() {

		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows carry their index as the tag. A view with no tag just closes the popup.
				if (v.getTag() != null) {
					category2 = (Integer) v.getTag();

					// On the Today tab the row index is sent as is. On the other tabs, row 0 maps
					// to 0, row 1 to -1, row 8 to -2, and any other row to index minus 1. For
					// example, row 3 gives RemindType 2.
					if (btn_Today.isChecked()) {
						RemindType = category2; 
					} else { 
						if (category2 == 0) {
							RemindType = 0;
						} else if (category2 == 1) {
							RemindType = -1;
						} else if (category2 == 8) {
							RemindType = -2;
						} else {
							RemindType = category2 - 1;
						}
					}
					Log.e("category2", category2 + "");
					Log.e("RemindType", RemindType + "");

					btn_type.setText(((TextView) v).getText().toString());
					mPtrlContent.loadInitialPage(true);
					btn_type.setChecked(false);
				}
				mPopupWindow.dismiss();
			}
		};
		// Today lists 4 types; History and Sub list 9, starting with an extra first row. With no
		// tab checked the menu is empty.
		int strType[] = {};
		if (btn_Today.isChecked()) {
			strType = new int[]{R.string.RemindType1,R.string.RemindType2,R.string.RemindType3,R.string.RemindType4};
		}	
		if (btn_History.isChecked()||btn_Sub.isChecked()) {
			strType = new int[]{R.string.RemindType9,R.string.RemindType1,R.string.RemindType2,R.string.RemindType3,R.string.RemindType4,R.string.RemindType5,R.string.RemindType6,R.string.RemindType7,R.string.RemindType8};
		}

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.base_dialog2, null);
		// dialog 标题
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);
		tvTitle.setText(R.string.EmployeeManage);
		
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				btn_type.setChecked(false);
			}
		});

		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < strType.length; i++) {
			TextView tv = new TextView(this);
			tv.setTag(i);
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			// The last row gets the clickable background instead of a bottom border line, so no
			// divider trails the list.
			if (i == strType.length - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
			}
			
			// Highlights the row matching the current category2, so the menu reopens showing the
			// active choice.
			if(category2==i){
				tv.setTextColor(getResources().getColor(R.color.red_e34444));
			}
			
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			llBody.addView(tv,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		// Full-screen, focusable popup; the tap on v_blank, an outside touch and the dismiss
		// listener all return the type box to unchecked.
		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,
				true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						btn_type.setChecked(false);
					}
				});

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		// On API 24 and above it is placed explicitly at header height plus title bar height plus
		// 25dp; below that it drops down from the header.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			mPopupWindow.showAtLocation(header, Gravity.NO_GRAVITY, 0,
					header.getHeight() + mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
		} else {
			mPopupWindow.showAsDropDown(header);
		}
	}

	private void showSelectTime() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.shaixuan_shijian, null);

		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				mPopupWindow.dismiss();
				btn_time.setChecked(false);
			}
		});

		// Confirm reloads from page 1 with the current range. The button text changes only when
		// both ends are set, otherwise it keeps its previous text.
		contentView.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(true);
				btn_time.setChecked(false);
				mPopupWindow.dismiss();
				if (StartTime != null && EndTime != null) {
					btn_time.setText(StartTime+"至"+EndTime);
				}
			}
		});
		// The fields are prefilled from the stored range, so reopening the popup shows the last
		// picks.
		edt_startTime = (EditText) contentView.findViewById(R.id.edt_startTime);
		edt_EndTime = (EditText) contentView.findViewById(R.id.edt_EndTime);
		if (StartTime != null) {
			edt_startTime.setText(StartTime);
		}
		if (EndTime != null) {
			edt_EndTime.setText(EndTime);
		}
		// Taps on the fields go to the activity's onClick, which sets IsStartTime and shows
		// DATE_DIALOG.
		edt_startTime.setOnClickListener(this);
		edt_EndTime.setOnClickListener(this);
		
		mPopupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT,
				true);

		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						btn_time.setChecked(false);
					}
				});

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

		if (android.os.Build.VERSION.SDK_INT >= 24) {
			mPopupWindow.showAtLocation(header, Gravity.NO_GRAVITY, 0,
					header.getHeight() + mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
		} else {
			mPopupWindow.showAsDropDown(header);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// Activity caches managed dialogs by id, so this picker is created once and starts at
			// the day of first creation; later openings reuse it.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
					// IsStartTime, set by the field that was tapped, decides which end receives
					// the date. The month is zero-based in DatePicker, hence the +1; the date is
					// sent as yyyy-MM-dd.
					String date = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
					if (IsStartTime) {
						edt_startTime.setText(date);
						StartTime = date;
					}else {
						edt_EndTime.setText(date);
						EndTime = date;
					}
				}
			}, 
				c.get(Calendar.YEAR), 
				c.get(Calendar.MONTH), 
				c.get(Calendar.DATE)
			);
			break;
		case TIME_DIALOG:
			c = Calendar.getInstance();
			dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				}
			},
				c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE),
				false
			);
			break;
			
			default: break;
		}

		return dialog;
	}
	
}
