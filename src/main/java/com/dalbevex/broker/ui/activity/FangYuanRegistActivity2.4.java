package com.dalbevex.broker.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemand;
import com.dalbevex.api.bean.SyPermissionDemandDate;
import com.dalbevex.api.bean.SyPermissionDemandDouble;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandListInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.CustomSinnper;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/// <remark>
/// 房源登记第二步
/// </remark>
public class FangYuanRegistActivity2 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener{
    private LinearLayout llChuZuFangShi;      private boolean mChuZuFangShi = false; // false 整租, true 合租
    private LinearLayout ll_xingbieyaoqiu;
    private LinearLayout ll_zhiyeyaoqiu;
    private LinearLayout ll_nianlingyaoqiu;

    // 是否发布
    boolean Ispublish;
    
    // 暂停时保存的滚动位置
    private int mScrollY = 0;

    private SaleRentCommitTask commitTask;  // 提交任务
    private ScrollView mSvContent; // 内容滚动视图

    private BroadcastReceiver mReceiver; // 广播接收者

    // 所有照片操作视图
    private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();
    
    //更新合租需求组件的显示/隐藏
    private void updatehezhuxuqiu() {
        if (mChuZuFangShi) {
            llChuZuFangShi.setBackgroundResource( R.drawable.bottom_border_bg);
            // Padding is only set in this branch, so switching back to whole rent keeps the 12dp
            // padding.
            llChuZuFangShi.setPadding(0, LocalDisplay.dp2px(12),0,LocalDisplay.dp2px(12));
            ll_xingbieyaoqiu.setVisibility(View.VISIBLE);
            ll_zhiyeyaoqiu.setVisibility(View.VISIBLE);
            ll_nianlingyaoqiu.setVisibility(View.VISIBLE);
        } else {
            llChuZuFangShi.setBackgroundResource( R.color.transparent);
            ll_xingbieyaoqiu.setVisibility(View.GONE);
            ll_zhiyeyaoqiu.setVisibility(View.GONE);
            ll_nianlingyaoqiu.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the dictionary values of the given ids with single spaces and skips ids not found. For
     * example, ids [1, 3] whose values are "A" and "B" give "A B". A null or empty input gives "".
     */
    private String multiDictStr(List<Integer> dts, List<SyDictVm> dicts){
        String ret = "";
        if (dts != null && dts.size() > 0 && dicts != null && dicts.size() > 0){
            for (int i = 0; i< dts.size();i++ ) {
                SyDictVm dict = SyDictVm.findDict(dicts, dts.get(i));
                if (dict != null){
                    ret += dict.getValue() + " ";
                }
            }
        }
        // Drops the separator left after the last value.
        if (ret.endsWith(" ")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    private boolean dictIsSelected(int adt, List<Integer> dts){
        
        boolean ret = false;
        if (dts != null && dts.size() > 0){
            for (Integer dt : dts){
                // Null entries are skipped before unboxing, so the comparison cannot throw.
                if (dt != null && dt == adt){
                    return true;
                }
            }
        }
        return ret;
    }

    // 向view中添加下拍照操作
    private void addPhotoOperationToView(PhotoOperation po){
        
        // Ph is copied onto every view visited up to the first one whose type matches. Only that
        // view receives the operation. If no type matches, the operation is dropped.
        for (HousePhotoOperationView hpov : photoViewList) {
            if (commitTask.getDemandData() != null) {
                hpov.setPh(commitTask.getDemandData().getPh());
            }
            if (hpov.getPhotoType() == po.getType()) {
                hpov.addPhotoOperation(po);
                break;
            }
        }
    }

    // 向view中添加拍摄的照片
    private void addTakePhotoToView(int photoType, File photo){

        PhotoOperation po = new PhotoOperation();
        po.setType(photoType);
        po.setOperation(1);  // 添加
        po.setPhoto(photo.toString());
        addPhotoOperationToView(po);
    }

    private String getChuZuFangShiStr(boolean fangshi){
        return fangshi ? "合租" : "整租";
    }
    private void assignedPermissionChuZu(TextView tv, boolean fangshi, SyPermissionDemand pd){
        tv.setText(getChuZuFangShiStr(fangshi));
        // E == 1 enables the field. E == 0 disables it and shows the edit hint. Any other E
        // disables it without the hint. A null pd leaves the field's state untouched.
        if (pd != null) tv.setEnabled(pd.getE() == 1);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    private void assignedPermission(TextView tv, SyDictVm dict, SyPermissionDemand pd){
        if (dict != null) tv.setText(dict.getValue());
        if (pd != null) tv.setEnabled(pd.getE() == 1);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    private void assignedPermission(TextView tv, List<Integer> dts, SyPermissionDemandListInt pd, List<SyDictVm> dicts){
        tv.setText(multiDictStr(dts, dicts));
        if (pd != null) tv.setEnabled(pd.getE() == 1);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }    
    /**
     * With a null pd, the field keeps whatever text it already had.
     */
    private void assignedPermission(EditText edt, SyPermissionDemand pd){
        if (pd != null) {
            edt.setText(pd.vToStr());
            edt.setEnabled(pd.getE() == 1);
            if (pd != null && pd.getE() == 0) {
                findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
            }
        }
    }
    private void assignedPermission(CustomSinnper sinnper, SyPermissionDemand pd){
        if (pd != null) {
            sinnper.setText(pd.vToStr());
            sinnper.setEnabled(pd.getE() == 1);
            if (pd != null && pd.getE() == 0) {
                findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The value is stored even when E == 0; only the edit hint reflects the restriction.
     */
    private void setPermissionValue(SyPermissionDemandString pd, String value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }

    private void setPermissionValue(SyPermissionDemandInt pd, Integer value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    private void setPermissionValue(SyPermissionDemandDouble pd, Double value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }
    private void setPermissionValue(SyPermissionDemandDate pd, Date value){
        if (pd != null) pd.setV(value);
        if (pd != null && pd.getE() == 0) {
            findViewById(R.id.ll_EditHint).setVisibility(View.VISIBLE);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 界面控制
    /////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved on pause, so returning from another screen restores it.
        mScrollY = mSvContent.getScrollY();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position of 0 means the top, so no scroll is needed.
        if (mScrollY > 0) mSvContent.smoothScrollTo(0, mScrollY);
    }

    /////////////////////////////////////////////////////////////////////////
    // 事件控制
    /////////////////////////////////////////////////////////////////////////

    // 注册广播接收者
    private void registBroadcast(){
        // The receiver is built once and reused, but it is registered again on every call.
        if (mReceiver == null){
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    
                    String act = intent.getAction();
                    if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act)){
                        
                        // Status 1 means the commit succeeded and closes this screen. Status 2
                        // means it failed and takes the draft-box paths below. Other statuses are
                        // ignored.
                        Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
                        if (obj != null && obj instanceof SaleRentCommitTask){
                            SaleRentCommitTask task = (SaleRentCommitTask)obj;
                            if (task.getStatus() == 1) finish();
                            if (task.getStatus() == 2){

                                Ispublish = false;
                                String msg = "";
                                SyCheckRepeateResult crr = task.getCrr();
                                // Non-empty server text is kept and gets the draft-box hint
                                // appended. With a null result, msg stays empty and only the hint
                                // line is shown after a leading line break.
                                msg = crr == null ? "" : crr.getC();
                                if (crr != null && StringUtils.isEmpty(msg)) {
                                    if (!StringUtils.isEmpty(crr.getCt()))
                                        msg = crr.getCt() + "房源发布失败,存入草稿箱!稍后可以在草稿箱中进行查看!";
                                    else
                                        msg = "房源发布失败,存入草稿箱!";
                                } else {
                                    msg += "\r\n稍后可以在草稿箱中进行查看!";
                                }

                                // Codes -20, -21 and -22 hand off to their own dialogs. Only the
                                // remaining failures save the draft here and close after the error
                                // dialog is confirmed.
                                if (crr != null && crr.getRes() == -20){
                                    showShareHouseDlg(crr.getCt(), crr.getC());
                                } else if (crr != null && crr.getRes() == -21) {
                                    showSaveToDraftBox(crr.getCt(), crr.getC());
                                } else if (crr != null && crr.getRes() == -22) {
                                    showSaveToDraftBox(crr.getCt(), crr.getC());
                                }else {
                                    // This saves this screen's own commitTask, not the task
                                    // carried in the broadcast.
                                    commitTask.saveToDraftBox();
                                    SyDialogHelper.showErrorDlg(FangYuanRegistActivity2.this, "系统提示", msg,"好的", new SyMessageDialog.OnClickListener() {
                                        @Override
                                        public void onClick(SyMessageDialog dialog) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
        }
        BrokerBroadcast.registBroadcastReceiver(new String[]{
                BrokerBroadcast.ACTION_COMMIT_FANGYUAN
        }, mReceiver);
    }

    // 释放广播接收者
    private void unregistBroadcast(){
        if (mReceiver != null){
            BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
            // Clearing the field makes a second unregister call a no-op.
            mReceiver = null;
        }
    }

    // 关闭
    @Override
    public void onDestroy(){
        // The receiver is released before the base teardown, so a late commit result cannot call
        // finish or show dialogs on a destroyed screen.
        unregistBroadcast(); // 释放广播注册者
        super.onDestroy();
    }

}
