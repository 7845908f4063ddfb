/*
 * Drives the scene editor from the scene tab through save, checking both the toasts that reject
 * bad input and what the cloud then holds. Seeds come from manual and auto in SceneJobTest. Every
 * picker or sheet is opened with open and closed with back, so results reach the editor in order.
 * addTime is shared by the time-condition tests and adds a custom-day time with the week_6 entry
 * left out.
 */
package com.norvitra.jobs.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norvitra.R;
import com.norvitra.db.table.SceneTable;
import com.norvitra.db.table.TimingTable;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.activity.scene.SceneTermTimeActivity;
import com.norvitra.ui.adapter.SceneTermActionAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the scene editor: create a scene, edit its conditions (tap, time, AND/OR) and reorder actions, save. */
public class SceneEditorTest extends SceneJobTest {

    /**
     * Each test starts from a fresh HomeActivity on the scene tab, and the editor is entered from
     * one of its buttons or rows.
     */
    private HomeActivity scenesTab() {
        HomeActivity home = screen(HomeActivity.class, new Intent());
        tap(home, R.id.bottom_tab_scene);
        return home;
    }

    @Test
    public void newManualSceneKeepsItsReorderedActionsAndIsNamedOnSave() throws Exception {
        loginWithArea();
        HomeActivity home = scenesTab();
        tap(home, R.id.automation_img_right);
        Activity editor = following(home);

        // Saving with no condition and no action shows the scene_term_less toast.
        tap(editor, R.id.toolbar_right);
        pick(editor, editor.getString(R.string.public_save));
        assertEquals(editor.getString(R.string.scene_term_less), ShadowToast.getTextOfLatestToast());

        // Once a tap-run condition is in place, adding another condition is refused with
        // scene_term_click_tip.
        add(editor, R.id.scene_if_add, editor.getString(R.string.run_type_hand));
        tap(editor, R.id.scene_if_add);
        assertEquals(editor.getString(R.string.scene_term_click_tip), ShadowToast.getTextOfLatestToast());
        add(editor, R.id.scene_action_add, editor.getString(R.string.public_alert_owner));
        // The editor lists both items by their texts.
        assertTrue(shows(editor, editor.getString(R.string.scene_term_click)));
        assertTrue(shows(editor, editor.getString(R.string.public_send_alert)));
        tap(editor, R.id.scene_action_add);
        Activity picker = open(editor);
        click(near(picker, editor.getString(R.string.public_delay), R.id.scene_term_action_click));
        Activity delay = open(picker);
        tap(delay, R.id.toolbar_right);
        back(delay, picker);
        back(picker, editor);
        // the delay dragged above the alert
        RecyclerView actions = editor.findViewById(R.id.scene_action_base);
        ((SceneTermActionAdapter) actions.getAdapter()).onItemMove(1, 0);

        // The move from 1 to 0 puts the delay first. The saved order is therefore the delay (type
        // 2) followed by the alert (type 5), and the second action has seqNo 1.
        saveAs(editor, "Evening");

        SceneTable saved = cloudScenes(1).get(0);
        assertEquals("Evening", saved.name);
        assertEquals(2, saved.sceneActionEntityList.get(0).actionType);
        assertEquals(5, saved.sceneActionEntityList.get(1).actionType);
        assertEquals(1, saved.sceneActionEntityList.get(1).seqNo);
        // The new scene also appears on the scene tab once it is saved.
        waitFor(() -> shows(home, "Evening"));
    }

    @Test
    public void timeConditionsFollowTheAndOrRuleAndSaveTheAreaTimeZone() throws Exception {
        loginWithArea();
        // Morning is an automation with one daily time condition, so the editor opens with that
        // condition already in place.
        scene(auto("Morning"));
        HomeActivity home = scenesTab();
        ((TabLayout) home.findViewById(R.id.automation_tab)).getTabAt(1).select();
        waitFor(() -> shows(home, "Morning"));
        // Clicking the card's base layout starts the editor with startActivity.
        click(near(home, "Morning", R.id.base_layout));
        Activity editor = following(home);
        String time = editor.getString(R.string.run_type_time);
        // Waiting for the scene_term_delay text waits for the existing condition's row to load.
        waitFor(() -> shows(editor, editor.getString(R.string.scene_term_delay)));

        // AND takes one time condition only; OR takes a second, here on custom days without Saturday
        addTime(editor);
        // Under AND, a second time condition is refused with scene_term_tip_error. After toggling
        // to OR the add succeeds, giving two rows.
        assertEquals(editor.getString(R.string.scene_term_tip_error), ShadowToast.getTextOfLatestToast());
        tap(editor, R.id.scene_term_and_or);
        addTime(editor);
        RecyclerView terms = editor.findViewById(R.id.scene_term_base);
        assertEquals(2, terms.getAdapter().getItemCount());
        // Switching back to AND while two time conditions remain is refused with
        // scene_term_tip_error_time.
        tap(editor, R.id.scene_term_and_or);
        assertEquals(editor.getString(R.string.scene_term_tip_error_time), ShadowToast.getTextOfLatestToast());

        ((SceneTermActionAdapter) terms.getAdapter()).onItemDelete(0);
        // onItemDelete asks through a dialog, and confirming it leaves one condition.
        settle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        settle(50);
        assertEquals(1, terms.getAdapter().getItemCount());
        tap(editor, R.id.toolbar_right);
        pick(editor, editor.getString(R.string.public_save));
        waitFor(editor::isFinishing);

        SceneTable saved = cloudScenes(0).get(0);
        // termsRelation keeps the value the first toggle set, since the switch back was refused.
        // repeatType 3 comes from the custom entry picked in addTime. The stored days lack 6, the
        // entry tapped through pick_time_week_6. timeZone 8 is the area zone set by loginWithArea.
        assertEquals(1, saved.termsRelation);
        assertEquals(1, saved.sceneTermEntityList.size());
        TimingTable t = saved.sceneTermEntityList.get(0).timingEntity;
        assertEquals(3, t.repeatType);
        assertEquals("7,1,2,3,4,5", t.customRepeatRate);
        assertEquals(8, t.timeZone);
    }

    @Test
    public void aTimeConditionOnCustomDaysWithNoneTickedOpensAgain() throws Exception {
        loginWithArea();
        // The seeded automation has custom days with an empty day list; tapping its condition must
        // still open the time screen.
        SceneTable none = auto("Morning");
        none.sceneTermEntityList.get(0).timingEntity.repeatType = 3;
        none.sceneTermEntityList.get(0).timingEntity.customRepeatRate = "";
        scene(none);
        HomeActivity home = scenesTab();
        ((TabLayout) home.findViewById(R.id.automation_tab)).getTabAt(1).select();
        waitFor(() -> shows(home, "Morning"));
        click(near(home, "Morning", R.id.base_layout));
        Activity editor = following(home);
        waitFor(() -> shows(editor, editor.getString(R.string.scene_term_delay)));
        tapText(editor, editor.getString(R.string.scene_term_delay));
        assertTrue(open(editor) instanceof SceneTermTimeActivity);
    }

    /** Adds a time condition through the condition picker and the time screen (custom days, Saturday off). */
    private void addTime(Activity editor) throws Exception {
        tap(editor, R.id.scene_if_add);
        Activity picker = open(editor);
        click(near(picker, editor.getString(R.string.run_type_time), R.id.scene_term_action_click));
        Activity time = open(picker);
        // The time layout opens a sheet, and picking the custom entry there opens the day list, so
        // open is called on time twice.
        tap(time, R.id.scene_term_time_layout);
        pick(time, editor.getString(R.string.pick_time_delay_zdy));
        Activity days = open(time);
        // Tapping the pick_time_week_6 row leaves that day out of the saved list.
        click(near(days, editor.getString(R.string.pick_time_week_6), R.id.item_dialog_sheet_view_layout));
        click(days.findViewById(R.id.sheet_ok));
        back(days, time);
        // The back calls run innermost first, so each parent receives its child's result before it
        // is itself closed.
        tap(time, R.id.toolbar_right);
        back(time, picker);
        back(picker, editor);
    }
}
