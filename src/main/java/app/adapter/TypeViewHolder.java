/*
 * Holds the category name view of an item_zp_type row; the field is package-visible so TypeAdapter
 * sets its text and click handler.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarelin.app.R;

public class TypeViewHolder extends RecyclerView.ViewHolder {

    TextView typeView;

    public TypeViewHolder(View view) {
        super(view);
        typeView = view.findViewById(R.id.type_item_tv);
    }
}
