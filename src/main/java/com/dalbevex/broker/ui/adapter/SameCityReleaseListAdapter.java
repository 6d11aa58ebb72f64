/*
 * Backs a ListView with the same mixed SyMyReleaseVm list and the same rt codes as a release list.
 * SyGuangBo is rt 2, SyCustomerFollow rt 1 and review rt 3. Every row holder is put into its
 * same-city mode before each bind. The mutators edit mDataList in place, and only addGenJinToFirst
 * and updateGenJin notify the adapter themselves, so callers must call notifyDataSetChanged after
 * the rest. getView picks one of five row kinds from the entry's rt and mViewType. It then
 * delegates to a helper that reuses a recycled row only when its tagged holder is of the matching
 * class.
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

public class SameCityReleaseListAdapter extends BaseAdapter {

    /**
     * mViewType values: VIEW_ALL selects the full item views for SyGuangBo and SyCustomerFollow
     * entries, and VIEW_MY selects the summary views.
     */
    public static int VIEW_ALL = 0;
    public static int VIEW_MY = 1;

    private int mViewType = VIEW_ALL;
    private List<SyMyReleaseVm> mDataList;
    /**
     * Forwarded to the GuangBo bind calls only.
     */
    private boolean mShowTypeTag;

    public SameCityReleaseListAdapter() {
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
     * The live backing list, not a copy; edits through it need a notifyDataSetChanged to appear.
     */
    public List<SyMyReleaseVm> getDataList() {
        return mDataList;
    }

    public void clear() {
        mDataList.clear();
    }

    /**
     * Appends each SyGuangBo wrapped in a new SyMyReleaseVm, in input order; null or empty input
     * is ignored.
     */
    public void addGuangBoList(List<SyGuangBo> gbList) {
        if (gbList != null && gbList.size() > 0) {
            for (SyGuangBo gb : gbList) {
                mDataList.add(new SyMyReleaseVm(gb));
            }
        }
    }

    /**
     * Inserts the new entry at position 0 so it shows first; a null argument is ignored and
     * nothing is notified.
     */
    public void addGuangBoToFirst(SyGuangBo gb) {
        if (gb != null)
            mDataList.add(0, new SyMyReleaseVm(gb));
    }

    /**
     * Finds the first rt 2 entry whose SyGuangBo id equals gb's id, swaps in gb, and stops.
     * gb.getId() and each rt 2 entry's getGb() must be non-null. Nothing changes if no id matches.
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

    /**
     * Gathers matches first, then removes them in one removeAll, because removing during the
     * for-each would throw ConcurrentModificationException. All duplicates with that id are
     * removed.
     */
    public void removeGuangBo(String id) {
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
     * Notifies the adapter even when gj is null and nothing was inserted.
     */
    public void addGenJinToFirst(SyCustomerFollow gj) {
        if (gj != null)
            mDataList.add(0, new SyMyReleaseVm(gj));
        notifyDataSetChanged();
    }

    /**
     * Same first-match replacement as updateGuangBo for rt 1 entries, followed by an unconditional
     * notify.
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
     * non-null getFo().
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
     * Removes every rt 3 entry whose review id equals id, collecting matches before removing them.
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
     * Appends already-wrapped entries unchanged, whatever their rt.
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

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * rt 2 maps to 0 in VIEW_ALL and 1 otherwise, rt 1 to 2 or 3, and rt 3 always to 4. Any other
     * rt falls back to 0. For example, a SyCustomerFollow entry in VIEW_ALL becomes kind 2 and is
     * drawn by getGenJinView.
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
     * Must cover all five kinds getItemViewType can return, because the ListView recycles rows per
     * kind.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Disables a row while its payload is null or still sending; entries with any other rt stay
     * enabled.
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
     * Reuses convertView's holder only if its tag is a GuangBoItemView, and otherwise builds one
     * from the parent's context, which must be an Activity for the cast to succeed.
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
        // The same-city flag is set before binding on new and recycled holders alike.
        gbView.setIsSameCity(true);
        gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
        View view = gbView.getView();
        // Re-tags the view so the holder can be recovered when this row is recycled.
        view.setTag(gbView);
        return view;
    }

    /**
     * Summary variant of getGuangBoView, used in VIEW_MY; the steps and their order are the same.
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
        gbView.setIsSameCity(true);
        gbView.bindGuangBo(mDataList.get(position).getGb(), mShowTypeTag);
        View view = gbView.getView();
        view.setTag(gbView);
        return view;
    }

    /**
     * Full GenJin row built with the same reuse check, same-city flag and rebind.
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
        gjView.setIsSameCity(true);
        gjView.bindGenJin(mDataList.get(position).getFo());
        View view = gjView.getView();
        view.setTag(gjView);
        return view;
    }

    /**
     * Summary GenJin row; its bind flag is always true.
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
        gjView.setIsSameCity(true);
        gjView.bindGenJin(mDataList.get(position).getFo(), true);
        View view = gjView.getView();
        view.setTag(gjView);
        return view;
    }

    /**
     * Review row, bound with false as in the other release list, after the same-city flag is set.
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
        reviewView.setIsSameCity(true);
        reviewView.bindReview(mDataList.get(position).getRe(), false);
        View view = reviewView.getView();
        view.setTag(reviewView);
        return view;
    }

    /**
     * Routes each position to its helper by row kind; the helpers handle all convertView reuse.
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
