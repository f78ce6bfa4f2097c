package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.app.R;

import api.ApiConstants;

/**
 * Text emoticon page cells. Each cell's height is limited by the page height, as worked out in
 * resizeContent.
 */
public class EmoticonTextAdapter extends bb.a_2<bc.a_2> {
    public EmoticonTextAdapter(Context context, bc.b_2 emiticonGroup, bd.a_2 clickListener) {
        super(context, emiticonGroup, clickListener);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EmoticonViewHolder emoticonViewHolder;
        if (view == null) {
            emoticonViewHolder = new EmoticonViewHolder();
            View root = f.inflate(R.layout.item_emoticon_text, null);
            emoticonViewHolder.rootView = root;
            emoticonViewHolder.rootLayout = (LinearLayout)root.findViewById(R.id.ly_root);
            emoticonViewHolder.contentView = (TextView)root.findViewById(R.id.tv_content);
            root.setTag(emoticonViewHolder);
            view = root;
        } else {
            emoticonViewHolder = (EmoticonViewHolder)view.getTag();
        }
        // Title cells only get the background. Their content visibility and text are left as the
        // recycled view had them.
        final boolean isTitle = a(position);
        final bc.a_2 item = g.get(position);
        if(isTitle) {
            emoticonViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_emoticon);
        } else {
            emoticonViewHolder.contentView.setVisibility(View.VISIBLE);
            if(item != null) {
                String content = item.c();
                emoticonViewHolder.contentView.setText(content);
                emoticonViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }
        emoticonViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(o != null) {
                    o.a(item, ApiConstants.modeOne, isTitle);
                }
            }
        });
        resizeContent(emoticonViewHolder, parent);
        return  view;
    }

    protected void resizeContent(EmoticonViewHolder holder, ViewGroup parent) {
        if(d != l) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, l);
            holder.contentView.setLayoutParams(params);
        }

        // The computed max height is cached in j, and the minimum height k defaults to l. After
        // the first call, both values stay fixed.
        int maxHeight = this.j != 0 ? this.j : (int)((double)l * this.i);
        this.j = maxHeight;
        this.k = this.k != 0 ? this.k : l;
        View grandView = (View) parent.getParent();
        // The available height is the grandparent's measured height divided by h.b(). It is 0
        // before that view has been measured.
        int parentHeight = grandView.getMeasuredHeight() / h.b();

        // Clamps the height into the range from k to maxHeight, with k winning any conflict. For
        // example, with k=40, max=120 and parent=200, the result is 120.
        int paddingHeight = Math.max(Math.min(parentHeight, maxHeight), this.k);
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(-1, paddingHeight);
        holder.rootLayout.setLayoutParams(pp);
    }

    public static class EmoticonViewHolder {
        public View rootView;
        public LinearLayout rootLayout;
        public TextView contentView;
    }

}
