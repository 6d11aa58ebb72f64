/*
 * Submits a finance order to the server and then syncs its photo attachments. saveDemandInfo
 * builds the request from demandData and calls the add or save endpoint, depending on whether
 * FinanceId is set. On success it keeps the returned id and asks for the file-type list for
 * callBack. It then runs the photo chain: uploadPhotos finds the first ADD entry, and each
 * uploadPhoto callback links the returned file ids and starts the next ADD entry, with one
 * deletion request once none are left. poList, FinanceId and IsUploading are shared by these
 * asynchronous callbacks, and the activity, dialog and callback are transient, so they are not
 * serialized with the task.
 */
package com.dalbevex.broker.task;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.FmDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.FinanceDemandData;
import com.dalbevex.broker.bean.FinanceResult;
import com.dalbevex.broker.bean.FmFinanceBuyerOrSeller;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.activity.FinanceOrderActivity;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 提交务融资求助后台任务
 * */
public class FinanceCommitTask extends AbsTask{
	
	private static final long serialVersionUID = -3187552759987034356L;
	/**
	 * Pending photo edits; each entry's operation (ADD, DELETE or NONE) decides whether it is
	 * uploaded, deleted on the server or left alone.
	 */
	List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
	transient SyMessageDialog dlg;
	/**
	 * Empty until the first successful add returns an id; once set, later saves use the save
	 * endpoint and uploaded files are linked to this id.
	 */
	private String FinanceId;
	private boolean IsSaveDroft;
	private boolean regist;
	/**
	 * Cleared in both branches of the save callback; nothing in this class sets it to true.
	 */
	private boolean IsUploading;
	transient Activity activity ;
	/**
	 * Source of every value sent by saveDemandInfo; setDemandData replaces it as a whole.
	 */
	FinanceDemandData demandData = new FinanceDemandData();
	
	public GetFileTypeCallBack getCallBack() {
		return callBack;
	}
	public void setCallBack(GetFileTypeCallBack callBack) {
		this.callBack = callBack;
	}
	/**
	 * Gets the file-type list after a successful save, and Fail after a failed save or type
	 * lookup; when null, these results are dropped.
	 */
	transient GetFileTypeCallBack callBack;
	public boolean isIsUploading() {
		return IsUploading;
	}
	public void setIsUploading(boolean isUploading) {
		IsUploading = isUploading;
	}
	public boolean isIsSaveDroft() {
		return IsSaveDroft;
	}
	public void setIsSaveDroft(boolean isSaveDroft) {
		IsSaveDroft = isSaveDroft;
	}
	public String getFinanceId() {
		return FinanceId;
	}
	public void setFinanceId(String financeId) {
		FinanceId = financeId;
	}
	public Activity getActivity() {
		return activity;
	}
	public FinanceDemandData getDemandData() {
		return demandData;
	}
	public void setDemandData(FinanceDemandData demandData) {
		this.demandData = demandData;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	public void setRegist(boolean regist) {
		this.regist = regist;
	}
	public List<PhotoOperation> getPoList() {
		return poList;
	}
	public void setPoList(List<PhotoOperation> poList) {
		this.poList = poList;
	}
	/**
	 * Whether this is a draft is decided by IsSaveDroft, not here; set it first so that Choose is
	 * sent as 0.
	 */
	public void saveToDraftBox(){
		saveDemandInfo();
	}

	public static void GetFileType(FinanceCommitTask task){
		task.GetFileTypeList();
	}
	public boolean isRegist() {
		return regist;
	}
	
	/**
	 * True only when at least one entry is marked ADD; a null or empty list gives false.
	 */
	private boolean needUploadPhoto(){
		if(poList == null || poList.size() <= 0)
			return false;
		for(PhotoOperation po : poList){
			if(po.getOperation() ==PhotoOperation.OPERATION_ADD ){
				return  true;
			}
		}
		return false;
	}
	
	
	
	public static void doBackground(FinanceCommitTask task) {
		task.saveDemandInfo();
	}
	
	/**
	 * Uploads take priority: deletions run here only when nothing is left to add, and otherwise
	 * the upload chain starts them at its end.
	 */
	public static void UploadFile(FinanceCommitTask task){
		if(task.needUploadPhoto()){
			task.uploadPhotos();
		}
		else if(task.needDeletePhoto()){
			task.deletePhoto();
		}
	}
	
	private void saveDemandInfo( ){
		
		ApiInputParams params = new ApiInputParams();
		params.put("Id", this.FinanceId);
		params.put("PrimeType", this.demandData.getPt());
		params.put("MortgageLoanType", this.demandData.getMlt());
		params.put("CertificateType", this.demandData.getCt());
		params.put("ApplicantType", this.demandData.getAt());
		params.put("MarriageType", this.demandData.getMt());
		params.put("MarriageTypeS", this.demandData.getMtS());
		params.put("BusinessType", this.demandData.getBt());
		params.put("SupplyType", this.demandData.getSt());
		params.put("AddGuarantee", this.demandData.getAg());
		Log.e("AddGuarantee", ""+this.demandData.getAg());
		params.put("ApplicantName", this.demandData.getAn());
		params.put("ApplicantSex", this.demandData.getAs());
		params.put("ApplicantCard", this.demandData.getAc());
		params.put("ApplicantPhone", this.demandData.getAp());
		params.put("ApplicantWorkdr", this.demandData.getAw());
		params.put("ApplicantRevenue", this.demandData.getAr());
		
		Gson gson = new Gson();
		params.put("PropertyAddress", demandData.getPa());
		params.put("FixtureDate", demandData.getFd());
		// Nested objects and lists are sent as Gson JSON strings in a single field each.
		params.put("Pau", gson.toJson(demandData.getPau()));
		params.put("MortgageMoney", demandData.getMm());
		params.put("LoanMoney", demandData.getLm());
		params.put("Month", demandData.getMonth());
		params.put("Day", demandData.getDay());
		params.put("Interest", demandData.getInterest());
		params.put("Owner", demandData.getOwner());
		params.put("Credentials", demandData.getCredentials());
		params.put("HouseProperty", demandData.getHouseProperty());
		params.put("HouseRepository", demandData.getHouseRepository());
		params.put("CoveredArea", demandData.getCoveredArea());
		params.put("FangmengDuiJieRen", this.demandData.getEmployeeId());
		
		if(demandData.getApplicant()!= null)
		params.put("Applicants",gson.toJson(demandData.getApplicant()));
		
		// The interest rate is sent only for business types 1, 2, 5 and 7; for example, Bt 3
		// leaves it out.
		if(demandData.getBt() == 1
		   ||demandData.getBt() == 2
		   ||demandData.getBt() == 5
		   ||demandData.getBt() == 7 )
		params.put("InterestRate", demandData.getIr());
		
		List<FmFinanceBuyerOrSeller> buyers=demandData.getBuyers();
		List<FmFinanceBuyerOrSeller> sellers=demandData.getSellers();
		List<FmFinanceBuyerOrSeller> guarantees=demandData.getGuarantees();
		// Empty or null party lists are left out of the request instead of being sent as an empty
		// JSON array.
		if(buyers != null&&buyers.size()>0){
			params.put("Buyers", gson.toJson(buyers));
			Log.e("Buyers", (gson.toJson(buyers)).toString());
		}
		if(sellers != null&&sellers.size()>0){
			params.put("Sellers", gson.toJson(sellers));
			Log.e("Sellers", (gson.toJson(sellers)).toString());
		}
		if(guarantees !=null&&guarantees.size()>0){
			params.put("Guarantees", gson.toJson(guarantees));
			Log.e("Guarantees", (gson.toJson(guarantees)).toString());
		}
		List<Integer> bc=demandData.getBc();
		if(bc !=null&&bc.size()>0){
			for(int i=0; i<bc.size(); i++)
			params.put("BankConfig", bc.get(i));
		}
		params.put("FixtureMoney",demandData.getFm());
		params.put("FrontMoney",demandData.getFrm());
		params.put("PaidMoney",demandData.getPm());
		params.put("ApplyMoney",demandData.getAm());
		params.put("TransferMoney",demandData.getTm());
		params.put("GuaranteeMoney",demandData.getGm());
		
		params.put("FinancialBasicData",demandData.getFinancialBasicData());
		params.put("OperationScheme",demandData.getOperationScheme());
		params.put("DescriptionLitigation",demandData.getDescriptionLitigation());
		params.put("PaymentTime",demandData.getPaymentTime());
		params.put("SimpleContent",demandData.getSimpleContent());
		
		params.put("DepositPurpose",demandData.getDepositPurpose());
		params.put("DepositPaymentTime",demandData.getDepositPaymentTime());
		
		// Choose 0 marks a draft and 1 marks a real submission.
		if(IsSaveDroft){//草稿箱
		params.put("Choose",0);
		}else
		{
		params.put("Choose",1);			
		}
		
		if(activity!=null&&!IsSaveDroft){
		}
		
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {						
				// A null return counts as a failure and goes to the else branch.
				if (ret != null &&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ) {
					FinanceResult financeResult = ret.fromExtend(FinanceResult.class);
					// An existing id is kept; only a new order takes the id from the result, so
					// the file lookup and photo links below use the correct order.
					if(StringUtils.isEmpty(FinanceId))
					{
						FinanceId = financeResult.getId();
					}

					// The file-type request passes FinanceId, so it runs only after the id has
					// been set above.
					GetFileTypeList();
					IsUploading = false;
					if (needUploadPhoto()) {
						uploadPhotos();
					} else if (needDeletePhoto()) {
						deletePhoto();
					}
					// Sent on every successful save without waiting for the photo chain, which
					// continues asynchronously.
					BrokerBroadcast.broadcastEditFinanceOrderSUCCESS();
				} else {//FAIL
					IsUploading = false;	
						if(callBack != null){
								callBack.Fail();
						}
				}
			}
		};
		// With no id this is a new order and goes to the add endpoint; otherwise the existing
		// order is saved.
		if(StringUtils.isEmpty(FinanceId))
			OpenApi.getAddFinancialOrder(params, cb);
		else {
			OpenApi.getSaveFinancialOrder(params, cb);
		}
	}
	
	/**
	 * Maps each numeric type from the server through the FinancePhotoType dictionary and drops
	 * codes it cannot find. The callback fires only if at least one type is found; if every code
	 * is unknown, or none come back, neither FileList nor Fail is called.
	 */
	protected void  GetFileTypeList(){
		ApiInputParams params = new ApiInputParams("Id", this.FinanceId);
		OpenApi.getFileTypes(params, new ApiResponseBase() {				
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					System.out.println(ret.getExtend());
					int[] typeArray = ret.fromExtend(int[].class);
					List<FmDictVm> dicts = new ArrayList<FmDictVm>();
					if(typeArray != null){
						for(int i = 0; i< typeArray.length; i++){
							FmDictVm dictVm = FmDictVm.findFmDict(SyConstDict.FinancePhotoType, typeArray[i]);
							if(dictVm != null){
								dicts.add(dictVm);
							}
						}
					}
					if(dicts != null && dicts.size()>0 ){
						if(callBack != null)
						callBack.FileList(dicts);
					}
				}
				else {
					if(callBack != null)
					callBack.Fail();
				}
			}
		});
		
	}
	public interface GetFileTypeCallBack{
		public void FileList(List<FmDictVm> dict);
		public void Fail();
	}
	
	/**
	 * Sends the id of every DELETE entry as Fid in one request. On success, each returned id that
	 * matches a DELETE entry resets that entry to NONE, so needDeletePhoto skips it later; entries
	 * the server does not echo back stay DELETE.
	 */
	private void deletePhoto(){		
		ApiInputParams params = new ApiInputParams();
		for(PhotoOperation po : poList){
			if(po.getOperation() == PhotoOperation.OPERATION_DELETE){
				params.put("Fid", po.getId());
			}
		}
		OpenApi.getDeleteFinancialFiles(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
					if (ret != null &&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ) {
						String[] photoGuids = ret.fromExtend(String[].class);
						for(String guid : photoGuids){
							for(PhotoOperation po : poList){
								if(po.getOperation() == PhotoOperation.OPERATION_DELETE && guid.equals(po.getId())){
									po.setOperation(PhotoOperation.OPERATION_NONE);
								}
							}
						}
					}
				}
		});
	}
	
	protected boolean needDeletePhoto(){		
		if(poList == null || poList.size() <= 0)
			return false;
		for(PhotoOperation po : poList){
			if(po.getOperation() == PhotoOperation.OPERATION_DELETE ){
				return true;
			}
		}	
		return false;
	}
	
	/**
	 * Only one upload runs at a time: this starts at the first ADD entry, and each upload's
	 * callback starts the next. With no ADD entries it goes straight to deletions.
	 */
	protected void uploadPhotos(){
		for(int i = 0; i < poList.size(); i++){
			if(poList.get(i).getOperation() == PhotoOperation.OPERATION_ADD){
				uploadPhoto(i);
				return;
			}
		}
		if(needDeletePhoto()){
			deletePhoto();
		}
	}
	
	/**
	 * Uploads one photo with the broker's file token, then scans forward from index+1 for the next
	 * ADD entry. This method never changes an entry's operation, so scanning forward is what
	 * prevents a repeat upload within one chain. A failed upload ends the chain, and later photos
	 * and deletions are not attempted.
	 */
	private void uploadPhoto(final int index){
		PhotoOperation po = poList.get(index);		
		ApiInputParams params = new ApiInputParams();
		params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
		params.put("Mark", 7);
		params.put("Type", po.getType());
		
		final File tempFile = new File(po.getPhoto());
		// The file is removed after the response only when the File's string form differs from the
		// stored photo path.
		final boolean needDelete = !(po.getPhoto().equals(tempFile.toString()));
		OpenApi.AppUploadFile(params, new File[]{tempFile}, new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// Runs before the status check, so the removal happens on failure as well as on
				// success.
				if(needDelete){
					tempFile.delete();
				}
				if (ret != null &&ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					String[] pids = ret.fromExtend(String[].class);
					addDemandPhotoRelation(pids);
					for(int i = index+1; i < poList.size(); i++){
						if(poList.get(i).getOperation() == PhotoOperation.OPERATION_ADD){
							uploadPhoto(i);
							return;
						}
					}
					if(needDeletePhoto()){
						deletePhoto();
					}	
				}
			}
		});
	}	
	
	/**
	 * Links uploaded file ids to the order through FinanceId; a null or empty array returns
	 * without a request, and the response is ignored.
	 */
	protected void addDemandPhotoRelation(String[] pids){
		if(pids == null || pids.length == 0){
			return;
		}
		
		ApiInputParams params = new ApiInputParams();
		for(String pid : pids){
			params.put(new String("Fid"), pid);
		}
		params.put("Oid", FinanceId);
		OpenApi.getAddFinancialFile(params, new ApiResponseBase() {				
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				
		}});
	}
	
	/**
	 * Closes any earlier dialog. A draft goes straight to the order list, while a submission first
	 * shows a confirmation dialog whose OK button opens the list.
	 */
	private void showDlg(){
		if(activity ==null){return;}
		if(dlg != null){
			dlg.dismiss();
		}
		if(IsSaveDroft){
			showOrderlist();
		}
		
		if(!IsSaveDroft){
			SyMessageDialog dlg = SyDialogHelper.showDlg(activity, "恭喜您，业务申请已提交成功", "我们承诺：有问必答，客户材料齐全，24小时批复！", "确定");
			dlg.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) {
					showOrderlist();
				}});
		}
	}
	
	/**
	 * CLEAR_TOP finishes any activities above an existing order-list instance in the task, and
	 * IsSaveDroft tells the list which view to open before this activity finishes.
	 */
	private void showOrderlist(){
		Intent intent = new Intent(activity, FinanceOrderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("IsSaveDroft", IsSaveDroft);
		activity.startActivity(intent);
		activity.finish();
	}
}
