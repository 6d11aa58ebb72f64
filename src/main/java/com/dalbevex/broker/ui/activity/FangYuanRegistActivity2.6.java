package com.dalbevex.broker.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

    /**
     * When mAction equals this value, customer fields get E reset to 0 and photo views are flagged
     * via setIsSale2RentOrRent2Sale.
     */
    private static int ACTION_change = 3;
    private int mAction;
    private int category;

    private LinearLayout mLlCustomerHolder, mLlNotRegistCustomerHolder;
    private LinearLayout mLlContent;
    private LinearLayout llShuiFeiChengDan,llHouse,llShop,llFuKuanFangShi,llKanFang,llDanJia,lllouling,ll_yajin,ll_jianzumianji;
    private TextView tvWuYeType,tv_zhiye,tv_xingbie,tv_nianling;
    private TextView tv_address_type;
    protected TextView tv_yajin_type;
    /**
     * The deposit dialog lists exactly what this holds when it opens; it starts empty.
     */
    List<SyDictVm> YJdicts = new ArrayList<>();
    private TextView tv_zhi;
    private EditText edt_zhi;
    //业态
    private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
    /**
     * The default deposit type has key 0 until the user picks one; it need not be an entry of
     * YJdicts.
     */
    protected SyDictVm mYajinType = new SyDictVm(0,"面议");
    private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);
    private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0);
    /**
     * get(0) runs at construction, so an empty age-limit dictionary would throw before the
     * activity starts.
     */
    private SyDictVm mNianling = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0);
    private SaleRentCommitTask commitTask;
    private String Cid;

    private List<CustomerInfoView> customerViewList = new ArrayList<>();
    private List<HousePhotoOperationView> photoViewList = new ArrayList<>();
    private SyAddressConfig mSyAddressConfig;
    private List<SyAddressConfig> list_DiZhi=new ArrayList<SyAddressConfig>();
    private CityAddressDict cad;
    /**
     * Holds 110 while property type 110 is active and otherwise the demand's property category. It
     * starts at 1, so the first non-110 pick never triggers a reload.
     */
    private int last_pc = 1;

    private void addCustomerView(){
        // Once registered, the not-registered holder is hidden, and nothing here shows it again.
        if(commitTask.isRegist()){
            mLlNotRegistCustomerHolder.setVisibility(View.GONE);
        }
        // Clear both the view list and the holder so a repeated call rebuilds the views instead of
        // appending duplicates.
        customerViewList.clear();
        mLlCustomerHolder.removeAllViews();
        int space = LocalDisplay.dp2px(16);
        List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
        // With no customers, one blank customer is created with every field object filled in, so
        // binding and the E resets above never meet a null field. It is stored back into
        // commitTask so edits land in the list that gets committed.
        if(scList == null || scList.size() == 0){
            SyServiceCustomerVm sc = new SyServiceCustomerVm();
            sc.setName(new SyPermissionDemandString());
            sc.setGender(new SyPermissionDemandBool());
            sc.setTel1(new SyPermissionDemandString());
            sc.setTel2(new SyPermissionDemandString());
            sc.getTel2().setR(0);
            sc.setTel3(new SyPermissionDemandString());
            sc.getTel3().setR(0);
            sc.setAddress(new SyPermissionDemandString());
            sc.getAddress().setR(0);
            scList = new ArrayList<>();
            scList.add(sc);
            commitTask.setCustomerList(scList);
        }
        for(int i = 0; i < scList.size(); i++){
            CustomerInfoView civ = new CustomerInfoView(this);
            // Only the first customer view has no top margin; later ones are separated by 16dp.
            if(i == 0){
                mLlCustomerHolder.addView(civ.getView());
            }
            else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, space, 0, 0);
                mLlCustomerHolder.addView(civ.getView(), lp);
            }
            customerViewList.add(civ);
            SyServiceCustomerVm sc = scList.get(i);
            // In change mode every field's E is reset to 0 before binding, so the view is built
            // from the reset values. Each of the six field objects must be non-null here,
            // including those of customers that came from commitTask.
            if (mAction == ACTION_change){
                sc.getAddress().setE(0);
                sc.getName().setE(0);
                sc.getGender().setE(0);
                sc.getTel1().setE(0);
                sc.getTel2().setE(0);
                sc.getTel3().setE(0);
            }
            civ.bindCustomer(sc);
        }
    }

    private void addPicSelector(){
        int pd = LocalDisplay.dp2px(10);
        // A single LayoutParams instance is shared by every photo view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each photo type adds a caption followed by its operation view. photoViewList keeps the
        // same order as SyConstDict.HousePhotoType.
        for (SyDictVm hpt : SyConstDict.HousePhotoType) {
            TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
            tv.setText(hpt.getValue());
            tv.setPadding(pd, pd, pd, pd);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.comment_text_color));
            mLlContent.addView(tv);

            HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
            hpoView.setIsSale2RentOrRent2Sale(mAction == ACTION_change);
            hpoView.setListener(this);
            photoViewList.add(hpoView);
            mLlContent.addView(hpoView.getView(), lp);
        }
    }

    protected void showKeyPersionList(){
        KeyPersionSearchActivity.show(this);
    }
    /**
     * 工作性质
     */
    protected void showzhiyeDlg() {
        List<SyDictVm> dicts =SyConstDict.WorkDemand;
        showDialog(getString(R.string.zhiyeyaoqiu), dicts, mGongZuo,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picked item arrives as the clicked view's tag, and the field is
                        // updated before the label so the two stay in step.
                        mGongZuo = (SyDictVm) v.getTag();
                        tv_zhiye.setText(mGongZuo.getValue());
                        dismissDialog();
                    }
                });
    }
    /**
     * 性别要求
     */
    protected void showxingbieDlg() {
        List<SyDictVm> dicts = SyConstDict.SexDemand;
        showDialog(getString(R.string.xingbieyaoqiu), dicts, mXingBie,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mXingBie = (SyDictVm) v.getTag();
                        tv_xingbie.setText(mXingBie.getValue());
                        dismissDialog();
                    }
                });
    }
    /**
     * 年龄要求
     */
    protected void shownianlingDlg() {
        List<SyDictVm> dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT);
        showDialog(getString(R.string.nianlingyaoqiu), dicts, mNianling,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mNianling = (SyDictVm) v.getTag();
                        tv_nianling.setText(mNianling.getValue());
                        dismissDialog();
                    }
                });
    }
    //押金类型
    private void showYajinTypeDlg() {
        showDialog(getString(R.string.yajin_type), YJdicts, mYajinType,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mYajinType = (SyDictVm) v.getTag();
                        tv_yajin_type.setText(mYajinType.getValue());
                        dismissDialog();
                    }
                });
    }

    //当选择不同类型时地址
    private void showAddressTypeDlg() {
        // The address lookup key is normally the property category of the demand. It switches to
        // 110 only when the chosen property type has key 110 and the category is 1 or 3. For
        // example, category 1 with type 110 queries cad with 110, while category 2 queries with 2
        // whatever the type is.
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        // The list is cleared and refilled on every open so the options always match the current
        // lookup key.
        list_DiZhi.clear();
        if(mWuYeType.getKey()==110&&(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3)){
            pc = 110;
        }
        List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
        // A null or empty lookup leaves list_DiZhi empty, so the dialog offers nothing to pick.
        if (list != null && list.size()>0) {
            for (SyAddressConfig syAddressConfig : list) {
                list_DiZhi.add(syAddressConfig);
            }
        }

        showDialog(getString(R.string.address_type), list_DiZhi, mSyAddressConfig,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSyAddressConfig = (SyAddressConfig) v.getTag();
                        // A null tag leaves the label and dynamic fields as they were, but the
                        // selection itself is still cleared to null.
                        if (mSyAddressConfig != null) {
                            tv_address_type.setText(mSyAddressConfig.getN());
                            showKongJian(mSyAddressConfig);
                        }
                        // Visibility is only touched for categories 1 and 3; any other category
                        // keeps its current layout.
                        if(mWuYeType.getKey()==110&&(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3)){
                            llHouse.setVisibility(View.GONE);
                            llShop.setVisibility(View.GONE);
                            ll_jianzumianji.setVisibility(View.GONE);
                            llFuKuanFangShi.setVisibility(View.GONE);
                            llShuiFeiChengDan.setVisibility(View.GONE);
                            lllouling.setVisibility(View.GONE);
                        }else if (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3) {
                            llHouse.setVisibility(View.VISIBLE);
                            ll_jianzumianji.setVisibility(View.VISIBLE);
                            if(category==5||category==3){
                                llFuKuanFangShi.setVisibility(View.GONE);
                                llShuiFeiChengDan.setVisibility(View.GONE);
                            }else{
                                llFuKuanFangShi.setVisibility(View.VISIBLE);
                                llShuiFeiChengDan.setVisibility(View.VISIBLE);
                            }
                            lllouling.setVisibility(View.VISIBLE);
                            if (mSyAddressConfig != null) {
                                if (mSyAddressConfig.getAt() == 0) {
                                    llHouse.setVisibility(View.VISIBLE);
                                }
                            }
                            if (mSyAddressConfig != null) {
                                if (mSyAddressConfig.getAt() == 1) {
                                    llHouse.setVisibility(View.VISIBLE);
                                }
                            }
                            // Category 3 always hides llHouse, so this must stay after the lines
                            // above that make it visible.
                            if(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3){
                                llHouse.setVisibility(View.GONE);
                            }
                        }
                        dismissDialog();
                    }
                });
    }
    /**
     * 物业类型
     */
    private void showWuYeTypeDlg() {
        // Categories other than 1, 2 and 3 leave dicts null, and it is passed to the dialog as is.
        List<SyDictVm> dicts = null;
        switch (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory())) {
            case 1:
                dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE);
                break;
            case 2:
                dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHANG_PU_TYPE);
                break;
            case 3:
                dicts = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
                break;
            default:
                break;
        }
        showDialog(getString(R.string.wuye_type), dicts, mWuYeType,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWuYeType = (SyDictVm) v.getTag();
                        if (ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 1 || ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3) {
                            // Type 110 in category 1 or 3 reloads address configs under 110 and
                            // preselects the first one. If that lookup is null or empty,
                            // mSyAddressConfig keeps its earlier value from the other category. It
                            // then hides the house, shop, payment, tax, floor and 值 fields,
                            // leaving only the rental-area row.
                            if(mWuYeType.getKey()==110){
                                ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
                                list_DiZhi.clear();
                                last_pc = 110;
                                List<SyAddressConfig> list = cad.getAddressConfig(Cid, 110);
                                if (list != null && list.size()>0) {
                                    for (SyAddressConfig syAddressConfig : list) {
                                        list_DiZhi.add(syAddressConfig);
                                    }
                                    if(list_DiZhi.size() > 0){
                                        mSyAddressConfig = list_DiZhi.get(0);
                                    }
                                    if (mSyAddressConfig != null) {
                                        tv_address_type.setText(mSyAddressConfig.getN());
                                        showKongJian(mSyAddressConfig);
                                    }
                                }
                                // Here category is the activity's own field, not the demand's
                                // property category. Value 0 swaps viewing for unit price, and
                                // value 3 hides viewing and deposit.
                                if(category==0){
                                    llKanFang.setVisibility(View.GONE);
                                    llDanJia.setVisibility(View.VISIBLE);
                                }
                                if(category==3){
                                    llKanFang.setVisibility(View.GONE);
                                    ll_yajin.setVisibility(View.GONE);
                                }
                                llHouse.setVisibility(View.GONE);
                                llShop.setVisibility(View.GONE);
                                ll_jianzumianji.setVisibility(View.VISIBLE);
                                llFuKuanFangShi.setVisibility(View.GONE);
                                llShuiFeiChengDan.setVisibility(View.GONE);
                                lllouling.setVisibility(View.GONE);
                                tv_zhi.setVisibility(View.GONE);
                                edt_zhi.setVisibility(View.GONE);
                            }else{
                                // switching back from type 110 reloads the address configs
                                if(last_pc == 110){
                                    int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
                                    list_DiZhi.clear();
                                    List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
                                    if (list != null && list.size()>0) {
                                        for (SyAddressConfig syAddressConfig : list) {
                                            list_DiZhi.add(syAddressConfig);
                                        }
                                        if(list_DiZhi.size() > 0){
                                            mSyAddressConfig = list_DiZhi.get(0);
                                        }
                                        if (mSyAddressConfig != null) {
                                            tv_address_type.setText(mSyAddressConfig.getN());
                                            showKongJian(mSyAddressConfig);
                                        }
                                    }
                                }
                                // Record the current category so the next type change can tell
                                // whether it is leaving 110.
                                last_pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
                                if(category==0){
                                    llKanFang.setVisibility(View.VISIBLE);
                                    llDanJia.setVisibility(View.VISIBLE);
                                }
                                if(category==3){
                                    llKanFang.setVisibility(View.VISIBLE);
                                    ll_yajin.setVisibility(View.VISIBLE);
                                    tv_zhi.setVisibility(View.VISIBLE);
                                    edt_zhi.setVisibility(View.VISIBLE);
                                }
                                llHouse.setVisibility(View.VISIBLE);
                                ll_jianzumianji.setVisibility(View.VISIBLE);
                                llFuKuanFangShi.setVisibility(View.VISIBLE);
                                llShuiFeiChengDan.setVisibility(View.VISIBLE);
                                lllouling.setVisibility(View.VISIBLE);
                                // This overrides the VISIBLE set just above for category 3, so the
                                // order matters.
                                if(ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory()) == 3){
                                    llHouse.setVisibility(View.GONE);
                                }
                            }
                        }
                        // The label is updated for every category, even where visibility was left
                        // alone.
                        tvWuYeType.setText(mWuYeType.getValue());
                        dismissDialog();
                    }
                });
    }

}
