/*
 * Filters by reflection, so items of any class with the named public field can be matched.
 */
package com.evsafen.ui.util;

import java.util.ArrayList;

public class JieArrayListTools {

    /**
     * A new list of the items whose public field key equals value.
     */
    public static <T> ArrayList<T> searchObjectArrayListByKey(String key, Object value, ArrayList<T> list) {
        ArrayList<T> result = new ArrayList<T>();

        for (T item : list) {
            try {
                // getField finds public fields only, inherited ones included; with value on the
                // left of equals, a null field simply fails to match.
                if (value.equals(item.getClass().getField(key).get(item))) {
                    result.add(item);
                }
            } catch (ReflectiveOperationException e) {
                // A missing field is logged and that item is skipped.
                JiePrint.print("無法讀取欄位：" + key);
            }
        }

        return result;
    }

}
