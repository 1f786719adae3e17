/*
 * Builds the layout for one native unified ad when bind is called. Inside an SDK ad container sits
 * a vertical column holding a media area and an action label, with a small close icon pinned
 * top-right. The ad's pattern type decides whether the media area shows the video view or an
 * image. The label text depends on whether the ad is an app ad and on its download status. The
 * column and label are collected as clickable views for the caller to bind to the ad.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.evvolor.ads.ClickListener;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.ShapeDrawables;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAdView extends FrameLayout {

    public NativeAdContainer adContainer;

    public View.OnClickListener clickListener;
    public NativeUnifiedADData nativeAdData;

    public MediaView mediaView;
    public LinearLayout contentLayout;

    /**
     * Only bind adds to this list and nothing clears it, so calling bind twice adds the views
     * again.
     */
    public List<View> mClickableViews = new ArrayList<>();

    /**
     * nad must be non-null because its pattern type is read without a check; the getters return
     * useful values only after this runs.
     */
    public void bind(NativeUnifiedADData nad, View.OnClickListener onClickListener) {
        this.nativeAdData = nad;
        this.clickListener = onClickListener;
        final Context context = getContext();
        adContainer = new NativeAdContainer(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(adContainer, lp);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(lp2);
        flp.setMargins(dpToPx(5), dpToPx(2), dpToPx(5), dpToPx(2));
        flp.gravity = Gravity.CENTER;
        adContainer.addView(contentLayout, flp);

        // 添加点击事件View
        mClickableViews.add(contentLayout);


        FrameLayout mediaContainer = new FrameLayout(getContext());
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mediaContainer.setLayoutParams(lp5);
        contentLayout.addView(mediaContainer);

        mediaView = new MediaView(context);
        mediaView.setBackgroundColor(Color.BLACK);


        final ImageView iv = new ImageView(context);
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        iv.setBackgroundColor(Color.TRANSPARENT);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaContainer.addView(iv, flp2);
        mediaContainer.addView(mediaView, flp2);
        // Pattern 2 shows the video view, 1 loads the single image URL and 3 loads the first entry
        // of the image list; any other value leaves both stacked views visible.
        int adPatternType = nativeAdData.getAdPatternType();
        if (adPatternType == 2) {
            iv.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
        } else if (adPatternType == 1) {
            ImageDisplayer.getInstance(context).display(iv, nativeAdData.getImgUrl());
            iv.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        } else if (adPatternType == 3) {
            // An empty image list makes get(0) throw here.
            ImageDisplayer.getInstance(context).display(iv, nativeAdData.getImgList().get(0));
            iv.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
        }

        TextView actionView = new TextView(context);
        actionView.setTextSize(18);
        actionView.setTextColor(Color.WHITE);
        actionView.setSingleLine(true);
        actionView.setGravity(Gravity.CENTER);
        int padding = dpToPx(5);
        actionView.setPadding(padding, padding, padding, padding);

        mClickableViews.add(actionView);

        String text = "";
        // A non-app ad gets one fixed label; an app ad gets a label chosen by download status,
        // with a default label for any status not listed.
        if (!nativeAdData.isAppAd()) {
            text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        } else {
            int appDownloadStatus = nativeAdData.getAppStatus();
            switch (appDownloadStatus) {
                case 0:
                    text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    break;
                case 1:
                    text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    break;
                case 2:
                    text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    break;
                case 4:
                    // For status 4 the progress number leads the label, so a progress of 40 gives
                    // "40" followed by the decoded suffix.
                    text = nativeAdData.getProgress() + AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    break;
                case 8:
                    text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    break;
                case 16:
                    text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
                    break;
                default:
                    text = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            }
        }
        actionView.setText(text);
        actionView.setBackgroundDrawable(getDownloadViewGradientDrawable());

        FrameLayout.LayoutParams lp8 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        actionView.setLayoutParams(lp8);
        contentLayout.addView(actionView);

        CloseIconView ciView = new CloseIconView(getContext());
        int padding2 = dpToPx(4);
        // The icon is 15 dp square with 4 dp padding on each side, leaving 15 - 8 = 7 dp for
        // drawing.
        int size = dpToPx(15);
        ciView.setPadding(padding2, padding2, padding2, padding2);
        FrameLayout.LayoutParams lp10 = new FrameLayout.LayoutParams(size, size);
        lp10.gravity = Gravity.RIGHT | Gravity.TOP;
        // With no close listener from the caller, a ClickListener built around this view is used,
        // so the close icon always has a handler.
        if (this.clickListener == null) {
            this.clickListener = new ClickListener(this);
        }
        ciView.setOnClickListener(this.clickListener);
        adContainer.addView(ciView, lp10);
    }

    /**
     * The action label background: a fill and a 1 dp stroke whose colours are parsed from decoded
     * strings.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int roundRadius = dpToPx(5);
        int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        GradientDrawable normalGD = ShapeDrawables.create(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        normalGD.setCornerRadius(roundRadius);
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left; this
        // overrides the uniform 5 dp radius set above and leaves only the bottom corners rounded.
        normalGD.setCornerRadii(new float[]{0, 0, 0, 0, roundRadius, roundRadius, roundRadius, roundRadius});
        normalGD.setStroke(strokeWidth, strokeColor);
        return normalGD;
    }

    public NativeUnifiedAdView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public List<View> getClickableViews() {
        return mClickableViews;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public NativeAdContainer getNativeAdContainer() {
        return adContainer;
    }

    /**
     * Applies the display density and truncates toward zero, so 5 dp at density 2.75 gives 13 px
     * rather than 13.75.
     */
    public int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getContext().getResources().getDisplayMetrics());
    }
}
