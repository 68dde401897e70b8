// Replaces the design library's android.support.design.widget.FloatingActionButton with a plain
// framework ImageButton.
package android.support.design.widget;

import android.content.Context;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }
}
