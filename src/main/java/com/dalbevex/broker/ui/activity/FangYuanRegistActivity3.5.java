package com.dalbevex.broker.ui.activity;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.SyPermissionDemandBool;
import com.dalbevex.api.bean.SyPermissionDemandInt;
import com.dalbevex.api.bean.SyPermissionDemandString;
import com.dalbevex.api.bean.SyServiceCustomerVm;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 房源登记3
 */
public class FangYuanRegistActivity3 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {
    /**
     * When mAction equals this value, the address inputs and customer fields are locked and the
     * photo views are flagged with setIsSale2RentOrRent2Sale. The field is static but not final,
     * so any reassignment changes this test for every instance.
     */
    private static int ACTION_change = 3;
    private int mAction;

    private int category;

    // 各区域的View
    private LinearLayout ll_huxing;// 1:户型
    private LinearLayout ll_pictor;// 2:照片
    private LinearLayout ll_more_type;// 3:更多信息
    private LinearLayout mLlCustomerHolder;// 4:客户信息
    private LinearLayout mLlNotRegistCustomerHolder;// 5:非注册客户


    // 房源信息
    private EditText edt_NoOfRoom;// 房号
    private TextView tv_NoOfRoom;
    private EditText edt_Floor;// 楼层
    private TextView tv_Floor;
    private EditText edt_UnitNoOfHousing;// 单元
    private TextView tv_UnitNoOfHousing;
    private EditText edt_NoOfHousing;// 栋号
    private TextView tv_NoOfHousing;
    private EditText edt_Road;// 路
    private TextView tv_Road;
    private TextView tv_zhi;
    private EditText edt_zhi;


    // 客户信息view
    private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
    // 照片操作view
    private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

    // 发布房源Task
    private SaleRentCommitTask commitTask;
    // 地址字段配置
    private List<SyAddressFieldConfig> Af;


    private boolean mChuZuFangShi = false;


    // 物业类型Dict,税费承担Dict,商铺位置Dict，性别Dict,工作Dict,年龄Dict
    private SyDictVm mWuYeType = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE)
            .get(0);
    /**
     * These defaults are read by list index while the activity object is being constructed. The
     * common dictionaries must already be loaded by then. The tax-pay-mode list needs at least two
     * entries and the others at least one, or construction throws IndexOutOfBoundsException.
     */
    private SyDictVm mShuiFeiChengDan = (SyDictVm) CommonDict.getInstance()
            .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
    private SyDictVm mPuWei = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
    private SyDictVm mXingBie = SyConstDict.SexDemand.get(0);
    private SyDictVm mGongZuo = SyConstDict.WorkDemand.get(0);
    private SyDictVm mNianling = (SyDictVm) CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT).get(0);

    // row item
    // 押金
    protected SyDictVm mYajin = SyConstDict.YJdicts.get(0);
    private HouseRowItemSelect mYaJinView;
    private HouseRowItemInput mShiYongMainJiView;// 使用面积(室内)
    private HouseRowItemSelect mDanCengHuShuView;// 单层户数
    private HouseRowItemSelect mShuiFeiChengDanView;// 税费承担
    private HouseRowItemSelect mShangPuWeiZhiView;// 商铺位置
    private HouseRowItemInput mDanJiaView;// 单价
    private HouseRowItemSelect mYaoShiRenView;// 钥匙人
    private HouseRowItemSelect mJiaJuView;// 家具
    private HouseRowItemSelect mZhuangXiuZhuangKuangView;// 装修状况
    private HouseRowItemInput mLouLingView;// 楼龄
    private HouseRowItemSelect mDianTiView;// 电梯
    private HouseRowItemSelect mShiYongHangYeView;// 使用行业
    private HouseRowItemSelect mJiaDianView;// 家电
    private HouseRowItemSelect mXingBieYaoQiuView;// 性别要求
    private HouseRowItemSelect mZhiYeYaoQiuView;// 职业要求
    private HouseRowItemSelect mNianLingYaoQiuView;// 年龄要求
    private HouseRowItemSelect mChuZuFangShiView;// 出租方式
    private HouseRowItemSelect mFuKuanFangShiView;// 付款方式
    private HouseRowItemSelect mChaoXiangView;//朝向
    private HouseRowItemSelect mYeZhuShuiFeiView;
    private HouseRowItemSelect mWoShiChaoXiangView;//卧室朝向

    // 行点击时按行的tag弹出对应的选择框
    private View.OnClickListener rowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every row that gets this listener has an Integer tag set first in its add method, so
            // this cast holds. Tags run from 9 to 18, one per row, and must stay unique so each
            // tag picks one selector dialog.
            Integer type = (Integer) v.getTag();
            FangYuanRegistActivity3.this.showSelectorDialog(type);
        }
    };

    /**
     * 根据物业类型(车位车库)和交易类型显示或隐藏各行
     */
    private void updateCheWeiCheKuView() {
        // Rows are shown or hidden only for the combinations dc 0 or 1 with pc 1. Any other pair
        // leaves every row as it was. Each row touched here is a field that addMoreTypeRow
        // assigned for the current category.
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());
        // Property-type key 110 hides the suffix input and the layout block. The non-110 branches
        // below set those rows VISIBLE again, so switching the type back restores them.
        if (mWuYeType.getKey() == 110) {
            tv_zhi.setVisibility(View.GONE);
            edt_zhi.setVisibility(View.GONE);
            ll_huxing.setVisibility(View.GONE);
            if (dc == 0 && pc == 1) {
                mZhuangXiuZhuangKuangView.setVisibility(View.GONE);
                mYaoShiRenView.setVisibility(View.VISIBLE);
                mShiYongMainJiView.setVisibility(View.GONE);
                mLouLingView.setVisibility(View.GONE);
                mDianTiView.setVisibility(View.GONE);
                mDanCengHuShuView.setVisibility(View.GONE);
                mChaoXiangView.setVisibility(View.GONE);
                mWoShiChaoXiangView.setVisibility(View.GONE);
                mYeZhuShuiFeiView.setVisibility(View.GONE);
                mFuKuanFangShiView.setVisibility(View.GONE);
                mShuiFeiChengDanView.setVisibility(View.GONE);
            } else if (dc == 1 && pc == 1) {
                // The rent-mode row is hidden first. updatehezhuxuqiu then decides the gender, job
                // and age rows from mChuZuFangShi alone, so they can still show here.
                mChuZuFangShiView.setVisibility(View.GONE);
                updatehezhuxuqiu();
                mZhuangXiuZhuangKuangView.setVisibility(View.GONE);
                mYaoShiRenView.setVisibility(View.VISIBLE);
                mJiaJuView.setVisibility(View.GONE);
                mShiYongMainJiView.setVisibility(View.GONE);
                mDianTiView.setVisibility(View.GONE);
                mDanCengHuShuView.setVisibility(View.GONE);
                mLouLingView.setVisibility(View.GONE);
                mChaoXiangView.setVisibility(View.GONE);
                mWoShiChaoXiangView.setVisibility(View.GONE);
            }
        } else if (dc == 0 && pc == 1) {
            tv_zhi.setVisibility(View.GONE);
            edt_zhi.setVisibility(View.GONE);
            ll_huxing.setVisibility(View.VISIBLE);
            mZhuangXiuZhuangKuangView.setVisibility(View.VISIBLE);
            mYaoShiRenView.setVisibility(View.VISIBLE);
            mShiYongMainJiView.setVisibility(View.VISIBLE);
            mLouLingView.setVisibility(View.VISIBLE);
            mDianTiView.setVisibility(View.VISIBLE);
            mDanCengHuShuView.setVisibility(View.VISIBLE);
            mChaoXiangView.setVisibility(View.VISIBLE);
            mWoShiChaoXiangView.setVisibility(View.VISIBLE);
            mYeZhuShuiFeiView.setVisibility(View.VISIBLE);
            mFuKuanFangShiView.setVisibility(View.VISIBLE);
            mShuiFeiChengDanView.setVisibility(View.VISIBLE);
        } else if (dc == 1 && pc == 1) {
            tv_zhi.setVisibility(View.VISIBLE);
            edt_zhi.setVisibility(View.VISIBLE);
            ll_huxing.setVisibility(View.VISIBLE);
            mChuZuFangShiView.setVisibility(View.VISIBLE);
            updatehezhuxuqiu();
            mZhuangXiuZhuangKuangView.setVisibility(View.VISIBLE);
            mYaoShiRenView.setVisibility(View.VISIBLE);
            mJiaJuView.setVisibility(View.VISIBLE);
            mJiaDianView.setVisibility(View.VISIBLE);
            mShiYongMainJiView.setVisibility(View.VISIBLE);
            mDianTiView.setVisibility(View.VISIBLE);
            mDanCengHuShuView.setVisibility(View.VISIBLE);
            mLouLingView.setVisibility(View.VISIBLE);
            mChaoXiangView.setVisibility(View.VISIBLE);
            mWoShiChaoXiangView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据出租方式显示或隐藏性别、职业、年龄要求
     */
    private void updatehezhuxuqiu() {
        // mChuZuFangShi starts false, so the three requirement rows stay hidden until it is set.
        if (mChuZuFangShi) {
            mXingBieYaoQiuView.setVisibility(View.VISIBLE);
            mZhiYeYaoQiuView.setVisibility(View.VISIBLE);
            mNianLingYaoQiuView.setVisibility(View.VISIBLE);
        } else {
            mXingBieYaoQiuView.setVisibility(View.GONE);
            mZhiYeYaoQiuView.setVisibility(View.GONE);
            mNianLingYaoQiuView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据地址配置显示房号、楼层、栋号、单元号、路
     *
     * @param mSyAddressConfig 地址配置
     */
    private void showKongJian(SyAddressConfig mSyAddressConfig) {
        // A null config leaves all five address inputs untouched and also skips the lock step
        // below.
        if (mSyAddressConfig != null) {
            SyForSaleRentDemandData demandData = commitTask.getDemandData();
            Af = mSyAddressConfig.getAf();

            // Entries are read by position: 0 road, 1 building, 2 unit, 3 floor, 4 room. With
            // fewer than five entries nothing is filled, but the lock step still runs.
            if (Af != null && Af.size() >= 5) {
                SyAddressFieldConfig syRoad = Af.get(0);// 路
                SyAddressFieldConfig syNoOfHousing = Af.get(1);// 栋号
                SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);// 单元号
                SyAddressFieldConfig syFloor = Af.get(3);// 楼层
                SyAddressFieldConfig syNoOfRoom = Af.get(4);// 房号
                // 路
                if (!syRoad.isD()) {
                    // A field whose isD() is false is hidden and gets the config default value.
                    // The label text is still set, so it is correct if the field is shown later.
                    edt_Road.setText(syRoad.getDv());
                    edt_Road.setVisibility(View.GONE);
                    tv_Road.setVisibility(View.GONE);
                    tv_Road.setText(syRoad.getU());
                } else {
                    if (demandData != null) {
                        // Road takes the plain string and maps null to "". The other four fields
                        // pass their values through assignedPermission.
                        edt_Road.setText(demandData.getRd() == null ? "" : demandData.getRd());
                    } else {
                        edt_Road.setText("");
                    }
                    edt_Road.setVisibility(View.VISIBLE);
                    tv_Road.setVisibility(View.VISIBLE);
                    tv_Road.setText(syRoad.getU());

                }

                // 栋号
                if (!syNoOfHousing.isD()) {
                    edt_NoOfHousing.setText(syNoOfHousing.getDv());
                    edt_NoOfHousing.setVisibility(View.GONE);
                    tv_NoOfHousing.setVisibility(View.GONE);
                    tv_NoOfHousing.setText(syNoOfHousing.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_NoOfHousing, demandData.getNh());
                    } else {
                        edt_NoOfHousing.setText("");
                    }
                    edt_NoOfHousing.setVisibility(View.VISIBLE);
                    tv_NoOfHousing.setVisibility(View.VISIBLE);
                    tv_NoOfHousing.setText(syNoOfHousing.getU());
                }

                // 单元号
                if (!syUnitNoOfHousing.isD()) {
                    edt_UnitNoOfHousing.setText(syUnitNoOfHousing.getDv());
                    edt_UnitNoOfHousing.setVisibility(View.GONE);
                    tv_UnitNoOfHousing.setVisibility(View.GONE);
                    tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_UnitNoOfHousing, demandData.getUh());
                    } else {
                        edt_UnitNoOfHousing.setText("");
                    }
                    edt_UnitNoOfHousing.setVisibility(View.VISIBLE);
                    tv_UnitNoOfHousing.setVisibility(View.VISIBLE);
                    tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
                }

                // 楼层
                if (!syFloor.isD()) {
                    edt_Floor.setText(syFloor.getDv());
                    edt_Floor.setVisibility(View.GONE);
                    tv_Floor.setVisibility(View.GONE);
                    tv_Floor.setText(syFloor.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_Floor, demandData.getFc());
                    } else {
                        edt_Floor.setText("");
                    }
                    edt_Floor.setVisibility(View.VISIBLE);
                    tv_Floor.setVisibility(View.VISIBLE);
                    tv_Floor.setText(syFloor.getU());
                }

                // 房号
                if (!syNoOfRoom.isD()) {
                    edt_NoOfRoom.setText(syNoOfRoom.getDv());
                    edt_NoOfRoom.setVisibility(View.GONE);
                    tv_NoOfRoom.setVisibility(View.GONE);
                    tv_NoOfRoom.setText(syNoOfRoom.getU());
                } else {
                    if (demandData != null) {
                        assignedPermission(edt_NoOfRoom, demandData.getNr());
                    } else {
                        edt_NoOfRoom.setText("");
                    }
                    edt_NoOfRoom.setVisibility(View.VISIBLE);
                    tv_NoOfRoom.setVisibility(View.VISIBLE);
                    tv_NoOfRoom.setText(syNoOfRoom.getU());
                }
            }

            // Locking comes after filling, so change mode shows the filled values but they cannot
            // be edited.
            if (mAction == ACTION_change) {
                edt_Road.setEnabled(false);
                edt_NoOfHousing.setEnabled(false);
                edt_UnitNoOfHousing.setEnabled(false);
                edt_Floor.setEnabled(false);
                edt_NoOfRoom.setEnabled(false);
            }
        }
    }

    /**
     * 动态加载客户信息
     */
    private void addCustomerView() {
        // The non-registered holder is only ever hidden here, never shown again.
        if (commitTask.isRegist()) {
            mLlNotRegistCustomerHolder.setVisibility(View.GONE);
        }
        // Both the view list and the holder are cleared first, so calling this again rebuilds the
        // views instead of adding duplicates.
        customerViewList.clear();
        mLlCustomerHolder.removeAllViews();

        int space = LocalDisplay.dp2px(16f);

        List<SyServiceCustomerVm> scList = commitTask.getCustomerList();
        // A null or empty list gets one placeholder customer. All of its permission wrappers are
        // non-null, so the setE calls below cannot hit null. The placeholder is stored back on the
        // task, so the task and the view share the same object.
        if (scList == null || scList.size() == 0) {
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
            sc.setMaritalStatus(new SyPermissionDemandInt());
            sc.getMaritalStatus().setR(0);
            sc.getMaritalStatus().setV(4);
            scList = new ArrayList<SyServiceCustomerVm>();
            scList.add(sc);
            commitTask.setCustomerList(scList);
        }

        for (int i = 0; i < scList.size(); i++) {
            CustomerInfoView civ = new CustomerInfoView(this);
            // Each customer after the first gets a 16dp top margin. With three customers there are
            // two gaps, 32dp in all.
            if (i == 0) {// 第一个, 不需要设置间隔
                mLlCustomerHolder.addView(civ.getView());
            } else {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, space, 0, 0);
                mLlCustomerHolder.addView(civ.getView(), lp);
            }
            customerViewList.add(civ);

            SyServiceCustomerVm sc = scList.get(i);
            // In change mode E is set to 0 on six fields before bindCustomer, so the view sees the
            // new values. Marital status is left as it is.
            if (mAction == ACTION_change) {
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

    /**
     * 按类别动态加载更多信息行
     */
    private void addMoreTypeRow() {
        // The holder is cleared, then rows are added in display order for categories 0 to 5. Any
        // other category leaves the section empty. Each add method reassigns its row field, so
        // fields always point at the latest rows.
        ll_more_type.removeAllViews();
        if (category == 0) {
            addZhuangXiuZhuangKuang();// 装修状况
            addYaoShiRenView();// 钥匙人
            addShiYongMainJi();// 使用面积(室内)
            addLouLing();// 楼龄
            addKanFang();
            addWuGuangFei();
            addDianTi();// 电梯
            addDanCengHuShu();// 单层户数
            addChaoXiang();//朝向
            addWoShiChaoXiang();//卧室朝向

            addYeZhuShuiFei();
            addFuKuanFangShi();// 付款方式
            addShuiFeiChengDan();// 税费承担

        } else if (category == 1) {

            addYaoShiRenView();// 钥匙人
            addLouLing();// 楼龄
            addKanFang();
            addShiYongMainJi();// 使用面积(室内)
            addWuGuangFei();
            addFuKuanFangShi();// 付款方式
            addShuiFeiChengDan();// 税费承担
            addShangPuWeiZhi();// 商铺位置
            addShiYongHangYe();// 使用行业

        } else if (category == 2) {

            addYaoShiRenView();// 钥匙人
            addKanFang();
            addShiYongMainJi();// 使用面积(室内)
            addWuGuangFei();
            addLouLing();// 楼龄
            addFuKuanFangShi();// 付款方式
            addShuiFeiChengDan();// 税费承担

        } else if (category == 3) {
            addChuZuFangShi();//出租方式
            addXingBieYaoQiu();//性别要求
            addZhiYeYaoQiu();//职业要求
            addNianLingYaoQiu();//年龄要求
            addYaJin();//押金
            addZhuangXiuZhuangKuang();// 装修状况
            addYaoShiRenView();// 钥匙人
            addKanFang();
            addJiaJu();// 家具
            addJiaDian();// 家电
            addShiYongMainJi();// 使用面积(室内)
            addDianTi();// 电梯
            addDanCengHuShu();// 单层户数
            addLouLing();// 楼龄

            addWuGuangFei();

            addChaoXiang();//朝向
            addWoShiChaoXiang();//卧室朝向

        } else if (category == 4) {

            addYaoShiRenView();// 钥匙人
            addLouLing();// 楼龄
            addKanFang();
            addWuGuangFei();
            addYaJin();//押金
            addShiYongMainJi();// 使用面积(室内)
            addShangPuWeiZhi();// 商铺位置
            addShiYongHangYe();// 使用行业

        } else if (category == 5) {

            addYaoShiRenView();// 钥匙人
            addYaJin();//押金
            addKanFang();
            addDanJia();// 单价
            addShiYongMainJi();// 使用面积(室内)
            addWuGuangFei();
            addLouLing();// 楼龄
        }
    }

    /**
     * 动态加载图像选择<br/>
     * 每种图片类型一行
     */
    private void addPicSelector() {
        // This appends one label and one photo view per photo type. It never clears ll_pictor or
        // photoViewList, so a second call duplicates every type.
        int pd = LocalDisplay.dp2px(10f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for (SyDictVm hpt : SyConstDict.HousePhotoType) {
            TextView tv = new TextView(this, null, R.style.FangYuanFieldStyle);
            tv.setText(hpt.getValue());
            tv.setPadding(pd, pd, pd, pd);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.comment_text_color));
            ll_pictor.addView(tv);

            HousePhotoOperationView hpoView = new HousePhotoOperationView(this, hpt.getKey(), true);
            hpoView.setIsSale2RentOrRent2Sale(mAction == ACTION_change);
            hpoView.setListener(this);
            photoViewList.add(hpoView);
            ll_pictor.addView(hpoView.getView(), lp);
        }
    }

    /**
     * 把照片操作添加到对应类型的照片View<br/>
     *
     * @param po 照片操作
     */
    private void addPhotoOperationToView(PhotoOperation po) {
        // The operation goes to the first view whose type matches, and the search stops there.
        // setPh runs on each view visited up to and including the match. With types A, B, C and an
        // operation of type B, A and B get setPh but C does not. If no type matches, the operation
        // is dropped.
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

    /**
     * 添加已拍照片到视图
     *
     * @param photoType 照片类型
     * @param photo     照片
     */
    private void addTakePhotoToView(int photoType, File photo) {
        PhotoOperation po = new PhotoOperation();
        po.setType(photoType);
        // Operation 1 marks a newly taken photo, which carries its local file path. photo must not
        // be null.
        po.setOperation(1);
        po.setPhoto(photo.toString());
        addPhotoOperationToView(po);
    }

    private void addDanJia() {
        mDanJiaView = new HouseRowItemInput(this, getString(R.string.danjia), "", getString(R.string.yuan_pingfangmi_tian));
        // Decimal input is allowed so the unit price can hold a fractional amount. This row is an
        // input, so it gets no tag and no click listener.
        mDanJiaView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ll_more_type.addView(mDanJiaView.getView());

    }

    private void addJiaDian() {
        mJiaDianView = new HouseRowItemSelect(this, getString(R.string.jiadian), "");
        // The tag is set on both the wrapper and its view. rowClick reads only the view's tag.
        mJiaDianView.setTag(18);
        mJiaDianView.getView().setTag(18);
        mJiaDianView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mJiaDianView.getView());
    }

    private void addJiaJu() {
        mJiaJuView = new HouseRowItemSelect(this, getString(R.string.jiaju), "");
        mJiaJuView.setTag(17);
        mJiaJuView.getView().setTag(17);
        mJiaJuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mJiaJuView.getView());
    }

    private void addYaJin() {
        // The row shows the default deposit value, or "" when that default is null. Tag 16 picks
        // the deposit selector.
        mYaJinView = new HouseRowItemSelect(this, getString(R.string.yajin), mYajin == null ? "" : mYajin.getValue());
        mYaJinView.setTag(16);
        mYaJinView.getView().setTag(16);
        mYaJinView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mYaJinView.getView());

    }

    /**
     * 增加年龄要求
     */
    private void addNianLingYaoQiu() {
        // The row shows the default age value, or "" when it is null.
        mNianLingYaoQiuView = new HouseRowItemSelect(this, getString(R.string.nianlingyaoqiu), mNianling == null ? "" : mNianling.getValue());
        mNianLingYaoQiuView.setTag(15);
        mNianLingYaoQiuView.getView().setTag(15);
        mNianLingYaoQiuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mNianLingYaoQiuView.getView());
    }

    /**
     * 增加职业要求
     */
    private void addZhiYeYaoQiu() {
        // The row shows the default job value, or "" when it is null.
        mZhiYeYaoQiuView = new HouseRowItemSelect(this, getString(R.string.zhiyeyaoqiu), mGongZuo == null ? "" : mGongZuo.getValue());
        mZhiYeYaoQiuView.setTag(14);
        mZhiYeYaoQiuView.getView().setTag(14);
        mZhiYeYaoQiuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mZhiYeYaoQiuView.getView());
    }

    /**
     * 性别要求
     */
    private void addXingBieYaoQiu() {
        // The row shows the default gender value, or "" when it is null.
        mXingBieYaoQiuView = new HouseRowItemSelect(this, getString(R.string.xingbieyaoqiu), mXingBie == null ? "" : mXingBie.getValue());
        mXingBieYaoQiuView.setTag(13);
        mXingBieYaoQiuView.getView().setTag(13);
        mXingBieYaoQiuView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mXingBieYaoQiuView.getView());
    }

    /**
     * 出租方式
     */
    private void addChuZuFangShi() {
        // The rent-mode row starts blank. Its selection is what sets mChuZuFangShi for
        // updatehezhuxuqiu.
        mChuZuFangShiView = new HouseRowItemSelect(this, getString(R.string.search_rent_fangshi), "");
        mChuZuFangShiView.setTag(12);
        mChuZuFangShiView.getView().setTag(12);
        mChuZuFangShiView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mChuZuFangShiView.getView());
    }

    /**
     * 使用行业
     */
    private void addShiYongHangYe() {

        // The industry row starts blank because it has no default dictionary value.
        mShiYongHangYeView = new HouseRowItemSelect(this, getString(R.string.shiyonghangye), "");
        mShiYongHangYeView.setTag(11);
        mShiYongHangYeView.getView().setTag(11);
        mShiYongHangYeView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mShiYongHangYeView.getView());
    }

    private void addShangPuWeiZhi() {

        // The row shows the default shop position, or "" when it is null.
        mShangPuWeiZhiView = new HouseRowItemSelect(this, getString(R.string.puwei), mPuWei == null ? "" : mPuWei.getValue());
        mShangPuWeiZhiView.setTag(10);
        mShangPuWeiZhiView.getView().setTag(10);
        mShangPuWeiZhiView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mShangPuWeiZhiView.getView());
    }

    private void addShuiFeiChengDan() {
        // The row shows the second tax-pay-mode entry chosen at construction, or "" when it is
        // null.
        mShuiFeiChengDanView = new HouseRowItemSelect(this, getString(R.string.shuifeichengdan), mShuiFeiChengDan == null ? "" : mShuiFeiChengDan.getValue());
        mShuiFeiChengDanView.setTag(9);
        mShuiFeiChengDanView.getView().setTag(9);
        mShuiFeiChengDanView.getView().setOnClickListener(rowClick);
        ll_more_type.addView(mShuiFeiChengDanView.getView());
    }

}
