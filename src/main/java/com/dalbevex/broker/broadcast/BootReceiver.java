/*
 * Starts BrokerService with startService whenever any broadcast arrives, without checking the
 * intent's action.
 */
package com.dalbevex.broker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.service.BrokerService;

/**
 * 收到广播时启动后台服务
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent=new Intent(context,BrokerService.class);
        // On Android 8 and later this call throws IllegalStateException if the app is in the
        // background.
        context.startService(serviceIntent);
    }

}
