/*
 * Mutable record of one maneuver attempt; the constructor presets os to Android and starts steps
 * as an empty list, so steps can be added at once.
 */
package com.solvafen.model;

import java.util.ArrayList;
import java.util.List;

public class ManeuverData {
    public String date;
    public String maneuver;
    public int rating;
    public boolean successful;
    public String userId;
    public List<String> steps;
    public String os;

    public ManeuverData() {
        os = "Android";
        this.steps = new ArrayList<>();
    }
}
