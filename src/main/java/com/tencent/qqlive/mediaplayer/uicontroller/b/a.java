/*
 * Shows a casting status line on top of a control group that the caller supplies. setMode turns a
 * status code into text on the status view. sendMessage lets any thread pass that code through a
 * handler bound to the main looper, whose callback calls setMode, so the text always changes on
 * the main thread.
 */
package com.tencent.qqlive.mediaplayer.uicontroller.b;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqlive.mediaplayer.uicontroller.UIControllerListener;
import com.tencent.qqlive.mediaplayer.uicontroller.b.view.IControllerView;

// Instantiated by its class name from ViewFactory.
public class a extends FrameLayout implements IControllerView {
    private UIControllerListener listener;

    @Override
    public void sendMessage(int msg) {
        // The status code travels as the message's what field; the empty message carries nothing
        // else.
        handler.sendEmptyMessage(msg);
    }

    @Override
    public void setListener(UIControllerListener listener) {
        this.listener = listener;
    }

    /**
     * The cast's status as text; 0, 1 and any other status read as stopped.
     */
    @Override
    public void setMode(int mode) {
        // Codes 7 and 4 share the casting text; for example 3 shows the playing-on-TV text and 8
        // the failure text.
        switch (mode) {
            case 6:
                status.setText("正在连接设备...");
                break;
            case 7:
            case 4:
                status.setText("正在投射...");
                break;
            case 3:
                status.setText("正在电视上播放");
                break;
            case 2:
                status.setText("已暂停");
                break;
            case 8:
                status.setText("投射失败");
                break;
            default:
                status.setText("已停止投射");
                break;
        }
    }

    private android.os.Handler handler;
    private TextView status;

    /**
     * Holds the host's DLNA controls with a status line over them; a message sent is the status
     * to show, set on the main thread.
     */
    public a(Context context, UIControllerListener listener, ViewGroup controls) {
        super(context);
        this.listener = listener;
        // Added before the status view, so in this FrameLayout the status line draws above the
        // controls.
        addView(controls);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        handler = new android.os.Handler(Looper.getMainLooper(), new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setMode(msg.what);
                return true;
            }
        });
    }
}
