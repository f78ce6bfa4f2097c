package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.VedioBean;

import base.BaseViewHolder;
import recycler.BaseListAdapter;

/**
 * The course list; each course is a VideoCourseViewHolder cell.
 */
public class CourseAdapter extends BaseListAdapter<VedioBean.MsgBean.NewslistBean> {

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new VideoCourseViewHolder(parent);
    }
}
