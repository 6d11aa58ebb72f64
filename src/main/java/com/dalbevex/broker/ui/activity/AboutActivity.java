/*
 * Shows the About screen: the title and layout come from the resource ids returned to the base
 * class, and initView looks up the views and attaches the click handlers. A long press on the logo
 * builds a full-screen popup with the version code, the version name and a history text read from
 * an asset file. The popup is kept in a field so that onDestroy can dismiss it. Taps on the rows
 * go through onClick, which starts an update check, shows a notice, or opens the website in
 * another app.
 */
package com.dalbevex.broker.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.UpgradeManager;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.ui.UiHelper;
import com.shengyiyun.broker.R;

import java.io.IOException;
import java.io.InputStream;

public class AboutActivity extends BaseBackActivity implements View.OnClickListener {
    
    /**
     * Anchor view for the version popup, which is shown just below it.
     */
    private View mHeader;
    private ImageView mIvLogo;
    private TextView mTvName;
    private LinearLayout mLlOfficial;
    private TextView mTvVersion;
    private TextView mTvCopyRightCn;
    private TextView mTvCopyRightEn;
    
    /**
     * Null until the logo has been long-pressed once, and replaced by a new window on each later
     * long press.
     */
    private PopupWindow mPopupWindow;
    
    /**
     * Starts the screen without asking for a result, so any Context can open it.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return R.string.about;
    }

    @Override
    protected int getContentResId() {
        return R.layout.panel_about;
    }

    @Override
    protected void initView() {
        // This screen has no action of its own, so the base class's right-hand button is hidden.
        mBtnRight.setVisibility(View.GONE);
        mHeader = findViewById(R.id.ll_header);
        
        mIvLogo = (ImageView)findViewById(R.id.iv_logo);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvVersion = (TextView) findViewById(R.id.tv_version_name);
        // The version name is filled in only when BrokerConfig has a last company; otherwise the
        // text from the layout stays.
        if(BrokerConfig.getInstance().getLastCompany() != null) {
            mTvVersion.setText(BrokerApplication.getVersionName());
        }
        
        // long press on the logo shows the version history
        mIvLogo.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                showVersionInfo();
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same gesture.
                return true;
            }
        });
        
        mLlOfficial = (LinearLayout)findViewById(R.id.ll_official_holder);
        findViewById(R.id.ll_check_version_row).setOnClickListener(this);
        findViewById(R.id.ll_help_feedback).setOnClickListener(this);
        findViewById(R.id.tv_website).setOnClickListener(this);
        findViewById(R.id.tv_weibo).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        
        mTvCopyRightCn = (TextView)findViewById(R.id.tv_copyright_cn);
        mTvCopyRightEn = (TextView)findViewById(R.id.tv_copyright_en);
        if(BrokerConfig.getInstance().getLastCompany() != null) {
        }
    }
    
    /**
     * Reads the whole asset in one call into a buffer sized by available() and decodes it with the
     * platform default charset; on an IOException the result is an empty string, so the popup
     * shows an empty history.
     */
    private String getVersionHistory() {
        String result = "";
        try {
            InputStream is = getResources().getAssets().open("VersionHistory.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer);
        } catch (IOException e) {
        
        }
        return result;
    }
    
    private void showVersionInfo() {
        View contentView = getLayoutInflater().inflate(R.layout.panel_version_history, null);
        
        TextView vc = (TextView) contentView.findViewById(R.id.tv_cur_version_code);
        vc.setText("版本代码: " + BrokerApplication.getVersionCode());
        
        TextView vn = (TextView) contentView.findViewById(R.id.tv_cur_version_name);
        vn.setText("版本名称: " + BrokerApplication.getVersionName());
        
        EditText vh = (EditText) contentView.findViewById(R.id.edt_version_history);
        vh.setText(getVersionHistory());
        
        // The fourth argument makes the popup focusable, so it gets key events such as back; both
        // FILL_PARENT sizes make it cover the screen.
        mPopupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the popup a background without drawing anything; on older
        // Android versions a PopupWindow closes on an outside touch or on back only when it has a
        // background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Offsets the popup 1 pixel below the header, with no horizontal shift.
        mPopupWindow.showAsDropDown(mHeader, 0, 1);
    }
    
    /**
     * Sends an ACTION_VIEW intent for the parsed URI; if no installed app can handle it, the
     * ActivityNotFoundException is caught and the tap does nothing.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_check_version_row:
                // Delegates the update check to UpgradeManager with this activity as the context.
                UpgradeManager.checkUpdate(this, false);
                break;
            case R.id.ll_help_feedback:
                UiHelper.showToast(getApplicationContext(), "该功能未开放");
                break;
            case R.id.tv_website:
                openUrl("http://cloud.example");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a popup that is still open before the activity is torn down, so its window does
        // not outlive the activity.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

}
