/*
 * ButterKnife binds the fields in onCreateView and unbinds them in onDestroyView, and the click
 * handlers run only between those two points. Next validates the fields, builds a User from
 * trimmed text and today's date, and writes the local copy and the PRE_IS_DETAILS flag. It then
 * starts the asynchronous cloud add and navigates straight away. Because the flag is written
 * before the add completes, the next launch opens on the connection screen even if the add fails;
 * PRE_USER_ID then stays unset.
 */
package com.solvafen.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.model.User;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;
import com.solvafen.utils.Validation;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The doctor's details. Next saves them to SP, adds the doctor to the cloud store and keeps the
 * new document's id, then opens the sensor connection screen.
 */
public class RegistrationFragment extends Fragment {

    @BindView(R.id.edtName)
    EditText mEdtName;
    @BindView(R.id.edtHospital)
    EditText mEdtHospital;
    @BindView(R.id.edtAge)
    EditText mEdtAge;
    @BindView(R.id.edtDesignation)
    EditText mEdtDesignation;
    @BindView(R.id.edtLocation)
    EditText mEdtLocation;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    /**
     * Set in onCreateView and used in onDestroyView; it is null before the view exists.
     */
    private Unbinder unbinder;

    FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Every field is checked, so each empty one shows its error at once.
     */
    private boolean isValidate() {
        // hasText sits on the left of each &&, so it runs for every field even after one has
        // failed. With the operands swapped, && would short-circuit: an empty name and an empty
        // hospital would mark only the name.
        boolean isValid = Validation.hasText(mEdtName);
        isValid = Validation.hasText(mEdtHospital) && isValid;
        isValid = Validation.hasText(mEdtAge) && isValid;
        isValid = Validation.hasText(mEdtDesignation) && isValid;
        isValid = Validation.hasText(mEdtLocation) && isValid;
        return isValid;
    }

    @OnClick(R.id.btnNext)
    public void onClick() {
        if (!isValidate()) {
            return;
        }
        User user = new User();
        // Values are trimmed, so " Smith " is stored as "Smith". hasText trims too, so none of
        // them is empty here.
        user.name = mEdtName.getText().toString().trim();
        user.hospital = mEdtHospital.getText().toString().trim();
        user.age = mEdtAge.getText().toString().trim();
        user.designation = mEdtDesignation.getText().toString().trim();
        user.location = mEdtLocation.getText().toString().trim();
        // Two-digit day and month and a four-digit year, slash-separated, in the default time
        // zone.
        user.date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

        // Each put is its own edit applied in the background. The details are saved before the
        // network call, so they stay even if the call fails.
        SP.put(getActivity(), Constants.PRE_NAME, user.name);
        SP.put(getActivity(), Constants.PRE_HOSPITAL, user.hospital);
        SP.put(getActivity(), Constants.PRE_AGE, user.age);
        SP.put(getActivity(), Constants.PRE_DESIGNATION, user.designation);
        SP.put(getActivity(), Constants.PRE_LOCATION, user.location);
        // Once true, MainActivity opens on the connection screen at the next fresh start.
        SP.put(getActivity(), Constants.PRE_IS_DETAILS, true);

        // The application context outlives this screen, so the id is kept even after it is gone.
        final Context context = getActivity().getApplicationContext();
        // The callbacks run later on the main thread. On success the generated document id becomes
        // PRE_USER_ID, which FeddbackFragment attaches to each maneuver; on failure it is only
        // logged and PRE_USER_ID keeps its earlier value.
        db.collection("users")
                .add(user)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        SP.put(context, Constants.PRE_USER_ID, documentReference.getId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(Constants.TAG, "Error adding document", e);
                    }
                });

        ((MainActivity) getActivity()).navigateToReplace(new ConnectionFragmentNew(), null, true);
    }

    /**
     * Uses the activity's Back handling: it pops the back stack if this screen was added to it,
     * and otherwise finishes the activity, as on first launch.
     */
    @OnClick(R.id.btnBack)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners. From here until the next onCreateView the
        // EditText fields are null.
        unbinder.unbind();
    }
}
