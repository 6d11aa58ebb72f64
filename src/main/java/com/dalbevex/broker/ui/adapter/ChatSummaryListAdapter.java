/*
 * Lists conversation summaries, one per row, each wrapped in a SlideView that slides open to show
 * a delete button. onSlide keeps at most one row open by shrinking the one opened before. getView
 * shrinks each row it binds, so a recycled row does not appear open. Deleting removes that
 * conversation's stored messages through ChatMessageDao, drops the row and redraws. The add, clear
 * and online-status methods change the data without redrawing, so callers must call
 * notifyDataSetChanged.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.bean.BrokerChatSummary;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.ui.view.BrokerChatSummaryItemView;
import com.dalbevex.broker.ui.widget.SlideView;
import com.shengyiyun.broker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatSummaryListAdapter extends BaseAdapter implements SlideView.OnSlideListener {

    /**
     * Last row that onSlide reported open. It is shrunk when another row slides or when a delete
     * is clicked.
     */
    private SlideView mLastSlideView;
    private List<BrokerChatSummary> mChatSummary = new ArrayList<BrokerChatSummary>();

    public List<BrokerChatSummary> getChatSummary() {
        return mChatSummary;
    }

    public void clearChatSummaryList() {
        mChatSummary.clear();
    }

    public void addChatSummaryList(List<BrokerChatSummary> csList) {
        if (csList != null && csList.size() > 0) {
            mChatSummary.addAll(csList);
        }
    }

    /**
     * Builds an id-to-status map, where a repeated id keeps its last value, and then updates only
     * brokers found in it. Summaries whose broker is missing from boList keep their previous
     * status, and a null or empty list changes nothing.
     */
    public void updateOnlineStatus(List<SyBrokerOnlineVm> boList) {
        HashMap<String,Integer> onlineMap = new HashMap<String,Integer>();
        if (boList != null && boList.size() > 0) {
            for (SyBrokerOnlineVm bo : boList) {
                onlineMap.put(bo.getId(), bo.getOl());
            }
        }
        for (BrokerChatSummary bcs : mChatSummary) {
            if (onlineMap.containsKey(bcs.getChatBroker().getId())) {
                bcs.getChatBroker().setOl(onlineMap.get(bcs.getChatBroker().getId()));
            }
        }
    }

    @Override
    public int getCount() {
        return mChatSummary.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatSummary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Every row this adapter builds is a SlideView, so casting a recycled convertView holds.
        SlideView slideView = (SlideView) convertView;
        if (slideView == null) {
            BrokerChatSummaryItemView bcsView = new BrokerChatSummaryItemView((Activity) parent.getContext());
            slideView = new SlideView(parent.getContext(), R.layout.slide_view_merge, R.id.view_content);
            slideView.setMainContentView(bcsView.getView());
            slideView.setOnSlideListener(this);
            slideView.setSlideRight(
                    (LinearLayout) slideView.findViewById(R.id.llRightPart), 80 * 2);
            holder = new ViewHolder();
            holder.bcsView = bcsView;
            holder.btnDelete = (Button) slideView.findViewById(R.id.btn_delete);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        slideView.shrink(true);
        // The position is stored on the button instead of being captured, so the shared delClick
        // listener can tell which row was tapped.
        holder.btnDelete.setTag(position);
        holder.btnDelete.setOnClickListener(delClick);
        holder.bcsView.bindSummary(mChatSummary.get(position));
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // When a different row slides, the one opened before is shrunk.
        if (mLastSlideView != null && mLastSlideView != view) {
            mLastSlideView.shrink(false);
        }
        // Only a row reporting SLIDE_STATUS_ON becomes the remembered row.
        if (status == SlideView.SLIDE_STATUS_ON) {
            mLastSlideView = (SlideView) view;
        }
    }

    private class ViewHolder {
        private BrokerChatSummaryItemView bcsView;
        private Button btnDelete;
    }

    /**
     * One listener serves every row's delete button and reads the row position from the button's
     * tag.
     */
    private View.OnClickListener delClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof Integer) {
                if (mLastSlideView != null) {
                    mLastSlideView.shrink(true);
                }
                int pos = (Integer) tag;
                SyChatMessageVm cm = mChatSummary.get(pos).getLastChatMessage();
                ChatMessageDao chatDao = new ChatMessageDao();
                // Deletes by the receiver and sender ids of the summary's last message, so every
                // summary must have a last message.
                chatDao.deleteForBroker(cm.getRe(), cm.getSe());
                // Removing by index drops that row. The rows below shift up and get their new
                // positions on the redraw.
                mChatSummary.remove(pos);
                notifyDataSetChanged();
            }
        }
    };

}
