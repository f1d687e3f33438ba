/*
 * Two empty Robolectric shadows, one for TabHost and one for its nested TabSpec, that override no
 * methods, so the framework's own tab code runs in tests.
 */
package com.frame.project;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list of its own and adds no indicator views to the
 * TabWidget, which MainActivity's tab bar reads. These empty shadows take its place, so that the real
 * TabHost and TabSpec run (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * With nothing inside, TabSpec keeps all of its real behaviour.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
