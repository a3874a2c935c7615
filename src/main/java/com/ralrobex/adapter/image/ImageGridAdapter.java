package com.ralrobex.adapter.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralrobex.R;
import com.ralrobex.activity.PhotoViewPagerActivity;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.model.CheckImgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only grid of pictures (CheckImgModel: the server URL, else the local path). A tap opens the
 * app's picture viewer (activity.PhotoViewPagerActivity) on all of them, at the
 * tapped one, with the extras the app's other screens give it: "images" and "clickPosition".
 */
public class ImageGridAdapter extends BaseRecyclerAdapter<CheckImgModel> {

    public ImageGridAdapter(Context context, List<CheckImgModel> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_image_grid;
    }

    @Override
    protected void convert(final CommonViewHolder holder, CheckImgModel item, int position) {
        ImageView image = holder.getView(R.id.iv_image);
        // The server URL wins when it is non-empty. Otherwise the local path is used, whatever it
        // holds.
        String path = !TextUtils.isEmpty(item.getServiceImgPath()) ? item.getServiceImgPath() : item.getImgPath();
        Glide.with(mContext).load(path).into(image);
        // This listener is on the image, not the row, so the row listener set by the base adapter
        // stays as it is.
        holder.setOnClickListener(R.id.iv_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read at tap time, so the viewer opens at the row's current place.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    openViewer(index);
                }
            }
        });
    }

    private void openViewer(int position) {
        Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
        // A copy is sent, so later changes to mDatas do not reach the viewer. The list goes in as
        // a Serializable extra, so every item must be Serializable.
        intent.putExtra("images", new ArrayList<>(mDatas));
        intent.putExtra("clickPosition", position);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
