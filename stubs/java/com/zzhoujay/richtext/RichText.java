/*
 * Stand-in for RichText (com.zzhoujay.richtext), which no registry serves: only the members this
 * app calls. The HTML is rendered into the TextView with Android's own Html.fromHtml.
 */
package com.zzhoujay.richtext;

import android.content.Context;

public class RichText {

    /**
     * Empty here; the library sets its image cache directory.
     */
    public static void initCacheDir(Context context) {
    }

    public static RichTextConfig.RichTextConfigBuild fromHtml(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }
}
