/*
 * Shows a list of pictures as swipeable full-screen pages, loading each with Glide from its server
 * address when one is set, else from its local path. initData reads the list from the intent,
 * using an empty list when the extra is missing. It then builds a PagerAdapter that creates one
 * ImageView per page on demand and removes it when the pager drops that page.
 */
package com.ralrobex.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralrobex.R;
import com.ralrobex.model.CheckImgModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of pictures: extra "images" (ArrayList of CheckImgModel; the server URL, else
 * the local path), opened at extra "clickPosition". A tap on a picture closes it.
 */
public class PhotoViewPagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private List<CheckImgModel> images;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view_pager;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.view_pager);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // The cast is unchecked: the extra must be an ArrayList of CheckImgModel, which is what
        // EntryApplyActivity.openViewer sends.
        images = (ArrayList<CheckImgModel>) getIntent().getSerializableExtra("images");
        if (images == null) {
            images = new ArrayList<>();
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so the pager matches pages by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                CheckImgModel image = images.get(position);
                ImageView imageView = new ImageView(PhotoViewPagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // An empty or null server path falls back to the local path.
                String path = !TextUtils.isEmpty(image.getServiceImgPath()) ? image.getServiceImgPath() : image.getImgPath();
                Glide.with(PhotoViewPagerActivity.this).load(path).into(imageView);
                // The view must be added to the container here, because ViewPager only tracks the
                // returned object.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This undoes the addView in instantiateItem; without it, dropped pages would stay
                // in the container.
                container.removeView((View) object);
            }
        });
        // This is called after setAdapter, when the pages exist. ViewPager clamps a position past
        // the end to the last page, and with no extra the first page opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("clickPosition", 0));
    }
}
