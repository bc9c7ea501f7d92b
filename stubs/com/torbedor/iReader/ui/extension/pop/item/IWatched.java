/* Stand-in for the host app's IWatched: an observer registered with Watcher. */
package com.torbedor.iReader.ui.extension.pop.item;

public interface IWatched {
    void notifyWatcher(int id, Object data);
}
