// Stand-in for an ad SDK's named worker thread (com.bytedance.sdk.component.o.ut.e), which cannot be had here.
package com.bytedance.sdk.component.o.ut;

public class e extends Thread {
    public e(Runnable task, String name) {
        super(task, name);
    }
}
