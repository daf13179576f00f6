/*
 * Wraps org.json's JSONObject so the getters return defaults instead of throwing: a missing key
 * gives "" from getString and an empty list from getJSONArrayList.
 */
package com.evsafen.ui.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JieJSONObject {

    private JSONObject object;

    public JieJSONObject(String text) throws JSONException {
        this(new JSONObject(text));
    }

    private JieJSONObject(JSONObject object) {
        this.object = object;
    }

    public String getString(String name) {
        return object.optString(name, "");
    }

    public ArrayList<JieJSONObject> getJSONArrayList(String name) {
        ArrayList<JieJSONObject> list = new ArrayList<JieJSONObject>();
        JSONArray array = object.optJSONArray(name);

        // A missing array ends the loop at once; elements that are not objects are skipped, so the
        // list can be shorter than the array.
        for (int i = 0; (array != null) && (i < array.length()); i++) {
            if (array.optJSONObject(i) != null) {
                list.add(new JieJSONObject(array.optJSONObject(i)));
            }
        }

        return list;
    }

}
