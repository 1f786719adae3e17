/*
 * Native express ad listener that also carries the code ID of its request.
 */
package com.evvolor.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class NativeExpressCallback implements TTAdNative.NativeExpressAdListener {
    public String codeId;
}
