package com.dalbevex.broker.ui.activity;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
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
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements
		HousePhotoOperationView.HousePhotoOperationListener {

	/**
	 * mAction is compared against this value to lock fields on change.
	 */
	private static int ACTION_change = 3;
	private String Cid;
	private CityAddressDict cad;
	private int category;
	private SaleRentCommitTask commitTask;
	private CleanableEditText edtDanJia;
	private EditText edtDepth;
	private EditText edtFang;
	private EditText edtFangYuanNote;
	private EditText edtGuangGaoYu;
	private EditText edtHeight;
	private EditText edtLayers;
	private EditText edtLouLin;
	// 建筑面积
	private EditText edtMianJi;
	private EditText edtTing;
	private EditText edtWei;
	// 门面三围
	private EditText edtWidth;
	private EditText edtWuGuangFei;
	// 小区名称
	private EditText edtXiaoQu;
	private EditText edtXuQiuMiaoShu;
	private EditText edtYangTai;
	// 总价
	private CleanableEditText edtZongJia;
	private EditText edtZuJin;
	private EditText edt_Road;
	private EditText edt_zhi;
	private UserInfor keyUserInfor;
	private LinearLayout llChuZuFangShi;
	private LinearLayout llDanJia;
	private LinearLayout llFuKuanFangShi;
	private LinearLayout llHouse;
	// 家电
	private LinearLayout llJiaDian;
	// 家居
	private LinearLayout llJiaJu;
	private LinearLayout llKanFang;
	private LinearLayout llShop;
	private LinearLayout llShuiFeiChengDan;
	private LinearLayout llYeZhuShuiFei;
	private LinearLayout llYeZhuanXiu;
	private LinearLayout llZhuangTai;
	private LinearLayout llZongJia;
	private LinearLayout llZuJin;
	private LinearLayout ll_addressType;
	private LinearLayout ll_jianzumianji;
	private LinearLayout ll_yajin;
	private LinearLayout lllouling;
	private int mAction;
	private SyAddressConfig mSyAddressConfig;
	private TextView mTvSubTitle;
	private String mXiaoQuId;
	private TextView tvChuZuFangShi;
	private TextView tvDanCenHuShu;
	// 电梯
	private TextView tvDianTi;
	// 付款方式
	private TextView tvFuKuanFangShi;
	// 行业
	private TextView tvHangYe;
	private TextView tvJiaDian;
	private TextView tvJiaJu;
	// 看房时间
	private TextView tvKanFang;
	private TextView tvKeTingChaoXiang;
	// 铺位类型
	private TextView tvPuWei;
	private TextView tvShuiFeiChengDan;
	private TextView tvWoShiChaoXiang;
	// 物业地址提示
	private TextView tvWuYeDiZhiHint;
	// 物业用途
	private TextView tvWuYeType;
	private TextView tvYeZhuShuiFei;
	private TextView tvZhuanXiu;
	private TextView tvZhuangTai;
	private TextView tv_KeyPersion;
	// 地址类型
	private TextView tv_address_type;
	private TextView tv_nianling;
	private TextView tv_xingbie;
	protected TextView tv_yajin_type;
	private TextView tv_zhi;
	private TextView tv_zhiye;
	// 押金方式选项
	List<SyDictVm> YJdicts = new ArrayList<SyDictVm>();
	/**
	 * Defaults are read from the shared CommonDict when the activity is constructed. Each list
	 * must already be loaded, and those read with get(1) need at least two entries.
	 */
	private SyDictVm mWuYeType = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ZHU_ZAI_TYPE).get(0);
	private SyDictVm mKeTingChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mWoShiChaoXiang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
	private SyDictVm mDianTi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
	private SyDictVm mDanCenHuShu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
	private SyDictVm mYeZhuShuiFei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
	private SyDictVm mShuiFeiChengDan = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
	private SyDictVm mFuKuanFangShi = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
	private SyDictVm mZhuanXiu = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
	private SyDictVm mKanFang = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
	/**
	 * Defaults to the sale status list, even for rent demands that carry no status.
	 */
	private SyDictVm mZhuangTai = SyConstDict.DemandStatusForSale.get(1);
	private SyDictVm mPuWei = CommonDict.getInstance()
			.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
	/**
	 * The deposit type starts as key 0 until updateContent resolves it.
	 */
	protected SyDictVm mYajinType = new SyDictVm(0, "面议");

	/**
	 * Fills the form from commitTask. It shows or hides rows by deal category (dc) and property
	 * category (pc), resolves the address config, then loads stored values into the views.
	 */
	private void updateContent() {
		addCustomerView();
		// Entries are indexed by getDemandCategory(), so their order must match the category
		// values 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		int[] strType = new int[] { R.string.sale_house, R.string.sale_shop,
				R.string.sale_office, R.string.rent_house, R.string.rent_shop,
				R.string.rent_office };
		mTvSubTitle.setText(strType[commitTask.getDemandCategory()]);
		// dc 0 shows price, total, payment and tax rows; dc 1 shows rent, deposit, furniture,
		// appliance and letting rows.
		int dc = ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory());
		int pc = ConstDefine.propertyCategoryOfDemand(commitTask
				.getDemandCategory());
		if (dc == 0) {
			llDanJia.setVisibility(View.VISIBLE);
			llZongJia.setVisibility(View.VISIBLE);
			llFuKuanFangShi.setVisibility(View.VISIBLE);
			llShuiFeiChengDan.setVisibility(View.VISIBLE);
			llZuJin.setVisibility(View.GONE);
			ll_yajin.setVisibility(View.GONE);
			llYeZhuShuiFei.setVisibility(View.VISIBLE);
			// Only the dc 0 branch sets this background; dc 1 leaves it unchanged.
			llYeZhuanXiu.setBackgroundResource(R.color.transparent);
			llJiaJu.setVisibility(View.GONE);
			llJiaDian.setVisibility(View.GONE);
			llChuZuFangShi.setVisibility(View.GONE);
		} else if (dc == 1) {
			llDanJia.setVisibility(View.GONE);
			llZongJia.setVisibility(View.GONE);
			llFuKuanFangShi.setVisibility(View.GONE);
			llShuiFeiChengDan.setVisibility(View.GONE);
			llZuJin.setVisibility(View.VISIBLE);
			ll_yajin.setVisibility(View.VISIBLE);
			llYeZhuShuiFei.setVisibility(View.GONE);
			llJiaJu.setVisibility(View.VISIBLE);
			llJiaDian.setVisibility(View.VISIBLE);
			llChuZuFangShi.setVisibility(View.VISIBLE);
		}
		// Key 110 overrides the pc-based layout: house, shop, viewing and edt_zhi rows are all
		// hidden.
		if (mWuYeType.getKey() == 110) {
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
			llKanFang.setVisibility(View.GONE);
			tv_zhi.setVisibility(View.GONE);
			edt_zhi.setVisibility(View.GONE);
		} else if (pc == 1) {
			llHouse.setVisibility(View.VISIBLE);
			llShop.setVisibility(View.GONE);
		} else if (pc == 2) {
			ll_addressType.setVisibility(View.VISIBLE);
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.VISIBLE);
		} else if (pc == 3) {
			llHouse.setVisibility(View.GONE);
			llShop.setVisibility(View.GONE);
		}
		SyForSaleRentDemandData demandData = commitTask.getDemandData();
		if (category == 3) {
			assignedPermission(edt_zhi, demandData.getPtr());
		}
		// last_pc must be set before the address lookup, which is keyed by city and property
		// category.
		last_pc = pc;
		// Timestamps before and after the address lookup are logged under the same tag to compare
		// them.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date();
		Log.e("时间1", sdf.format(date1)); // 打印出已经格式化的日期字符串

		// The list is replaced only when the lookup returns entries; otherwise list_DiZhi and
		// mSyAddressConfig keep their previous contents.
		List<SyAddressConfig> list = cad.getAddressConfig(Cid, last_pc);

		if (list != null && list.size() > 0) {
			list_DiZhi.clear();
			for (SyAddressConfig syAddressConfig : list) {
				list_DiZhi.add(syAddressConfig);
			}
			if (list_DiZhi.size() > 0) {
				mSyAddressConfig = list_DiZhi.get(0);
			}
		}
		Date date2 = new Date();
		Log.e("时间1", sdf.format(date2));
		if (demandData != null) {
			int addressType = demandData.getAddressType();
			// getPt() is dereferenced directly, so demand data must always carry a property-type
			// wrapper. Only its value may be null.
			Integer propertyType = demandData.getPt().getV();
			if (propertyType != null && list_DiZhi.size() > 0) {
				// If several configs match, the last one wins. If none matches, the first entry
				// chosen above stays.
				if (propertyType != 110) {
					for (SyAddressConfig syAddressConfig : list_DiZhi) {
						if (syAddressConfig.getAt() == addressType) {
							mSyAddressConfig = syAddressConfig;
						}
					}
				} else if (propertyType == 110) {
					// Property type key 110 switches the lookup to address configs stored under
					// 110 and overwrites last_pc. The list is cleared even if that lookup is
					// empty, while mSyAddressConfig keeps the entry picked from the earlier list.
					last_pc = 110;
					List<SyAddressConfig> list2 = cad.getAddressConfig(Cid,
							last_pc);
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
			// dicts stays null unless pc is 1, 2 or 3, so the dict lookups below depend on pc
			// being in that range.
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
			if (propertyType != null) {
				if (propertyType == 110) {
					if (category == 0) {
						llDanJia.setVisibility(View.VISIBLE);
						llKanFang.setVisibility(View.GONE);
					}
					if (category == 3) {
						llKanFang.setVisibility(View.GONE);
						ll_yajin.setVisibility(View.GONE);
					}

				}

				// The property type is resolved from the dictionary for the current pc, not from
				// the residential list used for the field's default.
				mWuYeType = SyDictVm.findDict(dicts, propertyType);
			} else {
				mWuYeType = dicts.get(0);
			}

			if (category == 3) {
				if (mWuYeType.getKey() != 110) {
					tv_zhi.setVisibility(View.VISIBLE);
					edt_zhi.setVisibility(View.VISIBLE);
				} else {
					tv_zhi.setVisibility(View.GONE);
					edt_zhi.setVisibility(View.GONE);
				}
			} else {
				tv_zhi.setVisibility(View.GONE);
				edt_zhi.setVisibility(View.GONE);
			}
			assignedPermission(tvWuYeType, mWuYeType, demandData.getPt());

			mXiaoQuId = demandData.getHid();
			tvWuYeDiZhiHint
					.setText(demandData.getSa() == 1 || demandData.getSa() == 3 ? R.string.wuye_dizhi_hint
							: R.string.dongzuo_hint);
			// The hint is shown for pc 1, or whenever sa is 1 or 3. The text above is picked by
			// the same sa values.
			tvWuYeDiZhiHint
					.setVisibility((pc != 1)
							&& (demandData.getSa() != 1)
							&& (demandData.getSa() != 3) ? View.GONE
							: View.VISIBLE);

			assignedPermission(edtXiaoQu, demandData.getPn());

			if (pc == 1) {
				if (demandData.getFc().getV() != null) {
					if (mWuYeType.getKey() == 110) {
						llHouse.setVisibility(View.GONE);
						llShop.setVisibility(View.GONE);
						ll_jianzumianji.setVisibility(View.VISIBLE);
						llFuKuanFangShi.setVisibility(View.GONE);
						llShuiFeiChengDan.setVisibility(View.GONE);
						lllouling.setVisibility(View.GONE);
						// The road is filled only when the current address type key is 0.
						if (mAddressType.getKey() == 0) {
							edt_Road.setText(demandData.getRoad() + "");
						}
					} else {
						// Address type 0 shows the area and road rows. Any other value is labelled
						// as a new-building address, and the road is left unset.
						if (demandData.getAddressType() == 0) {
							mAddressType = new SyDictVm(0, "产权地址");
							tv_address_type.setText(mAddressType.getValue());
							ll_jianzumianji.setVisibility(View.VISIBLE);
							lllouling.setVisibility(View.VISIBLE);
							edt_Road.setText(demandData.getRoad());
						} else {
							mAddressType = new SyDictVm(1, "新楼盘地址");
							tv_address_type.setText(mAddressType.getValue());
							lllouling.setVisibility(View.VISIBLE);
						}
					}
				}
			} else if (pc == 3) {
				// A non-null, non-zero value switches office demands to the new-building address
				// type.
				if (demandData.getFc().getV() != null && !demandData.getFc().vToStr().equals("0")) {
					mAddressType = new SyDictVm(1, "新楼盘地址");
					tv_address_type.setText(mAddressType.getValue());
				}
			}

			assignedPermission(edtMianJi, demandData.getAr());
			assignedPermission(edtDanJia, demandData.getPr());
			assignedPermission(edtZongJia, demandData.getTp());
			// YJdicts is appended to on every call, so a second call adds duplicates after the
			// first eight. Keys 0 to 7 still equal their list positions, so get(key) below returns
			// the matching entry.
			if (dc == 1) {
				YJdicts.add(new SyDictVm(0, "面议"));
				YJdicts.add(new SyDictVm(1, "押一付一"));
				YJdicts.add(new SyDictVm(2, "押一付二"));
				YJdicts.add(new SyDictVm(3, "押一付三"));
				YJdicts.add(new SyDictVm(4, "押二付一"));
				YJdicts.add(new SyDictVm(5, "押三付一"));
				YJdicts.add(new SyDictVm(6, "半年付不押"));
				YJdicts.add(new SyDictVm(7, "年付不押"));
				// Rent reads the same stored value as the unit price above.
				assignedPermission(edtZuJin, demandData.getPr());

				// A deposit key beyond the list keeps the current mYajinType. The chosen key is
				// then written back into demandData as the kaution value.
				if (mYajinType.getKey() < YJdicts.size()) {
					mYajinType = YJdicts.get(mYajinType.getKey());
				}
				demandData.setKaution(mYajinType.getKey());
				tv_yajin_type.setText(mYajinType.getValue());
			}

			// The pattern from here on is the same: a field replaces its default only when both
			// the wrapper and its value are non-null. Otherwise the initializer default is shown.
			if (demandData.getPa() != null && demandData.getPa().getV() != null) {
				mFuKuanFangShi = SyDictVm.findDict(CommonDict.getInstance()
						.getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS),
						demandData.getPa().getV());
			}
			assignedPermission(tvFuKuanFangShi, mFuKuanFangShi,
					demandData.getPa());
			if (demandData.getTa() != null && demandData.getTa().getV() != null) {
				mShuiFeiChengDan = SyDictVm.findDict(CommonDict.getInstance()
						.getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE),
						demandData.getTa().getV());
			}
			assignedPermission(tvShuiFeiChengDan, mShuiFeiChengDan,
					demandData.getTa());
			assignedPermission(edtWuGuangFei, demandData.getBm());

			assignedPermission(edtLouLin, demandData.getBt());
			if (demandData.getKf() != null && demandData.getKf().getV() != null) {
				mKanFang = SyDictVm.findDict(CommonDict.getInstance()
						.getCommonDict(SyCommonDictVm.KEY_KAN_FAN), demandData
						.getKf().getV());
			}
			assignedPermission(tvKanFang, mKanFang, demandData.getKf());
			// Status values are looked up in the sale or rent list according to dc.
			switch (dc) {
			case 0:

				if (demandData.getSt() != null
						&& demandData.getSt().getV() != null) {
					mZhuangTai = SyDictVm.findDict(
							SyConstDict.DemandStatusForSale, demandData.getSt()
									.getV());
				}
				break;
			case 1:
				if (demandData.getSt() != null
						&& demandData.getSt().getV() != null) {
					mZhuangTai = SyDictVm.findDict(
							SyConstDict.DemandStatusForRent, demandData.getSt()
									.getV());
				}
				break;
			}
			assignedPermission(tvZhuangTai, mZhuangTai, demandData.getSt());

			// The status row is hidden while registering and shown when editing. In that case the
			// viewing row gets a bottom border and 12dp vertical padding.
			llZhuangTai.setVisibility((commitTask.isRegist() == true) ? View.GONE
					: View.VISIBLE);

			if (!commitTask.isRegist()) {
				llKanFang.setBackgroundResource(R.drawable.bottom_border_bg);
				llKanFang.setPadding(0, LocalDisplay.dp2px(12), 0,
						LocalDisplay.dp2px(12));
			}

			if (pc == 1) {
				assignedPermission(edtFang, demandData.getNor());
				assignedPermission(edtTing, demandData.getNoh());
				assignedPermission(edtWei, demandData.getNot());
				assignedPermission(edtYangTai, demandData.getNob());
				if (demandData.getPo() != null
						&& demandData.getPo().getV() != null) {
					mKeTingChaoXiang = SyDictVm.findDict(CommonDict
							.getInstance().getCommonDict(
									SyCommonDictVm.KEY_ORIENTATIONS),
							demandData.getPo().getV());
				}
				assignedPermission(tvKeTingChaoXiang, mKeTingChaoXiang,
						demandData.getPo());
				if (demandData.getMbo() != null
						&& demandData.getMbo().getV() != null) {
					mWoShiChaoXiang = SyDictVm.findDict(CommonDict
							.getInstance().getCommonDict(
									SyCommonDictVm.KEY_ORIENTATIONS),
							demandData.getMbo().getV());
				}
				assignedPermission(tvWoShiChaoXiang, mWoShiChaoXiang,
						demandData.getMbo());

				if (demandData.getLi() != null
						&& demandData.getLi().getV() != null) {
					mDianTi = SyDictVm
							.findDict(CommonDict.getInstance().getCommonDict(
									SyCommonDictVm.KEY_LIFT), demandData
									.getLi().getV());
				}
				assignedPermission(tvDianTi, mDianTi, demandData.getLi());

				if (demandData.getNf() != null
						&& demandData.getNf().getV() != null) {
					mDanCenHuShu = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_FAMILY),
							demandData.getNf().getV());
				}
				assignedPermission(tvDanCenHuShu, mDanCenHuShu,
						demandData.getNf());
				if (demandData.getJo() != null
						&& demandData.getJo().getV() != null) {
					mYeZhuShuiFei = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_TAXES),
							demandData.getJo().getV());
				}
				assignedPermission(tvYeZhuShuiFei, mYeZhuShuiFei,
						demandData.getJo());

				if (demandData.getFi() != null
						&& demandData.getFi().getV() != null) {
					mZhuanXiu = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_FITMENT),
							demandData.getFi().getV());
				}
				assignedPermission(tvZhuanXiu, mZhuanXiu, demandData.getFi());

				// After this step the furniture selection is never empty: it falls back to the
				// first furniture key.
				mJiaJu.clear();
				if (demandData.getFu() != null
						&& demandData.getFu().getV() != null
						&& demandData.getFu().getV().size() > 0) {
					mJiaJu.addAll(demandData.getFu().getV());
				}
				if (mJiaJu.size() == 0) {
					mJiaJu.add(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_FURNITURE)
							.get(0).getKey());
				}
				assignedPermission(tvJiaJu, mJiaJu, demandData.getDt(),
						CommonDict.getInstance().getCommonDict(
								SyCommonDictVm.KEY_FURNITURE));

				// After this step the appliance selection is never empty: it falls back to the
				// first appliance key.
				mJiaDian.clear();
				if (demandData.getAp() != null
						&& demandData.getAp().getV() != null
						&& demandData.getAp().getV().size() > 0) {
					mJiaDian.addAll(demandData.getAp().getV());
				}
				if (mJiaDian.size() == 0) {
					mJiaDian.add(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_APPLIANCES)
							.get(0).getKey());
				}
				assignedPermission(tvJiaDian, mJiaDian, demandData.getDt(),
						CommonDict.getInstance().getCommonDict(
								SyCommonDictVm.KEY_APPLIANCES));

				if (demandData.getSh() != null
						&& demandData.getSh().getV() != null) {
					mChuZuFangShi = demandData.getSh().getV();
				}
				// mChuZuFangShi must be set before this call.
				updatehezhuxuqiu();

				if (demandData.getTae() != null
						&& demandData.getTae().getV() != null) {
					// Here the stored value is used as a list position rather than looked up with
					// findDict, so it must be a valid index into the age-limit list. The same
					// applies to the sex and work lists below.
					mNianling = CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_AGE_LIMIT)
							.get(demandData.getTae().getV());
				}
				assignedPermission(tv_nianling, mNianling, demandData.getTae());

				if (demandData.getTs() != null
						&& demandData.getTs().getV() != null) {
					mXingBie = SyConstDict.SexDemand.get(demandData.getTs()
							.getV());
				}
				assignedPermission(tv_xingbie, mXingBie, demandData.getTae());

				if (demandData.getTr() != null
						&& demandData.getTr().getV() != null) {
					mGongZuo = SyConstDict.WorkDemand.get(demandData.getTr()
							.getV());
				}
				assignedPermission(tv_zhiye, mGongZuo, demandData.getTae());

				assignedPermissionChuZu(tvChuZuFangShi, mChuZuFangShi,
						demandData.getSh());

			} else if (pc == 2) {
				assignedPermission(edtHeight, demandData.getHe());
				assignedPermission(edtWidth, demandData.getWi());
				assignedPermission(edtDepth, demandData.getDe());
				assignedPermission(edtLayers, demandData.getLa());
				if (demandData.getStp() != null
						&& demandData.getStp().getV() != null) {
					mPuWei = SyDictVm.findDict(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE),
							demandData.getStp().getV());
				}
				assignedPermission(tvPuWei, mPuWei, demandData.getStp());

				// After this step the trade selection is never empty: it falls back to the first
				// deal-type key.
				mHangYe.clear();
				if (demandData.getDt() != null
						&& demandData.getDt().getV() != null
						&& demandData.getDt().getV().size() > 0) {
					mHangYe.addAll(demandData.getDt().getV());
				}
				if (mHangYe.size() == 0) {
					mHangYe.add(CommonDict.getInstance()
							.getCommonDict(SyCommonDictVm.KEY_DEALTYPE).get(0)
							.getKey());
				}
				assignedPermission(tvHangYe, mHangYe, demandData.getDt(),
						CommonDict.getInstance().getCommonDict(
								SyCommonDictVm.KEY_DEALTYPE));
			}

			assignedPermission(edtGuangGaoYu, demandData.getSl());
			// The note is set directly, with no permission handling.
			edtFangYuanNote.setText(demandData.getDn());
			assignedPermission(edtXuQiuMiaoShu, demandData.getPd());
			// This replaces the plain text set just above with HTML-rendered text, so markup in
			// the stored value is rendered.
			if (demandData.getPd() != null && demandData.getPd().getV() != null) {
				edtXuQiuMiaoShu.setText(Html.fromHtml(demandData.getPd().getV()));
			}

		}
		List<PhotoOperation> poList = commitTask.getPhotoOperationList();
		if (poList != null && poList.size() > 0) {
			for (PhotoOperation po : poList) {
				addPhotoOperationToView(po);
			}
		}
		// The selected config's name overrides any address-type label set earlier.
		if (mSyAddressConfig != null) {
			tv_address_type.setText(mSyAddressConfig.getN());
			showKongJian(mSyAddressConfig);
		}
		keyUserInfor = demandData.getKeyUserInfor();
		if (keyUserInfor != null) {
			tv_KeyPersion.setText(keyUserInfor.getName());
		}
		// When changing an existing demand, the property type, address type and community fields
		// are locked.
		if (mAction == ACTION_change) {
			tvWuYeType.setEnabled(false);
			tvWuYeType.setEnabled(false);
			tv_address_type.setEnabled(false);
			edtXiaoQu.setEnabled(false);
		}

	}


}
