/*
 * A Runnable that passes a stored result code to an AdCallback when run and skips a null callback.
 * Types 0 and 1 swallow any exception the callback throws, while type 2 and any other value let it
 * propagate to whoever runs the task. The constructor stores the same fields for every type.
 */
package com.evvolor.ads;

import com.android.gs.mi.AdCallback;

public class ResultCallbackTask implements Runnable {
    public final AdCallback callback;
    public final int resultCode;
    public final int type;

    public ResultCallbackTask(AdCallback callback, int resultCode, int type) {
        this.type = type;

        switch (this.type) {
            case 0:
            case 1:
                this.callback = callback;
                this.resultCode = resultCode;
                break;
            case 2:
            default:
                this.callback = callback;
                this.resultCode = resultCode;
                break;
        }

    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
            case 1:
                try {
                   if (this.callback != null) {
                       this.callback.result(this.resultCode);
                   }
                } catch (Throwable e) {
                }
                break;
            case 2:
            default:
                if (this.callback != null) {
                    this.callback.result(this.resultCode);
                }
        }
    }
}
