package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for EasyRecyclerView's RecyclerArrayAdapter (not served). It holds the rows' data and
 * gives EasyRecyclerView a RecyclerView adapter that shows, in order, the headers, the rows, the
 * load-more or no-more footer and the other footers. When the load-more footer comes into view,
 * OnMoreListener.onLoadMore is called once; addAll with new rows arms it again, addAll with none
 * or stopMore shows the no-more footer. A click on a row reports its index among the rows.
 */
public abstract class RecyclerArrayAdapter<T> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnMoreListener {
        void onLoadMore();
    }

    /**
     * What the error footer reports: that it is shown, and that it is tapped.
     */
    public interface OnErrorListener {
        default void onErrorShow() { }
        default void onErrorClick() { }
    }

    /**
     * A header or footer: makes its view, then fills it.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);
        default void onBindView(View headerView) { }
    }

    private static final int TYPE_HEADER = 0x10000000;
    private static final int TYPE_FOOTER = 0x20000000;
    private static final int TYPE_MORE = 0x30000001;
    private static final int TYPE_NO_MORE = 0x30000002;

    private static final int STATUS_NONE = 0;
    private static final int STATUS_MORE = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_NO_MORE = 3;

    protected Context context;
    private final List<T> data;
    private final List<ItemView> headers = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private int moreRes;
    private int noMoreRes;
    private int errorRes;
    private OnMoreListener moreListener;
    private OnErrorListener errorListener;
    private OnItemClickListener itemClickListener;
    private int status = STATUS_NONE;
    private final Adapter adapter = new Adapter();

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] items) {
        this(context, new ArrayList<>(Arrays.asList(items)));
    }

    public RecyclerArrayAdapter(Context context, List<T> items) {
        this.context = context;
        this.data = items;
    }

    public abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindData(getItem(position));
    }

    public int getViewType(int position) {
        return 0;
    }

    // ---- data ----

    public void addAll(Collection<? extends T> items) {
        if (items != null) {
            data.addAll(items);
        }
        if (moreListener != null) {
            status = items == null || items.isEmpty() ? STATUS_NO_MORE : STATUS_MORE;
        }
        adapter.notifyDataSetChanged();
    }

    public void remove(T item) {
        data.remove(item);
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        status = STATUS_NONE;
        adapter.notifyDataSetChanged();
    }

    /** A copy of the rows: callers keep it while the adapter's own list changes. */
    public List<T> getAllData() {
        return new ArrayList<>(data);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getCount() {
        return data.size();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        adapter.notifyDataSetChanged();
    }

    public void addFooter(ItemView footer) {
        footers.add(footer);
        adapter.notifyDataSetChanged();
    }

    // ---- load more ----

    public void setMore(int layoutRes, OnMoreListener listener) {
        this.moreRes = layoutRes;
        this.moreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        this.noMoreRes = layoutRes;
    }

    /**
     * Only stored: this stub never shows an error footer nor calls this listener, and has no
     * pauseMore, whereas the real adapter shows the error footer when loading is paused.
     */
    public void setError(int layoutRes, OnErrorListener listener) {
        this.errorRes = layoutRes;
        this.errorListener = listener;
    }

    /**
     * No more pages: the no-more footer replaces the load-more one.
     */
    public void stopMore() {
        status = STATUS_NO_MORE;
        adapter.notifyDataSetChanged();
    }

    /**
     * Arms load-more again; it fires when the footer is next shown.
     */
    public void resumeMore() {
        if (moreListener != null) {
            status = STATUS_MORE;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The real RecyclerArrayAdapter is itself a RecyclerView.Adapter; this one is not, so a
     * RecyclerView gets the inner adapter from here, and EasyRecyclerView's overloads that take a
     * RecyclerArrayAdapter unwrap it this way.
     */
    public RecyclerView.Adapter getRecyclerAdapter() {
        return adapter;
    }

    private int statusType() {
        if ((status == STATUS_MORE || status == STATUS_LOADING) && moreRes != 0) {
            return TYPE_MORE;
        }
        if (status == STATUS_NO_MORE && noMoreRes != 0) {
            return TYPE_NO_MORE;
        }
        return 0;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return headers.size() + data.size() + (statusType() != 0 ? 1 : 0) + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER + position;
            }
            position -= headers.size();
            if (position < data.size()) {
                return getViewType(position);
            }
            position -= data.size();
            int statusType = statusType();
            if (statusType != 0) {
                if (position == 0) {
                    return statusType;
                }
                position--;
            }
            return TYPE_FOOTER + position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_MORE || viewType == TYPE_NO_MORE) {
                int res = viewType == TYPE_MORE ? moreRes : noMoreRes;
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(res, parent, false)) { };
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_MORE) {
                ItemView provider = viewType >= TYPE_FOOTER
                        ? footers.get(viewType - TYPE_FOOTER) : headers.get(viewType - TYPE_HEADER);
                View view = provider.onCreateView(parent);
                if (view.getLayoutParams() == null) {
                    view.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new RecyclerView.ViewHolder(view) { };
            }
            final BaseViewHolder holder = RecyclerArrayAdapter.this.createViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition() - headers.size();
                    if (itemClickListener != null && position >= 0 && position < data.size()) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = holder.getItemViewType();
            if (viewType == TYPE_MORE) {
                if (status == STATUS_MORE) {
                    status = STATUS_LOADING;
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            moreListener.onLoadMore();
                        }
                    });
                }
            } else if (viewType == TYPE_NO_MORE) {
                // nothing to fill
            } else if (viewType >= TYPE_HEADER && viewType < TYPE_MORE) {
                ItemView provider = viewType >= TYPE_FOOTER
                        ? footers.get(viewType - TYPE_FOOTER) : headers.get(viewType - TYPE_HEADER);
                provider.onBindView(holder.itemView);
            } else {
                RecyclerArrayAdapter.this.onBindViewHolder((BaseViewHolder) holder, position - headers.size());
            }
        }
    }
}
