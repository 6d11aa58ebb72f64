/*
 * Backs a ListView with one mixed list of SyMyReleaseVm entries, each wrapping a SyGuangBo, a
 * SyCustomerFollow or a SyCustomerFollowReview, told apart by getRt() values 2, 1 and 3. The add,
 * update and remove methods edit mDataList in place. Only addGenJinToFirst and updateGenJin call
 * notifyDataSetChanged, so after any other mutator the caller must notify before the list redraws.
 * getView asks getItemViewType for one of five row kinds, chosen from the entry's rt and
 * mViewType. It then hands off to a helper that reuses the recycled row's tagged holder when its
 * class matches, and binds the entry to it.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.api.bean.SyMyReleaseVm;
import com.dalbevex.broker.ui.view.GenJinItemView;
import com.dalbevex.broker.ui.view.GenJinSummaryView;
import com.dalbevex.broker.ui.view.GuangBoItemView;
import com.dalbevex.broker.ui.view.GuangBoSummaryView;
import com.dalbevex.broker.ui.view.ReviewItemView;

import java.util.ArrayList;
import java.util.List;

public class ReleaseListAdapter extends BaseAdapter {

    /**
     * Values for mViewType: with VIEW_ALL, SyGuangBo and SyCustomerFollow entries get the full
     * item views; with VIEW_MY, they get the summary views.
     */
    public static int VIEW_ALL = 0;
    public static int VIEW_MY = 1;

    private int mViewType = VIEW_ALL;
    private List<SyMyReleaseVm> mDataList;
    /**
     * Passed only to the two GuangBo bind calls; it does not affect GenJin or review rows.
     */
    private boolean mShowTypeTag;

    public ReleaseListAdapter() {
        mDataList = new ArrayList<SyMyReleaseVm>();
    }

    public void setShowTypeTag(boolean value) {
        this.mShowTypeTag = value;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
    }

    /**
     * Returns the live backing list rather than a copy, so edits through it change what the
     * adapter shows and still need a notifyDataSetChanged.
     */
    public List<SyMyReleaseVm> getDataList() {
        return mDataList;
    }

    public void clear() {
        mDataList.clear();
    }

    /**
     * Wraps each SyGuangBo in a new SyMyReleaseVm and appends it in input order; null or empty
     * input leaves the list unchanged.
     */
    public void addGuangBoList(List<SyGuangBo> gbList) {
        if (gbList != null && gbList.size() > 0) {
            for (SyGuangBo gb : gbList) {
                mDataList.add(new SyMyReleaseVm(gb));
            }
        }
    }

    /**
     * Inserts at position 0, shifting every existing row down by one; a null argument is ignored.
     */
    public void addGuangBoToFirst(SyGuangBo gb) {
        if (gb != null)
            mDataList.add(0, new SyMyReleaseVm(gb));
    }

    /**
     * Replaces the SyGuangBo of the first rt 2 entry whose id equals gb's id, then stops.
     * gb.getId() must be non-null, and every rt 2 entry must hold a non-null SyGuangBo, because
     * both are dereferenced in the match. With no match the list is unchanged.
     */
    public void updateGuangBo(SyGuangBo gb) {
        if (gb != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getRt() == 2 && gb.getId().equals(mDataList.get(i).getGb().getId())) {
                    mDataList.get(i).setGb(gb);
                    break;
                }
            }
        }
    }

    public void removeGuangBo(String id) {
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // loop would throw ConcurrentModificationException. Every rt 2 entry with that id is
        // removed, not only the first.
        List<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
        for (SyMyReleaseVm re : mDataList) {
            if (re.getRt() == 2 && re.getGb().getId().equals(id)) {
                list.add(re);
            }
        }
        if (list.size() > 0)
            mDataList.removeAll(list);
    }

    public void addGenJinList(List<SyCustomerFollow> gjList) {
        if (gjList != null && gjList.size() > 0) {
            for (SyCustomerFollow gj : gjList) {
                mDataList.add(new SyMyReleaseVm(gj));
            }
        }
    }

    /**
     * Unlike addGuangBoToFirst, this notifies the adapter itself, even when gj is null and nothing
     * was added.
     */
    public void addGenJinToFirst(SyCustomerFollow gj) {
        if (gj != null)
            mDataList.add(0, new SyMyReleaseVm(gj));
        notifyDataSetChanged();
    }

    /**
     * Same first-match lookup as updateGuangBo, but against rt 1 entries and getFo(). The adapter
     * is notified whether or not a match was found.
     */
    public void updateGenJin(SyCustomerFollow gj) {
        if (gj != null) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getRt() == 1 && gj.getId().equals(mDataList.get(i).getFo().getId())) {
                    mDataList.get(i).setFo(gj);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every rt 1 entry whose SyCustomerFollow id equals id; each rt 1 entry must have a
     * non-null getFo() for the comparison.
     */
    public void removeGenJin(String id) {
        List<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
        for (SyMyReleaseVm re : mDataList) {
            if (re.getRt() == 1 && re.getFo().getId().equals(id)) {
                list.add(re);
            }
        }
        if (list.size() > 0)
            mDataList.removeAll(list);
    }

    public void addReviewList(List<SyCustomerFollowReview> reviewList) {
        if (reviewList != null && reviewList.size() > 0) {
            for (SyCustomerFollowReview review : reviewList) {
                mDataList.add(new SyMyReleaseVm(review));
            }
        }
    }

    public void addReviewToFirst(SyCustomerFollowReview review) {
        if (review != null) {
            mDataList.add(0, new SyMyReleaseVm(review));
        }
    }

    /**
     * Removes every rt 3 entry whose review id equals id; collecting first avoids changing the
     * list while it is being iterated.
     */
    public void removeReview(String id) {
        List<SyMyReleaseVm> list = new ArrayList<SyMyReleaseVm>();
        for (SyMyReleaseVm re : mDataList) {
            if (re.getRt() == 3 && re.getRe().getId().equals(id)) {
                list.add(re);
            }
        }
        if (list.size() > 0)
            mDataList.removeAll(list);
    }

    /**
     * Appends entries that are already wrapped, as given, without checking their rt values.
     */
    public void addReleaseList(List<SyMyReleaseVm> reList) {
        if (reList != null && reList.size() > 0) {
            mDataList.addAll(reList);
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Every row reports id 0, so row ids do not tell entries apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps an entry to a row kind from 0 to 4. rt 2 gives 0 in VIEW_ALL and 1 otherwise, rt 1
     * gives 2 or 3 the same way, and rt 3 always gives 4. Any other rt falls back to 0. For
     * example, entries [review, GuangBo, follow] in VIEW_MY yield 4, 1, 3.
     */
    @Override
    public int getItemViewType(int position) {
        int vt = 0;
        SyMyReleaseVm re = mDataList.get(position);
        if (re.getRt() == 2) {
            vt = (mViewType == VIEW_ALL) ? 0 : 1;
        } else if (re.getRt() == 1) {
            vt = (mViewType == VIEW_ALL) ? 2 : 3;
        } else if (re.getRt() == 3) {
            vt = 4;
        }
        return vt;
    }

    /**
     * Must cover every value getItemViewType returns, since the ListView keeps a separate recycle
     * pool for each kind.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * A row is clickable only while its payload exists and is not being sent; entries with any
     * other rt stay enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        boolean flag = true;
        SyMyReleaseVm re = mDataList.get(position);
        if (re.getRt() == 1) {
            flag = re.getFo() != null && !re.getFo().isSending();
        } else if (re.getRt() == 2) {
            flag = re.getGb() != null && !re.getGb().isSending();
        } else if (re.getRt() == 3) {
            flag = re.getRe() != null && !re.getRe().isSending();
        }
        return flag;
    }

    /**
     * The instanceof check reuses a recycled row only if its holder is a GuangBoItemView;
     * otherwise a fresh holder is built. The parent's context must be an Activity, or the cast
     * throws ClassCastException. The tag is set on every call so the returned row can be matched
     * when it is recycled.
     */
    private View getGuangBoView(int position, View convertView, ViewGroup parent) {
        GuangBoItemView gbView = null;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && (tag instanceof GuangBoItemView))
                gbView = (GuangBoItemView) convertView.getTag();
        }
        if (gbView == null) {
            gbView = new GuangBoItemView((Activity) parent.getContext());
        }
        gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
        View view = gbView.getView();
        view.setTag(gbView);
        return view;
    }

    /**
     * Same reuse-and-bind steps as getGuangBoView, but with the summary holder that VIEW_MY
     * selects.
     */
    private View getGuangBoSummaryView(int position, View convertView, ViewGroup parent) {
        GuangBoSummaryView gbView = null;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && (tag instanceof GuangBoSummaryView))
                gbView = (GuangBoSummaryView) convertView.getTag();
        }
        if (gbView == null) {
            gbView = new GuangBoSummaryView((Activity) parent.getContext());
        }
        gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
        View view = gbView.getView();
        view.setTag(gbView);
        return view;
    }

    /**
     * Full GenJin row; bindGenJin here takes no flag, unlike the summary variant.
     */
    private View getGenJinView(int position, View convertView, ViewGroup parent) {
        GenJinItemView gjView = null;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && (tag instanceof GenJinItemView))
                gjView = (GenJinItemView) convertView.getTag();
        }
        if (gjView == null) {
            gjView = new GenJinItemView((Activity) parent.getContext());
        }
        gjView.bindGenJin(mDataList.get(position).getFo());
        View view = gjView.getView();
        view.setTag(gjView);
        return view;
    }

    /**
     * Summary GenJin row, always bound with the flag set to true.
     */
    private View getGenJinSummaryView(int position, View convertView, ViewGroup parent) {
        GenJinSummaryView gjView = null;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && (tag instanceof GenJinSummaryView))
                gjView = (GenJinSummaryView) convertView.getTag();
        }
        if (gjView == null) {
            gjView = new GenJinSummaryView((Activity) parent.getContext());
        }
        gjView.bindGenJin(mDataList.get(position).getFo(), true);
        View view = gjView.getView();
        view.setTag(gjView);
        return view;
    }

    /**
     * Review rows in this list are bound with false, whereas ReviewListAdapter binds them with
     * true.
     */
    private View getReviewView(int position, View convertView, ViewGroup parent) {
        ReviewItemView reviewView = null;
        if (convertView != null) {
            Object tag = convertView.getTag();
            if (tag != null && (tag instanceof ReviewItemView))
                reviewView = (ReviewItemView) convertView.getTag();
        }
        if (reviewView == null) {
            reviewView = new ReviewItemView((Activity) parent.getContext());
        }
        reviewView.bindReview(mDataList.get(position).getRe(), false);
        View view = reviewView.getView();
        view.setTag(reviewView);
        return view;
    }

    /**
     * Only routes on getItemViewType; each helper decides for itself whether convertView can be
     * reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int vt = getItemViewType(position);
        if (vt == 0) {
            view = getGuangBoView(position, convertView, parent);
        } else if (vt == 1) {
            view = getGuangBoSummaryView(position, convertView, parent);
        } else if (vt == 2) {
            view = getGenJinView(position, convertView, parent);
        } else if (vt == 3) {
            view = getGenJinSummaryView(position, convertView, parent);
        } else if (vt == 4) {
            view = getReviewView(position, convertView, parent);
        }
        return view;
    }
}
