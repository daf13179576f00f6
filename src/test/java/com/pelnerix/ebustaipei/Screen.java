package com.pelnerix.ebustaipei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnerix.ebustaipei.activity.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mqs.MqsSite;

/** The host's part for the tests and the launcher: starts the MQS stand-in and MainActivity, and reads the screen. */
public class Screen {

    public static Activity start(Intent intent) throws Exception {
        MqsSite.start();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper, where the answers to the requests arrive, until done holds or ten seconds pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; (i < 200) && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static LinearLayout layout(Activity activity) {
        return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static EditText search(Activity activity) {
        return (EditText) layout(activity).getChildAt(0);
    }

    public static String message(Activity activity) {
        return ((TextView) layout(activity).getChildAt(1)).getText().toString();
    }

    public static List<String> rows(Activity activity) {
        ListView list = (ListView) layout(activity).getChildAt(2);
        List<String> rows = new ArrayList<>();

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }

        return rows;
    }

    /** Taps a row and opens the screen that it starts. */
    public static Activity tap(Activity activity, int row) throws Exception {
        ListView list = (ListView) layout(activity).getChildAt(2);
        list.performItemClick(null, row, 0);
        return start(shadowOf(activity).getNextStartedActivity());
    }

}
