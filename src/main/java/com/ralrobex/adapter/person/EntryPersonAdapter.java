/*
 * Binds each EntryPersonInfo into one form row made of four picture grids and six fields. Each
 * grid is rebuilt on every bind from the item's server paths and local picks. Picture taps and
 * field edits go out to the host through PictureActionListener and TextChangeListener. Deletions
 * instead change the item's own lists in place and then rebind all rows. The mode fixed at
 * construction hides several sections and picks titles.
 */
package com.ralrobex.adapter.person;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralrobex.R;
import com.ralrobex.adapter.BaseRecyclerAdapter;
import com.ralrobex.adapter.picture.PictureGridAdapter;
import com.ralrobex.model.PictureSelectModel;
import com.ralrobex.model.person.EntryApplyInitModel;
import com.ralrobex.model.person.EntryPersonInfo;
import com.ralrobex.util.AppLog;
import com.ralrobex.view.home.CommonCheckLayout;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntryPersonAdapter extends BaseQuickAdapter<EntryPersonInfo, BaseViewHolder> {
    /**
     * Receives taps from all four picture grids; while null, taps are dropped. It is read at tap
     * time, so it can be set after rows are bound.
     */
    PictureActionListener clickListener;
    /**
     * Receives every field edit and date pick as (text, field index, row position); while null,
     * they are dropped.
     */
    private TextChangeListener textChangeListener;
    /**
     * Only the constructor sets this, so one adapter keeps one mode. 0 hides the extra sections
     * and uses the shorter titles; any other value leaves those sections as laid out.
     */
    private int mode;

    public EntryPersonAdapter(int layoutResId, List<EntryPersonInfo> entryPersonInfoList, Context context, int mode, EntryApplyInitModel entryApplyInitModel) {
        super(layoutResId, entryPersonInfoList);
        this.mode = mode;
    }

    public void setTimestamp(long timestamp) {
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EntryPersonInfo item) {
        // Only the last row hides its divider, found by comparing the layout position with the
        // data size; e.g. with three rows only position 2 hides it.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.setGone(R.id.divider, true);
        } else {
            helper.setGone(R.id.divider, false);
        }
        // Same view as clothingSizeLayout further down (both R.id.cl_clothing_size); here only its
        // title is chosen.
        CommonCheckLayout clothingCheckLayout = helper.getView(R.id.cl_clothing_size);
        // In mode 0 six sections are hidden, including three of the four grids; only rv_single
        // stays. The clothing title drops its trailing asterisk. The hidden grids are still built
        // below.
        if (this.mode == 0) {
            helper.setVisible(R.id.cl_guohao, false);
            helper.setVisible(R.id.rv_moreHeTong, false);
            helper.setVisible(R.id.ll_unemployed, false);
            helper.setVisible(R.id.rv_moreXuZhi, false);
            helper.setVisible(R.id.ll_health_certificate, false);
            helper.setVisible(R.id.rv_moreJinTieShou, false);
            clothingCheckLayout.setTitle("服装尺寸");
        } else {
            clothingCheckLayout.setTitle("服装尺寸*");
        }
        RecyclerView mRecyclerViewJianLi = helper.getView(R.id.rv_single);
        ArrayList<LocalMedia> jianLiSelectList = item.getJianLiSelectList();
        ArrayList<String> jianLiServiceList = item.getJianLiList();
        // Cell order: server paths first, then local media by compressed path (both type 114),
        // then one trailing cell of type 113. E.g. 2 server paths and 1 local pick give cells 0–1
        // server, 2 local, 3 trailing. The delete handler relies on this order.
        ArrayList<PictureSelectModel> jianliPicList = new ArrayList<>();
        // A null or empty source list adds no cells, so a fresh item shows only the trailing cell.
        if (jianLiServiceList != null && jianLiServiceList.size() > 0) {
            for (String path : jianLiServiceList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setServicePath(path);
                pictureSelectModel.setPicType(114);
                jianliPicList.add(pictureSelectModel);
            }
        }
        if (jianLiSelectList != null && jianLiSelectList.size() > 0) {
            for (LocalMedia media : jianLiSelectList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setLocalPath(media.getCompressPath());
                pictureSelectModel.setPicType(114);
                jianliPicList.add(pictureSelectModel);
            }
        }
        PictureSelectModel jianLiAddCell = new PictureSelectModel();
        jianLiAddCell.setPicType(113);
        jianliPicList.add(jianLiAddCell);
        // A new grid adapter and a four-column layout manager are created on every bind, so each
        // grid is built from the item's current lists.
        final PictureGridAdapter picJianLiAdapter = new PictureGridAdapter(getContext(), jianliPicList);
        mRecyclerViewJianLi.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mRecyclerViewJianLi.setAdapter(picJianLiAdapter);
        picJianLiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel pictureSelectModel) {
                if (EntryPersonAdapter.this.clickListener != null) {
                    // Sends the outer row's layout position at tap time, the cell index, the
                    // cell's type (114 or 113) and code 1000. The host tells the grids apart by
                    // 1000, 1001, 1002 and 1003.
                    EntryPersonAdapter.this.clickListener.onPictureAction(helper.getLayoutPosition(), position, pictureSelectModel.getPicType(), 1000);
                }
            }
        });
        picJianLiAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int flag) {
                AppLog.debug("fufufu", "getJianLiList" + item.getJianLiList().size());
                AppLog.debug("fufufu", "getJianLiServiceList" + item.getJianLiList().size());
                // Flag 1 is treated as a server cell. Its grid index equals its index in
                // getJianLiList because server cells come first. Any other flag is a local cell,
                // and its index is offset by the server count: e.g. 2 server paths and a delete at
                // 3 remove local entry 1. getJianLiLocalList and getJianLiSelectList lose the same
                // index, so they must stay aligned.
                if (flag == 1) {
                    item.getJianLiList().remove(position);
                } else {
                    item.getJianLiLocalList().remove(position - item.getJianLiList().size());
                    item.getJianLiSelectList().remove(position - item.getJianLiList().size());
                }
                // Rebinds every row so this grid is rebuilt from the shortened lists.
                EntryPersonAdapter.this.notifyDataSetChanged();
            }
        });
        // Built the same way as the first grid, from the getHeTongList and getHeTongSelectList
        // pair, and reported with code 1001.
        RecyclerView rv_moreHeTong = helper.getView(R.id.rv_moreHeTong);
        ArrayList<LocalMedia> heTongSelectList = item.getHeTongSelectList();
        ArrayList<String> heTongeServiceList = item.getHeTongList();
        ArrayList<PictureSelectModel> picHeTongList = new ArrayList<>();
        if (heTongeServiceList != null && heTongeServiceList.size() > 0) {
            for (String path : heTongeServiceList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setServicePath(path);
                pictureSelectModel.setPicType(114);
                picHeTongList.add(pictureSelectModel);
            }
        }
        if (heTongSelectList != null && heTongSelectList.size() > 0) {
            for (LocalMedia media : heTongSelectList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setLocalPath(media.getCompressPath());
                pictureSelectModel.setPicType(114);
                picHeTongList.add(pictureSelectModel);
            }
        }
        PictureSelectModel heTongAddCell = new PictureSelectModel();
        heTongAddCell.setPicType(113);
        picHeTongList.add(heTongAddCell);
        final PictureGridAdapter picHeTongAdapter = new PictureGridAdapter(getContext(), picHeTongList);
        rv_moreHeTong.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_moreHeTong.setAdapter(picHeTongAdapter);
        picHeTongAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel pictureSelectModel) {
                if (EntryPersonAdapter.this.clickListener != null) {
                    EntryPersonAdapter.this.clickListener.onPictureAction(helper.getLayoutPosition(), position, pictureSelectModel.getPicType(), 1001);
                }
            }
        });
        picHeTongAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int flag) {
                // Same index split: server cells by position, local cells by position minus the
                // getHeTongList size.
                if (flag == 1) {
                    item.getHeTongList().remove(position);
                } else {
                    item.getHeTongLocalList().remove(position - item.getHeTongList().size());
                    item.getHeTongSelectList().remove(position - item.getHeTongList().size());
                }
                EntryPersonAdapter.this.notifyDataSetChanged();
            }
        });
        // Built the same way, from the getXuZhiList and getXuZhiSelectList pair, and reported with
        // code 1002.
        RecyclerView rv_moreXuZhi = helper.getView(R.id.rv_moreXuZhi);
        ArrayList<LocalMedia> xuZhiSelectList = item.getXuZhiSelectList();
        ArrayList<String> xuZhiServiceList = item.getXuZhiList();
        ArrayList<PictureSelectModel> picxuZhiList = new ArrayList<>();
        if (xuZhiServiceList != null && xuZhiServiceList.size() > 0) {
            for (String path : xuZhiServiceList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setServicePath(path);
                pictureSelectModel.setPicType(114);
                picxuZhiList.add(pictureSelectModel);
            }
        }
        if (xuZhiSelectList != null && xuZhiSelectList.size() > 0) {
            for (LocalMedia media : xuZhiSelectList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setLocalPath(media.getCompressPath());
                pictureSelectModel.setPicType(114);
                picxuZhiList.add(pictureSelectModel);
            }
        }
        PictureSelectModel xuZhiAddCell = new PictureSelectModel();
        xuZhiAddCell.setPicType(113);
        picxuZhiList.add(xuZhiAddCell);
        final PictureGridAdapter picXuZhiAdapter = new PictureGridAdapter(getContext(), picxuZhiList);
        rv_moreXuZhi.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_moreXuZhi.setAdapter(picXuZhiAdapter);
        picXuZhiAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel pictureSelectModel) {
                if (EntryPersonAdapter.this.clickListener != null) {
                    EntryPersonAdapter.this.clickListener.onPictureAction(helper.getLayoutPosition(), position, pictureSelectModel.getPicType(), 1002);
                }
            }
        });
        picXuZhiAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int flag) {
                AppLog.debug("fufufu", "getJianLiList" + item.getXuZhiList().size());
                AppLog.debug("fufufu", "getJianLiServiceList" + item.getXuZhiServiceList().size());
                // Server cells index getXuZhiList directly. Local cells are offset by its size,
                // matching the order this grid was built in.
                if (flag == 1) {
                    item.getXuZhiList().remove(position);
                } else {
                    item.getXuZhiLocalList().remove(position - item.getXuZhiList().size());
                    item.getXuZhiSelectList().remove(position - item.getXuZhiList().size());
                }
                EntryPersonAdapter.this.notifyDataSetChanged();
            }
        });
        // Built the same way, from the getJinTieList and getJinTieSelectList pair, and reported
        // with code 1003.
        RecyclerView rv_moreJinTieShou = helper.getView(R.id.rv_moreJinTieShou);
        ArrayList<LocalMedia> jinTieShouSelectList = item.getJinTieSelectList();
        ArrayList<String> jinTieShouServiceList = item.getJinTieList();
        ArrayList<PictureSelectModel> picJinTieShouList = new ArrayList<>();
        if (jinTieShouServiceList != null && jinTieShouServiceList.size() > 0) {
            for (String path : jinTieShouServiceList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setServicePath(path);
                pictureSelectModel.setPicType(114);
                picJinTieShouList.add(pictureSelectModel);
            }
        }
        if (jinTieShouSelectList != null && jinTieShouSelectList.size() > 0) {
            for (LocalMedia media : jinTieShouSelectList) {
                PictureSelectModel pictureSelectModel = new PictureSelectModel();
                pictureSelectModel.setLocalPath(media.getCompressPath());
                pictureSelectModel.setPicType(114);
                picJinTieShouList.add(pictureSelectModel);
            }
        }
        PictureSelectModel jinTieShouAddCell = new PictureSelectModel();
        jinTieShouAddCell.setPicType(113);
        picJinTieShouList.add(jinTieShouAddCell);
        final PictureGridAdapter picJinTieShouAdapter = new PictureGridAdapter(getContext(), picJinTieShouList);
        rv_moreJinTieShou.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_moreJinTieShou.setAdapter(picJinTieShouAdapter);
        picJinTieShouAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel pictureSelectModel) {
                if (EntryPersonAdapter.this.clickListener != null) {
                    EntryPersonAdapter.this.clickListener.onPictureAction(helper.getLayoutPosition(), position, pictureSelectModel.getPicType(), 1003);
                }
            }
        });
        picJinTieShouAdapter.setOnItemDeleteListener(new PictureGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position, int flag) {
                // Same split: server cells by position in getJinTieList, local cells shifted back
                // by its size in both local lists.
                if (flag == 1) {
                    item.getJinTieList().remove(position);
                } else {
                    item.getJinTieLocalList().remove(position - item.getJinTieList().size());
                    item.getJinTieSelectList().remove(position - item.getJinTieList().size());
                }
                EntryPersonAdapter.this.notifyDataSetChanged();
            }
        });
        // Each text field first restores its value from the item, using empty text when the value
        // is null or empty, and then attaches a watcher.
        CommonCheckLayout nameLayout = helper.getView(R.id.cl_name);
        if (!TextUtils.isEmpty(item.getName())) {
            nameLayout.setText(item.getName());
        } else {
            nameLayout.setText("");
        }
        // The watcher is attached after setText, so the restored value is not reported back
        // through this new watcher. It sends field index 0 with the layout position read when the
        // edit happens, not the position at bind time.
        nameLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.debug("fufufu", "当前getLayoutPosition   " + helper.getLayoutPosition());
                AppLog.debug("fufufu", "当前getAdapterPosition   " + helper.getAdapterPosition());
                AppLog.debug("fufufu", "当前getPosition   " + helper.getPosition());
                AppLog.debug("fufufu", "当前getOldPosition   " + helper.getOldPosition());
                String str = s.toString();
                if (EntryPersonAdapter.this.textChangeListener != null) {
                    EntryPersonAdapter.this.textChangeListener.onFieldChanged(str, 0, helper.getLayoutPosition());
                }
            }
        });
        CommonCheckLayout idLayout = helper.getView(R.id.cl_ID);
        if (!TextUtils.isEmpty(item.getID())) {
            idLayout.setText(item.getID());
        } else {
            idLayout.setText("");
        }
        // The keyboard offers digits only.
        idLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Sends field index 1. The host keys fields by index: 0 name, 1 ID, 2 phone, 3 bank card,
        // 4 clothing size, 5 entry date.
        idLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (EntryPersonAdapter.this.textChangeListener != null) {
                    EntryPersonAdapter.this.textChangeListener.onFieldChanged(str, 1, helper.getLayoutPosition());
                }
            }
        });
        CommonCheckLayout phoneLayout = helper.getView(R.id.cl_phone);
        if (!TextUtils.isEmpty(item.getPhone())) {
            phoneLayout.setText(item.getPhone());
        } else {
            phoneLayout.setText("");
        }
        // Sends field index 2, with the full current text after each change.
        phoneLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (EntryPersonAdapter.this.textChangeListener != null) {
                    EntryPersonAdapter.this.textChangeListener.onFieldChanged(str, 2, helper.getLayoutPosition());
                }
            }
        });
        CommonCheckLayout bankCardLayout = helper.getView(R.id.cl_bank_card);
        if (!TextUtils.isEmpty(item.getBankCard())) {
            bankCardLayout.setText(item.getBankCard());
        } else {
            bankCardLayout.setText("");
        }
        // Sends field index 3, again as the whole text rather than the changed part.
        bankCardLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (EntryPersonAdapter.this.textChangeListener != null) {
                    EntryPersonAdapter.this.textChangeListener.onFieldChanged(str, 3, helper.getLayoutPosition());
                }
            }
        });
        // Fetches the same view as clothingCheckLayout; its watcher sends field index 4.
        CommonCheckLayout clothingSizeLayout = helper.getView(R.id.cl_clothing_size);
        if (!TextUtils.isEmpty(item.getClothingSize())) {
            clothingSizeLayout.setText(item.getClothingSize());
        } else {
            clothingSizeLayout.setText("");
        }
        clothingSizeLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (EntryPersonAdapter.this.textChangeListener != null) {
                    EntryPersonAdapter.this.textChangeListener.onFieldChanged(str, 4, helper.getLayoutPosition());
                }
            }
        });
        // No watcher is attached to the entry date; changes reach the host only through the picker
        // below.
        final CommonCheckLayout entryDateLayout = helper.getView(R.id.cl_entry_date);
        if (!TextUtils.isEmpty(item.getEntryDate())) {
            entryDateLayout.setText(item.getEntryDate());
        } else {
            entryDateLayout.setText("");
        }
        // A new picker is built on every bind. A pick writes the formatted date into the field and
        // sends that same text as field index 5 for the row's current position.
        final TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                entryDateLayout.setText(formatDate(date));
                if (EntryPersonAdapter.this.textChangeListener != null) {
                    EntryPersonAdapter.this.textChangeListener.onFieldChanged(formatDate(date), 5, helper.getLayoutPosition());
                }
            }
        }).build();
        // A tap on the field's mask opens the picker built for this bind.
        entryDateLayout.setMaskClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvTime.show();
            }
        });
        // Mode 0 uses the planned-date title and other modes the formal-date title; both end with
        // an asterisk.
        if (this.mode == 0) {
            entryDateLayout.setTitle("拟入职日期*");
        } else {
            entryDateLayout.setTitle("正式入职日期*");
        }
    }

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by dashes, in the
     * device's default time zone. onTimeSelect calls it twice, so each pick is logged twice.
     */
    private String formatDate(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * str is the full field text, type is the field index from 0 to 5, and position is the outer
     * row's layout position.
     */
    public interface TextChangeListener {
        void onFieldChanged(String str, int type, int position);
    }

    /**
     * position is the outer row, itemPosition the cell inside the grid, type the cell's pic type
     * (114 or 113), and code one of 1000–1003 naming the grid.
     */
    public interface PictureActionListener {
        void onPictureAction(int position, int itemPosition, int type, int code);
    }

    public void setClickListener(PictureActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Read at edit time by every watcher and by the date picker, so it can be set after rows are
     * bound.
     */
    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }
}
