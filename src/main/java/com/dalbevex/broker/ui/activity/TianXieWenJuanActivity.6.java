package com.dalbevex.broker.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.BankInfoVm;
import com.dalbevex.broker.bean.FmBankData;
import com.dalbevex.broker.task.FinanceCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.BankSelectAdapter;
import com.dalbevex.broker.ui.adapter.ShowHasSelectBankAdapter;
import com.dalbevex.broker.ui.view.FinancePhotoOperationView;
import com.shengyiyun.broker.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the bank list, marks the banks already chosen, and shows a popup with a bank
 * advertisement image.
 */
public class TianXieWenJuanActivity extends BaseBackActivity implements View.OnClickListener, FinancePhotoOperationView.FinancePhotoOperationListener, FinanceCommitTask.GetFileTypeCallBack, BankSelectAdapter.SelectBankListener {

    private CheckBox cb_fangmengtuijian;
    private CheckBox cb_gongjijin;

    // bank values already chosen
    List<Integer> bc = new ArrayList<>();

    public void LoadBank() {
        OpenApi.getAllBank(new ApiResponseBase(false) {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                // Only status code 1 is handled. Any other response leaves both adapters
                // unchanged.
                if (ret != null && ret.getStatusCode() == 1) {
                    FmBankData fmBankData = ret.fromExtend(FmBankData.class);
                    if (fmBankData != null && fmBankData.getBankList() != null) {

                        // Only the first entry with value 1 and the first with value 2 are
                        // removed. The break also prevents skipping the element that shifts into
                        // the removed index.
                        int i = 0;
                        for (i = 0; i < fmBankData.getBankList().size(); i++) {
                            if (((BankInfoVm) fmBankData.getBankList().get(i)).getBankValue() == 1) {
                                fmBankData.getBankList().remove(i);
                                break;
                            }
                        }
                        for (i = 0; i < fmBankData.getBankList().size(); i++) {
                            if (((BankInfoVm) fmBankData.getBankList().get(i)).getBankValue() == 2) {
                                fmBankData.getBankList().remove(i);
                                break;
                            }
                        }

                        // The list is changed in place, so selectAdapter never receives values 1
                        // or 2. The checkboxes stand for them instead: 1 is cb_gongjijin and 2 is
                        // cb_fangmengtuijian.
                        List<BankInfoVm> bankList2 = new ArrayList<>();
                        if (bc != null && bc.size() > 0) {
                            if (bc.contains(1)) {
                                cb_gongjijin.setChecked(true);
                            }
                            if (bc.contains(2)) {
                                cb_fangmengtuijian.setChecked(true);
                            }
                            List<BankInfoVm> bankList = fmBankData.getBankList();
                            // bankList is the same list object later given to selectAdapter, so
                            // the isCheck flags set here also show in that adapter. bankList2
                            // holds the same objects, not copies.
                            for (i = 0; i < bankList.size(); i++) {
                                if (bc.contains(bankList.get(i).getBankValue())) {
                                    bankList.get(i).setIsCheck(true);
                                    bankList2.add(bankList.get(i));
                                }
                            }
                        }


                        // When bc is empty, this adapter gets an empty list.
                        adapter.setBankList(bankList2);
                        selectAdapter.setBankList(fmBankData.getBankList());

                    }
                }
            }
        });
    }

    private ShowHasSelectBankAdapter adapter;
    private BankSelectAdapter selectAdapter;

    //银行广告的popupwindow
    private PopupWindow mPopupWindow;

    protected void ShowBankAd(final BankInfoVm item) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog_bank_ad, null);
        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads mPopupWindow when the click happens, so it dismisses whichever popup
                // the field holds at that moment.
                mPopupWindow.dismiss();
            }
        });

        ImageView ic_add = ((ImageView) contentView.findViewById(R.id.ic_add));

        ViewGroup.LayoutParams lp = ic_add.getLayoutParams();
        lp.width = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(50.0F);
        // The height is 4/3 of the width. For example, a 1080 px screen at density 3 gives 1080 -
        // 150 = 930 px wide and 1240 px high.
        lp.height = lp.width * 4 / 3;

        System.out.println("高：" + lp.height);
        System.out.println("宽：" + lp.width);

        ic_add.setLayoutParams(lp);

        UiHelper.setAdImage(item.getBankPoster(), (ImageView) ic_add, null);


        ic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowserActivity.reviewIcon(TianXieWenJuanActivity.this, item.getBankPoster());
            }
        });

        contentView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        // With MATCH_PARENT size and 0,0 offsets, the popup covers the window. The anchor view
        // only supplies the window token.
        mPopupWindow.showAtLocation(mTitlebarHolder, Gravity.NO_GRAVITY, 0, 0);
    }
}
