/*
 * Builds the business home tab: a pull-to-refresh page holding an ad banner slider and a grid of
 * feature buttons, each opening an activity. onCreate builds the button models, reads the broker
 * id and registers a broadcast receiver. getContentView wraps the inflated layout in a
 * PtrScrollContent, and initView sizes the banner and grid that it found. Each onStart reloads the
 * page, which runs getData to fetch ads and refresh the banner. Attendance settings are fetched
 * from the API and cached in a per-broker SharedPreferences file; the cached values decide whether
 * the attendance button is enabled.
 */
package com.dalbevex.broker.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.banner.BannerAdapter;
import in.srain.cube.views.banner.SliderBanner;
import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAdList;
import com.dalbevex.api.bean.SyAdVm;
import com.dalbevex.api.bean.SyAttendenceConfig;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.service.MessageRemindTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.AttendanceActivity;
import com.dalbevex.broker.ui.activity.BulletinActivity;
import com.dalbevex.broker.ui.activity.ContactsBookActivity;
import com.dalbevex.broker.ui.activity.CustomerActivty;
import com.dalbevex.broker.ui.activity.CustomerPoolActivity;
import com.dalbevex.broker.ui.activity.DraftBoxActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.HelpActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.NewHouseFollowActivity;
import com.dalbevex.broker.ui.activity.SaoMaKanFangActivity;
import com.dalbevex.broker.ui.activity.TuiJianFragmentActivity;
import com.dalbevex.broker.ui.activity.XiKeActivity;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;
import com.umeng.socialize.utils.Log;

public class YeWuFragment extends BaseTitlebarFragment {
	
	/**
	 * The array index is the grid position: the click switch and the badge updaters address
	 * buttons by that same index.
	 */
	private ButtonModel[] mButtons;

	private GridView mGvButtons;
	/**
	 * Pull-to-refresh wrapper whose getPage hook calls getData; initView and the ad callback
	 * depend on it existing.
	 */
	private PtrScrollContent mPtrContent;
	
	@Override
	protected void onLeftButtonClick() {
		Intent it = new Intent(getActivity(), MainActivity.class);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		getActivity().finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order here is the grid order, so inserting a button shifts every case in the click
		// switch and every badge index.
		mButtons = new ButtonModel[] {
				new ButtonModel(R.drawable.dot_button_customer_manage,R.drawable.kerenguanli, "客人管理"),
				new ButtonModel(R.drawable.dot_button_bg4 , R.drawable.push_history,"推荐历史"),
				new ButtonModel(R.drawable.dot_button_bg3_xike , R.drawable.xike, "公司洗客"),
				new ButtonModel(R.drawable.dot_button_bg2_tongji , R.drawable.tongji, "统计"),
				new ButtonModel(R.drawable.dot_button_bg7,R.drawable.saoma_white, "扫码看房"),
				new ButtonModel(R.drawable.dot_button_customer_pool,R.drawable.customer_pool, "公共客人池"),
				new ButtonModel(R.drawable.dot_button_bg6_genjin,R.drawable.follow_newhouse, "最新跟进"),
				new ButtonModel(R.drawable.dot_button_bg8, R.drawable.dot_button_bg8, "通讯录"),
				new ButtonModel(R.drawable.dot_button_bg10, R.drawable.dot_button_bg10, "公告"),
				new ButtonModel(R.drawable.faq, R.drawable.faq, "帮助"),
				};
		
		// Read once per fragment instance; it forms the prefix of the attendance prefs file name
		// and is the key passed to UnReadRelatedMeDao.
		uid=BrokerConfig.getInstance().getLastBroker().getBrokerId(); 
		
		// Registered in onCreate and removed in onDestroy, so broadcasts are still handled while
		// the fragment is stopped but not yet destroyed.
		registBroadcast();
	}
	
	@Override
	public void onDestroy() {
		unregistBroadcast();
		
		super.onDestroy();
	}
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this tab fetches the ads again through getPage and
		// getData.
		mPtrContent.loadInitialPage(BrokerApplication.checkLoginAndNetwork(false), false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshed on each resume because the unread count can change while other screens are in
		// front.
		updateNewHouseDemandBadge();
	}
	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_yewu;
	}

	private SyAdList mAdList;
	private SliderBanner mSliderBanner;
	private HomeBannerAdapter mBannerAdapter;
	private ButtonAdapter mButtonAdapter;
	
	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		
		// The banner is kept at a 2:1 ratio; for example, a 1080 px wide screen gives a 540 px
		// tall banner.
		int bannHeight = (int)(LocalDisplay.SCREEN_WIDTH_PIXELS * 0.5);
		ViewGroup.LayoutParams lp = mSliderBanner.getLayoutParams();
		lp.height = bannHeight;
		mSliderBanner.setLayoutParams(lp);
		mBannerAdapter = new HomeBannerAdapter();
		mSliderBanner.setAdapter(mBannerAdapter);
		
		// The height is fixed at four rows of 115 dp each; at a density of 2.0 that is about 230
		// px per row and 920 px in all.
		int gvHeight = LocalDisplay.dp2px(115) * 4;
		lp = mGvButtons.getLayoutParams();
		lp.height = gvHeight;
		mGvButtons.setLayoutParams(lp);
		mButtonAdapter = new ButtonAdapter();
		mGvButtons.setAdapter(mButtonAdapter);
		mGvButtons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the mButtons index; case 3 shows only a notice dialog instead of
				// opening a screen.
				switch (position) {
				case 0:
					CustomerActivty.show(getActivity());
					break;
				case 1:
					TuiJianFragmentActivity.show(getActivity());
					break;
				case 2:
					XiKeActivity.show(getActivity());
					break;
				case 3:
					showFunction("该功能正在完善中...");
					break;
				case 4:
					SaoMaKanFangActivity.show(getActivity());
					break;
				case 5:
					CustomerPoolActivity.show(getActivity());//公共客人池
					break;
				case 6:
					NewHouseFollowActivity.show(getActivity());//最新跟进
					break;
				case 7:
					ContactsBookActivity.show(getActivity());//通讯录
					break;
				case 8:
					BulletinActivity.show(getActivity());
					break;
				case 9:
					HelpActivity.show(getActivity());
					break;
				case 12:
					GuangBoActivity.show(getActivity());
					break;
				case 13:
					DraftBoxActivity.showDraftBox(getActivity());
					break;
				case 14:
					AttendanceActivity.show(getActivity());
					break;
				default:
					break;
				}
			}
			
		});
	}
	private void showFunction(String str){
		// A one-button notice dialog; the positive button has no listener, so tapping it just
		// closes the dialog.
		SyMessageDialog dog = new SyMessageDialog(getActivity(), 1) ;
		dog.setTitleText(str).setPositiveButton("知道了",null);
		dog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		dog.show();
	}
	/**
	 * Appended to uid to name the per-broker prefs file; for example, uid "42" opens the file
	 * "42attendance".
	 */
	private String FILE="attendance";
	private View attendance;
	private ButtonHolder attendance_holder;
	@Override
	protected View getContentView() {
		
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.content_yezhu, null);
		// getPage ignores the page number and forwards only cleanData, so every load re-requests
		// the same ad list.
		mPtrContent = new PtrScrollContent(getActivity(), contentView) {

			@Override
			protected void getPage(int page, boolean cleanData) {
				getData(cleanData);
			}

		};

		mPtrContent.setBackgroundResource(R.color.white);
		mSliderBanner = (SliderBanner) contentView.findViewById(R.id.home_banner);
		mGvButtons = (GridView)contentView.findViewById(R.id.gv_buttons);
		
		// The wrapper's view is returned, not contentView, so pull-to-refresh encloses the whole
		// layout.
		return mPtrContent.getView();
	}
	// 根据本地保存的考勤配置切换考勤按钮状态，本地没有权限记录时重新获取配置
	private void getBrokerHasAttendanceTask(){

		// While offline, nothing is read or changed and the button keeps its current state.
		if (!BrokerApplication.isNetworkConnected()){
			com.umeng.socialize.utils.Log.v("没网");
		}else{
			Context brokerhasatt = BrokerApplication.getContext();
			// 创建或打开文件（原本数据）,并创建一个只有本应用可写的文件
			sharedPreferences=brokerhasatt.getSharedPreferences(uid+FILE, Context.MODE_PRIVATE);
			
			// Kept in a field so the API callback in getBrokerAttendanceConfig writes through this
			// same editor.
			editor=sharedPreferences.edit();
			
			// "Pit" is stored as a string and a missing key reads as "false", so a broker with no
			// saved permission triggers a fresh fetch. Otherwise the saved "On" flag decides
			// between enabling and disabling the button.
			if (sharedPreferences.getString("Pit", "false").equals("false")){
				com.umeng.socialize.utils.Log.v("Pit = "+sharedPreferences.getString("Pit", "false"));
				getBrokerAttendanceConfig();
			}else{
				if (sharedPreferences.getBoolean("On", false)){
					openAttendance();
				}else{
					closeAttendance();
				}
			}
		}
	}
	
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor ;
	private String uid;
	private String TAG="HomeFragment";
	// 获取经纪人考勤配置并保存到本地
	public void getBrokerAttendanceConfig(){
		// 考勤配置推送可能先于考勤任务检查到达，那时还没有 editor
		if (editor == null)
			editor = BrokerApplication.getContext().getSharedPreferences(uid + FILE, Context.MODE_PRIVATE).edit();

		com.umeng.socialize.utils.Log.v("gte");
		// The request is asynchronous; on success the callback stores the config and then
		// re-evaluates the button through getBrokerHasAttendanceTask.
		OpenApi.getBrokerAttendanceConfig(new IApiCallback() {

			@Override
			public void onApiResult(ApiStatus status, ApiBaseReturn ret) {

				// A null or failed result leaves the stored prefs untouched.
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAttendenceConfig syAttendenceConfig = ret.fromExtend(SyAttendenceConfig.class);

					// "On" is written on every success, but the schedule keys below are written
					// only when it is true, so a disabled config leaves older schedule values in
					// the file.
					boolean On = syAttendenceConfig.isOn();
					editor.putBoolean("On", On);
					String Pit = syAttendenceConfig.getPit();
					
					// 经纪人是否有打卡权限 取值 true false
					if ( Pit != null ){
						// A null permission is stored as "false", the same value the reader treats
						// as "no permission".
						editor.putString("Pit", Pit);
					}else{
						editor.putString("Pit", "false");
						
					}

					// 考勤是否已开启
					if (On){
						editor.putString("Ond", syAttendenceConfig.getOnd());
						editor.putString("Ofd", syAttendenceConfig.getOfd());
						editor.putString("Cot", syAttendenceConfig.getCot());
						editor.putBoolean("Mo", syAttendenceConfig.isMo());
						editor.putBoolean("Tu", syAttendenceConfig.isTu());
						editor.putBoolean("We", syAttendenceConfig.isWe());
						editor.putBoolean("Th", syAttendenceConfig.isTh());
						editor.putBoolean("Fr", syAttendenceConfig.isFr());
						editor.putBoolean("Sa", syAttendenceConfig.isSa());
						editor.putBoolean("Su", syAttendenceConfig.isSu());
						// Latitude and longitude are stored as strings by concatenation, and the
						// "Da" value is stored as its Gson JSON form.
						editor.putString("La", syAttendenceConfig.getLa()+"");
						editor.putString("Lo", syAttendenceConfig.getLo()+"");
						editor.putInt("De", syAttendenceConfig.getDe());
						editor.putString("Da", new Gson().toJson(syAttendenceConfig.getDa()));
					}
					
					// commit writes synchronously, so the values are readable when
					// getBrokerHasAttendanceTask runs next.
					editor.commit();
					
					com.umeng.socialize.utils.Log.v("on = "+syAttendenceConfig.isOn());
					com.umeng.socialize.utils.Log.v("pit = "+syAttendenceConfig.getPit());
				
					Log.v(TAG, "Da = "+new Gson().toJson(syAttendenceConfig.getDa()));
					
					getBrokerHasAttendanceTask();
				}
			}
		});
		// This runs right after the request is sent, not when it finishes, so the pending flag is
		// cleared whatever the outcome.
		resetAttendanceConfigRemind();
	}
	
	private void updateAttendanceConfig() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		if (dao.getAttendanceConfig(uid) ==1){//1表示有推送过来
			getBrokerAttendanceConfig();
		}
	}
	private void resetAttendanceConfigRemind() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		// Clearing the flag to 0 means updateAttendanceConfig will not re-fetch until a new push
		// sets it to 1.
		dao.setAttendanceConfig(uid, 0);//0表示已经不需要角标了
	}
	
	private void openAttendance(){
		// Does nothing until the attendance view is assigned; when it is set, the view opens
		// AttendanceActivity and gets the active background.
		if (attendance == null)
			return;
		attendance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AttendanceActivity.show(getActivity());
			}
		});
		attendance.setClickable(true);
		attendance_holder.ivImage.setBackgroundResource(R.drawable.dot_button_bg12);
	}
	private void closeAttendance(){
		// Disables taps on the view and switches it to the silver background.
		if (attendance == null)
			return;
		attendance.setClickable(false);
		attendance_holder.ivImage.setBackgroundResource(R.drawable.dot_button_silver);
	}
	
	private void getData(final boolean cleanData) {

		// 消息提示
		MessageRemindTask.getMessageRemind();
		
		// cleanData is passed through to the ad request unchanged.
		OpenApi.getIndexAd(cleanData, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					SyAdList adList = ret.fromExtend(SyAdList.class);
					// An empty or failed response keeps the previous mAdList, so the banner keeps
					// showing the last ads it loaded.
					if (adList != null) {
						mAdList = adList;					
					}
				}
				// Runs on every response, failed ones included, so the banner is hidden whenever
				// no ads are held; loadComplete waits until completed is true.
				updateBanner();

				if (completed) {
					mPtrContent.loadComplete();
				}
			}
		});
	}
	
	private void updateDraftBoxBadge() {
		// Counts the drafts for the current broker's account and stores the number as that
		// button's badge.
		int draftCount = DraftBox.getInstance().getDraftCountForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		mButtons[13].badge = draftCount;
		// Each badge updater calls notifyDataSetChanged so the grid rebinds and shows the new
		// badge number.
		mButtonAdapter.notifyDataSetChanged();
	}
	
	private void updateGuangBoBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		mButtons[12].badge = dao.getGuangBo(uid);
		mButtonAdapter.notifyDataSetChanged();
	}
	
	private void updateBulletinBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		mButtons[10].badge = dao.getBulletin(uid);
		mButtonAdapter.notifyDataSetChanged();
	}
	
	private void updateNewHouseDemandBadge() {
		UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
		// The badge on grid index 2 comes from the new-house-demand unread count for this broker.
		mButtons[2].badge = dao.getNewHouseDemand(uid);
		mButtonAdapter.notifyDataSetChanged();
	}
	
	private BroadcastReceiver mReceiver ;
	private void registBroadcast(){
		// 处理页面消息状态
		mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				String act = intent.getAction();
				// Only the new-house-demand and attendance-config actions trigger work; the other
				// registered actions are received and ignored.
				if (BrokerBroadcast.ACTION_MESSAGE_REMIND.equals(act)) {
					// do nothing
				} else if (BrokerBroadcast.ACTION_GUANGBO_REMIND.equals(act)) {
				} else if (BrokerBroadcast.ACTION_BULLETIN_REMIND.equals(act)) {
				} else if (BrokerBroadcast.ACTION_WGGUANGBO_REMIND.equals(act)){
				}else if (BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND.equals(act)){
					updateNewHouseDemandBadge();
				}else if (BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND.equals(act)){
				}else if (BrokerBroadcast.ACTION_ATTENDANCE_CONFIG.equals(act)){
					// A pushed attendance config refetches the settings straight away.
					getBrokerAttendanceConfig();
				}
			}
		};
		
		BrokerBroadcast.registBroadcastReceiver(new String[] {BrokerBroadcast.ACTION_MESSAGE_REMIND, BrokerBroadcast.ACTION_GUANGBO_REMIND,
				BrokerBroadcast.ACTION_BULLETIN_REMIND,BrokerBroadcast.ACTION_WGGUANGBO_REMIND,
				BrokerBroadcast.ACTION_NEWHOUSEDEMAND_REMIND,BrokerBroadcast.ACTION_ADDRESSBOOK_REMIND,
				BrokerBroadcast.ACTION_ATTENDANCE_CONFIG},
				mReceiver);
	}

	private void unregistBroadcast() {
		// The null guard covers the case where registBroadcast never ran.
		if (mReceiver != null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	private void updateBanner() {
		// The banner is shown and starts playing only when at least one ad is held.
		if (mAdList != null && mAdList.size() != 0) {
			mSliderBanner.setVisibility(View.VISIBLE);
			mBannerAdapter.notifyDataSetChanged();
			// The dot count follows getCount, so it never exceeds MAX_AD.
			mSliderBanner.setDotNum(mBannerAdapter.getCount());
			mSliderBanner.beginPlay();
		} else {
			mSliderBanner.setVisibility(View.GONE);
		}
	}
	
	private class HomeBannerAdapter extends BannerAdapter {
		
		private final static int MAX_AD = 10;

		@Override
		public int getCount() {
			// The ad count is capped at MAX_AD; for example, 15 ads give 10, 3 ads give 3, and a
			// null list gives 0.
			return mAdList == null || mAdList.size() <= 0 ? 0 : (mAdList.size() > MAX_AD) ? MAX_AD : mAdList.size();
		}
		
		public SyAdVm getItem(int position) {
			// The slider may pass positions larger than the count, so the index is wrapped; with 3
			// ads, position 7 maps to ad 1.
			return (mAdList == null) ? null : mAdList.get(getPositionForIndicator(position));
		}

		@Override
		public int getPositionForIndicator(int position) {
			int count = getCount();
			// The zero check avoids a modulo by zero when there are no ads.
			return count == 0 ? 0 : position % count;
		}

		// notifyDataSetChanged() rebuilds every page, so a reloaded ad list shows at once.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public View getView(LayoutInflater layoutInflater, int position) {

			// A new view is inflated for every page and is never recycled.
			View convertView = layoutInflater.inflate(R.layout.item_home_banner, null);
			
			SyAdVm item = getItem(position);

			ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			ivImage.setAdjustViewBounds(false);
			ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP); 
			UiHelper.setImage(item.getFile(), ivImage, null);
			
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			if (StringUtils.isEmpty(item.getName())) {
				tvTitle.setVisibility(View.GONE);
			} else {
				tvTitle.setText(item.getName());
				tvTitle.setVisibility(View.VISIBLE);
			}
			// The tag carries the ad so the shared bannerClick listener knows which ad was tapped.
			convertView.setTag(item);
			convertView.setOnClickListener(bannerClick);
			
			return convertView;
		}
	}
	private View.OnClickListener bannerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Views whose tag is not an SyAdVm are ignored.
			Object o = v.getTag();
			if (o != null && (o instanceof SyAdVm)) {
				showAd((SyAdVm)o);
			}
		}

	};

	private void showAd(SyAdVm ad) {
		// Ads of type -1 do nothing. Otherwise rid takes precedence: an ad with both a rid and a
		// link uses jumpLink, and the link opens in the browser only when rid is empty.
		if (ad == null || ad.getType() == -1) {
			return;
		}
		
		if (!StringUtils.isEmpty(ad.getRid())) {
			UiHelper.jumpLink(getActivity(), ad.getType(), ad.getRid());
		} else if (!StringUtils.isEmpty(ad.getLink())) {
			Uri uri = Uri.parse(ad.getLink());
			UiHelper.openBrowser(getActivity(), uri);
		}
	
	}

	/**
	 * badge starts at 0; the grid shows a badge only when the value is above 0.
	 */
	public class ButtonModel {

		private int bgResId;
		private int iconResId;
		private String name;
		private int badge;

		public ButtonModel(final int _bgResId,final int _iconResId,final String _name) {
			bgResId = _bgResId;
			iconResId = _iconResId;
			name = _name;
		}
		public ButtonModel(final int _bgResId,final int _iconResId,final int _nameResId) {
			// Resolves the name through the fragment's getResources, so this constructor needs the
			// fragment to be attached.
			name = getResources().getString(_nameResId);
			bgResId = _bgResId;
			iconResId = _iconResId;
		}
	}

	public class ButtonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mButtons.length;
		}

		@Override
		public Object getItem(int position) {
			return mButtons[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ButtonHolder holder = null;
			// A recycled view is reused only if its tag is a ButtonHolder; otherwise a new item
			// view is inflated.
			if (convertView != null && convertView.getTag() != null
					&& convertView.getTag() instanceof ButtonHolder) {
				holder = (ButtonHolder) convertView.getTag();
			}
			if (holder == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.item_newhouse, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				holder = new ButtonHolder();
				holder.ivImage = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvBadge = (TextView) convertView
						.findViewById(R.id.tv_badge);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			}
			ButtonModel bm = mButtons[position];
			// The background is applied only for a positive resource id; the icon and name are
			// always set.
			if (bm.bgResId > 0) {
				holder.ivImage.setBackgroundResource(bm.bgResId);
			}
			holder.ivImage.setImageResource(bm.iconResId);
			holder.tvName.setText(bm.name);
			// The badge text is formatted by StringUtils.badgeNumber and shown only when the count
			// is above 0.
			holder.tvBadge.setText(StringUtils.badgeNumber(bm.badge));
			holder.tvBadge
					.setVisibility(bm.badge > 0 ? View.VISIBLE : View.GONE);
			
			// Section titles appear at positions 0, 8 and 12, and positions 4 to 7 hide theirs;
			// other positions leave the title view as it was.
			if (position == 0) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("客户关系");
			}
			if (position == 4 || position == 5 || position == 6 || position == 7) {
				holder.tvTitle.setVisibility(View.GONE);
			}
			if (position == 8) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("公司");
			}
			if (position == 12) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("其他");
			}

			return convertView;
		}
	}
	
	/**
	 * Caches the item's child views so rebinding skips the findViewById lookups.
	 */
	public class ButtonHolder {
		private ImageView ivImage;
		private TextView tvName;
		private TextView tvBadge;
		private TextView tvTitle;
	}
}
