/* Stand-in for the host app's Watcher: a registry of IWatched observers; notifyWatcher calls them all. */
package com.torbedor.iReader.ui.extension.pop.item;

import java.util.ArrayList;
import java.util.List;

public class Watcher {
    private static final Watcher INSTANCE = new Watcher();
    private final List<IWatched> observers = new ArrayList<IWatched>();

    public static Watcher getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDataSetObserver(IWatched observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(IWatched observer) {
        observers.remove(observer);
    }

    public void notifyWatcher(int id, Object data) {
        List<IWatched> copy;
        synchronized (this) {
            copy = new ArrayList<IWatched>(observers);
        }
        for (IWatched w : copy) {
            w.notifyWatcher(id, data);
        }
    }
}
