package com.evvolor.ads;

import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final int action;
    public final ContentLoadingProgressBar progressBar;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int action) {
        this.action = action;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override
    public final void run() {
        // The bar's four tasks, in its own order: delayed hide, delayed show, hide, show.
        switch (this.action) {
            case 0:
                this.progressBar.setVisibility(View.GONE);
                return;
            case 1:
                this.progressBar.setVisibility(View.VISIBLE);
                return;
            case 2:
                this.progressBar.hide();
                return;
            default:
                this.progressBar.show();
                return;
        }
    }
}
