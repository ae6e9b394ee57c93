/*
 * Turns a TextView into a countdown control: start disables the view and runs a CountDownTimer
 * that rewrites its text with the seconds left each step, and when the time runs out the view is
 * re-enabled, its original text restored and an optional listener told.
 */
package app.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.fenvenor.yhdc.R;

public class CountdownButton {

    private CountDownTimer timer;
    private TextView textView;
    private OnFinishListener onFinishListener;

    public CountdownButton(final TextView textView, final String text, int countdown, int step) {
        this.textView = textView;
        // Both arguments are in seconds; the interval is 10 ms shorter than the step, so countdown
        // 60 and step 1 give 60000 ms and 990 ms.
        timer = new CountDownTimer(countdown * 1000, step * 1000 - 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The added 15 ms makes a tick that fires slightly early round to the full second:
                // 59995 becomes 60010, shown as text followed by 60s.
                CountdownButton.this.textView.setText(text + (millisUntilFinished + 15) / 1000 + "s");
                CountdownButton.this.textView.setBackgroundResource(R.drawable.bg_countdown_running);
                CountdownButton.this.textView.setTextColor(Color.WHITE);
            }

            @Override
            public void onFinish() {
                CountdownButton.this.textView.setEnabled(true);
                CountdownButton.this.textView.setText(text);
                CountdownButton.this.textView.setBackgroundResource(R.drawable.bg_countdown_idle);
                CountdownButton.this.textView.setTextColor(Color.WHITE);
                if (onFinishListener != null) {
                    onFinishListener.onFinish();
                }
            }
        };
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so here the listener is not told and the view
     * keeps its running state.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    public void start() {
        // Disabled until onFinish, so taps cannot start the countdown twice.
        textView.setEnabled(false);
        timer.start();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
