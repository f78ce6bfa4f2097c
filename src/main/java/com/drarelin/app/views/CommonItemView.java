/*
 * A settings-style row. It inflates an icon-and-title layout into itself, fills both from the
 * CommonItemView XML attributes, and passes clicks on its root layout to a listener that can be
 * set later. Every constructor inflates the layout and reads the attributes. The icon is hidden
 * when no resource is given.
 */
package com.drarelin.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarelin.app.R;

public class CommonItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private LinearLayout rootLayout;
    private ItemViewClickListener clickListener;//条目点击事件

    public CommonItemView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initViews(Context context) {
        // Because the layout is attached to this view, the returned view is this, and the lookups
        // search the newly inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_item, this);
        iconView = view.findViewById(R.id.iv_icon);
        titleView = view.findViewById(R.id.tv_title);
        rootLayout = view.findViewById(R.id.ll_item_root);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        initViews(context);
        // With the one-argument constructor attrs is null. The title is then null and the icon
        // resource 0, so the icon is hidden.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
        // 索引1为标题，索引0为图标
        String title = a.getString(1);
        titleView.setText(title);
        int icon = a.getResourceId(0, 0);
        if (icon == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(icon);
        }
        // The TypedArray must not be used after recycle, so every read happens above.
        a.recycle();

        // The listener is read at click time, so setItemViewClickListener works whenever it is
        // called. While it is null, clicks do nothing.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onItemClick();
            }
        });
    }

    /**
     * 设置条目点击事件
     */
    public void setItemViewClickListener(ItemViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * onItemClick carries no arguments, so each row needs its own listener to tell which one was
     * clicked.
     */
    public interface ItemViewClickListener {
        void onItemClick();
    }
}
