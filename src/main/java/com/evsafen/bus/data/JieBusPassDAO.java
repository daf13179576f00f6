package com.evsafen.bus.data;

import com.evsafen.bus.vo.JieBusPass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JieBusPassDAO {

    /**
     * A blank category keeps every pass; any other keeps the passes whose route name contains it.
     */
    public static ArrayList<JieBusPass> getPassListByCategory(String category, ArrayList<JieBusPass> passList) {
        if (category.trim().isEmpty()) {
            return passList;
        }

        ArrayList<JieBusPass> result = new ArrayList<JieBusPass>();

        for (JieBusPass pass : passList) {
            if (pass.route.name.contains(category)) {
                result.add(pass);
            }
        }

        return result;
    }

    /**
     * By arrival: 進站中, 將進站, then "N分" by N, then every other status; each group keeps its order.
     */
    public static ArrayList<JieBusPass> orderPassList(ArrayList<JieBusPass> passList) {
        ArrayList<JieBusPass> result = new ArrayList<JieBusPass>(passList);

        Collections.sort(result, new Comparator<JieBusPass>() {
            @Override
            public int compare(JieBusPass pass1, JieBusPass pass2) {
                return Integer.compare(getArrivalOrder(pass1.stopStatus), getArrivalOrder(pass2.stopStatus));
            }
        });

        return result;
    }

    private static int getArrivalOrder(String status) {
        if (status.equals("進站中")) {
            return 0;
        } else if (status.equals("將進站")) {
            return 1;
        } else if (status.matches("\\d+分")) {
            return 2 + Integer.parseInt(status.replace("分", ""));
        }

        return Integer.MAX_VALUE;
    }

}
