/*
 * Serializable string-keyed bag passed between screens as an Intent extra; each value put in must
 * itself be Serializable for the extra to be serialized.
 */
package com.evsafen.ui.util;

import java.io.Serializable;
import java.util.HashMap;

public class JiePassObject implements Serializable {

    private HashMap<String, Object> map = new HashMap<String, Object>();

    public void put(String name, Object value) {
        map.put(name, value);
    }

    public Object get(String name) {
        return map.get(name);
    }

}
