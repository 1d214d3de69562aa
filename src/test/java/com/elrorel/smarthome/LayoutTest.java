package com.elrorel.smarthome;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
    @Test
    public void inflatesStartupLayout() {
        assertNotNull(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_startup, null));
    }
}
