package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.api.bean.SyAddressConfig;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.UserAutocompleteVm;
import com.dalbevex.api.bean.UserInfor;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityAddressDict;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.CustomerInfoView;
import com.dalbevex.broker.ui.view.HousePhotoOperationView;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;
import com.shengyiyun.broker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registration screen for property listings: option and address dialogs,
 * activity result handling, photo callbacks, and the draft and publish actions.
 */
public class FangYuanRegistActivity2 extends BaseBackActivity
        implements HousePhotoOperationView.HousePhotoOperationListener {

    /**
     * isThumb, hdFile and takePhotoType are written by onTakePhoto and read when the camera result
     * arrives.
     */
    private boolean isThumb;
    private File hdFile;

    private int takePhotoType;

    private SaleRentCommitTask commitTask;

    private LinearLayout mLlContent;
    private ScrollView mSvContent;

    private PopupWindow mPopupWindow;

    private List<SyAddressConfig> list_DiZhi = new ArrayList<SyAddressConfig>();
    private SyAddressConfig mSyAddressConfig;

    private String Cid;
    private SyCityVm mCity;
    private int last_pc = 1;
    private CityAddressDict cad;
    private TextView tv_address_type;
    boolean Ispublish;

    private EditText edtXiaoQu;

    /**
     * mAction is compared against these values to choose the regist flag on the commit task.
     */
    private static int ACTION_NEW = 0; // 新增
    private static int ACTION_MODIFY = 1; // 编辑

    private int mAction;

    private boolean IfRealHourse;

    private UserInfor keyUserInfor;

    private boolean isshow;

    private String mXiaoQuId;

    private TextView tv_KeyPersion;

    private List<CustomerInfoView> customerViewList = new ArrayList<CustomerInfoView>();
    private List<HousePhotoOperationView> photoViewList = new ArrayList<HousePhotoOperationView>();

    /**
     * Single-choice list popup. Rows carry their SyDictVm as the tag, and the caller's click
     * listener decides what a tap does, including whether to dismiss.
     */
    private void showDialog(String title, List<SyDictVm> dicts, SyDictVm selected, View.OnClickListener click) {
        if (dicts == null || dicts.size() == 0)
            return;

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(title);

        // 12dp of padding on every side, converted to pixels for the current screen density.
        int px = LocalDisplay.dp2px(12f);

        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            // The last row gets a background without the bottom border, so no divider is drawn
            // under the final item.
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // A null selected marks no row.
            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        // The keyboard is hidden first so it does not cover the full-screen popup.
        hideSoftInputWindow();
        // The popup is focusable and fills the screen, so v_blank can catch taps outside the list
        // body.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The null bitmap draws nothing, but a non-null background drawable is what lets the popup
        // react to outside touches and the back key on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Multi-choice popup over integer keys. selectedList is edited in place and must be mutable.
     */
    private void showDialog(String title, TextView tvValue, List<Integer> selectedList, List<SyDictVm> dicts) {
        if (dicts == null || dicts.size() == 0)
            return;

        // Taps change selectedList at once. The OK button only rewrites tvValue's text, so closing
        // through the blank area keeps the new selection while the label shows the old one.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                SyDictVm dict = (SyDictVm) v.getTag();

                if (dictIsSelected(dict.getKey(), selectedList)) {
                    // The Integer cast makes this remove(Object), so the key value itself is
                    // removed. Key 3 removes the entry 3, not the element at index 3.
                    selectedList.remove((Integer) dict.getKey());
                    tv.setTextColor(getResources().getColor(R.color.content_text_color));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    selectedList.add(dict.getKey());
                    tv.setTextColor(getResources().getColor(R.color.app_red));
                    tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick),
                            null);
                }
            }
        };

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnOk.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvValue.setText(multiDictStr(selectedList, dicts));
                dismissDialog();
            }
        });

        tvTitle.setText(title);

        int px = LocalDisplay.dp2px(12f);

        for (int i = 0; i < dicts.size(); i++) {
            SyDictVm dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getValue());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            if (dictIsSelected(dict.getKey(), selectedList)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick),
                        null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Same popup for address configs, showing getN() as each row's label.
     */
    private void showDialog(String title, List<SyAddressConfig> dicts, SyAddressConfig selected, View.OnClickListener click) {
        if (dicts == null || dicts.size() == 0)
            return;

        View contentView = getLayoutInflater().inflate(R.layout.base_dialog, null);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

        View vBlank = contentView.findViewById(R.id.v_blank);
        vBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        tvTitle.setText(title);

        int px = LocalDisplay.dp2px(12f);

        for (int i = 0; i < dicts.size(); i++) {
            SyAddressConfig dict = dicts.get(i);
            TextView tv = new TextView(this);
            tv.setTag(dict);
            tv.setOnClickListener(click);
            tv.setText(dict.getN());
            if (i == dicts.size() - 1) {
                tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
            }
            tv.setPadding(px, px, px, px);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            if (dict.equals(selected)) {
                tv.setTextColor(getResources().getColor(R.color.app_red));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
            } else {
                tv.setTextColor(getResources().getColor(R.color.content_text_color));
            }
            llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        hideSoftInputWindow();
        mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        mPopupWindow.showAtLocation(mLlContent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The reference is cleared only when the popup was showing; otherwise mPopupWindow keeps its
     * value.
     */
    private void dismissDialog() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void hideSoftInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Object houseObj = data.getExtras().get("Selected");
            Object cityObj = data.getExtras().get("City");
            // One result may carry both a property and a city; each extra is handled on its own.
            if (houseObj != null && houseObj instanceof SyAutomaticHouseRepository) { // 楼盘
                SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) houseObj;
                edtXiaoQu.setText(xq.getPn());
                mXiaoQuId = xq.getId();
                setDongList(xq.getSub());
            }

            if (cityObj != null && cityObj instanceof SyCityVm) { // 城市
                SyCityVm syCityVm = (SyCityVm) cityObj;
                // Cid must already be set here. Picking the same city leaves the address list and
                // selection untouched.
                if (!Cid.equals(syCityVm.getId())) {
                    mCity = syCityVm;
                    Cid = mCity.getId();

                    // The address list is cleared before reloading for the new city and last_pc.
                    // If the new city has no configs, the list stays empty while mSyAddressConfig
                    // and its label keep the previous city's value.
                    list_DiZhi.clear();
                    List<SyAddressConfig> list = cad.getAddressConfig(Cid, last_pc);
                    if (list != null && list.size() > 0) {
                        for (SyAddressConfig syAddressConfig : list) {
                            list_DiZhi.add(syAddressConfig);
                        }

                        if (list_DiZhi.size() > 0) {
                            mSyAddressConfig = list_DiZhi.get(0);
                        }

                        if (mSyAddressConfig != null) {
                            tv_address_type.setText(mSyAddressConfig.getN());
                            showKongJian(mSyAddressConfig);
                        }
                    }
                }
            }
        } else if (requestCode == HousePhotoOperationView.REQUEST_CODE_SELECTED_HOUSE_PHOTO
                && resultCode == Activity.RESULT_OK) {
            // 相册添加
            Object selectedImages = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
            // The type defaults to 0 when absent. The files go only to the first photo view of
            // that type, unlike onPhotoChangeType, which reaches every matching view.
            int extraCode = data.getIntExtra(ImageAddActivity.EXTRA_CODE, 0); // photo type
            if (selectedImages != null) {
                try {
                    ArrayList<File> files = (ArrayList<File>) selectedImages;
                    for (HousePhotoOperationView hpoView : photoViewList) {
                        if (hpoView.getPhotoType() == extraCode) {
                            hpoView.setAddPhotoList(files);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else if (requestCode == HousePhotoOperationView.REQUEST_CODE_TAKE_PHOTO
                && resultCode == Activity.RESULT_OK) {
            // 拍照添加
            if (isThumb) {
                Uri uri = data.getData();
                if (uri != null) {
                    File photo = new File(uri.getPath());
                    if (photo.exists()) {
                        addTakePhotoToView(takePhotoType, photo);
                        return;
                    }
                }

                Bitmap bmp = null;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    bmp = (Bitmap) bundle.get("data");
                }

                if (bmp != null) {
                    try {
                        // The thumbnail is saved under a timestamped name, for example
                        // "Sy1234567890123.jpg", and hdFile is repointed at it.
                        hdFile = ImageUtils.saveImage(this,
                                "Sy" + String.valueOf(System.currentTimeMillis()) + ".jpg", bmp);
                        addTakePhotoToView(takePhotoType, hdFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    UiHelper.showToast(this, "拍照失败");
                }
            } else {
                // Full-size mode relies on hdFile having been set by onTakePhoto before the camera
                // started; the camera is expected to have written to that file.
                if (hdFile.exists()) {
                    addTakePhotoToView(takePhotoType, hdFile);
                    ImageUtils.scanPhoto(this, hdFile.toString());
                } else {
                    UiHelper.showToast(this, "拍照失败");
                }
            }
        } else if (resultCode == 1 && data != null) {
            UserAutocompleteVm keyPersion = (UserAutocompleteVm) data.getSerializableExtra("KeyPersion");
            if (keyPersion != null) {
                keyUserInfor = new UserInfor();
                keyUserInfor.setId(keyPersion.getId());
                keyUserInfor.setName(keyPersion.getName());
                tv_KeyPersion.setText(keyPersion.getName());
            }
        }
    }

    @Override
    public void onPhotoChangeType(PhotoOperation po) {
        for (HousePhotoOperationView view : photoViewList) {
            if (view.getPhotoType() == po.getType()) {
                view.addPhotoOperation(po);
            }
        }
    }

    @Override
    public void onTakePhoto(int photoType, boolean isThumb, File hdFile) {
        takePhotoType = photoType;
        this.isThumb = isThumb;
        this.hdFile = hdFile;
    }

    @Override
    protected void onLeftButtonClick() {
        finish();
    }

    @Override
    protected void onRightButtonClick() {
        // Order matters. Validation runs first. A logged-out user or missing network falls back to
        // a draft. Real-house entries only run the change check. Anything else is published once.
        if (!checkDemandInfo())
            return;

        if (!BrokerApplication.isLogined()) {
            // 未登录
            SyMessageDialog dlg = new SyMessageDialog(this, 1);
            dlg.setTitleText("您当前没有登录，将暂存到草稿箱！").setPositiveButton("确定", null);
            // The draft is saved on dismiss, so it happens however the dialog is closed, not only
            // through the OK button.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        } else if (!BrokerApplication.isNetworkConnected()) {
            // 网络不可用
            SyMessageDialog dlg = new SyMessageDialog(this, 1);
            dlg.setTitleText("当前网络不可用，将暂存到草稿箱！").setPositiveButton("确定", null);
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    saveDraft();
                }
            });
            dlg.show();
        } else if (IfRealHourse) {
            if (!checkDemandChangeInfo())
                return;
        } else if (!Ispublish) {
            publish();
        }
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // Only ACTION_NEW and ACTION_MODIFY set the flag; any other mAction leaves the task's
        // previous regist value.
        if (mAction == ACTION_NEW) {
            commitTask.setRegist(true);
        } else if (mAction == ACTION_MODIFY) {
            commitTask.setRegist(false);
        }

        getCustomerInfo();
        getDemandInfo();

        // getLastBroker() is dereferenced without a check, so a stored broker is required even on
        // the draft path taken when not logged in.
        commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        commitTask.setPhotoOperationList(getPhotoOperationList());

        commitTask.saveToDraftBox();
    }

    /**
     * 发布
     */
    private void publish() {
        // This repeats the check done in onRightButtonClick, so publish() is also guarded when
        // called directly.
        if (!checkDemandInfo())
            return;

        if (mAction == ACTION_NEW) {
            commitTask.setRegist(true);
        } else if (mAction == ACTION_MODIFY) {
            commitTask.setRegist(false);
        }

        getCustomerInfo();
        // Phone numbers are checked only when isshow is false and a customer view exists, and only
        // for the first customer. Tel1 is always checked; Tel2 and Tel3 are checked only when
        // non-empty.
        if (!isshow && customerViewList != null && customerViewList.size() > 0) {
            EditText edtTel1 = customerViewList.get(0).getmEdtTel1();
            String phoneNum = edtTel1.getText().toString();
            if (phoneNum != null && !StringUtils.istrueTelPhoneNum(phoneNum)) {
                SyDialogHelper.showWarningDlg(this, "请输入正确客户电话1", null, "知道了");
                // The form scrolls back to the top after each phone warning.
                mSvContent.smoothScrollTo(0, 0);
                return;
            }

            EditText edtTel2 = customerViewList.get(0).getmEdtTel2();
            String phoneNum2 = edtTel2.getText().toString();
            if (!StringUtils.isEmpty(phoneNum2) && !StringUtils.istrueTelPhoneNum(phoneNum2)) {
                SyDialogHelper.showWarningDlg(this, "请输入正确客户电话2", null, "知道了");
                mSvContent.smoothScrollTo(0, 0);
                return;
            }

            EditText edtTel3 = customerViewList.get(0).getmEdtTel3();
            String phoneNum3 = edtTel3.getText().toString();
            if (!StringUtils.isEmpty(phoneNum3) && !StringUtils.istrueTelPhoneNum(phoneNum3)) {
                SyDialogHelper.showWarningDlg(this, "请输入正确客户电话3", null, "知道了");
                mSvContent.smoothScrollTo(0, 0);
                return;
            }
        }
        getDemandInfo();

        commitTask.setFileToken(BrokerConfig.getInstance().getLastBroker().getFileToken());
        commitTask.setPhotoOperationList(getPhotoOperationList());

        // The flag is set before the background task starts and is not reset here.
        Ispublish = true;
        SaleRentCommitTask.doBackground(commitTask);
    }
}
