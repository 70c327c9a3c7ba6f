/*
 * Each test starts with the details flag set, so MainActivity opens on the connection screen.
 * Bluetooth is off and the device list is marked destroyed, because that static state would
 * otherwise survive from an earlier test. connect clicks Connect and answers the enable request;
 * found broadcasts ACTION_FOUND for one device. The first test follows a sensor from discovery
 * through the list and selection to patient details. The second checks that refusal, the end of
 * discovery and Bluetooth turning off each produce their own toast.
 */
package com.solvafen.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.solvafen.DeviceListActivity;
import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.solvafen.TestSupport.current;
import static com.solvafen.TestSupport.idle;
import static com.solvafen.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching for the sensor and choosing it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    MainActivity activity;
    BluetoothAdapter adapter;

    @Before
    public void setUp() {
        // Without this reset, a list left CREATED by an earlier test would make found devices go
        // to a stale adapter.
        DeviceListActivity.activityState = DeviceListActivity.ActivityState.DESTROYED;
        // Written to the application's preferences before launch, so MainActivity skips
        // registration.
        SP.put(RuntimeEnvironment.getApplication(), Constants.PRE_IS_DETAILS, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Off, so Connect must first ask for Bluetooth to be enabled.
        shadowOf(adapter).setEnabled(false);
        activity = launch();
    }

    Button button(int id) {
        return current(activity).getView().findViewById(id);
    }

    /** Connect with Bluetooth off asks to enable it; the user's answer comes back. */
    Intent connect(int answer) {
        button(R.id.btnConnectDevice).performClick();
        idle();
        // The enable request is the next activity started for a result, and its action must be
        // ACTION_REQUEST_ENABLE.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // Delivers the answer as if the user had responded: RESULT_OK starts discovery,
        // RESULT_CANCELED gives a toast.
        shadowOf(activity).receiveResult(request, answer, null);
        idle();
        return request;
    }

    void found(BluetoothDevice device) {
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    @Test
    public void foundSensorIsChosenFromTheListAndStartOpensPatientDetails() {
        connect(Activity.RESULT_OK);
        // After enabling, discovery is running and the dot animation plays while searching.
        assertTrue(adapter.isDiscovering());
        ImageView dot = current(activity).getView().findViewById(R.id.imgDot);
        assertTrue(((AnimationDrawable) dot.getDrawable()).isRunning());

        BluetoothDevice sensor = adapter.getRemoteDevice("00:11:22:33:44:55");
        found(sensor);
        // The first device found opens DeviceListActivity for a result, carrying the device in its
        // intent.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DeviceListActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Built from that same intent, so onCreate seeds the list with the sensor.
        ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class, opened.intent).setup();

        BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        // While the list is open, later finds go to its static adapter. The repeated other and the
        // repeated sensor are not added again, so the count is 2, with other at position 1.
        found(other);
        found(other);
        found(sensor);
        assertEquals(2, DeviceListActivity.adapter.getCount());
        assertEquals(other, DeviceListActivity.adapter.getItem(1));

        ListView listView = (ListView) shadowOf(list.get()).getContentView();
        // Tapping position 0 returns the sensor. Its result intent is then handed to the main
        // activity as if the list had finished.
        listView.performItemClick(listView, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list.get()).getResultCode());
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(list.get()).getResultIntent());
        // Destroying the list sets activityState back to DESTROYED.
        list.destroy();
        idle();

        // After a choice, Connect shows the connected text and is disabled, the address is stored
        // in Constants.selectedAddress, and Start appears.
        assertEquals(activity.getString(R.string.connected), button(R.id.btnConnectDevice).getText().toString());
        assertFalse(button(R.id.btnConnectDevice).isEnabled());
        assertEquals("00:11:22:33:44:55", Constants.selectedAddress);
        assertTrue(button(R.id.btnStart).isShown());
        button(R.id.btnStart).performClick();
        idle();
        assertTrue(current(activity) instanceof PatientDetailsFragment);
    }

    @Test
    public void refusalFinishedSearchAndBluetoothOffAreToldToTheUser() {
        // Start stays hidden until a device has been chosen.
        assertFalse(button(R.id.btnStart).isShown());
        connect(Activity.RESULT_CANCELED);
        assertEquals("Failed to enable bluetooth", ShadowToast.getTextOfLatestToast());
        // A refusal leaves discovery off.
        assertFalse(adapter.isDiscovering());

        connect(Activity.RESULT_OK);
        // The end of discovery without a choice is reported as "Retry".
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals("Retry", ShadowToast.getTextOfLatestToast());
        // Bluetooth switching off during a search gives its own toast.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertEquals("Bluetooth turn off", ShadowToast.getTextOfLatestToast());
    }
}
