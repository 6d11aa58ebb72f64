/*
 * Builds and fills one broadcast item view: the constructor inflates the layout once and wires the
 * click listeners, and bindGuangBo copies a broadcast's publisher, time, type tag, address, text,
 * photos and attached demand into it. A deleted broadcast shows a fixed message in place of its
 * text, photos and demand. The bound broadcast and the same-city flag are kept in fields that the
 * click handlers read later. Taps on the item, text, avatar, broker names or demand then open the
 * detail, broker card or demand screens in same-city or network mode. The photo grid's height is
 * set from its width once at bind time and again after the next layout pass.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SySingleDemand;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.BrokerCardActivity;
import com.dalbevex.broker.ui.activity.GuangBoDetailActivity;
import com.dalbevex.broker.ui.activity.ImageBrowserActivity;
import com.dalbevex.broker.ui.adapter.GuangBoPhotoGridAdapter;
import com.dalbevex.broker.ui.text.BrokerSpan;
import com.dalbevex.broker.util.StringUtils;
import com.shengyiyun.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广播简介
 */
public class GuangBoSummaryView implements View.OnClickListener, BrokerSpan.OnBrokerClickListener {

    private boolean IsSameCity;//true表示同城,false表示全网

    protected Activity mActivity;
    private View mView;

    private ImageView mIcon;
    private TextView mPublisherName;
    private TextView mPublishTime;
    private TextView mQunGuangBo;
    private ReviewTextView mContent;
    private GridView mPhotoGrid;
    private LinearLayout mDemandHolder;
    private ImageView mDemandPic;
    private TextView mDemandTitle;
    private LinearLayout mDemandTitleHolder;

    private GuangBoPhotoGridAdapter mAdapter;
    private SyGuangBo mGuangBo;
    private TextView mAddr;

    public boolean isIsSameCity() {
        return IsSameCity;
    }

    /**
     * Read only when a tap is handled, not while binding, so changing it after a bind affects
     * later taps without rebinding.
     */
    public void setIsSameCity(boolean IsSameCity) {
        this.IsSameCity = IsSameCity;
    }

    /**
     * Each child view is looked up once and kept in a field. The root, content text, avatar and
     * demand holder all use this object as their click listener, and the content text also reports
     * taps on broker names through onBrokerClick.
     */
    public GuangBoSummaryView(Activity act) {
        mActivity = act;
        mView = LayoutInflater.from(act).inflate(R.layout.item_guangbo_summary, null);
        mView.setOnClickListener(this);

        mIcon = (ImageView) mView.findViewById(R.id.iv_publisher_icon);
        mIcon.setOnClickListener(this);
        mPublisherName = (TextView) mView.findViewById(R.id.tv_publisher_name);
        mPublishTime = (TextView) mView.findViewById(R.id.tv_publish_time);
        mQunGuangBo = (TextView) mView.findViewById(R.id.tv_qun_guangbo);
        mContent = (ReviewTextView) mView.findViewById(R.id.tv_gb_content);
        mContent.setOnClickListener(this);
        mContent.setOnBrokerClickListener(this);
        mPhotoGrid = (GridView) mView.findViewById(R.id.gv_gb_photo);
        mDemandHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_holder);
        mDemandHolder.setClickable(true);
        mDemandHolder.setOnClickListener(this);
        mDemandPic = (ImageView) mView.findViewById(R.id.iv_demand_pic);
        mDemandTitle = (TextView) mView.findViewById(R.id.tv_demand_title);
        mDemandTitleHolder = (LinearLayout) mView.findViewById(R.id.ll_demand_title_holder);
        mAddr = (TextView) mView.findViewById(R.id.tv_addr);
    }

    public View getView() {
        return mView;
    }

    /**
     * Binding the same instance again does nothing, so fields changed in place on that object are
     * not shown until a different instance is bound. The type tag is visible only when showTypeTag
     * is true and the broadcast type is "1". The address row is hidden when the address is empty.
     */
    public void bindGuangBo(SyGuangBo gb, boolean showTypeTag) {
        if (gb != mGuangBo) {
            mGuangBo = gb;
            UiHelper.setImage(gb.getBi(), mIcon, null);
            mPublisherName.setText(gb.getBn());
            mPublishTime.setText(StringUtils.friendlyTime(gb.getTm(),false));
            mPublishTime.setTextColor(mActivity.getResources().getColor(R.color.comment_text_color));
            mQunGuangBo.setVisibility(showTypeTag && gb.getTy().equals("1") ? View.VISIBLE : View.GONE);
            String addr = gb.getAd();
            if (!StringUtils.isEmpty(addr)) {
                mAddr.setText(addr);
                mAddr.setVisibility(View.VISIBLE);
            } else {
                mAddr.setVisibility(View.GONE);
            }
            if (gb.getDel() == 1) {
                updateDeleted();
            } else {
                mContent.setContent(gb.getCn());
                updatePhoto();
                updateDemand();
            }
        }
    }

    /**
     * Only the visibility of the grid and demand block changes here, so their adapter and child
     * views keep whatever an earlier bind put in them.
     */
    private void updateDeleted() {
        mContent.setText(R.string.deleted_guangbo_content);
        mPhotoGrid.setVisibility(View.GONE);
        mDemandHolder.setVisibility(View.GONE);
    }

    private void updatePhoto() {
        // The cast succeeds only if the returned list object is an ArrayList.
        final ArrayList<String> photoList = (ArrayList<String>) mGuangBo.getCp();
        if (photoList == null || photoList.size() == 0) {
            mPhotoGrid.setVisibility(View.GONE);
        } else {
            mPhotoGrid.setVisibility(View.VISIBLE);
           
            int count = photoList.size();
            if (count > GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER) count = GuangBoPhotoGridAdapter.IMAGE_MAX_NUMBER;
            // Rows are counted for three per row from the capped count, but the column count below
            // uses the uncapped size: 1 photo gives one column, 2 or 4 give two, and any other
            // count gives three. For 4 photos, row = (4 + 2) / 3 = 2 and col = 2, which makes a
            // 2x2 grid. For 5 photos it is two rows of three.
            final int row = (count + 2) / 3;
            final int col;
            if (photoList.size() == 1) {
                col = 1;
            } else if (photoList.size() == 2 || photoList.size() == 4) {
                col = 2;
            } else {
                col = 3;
            }
            mPhotoGrid.setNumColumns(col);
            mPhotoGrid.setHorizontalSpacing(5);
            mPhotoGrid.setVerticalSpacing(5);

            // Before the grid has been laid out, getWidth returns 0, so this first height is only
            // an estimate that the listener below recomputes. Cells are square with 5 px gaps: a
            // width of 305 with 3 columns gives colWidth (305 - 10) / 3 = 98, and two rows give 98
            // * 2 + 5 = 201.
            int width = mPhotoGrid.getWidth();
            int colWidth = (width - (col - 1) * 5) / col;
            int height = colWidth / 1;
            height = height * row + (row - 1) * 5;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
            lp.height = height;
            mPhotoGrid.setLayoutParams(lp);
            final int columns = col;
            // Recompute the grid height once the real width is known
            mPhotoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    int width = mPhotoGrid.getWidth();
                    int colWidth = (width - (columns - 1) * 5) / columns;
                    int height = colWidth / 1;
                    height = height * row + (row - 1) * 5;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPhotoGrid.getLayoutParams();
                    lp.height = height;
                    mPhotoGrid.setLayoutParams(lp);
                    // The listener removes itself after its first run, so each bind adds one
                    // listener that fires once.
                    mPhotoGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            // One adapter is created on first use and reused for every later bind of this view.
            // notifyDataSetChanged redraws the grid after the photo list is replaced.
            if (mAdapter == null) {
                mAdapter = new GuangBoPhotoGridAdapter();
            }
            mPhotoGrid.setAdapter(mAdapter);
            mAdapter.setPhotoList(photoList, false);
            mAdapter.notifyDataSetChanged();

            mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // While a broadcast is still being sent, its photo entries are treated as
                    // local file paths and wrapped as File objects; otherwise they are passed on
                    // as URLs. The tapped position indexes the full photo list.
                    if (mGuangBo.isSending()) {
                        ArrayList<File> fileList = new ArrayList<File>();
                        for (String pic : mGuangBo.getCp()) {
                            fileList.add(new File(pic));
                        }
                        ImageBrowserActivity.browseImageFileList(mActivity, fileList, position);
                    } else {
                        ImageBrowserActivity.browseImageUrlList(mActivity, mGuangBo.getCp(), position, true);
                    }
                }
            });
        }
    }

    private void updateDemand() {
        SySingleDemand demand = mGuangBo.getSd();
        if (demand == null) {
            mDemandHolder.setVisibility(View.GONE);
        } else {
            mDemandHolder.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(demand.getPic())) {
                mDemandPic.setVisibility(View.VISIBLE);
                UiHelper.setImage(demand.getPic(), mDemandPic, null);
            } else {
                mDemandPic.setVisibility(View.GONE);
            }
            // Clearing first drops the titles from any previous bind, including the inflated title
            // view. That view is added back below only when there is at least one title.
            mDemandTitleHolder.removeAllViews();
            List<String> titles = demand.getTi();
            if (titles != null && !titles.isEmpty()) {
                // The first title gets the type prefix and reuses the inflated view. Each further
                // title gets its own one-line, ellipsized TextView. An empty list shows no
                // titles.
                mDemandTitle.setText(demand.getTy() + titles.get(0));
                mDemandTitleHolder.addView(mDemandTitle);
                for (int i = 1; i < titles.size(); i++) {
                    TextView tv = new TextView(mActivity);
                    tv.setText(titles.get(i));
                    tv.setTextColor(mActivity.getResources().getColor(R.color.content_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    mDemandTitleHolder.addView(tv);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the content text or anywhere else on the item opens the detail screen, except
        // for a same-city broadcast.
        if (v == mContent || v == mView) {
            if (!IsSameCity)
                GuangBoDetailActivity.showGuangBo(mActivity, mGuangBo);
        } else if (v == mDemandHolder) {
            showDemandDetail();
        } else if (v == mIcon) {
            // Opens the publisher's card using the broadcast's broker id and name.
            BrokerCardActivity.showIsCity(mActivity, mGuangBo.getBid(), mGuangBo.getBn(), IsSameCity);
        }
    }

    @Override
    public void onBrokerClick(String brokerId, String brokerName) {
        BrokerCardActivity.showIsCity(mActivity, brokerId, brokerName, IsSameCity);
    }

    /**
     * Does nothing when the broadcast has no demand. Otherwise the demand's type index and id pick
     * the target screen through either the same-city link helper or the network link helper.
     */
    private void showDemandDetail() {
        SySingleDemand demand = mGuangBo.getSd();
        if (demand != null) {
            final int tyi = demand.getTyi();
            if (IsSameCity) {
                UiHelper.jumpLinkSameCity(mActivity, tyi, demand.getId());
            } else {
                UiHelper.jumpLink(mActivity, tyi, demand.getId());
            }
        }
    }
}
