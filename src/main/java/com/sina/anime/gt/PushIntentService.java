/*
 * Receives callbacks from the push SDK through GTIntentService and turns pass-through messages
 * into system notifications. For each message, feedback is sent, and the payload is decoded as
 * text, parsed as JSON into a PushBean and shown as a notification. Tapping that notification
 * opens PushTransferActivity with the bean in the pushextra extra. A new client id is announced on
 * the app RxBus, tag-setting results update the stored push_tags preference, and other callbacks
 * only log. The notification manager is created on first use and kept for later notifications.
 */
package com.sina.anime.gt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.rxbus.EventPush;
import com.sina.anime.ui.activity.PushTransferActivity;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.UrlTextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推推送消息监听类
 */

public class PushIntentService extends GTIntentService {

    /**
     * Fetched lazily in showNotification and reused afterwards; the builder below is replaced on
     * every notification.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        AppLog.logDebug("PushIntentService", "onReceiveServicePid===");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        message.getAppid();
        String taskid = message.getTaskId();
        String messageid = message.getMessageId();
        byte[] payload = message.getPayload();

        message.getPkgName();
        message.getClientId();

        // Feedback for this task and message id goes to the SDK before the payload is checked, so
        // it is sent even when the payload is null.
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90009);

        if (payload != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            handlePushPayload(data);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // After logging, an EventPush of type 1 is posted on the app RxBus so its subscribers
        // learn that a client id now exists; the id itself is not passed along.
        AppLog.logDebug("SHE", "onReceiveClientId---clientid:" + clientId);

        //clientid已生成
        WeiBoAnimeApplication.instance.getRxBus().post(new EventPush().setType(1));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        AppLog.logDebug("PushIntentService", "onReceiveOnlineState===" + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        // Only actions 10009 and 10006 are handled, each cast to its matching command message
        // type; any other action is ignored.
        int action = cmdMessage.getAction();
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage)cmdMessage);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        AppLog.logDebug("PushIntentService", "onNotificationMessageArrived==");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        AppLog.logDebug("PushIntentService", "onNotificationMessageClicked==");
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // code must be a decimal number string, since Integer.valueOf throws on null or other
        // text; unlisted codes keep the default text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                // On success sn is saved as the push_tags preference, with the marker
                // push_tags_empty stored as an empty string; for example, sn "a,b" is saved as
                // "a,b".
                if (!UrlTextUtils.isBlankValue(sn) && sn.equals("push_tags_empty")) {
                    PrefsUtils.getInstance().putString("push_tags", "");
                } else {
                    PrefsUtils.getInstance().putString("push_tags", sn);
                }
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;

            case 20003:
                text = "设置标签失败, 标签重复";
                break;

            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;

            case 20005:
                text = "设置标签失败, 未知异常";
                break;

            case 20006:
                text = "设置标签失败, mTag 为空";
                break;

            case 20008:
                text = "还未登陆成功";
                break;

            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;

            case 20010:
                text = "已存 mTag 超过限制";
                break;

            default:
                break;
        }
        // The text is only logged; no failure code changes stored state.
        AppLog.logDebug("PushIntentService", "setTagResult===sn===" + sn + "\ncode===" + code + "\ntext===" + text);
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        AppLog.logDebug("PushIntentService", "feedbackResult === appid==" + appid + "\n" +
                "taskid==" + taskid + "\n" +
                "actionid==" + actionid + "\n" +
                "result==" + result + "\n" +
                "timestamp==" + timestamp + "\n" +
                "cid==" + cid + "\n");
    }

    private void handlePushPayload(String payload) {
        // Blank payloads are ignored, and a payload that is not valid JSON is dropped without a
        // notification.
        if (!UrlTextUtils.isBlankValue(payload)) {
            PushBean pushBean =  new PushBean();
            try {
                JSONObject json = new JSONObject(payload.trim());
                pushBean.parse(json);
                showNotification(pushBean);
            } catch (JSONException e) {
            }
        }
    }

    private Intent buildPushIntent(Context context, PushBean pushBean){
        Intent intent = new Intent("android.intent.action.PUSH");
        intent.setClass(context, PushTransferActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushextra", pushBean);
        return intent;
    }

    /**
     * 发送通知
     */
    public void showNotification(PushBean pushBean) {
        // The manager is looked up on the first notification and then reused.
        if (notificationManager == null)
            notificationManager = (NotificationManager) WeiBoAnimeApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = buildPushIntent(this, pushBean);
        // The request code is the current time in milliseconds cast to int, so notifications
        // posted at different times get separate PendingIntents instead of sharing one that
        // carries older extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                intent, 0);

        Bitmap largeIcon = BitmapFactory.decodeResource(
                WeiBoAnimeApplication.instance.getResources(), R.mipmap.ic_launcher);

        // Channels exist only from Android O on; creating channel "1" again with the same id does
        // not add a second channel, so doing this for every notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("1",
                    "comicapp", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }

        // The channel id "1" matches the channel created above, which Android O and later need for
        // the notification to show; setAutoCancel removes it once tapped.
        notificationBuilder = new NotificationCompat.Builder(WeiBoAnimeApplication.instance, "1")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.push_small)
                .setColor(getResources().getColor(R.color.text_color_normal))
                .setTicker(pushBean.message)
                .setContentTitle(pushBean.title)
                .setContentText(pushBean.message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // The "NewMessage" tag with a time-based id makes each push a separate notification
        // instead of one that replaces the previous notification.
        if (notificationBuilder != null && notificationManager != null)
            notificationManager.notify("NewMessage", (int) System.currentTimeMillis(), notificationBuilder.build());
    }

}
