/*
 * Drives Home's scenes tab through the real screens against the cloud, then checks both what the
 * list shows and what the cloud stores. Each test logs in with an area, seeds scenes with
 * scene(...), opens the tab with openScenesTab, and finds each card's controls by the card's label
 * with near(...). Cloud state is read back with cloudScenes(...) and changed outside the app with
 * rest(...). Scenes are seeded before the tab is opened, so the list loads them when the tab first
 * appears.
 */
package com.norvitra.jobs.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.adapter.SceneAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs on Home's scenes tab: run a manual scene, pull to refresh, switch an automation, delete and reorder scenes. */
public class ScenesTabTest extends SceneJobTest {
    /**
     * Set by openScenesTab, which every test here calls before it looks up any view.
     */
    private HomeActivity home;

    private void openScenesTab() {
        // A fresh Home each time, so no list state carries over from an earlier test.
        home = screen(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_scene);
    }

    @Test
    public void runningAManualSceneShowsItActivatedWhenTheCloudPushesAndPullRefreshes() throws Exception {
        loginWithArea();
        scene(manual("Movie"));
        openScenesTab();
        waitFor(() -> shows(home, "Movie"));

        // Tapping the Movie card's activity control runs the manual scene, and the wait needs the
        // activated text to appear.
        click(near(home, "Movie", R.id.card_activity));
        waitFor(() -> shows(home, home.getString(R.string.scene_has_active)));

        // renamed by another client (no push for an edit): the list shows it after a pull
        String id = cloudScenes(1).get(0).sceneId;
        // Renames the scene through the REST API under the logged-in user's id, so the app itself
        // never sees the edit.
        rest("POST", "scene/update?userId=" + LoginManager.getManager().readLoginInfo().userId + "&sceneId=" + id, "{\"name\":\"Cinema\"}");
        settle(300);
        // The list still shows Movie after the pause, which proves it did not update on its own
        // before the pull.
        assertTrue(shows(home, "Movie"));
        // The drag goes to the refresh layout that holds the Movie card, and the new name must
        // appear only after it.
        pullDown(near(home, "Movie", R.id.refreshLayout));
        waitFor(() -> shows(home, "Cinema"));
    }

    /** Drags a finger down the view from its top, as a user pulls a list to refresh it. */
    private static void pullDown(View v) {
        // All events share this down time, and each move's event time is offset by its y, so time
        // grows with distance.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves run from y=30 to y=450 in steps of 20, which is 22 events, so the drag covers 440
        // pixels below the touch-down point at 10.
        for (int y = 30; y <= 450; y += 20) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 450, 0));
        // Lets the refresh start before the caller waits for the new name.
        settle(50);
    }

    @Test
    public void automationSwitchTurnsItOffInTheCloud() {
        loginWithArea();
        scene(auto("Morning"));
        openScenesTab();
        ((TabLayout) home.findViewById(R.id.automation_tab)).getTabAt(1).select();
        settle(100);
        waitFor(() -> shows(home, "Morning"));
        CompoundButton sw = (CompoundButton) near(home, "Morning", R.id.item_base_model_check);
        // A newly seeded automation starts switched on, so the click below turns it off.
        assertTrue(sw.isChecked());

        click(sw);
        // The check reads the cloud rather than the switch, so the test fails if the click changes
        // only the view.
        waitFor(() -> cloudScenes(0).get(0).executeStatus == 2);
    }

    @Test
    public void deleteAsksFirstAndDragSendsTheNewOrder() {
        loginWithArea();
        scene(manual("A"));
        scene(manual("B"));
        scene(manual("C"));
        openScenesTab();
        // Waits for C, the last scene seeded, before acting on A.
        waitFor(() -> shows(home, "C"));

        // The card_back control of A opens a confirmation dialog instead of deleting at once, and
        // the latest dialog is that confirmation.
        click(near(home, "A", R.id.card_back));
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.commom_submit).performClick();
        waitFor(() -> !shows(home, "A"));
        // Three scenes were seeded and one is deleted, so the cloud must hold 2.
        assertEquals(2, cloudScenes(1).size());

        settle(500);
        // The cards sit in the RecyclerView with id viewPager near C, and the test drives its
        // adapter directly instead of faking a touch drag.
        RecyclerView cards = (RecyclerView) near(home, "C", R.id.viewPager);
        SceneAdapter adapter = (SceneAdapter) cards.getAdapter();
        // With A gone the list is B then C, so moving position 1 to 0 puts C first.
        adapter.onItemMove(1, 0);
        // clearView ends the drag the way the touch helper would, and the test relies on the new
        // order reaching the cloud by then.
        adapter.clearView(cards, cards.findViewHolderForAdapterPosition(0));
        settle(300);
        waitFor(() -> "C".equals(cloudScenes(1).get(0).name));
    }
}
