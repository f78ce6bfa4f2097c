/*
 * Supplies cells for one page of an emoticon grid: getView builds or reuses a cell, bindEmoticon
 * fills it with an image or the delete icon plus a click handler, and sizeItem fixes its height.
 * Height state lives in fields of the EmoticonsAdapter base and is filled lazily on the first
 * sizing pass, so subclasses such as BigEmoticonTextAdapter change only the binding or the ratio.
 * Clicks go to the listener given to the constructor, tagged with the big emoticon mode.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.utils.keyboard.EmoticonClickListener;
import com.drarelin.app.utils.keyboard.EmoticonEntity;
import com.drarelin.app.utils.keyboard.EmoticonImageLoader;
import com.drarelin.app.utils.keyboard.EmoticonPageEntity;
import com.drarelin.app.utils.keyboard.EmoticonsAdapter;

import java.io.IOException;

import api.ApiConstants;

/**
 * 各种表情内容Adapter
 *
 */

public class EmoticonAdapter extends EmoticonsAdapter<EmoticonEntity> {

    //图标高宽比
    protected final double ratio = 1.6;

    /**
     * Sets the icon height from the big emoticon dimension and lets a row grow to 1.6 times that
     * height.
     */
    public EmoticonAdapter(Context ctx, EmoticonPageEntity group, EmoticonClickListener clickListener) {
        super(ctx, group, clickListener);
        itemHeight = (int) ctx.getResources().getDimension(R.dimen.item_emoticon_size_big);
        itemHeightMaxRatio = ratio;
    }

    /**
     * 返回item对象，在方法里面进行表情的初始化和显示。
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmoticonViewHolder holder;
        View view = convertView;
        // A new cell looks up its views once and stores the holder as the view tag; a recycled
        // cell takes the holder back from the tag.
        if (convertView == null) {
            holder = new EmoticonViewHolder();
            view = inflater.inflate(R.layout.item_emoticon_big, null);
            holder.itemView = view;
            holder.rootLayout = view.findViewById(R.id.ly_root);
            holder.emoticonView = view.findViewById(R.id.iv_emoticon);
            holder.contentView = view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (EmoticonViewHolder) view.getTag();
        }

        //渲染表情
        bindEmoticon(position, holder);
        //设置item的高宽
        sizeItem(holder, parent);

        return view;
    }

    // item高度按父视图高度计算，并限制在上下限之间
    protected void sizeItem(EmoticonViewHolder holder, ViewGroup parent) {
        // The icon gets an explicit height only when itemHeight differs from defaultItemHeight;
        // otherwise the layout's own size stands.
        if (defaultItemHeight != itemHeight) {
            //表情图标高度
            holder.emoticonView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }

        //item高度的上下限
        itemHeightMax = itemHeightMax != 0 ? itemHeightMax :(int) (itemHeight * itemHeightMaxRatio);
        itemHeightMin = itemHeightMin != 0 ? itemHeightMin : itemHeight;

        // Measures the parent's parent; before that view is measured this is 0, so every row falls
        // back to the floor.
        int parentHeight = ((View) parent.getParent()).getMeasuredHeight();
        // Row share of the height clamped to [itemHeightMin, itemHeightMax]; with 500 px over 4 rows, 125 lies between 100
        // and 160.
        final int finalHeight = Math.max(Math.min(parentHeight / pageEntity.getLine(), itemHeightMax), itemHeightMin);

        //包含表情的linearLayout
        holder.rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, finalHeight));
    }

    protected void bindEmoticon(int position, EmoticonViewHolder holder) {
        final boolean isDelete = isDelBtn(position);
        final EmoticonEntity itemBean = data.get(position);
        // Only the delete slot and non-null entries touch the image; a null non-delete entry
        // leaves the recycled cell's previous picture in place.
        if (isDelete) {
            holder.emoticonView.setImageResource(R.drawable.icon_del);
            holder.emoticonView.setBackgroundResource(R.drawable.bg_emoticon);
        } else if (itemBean != null) {
            try {
                //简单封装了下如何取得表情的图片
                EmoticonImageLoader.getInstance(holder.emoticonView.getContext()).displayImage(itemBean.getIconUri(), holder.emoticonView);
            } catch (IOException e) {
                e.printStackTrace();
            }

            holder.emoticonView.setBackgroundResource(R.drawable.bg_emoticon);
        }

        // set emotion listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onEmoticonClick(itemBean, ApiConstants.emoticonModeBig, isDelete);
                }
            }
        });
    }

    /**
     * 表情item的视图持有者
     */
    public static class EmoticonViewHolder {
        public View itemView;
        public LinearLayout rootLayout;
        public ImageView emoticonView;
        public TextView contentView;              //最下面的文案
    }
}
