/*
 * Shows one page of large emoticons with a caption under each image, reusing EmoticonAdapter's
 * view inflation and row sizing and replacing only how a cell is filled. The constructor sets the
 * same base icon height and a 1.6 height cap ratio, and bindEmoticon writes the image, caption and
 * click handler into a recycled holder.
 */
package app.adapter;

import android.content.Context;
import android.view.View;

import com.drarelin.app.R;
import com.drarelin.app.utils.keyboard.EmoticonClickListener;
import com.drarelin.app.utils.keyboard.EmoticonEntity;
import com.drarelin.app.utils.keyboard.EmoticonImageLoader;
import com.drarelin.app.utils.keyboard.EmoticonPageEntity;

import java.io.IOException;

import api.ApiConstants;

/**
 * 大表情形式（上面表情下面文字）
 */
public class BigEmoticonTextAdapter extends EmoticonAdapter {

    protected final double textRatio = 1.6;

    public BigEmoticonTextAdapter(Context ctx, EmoticonPageEntity group, EmoticonClickListener clickListener) {
        super(ctx, group, clickListener);
        itemHeight = (int) ctx.getResources().getDimension(R.dimen.item_emoticon_size_big);
        itemHeightMaxRatio = textRatio;
    }

    @Override
    protected void bindEmoticon(int position, EmoticonViewHolder holder) {
        final boolean isDelete = isDelBtn(position);
        final EmoticonEntity itemBean = data.get(position);
        // The delete slot hides the text a recycled view may still hold.
        if (isDelete) {
            holder.contentView.setVisibility(View.GONE);
            holder.emoticonView.setImageResource(R.drawable.icon_del);
            holder.emoticonView.setBackgroundResource(R.drawable.bg_emoticon);
        } else if (itemBean != null) {
            // The caption is made visible and set only after displayImage returns; if it throws
            // IOException, the cell keeps whatever caption visibility and text it had before.
            try {
                //简单封装了下如何取得表情的图片
                EmoticonImageLoader.getInstance(holder.emoticonView.getContext()).displayImage(itemBean.getIconUri(), holder.emoticonView);
                holder.contentView.setVisibility(View.VISIBLE);
                // set content
                holder.contentView.setText(itemBean.getContent());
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
}
