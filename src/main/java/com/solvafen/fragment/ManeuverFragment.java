/*
 * The chosen ear and maneuver number are written to the static fields Constants.ear and
 * Constants.menu, not to fragment arguments. ActivityFragment is then opened with no bundle and
 * added to the back stack, so Back returns here.
 */
package com.solvafen.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.utils.Constants;

/**
 * The ear and the maneuver: 1 Epley, 2 Deep Head Hanging, 3 Lempert (BBQ). A maneuver button
 * opens the guided screen for the chosen ear.
 */
public class ManeuverFragment extends Fragment implements View.OnClickListener {

    RadioButton radioLeft;
    RadioButton radioRight;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maneuver, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        radioLeft = view.findViewById(R.id.radio_left);
        radioRight = view.findViewById(R.id.radio_right);
        view.findViewById(R.id.btnEpley).setOnClickListener(this);
        view.findViewById(R.id.btnDeep).setOnClickListener(this);
        view.findViewById(R.id.btnLempert).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With neither radio checked nothing is written and there is no navigation; only a toast
        // is shown.
        if (!radioLeft.isChecked() && !radioRight.isChecked()) {
            Toast.makeText(getActivity(), "Select Ear", Toast.LENGTH_SHORT).show();
            return;
        }
        // Right is taken whenever left is not checked; the check above guarantees one of the two
        // is.
        Constants.ear = radioLeft.isChecked() ? "left" : "right";
        // Only the three maneuver buttons register this listener, so one case always matches.
        switch (v.getId()) {
            case R.id.btnEpley:
                Constants.menu = 1;
                break;
            case R.id.btnDeep:
                Constants.menu = 2;
                break;
            case R.id.btnLempert:
                Constants.menu = 3;
                break;
        }
        ((MainActivity) getActivity()).navigateToReplace(new ActivityFragment(), null, true);
    }
}
