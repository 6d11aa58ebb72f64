/*
 * Shows the logged-in broker's point totals and a paged, filterable list of point records.
 * onCreate zeroes the stored unread integral count through the DAO and fetches the summary. Its
 * reply fills the three totals and supplies the type options in mts. initView builds the
 * pull-to-refresh list, whose getPage callback runs getPageData. The type popup writes Key and the
 * date-range popup writes stime/etime and StartTime/EndTime; both reload page 1, and getPageData
 * reads whichever of these fields are set at request time. Dates come from the managed date
 * dialog, which fills the start or end fields according to IsStartTime.
 */
package com.dalbevex.broker.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TimePicker;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyIntegralIndex;
import com.dalbevex.api.bean.SyIntegralList;
import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.api.bean.SySeleteVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.ui.view.IntegralItemView;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyIntegralActivity extends BaseBackActivity implements OnClickListener {
	private TextView mTvIntegralTotal;
	private TextView mTvIntegralWeek;
	private TextView mTvIntegralMonth;

	private TextView mTvViewList;
	/**
	 * Last successful summary; a failed reply leaves it unchanged, so the earlier totals stay on
	 * screen.
	 */
	private SyIntegralIndex mIntegralIndex;
	private PopupWindow mPopupWindow;
	private ListView listView;
	private PtrlListContent mPtrlContent;
	private IntegralAdapter adapter;
	/**
	 * Adapter's backing rows; cleared only by a successful page 1 reply, otherwise only appended
	 * to.
	 */
	private List<SyIntegralVm> mIntegralList=new ArrayList<SyIntegralVm>();
	private TextView mTvStatistic;
	/**
	 * Type options from the summary reply; null until it arrives, and showType does nothing while
	 * it is null.
	 */
	private List<SySeleteVm> mts;
	/**
	 * Index into mts of the chosen type; it starts at 0, so the first option is highlighted before
	 * any choice.
	 */
	private int category2;
	private CheckBox btn_type;
	private CheckBox btn_time;
	private EditText edt_startTime;
	private EditText edt_EndTime;
	private Calendar c;
	private static final int TIME_DIALOG = 1;
	private UnReadRelatedMeDao dao;
	private static final int DATE_DIALOG = 0;
	private String id;
	/**
	 * Sent as stime and etime; StartTime and EndTime are the text shown in the fields, and a
	 * request carries the range only when both texts are set.
	 */
	Date stime;
	Date etime;
	String StartTime;
	String EndTime;
	/**
	 * Value of the chosen type option, sent as Key only when not null.
	 */
	private String Key;
	/**
	 * Set just before the date dialog opens so its callback knows which end of the range to fill.
	 */
	boolean IsStartTime;

	public static void show(Context context){
		Intent intent = new Intent(context,MyIntegralActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dao = new UnReadRelatedMeDao();
		// Read before getData, which uses it to reset the unread count for this broker.
		id = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		getData(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.mine_integral;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_my_integral2;
	}
	/**
	 * Requests one page, sending Cp as the page index and Ps as 20. Example: page 2 with both
	 * dates and a type chosen sends Cp=2, Ps=20, stime and etime as yyyy-MM-dd, and Key.
	 */
	private void getPageData(final int pageIndex,final boolean refresh){
		ApiInputParams params = new ApiInputParams("Cp",pageIndex);
		params.put("Ps", 20);
		// Both text forms must be set; the date callback sets each Date together with its text.
		if (StartTime!=null&&EndTime!=null) {
			params.put("stime",StringUtils.dateToString(stime, "yyyy-MM-dd"));
			params.put("etime",StringUtils.dateToString(etime, "yyyy-MM-dd"));
			Log.e("stime",StringUtils.dateToString(stime, "yyyy-MM-dd"));
			Log.e("etime",StringUtils.dateToString(etime, "yyyy-MM-dd"));
		}
		if (Key!=null) {
			params.put("Key",Key);
		}
		OpenApi.getIntegralList(params, refresh, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyIntegralList list = null;
                if(ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
                {
                	list = ret.fromExtend(SyIntegralList.class);
                	// Clearing on every successful page 1 reply makes each page 1 call replace the
                	// rows instead of adding to them; a failed reply keeps the old rows.
                	if (pageIndex==1) {
                		mIntegralList.clear();
                		adapter.notifyDataSetChanged();
					}
                }
                if (list!=null) {
					// Page 1 rows are taken from any call, later pages only from the completed
					// one, so rows for pages after the first are appended once per request.
					if(pageIndex==1||completed){
						if (list.getList()!=null&&list.getList().size()>0) {
							 mIntegralList.addAll(list.getList());
				             adapter.notifyDataSetChanged();
				             mPtrlContent.showContent();
						}
					}
					if(completed){
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					}
				}else {
					if(completed){
						// A failed or empty reply still ends the load once the final call arrives.
						mPtrlContent.loadComplete();
					}
				}
			}
		});
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		mTvIntegralTotal = (TextView) findViewById(R.id.tv_jifen_total);
		mTvIntegralWeek = (TextView) findViewById(R.id.tv_jifen_week);
		mTvIntegralMonth = (TextView) findViewById(R.id.tv_jifen_month);
		mTvViewList = (TextView) findViewById(R.id.tv_view_list);
		btn_type = (CheckBox) findViewById(R.id.btn_type);
		btn_type.setText("全部类型");
		btn_type.setOnClickListener(this);
		btn_time = (CheckBox) findViewById(R.id.btn_time);
		btn_time.setOnClickListener(this);
		mTvViewList.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IntegralListActivity.show(MyIntegralActivity.this);

			}
		});
		mTvStatistic=(TextView) findViewById(R.id.tv_statistic);
		mTvStatistic.setVisibility(View.GONE);
		mTvStatistic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		 LinearLayout ll_intergerlist=(LinearLayout) findViewById(R.id.ll_intergerlist);
		 // Every page the list content asks for is fetched through getPageData.
		 mPtrlContent = new PtrlListContent(this) {
	            @Override
	            protected void getPage(int pageIndex, boolean refresh) {
	            	getPageData(pageIndex,refresh);
	            }
	        };
	        ll_intergerlist.addView(mPtrlContent.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        
	        listView = mPtrlContent.getListView();
	        // The adapter is attached before the first load because the response handler calls
	        // notifyDataSetChanged on it.
	        adapter = new IntegralAdapter();
	        listView.setAdapter(adapter);
	        mPtrlContent.loadInitialPage(true);
	}

	/**
	 * refresh true also zeroes the unread integral count for this broker before the summary
	 * request.
	 */
	private void getData(boolean refresh) {
		if (refresh) {
			dao.setIntegral(id, 0);
		}
		OpenApi.getIntegralIndex(refresh, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				 if(ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
	                {
	                    mIntegralIndex = ret.fromExtend(SyIntegralIndex.class);
	                }
	                // mts is refreshed only from a non-null summary; after a failed reply the
	                // earlier options remain.
	                if(mIntegralIndex!=null) {
	                	mts = mIntegralIndex.getMts();
	    }
	                // Runs on every response, so the totals read 0 until a summary has been
	                // received.
	                updateMyAgreement();
			}
		});
	}


	/**
	 * Formats each total with the default locale's grouping (12345 shows as 12,345 in an English
	 * locale), or writes 0 to all three when no summary is held.
	 */
	private void updateMyAgreement() {
		if (mIntegralIndex!=null) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			mTvIntegralTotal.setText(nf.format(mIntegralIndex.getSum()));
			mTvIntegralWeek.setText(nf.format(mIntegralIndex.getWeek()));
			mTvIntegralMonth.setText(nf.format(mIntegralIndex.getMonth()));
		}else {
			mTvIntegralTotal.setText("0");
			mTvIntegralWeek.setText("0");
			mTvIntegralMonth.setText("0");
		}
		
	}
	         /**
	          * Rows come straight from mIntegralList; getItemId is always 0, so position is the
	          * only row identity.
	          */
	         private class IntegralAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mIntegralList == null ? 0 : mIntegralList.size();
		}

		@Override
		public Object getItem(int position) {
			return mIntegralList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IntegralItemView view = null;
			if (convertView != null)
	        {
				// A recycled row carries its IntegralItemView in its tag; if the tag is missing a
				// new item view is built.
				view = (IntegralItemView) convertView.getTag();
	        }
	        if(view == null)
	        {
	        	view = new IntegralItemView(MyIntegralActivity.this);
	            convertView = view.getView();
	            convertView.setTag(view);
	        }
	        // A date header shows on row 0 and wherever StringUtils.isSameDate says a row's Dt
	        // differs from the row above. Example: rows on days 3, 3, 2 show headers at positions
	        // 0 and 2.
	        boolean showDate = position == 0;
	        if (position > 0) {
	            showDate = !StringUtils.isSameDate(mIntegralList.get(position).getDt(),
	            		mIntegralList.get(position - 1).getDt());
	        }
	        view.bindIntegral(mIntegralList.get(position),showDate);
	        return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_type:
			btn_time.setChecked(false);
			showType();
			break;
		case R.id.btn_time:
			btn_type.setChecked(false);
			showSelectTime();
			break;
		case R.id.edt_startTime:
			IsStartTime=true;
			// showDialog is managed, so onCreateDialog runs once for this id and later calls reuse
			// that dialog; the listener reads IsStartTime when a date is set, so reuse still fills
			// the right field.
			showDialog(DATE_DIALOG);
			break;
		case R.id.edt_EndTime:
			IsStartTime=false;
			showDialog(DATE_DIALOG);
			break;
		}

	}
	/**
	 * Builds a full-screen popup with one row per option in mts, shown only once the summary has
	 * supplied mts.
	 */
	private void showType() {
		if(mts!=null){
		OnClickListener click=new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only option rows carry a tag (their index). Picking one stores the index and its
				// value as Key, relabels the toggle and reloads from page 1. Any click closes the
				// popup.
				if (v.getTag()!=null) {
					category2=(Integer)v.getTag();
					Key=mts.get(category2).getVal();
					btn_type.setText(((TextView)v).getText().toString());
					mPtrlContent.loadInitialPage(true);
					btn_type.setChecked(false);
				}
				mPopupWindow.dismiss();
				}
		};
			
		View contentView = LayoutInflater.from(MyIntegralActivity.this).inflate(R.layout.base_dialog2, null);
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
	        // 12dp converted to pixels once and used as padding on every row.
	        int px = LocalDisplay.dp2px(12); 
	        for(int i = 0; i < mts.size(); i++)
	        {
	            TextView tv = new TextView(MyIntegralActivity.this);
	            tv.setTag(i);
	            tv.setOnClickListener(click);
	            tv.setText(mts.get(i).getOpt());
	            // The last row gets the clickable selector background, the others a bottom border
	            // line.
	            if(i == mts.size() - 1)
	                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
	            else
	                tv.setBackgroundResource(R.drawable.bottom_border_bg_line);
	            // The current choice is drawn red.
	            if (category2==i) {
	            	tv.setTextColor(getResources().getColor(R.color.red_e34444));
				}
	            tv.setPadding(px, px, px, px);
	            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	            llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        }
	        // The popup is focusable, and its dismiss listener unchecks the toggle however it
	        // closes.
	        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	        mPopupWindow.setTouchable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					btn_type.setChecked(false);
				}
			});

	        // A background drawable is set so touches outside can dismiss the popup.
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
	        // From API 24 the popup is placed explicitly below the title bar, at its height plus
	        // 25dp; earlier versions drop it down from the title bar.
	        if(Build.VERSION.SDK_INT >= 24) {
	            mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
	        } else {
	        mPopupWindow.showAsDropDown(mTitlebarHolder);
	        }
	        }
	}
	/**
	 * Builds the date-range popup and prefills both fields from the current text forms.
	 */
	private void showSelectTime() {
		View contentView = LayoutInflater.from(MyIntegralActivity.this).inflate(R.layout.shaixuan_shijian, null);
		View vBlank = contentView.findViewById(R.id.v_blank);
		 vBlank.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					btn_time.setChecked(false);
				}
			});
		 View btn_sure=contentView.findViewById(R.id.tv_sure);
		 btn_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPtrlContent.loadInitialPage(true);
				btn_time.setChecked(false);
				mPopupWindow.dismiss();
				// The toggle shows start text, 至, end text only when both ends are chosen; a
				// half-set range also sends no dates.
				if (StartTime!=null&&EndTime!=null) {
					
					btn_time.setText(StartTime+"至"+EndTime);
				}
			}
		});
		 edt_startTime=(EditText) contentView.findViewById(R.id.edt_startTime);
		 edt_EndTime=(EditText) contentView.findViewById(R.id.edt_EndTime);
		 if (StartTime!=null) {
			 edt_startTime.setText(StartTime);
		}
		 if (EndTime!=null) {
			edt_EndTime.setText(EndTime);
		}
		 // Clicks on the date fields go to the activity's onClick, which opens the date dialog for
		 // the matching end.
		 edt_startTime.setOnClickListener(this);
		 edt_EndTime.setOnClickListener(this);
		 mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
	        mPopupWindow.setTouchable(true);
	        mPopupWindow.setOutsideTouchable(true);
	        mPopupWindow.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					btn_time.setChecked(false);
				}
			});

	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
	        if(Build.VERSION.SDK_INT >= 24) {
	             mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, mTitlebarHolder.getHeight() + LocalDisplay.dp2px(25));
	        } else {
	                  mPopupWindow.showAsDropDown(mTitlebarHolder);
	                  }
	     }
	
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG: {
                c = Calendar.getInstance();

                dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker dp, int year, int month,
                                                  int dayOfMonth) {
                            	if (IsStartTime) {
                            		// Date takes years since 1900 and a zero-based month, like the
                            		// picker, while the text adds 1 to the month without zero
                            		// padding: year Y, month 0, day 5 gives the text Y-1-5.
                            		stime=new Date(year-1900, month, dayOfMonth);
                                    edt_startTime.setText(year + "-" + (month + 1)
                                            + "-" + dayOfMonth);
                                    StartTime=year + "-" + (month + 1)
                                            + "-" + dayOfMonth;
								}else {
									etime=new Date(year-1900, month, dayOfMonth);
									edt_EndTime.setText(year + "-" + (month + 1)
                                            + "-" + dayOfMonth);
									EndTime=year + "-" + (month + 1)
                                            + "-" + dayOfMonth;
								}
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
            }
            break;
            case TIME_DIALOG:
                c = Calendar.getInstance();
                dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
                break;
        }
        return dialog;
    }
}
