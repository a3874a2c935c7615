/*
 * Turns two broadcast actions into reminder notifications. For "VIDEO_TIMER1" and "VIDEO_TIMER2"
 * it logs, posts MessageChange(true) on the default EventBus, and stores a read flag plus the
 * minute the reminder fired under that action's own preference keys. It then shows a notification
 * that opens MainActivity. channel() creates the "reminder" channel before each builder uses it,
 * and both branches post under notification id 1, so a newer reminder replaces one still on
 * screen.
 */
package com.ralrobex.broadcase;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.R;
import com.ralrobex.activity.MainActivity;
import com.ralrobex.model.eventbus.MessageChange;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.DateUtils;
import com.ralrobex.util.prefs.PrefsUtils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class AutoReceiver extends BroadcastReceiver {

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        // Only these two actions are handled; any other action leaves the receiver doing nothing.
        if (intent.getAction().equals("VIDEO_TIMER1")) {
            AppLog.debug("fufufu","工作汇报收到提醒");
            // The event goes out before the preferences are written, so a subscriber reading
            // "is_work_read" right away may still see the old value.
            EventBus.getDefault().post(new MessageChange(true));
            PrefsUtils.putPref("is_work_read", true);
            // The timestamp has minute precision in the pattern yyyy-MM-dd HH:mm, formatted in the
            // device's default time zone.
            PrefsUtils.putPref("is_work_read_time", DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm"));
            Intent intent1 = new Intent(context, MainActivity.class);
            // Request code 0 and the flags are shared by both branches, so both notifications open
            // the same MainActivity PendingIntent.
            PendingIntent sender = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            // 创建Notification.Builder对象
            Notification.Builder builder = new Notification.Builder(context, channel(context))
                    // 设置通知显示的图标
                    .setSmallIcon(R.mipmap.ic_logo)
                    // 设置显示在状态栏的通知提示信息
                    .setTicker("TickerText:" + "您有新短消息，请注意查收！")
                    // 设置通知的标题
                    .setContentTitle("工作提醒")
                    // 设置通知的内容
                    .setContentText("点击汇报工作")
                    // 关联PendingIntent
                    .setContentIntent(sender)
                    .setNumber(1);

            // Flags and defaults below are set on the built Notification object rather than
            // through the builder, so they must come after build().
            Notification notify = builder.build();
            // 点击通知后自动清除
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // 通知声音
            notify.defaults |= Notification.DEFAULT_SOUND; //要什么铃声自己设置
            // Defaults are OR-ed in, so sound and vibration are both requested; on Android 8 and
            // later the channel's settings govern what actually plays.
            notify.defaults |= Notification.DEFAULT_VIBRATE; //要什么强度的震动自己设置
            NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 1 is the same as in the attendance branch, so the two reminders never stack;
            // whichever fires last is the one left in the shade.
            manger.notify(1, notify);

        } else if (intent.getAction().equals("VIDEO_TIMER2")) {
            // Mirrors the first branch step for step; only the log text, preference keys, title
            // and content text differ.
            AppLog.debug("fufufu","考勤打卡收到提醒");
            EventBus.getDefault().post(new MessageChange(true));
            PrefsUtils.putPref("is_kao_qin_read", true);
            // Kept apart from the work-report keys, so each reminder's read state and time are
            // tracked on their own.
            PrefsUtils.putPref("is_kao_qin_read_time", DateUtils.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm"));
            Intent intent2 = new Intent(context, MainActivity.class);
            PendingIntent sender = PendingIntent.getActivity(context, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
            // 创建Notification.Builder对象
            Notification.Builder builder = new Notification.Builder(context, channel(context))
                    // 设置通知显示的图标
                    .setSmallIcon(R.mipmap.ic_logo)
                    // 设置显示在状态栏的通知提示信息
                    .setTicker("TickerText:" + "您有新短消息，请注意查收！")
                    // 设置通知的标题
                    .setContentTitle("打卡提醒")
                    // 设置通知的内容
                    .setContentText("点击新增考勤")
                    // 关联PendingIntent
                    .setContentIntent(sender)
                    .setNumber(1);

            Notification notify = builder.build();
            // 点击通知后自动清除
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // 通知声音
            notify.defaults |= Notification.DEFAULT_SOUND; //要什么铃声自己设置
            notify.defaults |= Notification.DEFAULT_VIBRATE; //要什么强度的震动自己设置
            NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Replaces any notification still shown under id 1, including the work-report one.
            manger.notify(1, notify);
        }
    }

    /**
     * The channel both reminders are posted on; Android 8 and later show no notification without
     * one.
     */
    @SuppressLint("NewApi")
    private static String channel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Called on every reminder; creating a channel whose id already exists leaves the existing
        // channel's importance and user settings as they are.
        manager.createNotificationChannel(new NotificationChannel("reminder", "提醒", NotificationManager.IMPORTANCE_DEFAULT));
        return "reminder";
    }
}
