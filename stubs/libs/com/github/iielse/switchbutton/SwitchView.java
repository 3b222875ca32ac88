package com.github.iielse.switchbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Stands in for SwitchView (com.github.iielse:switchbutton): a switch that toggles itself on a
 * click before its click listener runs, so isOpened() is then the new state.
 */
public class SwitchView extends Switch {

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpened(boolean opened) {
        setChecked(opened);
    }

    public boolean isOpened() {
        return isChecked();
    }
}
