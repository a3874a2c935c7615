/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves (3.x is another
 * API): only the members this app calls.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery: {@link #openGallery(int)} builds a request that asks Android for media
 * (ACTION_GET_CONTENT); {@link #obtainMultipleResult(Intent)} turns what Android returned into
 * {@link LocalMedia}. As in the library, the result is the whole selection: the items handed in with
 * {@code selectionMedia(...)} followed by the newly picked ones, up to {@code maxSelectNum}.
 * Previews hand the file to Android (ACTION_VIEW).
 */
public final class PictureSelector {

    private static final String CACHE_DIR = "picture_selector";

    /** What the last forResult asked for; obtainMultipleResult uses it once and forgets it. */
    private static List<LocalMedia> pendingSelection = new ArrayList<>();
    private static int pendingMax = Integer.MAX_VALUE;
    private static boolean pendingMultiple = true;
    private static int pendingChooseMode = PictureConfig.TYPE_IMAGE;
    /** Application context, to read content URIs into local files. */
    private static Context appContext;
    private static int copyCount;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * @param chooseMode {@link PictureMimeType#ofAll()}, ofImage(), ofVideo() or ofAudio()
     */
    public PictureSelectionModel openGallery(int chooseMode) {
        // This stub asks Android's own picker for media; the library opens its own gallery screen
        // instead.
        return new PictureSelectionModel(this, chooseMode);
    }

    /**
     * For previews: the theme of the library's own preview screen (Android's viewer has its own).
     */
    public PictureSelectionModel themeStyle(int themeStyle) {
        return new PictureSelectionModel(this, PictureMimeType.ofImage()).theme(themeStyle);
    }

    public void externalPictureVideo(String path) {
        // The library plays the video in its own player screen; this stub hands it to whatever app
        // Android picks.
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        // The library plays audio in its own screen; this stub hands the file to an outside app.
        view(path, "audio/*");
    }

    /**
     * The selection after the gallery answered RESULT_OK: the items handed in with selectionMedia,
     * then each returned URI (clip data, else data) that is not already there, up to the maximum.
     * Each new item's compress path is a readable local file: the file itself, or a copy of a
     * content URI's bytes in the cache directory.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike the library, which reads the selection its gallery put in the intent's extras,
        // this stub rebuilds it from returned URIs and static state kept since forResult.
        List<LocalMedia> result = new ArrayList<>();
        if (pendingMultiple) {
            result.addAll(pendingSelection);
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = pendingMultiple ? pendingMax : 1;
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            String path = pathOf(uri);
            if (contains(result, path)) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            media.setCompressPath(readableFile(uri, path));
            media.setChooseModel(typeOf(uri, path));
            result.add(media);
        }
        pendingSelection = new ArrayList<>();
        pendingMax = Integer.MAX_VALUE;
        pendingMultiple = true;
        pendingChooseMode = PictureConfig.TYPE_IMAGE;
        return result;
    }

    /** Starts the gallery request from the fragment, if there is one, else from the activity. */
    void startForResult(Intent intent, int requestCode, List<LocalMedia> selection, int max,
                        boolean multiple, int chooseMode) {
        pendingSelection = selection != null ? new ArrayList<>(selection) : new ArrayList<LocalMedia>();
        pendingMax = max;
        pendingMultiple = multiple;
        pendingChooseMode = chooseMode;
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            toast("没有可用的相册");
        }
    }

    /** Hands a file or content URI to Android's viewer for the given type. */
    void view(String path, String type) {
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            // No viewer for the type, or (file:// on Android 7+) the platform refuses the URI.
            toast("无法打开该文件");
        }
    }

    private void toast(String text) {
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    private static String pathOf(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        return uri.toString();
    }

    private static boolean contains(List<LocalMedia> list, String path) {
        for (LocalMedia media : list) {
            if (media != null && TextUtils.equals(media.getPath(), path)) {
                return true;
            }
        }
        return false;
    }

    /** The path for a file, else a cache copy of the URI's bytes; the URI string if it can't be read. */
    private static String readableFile(Uri uri, String path) {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme) || appContext == null) {
            return path;
        }
        String name = uri.getLastPathSegment();
        name = TextUtils.isEmpty(name) ? "picture" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(appContext.getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        // Unique names: the app sends files keyed by their name.
        File file = new File(dir, System.currentTimeMillis() + "_" + (copyCount++) + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = appContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return path;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            return path;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    /** Image, video or audio, from the content type Android gives or the file name. */
    private static int typeOf(Uri uri, String path) {
        String mime = null;
        if ("content".equals(uri.getScheme()) && appContext != null) {
            mime = appContext.getContentResolver().getType(uri);
        }
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName(path);
        }
        if (mime != null && mime.startsWith("video/")) {
            return PictureConfig.TYPE_VIDEO;
        }
        if (mime != null && mime.startsWith("audio/")) {
            return PictureConfig.TYPE_AUDIO;
        }
        if (mime != null && mime.startsWith("image/")) {
            return PictureConfig.TYPE_IMAGE;
        }
        return pendingChooseMode == PictureConfig.TYPE_VIDEO || pendingChooseMode == PictureConfig.TYPE_AUDIO
                ? pendingChooseMode : PictureConfig.TYPE_IMAGE;
    }
}
