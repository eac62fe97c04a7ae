/*
 * A ListView subclass that only forwards the XML inflation constructor, adding no behavior.
 */
package com.larswerkman.quickreturnlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class QuickReturnListView extends ListView {
    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
