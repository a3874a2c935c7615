/*
 * Drives a status overlay inside an existing view tree through three states: hidden, loading with
 * a progress bar, and a message with an icon. In the message state the icon may or may not trigger
 * a retry. Each state method sets the visibility of every child it relies on, so the methods can
 * be called in any order. The retry state passes taps on the icon to the RetryListener.
 */
package com.ralrobex.view.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.R;
import com.ralrobex.okhttp.NetTools;

public class StatusView {
    private View root, container;
    private ProgressBar progressBar, loadingBar;
    private ImageView iconView;
    private TextView messageView;
    private Context context;
    private RetryListener retryListener;

    /**
     * The view must contain every status id looked up in bindViews, because the views are bound
     * once here and later used without null checks.
     */
    public StatusView(Context context, View view, RetryListener retryListener) {
        this.root = view;
        this.context = context;
        this.retryListener = retryListener;
        bindViews();
    }

    private void bindViews() {
        container = root.findViewById(R.id.status_root);
        progressBar = root.findViewById(R.id.status_progress);
        messageView = root.findViewById(R.id.status_message);
        iconView = root.findViewById(R.id.status_icon);
        loadingBar = root.findViewById(R.id.status_loading_bar);
        // The loading bar starts hidden, and each state below hides it again.
        loadingBar.setVisibility(View.GONE);
    }

    public void hide() {
        container.setVisibility(View.GONE);

    }

    public void showLoading() {
        container.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(R.string.loading);
        progressBar.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        messageView.setTextColor(context.getResources().getColor(R.color.status_text));

    }

    /**
     * Shows a message with a non-clickable icon. The click listener is cleared so that a handler
     * left by showRetry no longer fires.
     */
    public void showIcon(String text, int icon) {
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        // -1 selects the default image, as in showRetry.
        if (icon == -1) {
            iconView.setImageResource(R.drawable.icon_retry);
        } else {
            iconView.setImageResource(icon);
        }
        iconView.setOnClickListener(null);
        messageView.setText(text);
        // Uses a different text colour from the loading and retry states.
        messageView.setTextColor(context.getResources().getColor(R.color.status_icon_text));

    }

    /**
     * Passing -1 as icon selects the default retry image.
     */
    public void showRetry(String hint, int icon) {
        container.setVisibility(View.VISIBLE);

        // without a hint, pick a message depending on whether the network is reachable
        if (TextUtils.isEmpty(hint)) {
            if (!NetTools.isNetworkAvailable(context)) {
                hint = context.getResources().getString(R.string.no_network);

            } else {
                hint = context.getResources().getString(R.string.load_failed);
            }
        }
        messageView.setText(hint);
        progressBar.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        if (icon == -1) {
            iconView.setImageResource(R.drawable.icon_retry);

        } else {
            iconView.setImageResource(icon);
        }
        // A tap switches the overlay to a retrying spinner and hides the icon before calling
        // onRetry, so the icon cannot be tapped twice. The caller must then call a state method
        // again to show the result.
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                messageView.setText(R.string.retrying);
                container.findViewById(R.id.status_icon).setVisibility(View.GONE);
                container.setOnClickListener(null);
                retryListener.onRetry();
            }
        });
        messageView.setTextColor(context.getResources().getColor(R.color.status_text));

    }


    /**
     * Implemented by the owner to restart the failed load. It is called on the main thread from
     * the icon's click handler.
     */
    public interface RetryListener {
        void onRetry();
    }
}
