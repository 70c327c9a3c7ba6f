/*
 * No preferences are written first, so PRE_IS_DETAILS reads false and MainActivity must place
 * RegistrationFragment in its container.
 */
package com.solvafen;

import com.solvafen.fragment.RegistrationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solvafen.TestSupport.current;
import static com.solvafen.TestSupport.launch;
import static org.junit.Assert.assertTrue;

/** A fresh install opens on the doctor's registration. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallShowsRegistration() {
        MainActivity activity = launch();
        assertTrue(current(activity) instanceof RegistrationFragment);
        // isShown also requires every ancestor to be visible, so this checks that the layout is
        // actually on screen.
        assertTrue(current(activity).getView().findViewById(R.id.edtName).isShown());
    }
}
