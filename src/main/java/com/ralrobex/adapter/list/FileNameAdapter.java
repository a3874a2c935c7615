/*
 * Lists file paths, one row each, showing only the name PathUtils.getFileName gives for the path;
 * the full path stays the row's item, so the base click listener hands back the whole path.
 */
package com.ralrobex.adapter.list;

import android.content.Context;

import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.CommonViewHolder;
import com.ralrobex.util.PathUtils;

import java.util.List;

/**
 * 附件文件列表：每行显示一个文件路径的文件名。
 */
public class FileNameAdapter extends BaseRecyclerAdapter<String> {

    public FileNameAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_file_name;
    }

    @Override
    protected void convert(CommonViewHolder holder, String path, int position) {
        holder.setText(R.id.tv_file_name, PathUtils.getFileName(path));
    }
}
