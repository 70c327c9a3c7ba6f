/*
 * Robolectric tests cover the doctor's registration form, which launch() shows first when no
 * details are recorded. With all five fields filled, Next stores each one in SP under its key,
 * sends exactly one "users" document with the name and a date, keeps a non-empty user id and opens
 * ConnectionFragmentNew. A later launch then goes straight to the connection screen. When fields
 * are blank or only spaces, each gets an error and nothing is stored or sent.
 */
package com.solvafen.fragment;

import android.view.View;
import android.widget.EditText;

import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.solvafen.TestSupport.current;
import static com.solvafen.TestSupport.documents;
import static com.solvafen.TestSupport.idle;
import static com.solvafen.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The doctor's registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * The order must match the values and keys arrays below, since they are paired by index.
     */
    static final int[] FIELDS = {R.id.edtName, R.id.edtHospital, R.id.edtAge, R.id.edtDesignation, R.id.edtLocation};

    @Test
    public void detailsAreSavedSentAndTheNextStartOpensTheConnection() {
        MainActivity activity = launch();
        View view = current(activity).getView();
        String[] values = {"Dr. Rao", "City Hospital", "45", "ENT Surgeon", "Pune"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) view.findViewById(FIELDS[i])).setText(values[i]);
        }
        view.findViewById(R.id.btnNext).performClick();
        idle();

        assertTrue(current(activity) instanceof ConnectionFragmentNew);
        String[] keys = {Constants.PRE_NAME, Constants.PRE_HOSPITAL, Constants.PRE_AGE, Constants.PRE_DESIGNATION, Constants.PRE_LOCATION};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], SP.get(activity, keys[i], ""));
        }
        List<String> users = documents("users");
        assertEquals(1, users.size());
        assertTrue(users.get(0), users.get(0).contains("\"name\":\"Dr. Rao\"") && users.get(0).contains("\"date\":\""));
        String id = (String) SP.get(activity, Constants.PRE_USER_ID, "");
        assertTrue(id.length() > 0);

        // A second launch skips the registration because the details were recorded.
        assertTrue(current(launch()) instanceof ConnectionFragmentNew);
    }

    @Test
    public void blankFieldsAreRefusedEachWithAnError() {
        MainActivity activity = launch();
        View view = current(activity).getView();
        ((EditText) view.findViewById(R.id.edtName)).setText("Dr. Rao");
        ((EditText) view.findViewById(R.id.edtAge)).setText("   ");
        view.findViewById(R.id.btnNext).performClick();
        idle();

        assertTrue(current(activity) instanceof RegistrationFragment);
        assertNull(((EditText) view.findViewById(R.id.edtName)).getError());
        for (int i = 1; i < FIELDS.length; i++) {
            assertNotNull(((EditText) view.findViewById(FIELDS[i])).getError());
        }
        // The refused form leaves the details flag false and sends no user document.
        assertEquals(false, SP.get(activity, Constants.PRE_IS_DETAILS, false));
        assertTrue(documents("users").isEmpty());
    }
}
