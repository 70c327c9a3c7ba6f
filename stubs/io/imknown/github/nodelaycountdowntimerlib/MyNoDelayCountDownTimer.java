// Stand-in for the NoDelayCountDownTimer library, which no package registry serves: a countdown on
// the main looper that ticks at once when started, then every second, and finishes at the end.
package io.imknown.github.nodelaycountdowntimerlib;

import android.os.Handler;
import android.os.Looper;

public class MyNoDelayCountDownTimer {

    private final NoDelayCountDownTimerInjector injector;
    private final ICountDownTimerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                callback.onFinish();
                return;
            }
            callback.onTick(millisLeft, callback.getHowLongSecondLeftInStringFormat(millisLeft));
            long next = Math.min(1000, millisLeft);
            millisLeft -= next;
            handler.postDelayed(this, next);
        }
    };

    MyNoDelayCountDownTimer(NoDelayCountDownTimerInjector injector, ICountDownTimerCallback callback) {
        this.injector = injector;
        this.callback = callback;
    }

    /**
     * Starts over from the injector's current length; callable from any thread.
     */
    public void start() {
        handler.removeCallbacks(step);
        millisLeft = injector.howLongLeftInMilliSecond;
        handler.post(step);
    }

    public void cancel() {
        handler.removeCallbacks(step);
    }
}
