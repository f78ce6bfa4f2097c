/*
 * Binds a notification into an item_notify_message row: its text, and its date formatted as year,
 * month, day, hour and minute with Chinese date markers.
 */
package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.drarelin.app.R;
import com.drarelin.app.bean.NotifyMessageBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class NotifyViewHolder extends BaseViewHolder<NotifyMessageBean> {
    private DateFormat dateFormat = null;
    TextView dateView;
    TextView contentView;

    public NotifyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_notify_message);
        this.dateView = findView(R.id.tv_date);
        this.contentView = findView(R.id.tv_notify_message);
    }

    @Override
    public void bindData(NotifyMessageBean item) {
        super.bindData(item);
        // Built on the first bind and reused by this holder; SimpleDateFormat uses the device's
        // default time zone.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        }
        // DateFormat.format accepts either a Date or a Number of milliseconds for getDate's value.
        String time = dateFormat.format(item.getDate());
        dateView.setText(time);

        contentView.setText(item.getContent());
    }
}
