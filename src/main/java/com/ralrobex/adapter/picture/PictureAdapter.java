/*
 * Drives a picture-picking grid from the caller's LocalMedia list plus an optional trailing add
 * cell. getItemCount and getItemViewType both derive from the list size and selectMax, so the add
 * cell exists only while fewer than the maximum are picked and always sits at index list.size().
 * Binding resets every cell because both view types share one layout. Each click handler reads the
 * holder's live position, so indexes stay right after deletes. Add taps go to OnAddClickListener,
 * and picture taps go to OnImageClickListener with the index in the list.
 */
package com.ralrobex.adapter.picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrobex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked media (PictureSelector's LocalMedia) with a delete button on each, and a trailing
 * "+" cell while fewer than the maximum are picked. The adapter works on the caller's own list:
 * a delete removes the item from that list, so the caller's selection stays what the grid shows.
 * Callers call notifyDataSetChanged after {@link #setList(List)}.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.ViewHolder> {

    /**
     * Both types inflate the same layout; the type only decides which branch of onBindViewHolder
     * runs.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final Context context;
    private final OnAddClickListener onAddClickListener;
    /**
     * Starts empty, so the grid shows just the add cell before setList is called.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private OnImageClickListener onImageClickListener;

    public PictureAdapter(Context context, OnAddClickListener onAddClickListener) {
        this.context = context;
        this.onAddClickListener = onAddClickListener;
    }

    /**
     * 设置已选图片（同一个列表，删除时从中移除）
     */
    public void setList(List<LocalMedia> list) {
        // A null list is replaced by a new one that the caller does not hold.
        this.list = list != null ? list : new ArrayList<LocalMedia>();
    }

    /**
     * 最多可选数量：达到后不再显示"+"
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picked give four cells, the fourth being the add cell; nine
        // picked give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The holder may be recycled from a picture cell, so its pending Glide load is cleared
            // before it can replace the add icon.
            Glide.with(context).clear(holder.picture);
            holder.picture.setImageResource(R.drawable.ic_picture_add);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onAddClick();
                    }
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        String path = !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        Glide.with(context).load(path).into(holder.picture);
        // Shown again because a recycled add cell left it gone.
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because after an earlier delete the bound position may be
                // stale.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // Rebinds all: the "+" cell comes back once below the maximum.
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Pictures take the first positions, so the adapter index equals the index in the
                // picked list.
                if (onImageClickListener != null && index != RecyclerView.NO_POSITION && index < list.size()) {
                    onImageClickListener.onImageClick(index, v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * "+"被点击：打开相册
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * 图片被点击：position 为其在已选列表中的位置
     */
    public interface OnImageClickListener {
        void onImageClick(int position, View v);
    }
}
