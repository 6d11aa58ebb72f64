/*
 * Turns two broadcast actions into a work reminder notification: one shows a
 * five-minutes-to-start-of-work text, the other a five-minutes-to-end-of-work text, and any other
 * action is ignored.
 */
package com.dalbevex.broker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.NotifyManager;

/**
 * 广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {

        // Calling equals on the literal means a null action matches neither branch instead of
        // throwing.
        if("com.xiangyufangmeng.broker.Work".equals(intent.getAction())){

            NotifyManager.showShangBanNotify("离上班时间还差5分钟...");
        }else if("com.xiangyufangmeng.broker.Off".equals(intent.getAction())){
            NotifyManager.showShangBanNotify("离下班时间还差5分钟...");
        }

    }

}
