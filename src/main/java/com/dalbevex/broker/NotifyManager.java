package com.dalbevex.broker;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.UnReadRelatedMeDao;
import com.dalbevex.broker.ui.activity.BulletinActivity;
import com.dalbevex.broker.ui.activity.ChatBrokerActivity;
import com.dalbevex.broker.ui.activity.GuangBoActivity;
import com.dalbevex.broker.ui.activity.KaoQinActivity;
import com.dalbevex.broker.ui.activity.MainActivity;
import com.dalbevex.broker.ui.activity.QunZuActivity;
import com.dalbevex.broker.ui.activity.RelatedMeActivity;

import io.rong.fast.activity.ConversationActivity;
import io.rong.imlib.model.Conversation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class NotifyManager {
    private static int Notify_RelatedMe = 0;
    private static int Notify_ChatMessage = 1;
    // 公告、广播、群组、私聊和上下班提醒各用自己的编号，不互相替换（私信用 1 起递增的编号）
    private static int Notify_GongGao = 1001;
    private static int Notify_GuangBo = 1002;
    private static int Notify_QunZu = 1003;
    private static int Notify_Chat = 1004;
    private static int Notify_ShangBan = 1005;
    private static Uri Notify_Sound = Uri.parse("android.resource://com.shengyiyun.broker/" + R.raw.notify);

    public static void cancelAllNotify() {
        NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * 展示与我相关的notify
     */
    public static void showRelatedMeNotify() {
        if (BrokerApplication.messageRemind.getReview() <= 0) {
            cancelRelatedMeNotify();
        } else {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText(String.format("您有%d条新的与我相关", BrokerApplication.messageRemind.getReview()));
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);

            Intent intent = new Intent(BrokerApplication.gApplication, RelatedMeActivity.class);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);

            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(Notify_RelatedMe, nb.getNotification());
        }
    }

    public static void showRelatedMeNotify(String content) {
        Log.i("TAG","与我相关的推送通知栏");
        UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
        NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
        nb.setSmallIcon(R.drawable.ic_launcher);
        nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
        nb.setContentText(String.format("您有%d条新的与我相关", dao.getReview(BrokerApplication.currBroker.getBrokerId())));
        nb.setAutoCancel(true);
        nb.setSound(Notify_Sound);

        Intent intent = new Intent(BrokerApplication.gApplication, RelatedMeActivity.class);
        PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        nb.setContentIntent(pi);

        NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(Notify_RelatedMe, nb.getNotification());
    }

    public static void showGongGaoNotify(String content) {
        int mCount = getCount() + BrokerApplication.unRead;
        if (mCount > 99) {
            mCount = 99;
        }
        ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String cls = topActivity(am);
        if (!cls.equals(BulletinActivity.class.getName())) {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText("收到新的公告信息,点击查看。");
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);
            Intent intent = new Intent(BrokerApplication.gApplication, BulletinActivity.class);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);
            Notification notification = nb.getNotification();
            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nm.notify(Notify_GongGao, notification);
        }
    }

    public static void showGuangBoNotify(String content) {

        int mCount = getCount() + BrokerApplication.unRead;
        if (mCount > 99) {
            mCount = 99;
        }
        ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String cls = topActivity(am);
        if (!cls.equals(GuangBoActivity.class.getName())) {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText("收到新的广播信息,点击查看。");
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);
            Intent intent = new Intent(BrokerApplication.gApplication, GuangBoActivity.class);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);

            Notification notification = nb.getNotification();
            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nm.notify(Notify_GuangBo, notification);
        }

    }

    public static void showQunZuNotify(String content) {

        int mCount = getCount() + BrokerApplication.unRead;
        if (mCount > 99) {
            mCount = 99;
        }
        ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String cls = topActivity(am);
        if (!cls.equals(QunZuActivity.class.getName())) {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText("收到新的群组信息,点击查看。");
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);
            Intent intent = new Intent(BrokerApplication.gApplication, QunZuActivity.class);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);
            Notification notification = nb.getNotification();
            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nm.notify(Notify_QunZu, notification);
        }
    }

    public static void showYuWoXiangGuanNotify(String content) {
        int mCount = getCount() + BrokerApplication.unRead;
        if (mCount > 99) {
            mCount = 99;
        }
        ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String cls = topActivity(am);
        if (!cls.equals(RelatedMeActivity.class.getName())) {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText("收到新的与我相关信息,点击查看。");
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);
            Intent intent = new Intent(BrokerApplication.gApplication, RelatedMeActivity.class);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);

            Notification notification = nb.getNotification();
            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nm.notify(Notify_RelatedMe, notification);

        }
    }

    public static void showChatNotify(String id, String name, int count) {
        int mCount = getCount() + count + 1;
        if (mCount > 99) {
            mCount = 99;
        }
        ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String cls = topActivity(am);
        if (!cls.equals(MainActivity.class.getName()) && !cls.equals(ConversationActivity.class.getName())) {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText("收到" + name + "发来的最新消息");
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri.Builder builder = Uri.parse("rong://" + BrokerApplication.gApplication.getPackageName()).buildUpon();
            builder.appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                    .appendQueryParameter("targetId", id).appendQueryParameter("title", name);
            Uri uri = builder.build();
            intent.setData(uri);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);
            Notification notification = nb.getNotification();
            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, mCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nm.notify(Notify_Chat, notification);
        }
    }

    public static void showShangBanNotify(String content) {

        ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String cls = topActivity(am);
        if (!cls.equals(KaoQinActivity.class.getName())) {
            NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
            nb.setSmallIcon(R.drawable.ic_launcher);
            nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
            nb.setContentText(content);
            nb.setAutoCancel(true);
            nb.setSound(Notify_Sound);
            Intent intent = new Intent(BrokerApplication.gApplication, KaoQinActivity.class);
            PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            nb.setContentIntent(pi);

            Notification notification = nb.getNotification();
            NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                Field field = notification.getClass().getDeclaredField("extraNotification");
                Object extraNotification = field.get(notification);
                Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                method.invoke(extraNotification, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nm.notify(Notify_ShangBan, notification);

        }
    }

    public static void cancelRelatedMeNotify() {
        NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(Notify_RelatedMe);
    }

    /**
     * 展示聊天主动发来消息的推送
     *
     * @param chats 聊天UI中的消息
     */
    public static void showChatMessageNotify(List<SyChatMessageVm> chats) {
        if (chats == null || chats.size() == 0) {
            cancelChatMessageNotify();
        } else {
            boolean unreaded = false;
            String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
            for (SyChatMessageVm chat : chats) {
                if (chat.getIsr() == 0 && chat.getRe().equals(selfId)) {
                    unreaded = true;
                    break;
                }
            }
            if (unreaded) {
                ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
                String cls = topActivity(am);
                if (!cls.equals(MainActivity.class.getName()) && !cls.equals(ChatBrokerActivity.class.getName())) {
                    NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
                    nb.setSmallIcon(R.drawable.ic_launcher);
                    nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
                    nb.setContentText("收到新私信，点击查看。");
                    nb.setAutoCancel(true);
                    nb.setSound(Notify_Sound);

                    Intent intent = new Intent(BrokerApplication.gApplication, MainActivity.class);
                    intent.putExtra("ShowSiXin", true);
                    PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    nb.setContentIntent(pi);

                    NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(Notify_ChatMessage, nb.getNotification());
                }
            }
        }
    }

    private static int i = 0;

    public static void showChatMessageNotify(List<SyChatMessageVm> chats, String content) {
        if (chats == null || chats.size() == 0) {
            cancelChatMessageNotify();
        } else {
            boolean unreaded = false;
            String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
            for (SyChatMessageVm chat : chats) {
                if (chat.getIsr() == 0 && chat.getRe().equals(selfId)) {
                    unreaded = true;
                    break;
                }
            }
            if (unreaded) {
                ActivityManager am = (ActivityManager) BrokerApplication.gApplication.getSystemService(Context.ACTIVITY_SERVICE);
                String cls = topActivity(am);
                if (!cls.equals(MainActivity.class.getName()) && !cls.equals(ChatBrokerActivity.class.getName())) {
                    NotificationCompat.Builder nb = new NotificationCompat.Builder(BrokerApplication.gApplication);
                    nb.setSmallIcon(R.drawable.ic_launcher);
                    nb.setContentTitle(BrokerApplication.gApplication.getString(R.string.app_name));
                    nb.setContentText(content);
                    nb.setAutoCancel(true);
                    nb.setSound(Notify_Sound);
                    Intent intent = new Intent(BrokerApplication.gApplication, MainActivity.class);
                    intent.putExtra("ShowSiXin", true);
                    ++i;
                    int id = (i - 1) % (Notify_GongGao - 1) + 1;
                    intent.putExtra("notify", Math.min(i, Notify_GongGao - 1));
                    PendingIntent pi = PendingIntent.getActivity(BrokerApplication.gApplication, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    nb.setContentIntent(pi);
                    NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                    nm.notify(id, nb.getNotification());
                }
            }
        }
    }

    public static void cancelChatMessageNotify() {
        NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(Notify_ChatMessage);
        for (int n = Notify_ChatMessage + 1; n <= Math.min(i, Notify_GongGao - 1); n++) {
            nm.cancel(n);
        }
        i = 0;
    }

    public static void cancelNotify(int i) {
        NotificationManager nm = (NotificationManager) BrokerApplication.gApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(i);
    }
    // 最上面的界面的类名；应用没有界面时（如在后台收到闹钟）为 ""
    private static String topActivity(ActivityManager am) {
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.isEmpty() || tasks.get(0).topActivity == null ? "" : tasks.get(0).topActivity.getClassName();
    }

    private static int getCount() {

        int zongshu;
        SyBroker syBroker = BrokerConfig.getInstance().getLastBroker();
        if (syBroker == null) {
            zongshu = 0;
        } else {
            String BrokerId = syBroker.getBrokerId();
            UnReadRelatedMeDao dao = new UnReadRelatedMeDao();
            int unreadRelatedMe = dao.getReview(BrokerId);//与我相关未读
            int unreadGuangBo = dao.getGuangBo(BrokerId);//广播未读
            int unreadQunZu = dao.getWgGuangBo(BrokerId);
            int unreadGongGao = dao.getBulletin(BrokerId);
            zongshu = unreadRelatedMe+unreadGuangBo+unreadQunZu+unreadGongGao;
            if (zongshu > 99) {
                zongshu = 99;
            }
        }
        return zongshu;
    }
    public static int getChatConut(int count){
        int chatCount;
         chatCount = count;
        return chatCount;
    }

}
