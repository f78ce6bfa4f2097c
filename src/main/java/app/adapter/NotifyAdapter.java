/*
 * Lists notification messages through EasyRecyclerView with a NotifyViewHolder per row.
 * NotifyFooter is a blank spacer view the list can use as a footer; it has no content to bind.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarelin.app.bean.NotifyMessageBean;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class NotifyAdapter extends RecyclerArrayAdapter<NotifyMessageBean> {

    public NotifyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new NotifyViewHolder(parent);
    }

    public static class NotifyFooter implements RecyclerArrayAdapter.ItemView {
        private Context context;

        public NotifyFooter(Context context) {
            this.context = context;
        }

        @Override
        public View onCreateView(ViewGroup parentView) {
            Log.d("ccc", "Footer.onCreateView: ");
            View view = new View(context);
            // LayoutParams take pixels: width 0 and height 50 px, so the view only adds vertical
            // space.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0,
                    50
            );
            view.setLayoutParams(layoutParams);
            return view;
        }

        @Override
        public void onBindView(View headerView) {
            Log.d("ccc", "Footer.onBindView: ");
        }
    }
}
