/*
 * A TextView that applies the shared Portugalia font from AppController in each constructor.
 */
package pt.lka.portuglia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PortugaliaTextView extends TextView {

    public PortugaliaTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PortugaliaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortugaliaTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Every constructor calls this after super, so views inflated from XML and views made in
        // code all get the font.
        setTypeface(AppController.getPortugaliaFont(getContext().getAssets()));
    }

}
