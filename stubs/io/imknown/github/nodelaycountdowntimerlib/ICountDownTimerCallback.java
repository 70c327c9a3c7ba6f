// Stand-in for the NoDelayCountDownTimer library, which no package registry serves: what a
// countdown reports.
package io.imknown.github.nodelaycountdowntimerlib;

public interface ICountDownTimerCallback {

    void onTick(long millisUntilFinished, String formattedTime);

    void onFinish();

    String getHowLongSecondLeftInStringFormat(long millisUntilFinished);
}
