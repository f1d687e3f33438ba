// Stand-in for com.suke.widget.SwitchButton of the SwitchButton library, which no registry serves:
// an on/off switch that a tap toggles (isChecked / setChecked).
package com.suke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
