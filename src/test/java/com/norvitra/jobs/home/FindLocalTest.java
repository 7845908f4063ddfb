/*
 * Tests the area location picker, with location and phone-state permissions granted before the
 * screen opens. The first test waits for nearby places and checks that the first place spinner is
 * filled. It then taps the map twice and returns the chosen location. The second searches through
 * the search dialog, picks the first suggestion and checks that the returned location ends with
 * that place's address. Both tests end by pressing the right toolbar button, and the result is
 * read back through the activity's shadow.
 */
package com.norvitra.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.ui.activity.area.AreaFindLocalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking an area's location: my location with nearby places, the place spinners, and a tap on the map. */
public class FindLocalTest extends HomeTest {

    /**
     * A down and an up 50 ms later at one point, so the map sees a short tap rather than a drag.
     */
    private static void tapMap(View map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(50);
    }

    @Test
    public void myLocationPlacesSpinnersAndAMarkerTappedOnTheMap() throws Exception {
        // Granted before open(), so the screen starts with the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity find = open(AreaFindLocalActivity.class, null);
        RecyclerView pois = find.findViewById(R.id.map_poi);
        waitFor(() -> pois.getAdapter().getItemCount() > 0);
        assertTrue(((Spinner) find.findViewById(R.id.map_spi1)).getAdapter().getCount() > 0);

        View map = find.findViewById(R.id.map_mapview);
        // The map has no size until measured, so it gets an exact 720x720 and is laid out. Both
        // taps fall inside that square, and 360,360 is its centre.
        map.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 720, 720);
        tapMap(map, 500, 200); // the map puts a marker there
        tapMap(map, 360, 360); // the map centred on it; the marker tells where it is
        // Only the fixed label at the start of the toast is checked, not the numbers after it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("纬度："));

        tap(find, R.id.toolbar_right);
        assertEquals(Activity.RESULT_OK, shadowOf(find).getResultCode());
        // The result must carry a non-empty local string.
        assertTrue(shadowOf(find).getResultIntent().getStringExtra("local").length() > 0);
    }

    @Test
    public void searchSuggestionPicksThePlace() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Activity find = open(AreaFindLocalActivity.class, null);
        RecyclerView pois = find.findViewById(R.id.map_poi);
        waitFor(() -> pois.getAdapter().getItemCount() > 0);

        tap(find, R.id.fab_search);
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        EditText words = search.findViewById(R.id.et_search);
        words.setText("博物馆");
        // The IME_MASK_ACTION bits of the field's imeOptions give the action its keyboard key
        // sends, so the search runs as if from the keyboard.
        words.onEditorAction(words.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's own action key
        ListView found = search.findViewById(R.id.lv_search_results);
        // Results arrive asynchronously: the list has no adapter until then, and two suggestions
        // are expected.
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
        // A null view is enough to pick position 0, after which the nearby list narrows to that
        // one place.
        found.performItemClick(null, 0, 0);
        waitFor(() -> pois.getAdapter().getItemCount() == 1);

        tap(find, R.id.toolbar_right);
        assertTrue(shadowOf(find).getResultIntent().getStringExtra("local").endsWith("人民大道201号"));
    }
}
