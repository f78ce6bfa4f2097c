/*
 * Adds no behaviour to ListView: both constructors pass their arguments straight to the
 * superclass, so it acts as a plain ListView.
 */
package com.drarelin.app.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat's message list.
 */
public class DropDownListView extends ListView {

    public DropDownListView(Context context) {
        super(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
