/*
 * Checks that SmartRefreshLayout calls its load-more listener on an upward drag only when the
 * RecyclerView inside it has no more rows to scroll. listOf builds a fresh activity whose content
 * is a refresh layout around a list of fixed-height rows, and pullUp sends one drag to it. The
 * loads field counts listener calls across both layouts the test makes.
 */
package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists page on by pulling up: load-more runs only when the list is at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartRefreshLayoutTest {

    /**
     * Listener calls so far; it is shared by every layout listOf makes, so the test resets it
     * between cases.
     */
    private int loads;

    private SmartRefreshLayout listOf(int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView t = new TextView(parent.getContext());
                // Each row is 50 px tall, so 3 rows take 150 px while 100 rows take 5000 px, far
                // taller than the screen.
                t.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(t) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(list);
        activity.setContentView(layout);
        // Lays the activity out before the listener is set and before any gesture is sent.
        shadowOf(Looper.getMainLooper()).idle();
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loads++;
                // Ends each load at once, so the layout is not left in the loading state.
                refreshLayout.finishLoadMore();
            }
        });
        return layout;
    }

    /**
     * A 360 px upward drag: down at y 400, then eighteen moves from 380 to 40 in steps of 20, each
     * event 20 ms later than the last, then up at 40.
     */
    private static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 40; y -= 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 40, 0));
        // Runs work the release posted to the main looper before the caller checks loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullUpLoadsMoreOnlyAtTheEndOfTheList() {
        SmartRefreshLayout shortList = listOf(3);
        pullUp(shortList);
        assertEquals(1, loads);

        loads = 0;
        SmartRefreshLayout longList = listOf(100);
        pullUp(longList);
        assertEquals(0, loads);
    }
}
