package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.utils.keyboard.EmoticonClickListener;
import com.drarelin.app.utils.keyboard.EmoticonEntity;
import com.drarelin.app.utils.keyboard.EmoticonPageEntity;
import com.drarelin.app.utils.keyboard.EmoticonsAdapter;

import api.ApiConstants;

/**
 * Text emoticon page cells. Each cell's height is limited by the page height, as worked out in
 * resizeContent.
 */
public class EmoticonTextAdapter extends EmoticonsAdapter<EmoticonEntity> {
    public EmoticonTextAdapter(Context context, EmoticonPageEntity emoticonGroup, EmoticonClickListener clickListener) {
        super(context, emoticonGroup, clickListener);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EmoticonViewHolder emoticonViewHolder;
        if (view == null) {
            emoticonViewHolder = new EmoticonViewHolder();
            View root = inflater.inflate(R.layout.item_emoticon_text, null);
            emoticonViewHolder.rootView = root;
            emoticonViewHolder.rootLayout = root.findViewById(R.id.ly_root);
            emoticonViewHolder.contentView = root.findViewById(R.id.tv_content);
            root.setTag(emoticonViewHolder);
            view = root;
        } else {
            emoticonViewHolder = (EmoticonViewHolder)view.getTag();
        }
        // The delete cell only gets the background, and hides the text a recycled view had.
        final boolean isDelete = isDelBtn(position);
        final EmoticonEntity item = data.get(position);
        if(isDelete) {
            emoticonViewHolder.contentView.setVisibility(View.GONE);
            emoticonViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_emoticon);
        } else {
            emoticonViewHolder.contentView.setVisibility(View.VISIBLE);
            if(item != null) {
                String content = item.getContent();
                emoticonViewHolder.contentView.setText(content);
                emoticonViewHolder.rootLayout.setBackgroundResource(R.drawable.bg_emoticon);
            }
        }
        emoticonViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onEmoticonClick(item, ApiConstants.emoticonModeText, isDelete);
                }
            }
        });
        resizeContent(emoticonViewHolder, parent);
        return  view;
    }

    protected void resizeContent(EmoticonViewHolder holder, ViewGroup parent) {
        if(defaultItemHeight != itemHeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            holder.contentView.setLayoutParams(params);
        }

        // The computed max height is cached in itemHeightMax, and the minimum height itemHeightMin defaults to itemHeight. After
        // the first call, both values stay fixed.
        int maxHeight = this.itemHeightMax != 0 ? this.itemHeightMax : (int)(itemHeight * this.itemHeightMaxRatio);
        this.itemHeightMax = maxHeight;
        this.itemHeightMin = this.itemHeightMin != 0 ? this.itemHeightMin : itemHeight;
        View grandView = (View) parent.getParent();
        // The available height is the grandparent's measured height divided by pageEntity.getLine(). It is 0
        // before that view has been measured.
        int parentHeight = grandView.getMeasuredHeight() / pageEntity.getLine();

        // Clamps the height into the range from itemHeightMin to maxHeight, with itemHeightMin winning any conflict. For
        // example, with itemHeightMin=40, max=120 and parent=200, the result is 120.
        int height = Math.max(Math.min(parentHeight, maxHeight), this.itemHeightMin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        holder.rootLayout.setLayoutParams(params);
    }

    public static class EmoticonViewHolder {
        public View rootView;
        public LinearLayout rootLayout;
        public TextView contentView;
    }

}
