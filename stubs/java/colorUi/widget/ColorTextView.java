// Stand-in for the colorUi library's ColorTextView: a plain TextView.
package colorUi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {
    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
