package com.galmedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evvolor.ads.AdUtils;

public class SkipOverlayView extends FrameLayout {

	public TextView skipText;
	public FrameLayout adContainer;
	public FrameLayout skipContainer;
	public Handler handler = new Handler(Looper.getMainLooper());

	public SkipOverlayView(@NonNull Context context) {
		super(context);
		adContainer = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(adContainer, params);
		skipContainer = new RoundedCornerLayout(context);
		skipContainer.setBackgroundColor(Color.GRAY);
		int padding = AdUtils.dpToPxRounded(5, context);
		skipContainer.setPadding(padding, padding, padding, padding);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(AdUtils.dpToPxRounded(76, context), ViewGroup.LayoutParams.WRAP_CONTENT);
		params1.topMargin = AdUtils.dpToPxRounded(50, context);
		params1.rightMargin = AdUtils.dpToPxRounded(10, context);
		params1.gravity = 53;
		addView(skipContainer, params1);

		skipText = new TextView(context);
		skipText.setText(AdUtils.xorDecode(new byte[]{},
				new byte[]{}));
		skipText.setTextSize(15);
		skipText.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		skipContainer.addView(skipText, params2);
		skipContainer.setVisibility(GONE);

		// 十五秒强制关掉悬浮窗
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AdController.getInstance().dismissOverlay(SkipOverlayView.this);
			}
		}, 15 * 1000);
	}

	public FrameLayout getAdContainer() {
		return adContainer;
	}

	public FrameLayout getSkipContainer() {
		return skipContainer;
	}

	public void setSkipText(String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		skipText.setText(text);
	}
}
