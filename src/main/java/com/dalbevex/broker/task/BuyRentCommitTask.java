/*
 * Submits a buy or rent demand together with its customers, sending the demand and the customer
 * list as JSON strings and choosing the buy or rent endpoint from the demand category. On
 * completion taskFinish sets the status and broadcasts the task; a success toast appears only for
 * status 1.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyForBuyRentDemandData;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.google.gson.Gson;
import com.shengyiyun.broker.R;

import java.util.List;

/**
 * 后台发布客源（求购/求租）：保存需求和客户信息。
 * 状态：0 正在发送，1 发送完成，2 发送失败。
 */
public class BuyRentCommitTask extends AbsTask {
	private static final long serialVersionUID = -2950771664716240310L;

	/**
	 * Used to derive the property category sent as Pt, and to choose between the buy and rent save
	 * calls.
	 */
	private int demandCategory;
	private SyForBuyRentDemandData demandData;
	private List<SyServiceCustomerVm> customerList;

	public void setDemandCategory(int demandCategory) {
		this.demandCategory = demandCategory;
	}

	public SyForBuyRentDemandData getDemandData() {
		return demandData;
	}

	public void setDemandData(SyForBuyRentDemandData demandData) {
		this.demandData = demandData;
	}

	public void setCustomerList(List<SyServiceCustomerVm> customerList) {
		this.customerList = customerList;
	}

	private void taskFinish(int status) {
		setStatus(status);
		// Failure shows no toast here, unlike the follow-up tasks, but the broadcast is sent
		// either way.
		if (status == 1)
			UiHelper.showToast(BrokerApplication.gApplication, "客源发布成功!", R.drawable.ok);
		BrokerBroadcast.broadcastCommitKeYuan(this);
	}

	public static void doBackground(final BuyRentCommitTask task) {
		// No start broadcast is sent, so listeners hear only the final status.
		task.setStatus(0);
		Gson gson = new Gson();
		ApiInputParams params = new ApiInputParams("Demand", gson.toJson(task.demandData));
		params.put("Cuer", gson.toJson(task.customerList));
		params.put("Pt", ConstDefine.propertyCategoryOfDemand(task.demandCategory));
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == ApiBaseReturn.SC_SUCCESS) {
					// 新登记的需求由服务器返回id
					String id = ret.fromExtend(String.class);
					// An empty or missing id leaves demandData unchanged, and the task still
					// finishes as a success.
					if (!StringUtils.isEmpty(id))
						task.demandData.setId(id);
					task.taskFinish(1);
				} else {
					task.taskFinish(2);
				}
			}
		};
		// 2 求购，3 求租
		if (ConstDefine.dealCategoryOfDemand(task.demandCategory) == 2)
			OpenApi.saveToBuyDemand(params, cb);
		else
			OpenApi.saveToRentDemand(params, cb);
	}
}
