/*
 * Posts a broadcast in the background, uploading any attached photos first. doBackground is the
 * entry point. It drops a task with empty content and puts the task in the draft box when there is
 * no login or network. Otherwise it sets status 0 and either calls uploadPhoto, whose callback
 * passes the returned photo ids to addGuangBo, or calls addGuangBo straight away. Both network
 * callbacks end in taskSuccess or taskFail, which set status 1 or 2, show a toast and send the
 * task itself out through BrokerBroadcast, so listeners read its status and result.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyGuangBo;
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

/**
 * 后台发广播：有照片时先上传照片，再发布。状态 0 正在发送，1 发送完成，2 发送失败。
 */
public class GuangBoTask extends AbsTask {
	private static final long serialVersionUID = 4630189120348857763L;

	private String content;// @编码后的内容
	private List<String> groupIds;// 发到的群组，null 为全站可见
	private boolean open;// 公开的群广播
	private String demandId;// 推送的需求，null 为普通广播
	private SySingleDemand demand;
	private boolean isCity;// 同城广播
	private List<File> photoList;
	private String fileToken;
	private LocationInfo location;
	/**
	 * Parsed from the server reply and set only by taskSuccess, so it stays null after a failure.
	 */
	private SyGuangBo result;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(List<String> groupIds) {
		// 保存一份副本，界面之后改动选择不影响任务
		this.groupIds = groupIds == null ? null : new ArrayList<String>(groupIds);
	}

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public SySingleDemand getDemand() {
		return demand;
	}

	public void setDemand(SySingleDemand demand) {
		this.demand = demand;
	}

	public void setIsCity(boolean isCity) {
		this.isCity = isCity;
	}

	public List<File> getPhotoList() {
		return photoList;
	}

	public void setPhotoList(List<File> photoList) {
		this.photoList = photoList;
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

	public SyGuangBo getResult() {
		return result;
	}

	/**
	 * Status and result are set before the broadcast at the end, so receivers already see status 1
	 * and can read getResult.
	 */
	private void taskSuccess(SyGuangBo result) {
		setStatus(1);
		this.result = result;
		UiHelper.showToast(BrokerApplication.gApplication, "广播发布成功!", R.drawable.ok);
		// 从草稿箱重新发布成功后，草稿不再保留
		DraftBox.removeFromDraftBox(getTaskId().toString());
		BrokerBroadcast.broadcastFaGuangBo(this);
	}

	private void taskFail(ApiBaseReturn ret) {
		setStatus(2);
		// Uses an empty prefix when there is no reply or its title is empty, so the toast then
		// shows only the generic failure text.
		String title = (ret != null && !StringUtils.isEmpty(ret.getTitle())) ? ret.getTitle() : "";
		UiHelper.showToast(BrokerApplication.gApplication, title + "广播发布失败!", R.drawable.error);
		BrokerBroadcast.broadcastFaGuangBo(this);
	}

	private void saveToDraftBox() {
		DraftBox draftbox = DraftBox.getInstance();
		draftbox.addGuangBoToDraftBox(this);
		draftbox.save();
	}

	private static void uploadPhoto(final GuangBoTask task) {
		ApiInputParams params = new ApiInputParams();
		params.put("Token", task.fileToken);
		params.put("Mark", 4);
		params.put("Dir", 12);

		File[] files = new File[task.photoList.size()];
		final List<File> tempFiles = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			// Each photo goes through compressImage with 1024 by 1024. A null result stays in
			// files as a null slot but is left out of tempFiles.
			files[i] = ImageUtils.compressImage(BrokerApplication.gApplication, task.photoList.get(i).toString(), 1024, 1024);
			// 压缩出的是临时文件，上传后删除
			if (files[i] != null) {
				tempFiles.add(files[i]);
			}
		}

		OpenApi.uploadRelatedPhoto(params, files, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// The temporary files are deleted before the status check, so they are removed on
				// both success and failure.
				for (File f : tempFiles) {
					f.delete();
				}
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// The reply's extend data is read as an array of photo ids and handed to
					// addGuangBo, which joins them into Pid.
					addGuangBo(task, ret.fromExtend(String[].class));
				} else {
					task.taskFail(ret);
				}
			}
		});
	}

	private static void addGuangBo(final GuangBoTask task, String[] photoGuids) {
		ApiInputParams params = new ApiInputParams();
		params.put("Cn", task.content);
		// Op is only sent together with group ids. A site-wide broadcast (null groupIds) adds
		// neither Gid nor Op.
		if (task.groupIds != null) {
			for (String gid : task.groupIds) {
				params.put(new String("Gid"), gid);
			}
			params.put("Op", task.open);
		}
		// Did is skipped for a null or empty demandId, which makes this an ordinary broadcast.
		if (!StringUtils.isEmpty(task.demandId)) {
			params.put("Did", task.demandId);
		}
		params.put("IsCity", task.isCity);
		if (photoGuids != null && photoGuids.length > 0) {
			// 照片id用逗号连接，如 "a,b,c"
			StringBuilder pid = new StringBuilder(photoGuids[0]);
			for (int i = 1; i < photoGuids.length; i++) {
				pid.append(',').append(photoGuids[i]);
			}
			params.put("Pid", pid.toString());
		}
		if (task.location != null) {
			params.put("Ad", task.location.toString());
			params.put("Lat", task.location.getLatitude());
			params.put("Lon", task.location.getLongitude());
		}

		OpenApi.addGuangBo(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					task.taskSuccess(ret.fromExtend(SyGuangBo.class));
				} else {
					task.taskFail(ret);
				}
			}
		});
	}

	public static void doBackground(final GuangBoTask task) {
		// Empty content returns before any status change, toast or broadcast, so the task is
		// neither sent nor put in the draft box.
		if (StringUtils.isEmpty(task.content)) {
			return;
		}
		// 没有登录或网络时存入草稿箱，不发送
		if (!BrokerApplication.checkLoginAndNetwork(false)) {
			task.saveToDraftBox();
			return;
		}

		// Status 0 is set only on the sending path; a task stored as a draft keeps whatever status
		// it had.
		task.setStatus(0);
		UiHelper.showToast(BrokerApplication.gApplication, R.string.background_faguangbo_hint);

		// An empty photo list is treated like null and goes straight to addGuangBo with no photo
		// ids.
		if (task.photoList != null && task.photoList.size() > 0) {
			uploadPhoto(task);
		} else {
			addGuangBo(task, null);
		}
	}
}
