/*
 * Shows one row for either a favourite entry or a history log entry, using the same layout for
 * both. Binding a favourite stores it in the favor field. A tap on the picture then uses that
 * stored entry's title to choose a demand category and open its demand detail. Binding a log entry
 * clears the field, so picture taps do nothing.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyMyLogInfoVm;
import com.dalbevex.broker.bean.FavorList;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.util.List;

public class HistoryOrFavorItemView implements View.OnClickListener {
    protected Activity mActivity;
    private View mView;

    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvTime;
	private TextView mTvQuYu;
    private ImageView mPic;

    /**
     * Set by every bind: the favourite entry for favourite rows and null for history rows. onClick
     * reads it.
     */
    FavorList.FavorEntity favor;
    public HistoryOrFavorItemView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(mActivity).inflate(R.layout.item_history_or_favor,null);

        mTvTitle = (TextView) mView.findViewById(R.id.tv_title);
        mTvContent = (TextView) mView.findViewById(R.id.tv_content1);
        mTvTime = (TextView) mView.findViewById(R.id.tv_time);
        mTvQuYu = (TextView) mView.findViewById(R.id.tv_quyu);
        mPic = (ImageView) mView.findViewById(R.id.icon);
        mPic.setOnClickListener(this);
    }

    public View getView() {
        return mView;
    }

    /**
     * The entry is stored even when it is null, which makes later picture taps do nothing. Each
     * value is concatenated with an empty string to turn it into text.
     */
    public void bindHistoryOrFavor(FavorList.FavorEntity favorEntity) {
    	favor = favorEntity;
        if (favorEntity != null) {
            mTvTitle.setText("" + favorEntity.getTt());
            mTvContent.setText("" + favorEntity.getTd());
            mTvTime.setText("" + favorEntity.getFt());
            mTvQuYu.setText("" + favorEntity.getHc());
            UiHelper.setImage(favorEntity.getBp(), mPic, null);
        }
    }

    /**
     * The info strings are joined with single spaces and only the first picture is shown; a
     * missing list gives empty text or an empty image path. The area text is left as it was.
     */
    public void BindLogInfoData(SyMyLogInfoVm syMyLogInfoVm) {
        favor = null;
        mTvTitle.setText(syMyLogInfoVm.getTt());
        mTvContent.setText(syMyLogInfoVm.getInfo() == null ? "" : TextUtils.join(" ", syMyLogInfoVm.getInfo()));
        mTvTime.setText(StringUtils.friendlyTime(syMyLogInfoVm.getTi(), false));
        List<String> pics = syMyLogInfoVm.getLpic();
        UiHelper.setImage(pics == null || pics.isEmpty() ? "" : pics.get(0), mPic, null);
    }

	@Override
	public void onClick(View v) {
		// A history row has no favourite entry and opens nothing.
		if (favor == null)
			return;
		String str = favor.getTt() == null ? "" : favor.getTt();
		// The title keywords are tested in order and each match overwrites the category, so the
		// last matching rule wins and 0 remains when none match. A title containing 出租 and 写字楼
		// goes to 3 and then 5. One containing 求租 and 商铺 reaches 9 at the 求/租 test and then 10.
		int DemandCategory = 0;
		if(str.indexOf("出售") != -1) { DemandCategory = 0;}
		if(str.indexOf("出售普通套房") != -1 || str.indexOf("出售车位车库") != -1) { DemandCategory = 0;}
		if(str.indexOf("出售")!=-1&&str.indexOf("商铺")!=-1) { DemandCategory = 1;}
		if(str.indexOf("出售")!=-1&&str.indexOf("写字楼")!=-1) { DemandCategory = 2;}
		if(str.indexOf("出租")!=-1) { DemandCategory = 3;}
		if(str.indexOf("出租")!=-1&&str.indexOf("商铺")!=-1) { DemandCategory = 4;}
		if(str.indexOf("出租")!=-1&&str.indexOf("写字楼")!=-1) { DemandCategory = 5;}
		if(str.indexOf("求购")!=-1) { DemandCategory = 6;}
		if(str.indexOf("求购普通套房")!=-1) { DemandCategory = 6;}
		if(str.indexOf("求购")!=-1&&str.indexOf("商铺")!=-1) { DemandCategory = 7;}
		if(str.indexOf("求购")!=-1&&str.indexOf("写字楼")!=-1) { DemandCategory = 8;}
		if(str.indexOf("求")!=-1&&str.indexOf("租")!=-1) { DemandCategory = 9;}
		if(str.indexOf("求租")!=-1&&str.indexOf("商铺")!=-1) { DemandCategory = 10;}
		if(str.indexOf("求租")!=-1&&str.indexOf("写字楼")!=-1) { DemandCategory = 11;}
		
		DemandDetailActivity.showDemandDetail(mActivity, favor.getDId(), DemandCategory);
	}
}
