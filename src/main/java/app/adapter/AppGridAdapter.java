/*
 * Supplies a grid with one icon cell per AppBean and turns each tap into an event rather than
 * calling a handler directly. getView inflates a cell only when it is not given a recycled view,
 * and it keeps the ImageView in an IconHolder stored as the view's tag. Each bind sets the bean's
 * icon as the background and installs a fresh click listener bound to that bean. On tap, the
 * bean's function name is compared against seven fixed labels, and the first exact match picks the
 * EventType posted to the default EventBus. Whoever handles the tap must be registered with that
 * bus.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drarelin.app.R;
import com.drarelin.app.bean.AppBean;

import org.greenrobot.eventbus.EventBus;

import app.event.EventType;
import app.event.AppEvent;

import java.util.ArrayList;

/**
 * Grid of function icons; tapping an icon posts a AppEvent on the default EventBus, chosen by
 * the bean's function name.
 */
public class AppGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 if the constructor is given null. A non-null list is
     * kept by reference rather than copied.
     */
    private ArrayList<AppBean> apps = new ArrayList<AppBean>();

    public AppGridAdapter(Context context, ArrayList<AppBean> apps) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (apps != null) {
            this.apps = apps;
        }
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        return apps.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        IconHolder holder = null;
        // A view is inflated only for a new cell. A recycled view already carries its IconHolder
        // in the tag, which avoids repeating findViewById.
        if (view == null) {
            holder = new IconHolder();
            view = inflater.inflate(
                    R.layout.item_app, null);
            holder.icon = view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            holder = (IconHolder) view.getTag();
        }
        final AppBean app = apps.get(position);
        if (app != null) {
            holder.icon.setBackgroundResource(app.getIcon());
            // The listener is replaced on every bind, so a recycled cell always posts for the bean
            // now at its position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name must equal a label exactly. A name that matches none of the seven
                    // labels posts nothing.
                    if (app.getFuncName().equals("图片")) {
                        EventBus.getDefault().post(new AppEvent(EventType.IMAGE_MESSAGE));
                    } else if (app.getFuncName().equals("拍摄")) {
                        EventBus.getDefault().post(new AppEvent(EventType.TAKE_PHOTO_MESSAGE));
                    } else if (app.getFuncName().equals("位置")) {
                        EventBus.getDefault().post(new AppEvent(EventType.TAKE_LOCATION));
                    } else if (app.getFuncName().equals("文件")) {
                        EventBus.getDefault().post(new AppEvent(EventType.FILE_MESSAGE));
                    } else if (app.getFuncName().equals("视频")) {
                        EventBus.getDefault().post(new AppEvent(EventType.TACK_VIDEO));
                    } else if (app.getFuncName().equals("语音")) {
                        EventBus.getDefault().post(new AppEvent(EventType.TACK_VOICE));
                    } else if (app.getFuncName().equals("名片")) {
                        EventBus.getDefault().post(new AppEvent(EventType.BUSINESS_CARD));
                    }
                }
            });
        }
        return view;
    }

    class IconHolder {
        public ImageView icon;
    }
}
