package com.solvafen;

import android.app.Application;

import com.solvafen.model.ManeuverData;

/**
 * Carries the finished maneuver from the guided screen to the feedback screen.
 */
public class MyApplication extends Application {

    private ManeuverData maneuverData;

    public ManeuverData getManeuverData() {
        return maneuverData;
    }

    public void setManeuverData(ManeuverData maneuverData) {
        this.maneuverData = maneuverData;
    }
}
