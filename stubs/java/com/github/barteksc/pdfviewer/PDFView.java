/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer): a renderer, not rebuilt
 * (the library draws through a native pdfium that the JVM can't load). A plain view that shows
 * which file it was given: fromFile(File) → Configurator, whose load() shows the file's path and
 * size. Only the members this app calls.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** What to show; load() shows it. */
    public class Configurator {

        private final File source;

        private Configurator(File source) {
            this.source = source;
        }

        public void load() {
            setText(source.getAbsolutePath() + " (" + source.length() + " bytes)");
        }
    }
}
