/*
 * Publishes a follow-up on a demand in the background. doBackground checks that there is content
 * and that login and network are available; if they are not, it saves the task to the draft box.
 * Otherwise it marks status 0 and either uploads compressed photos in one request and then posts
 * the follow with the returned ids, or posts the follow directly. The outcome sets status 1 or 2,
 * shows a toast and broadcasts the result; success also removes the draft entry keyed by the task
 * id.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FollowTask extends AbsTask {
	private static final long serialVersionUID = -733579230683884388L;

	/**
	 * 跟进信息
	 * */
	private int mDemandCategory;
	private String content;  
	private SyDictVm type;
	private SyDictVm visiableRegion;
	private boolean baobei;
	private SySingleDemand demand; 
	private SySingleDemand relatedRemand; 
	/**
	 * The user's original image files; the upload sends compressed copies made from them.
	 */
	private List<File> photoList; 
	private String fileToken;
	private LocationInfo location; 
	private SyCustomerFollow result;
	/**
	 * Sent as the follow target; setDemand overwrites it, so any manual value must be set after
	 * setDemand.
	 */
	private String demandId;
	private int followType;
	private boolean isWaiWang;
	private String CustomerId;
	
	public int getmDemandCategory() {
		return mDemandCategory;
	}

	public void setmDemandCategory(int mDemandCategory) {
		this.mDemandCategory = mDemandCategory;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public SyDictVm getType() {
		return type;
	}

	public void setType(SyDictVm type) {
		this.type = type;
	}

	public boolean isBaobei() {
		return baobei;
	}

	public void setBaobei(boolean baobei) {
		this.baobei = baobei;
	}

	public SyDictVm getVisiableRegion() {
		return visiableRegion;
	}

	public void setVisiableRegion(SyDictVm visiableRegion) {
		this.visiableRegion = visiableRegion;
	}

	public SySingleDemand getDemand() {
		return demand;
	}

	public void setDemand(SySingleDemand demand) {
		// A null demand leaves the previous demandId unchanged.
		this.demand = demand;
		if(demand!=null)
		this.demandId = demand.getId();
	}

	public SySingleDemand getRelatedRemand() {
		return relatedRemand;
	}

	public void setRelatedRemand(SySingleDemand relatedRemand) {
		this.relatedRemand = relatedRemand;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> photoList) {
		this.photoList = photoList;
	}

	public String getFileToken() {
		return fileToken;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	public LocationInfo getLocation() {
		return location;
	}

	public void setLocation(LocationInfo location) {
		this.location = location;
	}

	public SyCustomerFollow getResult() {
		return result;
	}

	public void setResult(SyCustomerFollow result) {
		this.result = result;
	}
	

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public int getFollowType() {
		return followType;
	}

	public void setFollowType(int followType) {
		this.followType = followType;
	}

	public boolean isWaiWang() {
		return isWaiWang;
	}

	public void setWaiWang(boolean isWaiWang) {
		this.isWaiWang = isWaiWang;
	}

	/**
	 * Status 1 marks success; removing the draft entry keeps a follow saved while offline from
	 * being sent again.
	 */
	private void taskSuccess(SyCustomerFollow result) {
		setStatus(1);
		UiHelper.showToast(BrokerApplication.gApplication, "跟进发布成功!", R.drawable.ok);
		setResult(result);
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastWriteFollow(this, result);
	}

	private void taskFail() {
		setStatus(2);
		UiHelper.showToast(BrokerApplication.gApplication, "跟进发布失败!", R.drawable.error);
		BrokerBroadcast.broadcastWriteFollow(this);
	}
	/**
	 * Puts the server's title in front of the failure text when it is present, so the user sees
	 * why the post failed.
	 */
	private void taskFail(ApiBaseReturn ret){
		setStatus(2);
		if (ret!=null&& !StringUtils.isEmpty(ret.getTitle())) {
			UiHelper.showToast(BrokerApplication.gApplication, ret.getTitle()+"跟进发布失败!", R.drawable.error);
		}else {
		UiHelper.showToast(BrokerApplication.gApplication, "跟进发布失败!", R.drawable.error);
		}
		BrokerBroadcast.broadcastWriteFollow(this);
	}

	/**
	 * Keeps the task for later; doBackground calls this when login or network is unavailable.
	 */
	private void saveToDraftBox() {
		DraftBox draftbox = DraftBox.getInstance();
		draftbox.addFollowToDraftBox(this);
		draftbox.save();
	}
	
	/**
	 * Compresses each photo with ImageUtils using limits of 1024 and 1024 and sends all of them in
	 * one request. Temporary copies are removed when the response arrives, on success or failure.
	 * Success chains to addFollow with the returned ids, and failure ends the task through
	 * taskFail.
	 */
	private static void uploadPhoto(final FollowTask task){
		if(task.photoList == null || task.photoList.size() == 0){
			return;
		}
		
		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		params.put("Mark", 4);
		params.put("Dir", 12);
		
		
		File[] files = new File[task.photoList.size()];
		final List<File> tempFiles = new ArrayList<File>();
		for(int i = 0; i< task.photoList.size() ;i++){
			File f = ImageUtils.compressImage(BrokerApplication.gApplication, task.photoList.get(i).toString(), 1024, 1024);
			// Only a compressed copy (another path than the user's photo) is deleted after the upload.
			if(f != null && !f.getPath().equals(task.photoList.get(i).getPath())){
				tempFiles.add(f);
			}
			files[i] = f;
		}
		
		OpenApi.uploadRelatedPhoto(params, files , new ApiResponseBase() {				
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				for(File f: tempFiles){
					f.delete();
				}
				if (ret != null &&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ) {
					String[] photoGuids = ret.fromExtend(String[].class);
					addFollow(task, photoGuids);
				} else {
					task.taskFail(ret);
				}
				
			}
		});
	}
	
	/**
	 * type and visiableRegion must be set before this runs, because their keys are read without
	 * null checks.
	 */
	private static void addFollow(final FollowTask task, String[] photoGuids){
		ApiInputParams params = new ApiInputParams();
		params.put("Id", task.demandId);
		params.put("Cn", task.content);
		params.put("St", task.type.getKey());
		params.put("Bst", task.visiableRegion.getKey());
		// Photo ids are joined with commas; for example, ["a","b","c"] becomes "a,b,c".
		if(photoGuids != null && photoGuids.length > 0){
			String pid = photoGuids[0];
			for(int i = 1; i < photoGuids.length; i++){
				pid += ("," + photoGuids[i]);
			}
			params.put("Pid", pid);
		}
		if(task.location != null){
			params.put("Ad", task.location.toString());			
			params.put("Lat", task.location.getLatitude());
			
			params.put("Lon", task.location.getLongitude());
		}

		// A related demand is sent only for type key 2, and a customer id only for type key 1 when
		// it is not empty.
		if(task.type.getKey() == 2 && task.relatedRemand != null){
			params.put("RdId", task.relatedRemand.getId());
		}
		
		if(task.type.getKey() == 1&& task.CustomerId != null&&!StringUtils.isEmpty(task.CustomerId)){
			params.put("CustomerId", task.CustomerId);
		}
		
		OpenApi.followDemand(params, new ApiResponseBase(false) {				
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null &&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ) {
					SyCustomerFollow follow = ret.fromExtend(SyCustomerFollow.class);
					task.taskSuccess(follow);
				} else {
					task.taskFail(ret);
				}
				
			}
		});
	}

	/**
	 * Empty content returns silently, with no status change and no draft saved. Status 0 marks the
	 * task as in progress before any network call starts.
	 */
	public static void doBackground(final FollowTask task) {
		if (StringUtils.isEmpty(task.content)) {
			return;
		}
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}
		
		task.setStatus(0);
		
		UiHelper.showToast(BrokerApplication.gApplication, R.string.background_writegenjin_hint);	
		
		// With photos, the post is made from the upload callback once the photo ids are known;
		// otherwise it is made at once with no photo ids.
		if(task.photoList != null && task.photoList.size() > 0){
			uploadPhoto(task);	
		}
		else{
			addFollow(task, null);
		}		
	}
}
