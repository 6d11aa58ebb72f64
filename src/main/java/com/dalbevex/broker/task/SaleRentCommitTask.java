/*
 * Publishes a sale or rent listing in the background as a chain of requests. uploadPhotos sends
 * the photos that are new and have no id yet, saveDemand saves the listing and its customers, and
 * savePhotos submits every photo operation that is not OPERATION_NONE. Each step calls the next
 * only from its success callback. Any failure ends in taskFail, which sets status 2 and keeps the
 * server's reason in crr. doBackground runs the whole chain after a login and network check, while
 * uploadPictures skips both the check and the listing save. Success and failure both broadcast the
 * task itself.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 后台发布房源（出售/出租）：先上传新照片，再保存房源和客户信息，最后提交照片的增删改。
 * 状态：0 正在发送，1 发送完成，2 发送失败。
 */
public class SaleRentCommitTask extends AbsTask {
	private static final long serialVersionUID = 4169572207735470213L;

	private boolean regist;// true 新登记，false 编辑
	private int demandCategory;
	private SyForSaleRentDemandData demandData;
	private boolean isSale2RentOrRent2Sale;// 租售转换
	private List<SyServiceCustomerVm> customerList;
	private String customerId;
	private List<PhotoOperation> photoOperationList;
	private String fileToken;
	private SyCheckRepeateResult crr;// 发布失败时服务器给出的原因

	public boolean isRegist() {
		return regist;
	}

	public void setRegist(boolean regist) {
		this.regist = regist;
	}

	public int getDemandCategory() {
		return demandCategory;
	}

	public void setDemandCategory(int demandCategory) {
		this.demandCategory = demandCategory;
	}

	public SyForSaleRentDemandData getDemandData() {
		return demandData;
	}

	public void setDemandData(SyForSaleRentDemandData demandData) {
		this.demandData = demandData;
	}

	public void setIsSale2RentOrRent2Sale(boolean isSale2RentOrRent2Sale) {
		this.isSale2RentOrRent2Sale = isSale2RentOrRent2Sale;
	}

	public List<SyServiceCustomerVm> getCustomerList() {
		return customerList;
	}

	public void setCustomerList(List<SyServiceCustomerVm> customerList) {
		this.customerList = customerList;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public List<PhotoOperation> getPhotoOperationList() {
		return photoOperationList;
	}

	public void setPhotoOperationList(List<PhotoOperation> photoOperationList) {
		this.photoOperationList = photoOperationList;
	}

	public void setFileToken(String fileToken) {
		this.fileToken = fileToken;
	}

	public SyCheckRepeateResult getCrr() {
		return crr;
	}

	/**
	 * 客户信息是否有改动（新增或修改过的客户）
	 */
	public boolean needSaveCustomerInfo() {
		// Returns true as soon as one non-null customer has a change status other than
		// STATUS_NO_CHANGE. A null list, or one holding only unchanged or null entries, gives
		// false.
		if (customerList != null) {
			for (SyServiceCustomerVm c : customerList) {
				if (c != null && c.getChangeStatus() != SyServiceCustomerVm.STATUS_NO_CHANGE)
					return true;
			}
		}
		return false;
	}

	public void saveToDraftBox() {
		DraftBox draftbox = DraftBox.getInstance();
		draftbox.addFangYuanToDraftBox(this);
		draftbox.save();
	}

	private void taskSuccess() {
		setStatus(1);
		UiHelper.showToast(BrokerApplication.gApplication, "房源发布成功!", R.drawable.ok);
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastCommitFangYuan(this);
	}

	private void taskFail(ApiBaseReturn ret) {
		setStatus(2);
		// No toast is shown here; receivers of the broadcast read crr through getCrr. A null
		// reply, as passed by uploadPhotos on an id mismatch, leaves crr null.
		crr = ret == null ? null : ret.fromExtend(SyCheckRepeateResult.class);
		BrokerBroadcast.broadcastCommitFangYuan(this);
	}

	/**
	 * 上传还没有上传过的新照片（操作1且没有id），上传后得到的id按顺序写回照片操作
	 */
	private void uploadPhotos(final boolean withDemand) {
		// withDemand picks the next step: true goes on to saveDemand, false goes straight to
		// savePhotos.
		final List<PhotoOperation> newPhotos = new ArrayList<PhotoOperation>();
		if (photoOperationList != null) {
			for (PhotoOperation po : photoOperationList) {
				// Photos that already have an id are skipped. Ids are written back after a full
				// upload, so if a later step fails, a retry does not upload those photos again.
				if (po.getOperation() == PhotoOperation.OPERATION_ADD && StringUtils.isEmpty(po.getId()))
					newPhotos.add(po);
			}
		}
		// With nothing to upload, the chain continues at once without a request.
		if (newPhotos.size() == 0) {
			if (withDemand)
				saveDemand();
			else
				savePhotos();
			return;
		}
		final File[] files = new File[newPhotos.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = ImageUtils.compressImage(BrokerApplication.gApplication, newPhotos.get(i).getPhoto(), 1024, 1024);
		}
		ApiInputParams params = new ApiInputParams("Token", fileToken);
		OpenApi.uploadRelatedPhoto(params, files, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// 压缩出的临时文件，不论成败都删除
				for (File f : files) {
					if (f != null)
						f.delete();
				}
				String[] ids = ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS ? ret.fromExtend(String[].class) : null;
				// Returned ids are matched to newPhotos by position, so their count must equal the
				// number of photos sent. For example, 3 new photos with 2 ids returned fails the
				// task instead of giving ids to the wrong photos.
				if (ids == null || ids.length != newPhotos.size()) {
					taskFail(null);
					return;
				}
				for (int i = 0; i < ids.length; i++) {
					newPhotos.get(i).setId(ids[i]);
				}
				if (withDemand)
					saveDemand();
				else
					savePhotos();
			}
		});
	}

	/**
	 * 保存房源和客户信息；成功时服务器返回房源id
	 */
	private void saveDemand() {
		// Dates inside the listing and customer objects are serialised as yyyy-MM-dd HH:mm:ss.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		ApiInputParams params = new ApiInputParams();
		params.put("Demand", gson.toJson(demandData));
		params.put("Cuer", gson.toJson(customerList));
		if (!StringUtils.isEmpty(customerId))
			params.put("Cid", customerId);
		ApiResponseBase cb = new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					String id = ret.fromExtend(String.class);
					// The returned id is written into demandData so that savePhotos, which sends
					// demandData.getId() as Id, targets the listing just saved. An empty id keeps
					// the one already there.
					if (!StringUtils.isEmpty(id))
						demandData.setId(id);
					savePhotos();
				} else {
					taskFail(ret);
				}
			}
		};
		// A deal category of 0 saves through the sale endpoint and any other value through the
		// rent endpoint, with the same params and callback.
		if (ConstDefine.dealCategoryOfDemand(demandCategory) == 0)
			OpenApi.saveSaleDemand(params, cb);
		else
			OpenApi.saveRentDemand(params, cb);
	}

	/**
	 * 提交照片的新增、删除、改类型（没有变化的照片不提交）
	 */
	private void savePhotos() {
		List<PhotoOperation> changed = new ArrayList<PhotoOperation>();
		if (photoOperationList != null) {
			for (PhotoOperation po : photoOperationList) {
				if (po.getOperation() != PhotoOperation.OPERATION_NONE)
					changed.add(po);
			}
		}
		// When no photo operation is pending, the task succeeds without a request.
		if (changed.size() == 0) {
			taskSuccess();
			return;
		}
		ApiInputParams params = new ApiInputParams("Id", demandData.getId());
		// Only the changed operations are sent, as one JSON array.
		params.put("Pic", new Gson().toJson(changed));
		OpenApi.saveDemandImages(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS)
					taskSuccess();
				else
					taskFail(ret);
			}
		});
	}

	/**
	 * 发布房源：未登录或没有网络时存入草稿箱
	 */
	public static void doBackground(SaleRentCommitTask task) {
		// A task that is offline or logged out only goes to the draft box; its status and crr are
		// left as they were.
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}
		task.setStatus(0);
		// crr is cleared so that a reason from an earlier failed run is not read after this one.
		task.crr = null;
		task.uploadPhotos(true);
	}

	/**
	 * 只同步照片（照片管理）
	 */
	public static void uploadPictures(SaleRentCommitTask task) {
		// There is no login or network check here, and crr is not reset.
		task.setStatus(0);
		task.uploadPhotos(false);
	}
}
