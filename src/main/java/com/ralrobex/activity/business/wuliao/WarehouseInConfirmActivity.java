/*
 * Builds a warehouse-in confirmation screen with an editable item list and a four-column photo
 * grid. initData fills the item list with eight empty maps, which gives eight rows in
 * MatterEditAdapter, and builds the grid once. The grid's add tile opens the PictureSelector
 * gallery with request code 110 and the current selection. onActivityResult replaces selectedMedia
 * with the result and hands the new list to the grid adapter. Tapping a thumbnail opens the viewer
 * that matches its media type.
 */
package com.ralrobex.activity.business.wuliao;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.adapter.inventory.MatterEditAdapter;
import com.ralrobex.adapter.picture.PictureAdapter;
import com.ralrobex.util.FileUtils;
import com.ralrobex.view.recycleview.FullyGridLayoutManager;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarehouseInConfirmActivity extends BaseActivity {

    private TitleBarLayout titleBar;
    private RecyclerView itemRecyclerView;
    private MatterEditAdapter itemAdapter;
    /**
     * Each map is one row of the item adapter, and initData adds eight.
     */
    private List<Map> items = new ArrayList<>();


    private RecyclerView mediaRecyclerView;
    private PictureAdapter mediaAdapter;
    /**
     * Given to the grid adapter as its selection limit through setSelectMax.
     */
    private int maxCount = 12;

    /**
     * Set when the gallery opens and reused by the image preview, so both use the same style.
     */
    private int themeStyle;
    /**
     * This list is replaced by each picker result, not changed in place, so the grid adapter must
     * be given the new list every time.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private int aspectX = 0;
    private int aspectY = 0;




    @Override
    public int getLayoutId() {
        return R.layout.activity_warehouse_in_confirm;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bgColor)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        itemRecyclerView = findViewById(R.id.list_view);
        mediaRecyclerView = findViewById(R.id.video_view);
    }

    @Override
    public void initData() {
        items.add(new HashMap());
        items.add(new HashMap());
        items.add(new HashMap());
        items.add(new HashMap());
        items.add(new HashMap());
        items.add(new HashMap());
        items.add(new HashMap());
        items.add(new HashMap());
        itemAdapter = new MatterEditAdapter(this, items, 0);
        itemRecyclerView.setAdapter(itemAdapter);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Guards against building the grid and its listeners a second time.
        if(mediaAdapter==null){
            initMediaGrid();
        }

    }

    private void initMediaGrid() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mediaRecyclerView.setLayoutManager(manager);

        mediaAdapter = new PictureAdapter(this, new PictureAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // The current selection is passed in so that the gallery opens with those items
                // already chosen.
                openPictureSelector(110, selectedMedia);
            }
        });
        mediaAdapter.setList(this.selectedMedia);
        mediaAdapter.setSelectMax(maxCount);
        mediaRecyclerView.setAdapter(mediaAdapter);



        mediaAdapter.setOnImageClickListener(new PictureAdapter.OnImageClickListener() {

            @Override
            public void onImageClick(int position, View v) {
                // position indexes selectedMedia, the same list the grid adapter was last given.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    // Video and audio open in external players. Images open the preview at the
                    // tapped position, and any other type does nothing.
                    switch (chooseModel) {
                        case PictureConfig.TYPE_VIDEO://视频
                            PictureSelector.create(WarehouseInConfirmActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO://音频
                            PictureSelector.create(WarehouseInConfirmActivity.this).externalPictureAudio(media.getPath());
                            break;
                        case PictureConfig.TYPE_IMAGE:
                            //图片预览
                            PictureSelector.create(WarehouseInConfirmActivity.this).themeStyle(themeStyle).openExternalPreview(position, selectedMedia);
                            break;
                    }
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery does not return RESULT_OK, so the previous selection stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:// 图片、视频、音频选择结果回调
                    // The earlier selection went in as preselected items, so the returned list is
                    // taken as the whole new selection.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        // The compressed path is logged because the gallery is opened with
                        // compress(true). getFileSize is called with the unit argument 2.
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileUtils.getFileSize(media.getCompressPath(), 2));
                    }
                    // setList is needed because selectedMedia is now a new list object, and
                    // notifyDataSetChanged redraws the grid.
                    mediaAdapter.setList(this.selectedMedia);
                    mediaAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * requestCode is echoed back to onActivityResult.
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> mediaList) {
        // Stored in the field so that the later image preview uses the same theme.
        themeStyle = R.style.picture_default_style;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(themeStyle)// 主题样式设置
                .maxSelectNum(8)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// glide 加载宽高
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(mediaList)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);
    }




}
