/*
 * Checks each mode grid adapter against the mode codes the control screens send for its cells. The
 * adapter's cell count must equal the number of codes. The cell whose code equals AuxInfo.mode
 * must show that mode's label, and only that cell may be blue. The test changes the mode on the
 * shared AuxInfo given to the adapter and builds fresh views after each change.
 */
package com.norvidor.auxair.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrorel.smarthome.R;
import com.norvidor.blauxparse.AuxInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModeGridAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachCellShowsTheModeTheControlScreensSendForIt() {
        AuxInfo auxInfo = new AuxInfo();
        // The mode codes the control fragments' mode grid handlers send per position:
        // heat pump units 1, 4, 2, 6, 0; cooling-only units 1, 2, 6, 0.
        check(new ModeHangHpAdapter(context, auxInfo, 1), auxInfo, 1, 4, 2, 6, 0);
        check(new ModeHangKfAdapter(context, auxInfo, 1), auxInfo, 1, 2, 6, 0);
        check(new ModeCabinetHpAdapter(context, auxInfo, 1), auxInfo, 1, 4, 2, 6);
        check(new ModeCabinetKfAdapter(context, auxInfo, 1), auxInfo, 1, 2, 6);
        check(new ModeMulitAdapter(context, auxInfo, 1), auxInfo, 1, 4, 2, 6, 0);
    }

    /**
     * For each position, sets the mode to that cell's code and rebuilds every cell. For the
     * cooling-only cabinet codes 1, 2, 6, mode 2 must make cell 1 show the dry label and be the
     * only blue cell.
     */
    private void check(BaseAdapter adapter, AuxInfo auxInfo, int... sent) {
        assertEquals(sent.length, adapter.getCount());
        // The blue is resolved once as a packed colour int and compared with each cell's current
        // text colour.
        int blue = context.getResources().getColor(R.color.color_blue);
        for (int pos = 0; pos < sent.length; pos++) {
            auxInfo.mode = sent[pos];
            for (int other = 0; other < sent.length; other++) {
                TextView cell = (TextView) adapter.getView(other, null, null).findViewById(R.id.item);
                if (other == pos) {
                    assertEquals(context.getString(label(sent[pos])), cell.getText().toString());
                }
                assertEquals(other == pos, cell.getCurrentTextColor() == blue);
            }
        }
    }

    /**
     * Maps a code to the label the cell must show; any code not listed, such as 0, expects the
     * auto label.
     */
    private static int label(int mode) {
        switch (mode) {
        case 1:
            return R.string.mode_cool;
        case 4:
            return R.string.mode_heat;
        case 2:
            return R.string.mode_dry;
        case 6:
            return R.string.mode_fan;
        default:
            return R.string.mode_auto;
        }
    }
}
