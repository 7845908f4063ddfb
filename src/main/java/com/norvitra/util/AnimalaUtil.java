/*
 * Steps a progress bar, or a number in a text view, one unit at a time toward a target by
 * reposting itself on the given handler until it arrives.
 */
package com.norvitra.util;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AnimalaUtil {
    public static void setProgProgress(ProgressBar progressBar, int targetProgress, Handler handler) {
        // Read fresh on every step, so the bar's own current value drives the next move.
        int progress = progressBar.getProgress();
        if (targetProgress == progress) {
            return;
        }
        int temp = targetProgress - progress;
        int curProgress = progress;
        if (temp > 0) {
            curProgress++;
        } else {
            curProgress--;
        }
        progressBar.setProgress(curProgress);
        if (curProgress != targetProgress) {
            // Waits 150 ms divided by the remaining distance: going from 0 to 10 waits 15 ms
            // first, then 16, and 75 before the final step.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgProgress(progressBar, targetProgress, handler);
                }
            }, temp>0?150/temp:150/(0-temp));
        }
    }


    /**
     * This variant carries the current value as an argument instead of reading it back from the
     * view.
     */
    private void setProgProgress(TextView txt, int progress, int targetProgress, Handler handler) {
        if (targetProgress == progress) {
            return;
        }
        int temp = targetProgress - progress;
        int curProgress = progress;
        if (temp > 0) {
            curProgress++;
        } else {
            curProgress--;
        }
        txt.setText(curProgress+"");
        if (curProgress != targetProgress) {
            final int finalProgress = curProgress;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgProgress(txt, finalProgress, targetProgress, handler);
                }
            }, temp>0?150/temp:150/(0-temp));
        }
    }
}
