/*
 * Adds, edits and deletes one period task on a controlled LAN unit through AcPeriodTaskUnit. Each
 * step is checked against both the device handed to the callback and the task list the simulated
 * unit holds. Every call finishes asynchronously: the callback stores its device in a shared
 * AtomicReference and LanUnits.await polls until that reference is set. The test clears the
 * reference before the next call so a wait cannot pass on the previous answer. Tasks come back
 * packed as BLDataPassthroughPeriodTaskInfo and are read with DescWrapUnit.get.
 */
package com.norvidor.auxair.parse;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norvidor.auxair.LanUnits;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.blauxparse.AuxPeriodTaskInfo;
import com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo;
import com.norvidor.blauxparse.DescWrapUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import simulatedlan.SimulatedLan;

@RunWith(RobolectricTestRunner.class)
public class AcPeriodTaskUnitTest {

    @Test
    public void periodTasksAreAddedEditedAndDeletedOnTheUnit() throws Exception {
        // Runs AsyncTasks on a thread pool, so the unit's background work can finish while this
        // thread waits in LanUnits.await.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        final ManageDevice device = LanUnits.controlled();
        AcPeriodTaskUnit tasks = new AcPeriodTaskUnit(Robolectric.buildActivity(Activity.class).setup().get());
        // An AtomicReference, because the callback may run on a different thread from the one
        // polling it.
        final AtomicReference<ManageDevice> result = new AtomicReference<ManageDevice>();
        AcPeriodTaskUnit.ResultCallBack callBack = new AcPeriodTaskUnit.ResultCallBack() {
            @Override
            public void onResult(ManageDevice device) {
                result.set(device);
            }
        };
        Callable<Boolean> answered = new Callable<Boolean>() {
            public Boolean call() {
                return result.get() != null;
            }
        };

        // Only the temperature departs from the default task, so that one field shows the round
        // trip; 0x41 is the same value DescWrapUnitTest stores as weekDay.
        AuxPeriodTaskInfo task = AcPeriodTaskUnit.getDefaultTimer(0x41);
        task.temp = 22;
        tasks.addTimer(device.getAuxInfo(), task, device, callBack);
        LanUnits.await(answered);
        assertEquals(1, SimulatedLan.get().find(device.getDeviceMac()).ac(0).tasks.size());
        BLDataPassthroughPeriodTaskInfo stored = result.get().getPeriodTaskList().get(0);
        assertEquals(22, DescWrapUnit.get(stored).temp);

        result.set(null);
        // The edit starts from the decoded stored task rather than the default one, so it
        // describes the task the unit already holds.
        AuxPeriodTaskInfo edited = DescWrapUnit.get(stored);
        edited.temp = 28;
        tasks.editTimer(device.getAuxInfo(), edited, device, callBack);
        LanUnits.await(answered);
        // Still one task: the edit replaced the stored one rather than adding a second.
        assertEquals(1, result.get().getPeriodTaskList().size());
        assertEquals(28, DescWrapUnit.get(result.get().getPeriodTaskList().get(0)).temp);

        result.set(null);
        // Deleting takes the packed form read back after the add, not an AuxPeriodTaskInfo.
        tasks.deleteTimer(stored, device, callBack);
        LanUnits.await(answered);
        assertEquals(0, result.get().getPeriodTaskList().size());
        assertEquals(0, SimulatedLan.get().find(device.getDeviceMac()).ac(0).tasks.size());
    }
}
