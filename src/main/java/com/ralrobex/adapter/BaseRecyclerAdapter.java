package com.ralrobex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: one row layout ({@link #getLayoutId()}) bound by
 * {@link #convert(CommonViewHolder, Object, int)} for each item of {@link #mDatas}.
 * The adapter keeps the list it is given (not a copy), so a caller that changes that list and calls
 * notifyDataSetChanged sees the change; {@link #addItems(List)} appends to the same list.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.mContext = context;
        // A null list is replaced by an empty list owned by the adapter, so getItemCount and
        // addItems never see null. Any other list is kept as given.
        this.mDatas = data != null ? data : new ArrayList<T>();
    }

    /**
     * 条目布局
     */
    protected abstract int getLayoutId();

    /**
     * 绑定条目数据
     */
    protected abstract void convert(CommonViewHolder holder, T item, int position);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        // The holder gets the adapter's context, not the parent's.
        return new CommonViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, int position) {
        // Set before convert, so a subclass may still give the row its own click handling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and position are read at click time: the listener may be set after
                // the rows were bound, and rows may have moved since.
                int clicked = holder.getAdapterPosition();
                // Checking the size as well keeps mDatas.get from throwing if the list shrank
                // after this row was laid out.
                if (onItemClickListener != null && clicked != RecyclerView.NO_POSITION
                        && clicked < mDatas.size()) {
                    onItemClickListener.onItemClick(v, clicked, mDatas.get(clicked));
                }
            }
        });
        // The bind-time position goes to convert. Click handling does not use it.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 条目点击
     */
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 追加数据（加载更多）并刷新
     */
    public void addItems(List<T> items) {
        // A null or empty list adds nothing and triggers no refresh.
        if (items != null && items.size() > 0) {
            mDatas.addAll(items);
            // The whole list is rebound: rows such as the former last one change their divider.
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the clicked row view, its adapter position at click time, and the item at that
     * position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }
}
