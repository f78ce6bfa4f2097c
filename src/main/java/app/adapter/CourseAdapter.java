/*
 * Feeds course items to a recycler list. viewType is ignored, so every item, whatever its kind, is
 * bound by a VideoCourseViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drarelin.app.bean.VedioBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The course list; each course is a VideoCourseViewHolder cell.
 */
public class CourseAdapter extends RecyclerArrayAdapter<VedioBean.MsgBean.NewslistBean> {

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new VideoCourseViewHolder(parent);
    }
}
