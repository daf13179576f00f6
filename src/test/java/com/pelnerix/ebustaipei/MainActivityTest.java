/*
 * End-to-end tests that drive MainActivity through Screen against the pages MqsSite serves. They
 * cover the route list, search filtering, a route's table, a stop's passes in arrival order, and a
 * failed request's message. Each test waits on the main looper until the expected rows or message
 * appear. It then compares the row strings built by getRowText.
 */
package com.pelnerix.ebustaipei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evsafen.bus.vo.JieBusStop;
import com.evsafen.ui.util.JiePassObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The app's jobs through MainActivity, on the MQS stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Rows are name, two spaces, then desc; 市民小巴1 has an empty desc, which leaves two trailing
     * spaces.
     */
    private static final List<String> ROUTES = Arrays.asList("307  板橋→撫遠街", "紅5  劍潭→陽明山", "市民小巴1  ");

    private Activity routeList() throws Exception {
        Activity activity = Screen.start(new Intent());
        Screen.waitFor(() -> !Screen.rows(activity).isEmpty());
        return activity;
    }

    @Test
    public void listsEachRouteOnceSplitIntoNameAndDesc() throws Exception {
        assertEquals(ROUTES, Screen.rows(routeList()));
    }

    @Test
    public void searchShowsTheNamedRouteAndAnEmptyFieldAllAgain() throws Exception {
        Activity activity = routeList();
        EditText search = Screen.search(activity);

        // Rows are read without waitFor, so the filtered answer must already be shown when setText
        // returns.
        search.setText("紅5");
        assertEquals(Arrays.asList("紅5  劍潭→陽明山"), Screen.rows(activity));

        search.setText("");
        assertEquals(ROUTES, Screen.rows(activity));
    }

    @Test
    public void tappingARouteShowsItsTableThenStatusesAndPlates() throws Exception {
        Activity table = Screen.tap(routeList(), 0);
        // Waiting for the first outbound row; its empty plate leaves two trailing spaces.
        Screen.waitFor(() -> Screen.rows(table).contains("板橋站  11分  "));

        // Outbound stops precede return stops, as initView joins them; each row is name, status
        // and plate.
        assertEquals(Arrays.asList("板橋站  11分  ", "臺北車站  將進站  KKA-1234", "撫遠街  尚未發車  ",
                "撫遠街  未營運  ", "臺北車站  進站中  KKA-5678", "板橋站  末班已過  "), Screen.rows(table));
        // The header must be departure → destination followed by a yyyy-MM-dd HH:mm:ss timestamp;
        // the message doubles as the failure text.
        assertTrue(Screen.message(table), Screen.message(table).matches("板橋站 → 撫遠街  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void tappingAStopListsItsRoutesInArrivalOrder() throws Exception {
        Activity table = Screen.tap(routeList(), 0);
        Screen.waitFor(() -> !Screen.rows(table).isEmpty());

        // Row 1 of the table is 臺北車站, tapped to open the passes at that stop.
        Activity stop = Screen.tap(table, 1);
        Screen.waitFor(() -> Screen.rows(stop).contains("紅5  去程  3分"));

        // Expected order: 進站中 first, then 將進站, then minute counts.
        assertEquals(Arrays.asList("307  返程  進站中", "307  去程  將進站", "紅5  去程  3分"), Screen.rows(stop));
    }

    @Test
    public void aFailingRequestShowsItsMessage() throws Exception {
        // Stop id 999 is expected to be absent from the data, so MqsSite answers 404 and the
        // failure message replaces any rows.
        JieBusStop missing = new JieBusStop();
        missing.id = "999";
        JiePassObject passObject = new JiePassObject();
        passObject.put("stop", missing);

        Activity activity = Screen.start(new Intent().putExtra("passObject", passObject));
        Screen.waitFor(() -> !Screen.message(activity).isEmpty());

        assertEquals("無法取得路線資料", Screen.message(activity));
    }

}
