/*
 * The first screen is chosen from the stored PRE_IS_DETAILS flag. navigateToReplace is the one way
 * screens change: fragments cast getActivity() to MainActivity and call it to swap what
 * R.id.container shows.
 */
package com.solvafen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.solvafen.fragment.ConnectionFragmentNew;
import com.solvafen.fragment.RegistrationFragment;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;

/**
 * Hosts every screen in one container. The doctor's details decide the first screen:
 * registration until they are saved, the sensor connection after that.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On recreation the fragment manager restores the current fragment by itself; replacing it
        // here would reset the user to the first screen.
        if (savedInstanceState == null) {
            // The default false means a fresh install, with nothing stored, opens on registration.
            if ((Boolean) SP.get(this, Constants.PRE_IS_DETAILS, false)) {
                navigateToReplace(new ConnectionFragmentNew(), null, false);
            } else {
                navigateToReplace(new RegistrationFragment(), null, false);
            }
        }
    }

    /**
     * Arguments are set only when a bundle is given. With addToBackStack the entry is named by the
     * class's simple name and Back returns to the replaced screen; without it the replaced
     * fragment is gone, which is why the first screens pass false.
     */
    public void navigateToReplace(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }
}
