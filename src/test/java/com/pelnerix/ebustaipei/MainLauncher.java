/*
 * Prints the title, the message line and then each row, once rows or a message have appeared or
 * Screen.waitFor has given up.
 */
package com.pelnerix.ebustaipei;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: MainActivity on the MQS stand-in, its screen printed. */
@RunWith(RobolectricTestRunner.class)
public class MainLauncher {

    @Test
    public void start() throws Exception {
        Activity activity = Screen.start(new Intent());
        // Waiting on either condition lets a failed first request end the wait too.
        Screen.waitFor(() -> !Screen.rows(activity).isEmpty() || !Screen.message(activity).isEmpty());

        System.out.println(activity.getTitle());
        System.out.println(Screen.message(activity));
        Screen.rows(activity).forEach(System.out::println);
    }

}
