/*
 * Checks that the pass list for stop 301, read from the server that MqsSite.start launches,
 * answers twice. The first answer holds the pass with a blank status; the second holds the same
 * pass with its status filled in.
 */
package com.evsafen.bus.data.city.taipei;

import static org.junit.Assert.assertEquals;

import com.evsafen.bus.vo.JieBusPass;
import com.evsafen.bus.vo.JieBusStop;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JiePassObject;
import com.pelnerix.ebustaipei.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mqs.MqsSite;

@RunWith(RobolectricTestRunner.class)
public class JieBusTaipeiBackupPassDAOTest {

    @Test
    public void aStopOfOneRouteTakesTheStopDynaPathAndFillsItsStatus() throws Exception {
        // start returns at once when the server is already running, so each test may call it.
        MqsSite.start();
        JieBusStop stop = new JieBusStop();
        stop.id = "301";
        final List<String> answers = new ArrayList<String>();

        JieBusTaipeiBackupPassDAO.getPassList(stop, "", true, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                JieBusPass pass = ((ArrayList<JieBusPass>) data).get(0);
                // Each answer is flattened into one line of list size, route id, route name, stop
                // id, direction and status, so one string comparison covers every field.
                answers.add(((ArrayList<?>) data).size() + " " + pass.route.id + " " + pass.route.name + " " + pass.stopId + " " + pass.stopDirection + " " + pass.stopStatus);
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                answers.add(message);
            }
        });
        // Answers arrive through the main looper, which Screen.waitFor runs; if two do not arrive
        // within its limit, answers.get(1) below throws instead of asserting.
        Screen.waitFor(() -> answers.size() == 2);

        assertEquals("1 10419 市民小巴1 301 0 ", answers.get(0));
        assertEquals("1 10419 市民小巴1 301 0 將進站", answers.get(1));
    }

}
