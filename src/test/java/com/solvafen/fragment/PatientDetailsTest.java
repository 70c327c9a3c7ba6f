/*
 * Robolectric tests drive the patient details screen and everything it reaches. They check the
 * gender and age on the way to the maneuver choice, the popup menu's doctor details, result
 * viewing and sharing, and the password-guarded developer dialog that reads and writes step
 * targets in SP. They also cover both sources of step targets: the remote data, checked against
 * stubs/firebase-database.json, and a values.xls sheet in the Vertigo folder. open() places a
 * fresh PatientDetailsFragment, and click() and menuEntry() press a view and then idle. Tests that
 * point FirebaseDatabase.FILE_PROPERTY at a missing file make the remote read fail, and tearDown
 * clears the property afterwards.
 */
package com.solvafen.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.solvafen.MainActivity;
import com.solvafen.R;
import com.solvafen.model.Coordinate;
import com.solvafen.model.StepsData;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.List;

import static com.solvafen.TestSupport.current;
import static com.solvafen.TestSupport.idle;
import static com.solvafen.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Patient details, the menu, developer settings and both sources of step targets. */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailsTest {

    MainActivity activity;
    /**
     * This is the folder on external storage where result.xls and values.xls are read and written.
     */
    File vertigo = new File(Environment.getExternalStorageDirectory(), "Vertigo");

    @Before
    public void setUp() {
        // Stored through the application context before launch(), since the activity does not
        // exist yet.
        SP.put(RuntimeEnvironment.getApplication(), Constants.PRE_IS_DETAILS, true);
        activity = launch();
    }

    @After
    public void tearDown() {
        // Cleared after every test, so one test's missing-file setting never reaches the next.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    /**
     * A new fragment is placed each call, so every open runs the screen's startup again, including
     * the target loading.
     */
    View open() {
        activity.navigateToReplace(new PatientDetailsFragment(), null, true);
        idle();
        return current(activity).getView();
    }

    void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    @Test
    public void patientAgeAndGenderAreCheckedSavedAndLeadToTheManeuverChoice() {
        View view = open();
        // An empty form shows the gender toast and sets an error on the age field.
        click(view, R.id.btnNext);
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        assertNotNull(((EditText) view.findViewById(R.id.edtAge)).getError());
        // The toast is reset so that the next assertion proves the gender toast was shown again,
        // not left over.
        ShadowToast.reset();
        ((EditText) view.findViewById(R.id.edtAge)).setText("45");
        click(view, R.id.btnNext);
        assertEquals("Select Gender", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof PatientDetailsFragment);

        ((RadioButton) view.findViewById(R.id.radio_female)).setChecked(true);
        // Only with both age and gender set does Next move on, storing the age as text and the
        // gender as "Female".
        click(view, R.id.btnNext);
        assertTrue(current(activity) instanceof ManeuverFragment);
        assertEquals("45", SP.get(activity, Constants.PRE_PATIENT_AGE, ""));
        assertEquals("Female", SP.get(activity, Constants.PRE_PATIENT_GENDER, ""));

        // Back from the maneuver choice, then the Back button here, leads to the connection
        // screen.
        activity.onBackPressed();
        idle();
        click(current(activity).getView(), R.id.btnBack);
        assertTrue(current(activity) instanceof ConnectionFragmentNew);
    }

    /**
     * This presses the menu button, checks that the popup is showing, and returns the entry with
     * the given id from the popup's content.
     */
    View menuEntry(View view, int id) {
        click(view, R.id.btnMenu);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void menuOpensDoctorDetailsResultsShareAndDeveloper() {
        View view = open();
        menuEntry(view, R.id.txtDr).performClick();
        idle();
        assertTrue(current(activity) instanceof RegistrationFragment);
        click(current(activity).getView(), R.id.btnBack);
        assertTrue(current(activity) instanceof PatientDetailsFragment);
        view = current(activity).getView();

        // With activity checking on, starting an intent that nothing resolves fails, so the first
        // results click ends in the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menuEntry(view, R.id.txtPatian).performClick();
        assertEquals("No Application Available to View Excel", ShadowToast.getTextOfLatestToast());
        Uri results = Uri.fromFile(new File(vertigo, "result.xls"));
        Intent viewer = new Intent(Intent.ACTION_VIEW).setDataAndType(results, "application/vnd.ms-excel");
        // A fake viewer is registered for exactly this ACTION_VIEW intent with the Excel MIME
        // type, so the second click starts it.
        ResolveInfo sheets = new ResolveInfo();
        sheets.activityInfo = new android.content.pm.ActivityInfo();
        sheets.activityInfo.packageName = "org.sheets";
        sheets.activityInfo.name = "org.sheets.View";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(viewer, sheets);
        menuEntry(view, R.id.txtPatian).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(results, started.getData());
        // Activity checking is turned off again so the share and developer entries below are not
        // affected.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        menuEntry(view, R.id.txtShare).performClick();
        // Without a result.xls, Share starts nothing; once an empty workbook is written, the
        // started intent wraps an ACTION_SEND whose stream is that file's Uri.
        assertNull(shadowOf(activity).getNextStartedActivity());
        writeSheet(new File(vertigo, "result.xls"), new HSSFWorkbook());
        menuEntry(view, R.id.txtShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(results, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The developer entry first shows the dialog that asks for the password.
        menuEntry(view, R.id.txtDeveloper).performClick();
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.edtPassword));
    }

    /**
     * This opens the developer entry, types the password and presses the positive button. It
     * returns the latest dialog, which is the password dialog again after a wrong entry or the
     * settings dialog after a right one.
     */
    Dialog developer(String password) {
        View view = current(activity).getView();
        menuEntry(view, R.id.txtDeveloper).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPassword)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void developerSettingsNeedThePasswordAndStoreEveryValue() {
        // The remote read is made to fail so it does not overwrite the 77 stored just below.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json");
        SP.put(activity, "pre_step1_x", 77);
        open();
        Dialog password = developer("wrong");
        assertNotNull(password.findViewById(R.id.edtPassword));

        // The padded entry still opens the settings, and each field shows the stored value where
        // there is one (77). Otherwise it shows the Constants default, and "10" for the delay.
        AlertDialog input = (AlertDialog) developer(" admin123456 ");
        assertEquals("77", text(input, R.id.edtStep1_x));
        assertEquals(String.valueOf(Constants.STEP2_MIN_X_VALUE2), text(input, R.id.edtStep2_x2));
        assertEquals(String.valueOf(Constants.STEP3_MIN_Z_MIRROR_VALUE3), text(input, R.id.edtStep3_z_mirror3));
        assertEquals("10", text(input, R.id.edtDelay));

        // Sections follow spinner positions in order. The positions are visited shuffled, and each
        // time exactly the section at that index is visible.
        int[] sections = {R.id.linear1, R.id.linear_mirror1, R.id.linear2, R.id.linear_mirror2, R.id.linear3, R.id.linear_mirror3};
        Spinner spinner = input.findViewById(R.id.spinner);
        for (int position : new int[]{3, 5, 0, 4, 1, 2}) {
            spinner.setSelection(position);
            idle();
            for (int i = 0; i < sections.length; i++) {
                assertEquals(i == position, input.findViewById(sections[i]).getVisibility() == View.VISIBLE);
            }
        }

        ((SwitchCompat) input.findViewById(R.id.switchXYZ)).setChecked(true);
        // The switch is stored as soon as it changes, before the positive button is pressed.
        assertEquals(true, SP.get(activity, Constants.PRE_DISPLAY_XYZ, false));
        ((EditText) input.findViewById(R.id.edtDelay)).setText("4");
        ((EditText) input.findViewById(R.id.edtStep4_y_mirror2)).setText("-42");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button stores the edited fields as ints, and fields left as shown keep
        // their values, such as 77 and the default for pre_step3_z_mirror3.
        assertEquals(4, SP.get(activity, Constants.PRE_DELAY, 0));
        assertEquals(-42, SP.get(activity, "pre_step4_y_mirror2", 0));
        assertEquals(77, SP.get(activity, "pre_step1_x", 0));
        assertEquals(Constants.STEP3_MIN_Z_MIRROR_VALUE3, SP.get(activity, "pre_step3_z_mirror3", 1000));

        // A field left empty does not crash the app; the user is told.
        input = (AlertDialog) developer(" admin123456 ");
        ((EditText) input.findViewById(R.id.edtStep2_x)).setText("");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Enter a whole number in every field", ShadowToast.getTextOfLatestToast());
    }

    /**
     * This returns the current text of an EditText inside the dialog.
     */
    String text(Dialog dialog, int id) {
        return ((EditText) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void remoteTargetsFillEveryStepKey() throws Exception {
        open();
        // The expected values come from the stub JSON through Gson. The lists are ordered to match
        // suffixes: a right ear has no mirror suffix, and maneuvers 2 and 3 add "2" or "3".
        StepsData data = new Gson().fromJson(new FileReader("stubs/firebase-database.json"), StepsData.class);
        List<?>[] lists = {data.M1RE, data.M1LE, data.M2RE, data.M2LE, data.M3RE, data.M3LE};
        String[] suffixes = {"", "_mirror", "2", "_mirror2", "3", "_mirror3"};
        int keys = 0;
        for (int i = 0; i < lists.length; i++) {
            for (int step = 0; step < lists[i].size(); step++) {
                Coordinate c = (Coordinate) lists[i].get(step);
                int[] axes = {c.x, c.y, c.z};
                for (int a = 0; a < 3; a++, keys++) {
                    // A default of 1000 tells a missing key apart from a stored value.
                    assertEquals(axes[a], SP.get(activity, "pre_step" + (step + 1) + "_" + "xyz".charAt(a) + suffixes[i], 1000));
                }
            }
        }
        // There are 66 keys: 4 + 4 + 4 + 4 + 3 + 3 = 22 steps times three axes, so every list was
        // checked.
        assertEquals(66, keys);

        // Left before the data arrives, the screen is called back no more.
        activity.navigateToReplace(new PatientDetailsFragment(), null, true);
        // The transaction is committed at once so that Back pops the new fragment before idle()
        // runs the queued work. The late result must then reach no screen, and the earlier one
        // stays current.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        idle();
        assertTrue(current(activity) instanceof PatientDetailsFragment);
    }

    @Test
    public void missingRemoteDataIsReportedAndLeavesTheKeys() {
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The read failure is reported on System.out, so it is captured here, and the finally
        // block restores the stream even if open throws.
        System.setOut(new PrintStream(printed, true));
        try {
            open();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("The read failed: "));
        // The failed read stores nothing, so the key is still absent and the default 1000 comes
        // back.
        assertEquals(1000, SP.get(activity, "pre_step1_x", 1000));
    }

    /**
     * Any write error is rethrown as an AssertionError, so a test fails without having to declare
     * the exception.
     */
    void writeSheet(File file, HSSFWorkbook workbook) {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            workbook.write(stream);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void valuesSheetSetsTheStepTargets() {
        assertTrue(vertigo.isDirectory() || vertigo.mkdirs());
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet();
        // The layout is rows 2 to 5 for maneuver 1's four steps, 9 to 12 for maneuver 2 and 16 to
        // 18 for maneuver 3's three. Columns 1 to 3 hold x, y, z and columns 4 to 6 hold their
        // mirror values.
        for (int row : new int[]{2, 3, 4, 5, 9, 10, 11, 12, 16, 17, 18}) {
            HSSFRow cells = sheet.createRow(row);
            for (int column = 1; column <= 6; column++) {
                // The fraction shows that values are cut toward zero. For example, row 2 column 1
                // holds -21.7, which becomes -21 and not -22.
                cells.createCell(column).setCellValue(-(row * 10 + column + 0.7));
            }
        }
        // Row 20 column 1 holds the delay.
        sheet.createRow(20).createCell(1).setCellValue(7);
        writeSheet(new File(vertigo, "values.xls"), workbook);

        open();
        // Row 5 column 6 gives -56 (step 4 mirror z), row 9 column 2 gives -92 and row 18 column 6
        // gives -186.
        assertEquals(-21, Constants.STEP1_MIN_X_VALUE);
        assertEquals(-56, Constants.STEP4_MIN_Z_MIRROR_VALUE);
        assertEquals(-92, Constants.STEP1_MIN_Y_VALUE2);
        assertEquals(-123, Constants.STEP4_MIN_Z_VALUE2);
        assertEquals(-161, Constants.STEP1_MIN_X_VALUE3);
        assertEquals(-186, Constants.STEP3_MIN_Z_MIRROR_VALUE3);
        assertEquals(7, Constants.DELAY);
    }

    @Test
    public void emptyValuesFileIsNotProper() {
        // Nothing writes values.xls here, yet after the toast the file exists, so opening the
        // screen creates it when it is absent.
        open();
        assertEquals("Values file not proper", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(vertigo, "values.xls").exists());
    }
}
