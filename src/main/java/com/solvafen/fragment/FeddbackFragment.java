/*
 * Submit takes the ManeuverData held by the application object and stamps it with today's date,
 * the stored user id, the whole-star rating and the success box. It then starts an asynchronous
 * add and navigates to ManeuverFragment at once, without waiting for the result. Success and
 * failure are only logged, so a failed upload is not shown to the user and the data is not
 * retried.
 */
package com.solvafen.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.solvafen.MainActivity;
import com.solvafen.MyApplication;
import com.solvafen.R;
import com.solvafen.model.ManeuverData;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Rating and outcome of the maneuver handed over through MyApplication. Submit adds it to the
 * cloud store's "maneuver data" and returns to the maneuver choice.
 */
public class FeddbackFragment extends Fragment {

    RatingBar ratingBar;
    CheckBox chkSuccessful;

    /**
     * Taken when the fragment object is constructed, before any view exists.
     */
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ratingBar = view.findViewById(R.id.ratingBar);
        chkSuccessful = view.findViewById(R.id.chkSuccessful);
        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        // Precondition: the guided screen must have stored maneuver data, or the next line throws
        // on null.
        ManeuverData maneuverData = ((MyApplication) getActivity().getApplication()).getManeuverData();
        // Two-digit day and month and a four-digit year, slash-separated, in the device's default
        // time zone.
        maneuverData.date = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());
        // Empty when registration's cloud add never succeeded, because the id is stored only on
        // success.
        maneuverData.userId = (String) SP.get(getActivity(), Constants.PRE_USER_ID, "");
        // The cast drops any fraction: a rating of 3.5 stars is stored as 3.
        maneuverData.rating = (int) ratingBar.getRating();
        maneuverData.successful = chkSuccessful.isChecked();

        // add creates a document with a generated id, so submitting the same data twice makes two
        // documents.
        db.collection("maneuver data")
                .add(maneuverData)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Log.d(Constants.TAG, "DocumentSnapshot added with ID: " + documentReference.getId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(Constants.TAG, "Error adding document", e);
                    }
                });

        ((MainActivity) getActivity()).navigateToReplace(new ManeuverFragment(), null, true);
    }
}
