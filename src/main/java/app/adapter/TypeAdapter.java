/*
 * Shows job categories as a list of names and reports a tapped category through
 * OnTypeClickListener. The list passed to the constructor is held directly, and a null list shows
 * no rows.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarelin.app.R;
import com.drarelin.app.bean.ZpTypeBean;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder>{

    /**
     * Package-visible, so other code in this package can read or replace the categories; a
     * replacement is drawn only after a notify.
     */
    List<ZpTypeBean.JobscatEntity> types;
    private OnTypeClickListener listener;

    public TypeAdapter(List<ZpTypeBean.JobscatEntity> types) {
        super();
        this.types = types;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_zp_type, parent, false);
        return new TypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        final ZpTypeBean.JobscatEntity type = types.get(position);
        holder.typeView.setText(type.getTypename());
        // The handler reads the listener field at click time, so a listener set after binding
        // still receives taps, and with none set a tap does nothing.
        holder.typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTypeClick(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types == null ? 0 : types.size();
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeClickListener {
        void onTypeClick(ZpTypeBean.JobscatEntity type);
    }

}
