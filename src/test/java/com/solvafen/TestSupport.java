package com.solvafen;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user and the sensor would, on Robolectric's paused loopers. */
public class TestSupport {

    /** The launched activity's lifecycle, to send it to the background and back. */
    public static ActivityController<MainActivity> controller;

    public static MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        return activity;
    }

    public static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs what is due on the main looper and on every background looper. */
    public static void idle() {
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Moves the clock on in 50 ms steps, running every looper at each step. */
    public static void advance(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            idle();
        }
    }

    /** The tilt sensor advertises its pose to every running scan: bytes 35-37 carry x, y and z. */
    public static void advertise(BluetoothLeScanner scanner, BluetoothDevice device, int x, int y, int z) {
        byte[] bytes = new byte[62];
        bytes[0] = 2;
        bytes[1] = 1;
        bytes[2] = 6;
        bytes[3] = 35;
        bytes[4] = (byte) 0xFF;
        bytes[35] = (byte) x;
        bytes[36] = (byte) y;
        bytes[37] = (byte) z;
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(bytes), -50, 0);
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** The JSON of each document the Firestore stand-in stored in the collection. */
    public static List<String> documents(String collection) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseFirestore")) {
            if (item.msg.startsWith(collection + "/")) {
                found.add(item.msg.substring(item.msg.indexOf(' ') + 1));
            }
        }
        return found;
    }
}
