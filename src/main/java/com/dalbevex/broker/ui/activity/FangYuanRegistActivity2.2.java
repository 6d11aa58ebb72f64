package com.dalbevex.broker.ui.activity;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandPhotoRelatedList;
import com.dalbevex.api.bean.SyDemandPhotoRelatedVm;
import com.dalbevex.api.bean.SyServiceCustomerList;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.ui.dialog.SyMessageDialog;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{

    private static int ACTION_change = 3;

    private int mAction;

    private String mDemandId;

    private SaleRentCommitTask commitTask;

    /**
     * Loads the demand's customers first and only then its photos, so updateContent runs once both
     * are set on commitTask. A failed step stops the chain and closes the screen.
     */
    private void getRemoteCustomerList() {
        ApiInputParams params = new ApiInputParams();
        // 需求编号
        params.put("Did",mDemandId);

        OpenApi.getCustomerInfo(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean isFromCache, ApiBaseReturn apiResponse) {
                if(apiResponse != null && apiResponse.getStatusCode() == 1){
                    SyServiceCustomerList customerList = apiResponse.fromExtend(SyServiceCustomerList.class);
                    commitTask.setCustomerList(customerList);
                    // Only in change mode, and only for a non-empty list, the first customer
                    // becomes the preset customer.
                    if(mAction == ACTION_change && customerList != null && customerList.size() > 0){
                        commitTask.setCustomerId(customerList.get(0).getId());
                    }
                    // The photo request starts only after the customer list succeeds.
                    getRemoteDemandPhotoList();
                }else{
                    getRemoteDemandFail();
                }
            }
        });
    }


    private void getRemoteDemandPhotoList() {
        ApiInputParams params = new ApiInputParams();
        // 需求编号
        params.put("Id",mDemandId);

        OpenApi.getDemandImages(params, new ApiResponseBase() {

            @Override
            public void onResponse(boolean isFromCache, ApiBaseReturn apiResponse) {
                if(apiResponse != null && apiResponse.getStatusCode() == 1){
                    SyDemandPhotoRelatedList photoList = apiResponse.fromExtend(SyDemandPhotoRelatedList.class);
                    // An empty list is still passed on when the server returns no photos, so
                    // commitTask gets an empty list rather than null.
                    List<PhotoOperation> poList = new ArrayList<PhotoOperation>();
                    if(photoList != null && photoList.size() > 0){
                        for (SyDemandPhotoRelatedVm dpr : photoList) {
                            PhotoOperation po = new PhotoOperation();
                            po.setId(dpr.getId());
                            po.setPhoto(dpr.getPic());
                            po.setType(dpr.getTy());
                            po.setSa(dpr.getSa());
                            poList.add(po);
                        }
                    }
                    commitTask.setPhotoOperationList(poList);
                    updateContent();
                }else{
                    getRemoteDemandFail();
                }
            }
        });
    }

    private void getRemoteDemandFail() {
        // Closing this dialog finishes the activity, and no retry is offered here.
        new SyMessageDialog(this, 4).setTitleText("从服务获取最新需求信息失败，请稍后重试!")
                .setPositiveButton("知道了", new SyMessageDialog.OnClickListener() {

                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        finish();
                    }
                }).show();
    }

}
