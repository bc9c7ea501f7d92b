/* Stand-in for the host app's MineRely: message red-point count (kept in memory) and the registry of
 * account-change callbacks (PluginRely.login notifies them). */
package com.torbedor.iReader.plugin;

import com.torbedor.iReader.account.IAccountChangeCallback;

import java.util.ArrayList;
import java.util.List;

public class MineRely {
    private static volatile int msgNum;
    private static final List<IAccountChangeCallback> CALLBACKS = new ArrayList<IAccountChangeCallback>();

    public static void saveMsgNum(int num) {
        msgNum = num;
    }

    public static int getMsgNum() {
        return msgNum;
    }

    public static boolean isShowMsgRedPoint() {
        return msgNum > 0;
    }

    public static synchronized void addGlobalAccountChangeCallback(IAccountChangeCallback cb) {
        if (cb != null && !CALLBACKS.contains(cb)) {
            CALLBACKS.add(cb);
        }
    }

    public static synchronized void removeGlobalAccountChangeCallback(IAccountChangeCallback cb) {
        CALLBACKS.remove(cb);
    }

    private static synchronized List<IAccountChangeCallback> callbacks() {
        return new ArrayList<IAccountChangeCallback>(CALLBACKS);
    }

    static void notifyBeforeAccountChange(String oldAccount, String newAccount) {
        for (IAccountChangeCallback cb : callbacks()) {
            cb.onBeforeAccountChange(oldAccount, newAccount);
        }
    }

    static void notifyAfterAccountChange(String oldAccount, String newAccount) {
        for (IAccountChangeCallback cb : callbacks()) {
            cb.onAfterAccountChange(oldAccount, newAccount);
        }
    }
}
