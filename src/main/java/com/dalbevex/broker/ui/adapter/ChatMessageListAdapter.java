/*
 * Holds the messages of one conversation and draws each as one of six row views, chosen by who
 * sent it and by markers in its content. Messages enter at the end through addChatList or
 * addChatToLast, which update a message whose id is already present instead of adding it again.
 * They enter at the top through addChatsToFirst, which does no duplicate check. getItemViewType
 * compares the sender id with mBrokerReceive, so both broker objects must be set before the list
 * is drawn. None of the list-changing methods calls notifyDataSetChanged, so callers must.
 */
package com.dalbevex.broker.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.ui.view.ChatItemRecvDemandView;
import com.dalbevex.broker.ui.view.ChatItemRecvPicView;
import com.dalbevex.broker.ui.view.ChatItemRecvTextView;
import com.dalbevex.broker.ui.view.ChatItemSendDemandView;
import com.dalbevex.broker.ui.view.ChatItemSendPicView;
import com.dalbevex.broker.ui.view.ChatItemSendTextView;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListAdapter extends BaseAdapter {

    /**
     * Broker whose id marks a message as received. It is also passed to every received-row view
     * when binding.
     */
    private SyBrokerInfoVm mBrokerReceive;
    /**
     * Broker passed to every sent-row view when binding.
     */
    private SyBrokerInfoVm mBrokerSend;
    private List<SyChatMessageVm> mChatList = new ArrayList<SyChatMessageVm>();

    public void setBrokerReceive(SyBrokerInfoVm brokerReceive) {
        this.mBrokerReceive = brokerReceive;
    }

    public void setBrokerSend(SyBrokerInfoVm brokerSend) {
        this.mBrokerSend = brokerSend;
    }

    public List<SyChatMessageVm> getChatList() {
        return mChatList;
    }

    public void clearChatList() {
        mChatList.clear();
    }

    /**
     * Returns how many messages were new. A message whose id already exists is updated in place
     * and counts 0, so a page of five where two ids already exist returns 3.
     */
    public int addChatList(List<SyChatMessageVm> cmList) {
        int count = 0;
        if (cmList != null && cmList.size() > 0) {
            for (int i = 0; i < cmList.size(); i++) {
                count += addChatToLast(cmList.get(i));
            }
        }
        return count;
    }

    /**
     * Each message is inserted at index 0, which reverses the order of traversal. For input [a, b,
     * c], asc true visits a, b, c and leaves [c, b, a, ...] at the top. asc false visits c, b, a
     * and keeps [a, b, c, ...]. Every element is counted, and none is checked for a duplicate id.
     */
    public int addChatsToFirst(List<SyChatMessageVm> cmList, boolean asc) {
        int count = 0;
        if (cmList != null && cmList.size() > 0) {
            for (int i = 0, size = cmList.size(); i < size; i++) {
                SyChatMessageVm chat = null;
                if (asc) {
                    chat = cmList.get(i);
                } else {
                    chat = cmList.get(size - 1 - i);
                }
                mChatList.add(0, chat);
                count += 1;
            }
        }
        return count;
    }

    /**
     * A linear scan by id keeps at most one entry per id among messages added this way. A match is
     * swapped for the newer object at the same index, so the order does not change.
     */
    public int addChatToLast(SyChatMessageVm chat) {
        if (chat != null) {
            boolean found = false;  // check duplicate message
            for (int i = 0; i < mChatList.size(); i++) {
                SyChatMessageVm oneChat = mChatList.get(i);
                if (oneChat.getId().equals(chat.getId())) {
                    found = true;
                    mChatList.set(i, chat);
                    break;
                }
            }
            if (!found) {
                mChatList.add(chat);
                return 1;
            }
        }
        return 0;
    }

    /**
     * Relies on List.remove(Object), so matching follows SyChatMessageVm's equals.
     */
    public void deleteChat(SyChatMessageVm chat) {
        mChatList.remove(chat);
    }

    /**
     * Matches by object identity, not by id, so the caller must pass the exact instance held in
     * the list. Nothing changes if it is absent.
     */
    public void replaceChat(SyChatMessageVm oldChat, SyChatMessageVm newChat) {
        for (int i = 0; i < mChatList.size(); i++) {
            SyChatMessageVm chat = mChatList.get(i);
            if (chat == oldChat) {
                mChatList.set(i, newChat);
                break;
            }
        }
    }

    /**
     * Returns the first index whose id equals chatId. It returns -1 when no id matches or when
     * StringUtils.isEmpty rejects chatId.
     */
    public int indexOfChat(String chatId) {
        if (!StringUtils.isEmpty(chatId)) {
            for (int i = 0; i < mChatList.size(); i++) {
                SyChatMessageVm chat = mChatList.get(i);
                if (chatId.equals(chat.getId())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return mChatList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Types 0-2 are received and 3-5 are sent. Content starting with "[pic_" adds 1; otherwise
        // content containing "[demand_" adds 2. For example, a message whose sender differs from
        // mBrokerReceive and whose content contains "[demand_" gives 3 + 2 = 5 and is drawn by
        // getSendDemandView.
        int ret = 0;
        SyChatMessageVm chat = mChatList.get(position);
        if (chat.getSe().equals(this.mBrokerReceive.getId())) {
            ret = 0;
        } else {
            ret = 3;
        }
        String content = chat.getCon();
        if (content.startsWith("[pic_")) {
            ret += 1;
        } else if (content.contains("[demand_")) {
            ret += 2;
        }
        return ret;
    }

    /**
     * Must stay at 6 to cover types 0-5, because ListView recycles rows separately for each view
     * type.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The branches mirror the type numbers from getItemViewType.
        int vt = getItemViewType(position);
        if (vt == 0) {
            convertView = getRecvTextView(position, convertView, parent);
        } else if (vt == 1) {
            convertView = getRecvPicView(position, convertView, parent);
        } else if (vt == 2) {
            convertView = getRecvDemandView(position, convertView, parent);
        } else if (vt == 3) {
            convertView = getSendTextView(position, convertView, parent);
        } else if (vt == 4) {
            convertView = getSendPicView(position, convertView, parent);
        } else if (vt == 5) {
            convertView = getSendDemandView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * The first row shows its time whenever it has a sent time. A later row shows it only when
     * both it and the previous row have one and StringUtils.isSameMinute says they differ. So a
     * message sent in the same minute as the one above gets no time.
     */
    private boolean needShowTime(int position) {
        SyChatMessageVm chat = mChatList.get(position);
        boolean ret = position == 0 && chat != null && chat.getSt() != null;
        if (position > 0) {
            SyChatMessageVm preChat = mChatList.get(position - 1);
            if ((chat != null && chat.getSt() != null)
                    && (chat != null && chat.getSt() != null)
                    && (preChat != null && preChat.getSt() != null)) {
                if (!StringUtils.isSameMinute(chat.getSt(), preChat.getSt())) {
                    ret = true;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    private View getRecvTextView(int position, View convertView, ViewGroup parent) {
        ChatItemRecvTextView chatView = null;
        // A recycled view is reused only when its tag is a ChatItemRecvTextView. Any other view,
        // including one built for another type, is ignored and a new item view is created for the
        // parent's Activity.
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ChatItemRecvTextView)) {
        } else {
            chatView = (ChatItemRecvTextView) convertView.getTag();
        }
        if (chatView == null) {
            chatView = new ChatItemRecvTextView((Activity) parent.getContext());
        }
        chatView.bindChatMessage(mChatList.get(position), mBrokerReceive);
        chatView.setTimeVisible(needShowTime(position));
        convertView = chatView.getView();
        // The tag lets the next call that receives this recycled view find its item view again.
        convertView.setTag(chatView);
        return convertView;
    }

    private View getRecvPicView(int position, View convertView, ViewGroup parent) {
        ChatItemRecvPicView chatView = null;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ChatItemRecvPicView)) {
        } else {
            chatView = (ChatItemRecvPicView) convertView.getTag();
        }
        if (chatView == null) {
            chatView = new ChatItemRecvPicView((Activity) parent.getContext());
        }
        // Received rows bind with mBrokerReceive, while the send builders below use mBrokerSend.
        chatView.bindChatMessage(mChatList.get(position), mBrokerReceive);
        chatView.setTimeVisible(needShowTime(position));
        convertView = chatView.getView();
        convertView.setTag(chatView);
        return convertView;
    }

    private View getRecvDemandView(int position, View convertView, ViewGroup parent) {
        ChatItemRecvDemandView chatView = null;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ChatItemRecvDemandView)) {
        } else {
            chatView = (ChatItemRecvDemandView) convertView.getTag();
        }
        if (chatView == null) {
            chatView = new ChatItemRecvDemandView((Activity) parent.getContext());
        }
        chatView.bindChatMessage(mChatList.get(position), mBrokerReceive);
        chatView.setTimeVisible(needShowTime(position));
        return chatView.getView();
    }

    private View getSendTextView(int position, View convertView, ViewGroup parent) {
        ChatItemSendTextView chatView = null;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ChatItemSendTextView)) {
        } else {
            chatView = (ChatItemSendTextView) convertView.getTag();
        }
        if (chatView == null) {
            chatView = new ChatItemSendTextView((Activity) parent.getContext());
        }
        // Sent rows follow the same reuse pattern as the received builders but bind with
        // mBrokerSend.
        chatView.bindChatMessage(mChatList.get(position), mBrokerSend);
        chatView.setTimeVisible(needShowTime(position));
        convertView = chatView.getView();
        convertView.setTag(chatView);
        return convertView;
    }

    private View getSendPicView(int position, View convertView, ViewGroup parent) {
        ChatItemSendPicView chatView = null;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ChatItemSendPicView)) {
        } else {
            chatView = (ChatItemSendPicView) convertView.getTag();
        }
        if (chatView == null) {
            chatView = new ChatItemSendPicView((Activity) parent.getContext());
        }
        chatView.bindChatMessage(mChatList.get(position), mBrokerSend);
        chatView.setTimeVisible(needShowTime(position));
        convertView = chatView.getView();
        convertView.setTag(chatView);
        return convertView;
    }

    private View getSendDemandView(int position, View convertView, ViewGroup parent) {
        ChatItemSendDemandView chatView = null;
        if (convertView == null || convertView.getTag() == null
                || !(convertView.getTag() instanceof ChatItemSendDemandView)) {
        } else {
            chatView = (ChatItemSendDemandView) convertView.getTag();
        }
        if (chatView == null) {
            chatView = new ChatItemSendDemandView((Activity) parent.getContext());
        }
        chatView.bindChatMessage(mChatList.get(position), mBrokerSend);
        chatView.setTimeVisible(needShowTime(position));
        convertView = chatView.getView();
        convertView.setTag(chatView);
        return convertView;
    }

}
