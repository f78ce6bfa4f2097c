/*
 * Plain RecyclerView adapter that lists course types by name, one CourseTypeViewHolder per entry,
 * and reports a tap on a title to an OnCourseTypeClickListener. The list is kept by reference, so
 * a caller that changes it must notify the adapter itself.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.app.R;
import com.drarelin.app.bean.CourseTypeBean;

import java.util.List;

public class CourseTypeAdapter extends RecyclerView.Adapter<CourseTypeViewHolder>{
    List<CourseTypeBean.MsgBean> items;
    /**
     * Read at click time rather than bind time, so setListener also takes effect for rows already
     * on screen. While it is null, taps do nothing.
     */
    private OnCourseTypeClickListener listener;

    public CourseTypeAdapter(List<CourseTypeBean.MsgBean> items) {
        this.items = items;
    }

    @Override
    public CourseTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_type, parent, false);
        return new CourseTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseTypeViewHolder holder, int position) {
        // Declared final so the click listener below reports the entry bound at this position.
        final CourseTypeBean.MsgBean item = items.get(position);
        holder.titleView.setText(item.getTypename());
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCourseTypeClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items== null ? 0 : items.size();
    }

    public interface OnCourseTypeClickListener{
        void onCourseTypeClick(CourseTypeBean.MsgBean item);
    }

    public void setListener(OnCourseTypeClickListener listener) {
        this.listener = listener;
    }
}
