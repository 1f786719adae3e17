package com.evvolor.ads;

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
        switch (this.action) {
            case 0:
                ContentLoadingProgressBar.oOOoooOO(this.progressBar);
                return;
            case 1:
                ContentLoadingProgressBar.ਫ਼(this.progressBar);
                return;
            case 2:
                ContentLoadingProgressBar.ଏ(this.progressBar);
                return;
            default:
                ContentLoadingProgressBar.o000o0O0(this.progressBar);
                return;
        }
    }
}
