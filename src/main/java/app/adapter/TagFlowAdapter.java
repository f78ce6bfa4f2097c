/*
 * BaseAdapter that turns a list of strings into tag views inflated from zp_item_flow. Recycled
 * views are reused through a holder kept in each view's tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarelin.app.R;

import java.util.ArrayList;
import java.util.List;

public class TagFlowAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private List<String> items;

    public TagFlowAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getCount is 0 before setItems is called.
        items = new ArrayList<>();
    }

    /**
     * Returns the live list; changes made through it appear only after the caller invokes
     * notifyDataSetChanged.
     */
    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        // The list is kept by reference, and notifyDataSetChanged asks the hosting view to rebuild
        // its children.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so getView is not asked for any position.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder = null;
        // Only a fresh view is inflated and searched. A recycled view gets its holder back from
        // the tag, which skips findViewById.
        if (convertView == null) {
            holder = new TagViewHolder();
            convertView = inflater.inflate(R.layout.zp_item_flow, null);
            holder.textView = convertView.findViewById(R.id.zp_item_flow);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        String item = (String) getItem(position);
        holder.textView.setText(item);
        return convertView;
    }

    private final class TagViewHolder {
        private TextView textView;
    }
}
