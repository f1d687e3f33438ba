// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler of the pull-to-refresh library, which no
// registry serves: the usual "content is at its top" check.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {

    /**
     * True when the content cannot scroll further up, so a pull down belongs to the frame.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
