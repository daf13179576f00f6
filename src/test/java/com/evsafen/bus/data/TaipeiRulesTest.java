/*
 * Robolectric unit tests that pin three rules: how JieBusTaipeiBackupTableDAO.getStatus turns a
 * code or a count of seconds into a status text, the failure count at which
 * JieBusTaipeiDAO.isBackupMode turns true, and how JieBusPassDAO.getPassListByCategory filters by
 * route name.
 */
package com.evsafen.bus.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsafen.bus.data.city.taipei.JieBusTaipeiBackupTableDAO;
import com.evsafen.bus.data.city.taipei.JieBusTaipeiDAO;
import com.evsafen.bus.vo.JieBusPass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules that tables and passes rest on, and the two public calls. */
@RunWith(RobolectricTestRunner.class)
public class TaipeiRulesTest {

    @Test
    public void statusCodesAndMinuteBoundaries() {
        // Each negative code from -1 to -5 maps to its own fixed text.
        assertEquals("尚未發車", JieBusTaipeiBackupTableDAO.getStatus(-1));
        assertEquals("交管不停", JieBusTaipeiBackupTableDAO.getStatus(-2));
        assertEquals("末班已過", JieBusTaipeiBackupTableDAO.getStatus(-3));
        assertEquals("未營運", JieBusTaipeiBackupTableDAO.getStatus(-4));
        assertEquals("未發車", JieBusTaipeiBackupTableDAO.getStatus(-5));
        // Seconds boundaries: 119 is still 進站中, 120 through 179 are 將進站, and 180 gives "3分".
        assertEquals("進站中", JieBusTaipeiBackupTableDAO.getStatus(119));
        assertEquals("將進站", JieBusTaipeiBackupTableDAO.getStatus(120));
        assertEquals("將進站", JieBusTaipeiBackupTableDAO.getStatus(179));
        assertEquals("3分", JieBusTaipeiBackupTableDAO.getStatus(180));
    }

    @Test
    public void backupModeAfterMoreThanThreeFailures() {
        // backupModeCount is static, shared by every test in the JVM; 3 failures still leave
        // backup mode off, and 4 turn it on.
        JieBusTaipeiDAO.backupModeCount = 3;
        assertFalse(JieBusTaipeiDAO.isBackupMode());

        JieBusTaipeiDAO.backupModeCount = 4;
        assertTrue(JieBusTaipeiDAO.isBackupMode());
    }

    @Test
    public void blankCategoryKeepsEveryPassAndAnotherThoseWhoseNameContainsIt() {
        ArrayList<JieBusPass> passes = new ArrayList<JieBusPass>();

        for (String name : Arrays.asList("307", "紅5", "紅30")) {
            JieBusPass pass = new JieBusPass();
            pass.route.name = name;
            passes.add(pass);
        }

        // " " is blank after trimming, so the very list passed in comes back.
        assertEquals(passes, JieBusPassDAO.getPassListByCategory(" ", passes));
        // Containment, not equality: "紅" keeps 紅5 and 紅30 in input order and drops 307.
        assertEquals(Arrays.asList(passes.get(1), passes.get(2)), JieBusPassDAO.getPassListByCategory("紅", passes));
    }

}
