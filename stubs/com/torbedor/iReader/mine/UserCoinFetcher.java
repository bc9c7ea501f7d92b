/* Stand-in for the host app's UserCoinFetcher: records each fetch request. */
package com.torbedor.iReader.mine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserCoinFetcher {
    /** Each fetch(force) call, in order. */
    public static final List<Boolean> fetches = Collections.synchronizedList(new ArrayList<Boolean>());

    public static void fetch(boolean force) {
        fetches.add(force);
    }
}
