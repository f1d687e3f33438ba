// Stand-in for in.srain.cube.views.ptr.PtrHandler2 of the pull-to-refresh library, which no
// registry serves: a PtrHandler that also loads more on a pull up.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /**
     * Whether a pull up may start now, e.g. the content is scrolled to its end.
     */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /**
     * Loading more has started; the handler calls frame.refreshComplete() when it is done.
     */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
