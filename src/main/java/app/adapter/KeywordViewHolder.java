/*
 * Holds the single text view of an item_search_keyword row, which KeywordAdapter passes to
 * KeywordHighlighter on each bind.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarelin.app.R;

public class KeywordViewHolder extends RecyclerView.ViewHolder {
    public TextView keywordView;

    public KeywordViewHolder(View view) {
        super(view);
        keywordView = view.findViewById(R.id.zp_search_item_keyword);
    }
}
