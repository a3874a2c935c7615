/*
 * Stand-in for RichText (com.zzhoujay.richtext), which no registry serves: only the members this
 * app calls.
 */
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

public class RichTextConfig {

    public static class RichTextConfigBuild {

        private final String html;

        RichTextConfigBuild(String html) {
            this.html = html;
        }

        /** The object whose lifetime the rendering is tied to. */
        public RichTextConfigBuild bind(Object tag) {
            return this;
        }

        /** Whether images are resized to fit. */
        public RichTextConfigBuild autoFix(boolean autoFix) {
            return this;
        }

        /** The size images are shown at. */
        public RichTextConfigBuild size(int width, int height) {
            return this;
        }

        /**
         * Ignores bind, autoFix and size; the library loads and sizes images.
         */
        public void into(TextView textView) {
            textView.setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
