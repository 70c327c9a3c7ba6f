// Stand-in for the NoDelayCountDownTimer library, which no package registry serves: holds the
// countdown's length and makes timers that read it at each start.
package io.imknown.github.nodelaycountdowntimerlib;

public class NoDelayCountDownTimerInjector {

    long howLongLeftInMilliSecond;

    public NoDelayCountDownTimerInjector(long howLongLeftInMilliSecond) {
        this.howLongLeftInMilliSecond = howLongLeftInMilliSecond;
    }

    public void setHowLongLeftInMilliSecond(long howLongLeftInMilliSecond) {
        this.howLongLeftInMilliSecond = howLongLeftInMilliSecond;
    }

    public MyNoDelayCountDownTimer inject(ICountDownTimerCallback callback) {
        return new MyNoDelayCountDownTimer(this, callback);
    }
}
