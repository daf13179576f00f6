/*
 * Builds one route's stop table from the route.jsp page of the pda5284 site and then overlays live
 * arrival text and bus plate numbers. getTable delivers the parsed table first, then asks the
 * RouteDyna feed and delivers the same table object again once statuses are filled. parseTable
 * reads both direction titles and the stop rows. parseTableStatus walks both stop lists through
 * updateTableStopStatus, which uses getStatus and getPlateNumber. Those two are public static and
 * also serve the pass lookup, so changing them changes both screens.
 */
package com.evsafen.bus.data.city.taipei;

import android.text.Html;

import com.evsafen.bus.vo.JieBusRoute;
import com.evsafen.bus.vo.JieBusStop;
import com.evsafen.bus.vo.JieBusTable;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;

import java.util.ArrayList;

public class JieBusTaipeiBackupTableDAO {

    /**
     * onSuccess normally fires twice with the same JieBusTable, first without statuses and then
     * with them. A status failure arrives after the first success.
     */
    public void getTable(final JieBusRoute route, final JieResponse response) {
        String url = "https://pda5284.gov.taipei/MQS/route.jsp?rid=" + route.id;

        JiePrint.print(url);

        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                try {
                    JieBusTable table = parseTable(data.toString(), route);

                    response.onSuccess(table);

                    getTableStatus(table, response);
                } catch (Exception e) {
                    getTableFailure(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                getTableFailure(message, response);
            }
        });
    }

    private JieBusTable parseTable(String data, JieBusRoute route) throws Exception {
        JieBusTable table = new JieBusTable();
        // The table holds the caller's route object itself, so the stop names set below also
        // change the route the caller passed in.
        table.route = route;

        if ((data.contains("ttebacktitle\">")) && (data.contains("</td>"))) {
            String title = JieStringTools.substringAfterFromTo(data, "ttebacktitle\">", "</td>");
            title = String.valueOf(Html.fromHtml(title));

            // A back title "返程 (往X)" gives "X". Any remaining 往 is removed. If the title cell is
            // missing, the route name is used instead.
            table.route.departureStopName = JieStringTools.substringAfterFromTo(title, "返程 (往", ")")
                    .replace("往", "");
        } else {
            // Without a back title cell, both stop names fall back to the route name.
            table.route.departureStopName = route.name;
        }

        if ((data.contains("ttegotitle\">")) && (data.contains("</td>"))) {
            String title = JieStringTools.substringAfterFromTo(data, "ttegotitle\">", "</td>");
            title = String.valueOf(Html.fromHtml(title));

            // The go title is read like the back title, using the 去程 prefix.
            table.route.destinationStopName = JieStringTools.substringAfterFromTo(title, "去程 (往", ")")
                    .replace("往", "");
        } else {
            table.route.destinationStopName = route.name;
        }

        // Each fragment ending a table row is a candidate stop. A row must contain a stop.jsp?sid=
        // link, and its ttego or tteback class decides the list. A row carrying both kinds of
        // marker is added to both lists.
        String[] dataArray = data.split("</td></tr>");

        for (String temp : dataArray) {
            if (temp.contains("stop.jsp?sid=")) {
                if ((temp.contains("ttego1")) || (temp.contains("ttego2"))) {
                    JieBusStop stop = new JieBusStop();
                    stop.direction = 0;
                    stop.city = route.city;
                    stop.routeId = route.id;
                    stop.id = JieStringTools.substringAfterFromTo(temp, "stop.jsp?sid=", "\">");

                    // The start marker includes the stop id just read, so id must be extracted
                    // before name.
                    stop.name = JieStringTools.substringAfterFromTo(temp, "stop.jsp?sid=" + stop.id + "\">", "</a>");
                    stop.name = String.valueOf(Html.fromHtml(stop.name));

                    table.goStopList.add(stop);
                }

                if ((temp.contains("tteback1")) || (temp.contains("tteback2"))) {
                    JieBusStop stop = new JieBusStop();
                    stop.direction = 1;
                    stop.city = route.city;
                    stop.routeId = route.id;
                    stop.id = JieStringTools.substringAfterFromTo(temp, "stop.jsp?sid=", "\">");

                    stop.name = JieStringTools.substringAfterFromTo(temp, "stop.jsp?sid=" + stop.id + "\">", "</a>");
                    stop.name = String.valueOf(Html.fromHtml(stop.name));

                    table.backStopList.add(stop);
                }
            }
        }

        return table;
    }

    private static void getTableFailure(String message, JieResponse response) {
        JiePrint.print("無法取得公車動態：" + message);

        response.onFailure("無法取得公車動態");
    }

    private void getTableStatus(final JieBusTable table, final JieResponse response) {
        // The feed address takes the route id and a nocache parameter set from
        // JieDateTools.getTime().
        String url = "https://pda5284.gov.taipei/MQS/RouteDyna?routeid=" + table.route.id + "&nocache=" + JieDateTools.getTime();

        JiePrint.print(url);

        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject object) {
                try {
                    response.onSuccess(parseTableStatus(table, data.toString()));
                } catch (Exception e) {
                    getTableStatusFailure(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String message, JiePassObject object) {
                getTableStatusFailure(message, response);
            }
        });
    }

    /**
     * The Stop and Bus arrays are read once and shared by every stop in both directions.
     * updateTime is set only after all stops are updated, and any parse exception leaves it unset.
     */
    private JieBusTable parseTableStatus(JieBusTable table, String data) throws Exception {
        JieJSONObject dataObject = new JieJSONObject(data);
        ArrayList<JieJSONObject> stopObjectArray = dataObject.getJSONArrayList("Stop");
        ArrayList<JieJSONObject> busObjectArray = dataObject.getJSONArrayList("Bus");

        for (int i = 0; i < table.goStopList.size(); i++) {
            JieBusStop stop = updateTableStopStatus(table.goStopList.get(i), stopObjectArray, busObjectArray);

            table.goStopList.set(i, stop);
        }

        for (int i = 0; i < table.backStopList.size(); i++) {
            JieBusStop stop = updateTableStopStatus(table.backStopList.get(i), stopObjectArray, busObjectArray);

            table.backStopList.set(i, stop);
        }

        table.updateTime = JieDateTools.getTodayString();

        return table;
    }

    /**
     * The status starts as 未發車 and stays so unless an entry with the same id has at least eight
     * comma fields. Entries with a matching id but no comma are skipped, and the search goes on to
     * later entries. The plate lookup runs whatever status was found.
     */
    private JieBusStop updateTableStopStatus(JieBusStop stop, ArrayList<JieJSONObject> stopObjectArray, ArrayList<JieJSONObject> busObjectArray) throws Exception {
        stop.status = "未發車";

        for (int i = 0; i < stopObjectArray.size(); i++) {
            JieJSONObject stopObject = stopObjectArray.get(i);

            if (stop.id.equals(stopObject.getString("id"))) {
                String n = stopObject.getString("n1");

                if (!n.contains(",")) {
                    continue;
                }

                String[] nArray = n.split(",");

                if (nArray.length > 7) {
                    int n1 = Integer.parseInt(nArray[7]);

                    stop.status = getStatus(n1);

                    break;
                }
            }
        }

        stop.plateNumber = getPlateNumber(stop.id, busObjectArray);

        return stop;
    }

    /**
     * Returns the num of the first bus whose a2 contains stopId as a substring, or an empty string
     * when none does. Because this is a containment test, stop id "12" would also match an a2 of
     * "3125".
     */
    public static String getPlateNumber(String stopId, ArrayList<JieJSONObject> busObjectArray) {
        String number = "";

        for (int i = 0; i < busObjectArray.size(); i++) {
            JieJSONObject busObject = busObjectArray.get(i);

            if (busObject.getString("a2").contains(stopId)) {
                number = busObject.getString("num");

                break;
            }
        }

        return number;
    }

    /**
     * Negative codes -1 to -4 have their own texts, and any other negative value falls back to
     * 未發車.
     */
    public static String getStatus(int n1) {
        String status = "";

        if (n1 < 0) {
            if (n1 == -1) {
                status = "尚未發車";
            } else if (n1 == -2) {
                status = "交管不停";
            } else if (n1 == -3) {
                status = "末班已過";
            } else if (n1 == -4) {
                status = "未營運";
            } else {
                status = "未發車";
            }
        } else {
            // n1 / 60 is integer division, so the value is already whole before Math.round. For
            // example, 119 gives 1 and 進站中, 179 gives 2 and 將進站, and 185 gives "3分".
            int minutes = Math.round(n1 / 60);

            if (minutes <= 1) {
                status = "進站中";
            } else if (minutes <= 2) {
                status = "將進站";
            } else {
                status = minutes + "分";
            }
        }

        return status;
    }

    private static void getTableStatusFailure(String message, JieResponse response) {
        JiePrint.print("無法取得公車動態：" + message);

        response.onFailure("無法取得公車動態");
    }

}
