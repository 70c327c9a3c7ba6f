/*
 * Robolectric tests drive the maneuver screens through MainActivity, from the ear and maneuver
 * choice through the sensor-guided steps to the feedback form. choose() opens a fresh maneuver
 * choice and clicks an ear and a maneuver, and until() plays the sensor by sending the pose field
 * as BLE advertisements every 50 ms of advanced clock until a condition holds. setUp enables the
 * shadow adapter, points Constants.selectedAddress at the sensor and launches the activity, then
 * stores the doctor, patient, a one-second delay and one-axis Lempert targets in SP, in that
 * order. Assertions read fragment fields directly, the result.xls sheet and the strings documents
 * returns for "maneuver data".
 */
package com.solvafen.fragment;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvafen.MainActivity;
import com.solvafen.MyApplication;
import com.solvafen.R;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static com.solvafen.TestSupport.advance;
import static com.solvafen.TestSupport.advertise;
import static com.solvafen.TestSupport.controller;
import static com.solvafen.TestSupport.current;
import static com.solvafen.TestSupport.documents;
import static com.solvafen.TestSupport.idle;
import static com.solvafen.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The maneuver choice, the sensor-guided steps and the feedback. */
@RunWith(RobolectricTestRunner.class)
public class GuidedManeuverTest {

    /**
     * One address serves twice: it gives the remote device that until() advertises from, and it
     * becomes Constants.selectedAddress.
     */
    static final String SENSOR = "00:11:22:33:44:55";

    MainActivity activity;
    BluetoothDevice sensor;
    /**
     * The x, y, z the sensor reports, starting at rest; until() reads it on every pass, so
     * reassigning it changes what the following advertisements carry.
     */
    int[] pose = {0, 0, 0};

    @Before
    public void setUp() {
        // The adapter is enabled and the sensor address selected before launch(), so the activity
        // starts with both in place.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        sensor = adapter.getRemoteDevice(SENSOR);
        Constants.selectedAddress = SENSOR;
        // This is written through the application context because the activity does not exist yet,
        // marking the details as already entered before launch.
        SP.put(RuntimeEnvironment.getApplication(), Constants.PRE_IS_DETAILS, true);
        activity = launch();
        // put() needs the launched activity as its context, so these values are stored only after
        // launch().
        put(Constants.PRE_NAME, "Dr. Rao");
        put(Constants.PRE_PATIENT_GENDER, "Male");
        put(Constants.PRE_PATIENT_AGE, "61");
        put(Constants.PRE_USER_ID, "doctor-1");
        // A one-second hold, which the Lempert run sees as the counter running down to "0".
        put(Constants.PRE_DELAY, 1);
        // Lempert (BBQ), right ear: one axis a step.
        put("pre_step1_x3", 40); put("pre_step1_y3", 0); put("pre_step1_z3", 0);
        // Each target is 40 on a single axis, so every step is met by moving that axis alone while
        // the earlier ones stay put.
        put("pre_step2_x3", 0); put("pre_step2_y3", 40); put("pre_step2_z3", 0);
        put("pre_step3_x3", 0); put("pre_step3_y3", 0); put("pre_step3_z3", 40);
    }

    /**
     * This writes through SP with the activity as context; activity is null until setUp has
     * launched it.
     */
    void put(String key, Object value) {
        SP.put(activity, key, value);
    }

    /**
     * A new ManeuverFragment is placed every time, so no earlier ear choice carries over; an ear
     * of 0 leaves both radios unchecked. The result is null when the click did not move on to an
     * ActivityFragment, as when no ear is chosen.
     */
    ActivityFragment choose(int ear, int maneuver) {
        activity.navigateToReplace(new ManeuverFragment(), null, true);
        idle();
        View view = current(activity).getView();
        if (ear != 0) ((RadioButton) view.findViewById(ear)).setChecked(true);
        view.findViewById(maneuver).performClick();
        idle();
        return current(activity) instanceof ActivityFragment ? (ActivityFragment) current(activity) : null;
    }

    /** Streams the sensor's pose every 50 ms until the condition holds. */
    void until(BooleanSupplier condition) {
        // With 400 passes of 50 ms the wait is bounded at 20 s of simulated clock, and because the
        // condition is checked before each advertisement, one that already holds sends nothing.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // The scanner is read from whatever fragment is current on each pass, so the loop
            // keeps working across screen changes that keep an ActivityFragment on top.
            advertise(((ActivityFragment) current(activity)).bluetoothLeScanner, sensor, pose[0], pose[1], pose[2]);
            advance(50);
        }
        // This check is repeated after the loop so that a condition reached only on the last pass
        // still counts, while a loop that ran out fails.
        if (!condition.getAsBoolean()) fail("condition not reached");
    }

    @Test
    public void maneuverChoiceNeedsAnEarAndOpensTheGuidedScreen() {
        // With an ear of 0, choose returns null because the screen stays on the choice and only a
        // toast appears.
        assertEquals(null, choose(0, R.id.btnEpley));
        assertEquals("Select Ear", ShadowToast.getTextOfLatestToast());

        // Left ear with the deep button gives menu 2 and code M2LE, and the left ear uses the
        // mirrored asset folder.
        ActivityFragment fragment = choose(R.id.radio_left, R.id.btnDeep);
        assertEquals(2, Constants.menu);
        assertEquals("left", Constants.ear);
        assertEquals("M2LE", fragment.maneuverData.maneuver);
        assertEquals("Camera2_mirror", fragment.assetsFolder);
    }

    @Test
    public void lempertRightEarRunsEveryStepToTheCompletionDialog() throws Exception {
        final ActivityFragment fragment = choose(R.id.radio_right, R.id.btnLempert);
        // The countdown shows "11" right after the choice and "start" once 12 s of clock have
        // passed, with the top layout hidden.
        assertEquals("11", fragment.txtTimer.getText().toString());
        advance(12000);
        assertEquals("start", fragment.txtTimer.getText().toString());
        assertEquals(View.GONE, fragment.relativeTop.getVisibility());

        // Task animation of step 1, then the live one, which the tilt drives.
        until(() -> fragment.imageSequenceLive.imageCounter2 == 0 && fragment.progress.getProgress() == 0
                && fragment.imageView2.getDrawable() != null);
        // The pose now meets step 1's target of 40 on x, while y and z stay at 0.
        pose = new int[]{40, 0, 0};
        // Passing the step stores the pose as "x.y.z" text, and stepX, stepY and stepZ move on to
        // step 2's targets of 0, 40, 0.
        until(() -> fragment.stepLive == 1 && fragment.maneuverData.steps.size() == 1);
        assertEquals("40.0.0", fragment.maneuverData.steps.get(0));
        assertEquals(Arrays.asList(0, 40, 0), Arrays.asList(fragment.stepX, fragment.stepY, fragment.stepZ));

        // The hold counts the stored delay of one second down, then step 2 begins.
        until(() -> "0".equals(fragment.txtCounter.getText().toString()));
        // resultTimer is 100 once the hold has counted the one-second delay down.
        assertEquals(100, fragment.resultTimer);
        // The hold ends (the counter stops flashing) and the live animation of step 2 waits.
        until(() -> "step2".equals(fragment.imageSequenceLive.assetsSubFolder) && !fragment.anim.isStarted());
        // x stays at 40 while y reaches step 2's 40; after step 3 adds z, the stored readings are
        // the cumulative poses.
        pose = new int[]{40, 40, 0};
        until(() -> fragment.maneuverData.steps.size() == 2);
        until(() -> "step3".equals(fragment.imageSequenceLive.assetsSubFolder) && !fragment.anim.isStarted());
        pose = new int[]{40, 40, 40};
        // Passing step 3, the last of Lempert's three, brings up the completion AlertDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Lempert (BBQ) Completed Successfully",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(Arrays.asList("40.0.0", "40.40.0", "40.40.40"), fragment.maneuverData.steps);

        // The run is appended to Vertigo/result.xls on external storage, and the first sheet is
        // read back with Apache POI.
        HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(new File(Environment.getExternalStorageDirectory(),
                "Vertigo/result.xls"))).getSheetAt(0);
        // There are four physical rows, with the header at row 0 and this run at row 3. Columns 6
        // to 9 hold gender, ear, maneuver name and step count (3), and column 12 holds 40.
        assertEquals(4, sheet.getPhysicalNumberOfRows());
        assertEquals("DR. NAME", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("Dr. Rao", sheet.getRow(3).getCell(0).getStringCellValue());
        assertEquals("Male", sheet.getRow(3).getCell(6).getStringCellValue());
        assertEquals("right", sheet.getRow(3).getCell(7).getStringCellValue());
        assertEquals("Lempert (BBQ) Maneuver", sheet.getRow(3).getCell(8).getStringCellValue());
        assertEquals(3, (int) sheet.getRow(3).getCell(9).getNumericCellValue());
        assertEquals(40, (int) sheet.getRow(3).getCell(12).getNumericCellValue());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current(activity) instanceof FeddbackFragment);
        assertTrue(documents("maneuver data").get(0).contains("\"manuever\":\"M3RE\""));
    }

    @Test
    public void buttonsResetRefreshRedoAndLeave() {
        // After the 12 s countdown, the pose 10, 20, 30 is streamed until x reads 10, and Reset
        // then takes it as the rest position.
        ActivityFragment fragment = choose(R.id.radio_right, R.id.btnLempert);
        advance(12000);
        pose = new int[]{10, 20, 30};
        until(() -> fragment.xAxis == 10);
        fragment.getView().findViewById(R.id.btnReset).performClick();
        idle();
        assertEquals(Arrays.asList(10, 20, 30), Arrays.asList(fragment.defaultXAxis, fragment.defaultYAxis, fragment.defaultZAxis));

        // x is now 40 past the reset default of 10, which is step 1's whole target, so the score
        // reaches 100.
        pose = new int[]{50, 20, 30};
        until(() -> fragment.resultAccelerometer == 100);
        // Refresh takes the current pose as the new rest position (x becomes 50) and restarts step
        // 1's task animation.
        fragment.getView().findViewById(R.id.btnRefresh).performClick();
        idle();
        assertEquals(50, fragment.defaultXAxis);
        assertEquals("step1", fragment.imageSequenceTask.assetsSubFolder);
        until(() -> fragment.imageSequenceTask.imageCounter2 > 0);

        // Redo hides the button row, and Next then leads to the feedback screen.
        fragment.getView().findViewById(R.id.btnRedo).performClick();
        idle();
        assertEquals(View.GONE, fragment.linearButton.getVisibility());
        fragment.getView().findViewById(R.id.btnNext).performClick();
        idle();
        assertTrue(current(activity) instanceof FeddbackFragment);
        // Back from feedback, then the Back button on the guided screen, returns to the maneuver
        // choice.
        activity.onBackPressed();
        idle();
        current(activity).getView().findViewById(R.id.btnBack).performClick();
        idle();
        assertTrue(current(activity) instanceof ManeuverFragment);
    }

    @Test
    public void refreshOrAReturnFromTheBackgroundStartsOverAtStepOne() {
        // The same Lempert targets apply, with x = 40 passing step 1.
        final ActivityFragment fragment = choose(R.id.radio_right, R.id.btnLempert);
        // The flashing counter then waits for the clock instead of running the hold through.
        ShadowChoreographer.setPaused(true);
        advance(12000);
        pose = new int[]{40, 0, 0};
        until(() -> fragment.maneuverData.steps.size() == 1);
        // After step 1 passes, the hold's flashing animation is still running, since the paused
        // choreographer keeps it from finishing.
        assertTrue(fragment.anim.isStarted());

        // Refresh during the hold: step 1's targets again and no hold left running.
        fragment.getView().findViewById(R.id.btnRefresh).performClick();
        idle();
        // Refresh during the hold restores step 1's targets of 40, 0, 0 and stops the animation.
        assertEquals(Arrays.asList(40, 0, 0), Arrays.asList(fragment.stepX, fragment.stepY, fragment.stepZ));
        assertFalse(fragment.anim.isStarted());
        // Passing step 1 again replaces its reading.
        pose = new int[]{80, 0, 0};
        until(() -> "step2".equals(fragment.imageSequenceLive.assetsSubFolder));
        // The second pass of step 1 replaced "40.0.0" in place, so the list still has one entry.
        assertEquals(Arrays.asList("80.0.0"), fragment.maneuverData.steps);

        // In the background during step 2 the reading so far fills step 2's slot; back again, the
        // maneuver starts over at step 1.
        controller.pause().stop();
        idle();
        // Stopping during step 2 fills step 2's slot with the current reading, "80.0.0", giving
        // two entries.
        assertEquals(Arrays.asList("80.0.0", "80.0.0"), fragment.maneuverData.steps);
        controller.restart().resume();
        idle();
        pose = new int[]{120, 0, 0};
        // After the restart, passing step 1 with x = 120 overwrites slot 0, and the size stays 2
        // because step 2's slot is kept.
        until(() -> "120.0.0".equals(fragment.maneuverData.steps.get(0)));
        assertEquals(2, fragment.maneuverData.steps.size());
    }

    @Test
    public void feedbackRatesTheHandedOverManeuverAndReturnsToTheChoice() {
        // Complete hands the fragment's own maneuverData to the application, the same instance
        // rather than a copy.
        ActivityFragment fragment = choose(R.id.radio_left, R.id.btnEpley);
        fragment.getView().findViewById(R.id.btnComplete).performClick();
        idle();
        assertSame(fragment.maneuverData, ((MyApplication) activity.getApplication()).getManeuverData());

        View feedback = current(activity).getView();
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        ((CheckBox) feedback.findViewById(R.id.chkSuccessful)).setChecked(true);
        feedback.findViewById(R.id.btnSubmit).performClick();
        idle();
        // The last document sent under "maneuver data" is the one the submit produced.
        String sent = documents("maneuver data").get(documents("maneuver data").size() - 1);
        // The document carries the rating, the checkbox, the user id stored in setUp, the maneuver
        // code for Epley on the left ear, and today's date as dd/MM/yyyy.
        assertTrue(sent, sent.contains("\"rating\":4") && sent.contains("\"successful\":true")
                && sent.contains("\"userId\":\"doctor-1\"") && sent.contains("\"maneuver\":\"M1LE\"")
                && sent.contains(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        // Submitting returns to the maneuver choice.
        assertTrue(current(activity) instanceof ManeuverFragment);
    }

    @Test
    public void eachManeuverAndEarTakesItsOwnTargetsStepByStep() {
        // Codes are indexed by 2 * (menu - 1) + side, with side 0 for left and 1 for right. For
        // example, menu 2 with side 1 gives index 3, which is M2RE.
        int[] maneuvers = {R.id.btnEpley, R.id.btnDeep, R.id.btnLempert};
        String[] codes = {"M1LE", "M1RE", "M2LE", "M2RE", "M3LE", "M3RE"};
        String[] suffixes = {"", "2", "3"};
        String[] messages = {"Epley Maneuver Completed Successfully", "Deep Head Hanging Maneuver Completed Successfully",
                "Lempert (BBQ) Completed Successfully"};
        for (int menu = 1; menu <= 3; menu++) {
            for (int side = 0; side < 2; side++) {
                // The left ear adds "_mirror" and each maneuver adds its own suffix. For example,
                // Deep on the left gives keys like pre_step2_x_mirror2, and Epley on the right has
                // no suffix at all.
                String suffix = (side == 0 ? "_mirror" : "") + suffixes[menu - 1];
                // Lempert has three steps and the other two maneuvers have four.
                int steps = menu == 3 ? 3 : 4;
                for (int step = 1; step <= steps; step++) {
                    // Each value encodes menu, step and axis, so no two keys share one. For
                    // example, menu 2 step 3 stores 231, 232 and -233, and the negative z also
                    // covers a negative target.
                    put("pre_step" + step + "_x" + suffix, 100 * menu + 10 * step + 1);
                    put("pre_step" + step + "_y" + suffix, 100 * menu + 10 * step + 2);
                    put("pre_step" + step + "_z" + suffix, -(100 * menu + 10 * step + 3));
                }
                ActivityFragment fragment = choose(side == 0 ? R.id.radio_left : R.id.radio_right, maneuvers[menu - 1]);
                assertEquals(codes[2 * (menu - 1) + side], fragment.maneuverData.maneuver);
                for (int step = 1; step <= steps; step++) {
                    assertEquals(Arrays.asList(100 * menu + 10 * step + 1, 100 * menu + 10 * step + 2, -(100 * menu + 10 * step + 3)),
                            Arrays.asList(fragment.stepX, fragment.stepY, fragment.stepZ));
                    // The live animation of this step stands on its last frame at a passing score.
                    fragment.imageSequenceLive.imageSequenceLoad(activity, fragment.assetsFolder, "step" + step, 0, fragment.imageView2);
                    fragment.imageSequenceLive.imageCounter2 = fragment.imageSequenceLive.images.length - 1;
                    fragment.resultAccelerometer = 100;
                    fragment.runnableLive.run();
                    // stepLive follows the step just passed and the hold animation has frames. On
                    // the next pass stepX to stepZ must already hold the following step's targets.
                    assertEquals(step, fragment.stepLive);
                    assertTrue(fragment.imageSequenceHold.images.length > 0);
                }
                // After the last step, each maneuver shows its own completion message.
                assertEquals(messages[menu - 1], ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
                // The dialog is dismissed and the app goes back to the choice, so the next pair
                // starts from a fresh ManeuverFragment.
                ShadowDialog.getLatestDialog().dismiss();
                activity.onBackPressed();
                idle();
            }
        }
    }

    @Test
    public void scoreAveragesTheAxesThatHaveATarget() {
        // The score method is called on a fragment that was never attached, so it needs no view or
        // sensor. The arguments are the readings x, y, z, followed by the targets x, y, z.
        ActivityFragment fragment = new ActivityFragment();
        // Both axes with a target are fully met, so the average is (100 + 100) / 2 = 100.
        assertEquals(100, fragment.resultAccelerometer(80, 0, 40, 80, 0, 40));
        // x is half way, y moved the wrong way (clamped to 0), z has no target.
        assertEquals(25, fragment.resultAccelerometer(30, -10, 99, 60, 40, 0));
        // A negative target wants movement the negative way.
        assertEquals(50, fragment.resultAccelerometer(-20, 0, 0, -40, 0, 0));
        // A move of +20 against a target of -40 is the wrong way and scores 0.
        assertEquals(0, fragment.resultAccelerometer(20, 0, 0, -40, 0, 0));
        // An overshooting axis cannot make up for one that has not moved.
        assertEquals(50, fragment.resultAccelerometer(200, 0, 0, 50, 50, 0));
        // With no target at all a step can never pass.
        assertEquals(0, fragment.resultAccelerometer(10, 10, 10, 0, 0, 0));
    }
}
