/*
 * Holds shared Taipei connection settings, and decides backup-site use once backupModeCount
 * reaches 4.
 */
package com.evsafen.bus.data.city.taipei;

import com.evsafen.ui.util.JiePrint;

public class JieBusTaipeiDAO {

    public static int timeOut = 5 * 1000;  // 連線逾時時間
    public static int backupModeCount = 0;  // 若大於 3 次，則直接使用備用站台

    public static boolean isBackupMode() {
        boolean result = false;

        if (backupModeCount >= 4) {
            JiePrint.print("重試次數過多，直接使用備用站。");

            result = true;
        }

        return result;
    }

}
