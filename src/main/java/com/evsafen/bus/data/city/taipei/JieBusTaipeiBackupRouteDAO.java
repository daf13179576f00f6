/*
 * Fetches Taipei's route list once from the routelist.jsp option menu and serves later calls from
 * a static cache. parseRouteList turns each option into a JieBusRoute, splitting a name such as
 * "12 X→Y" into a short name and a description, and drops repeated ids. queryRouteList filters the
 * cached list by name through JieArrayListTools. The cache is shared by all callers, is never
 * cleared, and is replaced only by a successful fetch.
 */
package com.evsafen.bus.data.city.taipei;

import android.text.Html;

import com.evsafen.bus.vo.JieBusRoute;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;

import java.util.ArrayList;

public class JieBusTaipeiBackupRouteDAO {

    /**
     * Shared cache. An empty list means "not yet loaded", so a parse that finds no routes leaves
     * it empty and the next call fetches again.
     */
    private static ArrayList<JieBusRoute> routeList = new ArrayList<JieBusRoute>();

    public static void getRouteList(final JieResponse response) {
        // A non-empty cache is returned synchronously, without a request, so onSuccess may run
        // before getRouteList returns.
        if (routeList.isEmpty()) {
            String url = "https://pda5284.gov.taipei/MQS/routelist.jsp";

            JiePrint.print(url);

            JieHttpClient.get(url, new JieResponse() {
                @Override
                public void onSuccess(Object data, JiePassObject passObject) {
                    try {
                        // A parse failure throws before this assignment, so the cache keeps its
                        // earlier contents.
                        routeList = parseRouteList(data.toString());

                        response.onSuccess(routeList);
                    } catch (Exception e) {
                        getRouteListFailure(e.getLocalizedMessage(), response);
                    }
                }

                @Override
                public void onFailure(String message, JiePassObject passObject) {
                    getRouteListFailure(message, response);
                }
            });
        } else {
            response.onSuccess(routeList);
        }
    }

    /**
     * Splitting on the option start leaves each value and label pair in one fragment. Only
     * fragments with exactly one "\"> separator before </option> and a non-empty value become
     * routes.
     */
    private static ArrayList<JieBusRoute> parseRouteList(String data) throws Exception {
        ArrayList<JieBusRoute> routeList = new ArrayList<JieBusRoute>();
        String[] dataArray = data.split("<option value=\"");

        for (String temp : dataArray) {
            if (temp.contains("\">") && temp.contains("</option>")) {
                String optionText = JieStringTools.substringTo(temp, "</option>");
                String[] idAndName = optionText.split("\">");

                if ((idAndName.length == 2) && (!idAndName[0].isEmpty())) {
                    JieBusRoute route = new JieBusRoute();
                    route.city = "Taipei";
                    route.id = String.valueOf(Html.fromHtml(idAndName[0]));
                    route.name = String.valueOf(Html.fromHtml(idAndName[1]));

                    // For a label "12 X→Y", name becomes "12", desc becomes "X→Y" and
                    // departureStopName becomes "X". Any text after a second space is dropped.
                    if (route.name.contains(" ") && route.name.contains("→")) {
                        String[] nameParts = route.name.split(" ");

                        route.name = nameParts[0];
                        route.desc = nameParts[1];

                        String[] stopNames = route.desc.split("→");
                        route.departureStopName = stopNames[0];
                    }

                    String timetableUrl = "https://pda5284.gov.taipei/MQS/routeinfo.jsp?rid=" + route.id;
                    route.info = "{\"路線時刻表\":\"" + timetableUrl + "\"}";

                    // When an id is already present, the first route with that id is kept and
                    // later ones are discarded.
                    if (JieArrayListTools.searchObjectArrayListByKey("id", route.id, routeList).isEmpty()) {
                        routeList.add(route);
                    }
                }
            }
        }

        return routeList;
    }

    private static void getRouteListFailure(String message, JieResponse response) {
        JiePrint.print("無法取得路線資料：" + message);

        response.onFailure("無法取得路線資料");
    }

    public static void queryRouteList(final String query, final JieResponse response) {
        getRouteList(new JieResponse() {
            @Override
            public void onSuccess(Object data, JiePassObject passObject) {
                // The cache is reassigned to the list getRouteList just delivered, which is the
                // cache list itself on both of its paths.
                routeList = (ArrayList<JieBusRoute>) data;

                response.onSuccess(JieArrayListTools.searchObjectArrayListByKey("name", query, routeList));
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                response.onFailure(message);
            }
        });
    }

}
