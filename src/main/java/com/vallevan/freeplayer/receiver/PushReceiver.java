/*
 * Handles two JPush broadcasts. A registration broadcast stores its id in SpUtil. A custom message
 * becomes a VideoHistoryBean, which is saved into the list that PreferenceUtil keeps under
 * "watch", and then a sticky EventBus event announces it. Any other broadcast action falls through
 * both branches and does nothing.
 */
package com.vallevan.freeplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevan.freeplayer.bean.VideoHistoryBean;
import com.vallevan.freeplayer.weight.eventbus.Event;
import com.vallevan.freeplayer.weight.eventbus.EventBusUtil;
import com.vallevan.freeplayer.xutils.PreferenceUtil;
import com.vallevan.freeplayer.xutils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：保存注册id（JIGUANGID），收到的消息加入消息通知列表（watch）并通知首页刷新
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // Each registration broadcast overwrites the stored value. If the extra is missing,
            // getStringExtra returns null and null is what gets stored.
            SpUtil.setString("JIGUANGID", intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // The list is kept oldest first; NewsManagerAdapter shows it newest first.
            VideoHistoryBean bean = new VideoHistoryBean();
            // The push title and message body go into the bean's title and name fields.
            bean.setMatchTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            bean.setMatchName(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // The time stamp is the moment of receipt, to the minute, in the device's default time
            // zone.
            bean.setAddTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            // The whole stored list is read, appended to and written back on every message.
            List<VideoHistoryBean> list = PreferenceUtil.getInstance().getDataList("watch");
            list.add(bean);
            PreferenceUtil.getInstance().setDataList("watch", list);
            // The event is sticky, so a subscriber that registers after this broadcast still
            // receives the latest JIGUANG_MESSAGE event.
            EventBusUtil.sendStickyEvent(new Event<>("JIGUANG_MESSAGE"));
        }
    }
}
