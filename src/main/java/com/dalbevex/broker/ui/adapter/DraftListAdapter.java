/*
 * Shows saved drafts as swipeable rows: each row is a SlideView wrapping a DraftItemView's view,
 * with a delete button in its right-hand part. Drafts are loaded through clearDraftList and
 * addDraftList, and neither one calls notifyDataSetChanged, so a refresh has to follow them.
 * Tapping delete removes the draft from the DraftBox singleton, saves the box, drops the draft
 * from mDraftList and refreshes. onSlide remembers the one fully opened row so that another slide
 * or a delete collapses it.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.ui.view.DraftItemView;
import com.dalbevex.broker.ui.widget.SlideView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.List;

public class DraftListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    private List<DraftItem> mDraftList = new ArrayList<DraftItem>();
    /**
     * The row last reported fully open. Another row's slide or a delete tap collapses it.
     */
    private SlideView mLastSlideView;
    public void clearDraftList() {
        mDraftList.clear();
    }
    public void addDraftList(List<DraftItem> draftList) {
        // A null or empty list is skipped, leaving the current drafts unchanged.
        if(null != draftList && draftList.size() > 0)
        {
            mDraftList.addAll(draftList);
        }
    }
    @Override
    public int getCount() {
        return mDraftList.size();
    }
    @Override
    public Object getItem(int position) {
        return mDraftList.get(position);
    }
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder;
        // A row is built once with its slide container, listener and holder; recycled rows get the
        // holder back from the tag.
        if (slideView == null) {
            DraftItemView rmView = new DraftItemView((Activity) parent.getContext());
            slideView = new SlideView(parent.getContext(),R.layout.slide_view_merge,R.id.view_content);
            slideView.setMainContentView(rmView.getView());
            slideView.setOnSlideListener(this);
            slideView.setSlideRight((LinearLayout)slideView.findViewById(R.id.llRightPart), 160);
            holder = new ViewHolder();
            holder.diView = rmView;
            holder.btnDelete = (TextView)slideView.findViewById(R.id.btn_delete);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        // A recycled row may still be open from its previous position, so it is collapsed before
        // being bound again.
        slideView.shrink(true);
        // The button is reused across positions, so it carries the current position for delClick
        // to read at tap time.
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(delClick);
        // Draft content is bound only once the parent has a width; before that the row keeps
        // whatever it showed last.
        if(null != parent && parent.getWidth() > 0)
        {
            holder.diView.bindDraft(mDraftList.get(position));
        }

        return slideView;
    }
    private View.OnClickListener delClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if(null != obj && obj instanceof Integer)
            {
                if (mLastSlideView != null) {
                    mLastSlideView.shrink(true);
                }
                int pos = ((Integer)obj).intValue();
                // The draft is looked up before the list removal so the same position refers to
                // it; it is deleted from the store and saved first, then removed locally and
                // redrawn.
                DraftItem draft = mDraftList.get(pos);
                DraftBox.getInstance().deleteDraft(draft);
                DraftBox.getInstance().save();
                mDraftList.remove(pos);
                DraftListAdapter.this.notifyDataSetChanged();
            }
        }
    };
    @Override
    public void onSlide(View view, int status) {
        // A slide event from any other view collapses the row that was open before.
        if (mLastSlideView != null && mLastSlideView != view) {
            mLastSlideView.shrink(false);
        }
        // status 2: the slide view has been fully opened
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideView = (SlideView) view;
        }
    }
    private class ViewHolder {
        private DraftItemView diView;
        private TextView btnDelete;
    }
}
