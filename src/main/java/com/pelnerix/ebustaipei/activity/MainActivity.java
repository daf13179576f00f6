/*
 * Main screen that takes all its behaviour from JieBusMainActivity; the initView override only
 * delegates upward.
 */
package com.pelnerix.ebustaipei.activity;

import com.evsafen.bus.activity.JieBusMainActivity;
import com.evsafen.ui.util.JiePassObject;

public class MainActivity extends JieBusMainActivity {

    @Override
    protected void initView(JiePassObject jiePassObject) {
        super.initView(jiePassObject);
    }
}
