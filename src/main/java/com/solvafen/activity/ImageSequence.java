/*
 * Plays a folder of image assets frame by frame into one ImageView, using two independent cursors
 * that can each play once, pause, stop, loop or bounce back and forth. imageSequenceLoad lists and
 * numerically sorts the asset names and stores the view, so it must run before any display or
 * setImage call. The caller sets a mode through play/pause/stop/loop/loop_back for the first
 * cursor, or their 2-suffixed twins for the second cursor. It then calls display_imageSequence or
 * display2_imageSequence once per frame, and each call draws the current frame through setImage
 * before advancing that cursor. play2_percentage instead steers the second cursor toward a
 * percentage of the sequence.
 */
package com.solvafen.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.solvafen.utils.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageSequence {

    /**
     * Mode values shared by both cursors; each display method switches on its own state field, and
     * both start in STOP_STATE, where nothing is drawn.
     */
    static final int PLAY_STATE = 1;
    static final int PAUSE_STATE = 2;
    static final int STOP_STATE = 3;
    static final int LOOP_STATE = 4;
    static final int LOOP_BACK_STATE = 5;

    /**
     * Bounce direction used in LOOP_BACK_STATE, kept separately per cursor in loopBack and
     * loopBack2.
     */
    static final int LOOP_BACK_INC = 0;
    static final int LOOP_BACK_DIC = 1;

    int imageSequenceState = STOP_STATE;
    int imageSequenceState2 = STOP_STATE;
    int loopBack = LOOP_BACK_INC;
    int loopBack2 = LOOP_BACK_INC;

    public String assetsSubFolder;
    int imageInitialPosition = 0;
    int imagePercentCounter;
    /**
     * Frame indexes into images; imageSequenceLoad resets only imageCounter2, and since both are
     * public, callers can also set them directly.
     */
    public int imageCounter, imageCounter2;
    public String[] images;

    ImageView imageView;
    int numberOfImageSequence;
    Context context;
    String assetsFolder;

    public void imageSequenceLoad(Context c, String aF, String aSF, int initial_position, ImageView iv) {
        context = c;
        assetsFolder = aF;
        assetsSubFolder = aSF;
        try {
            images = context.getAssets().list(assetsFolder + "/" + assetsSubFolder);

            Arrays.sort(images, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {

                    // For the four hold_time folders the sort key is the number inside the
                    // parentheses, so "a (10).png" sorts after "a (9).png" rather than before it
                    // as plain string order would.
                    if (assetsSubFolder.equals("hold_time1") || assetsSubFolder.equals("hold_time2") || assetsSubFolder.equals("hold_time3") || assetsSubFolder.equals("hold_time4")) {
                        return Integer.compare(Integer.parseInt(lhs.substring(lhs.indexOf("(") + 1, lhs.indexOf(")"))), Integer.parseInt(rhs.substring(rhs.indexOf("(") + 1, rhs.indexOf(")"))));
                    } else {
                        // Other folders sort on the digits between the last underscore and the
                        // last dot, e.g. "frame_12.png" gives 12, and both ear branches use this
                        // key; a name without these markers makes substring or parseInt throw, and
                        // the catch below prints the exception.
                        if (Constants.ear.equals("left")) {
                            return Integer.compare(Integer.parseInt(lhs.substring(lhs.lastIndexOf("_") + 1, lhs.lastIndexOf("."))), Integer.parseInt(rhs.substring(rhs.lastIndexOf("_") + 1, rhs.lastIndexOf("."))));
                        } else {
                            return Integer.compare(Integer.parseInt(lhs.substring(lhs.lastIndexOf("_") + 1, lhs.lastIndexOf("."))), Integer.parseInt(rhs.substring(rhs.lastIndexOf("_") + 1, rhs.lastIndexOf("."))));
                        }
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        numberOfImageSequence = images.length;
        imageInitialPosition = initial_position;
        imageView = iv;
        imageCounter2 = 0;
    }

    public void play2_percentage(int per){
        setImage(imageCounter2);

        // Target frame count from integer math, e.g. 40 frames at per=50 gives 20, so the cursor
        // heads for index 19; per=0 gives 0, and the cursor heads down to the clamp at 0.
        imagePercentCounter = numberOfImageSequence*per/100;

        // The current frame is drawn before the step, and the cursor moves one index toward the
        // target per call, so reaching it takes several calls rather than one jump.
        if(imageCounter2 < (imagePercentCounter - 1))
            imageCounter2 ++;

        if(imageCounter2 > (imagePercentCounter - 1))
            imageCounter2 --;

        // These clamps keep the next setImage index within 0..numberOfImageSequence-1, so a per
        // above 100 cannot push it past the last frame.
        if(imageCounter2 < 0)
            imageCounter2 = 0;

        if(imageCounter2 > (numberOfImageSequence-1))
            imageCounter2 = numberOfImageSequence - 1;
    }

    public void display2_imageSequence() {
        switch (imageSequenceState2) {
            case PLAY_STATE:
                setImage(imageCounter2);
                // Plays once: the cursor stops at the last index, and later calls keep redrawing
                // that frame.
                if (imageCounter2 < (numberOfImageSequence - 1)) {
                    imageCounter2++;
                }
                break;

            case PAUSE_STATE:
                setImage(imageCounter2);
                break;

            case STOP_STATE:
                break;

            case LOOP_STATE:
                setImage(imageCounter2);
                imageCounter2++;
                // Wraps after the last frame, so with 3 frames the drawn order is 0,1,2,0,1,...
                if (imageCounter2 > (numberOfImageSequence - 1)) {
                    imageCounter2 = 0; //initial images position is zero
                }
                break;

            case LOOP_BACK_STATE:
                setImage(imageCounter2);
                if (loopBack2 == LOOP_BACK_INC) {
                    imageCounter2++;
                    // Turns when the cursor reaches the last index; with 4 frames the drawn order
                    // is 0,1,2,3,2,1,0,1,..., with each end shown once per bounce.
                    if (imageCounter2 > (numberOfImageSequence - 2)) {
                        loopBack2 = LOOP_BACK_DIC;
                    }
                } else if (loopBack2 == LOOP_BACK_DIC) {
                    imageCounter2--;
                    if (imageCounter2 == 0) {
                        loopBack2 = LOOP_BACK_INC;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same mode handling as display2_imageSequence, applied to imageCounter, imageSequenceState
     * and loopBack.
     */
    public void display_imageSequence(int per, int normal_per) {
        switch (imageSequenceState) {
            case PLAY_STATE:
                setImage(imageCounter);
                if (imageCounter < (numberOfImageSequence - 1)) {
                    imageCounter++;
                }
                break;

            case PAUSE_STATE:
                setImage(imageCounter);
                break;

            case STOP_STATE:
                break;

            case LOOP_STATE:
                setImage(imageCounter);
                imageCounter++;
                if (imageCounter > (numberOfImageSequence - 1)) {
                    imageCounter = 0; //initial images position is zero
                }
                break;

            case LOOP_BACK_STATE:
                setImage(imageCounter);
                if (loopBack == LOOP_BACK_INC) {
                    imageCounter++;
                    if (imageCounter > (numberOfImageSequence - 2)) {
                        loopBack = LOOP_BACK_DIC;
                    }
                } else if (loopBack == LOOP_BACK_DIC) {
                    imageCounter--;
                    if (imageCounter == 0) {
                        loopBack = LOOP_BACK_INC;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void play() {
        imageSequenceState = PLAY_STATE;
    }

    public void pause() {
        imageSequenceState = PAUSE_STATE;
    }

    public void stop() {
        imageSequenceState = STOP_STATE;
    }

    public void loop() {
        imageSequenceState = LOOP_STATE;
    }

    public void loop_back() {
        imageSequenceState = LOOP_BACK_STATE;
    }

    public void play2() {
        imageSequenceState2 = PLAY_STATE;
    }

    public void pause2() {
        imageSequenceState2 = PAUSE_STATE;
    }

    public void stop2() {
        imageSequenceState2 = STOP_STATE;
    }

    public void loop2() {
        imageSequenceState2 = LOOP_STATE;
    }

    public void loop_back2() {
        imageSequenceState2 = LOOP_BACK_STATE;
    }

    /**
     * Opens assetsFolder/assetsSubFolder/images[index], decodes it into a Drawable, closes the
     * stream and shows the result; the index must lie in 0..numberOfImageSequence-1, or the array
     * access throws.
     */
    public void setImage(int imageCounterLocal) {
        InputStream ims = null;

        try {
            Log.e("MainActivity", "Result : " + images[imageCounterLocal]);
            ims = context.getAssets().open(assetsFolder + "/" + assetsSubFolder + "/" + images[imageCounterLocal]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        Drawable d = Drawable.createFromStream(ims, null);
        try {
            if (ims != null) ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        imageView.setImageDrawable(d);
    }
}
