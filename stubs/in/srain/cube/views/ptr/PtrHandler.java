// Stand-in for in.srain.cube.views.ptr.PtrHandler of the pull-to-refresh library, which no
// registry serves: what a PtrFrameLayout asks and tells about pull-down refresh.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /**
     * Whether a pull down may start now, e.g. the content is scrolled to its top.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * A refresh has started; the handler calls frame.refreshComplete() when it is done.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
