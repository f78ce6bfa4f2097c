/*
 * Renders one job application: the signed-in user's name and avatar, the job title, a city | area
 * | education line, the pay, a coloured status label and the send date. Delete and share taps pass
 * the bound item to the callbacks DeliveryAdapter supplied when it created the holder. The date
 * formatter is created on the first bind and reused.
 */
package app.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.app.MyApplication;
import com.drarelin.app.R;
import com.drarelin.app.bean.MyDeliveryBean;
import com.drarelin.app.utils.ImageLoader;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeliveryViewHolder extends BaseViewHolder<MyDeliveryBean.MsgBean> {
    private DeliveryAdapter.OnDeliveryDeleteListener deleteListener;
    private DeliveryAdapter.OnDeliveryShareListener shareListener;
    private DateFormat dateFormat = null;
    private DateFormat dateFormatAlt = null;
    TextView statusView;
    CircleImageView avatarView;
    TextView nameView;
    TextView dateView;
    TextView moneyView;
    TextView jobTitleView;
    TextView jobDateView;
    TextView descView;
    LinearLayout deleteView;
    LinearLayout shareView;

    public DeliveryViewHolder(ViewGroup parent, DeliveryAdapter.OnDeliveryShareListener shareListener, DeliveryAdapter.OnDeliveryDeleteListener deleteListener) {
        super(parent, R.layout.item_my_delivery);
        statusView = findView(R.id.tv_status);
        avatarView = findView(R.id.img_face);
        nameView = findView(R.id.tv_name);
        dateView = findView(R.id.tv_date);
        moneyView = findView(R.id.tv_money);
        jobTitleView = findView(R.id.tv_job_title);
        jobDateView = findView(R.id.tv_job_date);
        descView = findView(R.id.tv_desc);
        deleteView = findView(R.id.v_delete);
        shareView = findView(R.id.v_share);
        this.deleteListener = deleteListener;
        this.shareListener = shareListener;
    }

    @Override
    public void bindData(final MyDeliveryBean.MsgBean item) {
        super.bindData(item);

        // The name and avatar come from MyApplication.userSession, not from the item, so every row
        // shows the same person.
        nameView.setText(MyApplication.userSession.getUserName());
        ImageLoader.load(getContext(), MyApplication.userSession.getProfileImage(), avatarView);
        jobTitleView.setText(item.getJobtitle());
        // With city "A", area "B" and education "C", the line reads "A | B | C".
        descView.setText(joinWithSeparator(item.getCity(), item.getArea(), item.getEducation()));
        moneyView.setText(item.getCompensation());
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        }
        // Only isok 1 counts as delivered and is shown in green; every other value shows the
        // failure text in red.
        if (1 == item.getIsok()) {
            statusView.setText("已投递");
            statusView.setTextColor(Color.parseColor("#4bcaa5"));
        } else {
            statusView.setText("投递失败");
            statusView.setTextColor(Color.parseColor("#E60012"));
        }
        long sendDate = item.getSenddate();
        Date timeDate = new Date();
        // senddate holds seconds; multiplying by 1000 gives milliseconds, computed as a long so it
        // does not overflow.
        timeDate.setTime(sendDate * 1000);
        dateView.setText(dateFormat.format(timeDate));
        // Listeners are replaced on each bind so they capture the current item. A null callback
        // makes the tap do nothing.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onClick(item);
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareListener != null) {
                    shareListener.onClick(item);
                }
            }
        });
    }

    /**
     * Puts " | " between consecutive arguments and appends the last one bare. A single argument
     * comes back alone, and a null argument is appended as the text null.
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
