/*
 * Lets the user find a Bluetooth device by discovery and records the chosen one before allowing
 * the next step. Tapping connect either starts discovery or first asks the system to enable
 * Bluetooth, and a successful enable result then starts discovery. While the fragment is started,
 * a broadcast receiver passes each found device either to a newly launched DeviceListActivity or
 * to that activity's shared adapter. When DeviceListActivity returns a device, its address is
 * stored in Constants.selectedAddress, connect is disabled, and the Start button, hidden until
 * then, appears and leads to PatientDetailsFragment.
 */
package com.solvafen.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvafen.DeviceListActivity;
import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.utils.Constants;

public class ConnectionFragmentNew extends Fragment {

    @BindView(R.id.btnConnectDevice)
    Button btnConnectDevice;
    @BindView(R.id.btnStart)
    Button btnStart;
    @BindView(R.id.imgDot)
    ImageView imgDot;
    private Unbinder unbinder;
    /**
     * True from a successful startDiscovery until the first found device launches the list
     * activity; it decides both whether a found device opens that activity and whether the end of
     * discovery shows the retry toast.
     */
    private boolean isWaitingForDevice;

    BluetoothAdapter bluetoothAdapter;

    /**
     * Handles found devices, the end of discovery and adapter state changes, and only receives
     * them while registered between onStart and onStop.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(Constants.TAG, "Action : " + action);
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                // Request the device's service UUIDs
                device.fetchUuidsWithSdp();

                ((AnimationDrawable) imgDot.getDrawable()).stop();

                Log.d(Constants.TAG, "activityState : " + DeviceListActivity.activityState);
                //Launch sub activity only when it is destroyed..
                if (DeviceListActivity.activityState == DeviceListActivity.ActivityState.DESTROYED && isWaitingForDevice) {
                    // isWaitingForDevice makes the list activity open at most once per search.
                    // Devices found afterwards go into its shared adapter instead.
                    Intent i = new Intent(getActivity(), DeviceListActivity.class);
                    // The first device found is passed to the list activity as an extra.
                    i.putExtra("device", device);
                    startActivityForResult(i, Constants.REQUEST_DEVICE);
                    isWaitingForDevice = false;
                } else {
                    // getPosition returns -1 only for a device not yet in the list, so a device
                    // reported again by discovery is not added twice.
                    if (DeviceListActivity.adapter.getPosition(device) == -1) {
                        DeviceListActivity.adapter.add(device);
                        DeviceListActivity.adapter.notifyDataSetChanged();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                ((AnimationDrawable) imgDot.getDrawable()).stop();
                // Discovery has ended; the dot animation stops and, when this search found no
                // device, the user is asked to search again.
                if (isWaitingForDevice) Toast.makeText(getActivity(), "Retry", Toast.LENGTH_SHORT).show();

            } else if (action.equals(bluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing, and it matches no branch, so no
                // toast follows.
                final int state = intent.getIntExtra(bluetoothAdapter.EXTRA_STATE, bluetoothAdapter.ERROR);
                if (state == bluetoothAdapter.STATE_OFF) {
                    Toast.makeText(getActivity(), "Bluetooth turn off", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connection, container, false);
        // Requests portrait orientation from the host activity each time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        unbinder = ButterKnife.bind(this, view);
        // Start stays hidden until onActivityResult receives a chosen device.
        btnStart.setVisibility(View.GONE);
        init();
        return view;
    }

    private void init() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @OnClick({R.id.btnConnectDevice, R.id.btnStart})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConnectDevice:
                // If Bluetooth is disabled, the system enable request comes first, and its answer
                // returns to onActivityResult under REQUEST_ENABLE_BT.
                if (bluetoothAdapter.isEnabled()) startSearching();
                else enableBluetooth();
                break;
            case R.id.btnStart:
                ((MainActivity) getActivity()).navigateToReplace(new PatientDetailsFragment(), null, true);
                break;
        }
    }

    private void enableBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, Constants.REQUEST_ENABLE_BT);
    }

    private void startSearching() {
        // The dot drawable must be an AnimationDrawable for this cast and the casts in the
        // receiver; the waiting flag is set only when discovery actually started.
        if (bluetoothAdapter.startDiscovery()) {
            ((AnimationDrawable) imgDot.getDrawable()).start();
            isWaitingForDevice = true;
        } else Toast.makeText(getActivity(), "Failed to start searching", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(Constants.TAG, "Registering receiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(bluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(bluetoothAdapter.ACTION_STATE_CHANGED);
        // Registering here and unregistering in onStop keeps the two calls paired over every
        // start/stop cycle.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(Constants.TAG, "Receiver unregistered");
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(Constants.TAG, "Request code : " + requestCode + ", Result code : " + resultCode + ", data : " + data);
        if (requestCode == Constants.REQUEST_ENABLE_BT) {
            if (resultCode == getActivity().RESULT_OK) {
                startSearching();
            } else {
                Toast.makeText(getActivity(), "Failed to enable bluetooth", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == Constants.REQUEST_DEVICE) {
            if (resultCode == getActivity().RESULT_OK) {
                // Connected state: the button can no longer start a new search, and Start becomes
                // visible.
                btnConnectDevice.setText(getResources().getString(R.string.connected));
                btnConnectDevice.setEnabled(false);
                btnStart.setVisibility(View.VISIBLE);
                BluetoothDevice device = data.getParcelableExtra(DeviceListActivity.RESULT_DEVICE);
                Log.d(Constants.TAG, "--- Device: " + device);
                // The chosen address is kept in a static Constants field, so it remains available
                // after this fragment is gone.
                Constants.selectedAddress = device.getAddress();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView and clears the bound view fields.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
