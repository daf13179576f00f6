/*
 * Looks up the routes that pass one stop on the pda5284 site and can also fill in each route's
 * live arrival text. getPassList fetches the stop.jsp page and parsePassList turns its HTML into
 * JieBusPass objects. JieBusPassDAO filters those by category, and the filtered list is delivered
 * at once. When status is requested, the same page body gives the address of a dynamic JSON feed,
 * whose entries are matched back to the passes by stop id. The class keeps no state between calls,
 * and every failure reaches the caller as one fixed message per stage.
 */
package com.evsafen.bus.data.city.taipei;

import android.text.Html;

import com.evsafen.bus.data.JieBusPassDAO;
import com.evsafen.bus.vo.JieBusPass;
import com.evsafen.bus.vo.JieBusRoute;
import com.evsafen.bus.vo.JieBusStop;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;

import java.util.ArrayList;

public class JieBusTaipeiBackupPassDAO {

    /**
     * With withStatus true, response.onSuccess can fire twice: first with the filtered list
     * without status, then with the same passes ordered and carrying stopStatus. If the status
     * request fails, onFailure follows a success that was already delivered.
     */
    public static void getPassList(final JieBusStop stop, final String passCategory, final boolean withStatus, final JieResponse response) {
        String url = "https://pda5284.gov.taipei/MQS/stop.jsp?sid=" + stop.id;

        JiePrint.print(url);

        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                try {
                    ArrayList<JieBusPass> passList = parsePassList(data.toString());
                    // Filtering happens before the status request, so only the passes in the
                    // chosen category are matched against the dynamic feed.
                    ArrayList<JieBusPass> result = JieBusPassDAO.getPassListByCategory(passCategory, passList);

                    response.onSuccess(result);

                    // The stop page body is passed along because it holds the StopDyna or
                    // StopLocationDyna link that the status request needs.
                    if (withStatus) {
                        getPassListStatus(data.toString(), stop, result, response);
                    }
                } catch (Exception e) {
                    // A parse exception and a network failure end in the same message, so the
                    // caller cannot tell them apart.
                    getPassListFailure(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                getPassListFailure(message, response);
            }
        });
    }

    /**
     * In the multi-row layout, each row fragment holding route.jsp?rid= becomes one pass and other
     * rows are skipped. In the other layout, the whole page yields exactly one pass.
     */
    private static ArrayList<JieBusPass> parsePassList(String data) throws Exception {
        ArrayList<JieBusPass> passList = new ArrayList<JieBusPass>();

        // 該網站的 HTML 的“路線”部分有兩種版本，因此需要做兩種不同的切割與解析

        if (data.contains("</td></tr>")) {
            String[] dataArray = data.split("</td></tr>");

            for (String temp : dataArray) {
                if (temp.contains("route.jsp?rid=")) {
                    JieBusPass passObject = new JieBusPass();
                    passObject.route = new JieBusRoute();
                    passObject.route.city = "Taipei";
                    passObject.route.id = JieStringTools.substringAfterFromTo(temp, "route.jsp?rid=", "\">");

                    // The name's start marker embeds the id read on the line above, so the id must
                    // be taken first or the name lookup fails.
                    passObject.route.name = JieStringTools.substringAfterFromTo(temp, "route.jsp?rid=" + passObject.route.id + "\">", "</a>");
                    passObject.route.name = String.valueOf(Html.fromHtml(passObject.route.name));

                    String timetableUrl = "https://pda5284.gov.taipei/MQS/routeinfo.jsp?rid=" + passObject.route.id;
                    // info holds a one-entry JSON text whose key is 路線時刻表 and whose value is the
                    // routeinfo.jsp address for this route id.
                    passObject.route.info = "{\"路線時刻表\":\"" + timetableUrl + "\"}";

                    passObject.stopId = JieStringTools.substringAfterFromTo(temp, "stop.jsp?from=sl&sid=", "\">");

                    // 去程 gives direction 0 and sets only destinationStopName. 返程 gives direction 1
                    // and sets only departureStopName. A row with neither marker leaves both names
                    // and stopDirection as JieBusPass initialises them.
                    if (temp.contains("去程</td>")) {
                        passObject.route.destinationStopName = "去程";
                        passObject.stopDirection = 0;
                    } else if (temp.contains("返程</td>")) {
                        passObject.route.departureStopName = "返程";
                        passObject.stopDirection = 1;
                    }

                    passList.add(passObject);
                }
            }
        } else {
            JieBusPass passObject = new JieBusPass();
            passObject.route = new JieBusRoute();
            passObject.route.city = "Taipei";
            // In the single-route layout the id ends at a plain double quote rather than at the
            // closing tag marker.
            passObject.route.id = JieStringTools.substringAfterFromTo(data, "route.jsp?rid=", "\"");

            passObject.route.name = JieStringTools.substringAfterFromTo(data, "class=\"title3\">", "</a>");
            passObject.route.name = String.valueOf(Html.fromHtml(passObject.route.name));

            String timetableUrl = "https://pda5284.gov.taipei/MQS/routeinfo.jsp?rid=" + passObject.route.id;
            passObject.route.info = "{\"路線時刻表\":\"" + timetableUrl + "\"}";

            // Here the stop id comes from the StopDyna link, which ends at a single quote. That
            // matches the id that getPassListStatus later reads from the same link.
            passObject.stopId = JieStringTools.substringAfterFromTo(data, "StopDyna?stopid=", "'");

            if (data.contains("[去程]<br>")) {
                passObject.route.destinationStopName = "去程";
                passObject.stopDirection = 0;
            } else if (data.contains("[返程]<br>")) {
                passObject.route.departureStopName = "返程";
                passObject.stopDirection = 1;
            }

            passList.add(passObject);
        }

        return passList;
    }

    private static void getPassListFailure(String message, JieResponse response) {
        JiePrint.print("無法取得路線資料：" + message);

        response.onFailure("無法取得路線資料");
    }

    /**
     * The feed address is built from the stop page and gets a nocache parameter set from
     * JieDateTools.getTime().
     */
    private static void getPassListStatus(String data, JieBusStop stop, final ArrayList<JieBusPass> passList, final JieResponse response) {
        String url = "";

        // StopDyna is tested first. If the page holds neither marker, url stays empty when it is
        // requested.
        if (data.contains("StopDyna")) {
            String stopId = JieStringTools.substringAfterFromTo(data, "stopid=", "'");
            url = "https://pda5284.gov.taipei/MQS/StopDyna?stopid=" + stopId + "&nocache=" + JieDateTools.getTime();
        } else if (data.contains("StopLocationDyna")) {
            String stopLocationId = JieStringTools.substringAfterFromTo(data, "stoplocationid=", "'");
            url = "https://pda5284.gov.taipei/MQS/StopLocationDyna?stoplocationid=" + stopLocationId + "&nocache=" + JieDateTools.getTime();
        }

        JiePrint.print(url);

        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                try {
                    ArrayList<JieBusPass> newPassList = parsePassListStatus(passList, data.toString());
                    // Only this second delivery goes through orderPassList. The first delivery
                    // keeps the order from the page.
                    response.onSuccess(JieBusPassDAO.orderPassList(newPassList));
                } catch (Exception e) {
                    getPassListStatusFailure(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                getPassListStatusFailure(message, response);
            }
        });
    }

    /**
     * Each entry of passList is replaced in place by its updated object. With exactly one pass and
     * a body that has no square brackets, the body is read as a single stop object. Otherwise the
     * body must hold a Stop array, and every pass is searched for in it.
     */
    private static ArrayList<JieBusPass> parsePassListStatus(ArrayList<JieBusPass> passList, String data) throws Exception {
        JieJSONObject dataObject = new JieJSONObject(data);

        if ((passList.size() == 1) && !data.contains("[") && !data.contains("]")) {
            passList.set(0, updatePassStopStatus(passList.get(0), dataObject));
        } else {
            ArrayList<JieJSONObject> stopObjectArray = dataObject.getJSONArrayList("Stop");

            for (int i = 0; i < passList.size(); i++) {
                passList.set(i, updatePassStopStatus(passList.get(i), stopObjectArray));
            }
        }

        return passList;
    }

    /**
     * stopStatus changes only when the object's id equals the pass's stopId. The eighth
     * comma-separated field of n1 (index 7) is parsed and mapped by getStatus. Fewer fields or a
     * non-integer there throws, and getPassListStatus reports that as a status failure.
     */
    private static JieBusPass updatePassStopStatus(JieBusPass passObject, JieJSONObject dataObject) throws Exception {
        if (passObject.stopId.equals(dataObject.getString("id"))) {
            String n = dataObject.getString("n1");
            String[] nArray = n.split(",");
            int n1 = Integer.parseInt(nArray[7]);

            passObject.stopStatus = JieBusTaipeiBackupTableDAO.getStatus(n1);
        }

        return passObject;

    }

    /**
     * stopStatus is reset to 未發车 on every iteration. It therefore ends as 未發車 unless some entry
     * with the same id has an n1 with at least eight comma fields, in which case the loop stops at
     * that entry. An empty array also leaves 未發車.
     */
    private static JieBusPass updatePassStopStatus(JieBusPass passObject, ArrayList<JieJSONObject> stopObjectArray) throws Exception {
        for (JieJSONObject stopObject : stopObjectArray) {
            passObject.stopStatus = "未發車";

            if (passObject.stopId.equals(stopObject.getString("id"))) {
                String n = stopObject.getString("n1");

                if (n.contains(",")) {
                    String[] nArray = n.split(",");

                    if (nArray.length > 7) {
                        int n1 = Integer.parseInt(nArray[7]);

                        passObject.stopStatus = JieBusTaipeiBackupTableDAO.getStatus(n1);

                        break;
                    }
                }
            }
        }

        return passObject;
    }

    /**
     * Feed fetch and feed parse failures share this message, which is distinct from the one for
     * the stop page.
     */
    private static void getPassListStatusFailure(String message, JieResponse response) {
        JiePrint.print("無法取得路線動態：" + message);

        response.onFailure("無法取得路線動態");
    }

}
