package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.norvitra.R;
import com.norvitra.ui.activity.bottom.BottomEleAcbTool;

import org.junit.Test;

public class EleBoxPanelTest extends PanelTest {
    @Test
    public void breakerOverVoltageIsClampedAndAnEmptyEntrySendsNothing() throws Exception {
        Activity panel = open(device("BB", "001", "1|39|40", "1|260|160"));
        assertTrue(panel instanceof BottomEleAcbTool);
        TextView over = panel.findViewById(R.id.bottom_acb_over_value);
        assertEquals("260", over.getText().toString());

        settle(550);
        edit(panel, R.id.bottom_acb_over_value, "320");
        waitAnswered();
        assertEquals("300", over.getText().toString());

        edit(panel, R.id.bottom_acb_less_value, "");
        settle(300);
        assertTrue(events.isEmpty());
    }
}
