/*
 * Lets an agent view and edit the photos of one sale or rental listing, grouped by photo type, and
 * send the changes for upload. It builds one label and one HousePhotoOperationView per photo type,
 * and keeps those views in photoViewList. Once RoleFunction reports a change and the agent may add
 * photos, it loads the listing's remote photos into the matching views. Gallery picks and camera
 * shots come back through onActivityResult and go into a view by type. The title-bar button
 * gathers every view's operations into commitTask for upload, and the activity closes when a
 * broadcast reports that commit for this listing finished.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.RoleFunction;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ImageUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HousePicManageActivity extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {
	
	
	private SaleRentCommitTask commitTask;
	private String mDemandId;
	private int category;
	private boolean IfRealHourse;
	private TextView mTvSubTitle;
	private LinearLayout mLlContent;
	private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
	private BroadcastReceiver mReceiver;
	
	/**
	 * Turns a 1-based category and a sale/rent word into the 0–5 code used by initView. For
	 * example, 2 with "出售" gives 1, and 2 with "出租" gives 4. Any other Ctype passes the number
	 * through unchanged.
	 */
	public static void show(Activity activity,String demandId,int demandCategory,boolean IfRealHourse, String Ctype)
	{
		//0表示"出售住宅",1表示"出售商铺",2表示"出售写字楼",3表示"出租住宅",4表示"出租商铺",5表示"出租写字楼"
		if("出售".equals(Ctype))
		{
			demandCategory-=1;
		}
		else if("出租".equals(Ctype))
		{
			demandCategory+=2;
		}
		
		show(activity,demandId,demandCategory,IfRealHourse);
	}
	
	public static void show(Activity activity,String demandId,int demandCategory,boolean IfRealHourse)
	{
		Intent intent = new Intent(activity,HousePicManageActivity.class);
		intent.putExtra("DemandId", demandId);
		intent.putExtra("DemandCategory", demandCategory);
		intent.putExtra("IfRealHourse", IfRealHourse);
		activity.startActivity(intent);
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_fangyuan_regist;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_picture_manage;
	}
	@Override
	protected void onRightButtonClick() {
		// Upload is allowed only when a RoleFunction instance exists and grants photo adding.
		// Otherwise a permission toast is shown.
		if(RoleFunction.getInstance()!=null&&RoleFunction.getInstance().iSCanAddPic())
		{
			publish();
		}
		else
		{
			UiHelper.showToast(this, "您无权限进入照片管理，如需开通，请与所在公司的超级管理员，谢谢", R.drawable.error);
		}
	}
	
	/**
	 * Takes the file token from the last logged-in broker, then replaces whatever list commitTask
	 * held with the operations now gathered from all type views before uploading.
	 */
	private void publish()
	{
		
		commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
		commitTask.setPhotoOperationList(getPhotoOperationList());
		SaleRentCommitTask.uploadPictures(commitTask);
		
	}
	
	/**
	 * Joins each view's operations in photoViewList order and skips null or empty lists, so the
	 * result may be empty but is never null.
	 */
	private List<PhotoOperation> getPhotoOperationList()
	{
		ArrayList<PhotoOperation> list = new ArrayList<PhotoOperation>();
		for (HousePhotoOperationView hpo : photoViewList)
		{
			List<PhotoOperation> opList = hpo.getPhotoOperationList();
			if(opList!=null&&opList.size() > 0)
			{
				list.addAll(opList);
			}
		}
		return list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The extras and commitTask are set up before super.onCreate, so they are already in place
		// if the base class builds the views during its own onCreate. The commit task carries only
		// the demand id.
		Intent intent = getIntent();
		category = intent.getIntExtra("DemandCategory", 0);
		mDemandId = intent.getStringExtra("DemandId");
		IfRealHourse = intent.getBooleanExtra("IfRealHourse", false);
		
		commitTask = new SaleRentCommitTask();
		SyForSaleRentDemandData demandData = new SyForSaleRentDemandData();
		demandData.setId(mDemandId);
		commitTask.setDemandData(demandData);
		super.onCreate(savedInstanceState);
		
		registBroadcast();
		
		// Remote photos are fetched only from this listener, so nothing loads until RoleFunction
		// reports a change and the agent has photo rights.
		RoleFunction.init(mDemandId);
		RoleFunction.getInstance().setListener(new RoleFunction.RoleFunctionChangeListener() {
			
			@Override
			public void RoleFunctionChange() {
				if(RoleFunction.getInstance()!=null&&RoleFunction.getInstance().iSCanAddPic())
				{
					getRemoteDemandPhotoList();
				}
				else
				{
					UiHelper.showToastlongTime(HousePicManageActivity.this, "您无权限进入照片管理，如需开通，请与所在公司的超级管理员，谢谢", R.drawable.error);
				}
				
				
			}
		});
	}
	
	@Override
	protected void initView() {
		
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("照片管理");
		
		mTvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
		
		mLlContent = (LinearLayout) findViewById(R.id.ll_content_regist);
		
		addPicSelector();
		
		// An unknown category leaves the subtitle as the layout set it.
		switch(category)
		{
			case 0://住宅
				mTvSubTitle.setText("出售住宅");
				break;
			case 1://商铺
				mTvSubTitle.setText("出售商铺");
				break;
			case 2://写字楼
				mTvSubTitle.setText("出售写字楼");
				break;
			case 3:
				mTvSubTitle.setText("出租住宅");
				break;
			case 4:
				mTvSubTitle.setText("出租商铺");
				break;
			case 5:
				mTvSubTitle.setText("出租写字楼");
				break;
		}
		
	}
	
	/**
	 * On success, each remote item becomes a PhotoOperation with id, picture, type and audit
	 * state. The list is stored on commitTask, and each item is then placed in its type's view. A
	 * null or failed response changes nothing, and an empty result stores an empty list.
	 */
	private void getRemoteDemandPhotoList()
	{
		ApiInputParams params = new ApiInputParams();
		params.put("Id", mDemandId);
		
		OpenApi.getDemandImages(params, new ApiResponseBase() {
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if(ret!=null&&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
				{
					SyDemandPhotoRelatedList remoteDemandPhotoList = ret.fromExtend(SyDemandPhotoRelatedList.class);
					List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
					if(remoteDemandPhotoList!=null && remoteDemandPhotoList.size()>0)
					{
						PhotoOperation po = null;
						for (SyDemandPhotoRelatedVm dpr : remoteDemandPhotoList) {
							po = new PhotoOperation();
							po.setId(dpr.getId());
							po.setPhoto(dpr.getPic());
							po.setType(dpr.getTy());
							po.setSa(dpr.getSa());
							
							poList.add(po);
						}
					}
					commitTask.setPhotoOperationList(poList);
					if(poList!=null&&poList.size()>0)
					{
						for (PhotoOperation po : poList) {
							addPhotoOperationToView(po);
						}
					}

				}
			}
		});
	}

	private void registBroadcast()
	{
		// The receiver is created once and reused if registBroadcast runs again, and
		// unregistBroadcast clears it.
		if(mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{

				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act))
					{
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if(obj==null || !(obj instanceof SaleRentCommitTask))
						{
							return;
						}
						SaleRentCommitTask task = (SaleRentCommitTask) obj;
						// Closes the screen only when a commit task with status 1 is for this same
						// demand id, so commits for other listings are ignored.
						if(task.getStatus() == 1 && mDemandId.equals(task.getDemandData().getId()))
						{
							finish();
						}
					}
				}};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[]{BrokerBroadcast.ACTION_COMMIT_FANGYUAN}, mReceiver);
	}
	
	private void unregistBroadcast()
	{
		if(mReceiver!=null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	@Override
	public void onDestroy(){
		unregistBroadcast();
		super.onDestroy();
	}
	
	/**
	 * Views are added in the order of SyConstDict.HousePhotoType. Each view's photo type is that
	 * dictionary entry's key, and lookups below match against it.
	 */
	private void addPicSelector(){
		int pd = LocalDisplay.dp2px(10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (SyDictVm hpt : SyConstDict.HousePhotoType){
			TextView tv = new TextView(this,null,R.style.FangYuanFieldStyle);
			tv.setText(hpt.getValue());
			tv.setPadding(pd, pd, pd, pd);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setTextColor(getResources().getColor(R.color.comment_text_color));
			mLlContent.addView(tv);
			
			HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(),true);
			hpoView.setListener(this);
			hpoView.setShowShenHeTag(true);
			
			photoViewList.add(hpoView);
			mLlContent.addView(hpoView.getView(),lp);
		}
	}
	
	/**
	 * Views are walked in order and each one visited gets the demand's Ph, up to and including the
	 * first view whose type matches. The operation goes only to that view, and it is dropped if no
	 * view has its type.
	 */
	private void addPhotoOperationToView(PhotoOperation po)
	{
		for (HousePhotoOperationView hpov : photoViewList)
		{
			if(commitTask.getDemandData()!=null){
				hpov.setPh(commitTask.getDemandData().getPh());
			}
			if(hpov.getPhotoType() == po.getType()){
				hpov.addPhotoOperation(po);
				break;
			}
		}
	}
	
	/**
	 * A captured or picked file becomes a new ADD operation that holds its path.
	 */
	private void addTakePhotoToView(int photoType,File photo){
		PhotoOperation po = new PhotoOperation();
		po.setType(photoType);
		po.setOperation(PhotoOperation.OPERATION_ADD);
		po.setPhoto(photo.toString());
		addPhotoOperationToView(po);
	}
	
	@Override
	public void onPhotoChangeType(PhotoOperation po) {
		// Unlike addPhotoOperationToView, this does not stop at the first match, so every view of
		// the operation's type receives it.
		for (HousePhotoOperationView view : photoViewList) {
			if(view.getPhotoType() == po.getType())
				view.addPhotoOperation(po);
		}
	}
	
	/**
	 * Camera state is kept from onTakePhoto until the result arrives. It is saved with the
	 * instance state because the activity may be recreated while the camera app is open.
	 */
	private int takePhotoType;
	private boolean isThumb;
	private File hdFile;
	@Override
	public void onTakePhoto(int photoType,boolean isThumb,File hdFile) {
		takePhotoType = photoType;
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("takePhotoType", takePhotoType);
		outState.putBoolean("isThumb", isThumb);
		outState.putSerializable("hdFile", hdFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		takePhotoType = savedInstanceState.getInt("takePhotoType");
		isThumb = savedInstanceState.getBoolean("isThumb");
		hdFile = (File) savedInstanceState.getSerializable("hdFile");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery results carry extraCode, which picks the one view whose type it matches. A list
		// that fails the cast is ignored without notice.
		if ((requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO) && (resultCode == RESULT_OK)){
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0);
			if(obj!=null){
				try{
					ArrayList<File> files = (ArrayList<File>) obj;
					for (HousePhotoOperationView hpoView : photoViewList) {
						if(hpoView.getPhotoType() == extraCode){
							hpoView.setAddPhotoList(files);							
							break;
						}
					}
				}catch(Exception e){
				}
			}
		}else if ((requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO) && (resultCode == RESULT_OK)) {
			// In thumbnail mode the camera may return a file URI. If that file exists it is used.
			// Otherwise the "data" bitmap extra is saved as Sy<current millis>.jpg and that file
			// is used.
			if(isThumb){
				Uri uri = data.getData();
				if (uri != null) {
		            File photo = new File(uri.getPath());
		            if(photo.exists()){
		            	addTakePhotoToView(takePhotoType,photo);
		            	return;
		            }
				} 
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmp = (Bitmap) bundle.get("data");
				}
				if(bmp!=null){
					try {
						hdFile = ImageUtils.saveImage(this, "Sy"+String.valueOf(System.currentTimeMillis())+".jpg", bmp);
						addTakePhotoToView(takePhotoType,hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败");
					}
				}else{
					UiHelper.showToast(this, "拍照失败");
				}
			}else{
				// In full-size mode the camera was asked to write hdFile, so success is judged by
				// that file existing, and the photo is then scanned so the media store sees it.
				if(hdFile.exists()){
					addTakePhotoToView(takePhotoType,hdFile);	
					ImageUtils.scanPhoto(this, hdFile.toString());
				}else{
					UiHelper.showToast(this, "拍照失败");
				}
			}
		}
	}

}
