/* Stand-in for the host app's TorbedorActivityManager: clearTopActivity() finishes every host activity but the oldest. */
package com.torbedor.iReader.manager;

import com.torbedor.iReader.app.ui.ActivityBase;

public class TorbedorActivityManager {
    private static final TorbedorActivityManager INSTANCE = new TorbedorActivityManager();
    public static int clearTopCount;

    public static TorbedorActivityManager getInstance() {
        return INSTANCE;
    }

    public void clearTopActivity() {
        clearTopCount++;
        ActivityBase.finishAllButOldest();
    }
}
