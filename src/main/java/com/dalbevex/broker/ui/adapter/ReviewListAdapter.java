/*
 * Shows one SyGuangBo or SyCustomerFollow as an optional header row, followed by the reviews in
 * mReviewList. getCount and getItemViewType treat position 0 as the header whenever mGuangBo or
 * mGenJin is set, and getView shifts later positions back by one to index mReviewList. If both are
 * set, the SyGuangBo header is shown and mGenJin adds no second row. No mutator notifies the
 * adapter, so callers must call notifyDataSetChanged after changing the header or the reviews.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.api.bean.SyCustomerFollowReview;
import com.dalbevex.api.bean.SyGuangBo;
import com.dalbevex.broker.ui.view.GenJinHeaderView;
import com.dalbevex.broker.ui.view.GuangBoHeaderView;
import com.dalbevex.broker.ui.view.ReviewItemView;

import java.util.ArrayList;
import java.util.List;

public class ReviewListAdapter extends BaseAdapter {

    /**
     * At most one header row is shown, and mGuangBo takes priority over mGenJin.
     */
    private SyGuangBo mGuangBo;
    private SyCustomerFollow mGenJin;
    private List<SyCustomerFollowReview> mReviewList;

    public ReviewListAdapter() {
        mReviewList = new ArrayList<SyCustomerFollowReview>();
    }

    public void setGuangBo(SyGuangBo gb) {
        this.mGuangBo = gb;
    }

    public void setGenJin(SyCustomerFollow gj) {
        this.mGenJin = gj;
    }

    public void clearReviewList() {
        mReviewList.clear();
    }

    public void addReviewList(List<SyCustomerFollowReview> reviewList) {
        if (reviewList != null && reviewList.size() > 0) {
            mReviewList.addAll(reviewList);
        }
    }

    public void addReviewToFirst(SyCustomerFollowReview review) {
        if (review != null) {
            mReviewList.add(0, review);
        }
    }

    /**
     * Collects matches before removing them so the list is not changed during iteration; every
     * review with that id goes, and each review must have a non-null id.
     */
    public void removeReview(String id) {
        List<SyCustomerFollowReview> list = new ArrayList<SyCustomerFollowReview>();
        for (SyCustomerFollowReview rev : mReviewList) {
            if (rev.getId().equals(id)) {
                list.add(rev);
            }
        }
        if (list.size() > 0) {
            mReviewList.removeAll(list);
        }
    }

    /**
     * Returns the live list, so changes made through it show up on the next notify.
     */
    public List<SyCustomerFollowReview> getReviewList() {
        return this.mReviewList;
    }

    @Override
    public int getCount() {
        // Adds one row for the header: four reviews plus a set mGuangBo give a count of 5.
        int count = mReviewList.size();
        if (mGuangBo != null || mGenJin != null)
            count += 1;
        return count;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every row, so row data cannot be fetched through getItem.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public int getItemViewType(int arg0) {
        // Row 0 is the SyGuangBo header (0) if one is set, otherwise the SyCustomerFollow header
        // (1) if one is set. Every other row, and row 0 when there is no header, is a review (2).
        return ((arg0 == 0) && mGuangBo != null) ? 0 : ((arg0 == 0) && mGenJin != null) ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int vt = getItemViewType(position);
        if (vt == 0) {
            GuangBoHeaderView gbView = null;
            // Reuses the recycled row only when its tag is a GuangBoHeaderView; otherwise builds a
            // new holder and tags its view so a later recycle can find it.
            if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof GuangBoHeaderView)) {
                gbView = (GuangBoHeaderView) convertView.getTag();
            } else {
                gbView = new GuangBoHeaderView((Activity) parent.getContext());
                view = gbView.getView();
                view.setTag(gbView);
            }
            if (gbView != null) {
                // Binding runs for both new and reused holders, so a recycled row always shows the
                // current header.
                gbView.bindGuangBo(mGuangBo, true);
                view = gbView.getView();
            }
        } else if (vt == 1) {
            GenJinHeaderView gjView = null;
            if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof GenJinHeaderView)) {
                gjView = (GenJinHeaderView) convertView.getTag();
            } else {
                gjView = new GenJinHeaderView((Activity) parent.getContext());
                view = gjView.getView();
                view.setTag(gjView);
            }
            if (gjView != null) {
                gjView.bindGenJin(mGenJin);
                view = gjView.getView();
            }
        } else {
            ReviewItemView riView = null;
            if (convertView != null && convertView.getTag() != null && (convertView.getTag() instanceof ReviewItemView)) {
                riView = (ReviewItemView) convertView.getTag();
            } else {
                riView = new ReviewItemView((Activity) parent.getContext());
                view = riView.getView();
                view.setTag(riView);
            }
            if (riView != null) {
                // With a header, position 1 maps to review index 0, so position 3 reads
                // mReviewList.get(2); without a header, positions map directly.
                riView.bindReview(mReviewList.get(((mGuangBo != null || mGenJin != null) ? (position - 1) : position)), true);
                view = riView.getView();
            }
        }
        return view;
    }
}
