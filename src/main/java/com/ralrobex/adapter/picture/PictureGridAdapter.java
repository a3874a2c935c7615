package com.ralrobex.adapter.picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.PictureSelectModel;

import java.util.List;

/**
 * Grid of pictures already on the server and picked locally (PictureSelectModel), built by the
 * caller: picType 114 is a picture (its local path, else its server path) with a delete button,
 * picType 113 the "+" cell the caller puts last. A tap on any cell goes to the row click listener
 * ({@link BaseRecyclerAdapter#setOnItemClickListener}); the delete button only reports the
 * position, and the caller removes the picture from its lists and rebuilds the grid.
 */
public class PictureGridAdapter extends BaseRecyclerAdapter<PictureSelectModel> {

    /**
     * Only the "+" type is checked; every other picType is drawn as a picture.
     */
    private static final int PIC_TYPE_ADD = 113;

    private OnItemDeleteListener onItemDeleteListener;

    public PictureGridAdapter(Context context, List<PictureSelectModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_picture_grid;
    }

    @Override
    protected void convert(final CommonViewHolder holder, PictureSelectModel item, int position) {
        ImageView picture = holder.getView(R.id.iv_picture);
        if (item.getPicType() == PIC_TYPE_ADD) {
            // Cancels a load left from an earlier picture on this reused view, so it cannot
            // overwrite the "+" icon.
            Glide.with(mContext).clear(picture);
            picture.setImageResource(R.drawable.ic_picture_add);
            holder.setVisible(R.id.iv_delete, false);
            return;
        }
        // A local path wins over the server path, so a picture picked on this device loads from
        // the file.
        String path = !TextUtils.isEmpty(item.getLocalPath()) ? item.getLocalPath() : item.getServicePath();
        Glide.with(mContext).load(path).into(picture);
        holder.setVisible(R.id.iv_delete, true);
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the index matches mDatas after the caller
                // rebuilds the grid.
                int index = holder.getAdapterPosition();
                if (onItemDeleteListener != null && index != RecyclerView.NO_POSITION && index < mDatas.size()) {
                    PictureSelectModel model = mDatas.get(index);
                    // A picture counts as on the server only with a server path and no local path;
                    // one with neither path is reported as local.
                    boolean onServer = TextUtils.isEmpty(model.getLocalPath())
                            && !TextUtils.isEmpty(model.getServicePath());
                    onItemDeleteListener.onItemDelete(index, onServer ? 1 : 2);
                }
            }
        });
    }

    /**
     * 当前显示的图片（含末尾的"+"项）
     */
    public List<PictureSelectModel> getDatas() {
        // Returns the adapter's own list, not a copy; changes made through it show only after a
        // notify.
        return mDatas;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        /**
         * @param position the picture's position in the grid
         * @param type     1: a picture on the server (servicePath only), 2: a local picture
         */
        void onItemDelete(int position, int type);
    }
}
