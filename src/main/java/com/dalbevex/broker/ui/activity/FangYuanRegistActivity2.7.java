package com.dalbevex.broker.ui.activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAddressFieldConfig;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ConstDefine;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

public class FangYuanRegistActivity2 extends BaseBackActivity implements HousePhotoOperationView.HousePhotoOperationListener {

    /**
     * An mAction equal to this value turns on change mode, which locks the address inputs.
     */
    private static int ACTION_change = 3;
	private SaleRentCommitTask commitTask;
    private EditText edt_Road;
    private TextView tv_Road;

    private EditText edt_NoOfHousing;

    private TextView tv_NoOfHousing;

    private EditText edt_UnitNoOfHousing;

    private TextView tv_UnitNoOfHousing;

    private EditText edt_Floor;

    private TextView tv_Floor;
    private EditText edt_NoOfRoom;

    private TextView tv_NoOfRoom;
    private int mAction;

    private List<SyAddressFieldConfig> Af;

    // Shows or hides the five address inputs according to the address configuration
    private void showKongJian(SyAddressConfig mSyAddressConfig){

        if(mSyAddressConfig == null){
            return;
        }

        SyForSaleRentDemandData demandData = commitTask.getDemandData();
        Af = mSyAddressConfig.getAf();
        // Entries 0 to 4 map in order to road, housing number, unit, floor and room. With fewer
        // than five entries, no field's text, label or visibility is touched, but the change-mode
        // lock below still runs.
        if(Af!=null && Af.size()>=5){
            SyAddressFieldConfig syRoad = Af.get(0);
            SyAddressFieldConfig syNoOfHousing = Af.get(1);
            SyAddressFieldConfig syUnitNoOfHousing = Af.get(2);
            SyAddressFieldConfig syFloor = Af.get(3);
            SyAddressFieldConfig syNoOfRoom = Af.get(4);

            // When isD() is false, the input is hidden but still holds the configured default from
            // getDv(). The label text is set in both branches, so it matches the configuration
            // even while hidden.
            if(!syRoad.isD()){
                edt_Road.setText(syRoad.getDv());
                edt_Road.setVisibility(View.GONE);
                tv_Road.setVisibility(View.GONE);
                tv_Road.setText(syRoad.getU());
            }else{


                if(demandData!=null){
                    // A null road from the demand data becomes an empty string, so stale text from
                    // an earlier call never stays in the field.
                    edt_Road.setText(demandData.getRd()==null?"":demandData.getRd());
                }else {
                    edt_Road.setText("");
                }


                edt_Road.setVisibility(View.VISIBLE);
                tv_Road.setVisibility(View.VISIBLE);
                tv_Road.setText(syRoad.getU());
            }

            if(!syNoOfHousing.isD()){
                edt_NoOfHousing.setText(syNoOfHousing.getDv());
                edt_NoOfHousing.setVisibility(View.GONE);
                tv_NoOfHousing.setVisibility(View.GONE);
                tv_NoOfHousing.setText(syNoOfHousing.getU());
            }else{

                if(demandData!=null) {
                    // Housing, unit, floor and room values go through assignedPermission(). Only
                    // the road is written directly.
                    assignedPermission(edt_NoOfHousing, demandData.getNh());
                }else{
                    edt_NoOfHousing.setText("");
                }

                edt_NoOfHousing.setVisibility(View.VISIBLE);
                tv_NoOfHousing.setVisibility(View.VISIBLE);
                tv_NoOfHousing.setText(syNoOfHousing.getU());
            }

            if(!syUnitNoOfHousing.isD()){
                edt_UnitNoOfHousing.setText(syUnitNoOfHousing.getDv());
                edt_UnitNoOfHousing.setVisibility(View.GONE);
                tv_UnitNoOfHousing.setVisibility(View.GONE);
                tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
            }else{
                if(demandData!=null) {
                    assignedPermission(edt_UnitNoOfHousing, demandData.getUh());
                }else{
                    edt_UnitNoOfHousing.setText("");
                }

                edt_UnitNoOfHousing.setVisibility(View.VISIBLE);
                tv_UnitNoOfHousing.setVisibility(View.VISIBLE);
                tv_UnitNoOfHousing.setText(syUnitNoOfHousing.getU());
            }

            if(!syFloor.isD()){
                edt_Floor.setText(syFloor.getDv());
                edt_Floor.setVisibility(View.GONE);
                tv_Floor.setVisibility(View.GONE);
                tv_Floor.setText(syFloor.getU());
            }else{
                if(demandData!=null) {
                    assignedPermission(edt_Floor, demandData.getFc());
                }else{
                    edt_Floor.setText("");
                }
                edt_Floor.setVisibility(View.VISIBLE);
                tv_Floor.setVisibility(View.VISIBLE);
                tv_Floor.setText(syFloor.getU());
            }

            if(!syNoOfRoom.isD()){
                edt_NoOfRoom.setText(syNoOfRoom.getDv());
                edt_NoOfRoom.setVisibility(View.GONE);
                tv_NoOfRoom.setVisibility(View.GONE);
                tv_NoOfRoom.setText(syNoOfRoom.getU());
            }else{
                if(demandData!=null) {
                    assignedPermission(edt_NoOfRoom, demandData.getNr());
                }else{
                    edt_NoOfRoom.setText("");
                }
                edt_NoOfRoom.setVisibility(View.VISIBLE);
                tv_NoOfRoom.setVisibility(View.VISIBLE);
                tv_NoOfRoom.setText(syNoOfRoom.getU());
            }

        }

        // This runs whether or not the configuration was applied above. In change mode the address
        // can be seen but not edited.
        if(mAction==ACTION_change){
            edt_Road.setEnabled(false);
            edt_NoOfHousing.setEnabled(false);
            edt_UnitNoOfHousing.setEnabled(false);
            edt_Floor.setEnabled(false);
            edt_NoOfRoom.setEnabled(false);

        }

    }

    /**
     * Field initializers run when the activity object is built, before any view exists. CommonDict
     * must therefore already hold each dictionary, with at least two entries where index 1 is read
     * and one where index 0 is read.
     */
    private SyDictVm mKeTingChaoXiang =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
    private TextView tvKeTingChaoXiang;
    private void showKeTingChaoXiangDlg() {

        List<SyDictVm> dicts = null;
			// Categories 0 and 1 use the general orientation list, and 2 and 3 use the to-buy
			// list. Any other value leaves dicts null when it reaches showDialog.
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
                case 0:
                case 1:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
                    break;
                case 2:
                case 3:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
                    break;
        }
        // The tapped row carries its SyDictVm as the view tag. That entry becomes the new
        // selection and its value is shown.
        showDialog(getString(R.string.ketingchaoxiang), dicts, mKeTingChaoXiang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeTingChaoXiang = (SyDictVm) v.getTag();
                tvKeTingChaoXiang.setText(mKeTingChaoXiang.getValue());
                dismissDialog();
            }
        });
    }

    private SyDictVm mWoShiChaoXiang =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS).get(1);
    private TextView tvWoShiChaoXiang;
    private void showWoShiChaoXiangDlg() {
        List<SyDictVm> dicts = null;
			// This follows the same category mapping as the living-room orientation dialog.
			switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())) {
                case 0:
                case 1:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS);
                    break;
                case 2:
                case 3:
                    dicts =
                            CommonDict.getInstance()
                                    .getCommonDict(SyCommonDictVm.KEY_ORIENTATIONS_TO_BUY);
                    break;
        }
        showDialog(getString(R.string.woshichaoxiang), dicts, mWoShiChaoXiang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWoShiChaoXiang = (SyDictVm) v.getTag();
                tvWoShiChaoXiang.setText(mWoShiChaoXiang.getValue());
                dismissDialog();
            }
        });
    }

    private SyDictVm mDianTi =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_LIFT).get(1);
    private TextView tvDianTi;
    /**
     * These single-choice dialogs follow one pattern. The current selection is passed in so the
     * dialog can mark it, and a tap replaces it and closes the dialog.
     */
    private void showDianTiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_LIFT);
        showDialog(getString(R.string.dianti), dicts, mDianTi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDianTi = (SyDictVm) v.getTag();
                tvDianTi.setText(mDianTi.getValue());
                dismissDialog();
            }
        });
    }

    private SyDictVm mDanCenHuShu =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_FAMILY).get(1);
    private TextView tvDanCenHuShu;
    private void showDanCenHuShuDlg() {
        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_FAMILY);
        showDialog(getString(R.string.dancenhushu), dicts, mDanCenHuShu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDanCenHuShu = (SyDictVm) v.getTag();
                tvDanCenHuShu.setText(mDanCenHuShu.getValue());
                dismissDialog();
            }
        });
    }

    private SyDictVm mYeZhuShuiFei =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_TAXES).get(1);
    private TextView tvYeZhuShuiFei;
    private void showYeZhuShuiFeiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_TAXES);
        showDialog(getString(R.string.yezhushuifei), dicts, mYeZhuShuiFei, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mYeZhuShuiFei = (SyDictVm) v.getTag();
                tvYeZhuShuiFei.setText(mYeZhuShuiFei.getValue());
                dismissDialog();
            }
        });
    }

    private SyDictVm mShuiFeiChengDan =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE).get(1);
    private TextView tvShuiFeiChengDan;
    private void showShuiFeiChengDanDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_TAX_PAY_MODE);
        showDialog(getString(R.string.shuifeichengdan), dicts, mShuiFeiChengDan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShuiFeiChengDan = (SyDictVm) v.getTag();
                tvShuiFeiChengDan.setText(mShuiFeiChengDan.getValue());
                dismissDialog();
            }
        });
    }



    private SyDictVm mFuKuanFangShi =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS).get(1);
    private TextView tvFuKuanFangShi;
    private void showFuKuanFangShiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_PAYMENT_TERMS);
        showDialog(getString(R.string.fukuanfangshi), dicts, mFuKuanFangShi, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFuKuanFangShi = (SyDictVm) v.getTag();
                tvFuKuanFangShi.setText(mFuKuanFangShi.getValue());
                dismissDialog();
            }
        });
    }

    /**
     * Fitment, viewing and shop position start from entry 0. The other single-choice fields start
     * from entry 1.
     */
    private SyDictVm mZhuanXiu =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_FITMENT).get(0);
    private TextView tvZhuanXiu;
    private void showZhuanXiuDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_FITMENT);
        showDialog(getString(R.string.zhuanxiuzhuankuang), dicts, mZhuanXiu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuanXiu = (SyDictVm) v.getTag();
                tvZhuanXiu.setText(mZhuanXiu.getValue());
                dismissDialog();
            }
        });
    }

    private SyDictVm mKanFang =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_KAN_FAN).get(0);
    private TextView tvKanFang;
    private void showKanFangDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_KAN_FAN);
        showDialog(getString(R.string.kanfang), dicts, mKanFang, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKanFang = (SyDictVm) v.getTag();
                tvKanFang.setText(mKanFang.getValue());
                dismissDialog();
            }
        });
    }

    /**
     * The initial selection always comes from the for-sale status list, whatever the demand
     * category is.
     */
    private SyDictVm mZhuangTai =
            SyConstDict.DemandStatusForSale.get(1);
    private TextView tvZhuangTai;
    private void showZhuangTaiDlg() {

        // Only status codes listed by the demand data are offered. If that list is null or empty,
        // no dialog opens.
        List<Integer> stv = commitTask.getDemandData().getStv();

        if(stv==null||stv.size()==0){
            return;
        }
        List<SyDictVm> dicts = new ArrayList<SyDictVm>();
        // Null codes are skipped. Codes with no match in the dictionary for the current category
        // are dropped.
        for (Integer st : stv) {
            if (st == null){
                continue;
            }

            SyDictVm dict = null;
            // Category 0 reads the for-sale statuses, 1 for-rent, 2 to-buy and 3 to-rent. Any
            // other category adds nothing.
            switch (ConstDefine.dealCategoryOfDemand(commitTask.getDemandCategory())){
                case 0:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusForSale, st);
                    break;
                case 1:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusForRent, st);
                    break;
                case 2:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusToBuy, st);
                    break;
                case 3:
                    dict = SyDictVm.findDict(SyConstDict.DemandStatusToRent, st);
                    break;
            }
            if (dict != null)
                dicts.add(dict);

        }
        // If no code resolved to a dictionary entry, nothing is shown.
        if(dicts.size()>0){
        showDialog(getString(R.string.zhuangtai), dicts, mZhuangTai, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mZhuangTai = (SyDictVm) v.getTag();
                tvZhuangTai.setText(mZhuangTai.getValue());
                dismissDialog();
            }
        });
        }
    }

    private SyDictVm mPuWei =
            CommonDict.getInstance()
                    .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE).get(0);
    private TextView tvPuWei;
    private void showPuWeiDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_SHOP_TYPE);
        showDialog(getString(R.string.shop_weizhi), dicts, mPuWei, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPuWei = (SyDictVm) v.getTag();
                tvPuWei.setText(mPuWei.getValue());
                dismissDialog();
            }
        });
    }

    /**
     * These multi-select fields keep their chosen codes in a list owned by the activity. The same
     * list is passed to the dialog each time it opens.
     */
    private List<Integer> mJiaJu = new ArrayList<Integer>();
    private TextView tvJiaJu;
    private void showJiaJuDlg() {
        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_FURNITURE);
        showDialog(getString(R.string.jiaju), tvJiaJu, mJiaJu, dicts);

    }

    private List<Integer> mJiaDian = new ArrayList<Integer>();
    private TextView tvJiaDian;
    private void showJiaDianDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_APPLIANCES);
        showDialog(getString(R.string.jiadian), tvJiaDian, mJiaDian, dicts);
    }

    private List<Integer> mHangYe = new ArrayList<Integer>();
    private LinearLayout mLlContent;
    private TextView tvHangYe;
    private void showHangYeDlg() {

        List<SyDictVm> dicts =
                CommonDict.getInstance()
                        .getCommonDict(SyCommonDictVm.KEY_DEALTYPE);
        showDialog(getString(R.string.shiyonghangye), tvHangYe, mHangYe, dicts);
    }

    private PopupWindow mPopupWindow;
    /**
     * 租房方式  整租 合租
     */
    private boolean mChuZuFangShi = false;
    private TextView tvChuZuFangShi;
    /**
     * This builds a two-row single-choice popup by hand instead of using showDialog.
     */
    private void showChuZuFangShiDlg(){
        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);

        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        // A tap on the blank area of the dialog layout closes it.
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(R.string.chuzufangshi);

        // 12 dp converted to pixels. At density 2.0 this gives 24 px of padding on each side of a
        // row.
        int px = LocalDisplay.dp2px(12);

        TextView tv = new TextView(this);
        tv.setText("整租");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The first row uses a bottom-border background, which separates it from the second row.
        tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
        tv.setPadding(px, px, px, px);

        if(mChuZuFangShi==false){
            tv.setTextColor(this.getResources().getColor(R.color.app_red));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.tick), null);
        }else{
            tv.setTextColor(this.getResources().getColor(R.color.content_text_color));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChuZuFangShi.setText("整租");
                // The flag is set before updatehezhuxuqiu() runs, so that call sees the new mode.
                mChuZuFangShi = false;
                dismissDialog();

                updatehezhuxuqiu();

            }
        });
        llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tv = new TextView(this);
        tv.setText("合租");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
        tv.setPadding(px, px, px, px);
        if(mChuZuFangShi==true){
            tv.setTextColor(this.getResources().getColor(R.color.app_red));
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
        }else{
            tv.setTextColor(this.getResources().getColor(R.color.content_text_color));
        }

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvChuZuFangShi.setText("合租");
                // This mirrors the first row, with the flag set to true.
                mChuZuFangShi = true;
                dismissDialog();
                updatehezhuxuqiu();
            }
        });

        llBody.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The soft keyboard is hidden first so it does not cover the full-screen popup.
        hideSoftInputWindow();

        // The popup fills the screen and is focusable, so it takes input until it is dismissed.
        mPopupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                true);

        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A PopupWindow given no background drawable does not dismiss on outside touches or the
        // back key on older Android versions. The empty BitmapDrawable supplies a background
        // without painting anything.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // The window is placed at the origin of mLlContent's window, with no gravity. mLlContent
        // only supplies the window token.
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }
}
