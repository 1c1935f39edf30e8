/*
 * Shows a countdown of seconds as HH:MM:SS. setIntervalValue stores the seconds and starts a
 * one-second Timer whose task only posts a message, so the decrement and text update run in the
 * Handler on the thread that created the view. When the value drops below zero the timer is
 * cancelled and 0 is shown. Detaching from the window cancels the timer and drops pending
 * messages.
 */
package dramerio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class TimeTextView extends TextView {
    private DecimalFormat df;
    private final Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };
    private long intervalValue = 0;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first tick comes at once (delay 0), so a start value of 10 shows 00:00:09
            // straight away.
            intervalValue = intervalValue - 1;
            if (intervalValue < 0) {
                timer.cancel();
                intervalValue = 0;
            }
            setTimeText(intervalValue);
            super.handleMessage(msg);
        }
    };

    public TimeTextView(Context context) {
        super(context);
        init();
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setTimeText(long intervalValue) {
        // Example: 3725 seconds gives 3725/3600 = 1, 62 % 60 = 2 and 5, shown as 01:02:05.
        setText(df.format(intervalValue / 3600) + ":" + df.format(intervalValue / 60 % 60) + ":" + df.format(intervalValue
                % 60));
    }

    public void setIntervalValue(long intervalValue) {
        this.intervalValue = intervalValue;
        timer.schedule(task, 0, 1000);
    }

    private void init() {
        df = new DecimalFormat("00");
    }

    @Override
    protected void onDetachedFromWindow() {
        timer.cancel();
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
