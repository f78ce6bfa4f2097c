/*
 * Lists search keyword suggestions, handing each row's text and the typed keyword to
 * KeywordHighlighter, which draws into the row's text view. The adapter keeps the caller's list
 * itself rather than a copy, so changes to it show only after the caller notifies the adapter, and
 * a null list yields no rows.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.app.R;
import com.drarelin.app.bean.ZpSearchKeywordBean;
import com.drarelin.app.utils.KeywordHighlighter;

import java.util.List;

public class KeywordAdapter
        extends RecyclerView.Adapter<KeywordViewHolder> {

    /**
     * The typed search text, fixed for the adapter's life and the same for every row.
     */
    private String keyword;
    private List<ZpSearchKeywordBean> keywords;

    public KeywordAdapter(String keyword, List<ZpSearchKeywordBean> list) {
        this.keyword = keyword;
        keywords = list;
    }

    @Override
    public KeywordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_search_keyword, parent, false);
        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KeywordViewHolder holder, int position) {
        KeywordHighlighter.highlight(holder.keywordView,
                keywords.get(position).getKeyword(), keyword);
    }

    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }
}
