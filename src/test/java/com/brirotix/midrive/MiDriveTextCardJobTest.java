package com.brirotix.midrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brirotix.AppStart;
import com.brirotix.JobTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import server.BriroTixServer;
import server.ServerData;

/**
 * A drive's section and text card from the start command: Ann's Trip (four photos, three to a row) gets the section Beach
 * from Add section's line dragged between its rows, Done and name (and Hills, its line below all, deleted from its menu), and a
 * card dragged in from Add text card and written in its editor; selected in the open drive's list (its local row, there
 * once Done is tapped), its Style opens the editor of the server's styles, whose choice with Apply to all becomes Trip's
 * default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the screen draws as the start command's: a list's pending scroll is applied as it draws
public class MiDriveTextCardJobTest extends JobTestSupport {
    private static final String TRIP = "tap:Sign up;tap:Continue with e-mail;type:brirotix_sign_up_first_name=Ann;"
            + "type:brirotix_sign_up_last_name=Lee;type:brirotix_sign_up_email_address=ann@brirotix.test;"
            + "type:brirotix_sign_up_password=secret123;tap:brirotix_sign_up_button;wait;tap:Skip;tap:Back up automatically;"
            + "tap:Cancel;tap:auto_uploads_radio_button_camera;tap:upload_wifi_only;tap:auto_upload_action_bar_close;wait;wait;"
            + "start:com.brirotix.StartupActivity,action=android.intent.action.VIEW,data=https://brirotix.test/a/tok1;wait;"
            + "tap:action_bar_sidebar_title;tap:Photos;wait;longtap:MediaItemView;tap:MediaItemView@2;tap:MediaItemView@3;tap:MediaItemView@4;"
            + "tap:More;"
            + "tap:Add to MiDrive;wait;tap:Create new;type:create_midrive_input=Trip;tap:create_midrive_button;wait;"
            + "tap:add_to_mi_drive_button;wait;wait;tap:action_bar_sidebar_title;tap:MiDrive;wait;wait;tap:MediaItemView;wait;wait;";
    /** The card (the drive's fourth item, under b.jpg) selected, and the selection's menu, which offers Style for a card. */
    private static final String CARD = "longtap:MediaItemView@4;wait;tap:More;";

    private static List<JsonObject> cards(ServerData.Drive drive) {
        return drive.pages.stream().flatMap(page -> page.items.stream())
                .filter(item -> item.get("itemType").getAsString().equals("textCard")).collect(Collectors.toList());
    }

    private static String photo(String name, int rgb) throws Exception {
        File file = new File(Files.createTempDirectory("media").toFile(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "jpg", file);
        return "media:" + file + ";";
    }

    @Test
    public void aCardIsAddedAndStyled() throws Exception {
        BriroTixServer server = startServer();
        runSteps(server, photo("a.jpg", 0xff0000) + photo("b.jpg", 0x00ff00) + photo("c.jpg", 0x0000ff) + photo("d.jpg", 0xffff00) + TRIP
                + "tap:More;tap:Add section;wait;drag:mi_drive_items_add_section_separator,0,35;"
                + "tap:mi_drive_items_add_section_done;wait;type:mi_drive_edit_section_input=Beach;tap:mi_drive_edit_section_done;wait;wait;"
                + "tap:More;tap:Add section;wait;drag:mi_drive_items_add_section_separator,0,300;"
                + "tap:mi_drive_items_add_section_done;wait;type:mi_drive_edit_section_input=Hills;tap:mi_drive_edit_section_done;wait;wait;"
                + "tap:mi_drive_page_with_text_menu_btn@3;tap:Delete;wait;tap:base_dialog_positive_button_title;wait;wait;"
                + "tap:More;tap:Add text card;drag:mi_drive_items_add_text_card,0,-350;"
                + "type:text_card_title=Day one;type:text_card_text=Sunny beach;tap:text_card_done;wait;wait;"
                + CARD + "tap:Style;wait;tap:MediaItemView@5;tap:edit_style_done;wait;wait");
        ServerData.Drive trip = server.state.drives.values().iterator().next();
        assertEquals("Beach", trip.pages.get(1).headerText);
        // The line dragged up between the drive's two rows: d.jpg, the second row, moved into Beach.
        assertEquals(List.of(3L, 1L), trip.pages.stream().map(page -> page.items.stream()
                .filter(item -> item.get("itemType").getAsString().equals("mediaItem")).count()).collect(Collectors.toList()));
        assertEquals(2, trip.pages.size()); // Hills deleted from its menu
        assertEquals(1, cards(trip).size());
        assertTrue(cards(trip).get(0).toString(), cards(trip).get(0).toString().contains("Day one"));
        assertEquals(Long.valueOf(5), trip.defaultTextCardStyleId);
        // The open drive draws a.jpg, b.jpg and c.jpg side by side, one to a column of Trip's three.
        Activity shown = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        int[][] at = new int[3][2];
        for (int i = 0; i < 3; i++) {
            AppStart.find(shown, "MediaItemView@" + (i + 1)).getLocationInWindow(at[i]);
        }
        assertTrue(Arrays.deepToString(at), at[0][1] == at[1][1] && at[1][1] == at[2][1] && at[0][0] < at[1][0] && at[1][0] < at[2][0]);
    }
}
