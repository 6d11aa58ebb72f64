package com.dalbevex.broker.ui.activity;

import android.widget.EditText;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCheckRepeateResult;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.widget.SlidButton;
import com.dalbevex.broker.util.ConstDefine;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity
        implements HousePhotoOperationView.HousePhotoOperationListener {

    private SlidButton mBtnNotRegistCustomer;

    private EditText edt_NoOfHousing;
    private EditText edt_UnitNoOfHousing;
    private EditText edt_Floor;
    private EditText edt_NoOfRoom;
    private EditText edt_Road;

    private EditText edtXiaoQu, edtMianJi;
    private EditText edtFang;
    private EditText edtTing;
    private EditText edtWei;
    private EditText edtYangTai;
    private EditText edtZuJin;
    private EditText edtWuGuangFei;
    private EditText edtHeight, edtWidth, edtDepth, edtLayers;

    private CityAddressDict cad;
    private CleanableEditText edtZongJia;

    private String mXiaoQuId;
    // 物业地址
    private SyAddressConfig mSyAddressConfig;

    /**
     * These defaults are read from the dictionaries when the activity is constructed. Each list
     * must already hold at least one entry for index 0, or two for index 1, or construction throws
     * IndexOutOfBoundsException.
     */
    private SyDictVm mWuYeType = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
    private SyDictVm mKeTingChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
    private SyDictVm mWoShiChaoXiang = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
    private SyDictVm mDianTi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
    private SyDictVm mDanCenHuShu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
    private SyDictVm mYeZhuShuiFei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
    private SyDictVm mShuiFeiChengDan = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE)
            .get(1);
    private SyDictVm mFuKuanFangShi = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
    private SyDictVm mZhuanXiu = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
    private SyDictVm mPuWei = CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
    private List<Integer> mJiaJu = new ArrayList<Integer>();
    private List<Integer> mJiaDian = new ArrayList<Integer>();
    private List<Integer> mHangYe = new ArrayList<Integer>();

    private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();

    private String Cid;
    private SaleRentCommitTask commitTask;
    private int last_pc = 1;

    /**
     * 检查提交信息是否正确
     */
    private boolean checkDemandInfo() {
        // An empty or null address config for the city aborts validation before any field is
        // looked at.
        List<SyAddressConfig> list = cad.getAddressConfig(Cid, last_pc);
        if (list == null || list.size() == 0) {
            showAlertDlg("当前城市没有进行物业地址的配置，请在后台进行配置!");
            return false;
        }
        // Because && binds tighter than ||, this reads as (registering and the no-customer switch
        // is off) or (not registering and no customer is null). Only then is every customer view
        // checked, and the first view that fails stops validation.
        if (commitTask.isRegist() && !mBtnNotRegistCustomer.isChecked() || !commitTask.isRegist()
                && !hasNullCustomer()) {
            if (customerViewList != null && customerViewList.size() > 0) {
                for (CustomerInfoView civ : customerViewList) {
                    if (!civ.checkContent()) {
                        return false;
                    }
                }
            }
        }
        // Each optional field below is enforced only when its demand-data entry has R == 1.
        // Otherwise an empty or null value passes.
        if (mWuYeType == null && commitTask.getDemandData().getPt().getR() == 1) {
            showAlertDlg("请选择物业类型");
            return false;
        }

        if (StringUtils.isEmpty(edtXiaoQu.getText().toString()) && commitTask.getDemandData().getPn().getR() == 1) {
            showAlertDlg("请输入小区");
            return false;
        }

        // pc is computed here but first used in the category checks further down.
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

        if (!checkWuYeDiZhi()) {
            return false;
        }

        if (StringUtils.isEmpty(edtMianJi.getText().toString())) {
            showAlertDlg("请输入建筑面积");
            return false;
        }
        // Text that parses to 0, such as "0" or "0.00", is rejected even though it is not empty.
        if(StringUtils.strToDouble(edtMianJi.getText().toString()) == 0) {
            showAlertDlg("建筑面积不能为0");
            return false;
        }
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        if (dc == 0) {
            // For dc == 0 the total price is always required and must not be zero. Unlike rent, it
            // does not depend on an R flag.
            if (StringUtils.isEmpty(edtZongJia.getText().toString())) {
                showAlertDlg("请输入总价");
                return false;
            }else if(StringUtils.strToDouble(edtZongJia.getText().toString()) == 0) {
                showAlertDlg("总价不能为0");
                return false;
            }
            if (mFuKuanFangShi == null && commitTask.getDemandData().getPa().getR() == 1) {
                showAlertDlg("请选择付款方式");
                return false;
            }
            if (mShuiFeiChengDan == null && commitTask.getDemandData().getTa().getR() == 1) {
                showAlertDlg("请选择税费承担方式");
                return false;
            }
        } else if (dc == 1) {
            if (StringUtils.isEmpty(edtZuJin.getText().toString()) && commitTask.getDemandData().getPr().getR() == 1) {
                showAlertDlg("请输入租金");
                return false;
            }
        }

        if (pc == 1) {
            // Key 110 returns true right away, so every later check in this pc == 1 branch is
            // skipped, including furniture and appliances.
            if (mWuYeType.getKey() == 110) {// 跳过住宅属性里各项检查
                return true;
            }

            if (StringUtils.isEmpty(edtFang.getText().toString()) && commitTask.getDemandData().getNor().getR() == 1) {
                showAlertDlg("请输入户型-房");
                return false;
            }
            if (StringUtils.isEmpty(edtTing.getText().toString()) && commitTask.getDemandData().getNoh().getR() == 1) {
                showAlertDlg("请输入户型-厅");
                return false;
            }
            if (StringUtils.isEmpty(edtWei.getText().toString()) && commitTask.getDemandData().getNot().getR() == 1) {
                showAlertDlg("请输入户型-卫");
                return false;
            }
            if (StringUtils.isEmpty(edtYangTai.getText().toString()) && commitTask.getDemandData().getNob().getR() == 1) {
                showAlertDlg("请输入户型-阳台");
                return false;
            }
            if (mKeTingChaoXiang == null && commitTask.getDemandData().getPo().getR() == 1) {
                showAlertDlg("请选择客厅朝向");
                return false;
            }
            if (mWoShiChaoXiang == null && commitTask.getDemandData().getMbo().getR() == 1) {
                showAlertDlg("请选择卧室朝向");
                return false;
            }
            if (mDianTi == null && commitTask.getDemandData().getLi().getR() == 1) {
                showAlertDlg("请选择电梯");
                return false;
            }
            if (mDanCenHuShu == null && commitTask.getDemandData().getFc().getR() == 1) {
                showAlertDlg("请选择单层户数");
                return false;
            }
            // Owner tax is only checked when dc == 0.
            if (dc == 0 && mYeZhuShuiFei == null && commitTask.getDemandData().getJo().getR() == 1) {
                showAlertDlg("请选择业主税费");
                return false;
            }
            if (mZhuanXiu == null && commitTask.getDemandData().getFi().getR() == 1) {
                showAlertDlg("请选择装修状况");
                return false;
            }
            // Furniture and appliance lists only matter when dc == 1. An empty list counts the
            // same as null.
            if (dc == 1) {
                if ((mJiaJu == null || mJiaJu.size() == 0) && commitTask.getDemandData().getFu().getR() == 1) {
                    showAlertDlg("请选择家具");
                    return false;
                }
                if ((mJiaDian == null || mJiaDian.size() == 0) && commitTask.getDemandData().getAp().getR() == 1) {
                    showAlertDlg("请选择家电");
                    return false;
                }
            }

        } else if (pc == 2) {
            if (dc == 1 && StringUtils.isEmpty(edtWuGuangFei.getText().toString())
                    && commitTask.getDemandData().getHe().getR() == 1) {
                showAlertDlg("请输入物管费");
                return false;
            }

            if (dc == 0) {
                if (StringUtils.isEmpty(edtHeight.getText().toString())
                        && commitTask.getDemandData().getHe().getR() == 1) {
                    showAlertDlg("请输入铺位-高度");
                    return false;
                }
                if (StringUtils.isEmpty(edtWidth.getText().toString())
                        && commitTask.getDemandData().getWi().getR() == 1) {
                    showAlertDlg("请输入铺位-宽度");
                    return false;
                }
                if (StringUtils.isEmpty(edtDepth.getText().toString())
                        && commitTask.getDemandData().getDe().getR() == 1) {
                    showAlertDlg("请输入铺位-深度");
                    return false;
                }
                if (StringUtils.isEmpty(edtLayers.getText().toString())
                        && commitTask.getDemandData().getLa().getR() == 1) {
                    showAlertDlg("请输入铺位-层");
                    return false;
                }
            }
            // Shop position and industry are checked for both dc values.
            if (mPuWei == null && commitTask.getDemandData().getStp().getR() == 1) {
                showAlertDlg("请选择商铺位置");
                return false;
            }
            if ((mHangYe == null || mHangYe.size() == 0) && commitTask.getDemandData().getDt().getR() == 1) {
                showAlertDlg("请选择商铺适用行业");
                return false;
            }
        }

        return true;
    }

    /**
     * Checks whether the house is already registered. It validates customer and address input,
     * then asks the server and shows one dialog for the result.
     */
    private void checkRepeat() {
        if (!BrokerApplication.checkLoginAndNetwork(true))
            return;
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        ApiInputParams params = new ApiInputParams("Pc", pc);
        if (commitTask.isRegist()) {
            // When registering without a customer, a fixed customer id is sent instead of name or
            // phone.
            if (mBtnNotRegistCustomer.isChecked()) {
                // 不登记客户时使用固定的客户ID
                params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");

            } else {
                // Every customer view must have a name and a phone that passes istruePhoneNum. The
                // first one that fails shows an alert and cancels the check.
                for (CustomerInfoView civ : customerViewList) {
                    SyServiceCustomerVm sc = civ.getCustomerInfo();
                    if (!StringUtils.isEmpty(sc.getName().getV())) {
                        String tel = sc.getTel1().getV();
                        if (StringUtils.istruePhoneNum(null, tel)) {
                            params.put("Tel", tel);
                        } else {
                            showAlertDlg("请输入客户电话");
                            return;
                        }

                    } else {
                        showAlertDlg("请输入客户姓名");
                        return;
                    }
                }
            }
        } else {
            // When not registering, the id of each existing customer is sent under "Cid".
            for (CustomerInfoView civ : customerViewList) {
                SyServiceCustomerVm sc = civ.getCustomerInfo();
                params.put( new String("Cid"),sc.getId());
            }
        }

        // A community id is required before the address check runs.
        if (StringUtils.isEmpty(mXiaoQuId)) {
            showAlertDlg("请输入物业地址-小区");
            return;
        }
        if (mSyAddressConfig != null) {
            mSyAddressConfig.getAt();

        }
        if (!checkWuYeDiZhi()) {
            return;
        } else {
            // The loading dialog is shown only after all validation has passed. The callback
            // dismisses it first, whatever the outcome.
            final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在检查,请稍候...");
            params.put("Hid", mXiaoQuId);
            // Sale is true only for dc == 0.
            params.put("Sale", dc == 0 ? true : false);
            // All address fields are sent here even when they are empty. shareHouse leaves empty
            // ones out.
            params.put("Nh", edt_NoOfHousing.getText().toString());
            params.put("Uh", edt_UnitNoOfHousing.getText().toString());
            params.put("Fc", edt_Floor.getText().toString());
            params.put("Nr", edt_NoOfRoom.getText().toString());
            params.put("Road", edt_Road.getText().toString());
            params.put("Pt", mWuYeType.getKey());

            OpenApi.checkHouseRepeat(params, new ApiResponseBase() {
                @Override
                public void onResponse(boolean completed, ApiBaseReturn ret) {

                    dlg.dismiss();
                    String msg = "查重失败";
                    if (ret != null) {
                        // On status 1, K == 0 means no one has registered the house yet. K == 1
                        // shows the server's message. K == 100 offers to share the house. Any
                        // other K returns with no dialog. A null result falls through to the error
                        // dialog with the default message.
                        if (ret.getStatusCode() == 1) {

                            SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
                            if (result != null) {

                                if (result.getK() == 0) {
                                    //// 未重复
                                    SyDialogHelper.showSuccessDlg(FangYuanRegistActivity2.this, "该房源还没有人登记!", null, "确定");
                                    return;
                                } else if (result.getK() == 1) {
                                    //// 重复，提示
                                    showAlertDlg(result.getCt(), result.getC());
                                    return;
                                } else if (result.getK() == 100) {
                                    //// 重复，提示点击共享
                                    showShareHouseDlg(result.getCt(), result.getC());
                                    return;
                                }
                                return;
                            }
                        } else {
                            // 提示不成功
                            if (!StringUtils.isEmpty(ret.getTitle())) {
                                msg = ret.getTitle();
                            }
                        }

                    }
                    SyDialogHelper.showErrorDlg(FangYuanRegistActivity2.this, msg, null, "确定");
                }
            });

        }
    }

    /**
     * Shares the house after the duplicate check. It rebuilds the same property, customer and
     * address parameters but does not repeat the validation.
     */
    private void shareHouse() {

        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        ApiInputParams params = new ApiInputParams("Pc", pc);
        params.put("Pt", mWuYeType.getKey());

        if (commitTask.isRegist()) {
            if (mBtnNotRegistCustomer.isChecked()) {
                // 不登记客户时使用固定的客户ID
                params.put("Cid", "be3b0d18-f385-4c80-a9f6-0bd0c29aac2f");
            } else {
                // In registration mode, the full customer details are sent instead of an id.
                for (CustomerInfoView civ : customerViewList) {
                    SyServiceCustomerVm sc = civ.getCustomerInfo();
                    params.put("Name", sc.getName().getV());
                    params.put("Tel1", sc.getTel1().getV());
                    params.put("Tel2", sc.getTel2().getV());
                    params.put("Tel3", sc.getTel3().getV());
                    params.put("Gender", sc.getGender().getV());
                    params.put("Address", sc.getAddress().getV());
                }
            }
        } else {
            for (CustomerInfoView civ : customerViewList) {
                SyServiceCustomerVm sc = civ.getCustomerInfo();
                params.put( new String("Cid"),sc.getId());
            }
        }

        params.put("Hid", mXiaoQuId);

        String nh = edt_NoOfHousing.getText().toString();
        String uh = edt_UnitNoOfHousing.getText().toString();
        String fc = edt_Floor.getText().toString();
        String nr = edt_NoOfRoom.getText().toString();
        String Road = edt_Road.getText().toString();

        final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在共享房源...");
        params.put("Hid", mXiaoQuId);
        params.put("Sale", dc == 0 ? true : false);
        // Empty address parts are left out of the request.
        if (!StringUtils.isEmpty(nh)) {
            params.put("Nh", nh);
        }
        if (!StringUtils.isEmpty(uh)) {
            params.put("Uh", uh);
        }
        if (!StringUtils.isEmpty(fc)) {
            params.put("Fc", fc);
        }
        if (!StringUtils.isEmpty(nr)) {
            params.put("Nr", nr);
        }
        if (!StringUtils.isEmpty(Road)) {
            params.put("Road", Road);
        }

        OpenApi.setShareHouse(params, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {

                dlg.dismiss();
                String msg = "共享房源失败";
                if (ret != null) {
                    if (ret.getStatusCode() == 1) {

                        SyCheckRepeateResult result = ret.fromExtend(SyCheckRepeateResult.class);
                        if (result != null) {

                            // On K == 0 the activity finishes once the success dialog is
                            // confirmed.
                            if (result.getK() == 0) {
                                //// 未重复
                                SyDialogHelper.showSuccessDlg(FangYuanRegistActivity2.this, "共享房源成功!", null, "确定")
                                        .setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
                                            @Override
                                            public void onClick(SyMessageDialog dialog) {
                                                finish();
                                            }
                                        });
                                return;
                            } else if (result.getK() == 1) {
                                //// 重复，提示
                                showAlertDlg(result.getCt(), result.getC());
                                return;
                            }
                            // Any other K closes the loading dialog and shows nothing more.
                            return;
                        }
                    } else {
                        if (!StringUtils.isEmpty(ret.getTitle())) {
                            msg = ret.getTitle();
                        }

                    }
                }

                SyDialogHelper.showErrorDlg(FangYuanRegistActivity2.this, msg, null, "确定");
            }
        });
    }

    /**
     * The text becomes the dialog title, and the body is null.
     */
    private void showAlertDlg(String msg) {
        showAlertDlg(msg, null);
    }

    private void showAlertDlg(String title, String msg) {
        SyDialogHelper.showWarningDlg(this, title, msg, "知道了");
    }

    private void showShareHouseDlg(String title, String msg) {
        // An empty title is replaced by the default system-prompt title.
        if (StringUtils.isEmpty(title))
            title = "系统提示";
        new SyMessageDialog(this, 2).setTitleText(title).setMessageText(msg)
                .setPositiveButton("共享", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        shareHouse();
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void showSaveToDraftBox(String title, String msg) {
        if (StringUtils.isEmpty(title))
            title = "系统提示";

        new SyMessageDialog(this, 4).setTitleText(title).setMessageText(msg)
                .setPositiveButton("保存草稿", new SyMessageDialog.OnClickListener() {
                    @Override
                    public void onClick(SyMessageDialog dialog) {
                        // The draft is saved before finish() so it is stored before the activity
                        // closes.
                        commitTask.saveToDraftBox();
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }


}
