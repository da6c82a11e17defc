// Stand-in for AppCompat's check box (obfuscated as android.support.v7.widget.bc), which no
// package registry serves: a plain CheckBox.
package android.support.v7.widget;

import android.content.Context;
import android.widget.CheckBox;

public class bc extends CheckBox {
    public bc(Context context) {
        super(context);
    }
}
