/*
 * Runs the patient-details screen. It collects the patient's age and gender, then moves on to the
 * maneuver screen. It also keeps step coordinate values in SP under keys such as pre_step1_x,
 * pre_step1_x_mirror2 and pre_step3_z3. Those values come from three places, in a fixed order:
 * onCreateView first reads Vertigo/values.xls into Constants fields, then attaches a Firebase
 * listener that copies the database root into SP, and a password-gated input dialog lets a user
 * overwrite SP by hand. The input dialog shows SP values and uses Constants only for keys SP does
 * not hold yet. A menu popup, tracked in mPopupWindow, opens or shares Vertigo/result.xls and
 * leads to that dialog.
 */
package com.solvafen.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.model.StepsData;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;
import com.solvafen.utils.Validation;
import com.solvafen.views.EditTextBrandonReg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * ButterKnife binds the annotated view fields in onCreateView and releases them in onDestroyView.
 * The plain EditText fields are not bound that way. showInputDialog looks them up by hand each
 * time it builds its dialog, so they point at the views of the most recently built dialog.
 */
public class PatientDetailsFragment extends Fragment {

    /**
     * Anchor for the menu popup. showAsDropDown places the popup directly below this button.
     */
    @BindView(R.id.btnMenu)
    Button btnMenu;
    /**
     * One of this button and radioFemale must be checked for isValidate to pass. btnNext stores
     * Male when this one is checked and Female otherwise.
     */
    @BindView(R.id.radio_male)
    RadioButton radioMale;
    /**
     * Never read directly when saving. Once isValidate passes, the gender stored is Female exactly
     * when radioMale is unchecked.
     */
    @BindView(R.id.radio_female)
    RadioButton radioFemale;
    /**
     * btnNext stores its text as a raw string under pre_patient_age, without parsing it into a
     * number.
     */
    @BindView(R.id.edtAge)
    EditTextBrandonReg mEdtAge;
    /**
     * The popup from the most recent menu tap, or null before the first tap. Each menu tap creates
     * a new popup and overwrites this field, so the dismiss calls elsewhere reach only the latest
     * popup.
     */
    private PopupWindow mPopupWindow;

    /**
     * Returned by ButterKnife.bind. onDestroyView calls unbind on it to release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Root reference of the default Firebase database, replaced on each onCreateView.
     * onDestroyView uses it to detach the listener.
     */
    DatabaseReference dbRef;
    /**
     * The listener attached in getFirbaseData. It is kept so that onDestroyView can remove this
     * exact instance from dbRef.
     */
    ValueEventListener valueEventListener;

    /**
     * Input fields for the second maneuver set, four steps of x, y and z for each side. They are
     * looked up in showInputDialog and hold null until that dialog is first built.
     */
    EditText edtStep1X2, edtStep1Y2, edtStep1Z2, edtStep2X2, edtStep2Y2, edtStep2Z2, edtStep3X2, edtStep3Y2, edtStep3Z2,
            edtStep4X2, edtStep4Y2, edtStep4Z2, edtStep1X_mirror2, edtStep1Y_mirror2, edtStep1Z_mirror2, edtStep2X_mirror2,
            edtStep2Y_mirror2, edtStep2Z_mirror2, edtStep3X_mirror2, edtStep3Y_mirror2, edtStep3Z_mirror2, edtStep4X_mirror2,
            edtStep4Y_mirror2, edtStep4Z_mirror2;
    /**
     * Input fields for the third maneuver set. This set has only three steps per side, matching
     * the pre_step*_3 keys written by Firebase and the values file.
     */
    EditText edtStep1X3, edtStep1Y3, edtStep1Z3, edtStep2X3, edtStep2Y3, edtStep2Z3, edtStep3X3, edtStep3Y3, edtStep3Z3,
            edtStep1X_mirror3, edtStep1Y_mirror3, edtStep1Z_mirror3, edtStep2X_mirror3,
            edtStep2Y_mirror3, edtStep2Z_mirror3, edtStep3X_mirror3, edtStep3Y_mirror3, edtStep3Z_mirror3;
    /**
     * Input fields for the first maneuver set and the delay. They follow the same lookup rule as
     * the other sets. edtDelay maps to pre_delay rather than to a step key.
     */
    EditText edtStep1X, edtStep1Y, edtStep1Z, edtStep2X, edtStep2Y, edtStep2Z, edtStep3X, edtStep3Y, edtStep3Z,
            edtStep4X, edtStep4Y, edtStep4Z, edtStep1X_mirror, edtStep1Y_mirror, edtStep1Z_mirror, edtStep2X_mirror,
            edtStep2Y_mirror, edtStep2Z_mirror, edtStep3X_mirror, edtStep3Y_mirror, edtStep3Z_mirror, edtStep4X_mirror,
            edtStep4Y_mirror, edtStep4Z_mirror, edtDelay;

    /**
     * Builds the screen. It loads the values file into Constants before attaching the Firebase
     * listener, so file values are in place before any database snapshot is written to SP.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_patient_details, container, false);
        // Asks the host activity for portrait orientation. Nothing in this class resets the
        // request, so it stays on the activity after this fragment's view is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Binding has to follow inflation, because ButterKnife looks the annotated ids up in v. It
        // also has to come before the user can tap anything, since onClick and isValidate use the
        // bound fields.
        unbinder = ButterKnife.bind(this, v);

        // Reads Vertigo/values.xls synchronously on the calling thread through saveUpdateFile. It
        // can show a toast when the file is empty, as it is on the first run.
        init();

        // Runs on every view creation. The listener it adds is removed in onDestroyView.
        getFirbaseData();

        return v;

    }

    /**
     * Attaches a value listener to the database root and copies one fixed set of entries from each
     * snapshot into SP. Firebase calls onDataChange once with the current data after attaching and
     * again after every change. So whatever is in the database replaces SP values saved earlier,
     * including ones typed into the input dialog.
     */
    public void getFirbaseData() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        // getReference() with no path is the root. The whole database is therefore what the
        // snapshot below maps onto StepsData.
        dbRef = database.getReference();
        // addValueEventListener returns the same listener it was given. Keeping it in the field is
        // what lets onDestroyView detach it.
        valueEventListener = dbRef.addValueEventListener(new ValueEventListener() {
            // Runs on each snapshot delivery. The indexed get calls need M1RE, M1LE, M2RE and M2LE
            // to have at least four entries, and M3RE and M3LE at least three. Otherwise get
            // throws before the later keys are written.
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                System.out.println(dataSnapshot);
                // Firebase maps the root's children onto StepsData fields by name, so the lists
                // read below must exist under those names at the root.
                StepsData value = dataSnapshot.getValue(StepsData.class);
                System.out.println(value);
                // List index i becomes step i+1, with no name suffix for the first set. For
                // example, M1RE.get(2).y is written to pre_step3_y.
                SP.put(getActivity(), "pre_step1_x", value.M1RE.get(0).x);
                SP.put(getActivity(), "pre_step1_y", value.M1RE.get(0).y);
                SP.put(getActivity(), "pre_step1_z", value.M1RE.get(0).z);

                SP.put(getActivity(), "pre_step2_x", value.M1RE.get(1).x);
                SP.put(getActivity(), "pre_step2_y", value.M1RE.get(1).y);
                SP.put(getActivity(), "pre_step2_z", value.M1RE.get(1).z);

                SP.put(getActivity(), "pre_step3_x", value.M1RE.get(2).x);
                SP.put(getActivity(), "pre_step3_y", value.M1RE.get(2).y);
                SP.put(getActivity(), "pre_step3_z", value.M1RE.get(2).z);

                SP.put(getActivity(), "pre_step4_x", value.M1RE.get(3).x);
                SP.put(getActivity(), "pre_step4_y", value.M1RE.get(3).y);
                SP.put(getActivity(), "pre_step4_z", value.M1RE.get(3).z);

                // The M1LE list fills the same step keys with the _mirror suffix. For example,
                // M1LE.get(0).z goes to pre_step1_z_mirror.
                SP.put(getActivity(), "pre_step1_x_mirror", value.M1LE.get(0).x);
                SP.put(getActivity(), "pre_step1_y_mirror", value.M1LE.get(0).y);
                SP.put(getActivity(), "pre_step1_z_mirror", value.M1LE.get(0).z);

                SP.put(getActivity(), "pre_step2_x_mirror", value.M1LE.get(1).x);
                SP.put(getActivity(), "pre_step2_y_mirror", value.M1LE.get(1).y);
                SP.put(getActivity(), "pre_step2_z_mirror", value.M1LE.get(1).z);

                SP.put(getActivity(), "pre_step3_x_mirror", value.M1LE.get(2).x);
                SP.put(getActivity(), "pre_step3_y_mirror", value.M1LE.get(2).y);
                SP.put(getActivity(), "pre_step3_z_mirror", value.M1LE.get(2).z);

                SP.put(getActivity(), "pre_step4_x_mirror", value.M1LE.get(3).x);
                SP.put(getActivity(), "pre_step4_y_mirror", value.M1LE.get(3).y);
                SP.put(getActivity(), "pre_step4_z_mirror", value.M1LE.get(3).z);

                // The M2RE list fills the second set, marked by a trailing 2. For example,
                // M2RE.get(3).x goes to pre_step4_x2.
                SP.put(getActivity(), "pre_step1_x2", value.M2RE.get(0).x);
                SP.put(getActivity(), "pre_step1_y2", value.M2RE.get(0).y);
                SP.put(getActivity(), "pre_step1_z2", value.M2RE.get(0).z);

                SP.put(getActivity(), "pre_step2_x2", value.M2RE.get(1).x);
                SP.put(getActivity(), "pre_step2_y2", value.M2RE.get(1).y);
                SP.put(getActivity(), "pre_step2_z2", value.M2RE.get(1).z);

                SP.put(getActivity(), "pre_step3_x2", value.M2RE.get(2).x);
                SP.put(getActivity(), "pre_step3_y2", value.M2RE.get(2).y);
                SP.put(getActivity(), "pre_step3_z2", value.M2RE.get(2).z);

                SP.put(getActivity(), "pre_step4_x2", value.M2RE.get(3).x);
                SP.put(getActivity(), "pre_step4_y2", value.M2RE.get(3).y);
                SP.put(getActivity(), "pre_step4_z2", value.M2RE.get(3).z);
                // The M2LE list fills keys ending in _mirror2, such as pre_step2_y_mirror2 from
                // M2LE.get(1).y.
                SP.put(getActivity(), "pre_step1_x_mirror2", value.M2LE.get(0).x);
                SP.put(getActivity(), "pre_step1_y_mirror2", value.M2LE.get(0).y);
                SP.put(getActivity(), "pre_step1_z_mirror2", value.M2LE.get(0).z);

                SP.put(getActivity(), "pre_step2_x_mirror2", value.M2LE.get(1).x);
                SP.put(getActivity(), "pre_step2_y_mirror2", value.M2LE.get(1).y);
                SP.put(getActivity(), "pre_step2_z_mirror2", value.M2LE.get(1).z);

                SP.put(getActivity(), "pre_step3_x_mirror2", value.M2LE.get(2).x);
                SP.put(getActivity(), "pre_step3_y_mirror2", value.M2LE.get(2).y);
                SP.put(getActivity(), "pre_step3_z_mirror2", value.M2LE.get(2).z);
                SP.put(getActivity(), "pre_step4_x_mirror2", value.M2LE.get(3).x);
                SP.put(getActivity(), "pre_step4_y_mirror2", value.M2LE.get(3).y);
                SP.put(getActivity(), "pre_step4_z_mirror2", value.M2LE.get(3).z);

                // The third set has only three steps, so M3RE supplies indices 0 to 2 and no
                // pre_step4 key gets the suffix 3.
                SP.put(getActivity(), "pre_step1_x3", value.M3RE.get(0).x);
                SP.put(getActivity(), "pre_step1_y3", value.M3RE.get(0).y);
                SP.put(getActivity(), "pre_step1_z3", value.M3RE.get(0).z);

                SP.put(getActivity(), "pre_step2_x3", value.M3RE.get(1).x);
                SP.put(getActivity(), "pre_step2_y3", value.M3RE.get(1).y);
                SP.put(getActivity(), "pre_step2_z3", value.M3RE.get(1).z);

                SP.put(getActivity(), "pre_step3_x3", value.M3RE.get(2).x);
                SP.put(getActivity(), "pre_step3_y3", value.M3RE.get(2).y);
                SP.put(getActivity(), "pre_step3_z3", value.M3RE.get(2).z);

                // M3LE fills the pre_step*_mirror3 keys for steps 1 to 3, with the same
                // three-entry layout as M3RE.
                SP.put(getActivity(), "pre_step1_x_mirror3", value.M3LE.get(0).x);
                SP.put(getActivity(), "pre_step1_y_mirror3", value.M3LE.get(0).y);
                SP.put(getActivity(), "pre_step1_z_mirror3", value.M3LE.get(0).z);

                SP.put(getActivity(), "pre_step2_x_mirror3", value.M3LE.get(1).x);
                SP.put(getActivity(), "pre_step2_y_mirror3", value.M3LE.get(1).y);
                SP.put(getActivity(), "pre_step2_z_mirror3", value.M3LE.get(1).z);

                SP.put(getActivity(), "pre_step3_x_mirror3", value.M3LE.get(2).x);
                SP.put(getActivity(), "pre_step3_y_mirror3", value.M3LE.get(2).y);
                SP.put(getActivity(), "pre_step3_z_mirror3", value.M3LE.get(2).z);

            }

            // Only prints the error code. SP keeps whatever values it held before, so the input
            // dialog keeps showing those or the Constants fallbacks.
            @Override
            public void onCancelled(DatabaseError databaseError) {

                System.out.println("The read failed: " + databaseError.getCode());
            }
        });
    }

    /**
     * Both checks always run, so the gender toast appears even when the age check has already
     * failed. The result is true only when the age field has text according to Validation.hasText
     * and one gender button is checked.
     */
    public boolean isValidate() {
        boolean isValid = true;

        // Replaces the initial true outright. From here the result depends on the age check, and
        // then possibly the gender check clears it.
        isValid = Validation.hasText(mEdtAge);

        // Only the gender failure is reported here with a toast. Any feedback for an empty age
        // comes from Validation.hasText itself.
        if (!radioMale.isChecked() && !radioFemale.isChecked()) {
            Toast.makeText(getActivity(), "Select Gender", Toast.LENGTH_SHORT).show();
            isValid = false;
        }

        return isValid;
    }

    /**
     * Single handler for four ids bound by ButterKnife. Each branch closes an open menu popup
     * before acting, except btnMenu, which builds a fresh one.
     */
    @OnClick({R.id.btnBack, R.id.btnNext, R.id.btnMenu, R.id.reletive})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                // Closes the popup first so it is not left showing over the screen the back press
                // returns to.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                ((MainActivity) getActivity()).onBackPressed();
                break;
            case R.id.btnNext:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // When validation fails, nothing is stored and the screen stays as it is. When it
                // passes, age and gender are written before navigation, so the next screen can
                // read them from SP.
                if (isValidate()) {
                    // Stored as the field's text unchanged, so leading or trailing spaces in the
                    // age are kept.
                    SP.put(getActivity(), "pre_patient_age", mEdtAge.getText().toString());
                    // Validation has just guaranteed that one button is checked, so Female here
                    // means radioFemale is the checked one.
                    SP.put(getActivity(), "pre_patient_gender", radioMale.isChecked() ? "Male" : "Female");
                    ((MainActivity) getActivity()).navigateToReplace(new ManeuverFragment(), null, true);
                }
                break;
            // Builds a new popup from custom_layout on every tap and wires its four entries. Each
            // entry performs its action and then dismisses the popup.
            case R.id.btnMenu:
                // Inflate the custom layout/view
                LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null root is passed because the PopupWindow hosts the view, so layout params
                // come from the popup's WRAP_CONTENT sizes instead.
                View customView = layoutInflater.inflate(R.layout.custom_layout, null);

                TextView txtDr = customView.findViewById(R.id.txtDr);
                TextView txtPatian = customView.findViewById(R.id.txtPatian);
                TextView txtShare = customView.findViewById(R.id.txtShare);
                TextView txtDeveloper = customView.findViewById(R.id.txtDeveloper);

                // Replaces the current screen with the registration screen, adding it to the back
                // stack per navigateToReplace's third argument, then closes the popup.
                txtDr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) getActivity()).navigateToReplace(new RegistrationFragment(), null, true);

                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                });

                // Asks another app to display the results spreadsheet. If no installed app handles
                // the Excel type, ActivityNotFoundException is caught and a toast is shown. The
                // popup is dismissed either way.
                txtPatian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The spreadsheet is expected at Vertigo/result.xls on the external
                        // storage root, the same folder saveUpdateFile reads values.xls from.
                        // Nothing checks that it exists before the viewer is launched.
                        Uri uri = Uri.fromFile(new File( android.os.Environment.getExternalStorageDirectory() + File.separator + "Vertigo" + File.separator + "result.xls"));
                        intent.setDataAndType(uri, "application/vnd.ms-excel");
                        // Setting the flags this way replaces any flags already on the intent with
                        // FLAG_ACTIVITY_CLEAR_TOP alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        try {
                            startActivity(intent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            Toast.makeText(getActivity(), "No Application Available to View Excel", Toast.LENGTH_SHORT).show();
                        }

                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                });

                // Shares the results spreadsheet through the system chooser. When the file does
                // not exist, no intent is sent and the only effect is the popup closing.
                txtShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                        File newFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Vertigo" + File.separator + "result.xls");
                        // The existence check uses the same path that is then rebuilt as a file
                        // URI string for EXTRA_STREAM.
                        if (newFile.exists()) {
                            sharingIntent.setType("application/vnd.ms-excel");

                            // The URI is built by string concatenation with a file scheme prefix,
                            // so it must stay in step with the File path checked above if either
                            // is changed.
                            sharingIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("file://" + android.os.Environment.getExternalStorageDirectory() + File.separator + "Vertigo" + File.separator + "result.xls"));
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Vertigo Result xsl");
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Vertigo Result xsl");
                            startActivity(Intent.createChooser(sharingIntent, "Share File"));
                        }
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                });

                // Opens the password dialog and then closes the popup. Further settings dialogs
                // chain from there only when the entered text matches.
                txtDeveloper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDeveloperDialog();

                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                });

                // Initialize a new instance of popup window
                mPopupWindow = new PopupWindow(
                        customView,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Set an elevation value for popup window
                // Call requires API level 21
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setElevation exists only from API 21 on, so older devices show the popup
                    // without a shadow.
                    mPopupWindow.setElevation(5.0f);
                }

                // Show the popup window below the menu button
                mPopupWindow.showAsDropDown(btnMenu);

                break;
            // Tapping the view with this id only dismisses an open popup. It does nothing when the
            // menu was never opened.
            case R.id.reletive:

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }

                break;
        }
    }

    /**
     * Builds a plain-text report of step values read from SP, with 0 as the default for any
     * missing key, and hands it to a send intent.
     */
    private void showShareDialog() {

        StringBuilder builder = new StringBuilder();
        // Each section starts with a heading line. Then, for each of steps 1 to 4, come lines for
        // X, Y and Z, followed by a blank line. The Left Ear section reads the keys with the
        // _mirror suffix.
        builder.append("Right Ear")
                .append('\n')
                .append("STEP1_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_x", 0))
                .append('\n')
                .append("STEP1_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_y", 0))
                .append('\n')
                .append("STEP1_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_z", 0))
                .append('\n')
                .append('\n')
                .append("STEP2_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_x", 0))
                .append('\n')
                .append("STEP2_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_y", 0))
                .append('\n')
                .append("STEP2_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_z", 0))
                .append('\n')
                .append('\n')
                .append("STEP3_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_x", 0))
                .append('\n')
                .append("STEP3_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_y", 0))
                .append('\n')
                .append("STEP3_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_z", 0))
                .append('\n')
                .append('\n')
                .append("STEP4_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_x", 0))
                .append('\n')
                .append("STEP4_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_y", 0))
                .append('\n')
                .append("STEP4_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_z", 0))
                .append('\n')
                .append('\n')

                .append("Right Ear")
                .append('\n')
                .append("STEP1_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_x", 0))
                .append('\n')
                .append("STEP1_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_y", 0))
                .append('\n')
                .append("STEP1_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_z", 0))
                .append('\n')
                .append('\n')
                .append("STEP2_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_x", 0))
                .append('\n')
                .append("STEP2_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_y", 0))
                .append('\n')
                .append("STEP2_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_z", 0))
                .append('\n')
                .append('\n')
                .append("STEP3_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_x", 0))
                .append('\n')
                .append("STEP3_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_y", 0))
                .append('\n')
                .append("STEP3_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_z", 0))
                .append('\n')
                .append('\n')
                .append("STEP4_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_x", 0))
                .append('\n')
                .append("STEP4_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_y", 0))
                .append('\n')
                .append("STEP4_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_z", 0))
                .append('\n')
                .append('\n')
                .append("Left Ear")
                .append('\n')
                .append("STEP1_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_x_mirror", 0))
                .append('\n')
                .append("STEP1_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_y_mirror", 0))
                .append('\n')
                .append("STEP1_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step1_z_mirror", 0))
                .append('\n')
                .append('\n')
                .append("STEP2_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_x_mirror", 0))
                .append('\n')
                .append("STEP2_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_y_mirror", 0))
                .append('\n')
                .append("STEP2_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step2_z_mirror", 0))
                .append('\n')
                .append('\n')
                .append("STEP3_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_x_mirror", 0))
                .append('\n')
                .append("STEP3_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_y_mirror", 0))
                .append('\n')
                .append("STEP3_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step3_z_mirror", 0))
                .append('\n')
                .append('\n')
                .append("STEP4_MIN_X_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_x_mirror", 0))
                .append('\n')
                .append("STEP4_MIN_Y_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_y_mirror", 0))
                .append('\n')
                .append("STEP4_MIN_Z_VALUE : ")
                .append(SP.get(getActivity(), "pre_step4_z_mirror", 0))
                .append('\n')
                .append('\n');

        // A bare ACTION_SEND intent with no chooser wrapper. The system picks or asks for a
        // receiving app for text/plain.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, (Serializable) builder);
        share.setType("text/plain");


        startActivity(share);
    }

    /**
     * Shows a dialog with a single password field. Only the positive button continues, by opening
     * showInputDialog when the trimmed text matches the fixed string compared below.
     */
    private void showDeveloperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.developer_dialog, null);
        builder.setView(view);

        // Declared final so the anonymous OK listener can read the field's text when the button is
        // pressed.
        final EditText edtPassword = view.findViewById(R.id.edtPassword);

        // Trimming means surrounding spaces in the entry do not prevent a match. Any other text
        // closes the dialog without feedback, since AlertDialog buttons dismiss the dialog by
        // default.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (edtPassword.getText().toString().trim().equals("admin123456")) {
                    showInputDialog();
                }
            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // The empty body still closes the dialog, because AlertDialog dismisses on any
                    // of its buttons.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.create();

        // show() builds and displays the dialog from this builder. The dialog returned by the
        // create() call above is not kept.
        builder.show();
    }

    /**
     * Builds the settings dialog. A spinner picks which of six value sections is visible, a switch
     * toggles pre_display_xyz, and the OK button parses every field and writes it to SP. Fields
     * are first filled from SP, falling back to Constants, so reopening the dialog shows the last
     * saved values.
     */
    private void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.input_dialog, null);
        builder.setView(view);

        // The spinner's positions follow the insertion order of this list. The onItemSelected
        // switch depends on that order: index 0 shows linear1 and index 5 shows linear_mirror3.
        final Spinner spinner = view.findViewById(R.id.spinner);
        List<String> list = new ArrayList<String>();
        list.add("Epley Maneuver Right Ear");
        list.add("Epley Maneuver Left Ear");
        list.add("Deep Head Hanging Maneuver Right Ear");
        list.add("Deep Head Hanging Maneuver Left Ear");
        list.add("Lempert (BBQ) Right Ear");
        list.add("Lempert (BBQ) Left Ear");

        // Creating adapter for spinner
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, list);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Six sections in the dialog layout, one per spinner entry. Exactly one of them is visible
        // at any time.
        final LinearLayout linear1 = view.findViewById(R.id.linear1);
        final LinearLayout linear_mirror1 = view.findViewById(R.id.linear_mirror1);
        final LinearLayout linear2 = view.findViewById(R.id.linear2);
        final LinearLayout linear_mirror2 = view.findViewById(R.id.linear_mirror2);
        final LinearLayout linear3 = view.findViewById(R.id.linear3);
        final LinearLayout linear_mirror3 = view.findViewById(R.id.linear_mirror3);

        // Starts from the stored pre_display_xyz flag, or Constants.DISPLAY_XYZ when none is
        // stored. The cast requires SP to return a Boolean for that key.
        SwitchCompat switchXYZ = view.findViewById(R.id.switchXYZ);
        switchXYZ.setChecked((boolean) SP.get(getActivity(), "pre_display_xyz", Constants.DISPLAY_XYZ));
        // Saves the switch state as soon as it changes, not when OK is pressed. Toggling and then
        // pressing Cancel still keeps the new value.
        switchXYZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SP.put(getActivity(), "pre_display_xyz", isChecked);
            }
        });

        // Initial state for spinner position 0. It matches what the listener sets when the spinner
        // reports its first selection, so the dialog opens showing the first set's right-ear
        // section.
        linear1.setVisibility(View.VISIBLE);
        linear_mirror1.setVisibility(View.GONE);
        linear2.setVisibility(View.GONE);
        linear_mirror2.setVisibility(View.GONE);
        linear3.setVisibility(View.GONE);
        linear_mirror3.setVisibility(View.GONE);

        // Mapping from position to section: even positions show the plain set and odd positions
        // show its mirror. For example, position 3 shows linear_mirror2, the mirror fields of the
        // second set.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Show only the value section of the selected maneuver
                switch (position) {
                    // Each case sets all six sections, so the visibility never depends on which
                    // section was showing before.
                    case 0:
                        linear1.setVisibility(View.VISIBLE);
                        linear_mirror1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        linear_mirror2.setVisibility(View.GONE);
                        linear3.setVisibility(View.GONE);
                        linear_mirror3.setVisibility(View.GONE);
                        break;
                    case 1:
                        linear1.setVisibility(View.GONE);
                        linear_mirror1.setVisibility(View.VISIBLE);
                        linear2.setVisibility(View.GONE);
                        linear_mirror2.setVisibility(View.GONE);
                        linear3.setVisibility(View.GONE);
                        linear_mirror3.setVisibility(View.GONE);
                        break;
                    case 2:
                        linear1.setVisibility(View.GONE);
                        linear_mirror1.setVisibility(View.GONE);
                        linear2.setVisibility(View.VISIBLE);
                        linear_mirror2.setVisibility(View.GONE);
                        linear3.setVisibility(View.GONE);
                        linear_mirror3.setVisibility(View.GONE);
                        break;
                    case 3:
                        linear1.setVisibility(View.GONE);
                        linear_mirror1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        linear_mirror2.setVisibility(View.VISIBLE);
                        linear3.setVisibility(View.GONE);
                        linear_mirror3.setVisibility(View.GONE);
                        break;
                    case 4:
                        linear1.setVisibility(View.GONE);
                        linear_mirror1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        linear_mirror2.setVisibility(View.GONE);
                        linear3.setVisibility(View.VISIBLE);
                        linear_mirror3.setVisibility(View.GONE);
                        break;
                    case 5:
                        linear1.setVisibility(View.GONE);
                        linear_mirror1.setVisibility(View.GONE);
                        linear2.setVisibility(View.GONE);
                        linear_mirror2.setVisibility(View.GONE);
                        linear3.setVisibility(View.GONE);
                        linear_mirror3.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // Nothing to change when the selection is cleared; the last shown section stays
            // visible.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Every lookup below reassigns a fragment field to a view of this new dialog. Any earlier
        // dialog's views are no longer referenced through these fields.
        edtDelay = view.findViewById(R.id.edtDelay);

        // First set, right side. The ids follow the pattern edtStep{n}_{axis}, and each field
        // pairs with the key pre_step{n}_{axis}.
        edtStep1X = view.findViewById(R.id.edtStep1_x);
        edtStep1Y = view.findViewById(R.id.edtStep1_y);
        edtStep1Z = view.findViewById(R.id.edtStep1_z);
        edtStep2X = view.findViewById(R.id.edtStep2_x);
        edtStep2Y = view.findViewById(R.id.edtStep2_y);
        edtStep2Z = view.findViewById(R.id.edtStep2_z);
        edtStep3X = view.findViewById(R.id.edtStep3_x);
        edtStep3Y = view.findViewById(R.id.edtStep3_y);
        edtStep3Z = view.findViewById(R.id.edtStep3_z);
        edtStep4X = view.findViewById(R.id.edtStep4_x);
        edtStep4Y = view.findViewById(R.id.edtStep4_y);
        edtStep4Z = view.findViewById(R.id.edtStep4_z);

        // First set, mirror side. Ids and keys both add the _mirror suffix.
        edtStep1X_mirror = view.findViewById(R.id.edtStep1_x_mirror);
        edtStep1Y_mirror = view.findViewById(R.id.edtStep1_y_mirror);
        edtStep1Z_mirror = view.findViewById(R.id.edtStep1_z_mirror);
        edtStep2X_mirror = view.findViewById(R.id.edtStep2_x_mirror);
        edtStep2Y_mirror = view.findViewById(R.id.edtStep2_y_mirror);
        edtStep2Z_mirror = view.findViewById(R.id.edtStep2_z_mirror);
        edtStep3X_mirror = view.findViewById(R.id.edtStep3_x_mirror);
        edtStep3Y_mirror = view.findViewById(R.id.edtStep3_y_mirror);
        edtStep3Z_mirror = view.findViewById(R.id.edtStep3_z_mirror);
        edtStep4X_mirror = view.findViewById(R.id.edtStep4_x_mirror);
        edtStep4Y_mirror = view.findViewById(R.id.edtStep4_y_mirror);
        edtStep4Z_mirror = view.findViewById(R.id.edtStep4_z_mirror);

        // Second set. Ids and keys end in 2, for example edtStep3_z2 and pre_step3_z2.
        edtStep1X2 = view.findViewById(R.id.edtStep1_x2);
        edtStep1Y2 = view.findViewById(R.id.edtStep1_y2);
        edtStep1Z2 = view.findViewById(R.id.edtStep1_z2);
        edtStep2X2 = view.findViewById(R.id.edtStep2_x2);
        edtStep2Y2 = view.findViewById(R.id.edtStep2_y2);
        edtStep2Z2 = view.findViewById(R.id.edtStep2_z2);
        edtStep3X2 = view.findViewById(R.id.edtStep3_x2);
        edtStep3Y2 = view.findViewById(R.id.edtStep3_y2);
        edtStep3Z2 = view.findViewById(R.id.edtStep3_z2);
        edtStep4X2 = view.findViewById(R.id.edtStep4_x2);
        edtStep4Y2 = view.findViewById(R.id.edtStep4_y2);
        edtStep4Z2 = view.findViewById(R.id.edtStep4_z2);

        edtStep1X_mirror2 = view.findViewById(R.id.edtStep1_x_mirror2);
        edtStep1Y_mirror2 = view.findViewById(R.id.edtStep1_y_mirror2);
        edtStep1Z_mirror2 = view.findViewById(R.id.edtStep1_z_mirror2);
        edtStep2X_mirror2 = view.findViewById(R.id.edtStep2_x_mirror2);
        edtStep2Y_mirror2 = view.findViewById(R.id.edtStep2_y_mirror2);
        edtStep2Z_mirror2 = view.findViewById(R.id.edtStep2_z_mirror2);
        edtStep3X_mirror2 = view.findViewById(R.id.edtStep3_x_mirror2);
        edtStep3Y_mirror2 = view.findViewById(R.id.edtStep3_y_mirror2);
        edtStep3Z_mirror2 = view.findViewById(R.id.edtStep3_z_mirror2);
        edtStep4X_mirror2 = view.findViewById(R.id.edtStep4_x_mirror2);
        edtStep4Y_mirror2 = view.findViewById(R.id.edtStep4_y_mirror2);
        edtStep4Z_mirror2 = view.findViewById(R.id.edtStep4_z_mirror2);

        // Third set. Like the values file and the Firebase copy, it has only steps 1 to 3 on each
        // side.
        edtStep1X3 = view.findViewById(R.id.edtStep1_x3);
        edtStep1Y3 = view.findViewById(R.id.edtStep1_y3);
        edtStep1Z3 = view.findViewById(R.id.edtStep1_z3);
        edtStep2X3 = view.findViewById(R.id.edtStep2_x3);
        edtStep2Y3 = view.findViewById(R.id.edtStep2_y3);
        edtStep2Z3 = view.findViewById(R.id.edtStep2_z3);
        edtStep3X3 = view.findViewById(R.id.edtStep3_x3);
        edtStep3Y3 = view.findViewById(R.id.edtStep3_y3);
        edtStep3Z3 = view.findViewById(R.id.edtStep3_z3);

        edtStep1X_mirror3 = view.findViewById(R.id.edtStep1_x_mirror3);
        edtStep1Y_mirror3 = view.findViewById(R.id.edtStep1_y_mirror3);
        edtStep1Z_mirror3 = view.findViewById(R.id.edtStep1_z_mirror3);
        edtStep2X_mirror3 = view.findViewById(R.id.edtStep2_x_mirror3);
        edtStep2Y_mirror3 = view.findViewById(R.id.edtStep2_y_mirror3);
        edtStep2Z_mirror3 = view.findViewById(R.id.edtStep2_z_mirror3);
        edtStep3X_mirror3 = view.findViewById(R.id.edtStep3_x_mirror3);
        edtStep3Y_mirror3 = view.findViewById(R.id.edtStep3_y_mirror3);
        edtStep3Z_mirror3 = view.findViewById(R.id.edtStep3_z_mirror3);

        // The delay falls back to the literal 10 when pre_delay is absent, not to Constants.DELAY
        // read from the values file.
        edtDelay.setText(SP.get(getActivity(), "pre_delay", 10) + "");

        // Each field shows the SP value when the key exists, otherwise the matching Constants
        // field. For example, with no pre_step2_y stored and Constants.STEP2_MIN_Y_VALUE set to 7
        // from the file, the field shows 7. Appending an empty string turns the value into text.
        edtStep1X.setText(SP.get(getActivity(), "pre_step1_x", Constants.STEP1_MIN_X_VALUE) + "");
        edtStep1Y.setText(SP.get(getActivity(), "pre_step1_y", Constants.STEP1_MIN_Y_VALUE) + "");
        edtStep1Z.setText(SP.get(getActivity(), "pre_step1_z", Constants.STEP1_MIN_Z_VALUE) + "");
        edtStep2X.setText(SP.get(getActivity(), "pre_step2_x", Constants.STEP2_MIN_X_VALUE) + "");
        edtStep2Y.setText(SP.get(getActivity(), "pre_step2_y", Constants.STEP2_MIN_Y_VALUE) + "");
        edtStep2Z.setText(SP.get(getActivity(), "pre_step2_z", Constants.STEP2_MIN_Z_VALUE) + "");
        edtStep3X.setText(SP.get(getActivity(), "pre_step3_x", Constants.STEP3_MIN_X_VALUE) + "");
        edtStep3Y.setText(SP.get(getActivity(), "pre_step3_y", Constants.STEP3_MIN_Y_VALUE) + "");
        edtStep3Z.setText(SP.get(getActivity(), "pre_step3_z", Constants.STEP3_MIN_Z_VALUE) + "");
        edtStep4X.setText(SP.get(getActivity(), "pre_step4_x", Constants.STEP4_MIN_X_VALUE) + "");
        edtStep4Y.setText(SP.get(getActivity(), "pre_step4_y", Constants.STEP4_MIN_Y_VALUE) + "");
        edtStep4Z.setText(SP.get(getActivity(), "pre_step4_z", Constants.STEP4_MIN_Z_VALUE) + "");

        // Mirror keys fall back to the MIRROR Constants, which saveUpdateFile fills from columns 4
        // to 6 of the values sheet.
        edtStep1X_mirror.setText(SP.get(getActivity(), "pre_step1_x_mirror", Constants.STEP1_MIN_X_MIRROR_VALUE) + "");
        edtStep1Y_mirror.setText(SP.get(getActivity(), "pre_step1_y_mirror", Constants.STEP1_MIN_Y_MIRROR_VALUE) + "");
        edtStep1Z_mirror.setText(SP.get(getActivity(), "pre_step1_z_mirror", Constants.STEP1_MIN_Z_MIRROR_VALUE) + "");
        edtStep2X_mirror.setText(SP.get(getActivity(), "pre_step2_x_mirror", Constants.STEP2_MIN_X_MIRROR_VALUE) + "");
        edtStep2Y_mirror.setText(SP.get(getActivity(), "pre_step2_y_mirror", Constants.STEP2_MIN_Y_MIRROR_VALUE) + "");
        edtStep2Z_mirror.setText(SP.get(getActivity(), "pre_step2_z_mirror", Constants.STEP2_MIN_Z_MIRROR_VALUE) + "");
        edtStep3X_mirror.setText(SP.get(getActivity(), "pre_step3_x_mirror", Constants.STEP3_MIN_X_MIRROR_VALUE) + "");
        edtStep3Y_mirror.setText(SP.get(getActivity(), "pre_step3_y_mirror", Constants.STEP3_MIN_Y_MIRROR_VALUE) + "");
        edtStep3Z_mirror.setText(SP.get(getActivity(), "pre_step3_z_mirror", Constants.STEP3_MIN_Z_MIRROR_VALUE) + "");
        edtStep4X_mirror.setText(SP.get(getActivity(), "pre_step4_x_mirror", Constants.STEP4_MIN_X_MIRROR_VALUE) + "");
        edtStep4Y_mirror.setText(SP.get(getActivity(), "pre_step4_y_mirror", Constants.STEP4_MIN_Y_MIRROR_VALUE) + "");
        edtStep4Z_mirror.setText(SP.get(getActivity(), "pre_step4_z_mirror", Constants.STEP4_MIN_Z_MIRROR_VALUE) + "");

        // Second-set fallbacks are the Constants fields ending in VALUE2, filled from sheet rows 9
        // to 12.
        edtStep1X2.setText(SP.get(getActivity(), "pre_step1_x2", Constants.STEP1_MIN_X_VALUE2) + "");
        edtStep1Y2.setText(SP.get(getActivity(), "pre_step1_y2", Constants.STEP1_MIN_Y_VALUE2) + "");
        edtStep1Z2.setText(SP.get(getActivity(), "pre_step1_z2", Constants.STEP1_MIN_Z_VALUE2) + "");
        edtStep2X2.setText(SP.get(getActivity(), "pre_step2_x2", Constants.STEP2_MIN_X_VALUE2) + "");
        edtStep2Y2.setText(SP.get(getActivity(), "pre_step2_y2", Constants.STEP2_MIN_Y_VALUE2) + "");
        edtStep2Z2.setText(SP.get(getActivity(), "pre_step2_z2", Constants.STEP2_MIN_Z_VALUE2) + "");
        edtStep3X2.setText(SP.get(getActivity(), "pre_step3_x2", Constants.STEP3_MIN_X_VALUE2) + "");
        edtStep3Y2.setText(SP.get(getActivity(), "pre_step3_y2", Constants.STEP3_MIN_Y_VALUE2) + "");
        edtStep3Z2.setText(SP.get(getActivity(), "pre_step3_z2", Constants.STEP3_MIN_Z_VALUE2) + "");
        edtStep4X2.setText(SP.get(getActivity(), "pre_step4_x2", Constants.STEP4_MIN_X_VALUE2) + "");
        edtStep4Y2.setText(SP.get(getActivity(), "pre_step4_y2", Constants.STEP4_MIN_Y_VALUE2) + "");
        edtStep4Z2.setText(SP.get(getActivity(), "pre_step4_z2", Constants.STEP4_MIN_Z_VALUE2) + "");

        edtStep1X_mirror2.setText(SP.get(getActivity(), "pre_step1_x_mirror2", Constants.STEP1_MIN_X_MIRROR_VALUE2) + "");
        edtStep1Y_mirror2.setText(SP.get(getActivity(), "pre_step1_y_mirror2", Constants.STEP1_MIN_Y_MIRROR_VALUE2) + "");
        edtStep1Z_mirror2.setText(SP.get(getActivity(), "pre_step1_z_mirror2", Constants.STEP1_MIN_Z_MIRROR_VALUE2) + "");
        edtStep2X_mirror2.setText(SP.get(getActivity(), "pre_step2_x_mirror2", Constants.STEP2_MIN_X_MIRROR_VALUE2) + "");
        edtStep2Y_mirror2.setText(SP.get(getActivity(), "pre_step2_y_mirror2", Constants.STEP2_MIN_Y_MIRROR_VALUE2) + "");
        edtStep2Z_mirror2.setText(SP.get(getActivity(), "pre_step2_z_mirror2", Constants.STEP2_MIN_Z_MIRROR_VALUE2) + "");
        edtStep3X_mirror2.setText(SP.get(getActivity(), "pre_step3_x_mirror2", Constants.STEP3_MIN_X_MIRROR_VALUE2) + "");
        edtStep3Y_mirror2.setText(SP.get(getActivity(), "pre_step3_y_mirror2", Constants.STEP3_MIN_Y_MIRROR_VALUE2) + "");
        edtStep3Z_mirror2.setText(SP.get(getActivity(), "pre_step3_z_mirror2", Constants.STEP3_MIN_Z_MIRROR_VALUE2) + "");
        edtStep4X_mirror2.setText(SP.get(getActivity(), "pre_step4_x_mirror2", Constants.STEP4_MIN_X_MIRROR_VALUE2) + "");
        edtStep4Y_mirror2.setText(SP.get(getActivity(), "pre_step4_y_mirror2", Constants.STEP4_MIN_Y_MIRROR_VALUE2) + "");
        edtStep4Z_mirror2.setText(SP.get(getActivity(), "pre_step4_z_mirror2", Constants.STEP4_MIN_Z_MIRROR_VALUE2) + "");

        // Third-set fallbacks are the Constants fields ending in VALUE3, filled from sheet rows 16
        // to 18.
        edtStep1X3.setText(SP.get(getActivity(), "pre_step1_x3", Constants.STEP1_MIN_X_VALUE3) + "");
        edtStep1Y3.setText(SP.get(getActivity(), "pre_step1_y3", Constants.STEP1_MIN_Y_VALUE3) + "");
        edtStep1Z3.setText(SP.get(getActivity(), "pre_step1_z3", Constants.STEP1_MIN_Z_VALUE3) + "");
        edtStep2X3.setText(SP.get(getActivity(), "pre_step2_x3", Constants.STEP2_MIN_X_VALUE3) + "");
        edtStep2Y3.setText(SP.get(getActivity(), "pre_step2_y3", Constants.STEP2_MIN_Y_VALUE3) + "");
        edtStep2Z3.setText(SP.get(getActivity(), "pre_step2_z3", Constants.STEP2_MIN_Z_VALUE3) + "");
        edtStep3X3.setText(SP.get(getActivity(), "pre_step3_x3", Constants.STEP3_MIN_X_VALUE3) + "");
        edtStep3Y3.setText(SP.get(getActivity(), "pre_step3_y3", Constants.STEP3_MIN_Y_VALUE3) + "");
        edtStep3Z3.setText(SP.get(getActivity(), "pre_step3_z3", Constants.STEP3_MIN_Z_VALUE3) + "");


        // Mirror fallbacks for the third set, from columns 4 to 6 of sheet rows 16 to 18.
        edtStep1X_mirror3.setText(SP.get(getActivity(), "pre_step1_x_mirror3", Constants.STEP1_MIN_X_MIRROR_VALUE3) + "");
        edtStep1Y_mirror3.setText(SP.get(getActivity(), "pre_step1_y_mirror3", Constants.STEP1_MIN_Y_MIRROR_VALUE3) + "");
        edtStep1Z_mirror3.setText(SP.get(getActivity(), "pre_step1_z_mirror3", Constants.STEP1_MIN_Z_MIRROR_VALUE3) + "");
        edtStep2X_mirror3.setText(SP.get(getActivity(), "pre_step2_x_mirror3", Constants.STEP2_MIN_X_MIRROR_VALUE3) + "");
        edtStep2Y_mirror3.setText(SP.get(getActivity(), "pre_step2_y_mirror3", Constants.STEP2_MIN_Y_MIRROR_VALUE3) + "");
        edtStep2Z_mirror3.setText(SP.get(getActivity(), "pre_step2_z_mirror3", Constants.STEP2_MIN_Z_MIRROR_VALUE3) + "");
        edtStep3X_mirror3.setText(SP.get(getActivity(), "pre_step3_x_mirror3", Constants.STEP3_MIN_X_MIRROR_VALUE3) + "");
        edtStep3Y_mirror3.setText(SP.get(getActivity(), "pre_step3_y_mirror3", Constants.STEP3_MIN_Y_MIRROR_VALUE3) + "");
        edtStep3Z_mirror3.setText(SP.get(getActivity(), "pre_step3_z_mirror3", Constants.STEP3_MIN_Z_MIRROR_VALUE3) + "");
        // Add action buttons
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            // The dialog closes after OK whether or not parsing succeeded, since AlertDialog
            // buttons dismiss by default, so text that failed to parse is lost. The order of
            // writes is delay, set one, set one mirror, set two, set two mirror, set three, then
            // set three mirror.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Every field must hold a whole decimal number after trimming, for example " 15 "
                // stores 15. Values are parsed and stored one key at a time in this order, so a
                // field that does not parse stops the remaining keys from being written, and the
                // user is told.
                try {
                    // Integer.valueOf accepts an optional sign, so -3 is stored as -3. Text such
                    // as 1.5, an empty field, or 2147483648 (beyond int range) throws instead. For
                    // example, if step 2 Y holds abc, the delay, step 1 x, y and z, and step 2 x
                    // are already saved and every later key keeps its old value.
                    SP.put(getActivity(), "pre_delay", Integer.valueOf(edtDelay.getText().toString().trim()));

                    SP.put(getActivity(), "pre_step1_x", Integer.valueOf(edtStep1X.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_y", Integer.valueOf(edtStep1Y.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_z", Integer.valueOf(edtStep1Z.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_x", Integer.valueOf(edtStep2X.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_y", Integer.valueOf(edtStep2Y.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_z", Integer.valueOf(edtStep2Z.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_x", Integer.valueOf(edtStep3X.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_y", Integer.valueOf(edtStep3Y.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_z", Integer.valueOf(edtStep3Z.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_x", Integer.valueOf(edtStep4X.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_y", Integer.valueOf(edtStep4Y.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_z", Integer.valueOf(edtStep4Z.getText().toString().trim()));

                    SP.put(getActivity(), "pre_step1_x_mirror", Integer.valueOf(edtStep1X_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_y_mirror", Integer.valueOf(edtStep1Y_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_z_mirror", Integer.valueOf(edtStep1Z_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_x_mirror", Integer.valueOf(edtStep2X_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_y_mirror", Integer.valueOf(edtStep2Y_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_z_mirror", Integer.valueOf(edtStep2Z_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_x_mirror", Integer.valueOf(edtStep3X_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_y_mirror", Integer.valueOf(edtStep3Y_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_z_mirror", Integer.valueOf(edtStep3Z_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_x_mirror", Integer.valueOf(edtStep4X_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_y_mirror", Integer.valueOf(edtStep4Y_mirror.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_z_mirror", Integer.valueOf(edtStep4Z_mirror.getText().toString().trim()));

                    SP.put(getActivity(), "pre_step1_x2", Integer.valueOf(edtStep1X2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_y2", Integer.valueOf(edtStep1Y2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_z2", Integer.valueOf(edtStep1Z2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_x2", Integer.valueOf(edtStep2X2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_y2", Integer.valueOf(edtStep2Y2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_z2", Integer.valueOf(edtStep2Z2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_x2", Integer.valueOf(edtStep3X2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_y2", Integer.valueOf(edtStep3Y2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_z2", Integer.valueOf(edtStep3Z2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_x2", Integer.valueOf(edtStep4X2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_y2", Integer.valueOf(edtStep4Y2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_z2", Integer.valueOf(edtStep4Z2.getText().toString().trim()));

                    SP.put(getActivity(), "pre_step1_x_mirror2", Integer.valueOf(edtStep1X_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_y_mirror2", Integer.valueOf(edtStep1Y_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_z_mirror2", Integer.valueOf(edtStep1Z_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_x_mirror2", Integer.valueOf(edtStep2X_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_y_mirror2", Integer.valueOf(edtStep2Y_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_z_mirror2", Integer.valueOf(edtStep2Z_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_x_mirror2", Integer.valueOf(edtStep3X_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_y_mirror2", Integer.valueOf(edtStep3Y_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_z_mirror2", Integer.valueOf(edtStep3Z_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_x_mirror2", Integer.valueOf(edtStep4X_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_y_mirror2", Integer.valueOf(edtStep4Y_mirror2.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step4_z_mirror2", Integer.valueOf(edtStep4Z_mirror2.getText().toString().trim()));

                    // Only nine keys for each side of the third set, matching the nine fields
                    // looked up for it.
                    SP.put(getActivity(), "pre_step1_x3", Integer.valueOf(edtStep1X3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_y3", Integer.valueOf(edtStep1Y3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_z3", Integer.valueOf(edtStep1Z3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_x3", Integer.valueOf(edtStep2X3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_y3", Integer.valueOf(edtStep2Y3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_z3", Integer.valueOf(edtStep2Z3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_x3", Integer.valueOf(edtStep3X3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_y3", Integer.valueOf(edtStep3Y3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_z3", Integer.valueOf(edtStep3Z3.getText().toString().trim()));


                    SP.put(getActivity(), "pre_step1_x_mirror3", Integer.valueOf(edtStep1X_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_y_mirror3", Integer.valueOf(edtStep1Y_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step1_z_mirror3", Integer.valueOf(edtStep1Z_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_x_mirror3", Integer.valueOf(edtStep2X_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_y_mirror3", Integer.valueOf(edtStep2Y_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step2_z_mirror3", Integer.valueOf(edtStep2Z_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_x_mirror3", Integer.valueOf(edtStep3X_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_y_mirror3", Integer.valueOf(edtStep3Y_mirror3.getText().toString().trim()));
                    SP.put(getActivity(), "pre_step3_z_mirror3", Integer.valueOf(edtStep3Z_mirror3.getText().toString().trim()));
                } catch (NumberFormatException e) {
                    // The toast names no field. The keys written before the failing one stay
                    // saved.
                    Toast.makeText(getActivity(), "Enter a whole number in every field", Toast.LENGTH_SHORT).show();
                }

            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    // Leaves SP untouched apart from the display switch, which was already saved
                    // when it was toggled.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * True only if Validation.hasText reports text in all twelve first-set right-side fields.
     * hasText is called for every field even after one has failed, so any per-field effect it has
     * applies to all of them.
     */
    private boolean chackValidation() {
        boolean isValid = true;

        // The first check sets the starting value. Each later line can turn it false but never
        // back to true.
        isValid = Validation.hasText(edtStep1X);
        // A false from hasText forces false; otherwise the earlier result is kept. So a single
        // empty field, for example step 3 Z, makes the final result false.
        isValid = Validation.hasText(edtStep1Y) == false ? false : isValid;
        isValid = Validation.hasText(edtStep1Z) == false ? false : isValid;
        isValid = Validation.hasText(edtStep2X) == false ? false : isValid;
        isValid = Validation.hasText(edtStep2Y) == false ? false : isValid;
        isValid = Validation.hasText(edtStep2Z) == false ? false : isValid;
        isValid = Validation.hasText(edtStep3X) == false ? false : isValid;
        isValid = Validation.hasText(edtStep3Y) == false ? false : isValid;
        isValid = Validation.hasText(edtStep3Z) == false ? false : isValid;
        isValid = Validation.hasText(edtStep4X) == false ? false : isValid;
        isValid = Validation.hasText(edtStep4Y) == false ? false : isValid;
        isValid = Validation.hasText(edtStep4Z) == false ? false : isValid;


        return isValid;
    }

    /**
     * Loads the step values from Vertigo/values.xls on external storage into the static fields of
     * Constants, each time the screen is created. showInputDialog uses those fields only as fallbacks for keys that SP does not
     * hold yet, so values already stored in SP take precedence over this file. The file is read,
     * never written, despite the method name.
     */
    public void saveUpdateFile() {

        // Same Vertigo folder on the external storage root that the menu's result.xls actions use.
        File vertigoFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Vertigo" + File.separator + "values.xls");

        // mkdir creates only the last folder level, which is enough here because the external
        // storage root is the parent.
        if (!vertigoFile.getParentFile().isDirectory())
            vertigoFile.getParentFile().mkdir();

        // On a first run this creates an empty file, so the read below finds no bytes and shows
        // the not-proper toast rather than parsing a workbook.
        if (!vertigoFile.exists()) {
            try {
                vertigoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //excel file input stream
        try (FileInputStream inputStream = new FileInputStream(vertigoFile)) {
            // An empty file gives 0 here. Any non-empty file is handed to HSSFWorkbook, which
            // expects the older binary xls format.
            if (inputStream.available() > 0) {
                //excel workbook
                HSSFWorkbook workbook = new HSSFWorkbook(inputStream);
                //excel sheet
                HSSFSheet sheet = workbook.getSheetAt(0);


                // POI rows and cells are zero-based. Row 2 is the third row of the sheet and holds
                // step 1, with columns 1 to 3 for x, y and z and columns 4 to 6 for their mirrors.
                // The cast to int drops the fraction toward zero, so 12.9 gives 12 and -3.7 gives
                // -3. Every referenced row and cell must exist and hold a number, and only
                // IOException is handled below.
                Constants.STEP1_MIN_X_VALUE = (int) sheet.getRow(2).getCell(1).getNumericCellValue();
                Constants.STEP1_MIN_Y_VALUE = (int) sheet.getRow(2).getCell(2).getNumericCellValue();
                Constants.STEP1_MIN_Z_VALUE = (int) sheet.getRow(2).getCell(3).getNumericCellValue();
                Constants.STEP1_MIN_X_MIRROR_VALUE = (int) sheet.getRow(2).getCell(4).getNumericCellValue();
                Constants.STEP1_MIN_Y_MIRROR_VALUE = (int) sheet.getRow(2).getCell(5).getNumericCellValue();
                Constants.STEP1_MIN_Z_MIRROR_VALUE = (int) sheet.getRow(2).getCell(6).getNumericCellValue();


                // Rows 3, 4 and 5 repeat the row 2 layout for steps 2, 3 and 4 of the first set.
                Constants.STEP2_MIN_X_VALUE = (int) sheet.getRow(3).getCell(1).getNumericCellValue();
                Constants.STEP2_MIN_Y_VALUE = (int) sheet.getRow(3).getCell(2).getNumericCellValue();
                Constants.STEP2_MIN_Z_VALUE = (int) sheet.getRow(3).getCell(3).getNumericCellValue();
                Constants.STEP2_MIN_X_MIRROR_VALUE = (int) sheet.getRow(3).getCell(4).getNumericCellValue();
                Constants.STEP2_MIN_Y_MIRROR_VALUE = (int) sheet.getRow(3).getCell(5).getNumericCellValue();
                Constants.STEP2_MIN_Z_MIRROR_VALUE = (int) sheet.getRow(3).getCell(6).getNumericCellValue();

                Constants.STEP3_MIN_X_VALUE = (int) sheet.getRow(4).getCell(1).getNumericCellValue();
                Constants.STEP3_MIN_Y_VALUE = (int) sheet.getRow(4).getCell(2).getNumericCellValue();
                Constants.STEP3_MIN_Z_VALUE = (int) sheet.getRow(4).getCell(3).getNumericCellValue();
                Constants.STEP3_MIN_X_MIRROR_VALUE = (int) sheet.getRow(4).getCell(4).getNumericCellValue();
                Constants.STEP3_MIN_Y_MIRROR_VALUE = (int) sheet.getRow(4).getCell(5).getNumericCellValue();
                Constants.STEP3_MIN_Z_MIRROR_VALUE = (int) sheet.getRow(4).getCell(6).getNumericCellValue();

                Constants.STEP4_MIN_X_VALUE = (int) sheet.getRow(5).getCell(1).getNumericCellValue();
                Constants.STEP4_MIN_Y_VALUE = (int) sheet.getRow(5).getCell(2).getNumericCellValue();
                Constants.STEP4_MIN_Z_VALUE = (int) sheet.getRow(5).getCell(3).getNumericCellValue();
                Constants.STEP4_MIN_X_MIRROR_VALUE = (int) sheet.getRow(5).getCell(4).getNumericCellValue();
                Constants.STEP4_MIN_Y_MIRROR_VALUE = (int) sheet.getRow(5).getCell(5).getNumericCellValue();
                Constants.STEP4_MIN_Z_MIRROR_VALUE = (int) sheet.getRow(5).getCell(6).getNumericCellValue();

                // The second set starts at row 9 and runs through row 12, skipping rows 6 to 8,
                // with the same column layout.
                Constants.STEP1_MIN_X_VALUE2 = (int) sheet.getRow(9).getCell(1).getNumericCellValue();
                Constants.STEP1_MIN_Y_VALUE2 = (int) sheet.getRow(9).getCell(2).getNumericCellValue();
                Constants.STEP1_MIN_Z_VALUE2 = (int) sheet.getRow(9).getCell(3).getNumericCellValue();
                Constants.STEP1_MIN_X_MIRROR_VALUE2 = (int) sheet.getRow(9).getCell(4).getNumericCellValue();
                Constants.STEP1_MIN_Y_MIRROR_VALUE2 = (int) sheet.getRow(9).getCell(5).getNumericCellValue();
                Constants.STEP1_MIN_Z_MIRROR_VALUE2 = (int) sheet.getRow(9).getCell(6).getNumericCellValue();


                Constants.STEP2_MIN_X_VALUE2 = (int) sheet.getRow(10).getCell(1).getNumericCellValue();
                Constants.STEP2_MIN_Y_VALUE2 = (int) sheet.getRow(10).getCell(2).getNumericCellValue();
                Constants.STEP2_MIN_Z_VALUE2 = (int) sheet.getRow(10).getCell(3).getNumericCellValue();
                Constants.STEP2_MIN_X_MIRROR_VALUE2 = (int) sheet.getRow(10).getCell(4).getNumericCellValue();
                Constants.STEP2_MIN_Y_MIRROR_VALUE2 = (int) sheet.getRow(10).getCell(5).getNumericCellValue();
                Constants.STEP2_MIN_Z_MIRROR_VALUE2 = (int) sheet.getRow(10).getCell(6).getNumericCellValue();

                Constants.STEP3_MIN_X_VALUE2 = (int) sheet.getRow(11).getCell(1).getNumericCellValue();
                Constants.STEP3_MIN_Y_VALUE2 = (int) sheet.getRow(11).getCell(2).getNumericCellValue();
                Constants.STEP3_MIN_Z_VALUE2 = (int) sheet.getRow(11).getCell(3).getNumericCellValue();
                Constants.STEP3_MIN_X_MIRROR_VALUE2 = (int) sheet.getRow(11).getCell(4).getNumericCellValue();
                Constants.STEP3_MIN_Y_MIRROR_VALUE2 = (int) sheet.getRow(11).getCell(5).getNumericCellValue();
                Constants.STEP3_MIN_Z_MIRROR_VALUE2 = (int) sheet.getRow(11).getCell(6).getNumericCellValue();


                Constants.STEP4_MIN_X_VALUE2 = (int) sheet.getRow(12).getCell(1).getNumericCellValue();
                Constants.STEP4_MIN_Y_VALUE2 = (int) sheet.getRow(12).getCell(2).getNumericCellValue();
                Constants.STEP4_MIN_Z_VALUE2 = (int) sheet.getRow(12).getCell(3).getNumericCellValue();
                Constants.STEP4_MIN_X_MIRROR_VALUE2 = (int) sheet.getRow(12).getCell(4).getNumericCellValue();
                Constants.STEP4_MIN_Y_MIRROR_VALUE2 = (int) sheet.getRow(12).getCell(5).getNumericCellValue();
                Constants.STEP4_MIN_Z_MIRROR_VALUE2 = (int) sheet.getRow(12).getCell(6).getNumericCellValue();

                // The third set uses rows 16 to 18, three steps only, with the same columns.
                Constants.STEP1_MIN_X_VALUE3 = (int) sheet.getRow(16).getCell(1).getNumericCellValue();
                Constants.STEP1_MIN_Y_VALUE3 = (int) sheet.getRow(16).getCell(2).getNumericCellValue();
                Constants.STEP1_MIN_Z_VALUE3 = (int) sheet.getRow(16).getCell(3).getNumericCellValue();
                Constants.STEP1_MIN_X_MIRROR_VALUE3 = (int) sheet.getRow(16).getCell(4).getNumericCellValue();
                Constants.STEP1_MIN_Y_MIRROR_VALUE3 = (int) sheet.getRow(16).getCell(5).getNumericCellValue();
                Constants.STEP1_MIN_Z_MIRROR_VALUE3 = (int) sheet.getRow(16).getCell(6).getNumericCellValue();


                Constants.STEP2_MIN_X_VALUE3 = (int) sheet.getRow(17).getCell(1).getNumericCellValue();
                Constants.STEP2_MIN_Y_VALUE3 = (int) sheet.getRow(17).getCell(2).getNumericCellValue();
                Constants.STEP2_MIN_Z_VALUE3 = (int) sheet.getRow(17).getCell(3).getNumericCellValue();
                Constants.STEP2_MIN_X_MIRROR_VALUE3 = (int) sheet.getRow(17).getCell(4).getNumericCellValue();
                Constants.STEP2_MIN_Y_MIRROR_VALUE3 = (int) sheet.getRow(17).getCell(5).getNumericCellValue();
                Constants.STEP2_MIN_Z_MIRROR_VALUE3 = (int) sheet.getRow(17).getCell(6).getNumericCellValue();

                Constants.STEP3_MIN_X_VALUE3 = (int) sheet.getRow(18).getCell(1).getNumericCellValue();
                Constants.STEP3_MIN_Y_VALUE3 = (int) sheet.getRow(18).getCell(2).getNumericCellValue();
                Constants.STEP3_MIN_Z_VALUE3 = (int) sheet.getRow(18).getCell(3).getNumericCellValue();
                Constants.STEP3_MIN_X_MIRROR_VALUE3 = (int) sheet.getRow(18).getCell(4).getNumericCellValue();
                Constants.STEP3_MIN_Y_MIRROR_VALUE3 = (int) sheet.getRow(18).getCell(5).getNumericCellValue();
                Constants.STEP3_MIN_Z_MIRROR_VALUE3 = (int) sheet.getRow(18).getCell(6).getNumericCellValue();


                // The delay is the cell at column 1 of row 20. The input dialog does not use this
                // field as its fallback.
                Constants.DELAY = (int) sheet.getRow(20).getCell(1).getNumericCellValue();
                // Closes the workbook after all fields are read. The input stream itself is closed
                // by the try-with-resources block.
                workbook.close();

            } else {

                // Shown only for an empty file, including the one created on a first run. The
                // Constants fields then keep their earlier values.
                Toast.makeText(getActivity(), "Values file not proper", Toast.LENGTH_SHORT).show();

            }
        } catch (IOException e) {
            // Only printed. Any Constants fields assigned before the failure keep their new
            // values, and the rest keep their old ones.
            e.printStackTrace();
        }
    }

    /**
     * Reverses onCreateView: it releases the ButterKnife bindings and detaches the Firebase
     * listener. The fields hold the reference and listener from the latest onCreateView, so this
     * removes the one that view added.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Without this, the listener would keep writing SP after the view is gone, and a new one
        // would be added on each onCreateView.
        dbRef.removeEventListener(valueEventListener);
    }

    /**
     * Adds nothing beyond the Fragment default.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs from onCreateView before the Firebase listener is attached, so the values file is read
     * first on every view creation.
     */
    private void init() {
        saveUpdateFile();
    }
}
