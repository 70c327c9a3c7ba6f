/*
 * Each creation builds a new list adapter, seeded with the device from the "device" extra. The
 * adapter and the lifecycle state are published through static fields, so code outside the
 * activity can add entries while the list is on screen. A tap puts the chosen device under
 * RESULT_DEVICE and finishes with RESULT_OK.
 */
package com.solvafen;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the devices that the running search finds. ConnectionFragmentNew opens it with the first
 * device and adds later ones to the shared adapter while it is open; a tap returns the device.
 */
public class DeviceListActivity extends Activity {

    /**
     * onCreate sets CREATED and onDestroy sets DESTROYED, so activityState tells whether a list is
     * currently open.
     */
    public enum ActivityState {CREATED, DESTROYED}

    public static final String RESULT_DEVICE = "result_device";

    /**
     * Starts as DESTROYED, so the list reads as closed before any instance exists.
     */
    public static ActivityState activityState = ActivityState.DESTROYED;
    /**
     * Null until the first onCreate, and replaced on every onCreate, so entries added to an
     * earlier instance do not carry over.
     */
    public static ArrayAdapter<BluetoothDevice> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityState = ActivityState.CREATED;

        // Backed by an ArrayList so add works; an adapter built over a plain array throws on add.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<BluetoothDevice>());
        BluetoothDevice device = getIntent().getParcelableExtra("device");
        // A missing extra leaves the list empty rather than holding a null item.
        if (device != null) {
            adapter.add(device);
        }

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(RESULT_DEVICE, adapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityState = ActivityState.DESTROYED;
    }
}
