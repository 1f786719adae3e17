// Stand-in for the second ad network's template ad view (com.qq.e.ads.nativ.NativeExpressADView), which cannot be had here.
// A plain View of the asked size: render reports success, being attached to a window reports it exposed, and a
// tap on it closes it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(size.getWidth(), size.getHeight()));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(NativeExpressADView.this);
                NativeExpressADView.this.listener.onADClosed(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
