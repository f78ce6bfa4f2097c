/*
 * Binds a video course entry into an item_course row: category, view count, cover image, title, a
 * VIP badge and a hot marker drawn beside the title. Whether the VIP badge shows depends both on
 * the item and on the signed-in user's session.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.bean.VedioBean;
import com.drarelin.app.utils.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class VideoCourseViewHolder extends BaseViewHolder<VedioBean.MsgBean.NewslistBean> {
    private TextView titleView;
    private TextView timeView;
    private RoundedImageView avatarView;
    private TextView kcTitleView;
    private ImageView vipFlagView;
    private ImageView fireFlagView;

    public VideoCourseViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_course);
        initViews();
    }

    private void initViews(){
        titleView = findView(R.id.course_title);
        timeView = findView(R.id.course_time);
        avatarView = findView(R.id.img_public);
        kcTitleView = findView(R.id.tv_kc_title);
        vipFlagView = findView(R.id.iv_vip_flag);
        fireFlagView = findView(R.id.iv_fire_flag);
    }

    @Override
    public void bindData(VedioBean.MsgBean.NewslistBean item) {
        super.bindData(item);
        // Each text and the image are written only when the value is non-empty; an empty value
        // leaves the view as it was.
        if(item!=null){
            if(!TextUtils.isEmpty(item.getCat())) titleView.setText(item.getCat());
            if(!TextUtils.isEmpty(item.getViews())) timeView.setText(item.getViews());
            if(!TextUtils.isEmpty(item.getLitpic())){
                ImageLoader.load(getContext(), item.getLitpic(), avatarView);
            }
            if(!TextUtils.isEmpty(item.getTitle())) kcTitleView.setText(item.getTitle());
            // The badge shows only when the user is not VIP and isvip equals "1". For example, a
            // non-VIP user sees no badge on an item whose isvip is "0".
            if(MyApplication.userSession.isVip() || !"1".equals(item.getIsvip())){
                vipFlagView.setVisibility(View.GONE);

            }else{
                vipFlagView.setVisibility(View.VISIBLE);
            }
            // For hot 1, the fire drawable is set to the right of the course title. Any other
            // value clears all compound drawables, so a recycled row drops it. fireFlagView is
            // GONE in both cases.
            if(1 == item.getHot()){//最热
                Drawable drawable= getContext().getResources().getDrawable(R.drawable.video_item_fire_flag);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                kcTitleView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                fireFlagView.setVisibility(View.GONE);
            }else{
                kcTitleView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                fireFlagView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Joins the values with " | " between them and appends the last one bare; for example, ("A",
     * "B") gives "A | B".
     */
    private String joinWithSeparator(String... args) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length - 1; i++) {
            sb.append(args[i]);
            sb.append(" | ");
        }
        sb.append(args[args.length - 1]);
        return sb.toString();
    }

}
