/*
 * Downloads the PDF named by the url extra and displays it in a PDFView. initView reads the extra
 * and sets its file name as the title. initData first creates the download directory, then shows a
 * loading dialog and fetches the file from NetTools.getImgUrl into that directory under the same
 * file name. When the download finishes, the saved file is loaded into the viewer. The dialog is
 * dismissed on both success and error; an error is only logged, and the viewer stays empty.
 */
package com.ralrobex.activity.business.other;

import android.os.Environment;

import com.ralrobex.R;
import com.ralrobex.activity.BaseActivity;
import com.ralrobex.util.AppLog;
import com.ralrobex.util.PathUtils;
import com.ralrobex.view.LoadingDialogHelper;
import com.ralrobex.okhttp.NetTools;
import com.ralrobex.okhttp.OkHttpUtils;
import com.ralrobex.okhttp.callback.FileCallBack;
import com.ralrobex.view.titlebar.TitleBarLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

import okhttp3.Call;

/**
 * pdf预览页面
 */
public class PDFActivity extends BaseActivity {

    private TitleBarLayout titleBarLayout;
    private PDFView pdfView;
    private String fileUrl;
    /**
     * Filled in by prepareDownloadDir. That must run before the download, because FileCallBack is
     * constructed with this path.
     */
    private String downloadDir = "";

    private void prepareDownloadDir() {

        //------------------------------获取APP根目录
        if (isExternalStorageMounted()) {        //判断sd卡是否插着
            // When external storage is mounted, its root is used; otherwise the app's internal
            // files directory is used. Both get the same weijian/download/ subpath.
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weijian/download/";
        } else {
            downloadDir = getApplicationContext().getFilesDir().getAbsolutePath() + "/weijian/download/";
        }

        File dir = new File(downloadDir);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders along the path.
            dir.mkdirs();
        }
    }

    private boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    @Override
    public void initView() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.status_bar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Read here because initView needs it for the title, and initData needs it later for the
        // URL and the saved file name.
        fileUrl = getIntent().getStringExtra("url");

        pdfView = findViewById(R.id.pdfView);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        titleBarLayout.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        titleBarLayout.setTitle(PathUtils.getFileName(fileUrl));
    }

    @Override
    public void initData() {
        prepareDownloadDir();
        LoadingDialogHelper.showDialog(this);
        OkHttpUtils.get()
                .url(NetTools.getImgUrl(fileUrl))
                .build()
                .execute(new FileCallBack(downloadDir, PathUtils.getFileName(fileUrl)) {
                    @Override
                    public void onResponse(File response, int id) {
                        LoadingDialogHelper.dismissDialog();
                        pdfView.fromFile(response).load();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Progress, total and id are only logged; the loading dialog shows no
                        // percentage.
                        AppLog.debug("fufufu", "progress   " + progress);
                        AppLog.debug("fufufu", "total   " + total);
                        AppLog.debug("fufufu", "id   " + id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed and the error is logged. The screen stays open with
                        // an empty viewer, and no retry is offered.
                        LoadingDialogHelper.dismissDialog();
                        AppLog.debug("fufufu", "error   " + e.getMessage());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }
}
