/*
 * Shows messages through one reused Toast, so a new message replaces the current text rather than
 * queuing another toast.
 */
package com.valvaria.aldnews.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast = null;
    private static String lastMessage;

    private static long previousShowTime = 0;
    private static long currentTime = 0;

    private static void show(Context context, String message, int showTime) {
        //无论如果，当新的消息出现时，重新设置文本信息，达到覆盖效果。
        if (toast == null) {
            // The toast is created once, with LENGTH_SHORT and the first caller's context; later
            // calls only change its text and show it again. Toast.makeText needs a thread with a
            // Looper, normally the main thread.
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
            previousShowTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if(!message.equals(lastMessage)) {//两个消息不一样
                lastMessage = message;
                toast.setText(message);
                toast.show();
            } //两个消息一样，且两次的时间差大于0
            else if(currentTime - previousShowTime > 0){
                toast.show();
            }
        }
        previousShowTime = currentTime;
    }

    public static void show(String msg) {
        show(AppUtils.getContext(), msg, 0);
    }

    public static void showResource(@StringRes int resId) {
        show(AppUtils.getContext(), AppUtils.getContext().getString(resId), 0);
    }

    public static void showWithDuration(String msg, int duration) {
        show(AppUtils.getContext(), msg, duration);
    }
}
