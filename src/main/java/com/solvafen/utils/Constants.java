/*
 * Central store of app-wide values: fixed string keys, mutable static settings and thresholds, and
 * a few per-instance integer codes. The static int thresholds form three sets, each with per-step
 * X, Y and Z values plus a mirror counterpart. Every such int has a final string key named with a
 * PRE_ prefix. Because the static fields are not final, any class can overwrite them at runtime
 * and every reader then sees the new value; the defaults below apply only until then.
 */
package com.solvafen.utils;

import java.util.UUID;

/**
 * Declares no constructor, so the implicit public one applies; an instance is needed only to reach
 * the non-static members near the end.
 */
public class Constants {
    /**
     * SNACKBAR, TAG and EXTRA_DEVICE hold fixed text but are not final, so an assignment anywhere
     * changes them for all readers.
     */
    public static String SNACKBAR = "toast";
    public static String TAG = "Arduino - Android";
    public static String EXTRA_DEVICE = "EXTRA_DEVICE";
    /**
     * Has no initializer and so starts null; code reading it must cope with nothing having been
     * assigned yet.
     */
    public static String selectedAddress;

    public static final String PRE_PATIENT_AGE = "pre_patient_age";
    public static final String PRE_PATIENT_GENDER = "pre_patient_gender";
    /**
     * PRE_NAME through PRE_LOCATION use the same five names as the User fields. Their values mix
     * case, as in pre_Hospital and pre_Age, and string keys match exactly, so use these constants
     * rather than retyping the text.
     */
    public static final String PRE_NAME = "pre_name";
    public static final String PRE_HOSPITAL = "pre_Hospital";
    public static final String PRE_AGE = "pre_Age";
    public static final String PRE_DESIGNATION = "pre_Designation";
    public static final String PRE_LOCATION = "pre_Location";
    /**
     * Keys for the first threshold set: each step has X, Y and Z keys plus mirror variants, one
     * per STEPn_MIN_* int below. The key text drops the word min, so a field's name and its string
     * differ.
     */
    public static final String PRE_STEP1_MIN_X_VALUE = "pre_step1_x";
    public static final String PRE_STEP1_MIN_Y_VALUE = "pre_step1_y";
    public static final String PRE_STEP1_MIN_Z_VALUE = "pre_step1_z";
    public static final String PRE_STEP1_MIN_X_MIRROR_VALUE = "pre_step1_x_mirror";
    public static final String PRE_STEP1_MIN_Y_MIRROR_VALUE = "pre_step1_y_mirror";
    public static final String PRE_STEP1_MIN_Z_MIRROR_VALUE = "pre_step1_z_mirror";

    public static final String PRE_STEP2_MIN_X_VALUE = "pre_step2_x";
    public static final String PRE_STEP2_MIN_Y_VALUE = "pre_step2_y";
    public static final String PRE_STEP2_MIN_Z_VALUE = "pre_step2_z";
    public static final String PRE_STEP2_MIN_X_MIRROR_VALUE = "pre_step2_x_mirror";
    public static final String PRE_STEP2_MIN_Y_MIRROR_VALUE = "pre_step2_y_mirror";
    public static final String PRE_STEP2_MIN_Z_MIRROR_VALUE = "pre_step2_z_mirror";

    public static final String PRE_STEP3_MIN_X_VALUE = "pre_step3_x";
    public static final String PRE_STEP3_MIN_Y_VALUE = "pre_step3_y";
    public static final String PRE_STEP3_MIN_Z_VALUE = "pre_step3_z";
    public static final String PRE_STEP3_MIN_X_MIRROR_VALUE = "pre_step3_x_mirror";
    public static final String PRE_STEP3_MIN_Y_MIRROR_VALUE = "pre_step3_y_mirror";
    public static final String PRE_STEP3_MIN_Z_MIRROR_VALUE = "pre_step3_z_mirror";

    public static final String PRE_STEP4_MIN_X_VALUE = "pre_step4_x";
    public static final String PRE_STEP4_MIN_Y_VALUE = "pre_step4_y";
    public static final String PRE_STEP4_MIN_Z_VALUE = "pre_step4_z";
    public static final String PRE_STEP4_MIN_X_MIRROR_VALUE = "pre_step4_x_mirror";
    public static final String PRE_STEP4_MIN_Y_MIRROR_VALUE = "pre_step4_y_mirror";
    public static final String PRE_STEP4_MIN_Z_MIRROR_VALUE = "pre_step4_z_mirror";

    /**
     * Second set of keys: same layout, with a trailing 2 on both the field name and the key text.
     */
    public static final String PRE_STEP1_MIN_X_VALUE2 = "pre_step1_x2";
    public static final String PRE_STEP1_MIN_Y_VALUE2 = "pre_step1_y2";
    public static final String PRE_STEP1_MIN_Z_VALUE2 = "pre_step1_z2";
    public static final String PRE_STEP1_MIN_X_MIRROR_VALUE2 = "pre_step1_x_mirror2";
    public static final String PRE_STEP1_MIN_Y_MIRROR_VALUE2 = "pre_step1_y_mirror2";
    public static final String PRE_STEP1_MIN_Z_MIRROR_VALUE2 = "pre_step1_z_mirror2";

    public static final String PRE_STEP2_MIN_X_VALUE2 = "pre_step2_x2";
    public static final String PRE_STEP2_MIN_Y_VALUE2 = "pre_step2_y2";
    public static final String PRE_STEP2_MIN_Z_VALUE2 = "pre_step2_z2";
    public static final String PRE_STEP2_MIN_X_MIRROR_VALUE2 = "pre_step2_x_mirror2";
    public static final String PRE_STEP2_MIN_Y_MIRROR_VALUE2 = "pre_step2_y_mirror2";
    public static final String PRE_STEP2_MIN_Z_MIRROR_VALUE2 = "pre_step2_z_mirror2";

    public static final String PRE_STEP3_MIN_X_VALUE2 = "pre_step3_x2";
    public static final String PRE_STEP3_MIN_Y_VALUE2 = "pre_step3_y2";
    public static final String PRE_STEP3_MIN_Z_VALUE2 = "pre_step3_z2";
    public static final String PRE_STEP3_MIN_X_MIRROR_VALUE2 = "pre_step3_x_mirror2";
    public static final String PRE_STEP3_MIN_Y_MIRROR_VALUE2 = "pre_step3_y_mirror2";
    public static final String PRE_STEP3_MIN_Z_MIRROR_VALUE2 = "pre_step3_z_mirror2";

    public static final String PRE_STEP4_MIN_X_VALUE2 = "pre_step4_x2";
    public static final String PRE_STEP4_MIN_Y_VALUE2 = "pre_step4_y2";
    public static final String PRE_STEP4_MIN_Z_VALUE2 = "pre_step4_z2";
    public static final String PRE_STEP4_MIN_X_MIRROR_VALUE2 = "pre_step4_x_mirror2";
    public static final String PRE_STEP4_MIN_Y_MIRROR_VALUE2 = "pre_step4_y_mirror2";
    public static final String PRE_STEP4_MIN_Z_MIRROR_VALUE2 = "pre_step4_z_mirror2";

    /**
     * Third set covers steps 1 to 3 only; there are no step 4 keys with suffix 3, matching the int
     * fields, which also stop at step 3.
     */
    public static final String PRE_STEP1_MIN_X_VALUE3 = "pre_step1_x3";
    public static final String PRE_STEP1_MIN_Y_VALUE3 = "pre_step1_y3";
    public static final String PRE_STEP1_MIN_Z_VALUE3 = "pre_step1_z3";
    public static final String PRE_STEP1_MIN_X_MIRROR_VALUE3 = "pre_step1_x_mirror3";
    public static final String PRE_STEP1_MIN_Y_MIRROR_VALUE3 = "pre_step1_y_mirror3";
    public static final String PRE_STEP1_MIN_Z_MIRROR_VALUE3 = "pre_step1_z_mirror3";

    public static final String PRE_STEP2_MIN_X_VALUE3 = "pre_step2_x3";
    public static final String PRE_STEP2_MIN_Y_VALUE3 = "pre_step2_y3";
    public static final String PRE_STEP2_MIN_Z_VALUE3 = "pre_step2_z3";
    public static final String PRE_STEP2_MIN_X_MIRROR_VALUE3 = "pre_step2_x_mirror3";
    public static final String PRE_STEP2_MIN_Y_MIRROR_VALUE3 = "pre_step2_y_mirror3";
    public static final String PRE_STEP2_MIN_Z_MIRROR_VALUE3 = "pre_step2_z_mirror3";

    public static final String PRE_STEP3_MIN_X_VALUE3 = "pre_step3_x3";
    public static final String PRE_STEP3_MIN_Y_VALUE3 = "pre_step3_y3";
    public static final String PRE_STEP3_MIN_Z_VALUE3 = "pre_step3_z3";
    public static final String PRE_STEP3_MIN_X_MIRROR_VALUE3 = "pre_step3_x_mirror3";
    public static final String PRE_STEP3_MIN_Y_MIRROR_VALUE3 = "pre_step3_y_mirror3";
    public static final String PRE_STEP3_MIN_Z_MIRROR_VALUE3 = "pre_step3_z_mirror3";
    /**
     * Key paired with DISPLAY_XYZ below.
     */
    public static final String PRE_DISPLAY_XYZ = "pre_display_xyz";

    public static String ear = "";
    /**
     * False until something sets it; stored under PRE_DISPLAY_XYZ.
     */
    public static boolean DISPLAY_XYZ = false;

    /**
     * Defaults for the first set, the only set with nonzero starting values. A step's plain and
     * mirror triples need not agree: for step 1, Z is 40 while mirror Z is -40, and X is 80
     * against 60.
     */
    public static int STEP1_MIN_X_VALUE = 80;
    public static int STEP1_MIN_Y_VALUE = 0;
    public static int STEP1_MIN_Z_VALUE = 40;
    public static int STEP1_MIN_X_MIRROR_VALUE = 60;
    public static int STEP1_MIN_Y_MIRROR_VALUE = 0;
    public static int STEP1_MIN_Z_MIRROR_VALUE = -40;

    /**
     * Step 2 also flips the sign of Z between plain and mirror, -85 against 95, with different
     * magnitudes.
     */
    public static int STEP2_MIN_X_VALUE = 0;
    public static int STEP2_MIN_Y_VALUE = 0;
    public static int STEP2_MIN_Z_VALUE = -85;
    public static int STEP2_MIN_X_MIRROR_VALUE = 0;
    public static int STEP2_MIN_Y_MIRROR_VALUE = 0;
    public static int STEP2_MIN_Z_MIRROR_VALUE = 95;

    /**
     * Step 3 keeps Y at 50 and Z at 0 in both triples, but X moves from -25 to -20.
     */
    public static int STEP3_MIN_X_VALUE = -25;
    public static int STEP3_MIN_Y_VALUE = 50;
    public static int STEP3_MIN_Z_VALUE = 0;
    public static int STEP3_MIN_X_MIRROR_VALUE = -20;
    public static int STEP3_MIN_Y_MIRROR_VALUE = 50;
    public static int STEP3_MIN_Z_MIRROR_VALUE = 0;

    /**
     * Step 4 shares X and Y between plain and mirror, -30 and -50, and differs only in Z, 15
     * against 0.
     */
    public static int STEP4_MIN_X_VALUE = -30;
    public static int STEP4_MIN_Y_VALUE = -50;
    public static int STEP4_MIN_Z_VALUE = 15;
    public static int STEP4_MIN_X_MIRROR_VALUE = -30;
    public static int STEP4_MIN_Y_MIRROR_VALUE = -50;
    public static int STEP4_MIN_Z_MIRROR_VALUE = 0;

    /**
     * Sets 2 and 3 start with every value at zero and hold other numbers only after something
     * assigns them.
     */
    public static int STEP1_MIN_X_VALUE2 = 0;
    public static int STEP1_MIN_Y_VALUE2 = 0;
    public static int STEP1_MIN_Z_VALUE2 = 0;
    public static int STEP1_MIN_X_MIRROR_VALUE2 = 0;
    public static int STEP1_MIN_Y_MIRROR_VALUE2 = 0;
    public static int STEP1_MIN_Z_MIRROR_VALUE2 = 0;

    public static int STEP2_MIN_X_VALUE2 = 0;
    public static int STEP2_MIN_Y_VALUE2 = 0;
    public static int STEP2_MIN_Z_VALUE2 = 0;
    public static int STEP2_MIN_X_MIRROR_VALUE2 = 0;
    public static int STEP2_MIN_Y_MIRROR_VALUE2 = 0;
    public static int STEP2_MIN_Z_MIRROR_VALUE2 = 0;

    public static int STEP3_MIN_X_VALUE2 = 0;
    public static int STEP3_MIN_Y_VALUE2 = 0;
    public static int STEP3_MIN_Z_VALUE2 = 0;
    public static int STEP3_MIN_X_MIRROR_VALUE2 = 0;
    public static int STEP3_MIN_Y_MIRROR_VALUE2 = 0;
    public static int STEP3_MIN_Z_MIRROR_VALUE2 = 0;

    public static int STEP4_MIN_X_VALUE2 = 0;
    public static int STEP4_MIN_Y_VALUE2 = 0;
    public static int STEP4_MIN_Z_VALUE2 = 0;
    public static int STEP4_MIN_X_MIRROR_VALUE2 = 0;
    public static int STEP4_MIN_Y_MIRROR_VALUE2 = 0;
    public static int STEP4_MIN_Z_MIRROR_VALUE2 = 0;

    /**
     * The third set stops at step 3, like its keys above.
     */
    public static int STEP1_MIN_X_VALUE3 = 0;
    public static int STEP1_MIN_Y_VALUE3 = 0;
    public static int STEP1_MIN_Z_VALUE3 = 0;
    public static int STEP1_MIN_X_MIRROR_VALUE3 = 0;
    public static int STEP1_MIN_Y_MIRROR_VALUE3 = 0;
    public static int STEP1_MIN_Z_MIRROR_VALUE3 = 0;

    public static int STEP2_MIN_X_VALUE3 = 0;
    public static int STEP2_MIN_Y_VALUE3 = 0;
    public static int STEP2_MIN_Z_VALUE3 = 0;
    public static int STEP2_MIN_X_MIRROR_VALUE3 = 0;
    public static int STEP2_MIN_Y_MIRROR_VALUE3 = 0;
    public static int STEP2_MIN_Z_MIRROR_VALUE3 = 0;

    public static int STEP3_MIN_X_VALUE3 = 0;
    public static int STEP3_MIN_Y_VALUE3 = 0;
    public static int STEP3_MIN_Z_VALUE3 = 0;
    public static int STEP3_MIN_X_MIRROR_VALUE3 = 0;
    public static int STEP3_MIN_Y_MIRROR_VALUE3 = 0;
    public static int STEP3_MIN_Z_MIRROR_VALUE3 = 0;

    /**
     * Fixed file name; unlike the tags at the top, this one is final.
     */
    public static final String STORETEXT = "storetext.txt";

    /**
     * These message codes and the STATE_ codes below are instance fields, not static. They can be
     * read only through a Constants object, each object gets its own copy, and changing one copy
     * leaves the others unchanged.
     */
    public int MESSAGE_STATE_CHANGE = 1;
    public int MESSAGE_READ = 2;
    public int MESSAGE_WRITE = 3;
    public int MESSAGE_SNACKBAR = 4;
    /**
     * Keys for a details flag and a user id; neither has a paired static field in this class.
     */
    public static final String PRE_IS_DETAILS = "pre_isDetails";
    public static final String PRE_USER_ID = "pre_user_id";
    //Request permission constants
    public static int REQUEST_ENABLE_BT = 1, REQUEST_DEVICE = 2;

    //Connection states
    public int STATE_NONE = 0,
            STATE_ERROR = 1,
            STATE_CONNECTING = 2,
            STATE_CONNECTED = 3;
    /**
     * Static int shared by every reader, starting at 0.
     */
    public static int menu = 0;
    //Bluetooth Serial Port Profile UUID
    UUID myUUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    /**
     * Defaults to 30 until overwritten; its key, PRE_DELAY, is declared just below.
     */
    public static int DELAY = 30;
    public static final String PRE_DELAY = "pre_delay";

}
