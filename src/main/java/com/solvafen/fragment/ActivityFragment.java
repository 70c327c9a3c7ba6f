/*
 * Guides a patient through a multi-step head maneuver on a landscape screen, scoring head position
 * from accelerometer values carried in Bluetooth LE advertisements of one selected device. After a
 * 12-second intro countdown, three frame loops on one background looper hand off to each other. A
 * task loop plays the step's demonstration frames. A live loop drives the step's animation from
 * the current score until it passes 95 at the last frame. A hold loop waits out a timed hold
 * before the next step's task loop starts. The scan callback keeps xAxis, yAxis, zAxis and
 * resultAccelerometer current; each completed step is written as a spreadsheet row and stored in
 * maneuverData, and every pause sends maneuverData to Firestore.
 */
package com.solvafen.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.solvafen.MainActivity;
import com.solvafen.MyApplication;
import com.solvafen.R;
import com.solvafen.activity.ImageSequence;
import com.solvafen.model.ManeuverData;
import com.solvafen.utils.Constants;
import com.solvafen.utils.SP;
import com.solvafen.views.ButtonBrandonReg;

import io.imknown.github.nodelaycountdowntimerlib.ICountDownTimerCallback;
import io.imknown.github.nodelaycountdowntimerlib.MyNoDelayCountDownTimer;
import io.imknown.github.nodelaycountdowntimerlib.NoDelayCountDownTimerInjector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * The fragment owns its loops. onStop removes every posted runnable and stops the scan, and
 * onDestroyView cancels both timers and quits the looper thread, so any new runnable added here
 * must also be removed in onStop.
 */
public class ActivityFragment extends Fragment {
    /**
     * Period in ms of the task, live and hold loops; each run re-posts itself with this delay, so
     * each loop runs about 20 times a second.
     */
    private static final long SCAN_PERIOD = 50;
    /**
     * Delay in ms between restarts of the BLE scan by runnableScan, and before its first run.
     */
    private static final long SCAN_BLUETHOTH = 100;
    @BindView(R.id.progress)
    ProgressBar progress;
    /**
     * Blinks the hold counter's background during a hold; created in onCreateView, started by
     * runnableLive and cancelled by the hold timer's onFinish or a refresh.
     */
    ObjectAnimator anim;
    BluetoothAdapter bluetoothAdapter;
    BluetoothLeScanner bluetoothLeScanner;
    ScanSettings settings;
    /**
     * Left empty, so the scan reports every advertiser and the callback itself keeps only the
     * device at Constants.selectedAddress.
     */
    List<ScanFilter> filters = new ArrayList<ScanFilter>();
    @BindView(R.id.txtCounter)
    TextView txtCounter;
    @BindView(R.id.img)
    ImageView img;
    @Nullable
    @BindView(R.id.text1)
    TextView text1;
    @Nullable
    @BindView(R.id.text2)
    TextView text2;

    @Nullable
    @BindView(R.id.linearButton)
    LinearLayout linearButton;

    @Nullable
    @BindView(R.id.relativeTop)
    RelativeLayout relativeTop;

    @Nullable
    @BindView(R.id.btnComplete)
    ButtonBrandonReg btnComplete;

    @Nullable
    @BindView(R.id.btnReset)
    ButtonBrandonReg btnReset;

    @Nullable
    @BindView(R.id.btnFinish)
    ButtonBrandonReg btnFinish;

    @Nullable
    @BindView(R.id.imageView1)
    ImageView imageView1;

    @Nullable
    @BindView(R.id.imageView2)
    ImageView imageView2;

    @Nullable
    @BindView(R.id.txtTimer)
    TextView txtTimer;

    @Nullable
    @BindView(R.id.btnShare)
    ButtonBrandonReg btnShare;
    @Nullable
    @BindView(R.id.btnRedo)
    ButtonBrandonReg btnRedo;

    EditText edtDelay;
    EditText edtStep1X;
    EditText edtStep1Y;
    EditText edtStep1Z;
    EditText edtStep2X;
    EditText edtStep2Y;
    EditText edtStep2Z;
    EditText edtStep3X;
    EditText edtStep3Y;
    EditText edtStep3Z;
    EditText edtStep4X;
    EditText edtStep4Y;
    EditText edtStep4Z;
    EditText edtStep5X;
    EditText edtStep5Y;
    EditText edtStep5Z;

    /**
     * Targets for the current step, one per axis, read in onCreate for step 1 and replaced by
     * runnableLive as each step is recorded; resultAccelerometer leaves any axis whose target is 0
     * out of the score.
     */
    int stepX;
    int stepY;
    int stepZ;

    /**
     * Injector and timer for the hold countdown, both created in onCreateView; runnableLive sets
     * the length on the injector before each countDownTimerHold.start().
     */
    NoDelayCountDownTimerInjector noDelayCountDownTimerInjector;
    private MyNoDelayCountDownTimer countDownTimerHold;
    private Unbinder unbinder;
    /**
     * Five handlers on the same backgroundThread looper, one per runnable, so onStop can remove
     * each through the handler that posted it. Sharing the looper means the loops run one after
     * another and never overlap.
     */
    private Handler mHandlerScan;
    private Handler mHandlerSound;
    private Handler mHandlerTask;
    private Handler mHandlerLive;
    private Handler mHandlerHold;
    private HandlerThread backgroundThread;

    private int mInterval = 1;
    /**
     * Zero point: the raw reading at the last resetDefaultAxisValue call, subtracted from each new
     * reading before it is scored.
     */
    int defaultXAxis = 0;
    int defaultYAxis = 0;
    int defaultZAxis = 0;
    /**
     * Latest raw readings of the selected device, taken from signed advertisement bytes, so each
     * lies in -128..127.
     */
    int xAxis = 0;
    int yAxis = 0;
    int zAxis = 0;
    /**
     * Latest score 0..100 for the current step, written by the scan callback and read by
     * runnableLive.
     */
    int resultAccelerometer = 0;
    /**
     * Percent of the hold delay elapsed, written only in the hold timer's formatting callback and
     * read by runnableHold.
     */
    int resultTimer = 0;

    int stepTask = 1;
    /**
     * Step number (1..4) last recorded by runnableLive; saveUpdateFile writes it into the STEPS
     * column.
     */
    int stepLive = 1;
    /**
     * The task sequence draws on imageView1; live and hold share imageView2, and each is loaded
     * again when its phase begins.
     */
    ImageSequence imageSequenceTask;
    ImageSequence imageSequenceLive;
    ImageSequence imageSequenceHold;
    /**
     * Asset folder chosen in onCreate from menu and ear; every sequence load passes it together
     * with a step or hold subfolder name.
     */
    String assetsFolder = "";

    /**
     * Collects the maneuver code and one x.y.z reading per step; handed to the application on
     * completion and sent to Firestore in updateData.
     */
    ManeuverData maneuverData = new ManeuverData();
    boolean isSave = true;
    FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Enables offline persistence; applied to db in onCreateView, ahead of the first write in
     * updateData.
     */
    FirebaseFirestoreSettings settingsFire = new FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build();


    /**
     * Intro countdown of 12000 ms; init sets the same length again just before starting it.
     */
    NoDelayCountDownTimerInjector inject = new NoDelayCountDownTimerInjector(12000);

    MyNoDelayCountDownTimer countDownTimer = inject.inject(new ICountDownTimerCallback() {
        @Override
        public void onTick(long millisUntilFinished, String formattedTime) {
            //fire every second
            txtTimer.setText(formattedTime);
        }

        @Override
        public void onFinish() {
            // The intro panel goes away, the current pose becomes the zero point, and the scan and
            // task loops start; runnableLive and runnableHold are started later by the loops
            // themselves.
            txtTimer.setText("start");
            relativeTop.setVisibility(View.GONE);

            resetDefaultAxisValue();
            mHandlerScan.postDelayed(runnableScan, SCAN_BLUETHOTH);
            mHandlerTask.postDelayed(runnableTask, SCAN_PERIOD);
        }

        @Override
        public String getHowLongSecondLeftInStringFormat(long millisUntilFinished) {
            // Subtracts one so the display runs from 11 down to 0: 12000 ms shows 11, and 1500 ms
            // gives 1 - 1 = 0.
            long seconds = millisUntilFinished / 1000 - 1;
            return "" + seconds;
        }
    });


    Runnable runnableScan = new Runnable() {
        @Override
        public void run() {
            // Starts the scan again with the same filters, settings and callback on each run,
            // SCAN_BLUETHOTH ms apart.
            bluetoothLeScanner.startScan(filters, settings, mScanCallback);
            // keep rescanning periodically
            mHandlerScan.postDelayed(runnableScan, SCAN_BLUETHOTH);
        }
    };

    Runnable runnableSound = new Runnable() {
        @Override
        public void run() {
            // Plays the default notification sound once, on the looper thread; an exception while
            // setting the source or preparing is printed and the run ends without sound.
            final Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            MediaPlayer mMediaPlayer = new MediaPlayer();

            try {
                mMediaPlayer.setDataSource(getActivity(), notification);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);

                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
                // Each run creates its own player, and this listener releases it once the sound
                // has ended.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };


    public MediaPlayer mediaPlayer;

    /**
     * Advances the current step's demonstration until its last frame, then switches to the live
     * phase of the same step. The subfolder name of imageSequenceTask picks the live sequence; a
     * name outside step1..step4 ends the loop with no hand-off.
     */
    Runnable runnableTask = new Runnable() {
        @Override
        public void run() {
            Log.e("MainActivity", "Task : " + imageSequenceTask.imageCounter2);
            // Compares against the last index, so a 30-frame sequence hands off when imageCounter2
            // reaches 29.
            if (imageSequenceTask.imageCounter2 == imageSequenceTask.images.length - 1) {

                //Live play
                Log.e("MainActivity", "Task Folder: " + imageSequenceTask.assetsSubFolder);
                switch (imageSequenceTask.assetsSubFolder) {
                    case "step1":
                        // Each case pauses the task, loads the matching live frames from index 0
                        // on imageView2, plays the cue, empties the progress bar and starts
                        // runnableLive; the task loop is not re-posted, so it stops here.
                        imageSequenceTask.pause2();
                        imageSequenceLive.imageSequenceLoad(getActivity(), assetsFolder, "step1", 0, imageView2);
                        playSound();
                        progress.setProgress(0);
                        mHandlerLive.postDelayed(runnableLive, SCAN_PERIOD);

                        break;
                    case "step2":
                        imageSequenceTask.pause2();
                        imageSequenceLive.imageSequenceLoad(getActivity(), assetsFolder, "step2", 0, imageView2);
                        playSound();
                        progress.setProgress(0);
                        mHandlerLive.postDelayed(runnableLive, SCAN_PERIOD);
                        break;
                    case "step3":
                        imageSequenceTask.pause2();
                        imageSequenceLive.imageSequenceLoad(getActivity(), assetsFolder, "step3", 0, imageView2);
                        playSound();
                        progress.setProgress(0);
                        mHandlerLive.postDelayed(runnableLive, SCAN_PERIOD);
                        break;
                    case "step4":
                        imageSequenceTask.pause2();
                        imageSequenceLive.imageSequenceLoad(getActivity(), assetsFolder, "step4", 0, imageView2);
                        playSound();
                        progress.setProgress(0);
                        mHandlerLive.postDelayed(runnableLive, SCAN_PERIOD);
                        break;
                }

            } else {
                // The frame advance happens on the looper thread; only the drawing is sent to the
                // UI thread, where view updates must run.
                imageSequenceTask.play2();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /* this will be run on ui */
                        imageSequenceTask.display2_imageSequence();
                    }
                });
                mHandlerTask.postDelayed(runnableTask, SCAN_PERIOD);
            }


        }
    };

    Runnable runnableLive = new Runnable() {
        @Override
        public void run() {
            Log.e("MainActivity", "Live : " + resultAccelerometer);

            // The bar's maximum is the last frame index, so it reads full exactly when the live
            // animation reaches its final frame.
            progress.setMax(imageSequenceLive.images.length - 1);
            progress.setProgress(imageSequenceLive.imageCounter2);

            Log.e("MainActivity", "Live Count: " + imageSequenceLive.imageCounter2);

            // A live step completes only at a score above 95. The live
            // animation must also have reached its last frame. Until then the animation is driven
            // by the score and this runnable is re-posted.
            if (resultAccelerometer > 95 && imageSequenceLive.imageCounter2 >= imageSequenceLive.images.length - 1) {

                //Task play
                Log.e("MainActivity", "Live Folder: " + imageSequenceLive.assetsSubFolder);
                // Each step case records the reading: stepLive, a spreadsheet row, and the step's
                // slot in maneuverData. It then loads the next step's targets for the current menu
                // and ear, rezeros, and starts a hold. The cases differ in which targets come next
                // and where the maneuver ends.
                switch (imageSequenceLive.assetsSubFolder) {
                    case "step1":
                        if (resultAccelerometer > 95) {
                            stepLive = 1;
                            saveUpdateFile();

                            // The raw reading is stored as x.y.z text: x=12, y=-3, z=40 gives
                            // "12.-3.40".
                            putStep(0, xAxis + "." + yAxis + "." + zAxis);

                            // Step 2 targets for the menu and ear; a left ear reads the _mirror
                            // keys. An ear other than left or right keeps the previous step's
                            // targets.
                            switch (Constants.menu) {
                                case 1:
                                    //Epley minues xyz min
                                    if (Constants.ear.equals("left")) {//Epley Left
                                        stepX = (int) SP.get(getActivity(),"pre_step2_x_mirror", Constants.STEP2_MIN_X_MIRROR_VALUE);
                                        stepY = (int) SP.get(getActivity(),"pre_step2_y_mirror", Constants.STEP2_MIN_Y_MIRROR_VALUE);
                                        stepZ = (int) SP.get(getActivity(),"pre_step2_z_mirror", Constants.STEP2_MIN_Z_MIRROR_VALUE);
                                    } else if (Constants.ear.equals("right")) { //Epley Right
                                        stepX = (int) SP.get(getActivity(),"pre_step2_x", Constants.STEP2_MIN_X_VALUE);
                                        stepY = (int) SP.get(getActivity(),"pre_step2_y", Constants.STEP2_MIN_Y_VALUE);
                                        stepZ = (int) SP.get(getActivity(),"pre_step2_z", Constants.STEP2_MIN_Z_VALUE);
                                    }
                                    break;

                                case 2:
                                    //deep minues xyz min
                                    if (Constants.ear.equals("left")) {//Deep Left
                                        stepX = (int) SP.get(getActivity(),"pre_step2_x_mirror2", Constants.STEP2_MIN_X_MIRROR_VALUE2);
                                        stepY = (int) SP.get(getActivity(),"pre_step2_y_mirror2", Constants.STEP2_MIN_Y_MIRROR_VALUE2);
                                        stepZ = (int) SP.get(getActivity(),"pre_step2_z_mirror2", Constants.STEP2_MIN_Z_MIRROR_VALUE2);
                                    } else if (Constants.ear.equals("right")) { //Deep Right
                                        stepX = (int) SP.get(getActivity(),"pre_step2_x2", Constants.STEP2_MIN_X_VALUE2);
                                        stepY = (int) SP.get(getActivity(),"pre_step2_y2", Constants.STEP2_MIN_Y_VALUE2);
                                        stepZ = (int) SP.get(getActivity(),"pre_step2_z2", Constants.STEP2_MIN_Z_VALUE2);
                                    }
                                    break;
                                case 3:
                                    //BBQ minues xyz min
                                    if (Constants.ear.equals("left")) {//BBQ Left
                                        stepX = (int) SP.get(getActivity(),"pre_step2_x_mirror3", Constants.STEP2_MIN_X_MIRROR_VALUE3);
                                        stepY = (int) SP.get(getActivity(),"pre_step2_y_mirror3", Constants.STEP2_MIN_Y_MIRROR_VALUE3);
                                        stepZ = (int) SP.get(getActivity(),"pre_step2_z_mirror3", Constants.STEP2_MIN_Z_MIRROR_VALUE3);
                                    } else if (Constants.ear.equals("right")) { //BBQ Right
                                        stepX = (int) SP.get(getActivity(),"pre_step2_x3", Constants.STEP2_MIN_X_VALUE3);
                                        stepY = (int) SP.get(getActivity(),"pre_step2_y3", Constants.STEP2_MIN_Y_VALUE3);
                                        stepZ = (int) SP.get(getActivity(),"pre_step2_z3", Constants.STEP2_MIN_Z_VALUE3);
                                    }
                                    break;
                            }
                            // Rezeroing comes after the new targets are set, so the next step is
                            // scored from the pose just reached.
                            resetDefaultAxisValue();
                            // The hold frames replace the live frames on imageView2 and start from
                            // index 0.
                            imageSequenceHold.imageSequenceLoad(getActivity(), assetsFolder, "hold_time1", 0, imageView2);
                            playSound();
                            mHandlerHold.postDelayed(runnableHold, SCAN_PERIOD);

                            // The hold lasts pre_delay seconds plus 2000 ms, so pre_delay 5 gives
                            // 7000 ms; the formatting callback in onCreateView turns the time left
                            // into resultTimer.
                            noDelayCountDownTimerInjector.setHowLongLeftInMilliSecond(((int) SP.get(getActivity(),"pre_delay", Constants.DELAY)) * 1000 + 2000);
                            countDownTimerHold.start();

                            // Starts the counter's colour cycle on the UI thread unless it is
                            // already running.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (anim != null) {
                                        if (!anim.isStarted()) {
                                            anim.start();
                                        }
                                    }
                                }
                            });

                            Log.e("MainActivity", "Step1: ");

                        }
                        break;
                    case "step2":
                        if (resultAccelerometer > 95) {
                            stepLive = 2;
                            saveUpdateFile();
                            putStep(1, xAxis + "." + yAxis + "." + zAxis);

                            // Step 3 targets, chosen the same way as step 2's but with the step3
                            // keys and constants.
                            switch (Constants.menu) {
                                case 1:
                                    //Epley minues xyz min
                                    if (Constants.ear.equals("left")) {//Epley Left
                                        stepX = (int) SP.get(getActivity(),"pre_step3_x_mirror", Constants.STEP3_MIN_X_MIRROR_VALUE);
                                        stepY = (int) SP.get(getActivity(),"pre_step3_y_mirror", Constants.STEP3_MIN_Y_MIRROR_VALUE);
                                        stepZ = (int) SP.get(getActivity(),"pre_step3_z_mirror", Constants.STEP3_MIN_Z_MIRROR_VALUE);
                                    } else if (Constants.ear.equals("right")) { //Epley Right
                                        stepX = (int) SP.get(getActivity(),"pre_step3_x", Constants.STEP3_MIN_X_VALUE);
                                        stepY = (int) SP.get(getActivity(),"pre_step3_y", Constants.STEP3_MIN_Y_VALUE);
                                        stepZ = (int) SP.get(getActivity(),"pre_step3_z", Constants.STEP3_MIN_Z_VALUE);
                                    }
                                    break;

                                case 2:
                                    //deep minues xyz min
                                    if (Constants.ear.equals("left")) {//Deep Left
                                        stepX = (int) SP.get(getActivity(),"pre_step3_x_mirror2", Constants.STEP3_MIN_X_MIRROR_VALUE2);
                                        stepY = (int) SP.get(getActivity(),"pre_step3_y_mirror2", Constants.STEP3_MIN_Y_MIRROR_VALUE2);
                                        stepZ = (int) SP.get(getActivity(),"pre_step3_z_mirror2", Constants.STEP3_MIN_Z_MIRROR_VALUE2);
                                    } else if (Constants.ear.equals("right")) { //Deep Right
                                        stepX = (int) SP.get(getActivity(),"pre_step3_x2", Constants.STEP3_MIN_X_VALUE2);
                                        stepY = (int) SP.get(getActivity(),"pre_step3_y2", Constants.STEP3_MIN_Y_VALUE2);
                                        stepZ = (int) SP.get(getActivity(),"pre_step3_z2", Constants.STEP3_MIN_Z_VALUE2);
                                    }
                                    break;
                                case 3:
                                    //BBQ minues xyz min
                                    if (Constants.ear.equals("left")) {//BBQ Left
                                        stepX = (int) SP.get(getActivity(),"pre_step3_x_mirror3", Constants.STEP3_MIN_X_MIRROR_VALUE3);
                                        stepY = (int) SP.get(getActivity(),"pre_step3_y_mirror3", Constants.STEP3_MIN_Y_MIRROR_VALUE3);
                                        stepZ = (int) SP.get(getActivity(),"pre_step3_z_mirror3", Constants.STEP3_MIN_Z_MIRROR_VALUE3);
                                    } else if (Constants.ear.equals("right")) { //BBQ Right
                                        stepX = (int) SP.get(getActivity(),"pre_step3_x3", Constants.STEP3_MIN_X_VALUE3);
                                        stepY = (int) SP.get(getActivity(),"pre_step3_y3", Constants.STEP3_MIN_Y_VALUE3);
                                        stepZ = (int) SP.get(getActivity(),"pre_step3_z3", Constants.STEP3_MIN_Z_VALUE3);
                                    }
                                    break;
                            }

                            resetDefaultAxisValue();

                            imageSequenceHold.imageSequenceLoad(getActivity(), assetsFolder, "hold_time2", 0, imageView2);
                            playSound();
                            mHandlerHold.postDelayed(runnableHold, SCAN_PERIOD);

                            noDelayCountDownTimerInjector.setHowLongLeftInMilliSecond(((int) SP.get(getActivity(),"pre_delay", Constants.DELAY)) * 1000 + 2000);
                            countDownTimerHold.start();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (anim != null) {
                                        if (!anim.isStarted()) {
                                            anim.start();
                                        }
                                    }
                                }
                            });

                            Log.e("MainActivity", "Step2: ");
                        }
                        break;
                    case "step3":
                        if (resultAccelerometer > 95) {
                            stepLive = 3;
                            saveUpdateFile();
                            putStep(2, xAxis + "." + yAxis + "." + zAxis);

                            // Only menus 1 and 2 load step 4 targets, since menu 3 ends after this
                            // step.
                            switch (Constants.menu) {
                                case 1:
                                    //Epley minues xyz min
                                    if (Constants.ear.equals("left")) {//Epley Left
                                        stepX = (int) SP.get(getActivity(),"pre_step4_x_mirror", Constants.STEP4_MIN_X_MIRROR_VALUE);
                                        stepY = (int) SP.get(getActivity(),"pre_step4_y_mirror", Constants.STEP4_MIN_Y_MIRROR_VALUE);
                                        stepZ = (int) SP.get(getActivity(),"pre_step4_z_mirror", Constants.STEP4_MIN_Z_MIRROR_VALUE);
                                    } else if (Constants.ear.equals("right")) { //Epley Right
                                        stepX = (int) SP.get(getActivity(),"pre_step4_x", Constants.STEP4_MIN_X_VALUE);
                                        stepY = (int) SP.get(getActivity(),"pre_step4_y", Constants.STEP4_MIN_Y_VALUE);
                                        stepZ = (int) SP.get(getActivity(),"pre_step4_z", Constants.STEP4_MIN_Z_VALUE);
                                    }
                                    break;

                                case 2:
                                    //deep minues xyz min
                                    if (Constants.ear.equals("left")) {//Deep Left
                                        stepX = (int) SP.get(getActivity(),"pre_step4_x_mirror2", Constants.STEP4_MIN_X_MIRROR_VALUE2);
                                        stepY = (int) SP.get(getActivity(),"pre_step4_y_mirror2", Constants.STEP4_MIN_Y_MIRROR_VALUE2);
                                        stepZ = (int) SP.get(getActivity(),"pre_step4_z_mirror2", Constants.STEP4_MIN_Z_MIRROR_VALUE2);
                                    } else if (Constants.ear.equals("right")) { //Deep Right
                                        stepX = (int) SP.get(getActivity(),"pre_step4_x2", Constants.STEP4_MIN_X_VALUE2);
                                        stepY = (int) SP.get(getActivity(),"pre_step4_y2", Constants.STEP4_MIN_Y_VALUE2);
                                        stepZ = (int) SP.get(getActivity(),"pre_step4_z2", Constants.STEP4_MIN_Z_VALUE2);
                                    }
                                    break;

                            }

                            resetDefaultAxisValue();
                            playSound();

                            // Menu 3 finishes here with its completion dialog and no hold; the
                            // other menus hold before step 4.
                            if (Constants.menu == 3) { //BBQ
                                showAlertDialog(getActivity(), "Lempert (BBQ) Completed Successfully");
                            } else {
                                imageSequenceHold.imageSequenceLoad(getActivity(), assetsFolder, "hold_time3", 0, imageView2);
                                // The hold loop, timer and blinking counter start only on this
                                // branch, when a step 4 follows.
                                mHandlerHold.postDelayed(runnableHold, SCAN_PERIOD);

                                noDelayCountDownTimerInjector.setHowLongLeftInMilliSecond(((int) SP.get(getActivity(),"pre_delay", Constants.DELAY)) * 1000 + 2000);
                                countDownTimerHold.start();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (anim != null) {
                                            if (!anim.isStarted()) {
                                                anim.start();
                                            }
                                        }
                                    }
                                });

                            }

                            Log.e("MainActivity", "Step3: ");
                        }
                        break;
                    case "step4":
                        if (resultAccelerometer > 95) {
                            stepLive = 4;
                            saveUpdateFile();

                            putStep(3, xAxis + "." + yAxis + "." + zAxis);
                            // Only menus 1 and 2 reach step 4; each ends with its completion
                            // dialog, and no further loop is posted.
                            if (resultAccelerometer > 95) {

                                playSound();

                                resetDefaultAxisValue();

                                if(Constants.menu==2) { //Deep Head Hanging
                                    showAlertDialog(getActivity(), "Deep Head Hanging Maneuver Completed Successfully");
                                } else if(Constants.menu==1) { //Epley
                                    showAlertDialog(getActivity(), "Epley Maneuver Completed Successfully");
                                }
                            }

                        }
                        break;
                }
            } else {
                // The inner runnable reads resultAccelerometer when the UI thread runs it, which
                // may be newer than the value checked above.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /* this will be run on ui */
                        imageSequenceLive.play2_percentage(resultAccelerometer);
                    }
                });


                mHandlerLive.postDelayed(runnableLive, SCAN_PERIOD);
            }


        }
    };


    /**
     * Advances the hold frames while the hold timer runs. Once resultTimer passes 95 and the last
     * hold frame is shown, it loads the next step's task sequence on imageView1 and restarts
     * runnableTask. hold_time3 leads to step4; hold_time4 matches but does nothing, so the loop
     * ends there.
     */
    Runnable runnableHold = new Runnable() {
        @Override
        public void run() {
            Log.e("MainActivity", "Hold : " + imageSequenceHold.imageCounter2);

            // With pre_delay 5, resultTimer passes 95 only once the timer's seconds value reaches
            // 0, giving (5 - 0) / 5 * 100 = 100; at 1 second it is still 80.
            if (resultTimer > 95) {
                if (imageSequenceHold.imageCounter2 >= imageSequenceHold.images.length - 1) {

                    //Task play
                    Log.e("MainActivity", "Hold Folder: " + imageSequenceHold.assetsSubFolder);
                    switch (imageSequenceHold.assetsSubFolder) {
                        // Pausing the hold stops its frames before control passes to the task
                        // loop, which plays step2 on imageView1.
                        case "hold_time1": //hold 1 done, move on to step 2
                            imageSequenceHold.pause2();
                            imageSequenceTask.imageSequenceLoad(getActivity(), assetsFolder, "step2", 0, imageView1);

                            playSound();
                            // The bar is emptied here so the next live phase starts it from 0.
                            progress.setProgress(0);
                            mHandlerTask.postDelayed(runnableTask, SCAN_PERIOD);

                            break;

                        case "hold_time2": //hold 2 done, move on to step 3
                            imageSequenceHold.pause2();
                            imageSequenceTask.imageSequenceLoad(getActivity(), assetsFolder, "step3", 0, imageView1);

                            playSound();
                            progress.setProgress(0);
                            mHandlerTask.postDelayed(runnableTask, SCAN_PERIOD);


                            break;
                        case "hold_time3": //hold 3 done, move on to step 4
                            imageSequenceHold.pause2();
                            imageSequenceTask.imageSequenceLoad(getActivity(), assetsFolder, "step4", 0, imageView1);

                            playSound();
                            progress.setProgress(0);
                            mHandlerTask.postDelayed(runnableTask, SCAN_PERIOD);



                            break;
                        // No step follows hold_time4, so this case neither pauses nor re-posts.
                        case "hold_time4":
                            break;
                    }

                } else {
                    imageSequenceHold.play2();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /* this will be run on ui */
                            imageSequenceHold.play2_percentage(resultTimer);
                        }
                    });

                    mHandlerHold.postDelayed(runnableHold, SCAN_PERIOD);
                }

            } else {

                // Below the threshold both branches advance the frames and re-post, with the
                // frames following resultTimer so the hold animation tracks elapsed time.
                imageSequenceHold.play2();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /* this will be run on ui */
                        imageSequenceHold.play2_percentage(resultTimer);
                    }
                });


                mHandlerHold.postDelayed(runnableHold, SCAN_PERIOD);
            }


        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists. It picks the maneuver code, the asset folder prefix stored
        // in assetsFolder and the step-1 targets from Constants.menu and Constants.ear.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();

        // Low-latency mode favours frequent results over power, matching the 50 ms scoring loop.
        settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

        // Menus outside 1..3, or an ear other than "left"/"right", leave maneuver unset,
        // assetsFolder empty and every step target 0.
        switch (Constants.menu) {
            // A left ear uses the mirrored asset folder and the _mirror keys, and a right ear the
            // plain ones; menus 2 and 3 add the suffix 2 or 3 to each key and constant.
            case 1:
                if (Constants.ear.equals("left")) {
                    maneuverData.maneuver = "M1LE";
                    assetsFolder = "Camera1_mirror";

                    stepX = (int) SP.get(getActivity(),"pre_step1_x_mirror", Constants.STEP1_MIN_X_MIRROR_VALUE);
                    stepY = (int) SP.get(getActivity(),"pre_step1_y_mirror", Constants.STEP1_MIN_Y_MIRROR_VALUE);
                    stepZ = (int) SP.get(getActivity(),"pre_step1_z_mirror", Constants.STEP1_MIN_Z_MIRROR_VALUE);
                } else if (Constants.ear.equals("right")) {
                    maneuverData.maneuver = "M1RE";
                    assetsFolder = "Camera1";

                    stepX = (int) SP.get(getActivity(),"pre_step1_x", Constants.STEP1_MIN_X_VALUE);
                    stepY = (int) SP.get(getActivity(),"pre_step1_y", Constants.STEP1_MIN_Y_VALUE);
                    stepZ = (int) SP.get(getActivity(),"pre_step1_z", Constants.STEP1_MIN_Z_VALUE);
                }
                break;
            case 2:
                if (Constants.ear.equals("left")) {
                    maneuverData.maneuver = "M2LE";
                    assetsFolder = "Camera2_mirror";

                    stepX = (int) SP.get(getActivity(),"pre_step1_x_mirror2", Constants.STEP1_MIN_X_MIRROR_VALUE2);
                    stepY = (int) SP.get(getActivity(),"pre_step1_y_mirror2", Constants.STEP1_MIN_Y_MIRROR_VALUE2);
                    stepZ = (int) SP.get(getActivity(),"pre_step1_z_mirror2", Constants.STEP1_MIN_Z_MIRROR_VALUE2);
                } else if (Constants.ear.equals("right")) {
                    maneuverData.maneuver = "M2RE";
                    assetsFolder = "Camera2";

                    stepX = (int) SP.get(getActivity(),"pre_step1_x2", Constants.STEP1_MIN_X_VALUE2);
                    stepY = (int) SP.get(getActivity(),"pre_step1_y2", Constants.STEP1_MIN_Y_VALUE2);
                    stepZ = (int) SP.get(getActivity(),"pre_step1_z2", Constants.STEP1_MIN_Z_VALUE2);

                }

                break;
            case 3:
                if (Constants.ear.equals("left")) {
                    maneuverData.maneuver = "M3LE";
                    assetsFolder = "Camera3_mirror";

                    stepX = (int) SP.get(getActivity(),"pre_step1_x_mirror3", Constants.STEP1_MIN_X_MIRROR_VALUE3);
                    stepY = (int) SP.get(getActivity(),"pre_step1_y_mirror3", Constants.STEP1_MIN_Y_MIRROR_VALUE3);
                    stepZ = (int) SP.get(getActivity(),"pre_step1_z_mirror3", Constants.STEP1_MIN_Z_MIRROR_VALUE3);
                } else if (Constants.ear.equals("right")) {
                    maneuverData.maneuver = "M3RE";
                    assetsFolder = "Camera3";

                    stepX = (int) SP.get(getActivity(),"pre_step1_x3", Constants.STEP1_MIN_X_VALUE3);
                    stepY = (int) SP.get(getActivity(),"pre_step1_y3", Constants.STEP1_MIN_Y_VALUE3);
                    stepZ = (int) SP.get(getActivity(),"pre_step1_z3", Constants.STEP1_MIN_Z_VALUE3);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching; the fragment manager adds it to the container.
        View view = inflater.inflate(R.layout.fragment_activity, container, false);

        // Landscape is requested before binding, as the layout is built for the wide screen.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Binding must come before init, which touches text1, text2 and img; the unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Firestore settings have to be applied before the instance is used for anything else, so
        // this precedes every updateData call.
        db.setFirestoreSettings(settingsFire);
        init();


        // Cycles the background copper to blue and back every 1500 ms; ArgbEvaluator blends each
        // colour channel instead of the packed int, and INFINITE repeat keeps it going until
        // cancelled.
        anim = ObjectAnimator.ofInt(txtCounter, "backgroundColor", getResources().getColor(R.color.copper), getResources().getColor(R.color.blue), getResources().getColor(R.color.copper));
        anim.setDuration(1500);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(Animation.INFINITE);

        // Initial hold length; runnableLive sets it again before each start, so a changed
        // pre_delay takes effect at the next hold.
        noDelayCountDownTimerInjector = new NoDelayCountDownTimerInjector(((int) SP.get(getActivity(),"pre_delay",Constants.DELAY)) * 1000 + 2000);
        countDownTimerHold = noDelayCountDownTimerInjector.inject(new ICountDownTimerCallback() {
            @Override
            public void onTick(long millisUntilFinished, String formattedTime) {
                //fire every second
                txtCounter.setText(formattedTime);
            }

            @Override
            public void onFinish() {
                // At the hold's end the current pose becomes the zero point, the blinking stops
                // and the counter gets its plain background back.
                resetDefaultAxisValue();
                if (anim != null) {
                    anim.cancel();
                }
                txtCounter.setBackgroundResource(R.drawable.roundrect_blue1);


            }

            @Override
            public String getHowLongSecondLeftInStringFormat(long millisUntilFinished) {
                // Same one-second shift as the intro timer. For pre_delay 5 (7000 ms): 7000 ms
                // gives seconds 6 and resultTimer (5 - 6) / 5 * 100 = -20; 3500 ms gives 2 and 60;
                // 1500 ms gives 0 and 100.
                int seconds = (int) (millisUntilFinished / 1000 - 1);

                // percentage of the hold delay already elapsed
                resultTimer = (int) (((float) (((int) SP.get(getActivity(),"pre_delay",Constants.DELAY)) - seconds) / ((int) SP.get(getActivity(),"pre_delay",Constants.DELAY)) * 100));
                Log.d("resultTimer", "" + seconds);
                Log.d("resultTimer111", "" + (seconds - ((int) SP.get(getActivity(),"pre_delay",Constants.DELAY))));
                Log.d("resultTimer2222", "" + resultTimer);
                return String.valueOf(seconds);
            }
        });

        // All five handlers share this looper; it is quit in onDestroyView, after which posts to
        // these handlers are not run.
        backgroundThread = new HandlerThread("My-Background-Handler");
        backgroundThread.start();
        mHandlerScan = new Handler(backgroundThread.getLooper());
        mHandlerSound = new Handler(backgroundThread.getLooper());
        mHandlerTask = new Handler(backgroundThread.getLooper());
        mHandlerLive = new Handler(backgroundThread.getLooper());
        mHandlerHold = new Handler(backgroundThread.getLooper());

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(Constants.TAG, "Registering receiver");

        // Back after the intro, the loop that onStop cleared starts over at step 1 through the
        // refresh path, which does this start's loading and scanning itself.
        if (relativeTop.getVisibility() == View.GONE) {
            // The refresh path itself loads the three sequences, restarts the scan and posts both
            // loops, so nothing below runs on this path.
            onClick(getView().findViewById(R.id.btnRefresh));
            return;
        }

        // First start: the three sequences begin at step 1, with live and hold on imageView2 and
        // task on imageView1; the loops wait for the intro countdown's onFinish.
        imageSequenceLive = new ImageSequence();
        imageSequenceLive.imageSequenceLoad(getActivity(), assetsFolder, "step1", 0, imageView2);

        imageSequenceHold = new ImageSequence();
        imageSequenceHold.imageSequenceLoad(getActivity(), assetsFolder, "hold_time1", 0, imageView2);

        imageSequenceTask = new ImageSequence();
        imageSequenceTask.imageSequenceLoad(getActivity(), assetsFolder, "step1", 0, imageView1);


        // A single scan starts here; periodic restarts by runnableScan begin only when the intro
        // ends.
        bluetoothLeScanner.startScan(filters, settings, mScanCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(Constants.TAG, "Receiver unregistered");
        // Each runnable is removed through the handler that posted it, since removeCallbacks only
        // matches that handler's posts. Neither timer is cancelled here.
        mHandlerScan.removeCallbacks(runnableScan);
        mHandlerSound.removeCallbacks(runnableSound);
        mHandlerTask.removeCallbacks(runnableTask);
        mHandlerLive.removeCallbacks(runnableLive);
        mHandlerHold.removeCallbacks(runnableHold);

        // Stops the scan started in onStart, by a refresh or by runnableScan, all of which use
        // mScanCallback.
        bluetoothLeScanner.stopScan(mScanCallback);
    }


    /**
     * Runs from onCreateView after binding: toggles the reading texts, sets the still image for
     * the menu, and starts the intro countdown from 12000 ms. A menu outside 1..3 keeps the
     * layout's image.
     */
    private void init() {

        if((Boolean) SP.get(getActivity(),"pre_display_xyz",Constants.DISPLAY_XYZ)) {
            text1.setVisibility(View.VISIBLE);
            text2.setVisibility(View.VISIBLE);
        } else {
            text1.setVisibility(View.GONE);
            text2.setVisibility(View.GONE);
        }

        switch (Constants.menu) {
            case 1: //Epley
                img.setImageResource(R.mipmap.manuver1_00000);
                break;
            case 2: //deep
                img.setImageResource(R.mipmap.manuever2_00000);
                break;
            case 3: //bbq
                img.setImageResource(R.mipmap.manuever3_00000);
                break;
        }


        inject.setHowLongLeftInMilliSecond(12000);
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers, whose callbacks write to bound views, are cancelled before the looper quits
        // and the views unbind.
        countDownTimer.cancel();
        countDownTimerHold.cancel();
        backgroundThread.quit();
        unbinder.unbind();
    }

    /**
     * Every pause, including the one on leaving for the feedback screen, sends the current data to
     * Firestore through updateData.
     */
    @Override
    public void onPause() {
        super.onPause();
        updateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick({R.id.btnBack, R.id.btnComplete, R.id.btnNext, R.id.btnRefresh, R.id.btnReset, R.id.btnFinish, R.id.btnShare, R.id.btnRedo})
    @Optional
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is delegated to the hosting MainActivity.
            case R.id.btnBack:
                ((MainActivity) getActivity()).onBackPressed();
                break;
            // Complete and Next both hand maneuverData to the application and replace this screen
            // with FeddbackFragment; only Complete also clears isSave.
            case R.id.btnComplete:
                ((MyApplication) getActivity().getApplication()).setManeuverData(maneuverData);

                isSave = false;
                ((MainActivity) getActivity()).navigateToReplace(new FeddbackFragment(), null, true);


                break;
            case R.id.btnNext:
                ((MyApplication) getActivity().getApplication()).setManeuverData(maneuverData);
                ((MainActivity) getActivity()).navigateToReplace(new FeddbackFragment(), null, true);
                break;
            case R.id.btnRedo:
                // Redo only hides the button row and changes no state.
                linearButton.setVisibility(View.GONE);
                break;
            case R.id.btnRefresh:
                // Refresh restarts from step 1. Pending runnables and the scan are cleared first,
                // so the old and new loops do not run together on the looper. Step 1's targets
                // come back as onCreate picks them, and a running hold ends. All three sequences
                // are then reloaded and the zero point is taken from the latest reading.
                onStop();
                // maneuverData is not recreated here, so earlier step readings stay in steps until
                // putStep overwrites them slot by slot.
                onCreate(null);
                countDownTimerHold.cancel();
                anim.cancel();
                txtCounter.setBackgroundResource(R.drawable.roundrect_blue1);

                //Recreate all resources
                imageSequenceLive = new ImageSequence();
                imageSequenceLive.imageSequenceLoad(getActivity(), assetsFolder, "step1", 0, imageView2);

                imageSequenceHold = new ImageSequence();
                imageSequenceHold.imageSequenceLoad(getActivity(), assetsFolder, "hold_time1", 0, imageView2);

                imageSequenceTask = new ImageSequence();
                imageSequenceTask.imageSequenceLoad(getActivity(), assetsFolder, "step1", 0, imageView1);

                bluetoothLeScanner.startScan(filters, settings, mScanCallback);
                resetDefaultAxisValue();

                // Both loops are posted directly, skipping the intro countdown.
                mHandlerScan.postDelayed(runnableScan, SCAN_BLUETHOTH);
                mHandlerTask.postDelayed(runnableTask, SCAN_PERIOD);
                break;
            case R.id.btnReset:
                // Makes the current pose the zero point without changing the step or its targets.
                resetDefaultAxisValue();
                break;
        }
    }

    /**
     * Called from runnableLive when the last step of a maneuver is recorded. The dialog cannot be
     * cancelled, so OK is the only way out: it stores maneuverData in the application, clears
     * isSave and opens the feedback screen.
     */
    public void showAlertDialog(Context ctx, String msg) {


        new AlertDialog.Builder(ctx)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((MyApplication) getActivity().getApplication()).setManeuverData(maneuverData);

                        isSave = false;
                        ((MainActivity) getActivity()).navigateToReplace(new FeddbackFragment(), null, true);

                    }
                })
                .setCancelable(false)
                .show();

    }


    /**
     * Takes accelerometer values only from the device at Constants.selectedAddress and refreshes
     * the score; batch results and failures are only logged.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.i("callbackType", String.valueOf(callbackType));
            Log.i("result", result.toString());

            ScanRecord scanRecord = result.getScanRecord();
            Log.i("scanRecord", scanRecord.getBytes().toString());

            BluetoothDevice device = result.getDevice();

            Log.e("MainActivity", "Data : " + scanRecord.getBytes());
            Log.e("MainActivity", "Count : " + scanRecord.getBytes().length);

            // Decoded with the platform default charset, and used only for logging.
            String recordText = new String(scanRecord.getBytes());

            System.out.println("Text Decryted : " + recordText);
            Log.e("MainActivity", "recordText : " + recordText);
            Log.e("MainActivity", "Device : " + device.getAddress());

            // the selected sensor carries its x/y/z values in bytes 35-37 of the advertisement
            if (Constants.selectedAddress != null && device.getAddress().equals(Constants.selectedAddress)
                    && scanRecord.getBytes() != null && scanRecord.getBytes().length > 37) {
                Log.e("MainActivity", "X : " + scanRecord.getBytes()[35] + ", Y : " + scanRecord.getBytes()[36] + ", Z : " + scanRecord.getBytes()[37]);
                xAxis = scanRecord.getBytes()[35];
                yAxis = scanRecord.getBytes()[36];
                zAxis = scanRecord.getBytes()[37];

                // Scores the zeroed reading against the current targets. Example: zero point (2,
                // 0, 10), reading (22, -10, 10), targets (20, -10, 0) give deltas (20, -10, 0),
                // axis scores 100 and 100 with Z skipped, so the score is 100.
                resultAccelerometer = resultAccelerometer(xAxis - defaultXAxis, yAxis - defaultYAxis, zAxis - defaultZAxis, stepX, stepY, stepZ);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // text1 shows the raw values, and text2 shows the zeroed ones with the
                        // score.
                        if ((Boolean) SP.get(getActivity(), "pre_display_xyz", Constants.DISPLAY_XYZ)) {
                            text1.setText("X : " + xAxis + ", Y : " + yAxis + ", Z : " + zAxis);
                            text2.setText("X : " + (xAxis - defaultXAxis) + ", Y : " + (yAxis - defaultYAxis) + ", Z : " + (zAxis - defaultZAxis) + ", Result : " + resultAccelerometer);
                        }
                    }
                });
            }

        }


        @Override
        public void onBatchScanResults(List<ScanResult> results) {

            // Batch results are only logged; the readings come solely from onScanResult.
            for (ScanResult sr : results) {
                Log.i("ScanResult - Results", sr.toString());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan is only logged; runnableScan keeps trying on its next run.
            Log.e("Scan Failed", "Error Code: " + errorCode);
        }

    };


    /**
     * Posts runnableSound with a 1 ms delay on the shared looper, so the sound starts after the
     * current loop run finishes; two calls queue two sounds.
     */
    public void playSound() {
        mHandlerSound.postDelayed(runnableSound, 1);

    }

    /**
     * Makes the latest raw reading the zero point. Called at the intro's end, at each step
     * transition, at the hold's end and by the reset and refresh buttons.
     */
    void resetDefaultAxisValue() {
        defaultXAxis = xAxis;
        defaultYAxis = yAxis;
        defaultZAxis = zAxis;
    }

    /**
     * Scores the zeroed x, y, z as the percent of each axis target reached, clamps each to 0..100,
     * then averages the axes whose target is nonzero, truncating at each division. Example: x=15
     * toward stepX=20 gives 75; y=-4 toward stepY=-10 gives 40; stepZ=0 is skipped; the result is
     * (75+40)/2 = 57. A reading past its target clamps to 100, and one on the wrong side of zero
     * to 0.
     */
    int resultAccelerometer(int x, int y, int z, int stepX, int stepY, int stepZ) {
        boolean skipX = false;
        boolean skipY = false;
        boolean skipZ = false;
        int scoreX;
        int scoreY;
        int scoreZ;

        // A zero target marks the axis as unscored, which also keeps it out of the division.
        if(stepX == 0) {
            scoreX=100;
            skipX = true;
        } else {
             scoreX = ((x*100)/stepX);
        }
        if(stepY == 0) {
            scoreY=100;
            skipY = true;
        } else {
             scoreY = ((y*100)/stepY);
        }
        if(stepZ == 0) {
            scoreZ=100;
            skipZ = true;
        } else {
             scoreZ = ((z*100)/stepZ);
        }

        if (scoreX > 100) {
            scoreX = 100;
        }
        if (scoreX < 0) {
            scoreX = 0;
        }

        if (scoreY > 100) {
            scoreY = 100;
        }
        if (scoreY < 0) {
            scoreY = 0;
        }
        if (scoreZ > 100) {
            scoreZ = 100;
        }
        if (scoreZ < 0) {
            scoreZ = 0;
        }


        // Skipped axes are zeroed and left out of the count, so they neither raise nor lower the
        // average.
        int total = 0;
        if (skipX) {
            scoreX = 0;
        } else {
            total++;
        }
        if (skipY) {
            scoreY = 0;
        } else {
            total++;
        }
        if (skipZ) {
            scoreZ = 0;
        } else {
            total++;
        }

        int result = (scoreX + scoreY + scoreZ);
        // With all three targets 0 no axis counts and the score is 0, so such a step can never
        // pass 95.
        if (total != 0) {
            result = result / total;
        } else {
            result = 0;
        }

        if (result > 100) {
            result = 100;
        }
        if (result < 0) {
            return 0;
        } else {
            return result;
        }
    }

    /**
     * Appends one row for the step just recorded to result.xls in a Vertigo folder on external
     * storage, first writing a header row if the sheet has none. The whole workbook is read,
     * changed in memory and written back, so each call rewrites the file. Every I/O error is
     * printed and the row is lost.
     */
    public void saveUpdateFile() {


        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Vertigo" + File.separator + "result.xls");

        // mkdir creates only the Vertigo folder itself, not any missing folder above it.
        if (!file.getParentFile().isDirectory()) {
            file.getParentFile().mkdir();
        }

        if (!file.exists()) {
            try {
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            int count;
            HSSFWorkbook workBook;
            HSSFSheet sheet;

            FileInputStream inputStream = new FileInputStream(file);

            // A newly created file has no bytes, so it gets a fresh workbook and sheet instead of
            // being parsed.
            if (inputStream.available() > 0) {
                workBook = new HSSFWorkbook(inputStream);
                sheet = workBook.getSheetAt(0);

                Iterator<Row> rowIterator = sheet.iterator();
                // count is the number of rows the iterator yields; with no gaps it is also the
                // index after the last row. Example: a header plus 3 data rows gives 4, so the new
                // row goes at index 4.
                count = 0;
                while (rowIterator.hasNext()) {
                    rowIterator.next();
                    count++;
                }

            } else {
                workBook = new HSSFWorkbook();
                sheet = workBook.createSheet();
                count = 0;
            }
            inputStream.close();

            // An empty sheet gets the 13-column header at row 0, and the data row then lands at
            // row 1.
            if (count == 0) {
                Row firstrow = sheet.createRow(count);
                Cell cell1 = firstrow.createCell(0);
                cell1.setCellValue("DR. NAME");
                Cell cell2 = firstrow.createCell(1);
                cell2.setCellValue("DR. HOSPITAL");
                Cell cell3 = firstrow.createCell(2);
                cell3.setCellValue("DR. AGE");
                Cell cell4 = firstrow.createCell(3);
                cell4.setCellValue("DR. DESIGNATION");
                Cell cell5 = firstrow.createCell(4);
                cell5.setCellValue("DR. LOCATION");
                Cell cell6 = firstrow.createCell(5);
                cell6.setCellValue("PATIENT AGE");
                Cell cell7 = firstrow.createCell(6);
                cell7.setCellValue("PATIENT GENDER");
                Cell cell8 = firstrow.createCell(7);
                cell8.setCellValue("EAR");
                Cell cell9 = firstrow.createCell(8);
                cell9.setCellValue("EXERCISE");
                Cell cell10 = firstrow.createCell(9);
                cell10.setCellValue("STEPS");
                Cell cell11 = firstrow.createCell(10);
                cell11.setCellValue("X");
                Cell cell12 = firstrow.createCell(11);
                cell12.setCellValue("Y");
                Cell cell13 = firstrow.createCell(12);
                cell13.setCellValue("Z");

                count++;
            }

            // Clinician and patient fields come from preferences with empty defaults; EXERCISE
            // holds the menu's string, or null for a menu outside 1..3; X, Y and Z are raw, not
            // zeroed.
            Row row = sheet.createRow(count);
            Cell cell1 = row.createCell(0);
            cell1.setCellValue((String) SP.get(getActivity(),"pre_name", ""));
            Cell cell2 = row.createCell(1);
            cell2.setCellValue((String) SP.get(getActivity(),"pre_Hospital", ""));
            Cell cell3 = row.createCell(2);
            cell3.setCellValue((String) SP.get(getActivity(),"pre_Age", ""));
            Cell cell4 = row.createCell(3);
            cell4.setCellValue((String) SP.get(getActivity(),"pre_Designation", ""));
            Cell cell5 = row.createCell(4);
            cell5.setCellValue((String) SP.get(getActivity(),"pre_Location", ""));
            Cell cell6 = row.createCell(5);
            cell6.setCellValue((String) SP.get(getActivity(),"pre_patient_age", ""));
            Cell cell7 = row.createCell(6);
            cell7.setCellValue((String) SP.get(getActivity(),"pre_patient_gender", ""));
            Cell cell8 = row.createCell(7);
            cell8.setCellValue(Constants.ear);
            Cell cell9 = row.createCell(8);
            String str = null;
            switch (Constants.menu) {
                case 1:
                    str = getResources().getString(R.string.epley);
                    break;
                case 2:
                    str = getResources().getString(R.string.deep);
                    break;
                case 3:
                    str = getResources().getString(R.string.lempert);
                    break;
            }
            cell9.setCellValue(str);
            Cell cell10 = row.createCell(9);
            cell10.setCellValue(stepLive);
            Cell cell11 = row.createCell(10);
            cell11.setCellValue(xAxis);
            Cell cell12 = row.createCell(11);
            cell12.setCellValue(yAxis);
            Cell cell13 = row.createCell(12);
            cell13.setCellValue(zAxis);

            // Opening the output stream truncates the file before the full workbook is written
            // back.
            FileOutputStream fileOut = new FileOutputStream(file);
            workBook.write(fileOut);
            fileOut.close();
            System.out.println("Excel written successfully..");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the reading into its step's slot, in place of one that a pause or an earlier pass put
     * there.
     */
    void putStep(int index, String reading) {
        // Example: with steps ["1.2.3"], putStep(0, "4.5.6") replaces that entry, and putStep(1,
        // "7.8.9") then appends at index 1.
        if (index < maneuverData.steps.size()) {
            maneuverData.steps.set(index, reading);
        } else {
            maneuverData.steps.add(index, reading);
        }
    }

    /**
     * Stores the current live step's reading, then adds a new Firestore document with the date,
     * time, maneuver code, step readings, successful false and the user id. Each call adds a
     * separate document with a generated id; nothing is updated in place.
     */
    public void updateData() {
        //Add the values of the current live step
        switch (imageSequenceLive.assetsSubFolder) {
            // The slots match runnableLive's putStep calls, step1 to slot 0 through step4 to slot
            // 3, so a reading taken at a pause is overwritten once that step completes.
            case "step1":
                putStep(0, xAxis + "." + yAxis + "." + zAxis);
                break;

            case "step2":
                putStep(1, xAxis + "." + yAxis + "." + zAxis);
                break;

            case "step3":
                putStep(2, xAxis + "." + yAxis + "." + zAxis);
                break;
            case "step4":
                putStep(3, xAxis + "." + yAxis + "." + zAxis);
                break;
        }

        //Add data to firebase
        Calendar c = Calendar.getInstance();
        // Date and time follow the device's default time zone and locale.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm");

        Map<String, Object> user = new HashMap<>();
        user.put("date", df.format(c.getTime()));
        user.put("time", dfTime.format(c.getTime()));
        user.put("manuever", maneuverData.maneuver);
        user.put("steps", maneuverData.steps);
        // successful is always false in this write.
        user.put("successful", false);
        user.put("userId", SP.get(getActivity(),"pre_user_id", ""));


        // Add a new document with a generated ID
        db.collection("maneuver data")
                .add(user)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    // Success and failure are only logged; with persistence enabled the write can
                    // be queued and complete later.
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
    }
}
