/* Stand-in for the host app's NumbSwipeRefreshLayout: a SwipeRefreshLayout that asks only the given
 * "swipeable" children whether they can still scroll up. */
package android.support.extend.swipeRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class NumbSwipeRefreshLayout extends SwipeRefreshLayout {
    private View[] swipeableChildren;

    public NumbSwipeRefreshLayout(Context context) {
        super(context);
    }

    public NumbSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(View... views) {
        swipeableChildren = views;
    }

    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View v : swipeableChildren) {
                if (v != null && v.isShown() && v.canScrollVertically(-1)) {
                    return true;
                }
            }
            return false;
        }
        return super.canChildScrollUp();
    }
}
