/*
 * Shows bus data in one screen that takes three forms, chosen by the "passObject" extra. Without a
 * route or stop, it lists every route and filters them as the search text changes. With a route,
 * it lists that route's stops, and with a stop, it lists the passes there. Each DAO answers
 * through a JieResponse: onSuccess hands rows to showList, and onFailure writes its message into
 * messageText. A tap on a route or stop row puts that object into a new JiePassObject and starts
 * an Intent carrying it.
 */
package com.evsafen.bus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evsafen.bus.data.city.taipei.JieBusTaipeiBackupPassDAO;
import com.evsafen.bus.data.city.taipei.JieBusTaipeiBackupRouteDAO;
import com.evsafen.bus.data.city.taipei.JieBusTaipeiBackupTableDAO;
import com.evsafen.bus.vo.JieBusPass;
import com.evsafen.bus.vo.JieBusRoute;
import com.evsafen.bus.vo.JieBusStop;
import com.evsafen.bus.vo.JieBusTable;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JiePassObject;

import java.util.ArrayList;

public class JieBusMainActivity extends Activity {

    protected EditText searchText;
    protected TextView messageText;
    protected ListView listView;
    protected ArrayAdapter<String> listAdapter;
    /**
     * Objects behind the rows, index for index with listAdapter, so a click position finds the
     * item that was tapped.
     */
    protected ArrayList<Object> itemList = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        searchText = new EditText(this);
        searchText.setHint("搜尋路線");
        messageText = new TextView(this);
        listView = new ListView(this);
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(listAdapter);

        layout.addView(searchText);
        layout.addView(messageText);
        // Height 0 with weight 1 gives the list all the height that the search field and message
        // leave.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = itemList.get(position);
                JiePassObject passObject = new JiePassObject();

                if (item instanceof JieBusRoute) {
                    passObject.put("route", item);
                } else if (item instanceof JieBusStop) {
                    passObject.put("stop", item);
                } else {
                    // Pass rows lead nowhere; only route and stop rows open a further screen.
                    return;
                }

                startActivity(new Intent(JieBusMainActivity.this, getClass()).putExtra("passObject", passObject));
            }
        });

        // The extra is absent on the first launch; an empty JiePassObject then leads initView to
        // the route list.
        JiePassObject passObject = (JiePassObject) getIntent().getSerializableExtra("passObject");

        initView((passObject == null) ? new JiePassObject() : passObject);
    }

    protected void initView(JiePassObject passObject) {
        final JieBusRoute route = (JieBusRoute) passObject.get("route");
        final JieBusStop stop = (JieBusStop) passObject.get("stop");

        if (route != null) {
            // Search only filters the route list, so the route and stop views hide it.
            searchText.setVisibility(View.GONE);
            setTitle(route.name);

            new JieBusTaipeiBackupTableDAO().getTable(route, new JieResponse() {
                @Override
                public void onSuccess(Object data, JiePassObject passObject) {
                    JieBusTable table = (JieBusTable) data;
                    // Outbound stops come first, then return stops; both are JieBusStop, so each
                    // row shows name, status and plate.
                    ArrayList<Object> list = new ArrayList<Object>(table.goStopList);
                    list.addAll(table.backStopList);

                    // Example header: "板橋站 → 撫遠街  " followed by the table's updateTime.
                    showList(table.route.departureStopName + " → " + table.route.destinationStopName + "  " + table.updateTime, list);
                }

                @Override
                public void onFailure(String message, JiePassObject passObject) {
                    messageText.setText(message);
                }
            });
        } else if (stop != null) {
            searchText.setVisibility(View.GONE);
            setTitle(stop.name);

            JieBusTaipeiBackupPassDAO.getPassList(stop, "", true, new JieResponse() {
                @Override
                public void onSuccess(Object data, JiePassObject passObject) {
                    // onSuccess may come more than once for one stop, first with blank statuses
                    // and then with them filled in; each call replaces the rows.
                    showList(stop.name, (ArrayList<?>) data);
                }

                @Override
                public void onFailure(String message, JiePassObject passObject) {
                    messageText.setText(message);
                }
            });
        } else {
            final JieResponse routeResponse = new JieResponse() {
                @Override
                public void onSuccess(Object data, JiePassObject passObject) {
                    // One response serves the first full list and every search, so each answer
                    // replaces the rows under an empty header.
                    showList("", (ArrayList<?>) data);
                }

                @Override
                public void onFailure(String message, JiePassObject passObject) {
                    messageText.setText(message);
                }
            };

            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An emptied field reloads the full list instead of querying with an empty
                    // string.
                    if (s.toString().isEmpty()) {
                        JieBusTaipeiBackupRouteDAO.getRouteList(routeResponse);
                    } else {
                        JieBusTaipeiBackupRouteDAO.queryRouteList(s.toString(), routeResponse);
                    }
                }
            });

            JieBusTaipeiBackupRouteDAO.getRouteList(routeResponse);
        }
    }

    private void showList(String header, ArrayList<?> list) {
        messageText.setText(header);
        // itemList and the adapter are cleared and refilled together; if they drifted apart, a tap
        // would open the wrong item or index past the end of itemList.
        itemList.clear();
        itemList.addAll(list);
        listAdapter.clear();

        for (Object item : list) {
            listAdapter.add(getRowText(item));
        }
    }

    private String getRowText(Object item) {
        if (item instanceof JieBusRoute) {
            JieBusRoute route = (JieBusRoute) item;

            // E.g. "紅5  劍潭→陽明山"; an empty desc still leaves the two spaces.
            return route.name + "  " + route.desc;
        } else if (item instanceof JieBusStop) {
            JieBusStop stop = (JieBusStop) item;

            // E.g. "臺北車站  將進站  KKA-1234"; with no plate the row ends in two spaces, as in "板橋站
            // 11分  ".
            return stop.name + "  " + stop.status + "  " + stop.plateNumber;
        }

        // Anything that is neither a route nor a stop is taken to be a JieBusPass; any other type
        // throws ClassCastException here.
        JieBusPass pass = (JieBusPass) item;

        // stopDirection 0 reads 去程 and any other value 返程, e.g. "307  返程  進站中".
        return pass.route.name + "  " + ((pass.stopDirection == 0) ? "去程" : "返程") + "  " + pass.stopStatus;
    }

}
