// Stand-in for in.srain.cube.views.ptr.PtrDefaultHandler2 of the pull-to-refresh library, which no
// registry serves: the usual "content is at its end" check for loading more.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler implements PtrHandler2 {

    /**
     * True when the content cannot scroll further down, so a pull up belongs to the frame.
     */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }
}
