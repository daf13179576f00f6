/*
 * Stand-in for Taipei's mobile bus site (pda5284.gov.taipei/MQS), which can't be reached here. It
 * serves the six MQS pages that the DAOs read, each computed from a data file (the system property
 * mqs.data, by default stubs/mqs-data.txt), over HTTPS on 127.0.0.1:443 with the key in stubs/mqs.p12.
 */
package mqs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MqsSite {

    private static HttpsServer server;

    /** One line of the data file: ID|TEXT|GO|BACK. */
    private final List<String[]> lines = new ArrayList<>();
    /** Each route id's first line, and its stops, go then back. */
    private final Map<String, String[]> routes = new LinkedHashMap<>();
    private final Map<String, List<String[]>> routeStops = new LinkedHashMap<>();
    /** Every stop: SID, NAME, SECONDS, PLATE, route id, direction (0 go, 1 back), index. */
    private final List<String[]> stops = new ArrayList<>();

    /** Starts the stand-in once per JVM, on the data file that mqs.data names. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }

        MqsSite site = new MqsSite(System.getProperty("mqs.data", "stubs/mqs-data.txt"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");

        try (InputStream input = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(input, password);
        }

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/MQS/", site::handle);
        server.start();
    }

    private MqsSite(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }

            String[] fields = line.split("\\|", -1);
            lines.add(fields);

            if (!routes.containsKey(fields[0])) {
                routes.put(fields[0], fields);
                List<String[]> list = new ArrayList<>();
                addStops(list, fields[0], 0, fields[2]);
                addStops(list, fields[0], 1, fields[3]);
                routeStops.put(fields[0], list);
                stops.addAll(list);
            }
        }
    }

    private static void addStops(List<String[]> list, String routeId, int direction, String text) {
        int index = 0;

        for (String stop : text.split(";")) {
            if (!stop.isEmpty()) {
                String[] fields = (stop + ",").split(",", -1);
                list.add(new String[]{fields[0], fields[1], fields[2], fields[3], routeId, String.valueOf(direction), String.valueOf(index++)});
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String page = getPage(exchange.getRequestURI().getPath().substring("/MQS/".length()), exchange.getRequestURI().getQuery());
        byte[] body = ((page == null) ? "Not Found" : page).getBytes(StandardCharsets.UTF_8);

        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders((page == null) ? 404 : 200, body.length);

        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private String getPage(String path, String query) {
        switch (path) {
            case "routelist.jsp":
                StringBuilder list = new StringBuilder("<html><body><select name=\"rid\">\n");

                for (String[] line : lines) {
                    list.append("<option value=\"").append(line[0]).append("\">").append(line[1]).append("</option>\n");
                }

                return list.append("</select></body></html>").toString();
            case "route.jsp":
                return getRoutePage(getParameter(query, "rid"));
            case "RouteDyna":
                return getRouteDyna(getParameter(query, "routeid"));
            case "stop.jsp":
                return getStopPage(getStop(getParameter(query, "sid")));
            case "StopLocationDyna":
                String[] place = getStop(getParameter(query, "stoplocationid"));
                return (place == null) ? null : "{\"Stop\":" + getStatusArray(getPlaceStops(place)) + "}";
            case "StopDyna":
                String[] stop = getStop(getParameter(query, "stopid"));
                return (stop == null) ? null : getStatus(stop);
            default:
                return null;
        }
    }

    private String getRoutePage(String routeId) {
        List<String[]> list = routeStops.get(routeId);

        if (list == null) {
            return null;
        }

        String first = "";
        String last = "";

        for (String[] stop : list) {
            if (stop[5].equals("0")) {
                first = first.isEmpty() ? stop[1] : first;
                last = stop[1];
            }
        }

        StringBuilder page = new StringBuilder("<html><body><table>\n<tr><td class=\"ttegotitle\">去程 (往" + last
                + ")</td><td class=\"ttebacktitle\">返程 (往" + first + ")</td></tr>\n");

        for (String[] stop : list) {
            String rowClass = (stop[5].equals("0") ? "ttego" : "tteback") + (Integer.parseInt(stop[6]) % 2 + 1);
            page.append("<tr class=\"").append(rowClass).append("\"><td><a href=\"stop.jsp?sid=").append(stop[0])
                    .append("\">").append(stop[1]).append("</a></td></tr>\n");
        }

        return page.append("</table></body></html>").toString();
    }

    private String getRouteDyna(String routeId) {
        List<String[]> list = routeStops.get(routeId);

        if (list == null) {
            return null;
        }

        StringBuilder buses = new StringBuilder();

        for (String[] stop : list) {
            if (!stop[3].isEmpty()) {
                buses.append(buses.length() == 0 ? "" : ",").append("{\"a2\":").append(stop[0]).append(",\"num\":\"").append(stop[3]).append("\"}");
            }
        }

        return "{\"Stop\":" + getStatusArray(list) + ",\"Bus\":[" + buses + "]}";
    }

    private String getStopPage(String[] stop) {
        if (stop == null) {
            return null;
        }

        List<String[]> place = getPlaceStops(stop);
        StringBuilder page = new StringBuilder("<html><body>\n");

        if (place.size() == 1) {
            page.append("<a href=\"route.jsp?rid=").append(stop[4]).append("\" class=\"title3\">").append(getRouteName(stop[4]))
                    .append("</a> ").append(stop[5].equals("0") ? "[去程]" : "[返程]").append("<br>").append(stop[1])
                    .append("\n<script>var url = 'StopDyna?stopid=").append(stop[0]).append("';</script>\n");
        } else {
            page.append("<table>\n");

            for (String[] other : place) {
                page.append("<tr><td>").append(other[5].equals("0") ? "去程" : "返程").append("</td><td><a href=\"route.jsp?rid=")
                        .append(other[4]).append("\">").append(getRouteName(other[4])).append("</a></td><td><a href=\"stop.jsp?from=sl&sid=")
                        .append(other[0]).append("\">").append(other[1]).append("</a></td></tr>\n");
            }

            page.append("</table>\n<script>var url = 'StopLocationDyna?stoplocationid=").append(place.get(0)[0]).append("';</script>\n");
        }

        return page.append("</body></html>").toString();
    }

    /** The stops that stand at one place: those that share the stop's name. */
    private List<String[]> getPlaceStops(String[] stop) {
        List<String[]> place = new ArrayList<>();

        for (String[] other : stops) {
            if (other[1].equals(stop[1])) {
                place.add(other);
            }
        }

        return place;
    }

    private String getStatusArray(List<String[]> list) {
        StringBuilder array = new StringBuilder("[");

        for (String[] stop : list) {
            array.append(array.length() == 1 ? "" : ",").append(getStatus(stop));
        }

        return array.append("]").toString();
    }

    /** n1 is a comma list: route id, stop id, direction, index, three unused fields, then SECONDS. */
    private static String getStatus(String[] stop) {
        return "{\"id\":" + stop[0] + ",\"n1\":\"" + stop[4] + "," + stop[0] + "," + stop[5] + "," + stop[6] + ",0,0,0," + stop[2] + "\"}";
    }

    private String getRouteName(String routeId) {
        return routes.get(routeId)[1].split(" ")[0];
    }

    private String[] getStop(String stopId) {
        for (String[] stop : stops) {
            if (stop[0].equals(stopId)) {
                return stop;
            }
        }

        return null;
    }

    private static String getParameter(String query, String name) {
        for (String pair : (query == null) ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }

        return "";
    }

}
