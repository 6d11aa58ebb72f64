package com.dalbevex.broker.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.CleanableEditText;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.ui.view.HouseRowItemInput;
import com.dalbevex.broker.ui.view.HouseRowItemSelect;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;
import java.util.List;

/**
 * Third screen of the FangYuanRegist flow. It shows the sale or rent demand held by
 * SaleRentCommitTask and chooses its rows from the deal category (dc) and property category (pc)
 * derived from the demand category. It also receives photo operations from
 * HousePhotoOperationView.
 */
public class FangYuanRegistActivity3 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

    /**
     * Value of mAction that marks change mode, in which the location and property-type fields are
     * locked.
     */
    private static int ACTION_change = 3;

    private int mAction;

    /**
     * Rent mode for house rentals, taken from the demand's getSh() value.
     */
    private boolean mChuZuFangShi = false;

    private SaleRentCommitTask commitTask;

    private TextView tvZhuangTai, tv_zhi, mTvSubTitle, tvDiZhiLeiXing, tvWuYeDiZhiHint, tvWuYeLeiXing;
    private LinearLayout llZongJia, llDanJia, llDiZhiLeiXing, llZhuangTai, ll_puwei, ll_zujin, ll_huxing;
    private HouseRowItemSelect  mShangPuWeiZhiView, mChaoXiangView, mWoShiChaoXiangView,mShiYongHangYeView,
            mChuZuFangShiView, mNianLingYaoQiuView, mXingBieYaoQiuView, mZhiYeYaoQiuView,
            mShuiFeiChengDanView, mFuKuanFangShiView, mYaJinView, mJiaDianView, mJiaJuView;
    private EditText edtHeight, edtWidth, edtDepth, edtLayers, edt_zujin, edtXiaoQu, edtMianJi,  edtFang, edtTing,
            edtWei, edtYangTai, edtGuangGaoYu, edtXuQiuMiaoShu, edt_zhi;
    private HouseRowItemSelect mYeZhuShuiFeiView,  mZhuangXiuZhuangKuangView,
            mKanFangView, mDianTiView, mDanCengHuShuView, mYaoShiRenView;

    private HouseRowItemInput mShiYongMainJiView, mWuGuanFeiView,  mLouLingView;

    private CleanableEditText edtZongJia, edtDanJia;
    private CheckBox ch_open_close;
    private EditText edtFangYuanNote;
    private HouseRowItemInput mDanJiaView;

    /**
     * Fills the whole screen from commitTask. It first sets row visibility from dc and pc, then
     * picks the address configuration, then binds each field of the demand data. It can run again,
     * because list fields are cleared before they are refilled.
     */
    private void updateContent() {
        addCustomerView();
        int[] strType = {R.string.sale_house, R.string.sale_shop, R.string.sale_office,
                R.string.rent_house,
                R.string.rent_shop,R.string.rent_office};
        // The array index is the demand category itself, so categories 0 to 5 must follow this
        // order: sale of house, shop and office, then rent of house, shop and office.
        mTvSubTitle.setText(strType[commitTask.getDemandCategory() + 0]);
        addMoreTypeRow();
        int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
        int pc = ConstDefine.propertyCategoryOfDemand(commitTask.getDemandCategory());

        // pc selects the property layout. pc 1 shows the address-type and room-layout rows, pc 2
        // shows only the shop-position row, and pc 3 shows only the address-type row. Any other
        // value leaves these rows as the layout set them.
        if (pc == 1) {
            llDiZhiLeiXing.setVisibility(View.VISIBLE);
            ll_huxing.setVisibility(View.VISIBLE);
            ll_puwei.setVisibility(View.GONE);
        } else if (pc == 2) {
            llDiZhiLeiXing.setVisibility(View.GONE);
            ll_huxing.setVisibility(View.GONE);
            ll_puwei.setVisibility(View.VISIBLE);
        } else if (pc == 3) {
            llDiZhiLeiXing.setVisibility(View.VISIBLE);
            ll_huxing.setVisibility(View.GONE);
            ll_puwei.setVisibility(View.GONE);
        }

        // dc 0 shows the total and unit price rows. dc 1 shows only the rent row.
        if (dc == 0) {
            llZongJia.setVisibility(View.VISIBLE);
            llDanJia.setVisibility(View.VISIBLE);
            ll_zujin.setVisibility(View.GONE);
        } else if (dc == 1) {
            llZongJia.setVisibility(View.GONE);
            llDanJia.setVisibility(View.GONE);
            ll_zujin.setVisibility(View.VISIBLE);
        }
        // The status row is hidden while registering and shown otherwise.
        llZhuangTai.setVisibility(commitTask.isRegist()?View.GONE:View.VISIBLE);

        SyForSaleRentDemandData demandData = commitTask.getDemandData();
        // The zhi field is filled only when category is 3.
        if (category == 3) {
            assignedPermission(edt_zhi, demandData.getPtr());
        }
        // Records which key the address list was loaded for. It is either pc here or 110 below.
        last_pc=pc;
        // The address list is replaced only when the lookup for this city and pc returns entries.
        // Otherwise the previous list and selection are kept. The first entry becomes the default
        // selection.
        List<SyAddressConfig> list = cad.getAddressConfig(Cid, pc);
        if (list != null && list.size() > 0) {
            list_DiZhi.clear();
            for (SyAddressConfig syAddressConfig : list) {
                list_DiZhi.add(syAddressConfig);
            }
            if (list_DiZhi.size() > 0) {
                mSyAddressConfig = list_DiZhi.get(0);
            }
        }
        // Everything below is skipped when the task has no demand data. The views then keep their
        // layout defaults, apart from the rows set up above.
        if (demandData != null) {
            keyUserInfor = demandData.getKeyUserInfor();
            // The key holder's name is shown only when both the view and the key user exist.
            if(mYaoShiRenView!=null&&keyUserInfor!=null){
                mYaoShiRenView.setValue(keyUserInfor.getName());
            }

            int addressType = demandData.getAddressType();
            // Property type 110 gets its own address configuration, looked up with 110 as the key
            // instead of pc, and last_pc is set to 110. This branch is reached only when the pc
            // lookup above left list_DiZhi non-empty.
            Integer propertyType = demandData.getPt().getV();
            if (propertyType != null ) {
                if (list_DiZhi.size() > 0) {
                    if (propertyType != 110) {
                        // The entry whose getAt() equals the stored address type replaces the
                        // default first entry. If several match, the last one wins. If none match,
                        // the first entry stays selected.
                        for (SyAddressConfig syAddressConfig : list_DiZhi) {
                            if (syAddressConfig.getAt() == addressType) {
                                mSyAddressConfig = syAddressConfig;
                            }
                        }
                    } else if (propertyType == 110) {
                        last_pc=110;
                        List<SyAddressConfig> list2 = cad
                                .getAddressConfig(Cid, 110);
                        // list_DiZhi is cleared before the 110 lookup. If that lookup returns
                        // nothing, the list stays empty while mSyAddressConfig keeps the entry
                        // picked from the pc list.
                        list_DiZhi.clear();
                        if (list2 != null && list2.size() > 0) {
                            for (SyAddressConfig syAddressConfig : list2) {
                                list_DiZhi.add(syAddressConfig);
                            }
                            for (SyAddressConfig syAddressConfig : list_DiZhi) {
                                if (syAddressConfig.getAt() == addressType) {
                                    mSyAddressConfig = syAddressConfig;
                                }
                            }
                        }
                    }
                }
            }

            // The property-type dictionary is chosen by pc. For any other pc, dicts stays null.
            List<SyDictVm> dicts = null;
            if (pc == 1) {
                dicts = CommonDict.getInstance().getCommonDict(
                        SyCommonDictVm.KEY_ZHU_ZAI_TYPE);

            } else if (pc == 2) {
                dicts = CommonDict.getInstance().getCommonDict(
                        SyCommonDictVm.KEY_SHANG_PU_TYPE);
            } else if (pc == 3) {
                dicts = CommonDict.getInstance().getCommonDict(
                        SyCommonDictVm.KEY_XIE_ZI_LOU_TYPE);
            }
            // A stored property type is matched in the chosen dictionary. Without one, the first
            // entry of that dictionary is used.
            if (propertyType != null) {
                mWuYeType = SyDictVm.findDict(dicts, propertyType);
            }else{
                mWuYeType=dicts.get(0);
            }

            // The zhi label and field appear only for category 3 and a property type other than
            // 110.
            if (category == 3&&mWuYeType.getKey() != 110) {
                tv_zhi.setVisibility(View.VISIBLE);
                edt_zhi.setVisibility(View.VISIBLE);
            } else {
                tv_zhi.setVisibility(View.GONE);
                edt_zhi.setVisibility(View.GONE);
            }
            updateCheWeiCheKuView();
            assignedPermission(tvWuYeLeiXing, mWuYeType, demandData.getPt());

            mXiaoQuId = demandData.getHid();
            int sa = demandData.getSa();
            // Address-hint text: sa 1 or 3 shows wuye_dizhi_hint, and any other sa shows
            // dongzuo_hint. The hint is visible when pc is 1 or sa is 1 or 3. For example, pc 2
            // with sa 2 hides it.
            tvWuYeDiZhiHint.setText((sa == 1 || sa == 3) ? R.string.wuye_dizhi_hint : R.string.dongzuo_hint);
            tvWuYeDiZhiHint.setVisibility((Integer.valueOf(pc) == 1 || sa == 1 || sa == 3) ? View.VISIBLE : View.GONE);
            assignedPermission(edtXiaoQu, demandData.getPn());
            // The address-type text and the dependent fields follow the selected address
            // configuration, if there is one.
            if (mSyAddressConfig != null) {
                tvDiZhiLeiXing.setText(mSyAddressConfig.getN());
                showKongJian(mSyAddressConfig);
            }

            assignedPermission(edtMianJi, demandData.getAr());

            if (dc == 0) {
                // The same getPr() value fills the unit-price field when selling (dc 0) and the
                // rent field when renting (dc 1).
                assignedPermission(edtZongJia, demandData.getTp());
                assignedPermission(edtDanJia, demandData.getPr());
            } else if (dc == 1) {
                assignedPermission(edt_zujin, demandData.getPr());
            }

            // pc 1 fills the room, hall, bathroom and balcony counts. pc 2 fills the shop height,
            // width, depth and floor count.
            if (pc == 1) {
                assignedPermission(edtFang, demandData.getNor());
                assignedPermission(edtTing, demandData.getNoh());
                assignedPermission(edtWei, demandData.getNot());
                assignedPermission(edtYangTai, demandData.getNob());
            } else if (pc == 2) {//商铺
                assignedPermission(edtHeight, demandData.getHe());
                assignedPermission(edtWidth, demandData.getWi());
                assignedPermission(edtDepth, demandData.getDe());
                assignedPermission(edtLayers, demandData.getLa());
            }
            // The status is looked up in the sale or rent status table depending on dc. Without a
            // stored status, mZhuangTai keeps its earlier value, which starts as entry 1 of
            // DemandStatusForSale.
            switch (dc) {
                case 0:
                    if (demandData.getSt() != null && demandData.getSt().getV() != null) {
                        mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForSale, demandData.getSt().getV());
                    }
                    break;
                case 1:
                    if (demandData.getSt() != null && demandData.getSt().getV() != null) {
                        mZhuangTai = SyDictVm.findDict(SyConstDict.DemandStatusForRent, demandData.getSt().getV());
                    }
                    break;
            }
            assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());

            // For each dictionary-backed field below, a stored value is looked up and bound. When
            // the value is missing, the field keeps its previous or default selection.
            if (dc == 0) {
                if (pc == 1) {//住宅出售
                    if (demandData.getFi() != null && demandData.getFi().getV() != null) {
                        mZhuanXiu = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_FITMENT),
                                demandData.getFi().getV());
                    }
                    assignedPermission(mZhuangXiuZhuangKuangView, mZhuanXiu,
                            demandData.getFi());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mLouLingView, demandData.getBt());

                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    if (demandData.getLi() != null && demandData.getLi().getV() != null) {
                        mDianTi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_LIFT),
                                demandData.getLi().getV());
                    }
                    assignedPermission(mDianTiView, mDianTi, demandData.getLi());

                    if (demandData.getNf() != null && demandData.getNf().getV() != null) {
                        mDanCenHuShu = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_FAMILY),
                                demandData.getNf().getV());
                    }
                    assignedPermission(mDanCengHuShuView, mDanCenHuShu, demandData.getNf());

                    if (demandData.getPo() != null && demandData.getPo().getV() != null) {
                        mChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getPo().getV());
                    }
                    assignedPermission(mChaoXiangView, mChaoXiang, demandData.getPo());

                    if (demandData.getMbo() != null && demandData.getMbo().getV() != null) {
                        mWoShiChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getMbo().getV());
                    }
                    assignedPermission(mWoShiChaoXiangView, mWoShiChaoXiang,
                            demandData.getMbo());

                    if (demandData.getJo() != null && demandData.getJo().getV() != null) {
                        mYeZhuShuiFei = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES),
                                demandData.getJo().getV());
                    }
                    assignedPermission(mYeZhuShuiFeiView, mYeZhuShuiFei, demandData.getJo());

                    if (demandData.getPa() != null && demandData.getPa().getV() != null) {
                        mFuKuanFangShi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
                                demandData.getPa().getV());
                    }
                    assignedPermission(mFuKuanFangShiView, mFuKuanFangShi, demandData.getPa());
                    if (demandData.getTa() != null && demandData.getTa().getV() != null) {
                        mShuiFeiChengDan = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
                                demandData.getTa().getV());
                    }
                    assignedPermission(mShuiFeiChengDanView, mShuiFeiChengDan, demandData.getTa());
                } else if (pc == 2) {//商铺出售
                    assignedPermission(mLouLingView, demandData.getBt());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    if (demandData.getPa() != null && demandData.getPa().getV() != null) {
                        mFuKuanFangShi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
                                demandData.getPa().getV());
                    }
                    assignedPermission(mFuKuanFangShiView, mFuKuanFangShi, demandData.getPa());
                    if (demandData.getTa() != null && demandData.getTa().getV() != null) {
                        mShuiFeiChengDan = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
                                demandData.getTa().getV());
                    }
                    assignedPermission(mShuiFeiChengDanView, mShuiFeiChengDan, demandData.getTa());

                    if (demandData.getStp() != null && demandData.getStp().getV() != null) {
                        mPuWei = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
                                demandData.getStp().getV());
                    }
                    assignedPermission(mShangPuWeiZhiView, mPuWei, demandData.getStp());

                    // mHangYe is rebuilt on every call and is never left empty. When nothing is
                    // stored, the first KEY_DEALTYPE key is selected, so the multi-select always
                    // shows one choice.
                    mHangYe.clear();
                    if (demandData.getDt() != null && demandData.getDt().getV() != null
                            && demandData.getDt().getV().size() > 0) {
                        mHangYe.addAll(demandData.getDt().getV());
                    }

                    if (mHangYe.size() == 0) {
                        mHangYe.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_DEALTYPE)
                                .get(0).getKey());
                    }
                    assignedPermission(mShiYongHangYeView, mHangYe, demandData.getDt(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_DEALTYPE));
                } else if (pc == 3) {//写字楼
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    assignedPermission(mLouLingView, demandData.getBt());
                    if (demandData.getPa() != null && demandData.getPa().getV() != null) {
                        mFuKuanFangShi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
                                demandData.getPa().getV());
                    }
                    assignedPermission(mFuKuanFangShiView, mFuKuanFangShi, demandData.getPa());
                    if (demandData.getTa() != null && demandData.getTa().getV() != null) {
                        mShuiFeiChengDan = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
                                demandData.getTa().getV());
                    }
                    assignedPermission(mShuiFeiChengDanView, mShuiFeiChengDan, demandData.getTa());
                }
            } else if (dc == 1) {
                // House rent binds rent mode, sex, work and age requirements, deposit, furniture
                // and appliances on top of the fields shared with house sale.
                if (pc == 1) {
                    if (demandData.getSh() != null && demandData.getSh().getV() != null) {
                        // mChuZuFangShi takes the stored boolean before updatehezhuxuqiu() and the
                        // view binding below run. It keeps its previous value when nothing is
                        // stored.
                        mChuZuFangShi = demandData.getSh().getV();
                    }
                    updatehezhuxuqiu();
                    assignedPermissionChuZu(mChuZuFangShiView, mChuZuFangShi, demandData.getSh());
                    if (demandData.getTs() != null && demandData.getTs().getV() != null) {
                        mXingBie = SyConstDict.SexDemand.get(demandData.getTs().getV());
                    }
                    assignedPermission(mXingBieYaoQiuView, mXingBie, demandData.getTae());
                    if (demandData.getTr() != null && demandData.getTr().getV() != null) {
                        mGongZuo = SyConstDict.WorkDemand.get(demandData.getTr().getV());
                    }
                    assignedPermission(mZhiYeYaoQiuView, mGongZuo, demandData.getTae());

                    if (demandData.getTae() != null && demandData.getTae().getV() != null) {
                        // Here the stored value is used as a position in the age-limit list, not
                        // matched against dictionary keys as findDict does elsewhere.
                        mNianling = CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT)
                                .get(demandData.getTae().getV());
                    }
                    assignedPermission(mNianLingYaoQiuView, mNianling, demandData.getTae());
                    // A deposit value that findDict cannot match yields null. In that case the
                    // first YJdicts entry is shown instead of an empty selection.
                    if (demandData.getKa() != null && demandData.getKa().getV() != null) {
                        mYajin = SyDictVm.findDict(SyConstDict.YJdicts, demandData
                                .getKa().getV());
                        if (mYajin == null) {
                            mYajin = SyConstDict.YJdicts.get(0);
                        }
                    }
                    assignedPermission(mYaJinView, mYajin, demandData.getKa());
                    if (demandData.getFi() != null && demandData.getFi().getV() != null) {
                        mZhuanXiu = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_FITMENT),
                                demandData.getFi().getV());
                    }
                    assignedPermission(mZhuangXiuZhuangKuangView, mZhuanXiu,
                            demandData.getFi());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    // Same rule as the trade list: mJiaJu falls back to the first KEY_FURNITURE
                    // key when nothing is stored.
                    mJiaJu.clear();
                    if (demandData.getFu() != null && demandData.getFu().getV() != null
                            && demandData.getFu().getV().size() > 0) {
                        mJiaJu.addAll(demandData.getFu().getV());
                    }

                    if (mJiaJu.size() == 0) {
                        mJiaJu.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_FURNITURE)
                                .get(0).getKey());
                    }
                    assignedPermission(mJiaJuView, mJiaJu, demandData.getDt(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_FURNITURE));
                    // mJiaDian falls back to the first KEY_APPLIANCES key when nothing is stored.
                    mJiaDian.clear();
                    if (demandData.getAp() != null && demandData.getAp().getV() != null
                            && demandData.getAp().getV().size() > 0) {
                        mJiaDian.addAll(demandData.getAp().getV());
                    }

                    if (mJiaDian.size() == 0) {
                        mJiaDian.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_APPLIANCES)
                                .get(0).getKey());
                    }
                    assignedPermission(mJiaDianView, mJiaDian, demandData.getDt(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_APPLIANCES));
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    if (demandData.getLi() != null && demandData.getLi().getV() != null) {
                        mDianTi = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_LIFT),
                                demandData.getLi().getV());
                    }
                    assignedPermission(mDianTiView, mDianTi, demandData.getLi());
                    if (demandData.getNf() != null && demandData.getNf().getV() != null) {
                        mDanCenHuShu = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_FAMILY),
                                demandData.getNf().getV());
                    }
                    assignedPermission(mDanCengHuShuView, mDanCenHuShu, demandData.getNf());
                    assignedPermission(mLouLingView, demandData.getBt());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());

                    if (demandData.getPo() != null && demandData.getPo().getV() != null) {
                        mChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getPo().getV());
                    }
                    assignedPermission(mChaoXiangView, mChaoXiang, demandData.getPo());

                    if (demandData.getMbo() != null && demandData.getMbo().getV() != null) {
                        mWoShiChaoXiang = SyDictVm.findDict(
                                CommonDict.getInstance().getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS),
                                demandData.getMbo().getV());
                    }
                    assignedPermission(mWoShiChaoXiangView, mWoShiChaoXiang,
                            demandData.getMbo());

                } else if (pc == 2) {//商铺出租
                    assignedPermission(mLouLingView, demandData.getBt());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    if (demandData.getKa() != null && demandData.getKa().getV() != null) {
                        mYajin = SyDictVm.findDict(SyConstDict.YJdicts, demandData
                                .getKa().getV());
                        if (mYajin == null) {
                            mYajin = SyConstDict.YJdicts.get(0);
                        }
                    }
                    assignedPermission(mYaJinView, mYajin, demandData.getKa());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    if (demandData.getStp() != null && demandData.getStp().getV() != null) {
                        mPuWei = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
                                demandData.getStp().getV());
                    }
                    assignedPermission(mShangPuWeiZhiView, mPuWei, demandData.getStp());

                    mHangYe.clear();
                    if (demandData.getDt() != null && demandData.getDt().getV() != null
                            && demandData.getDt().getV().size() > 0) {
                        mHangYe.addAll(demandData.getDt().getV());
                    }

                    if (mHangYe.size() == 0) {
                        mHangYe.add(CommonDict.getInstance()
                                .getCommonDict(SyCommonDictVm.KEY_DEALTYPE)
                                .get(0).getKey());
                    }
                    assignedPermission(mShiYongHangYeView, mHangYe, demandData.getDt(),
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_DEALTYPE));

                } else if (pc == 3) {//写字楼出租
                    if (demandData.getKa() != null && demandData.getKa().getV() != null) {
                        mYajin = SyDictVm.findDict(SyConstDict.YJdicts, demandData
                                .getKa().getV());
                        if (mYajin == null) {
                            mYajin = SyConstDict.YJdicts.get(0);
                        }
                    }
                    assignedPermission(mYaJinView, mYajin, demandData.getKa());
                    if (demandData.getKf() != null && demandData.getKf().getV() != null) {
                        mKanFang = SyDictVm.findDict(
                                CommonDict.getInstance()
                                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN),
                                demandData.getKf().getV());
                    }
                    assignedPermission(mKanFangView, mKanFang, demandData.getKf());
                    // Office rent additionally binds mDanJiaView to the getOpr() value.
                    assignedPermission(mDanJiaView, demandData.getOpr());
                    assignedPermission(mShiYongMainJiView, demandData.getUar());
                    assignedPermission(mWuGuanFeiView, demandData.getBm());
                    assignedPermission(mLouLingView, demandData.getBt());
                }
            }

            assignedPermission(edtGuangGaoYu, demandData.getSl());
            // The note is written directly with setText, not through assignedPermission.
            edtFangYuanNote.setText(demandData.getDn());
            assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
            // The description is first bound through assignedPermission. When a value exists, it
            // is then replaced by its HTML-parsed form, so markup is rendered rather than shown as
            // raw tags.
            if (demandData.getPd() != null && demandData.getPd().getV() != null)
                edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));

            // Photo operations held by the commit task are re-added to the view, so returning to
            // this screen shows them again.
            List<PhotoOperation> poList = commitTask.getPhotoOperationList();
            if (poList != null && poList.size() > 0)
                for (PhotoOperation po : poList) {
                    addPhotoOperationToView(po);
                }

            // Runs 200 ms later on the UI thread and collapses the extra-fields section ll_more,
            // styling the toggle with the blue colour and the close text.
            ll_more.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ll_more.setVisibility(View.GONE);
                    if(ll_more.getVisibility() == View.GONE){
                        ll_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
                        ch_open_close.setBackgroundColor(getResources().getColor(R.color.blue_208dff));
                        ch_open_close.setText(getString(R.string.close));
                    }else if(ll_more.getVisibility() == View.VISIBLE){
                        ll_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
                        ch_open_close.setBackgroundColor(getResources().getColor(R.color.blackb3b3b3));
                        ch_open_close.setText(getString(R.string.open));
                    }

                }

            }, 200);

            // In change mode (mAction equal to ACTION_change, 3), the zhi field, property type,
            // address type and community are fixed and cannot be edited.
            if(mAction==ACTION_change){
                edt_zhi.setEnabled(false);
                tvWuYeLeiXing.setEnabled(false);
                tvDiZhiLeiXing.setEnabled(false);
                edtXiaoQu.setEnabled(false);
            }
        }
    }

    private SyAddressConfig mSyAddressConfig;
    private UserInfor keyUserInfor;
    /**
     * These defaults are evaluated when the activity object is constructed, so CommonDict must
     * already be loaded at that point. Fields read with get(1) need their dictionaries to hold at
     * least two entries. All of these values stay in place whenever the demand data carries no
     * value for the field.
     */
    private SyDictVm mWuYeType = CommonDict.getInstance()
            .getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0), mZhuangTai = SyConstDict.DemandStatusForSale
            .get(1), mZhuanXiu = CommonDict.getInstance()
            .getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0), mKanFang = CommonDict.getInstance()
            .getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0), mDianTi = CommonDict
            .getInstance().getCommonDict(SyCommonDictVm.KEY_LIFT).get(1), mDanCenHuShu = CommonDict
            .getInstance().getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1),
            mChaoXiang = CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1),
            mWoShiChaoXiang = CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1), mYeZhuShuiFei = CommonDict
            .getInstance().getCommonDict(SyCommonDictVm.KEY_TAXES).get(1),
            mFuKuanFangShi = CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1),
            mShuiFeiChengDan = CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
    /**
     * Default sex requirement: the first SexDemand entry, kept when the demand stores none.
     */
    private SyDictVm  mXingBie = SyConstDict.SexDemand.get(0);

    private LinearLayout ll_open_close, ll_more;

    private String Cid;

    private int category;

    private CityAddressDict cad;

    private String mXiaoQuId;

    /**
     * Starts at 1 and later holds either pc or 110, depending on which key the address list was
     * last loaded with.
     */
    private int last_pc = 1;//标记当前地块类型
}
