/*
 * Each test loads an asset folder into a new ImageSequence tied to one ImageView, then steps
 * playback by hand instead of by timer. frames and frames2 record the counter before each display
 * call, so each list entry is the frame that call started from. The tests check three things: that
 * file names are ordered by their number, how play, pause, stop, loop and loop_back move each of
 * the two independent counters, and how percentage playback converges on a frame.
 */
package com.solvafen.activity;

import android.content.Context;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Frame-by-frame playback of one asset folder on two channels. */
@RunWith(RobolectricTestRunner.class)
public class ImageSequenceTest {

    /**
     * JUnit creates one test object per test method, so each test gets its own context and view.
     */
    Context context = RuntimeEnvironment.getApplication();
    ImageView view = new ImageView(context);

    ImageSequence load(String folder) {
        ImageSequence sequence = new ImageSequence();
        sequence.imageSequenceLoad(context, "Camera1", folder, 0, view);
        return sequence;
    }

    /** The first channel's frames over n display calls. */
    List<Integer> frames(ImageSequence sequence, int n) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            shown.add(sequence.imageCounter);
            sequence.display_imageSequence(0, 0);
        }
        return shown;
    }

    /**
     * The second channel's frames, recorded before each display2 call, which takes no arguments.
     */
    List<Integer> frames2(ImageSequence sequence, int n) {
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            shown.add(sequence.imageCounter2);
            sequence.display2_imageSequence();
        }
        return shown;
    }

    @Test
    public void framesPlayInNumericOrderAndShowInTheView() {
        // Names are ordered by their number, not as text: img_10 follows img_9, and "x (10)" is
        // the tenth frame.
        ImageSequence step = load("step1");
        assertEquals(Arrays.asList("img_1.png", "img_2.png", "img_9.png", "img_10.png", "img_24.png"),
                Arrays.asList(step.images[0], step.images[1], step.images[8], step.images[9], step.images[23]));
        ImageSequence hold = load("hold_time1");
        assertEquals(Arrays.asList("x (1).png", "x (2).png", "x (10).png"),
                Arrays.asList(hold.images[0], hold.images[1], hold.images[9]));

        // After play2, one display call moves the second counter from 0 to 1 and puts a drawable
        // in the view.
        hold.play2();
        hold.display2_imageSequence();
        assertNotNull(view.getDrawable());
        assertEquals(1, hold.imageCounter2);
    }

    @Test
    public void bothChannelsPlayPauseStopLoopAndLoopBack() {
        ImageSequence sequence = load("hold_time2");
        sequence.play();
        // hold_time2 yields frames 0 to 9. play stops on the last frame, so the eleventh call
        // still starts at 9.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 9), frames(sequence, 11));
        sequence.pause();
        // pause holds the counter where it is.
        assertEquals(Arrays.asList(9, 9), frames(sequence, 2));
        sequence.loop();
        // loop wraps from the last frame back to 0.
        assertEquals(Arrays.asList(9, 0, 1), frames(sequence, 3));
        sequence.stop();
        // stop freezes the counter at 2, where the loop left it.
        assertEquals(Arrays.asList(2, 2), frames(sequence, 2));
        sequence.imageCounter = 7;
        sequence.loop_back();
        // loop_back runs up to the last frame and then reverses: 7, 8, 9, 8, 7.
        assertEquals(Arrays.asList(7, 8, 9, 8, 7), frames(sequence, 5));

        sequence.play2();
        assertEquals(Arrays.asList(0, 1, 2), frames2(sequence, 3));
        sequence.pause2();
        // pause2 keeps the counter at 3, where three play2 steps left it.
        assertEquals(Arrays.asList(3, 3), frames2(sequence, 2));
        sequence.stop2();
        assertEquals(Arrays.asList(3, 3), frames2(sequence, 2));
        sequence.imageCounter2 = 8;
        sequence.loop2();
        // loop2 wraps from 9 to 0, like loop.
        assertEquals(Arrays.asList(8, 9, 0), frames2(sequence, 3));
        sequence.imageCounter2 = 1;
        sequence.loop_back2();
        // loop_back2 starting at 1 moves upward: 1, 2.
        assertEquals(Arrays.asList(1, 2), frames2(sequence, 2));
    }

    @Test
    public void percentagePlaybackSettlesOnTheTargetFrame() {
        ImageSequence sequence = load("hold_time3");
        // Each call moves the counter one step toward the target frame, so twenty calls are needed
        // to settle. 50 settles on frame 4, 100 reaches 5, and 0 returns to 0.
        for (int i = 0; i < 20; i++) sequence.play2_percentage(50);
        assertEquals(4, sequence.imageCounter2);
        sequence.play2_percentage(100);
        assertEquals(5, sequence.imageCounter2);
        for (int i = 0; i < 20; i++) sequence.play2_percentage(0);
        assertEquals(0, sequence.imageCounter2);
    }
}
