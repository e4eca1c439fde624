package com.brirotix.devicefolders;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Manage folders' Delete folder, signed in, with a backed-up file of the folder selected: its dialog asks whether the
 * cloud's copies go too. A class of its own, so that its uploads start in a fresh process (DeviceFolderRemoveJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class DeviceFolderDeleteJobTest extends DeviceMediaTestSupport {
    @Test
    public void deleteFolderOffersRemovingFromDeviceOnly() throws Exception {
        runSteps(startServer(), media() + ";" + SIGN_UP_FORM + ";tap:Skip;tap:Back up automatically;tap:OK;tap:auto_upload_action_bar_close;wait;wait;wait;wait;wait;wait;"
                + "tap:action_bar_sidebar_title;tap:Ann's settings;wait;scroll:account_settings_scrollable_panel;" + TRIPS.substring(TRIPS.indexOf("tap:Media folders"))
                + ";longtap:MediaItemView;wait;tap:More;tap:Delete folder;wait");

        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from device only"));
    }
}
