/*
 * Holds the title TextView of an item_course_type row, looked up once when the holder is built so
 * CourseTypeAdapter can set text and clicks on each bind.
 */
package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drarelin.app.R;

public class CourseTypeViewHolder extends RecyclerView.ViewHolder{
    TextView titleView;

    public CourseTypeViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.type_item_tv);
    }
}
