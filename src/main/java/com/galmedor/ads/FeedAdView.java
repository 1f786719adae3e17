package com.galmedor.ads;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolor.ads.AdLoader;
import com.evvolor.ads.AdUtils;
import com.adkit.ads.DefaultClickListener;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.ShapeDrawables;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

public class FeedAdView extends FrameLayout {
    public boolean landscape = false;
    public MMFeedAd.FeedAdInteractionListener listener;
    public MMFeedAd feedAd;
    public View.OnClickListener clickListener;
    public ObjectAnimator ctaAnimator;

    public FrameLayout adContainer;
    public int starRating = 5;

    /**
     * Builds the feed ad layout and registers it with the ad.
     */
    public void bind(final MMFeedAd feedAd, final MMFeedAd.FeedAdInteractionListener listener
            , View.OnClickListener clickListener) {
        this.feedAd = feedAd;
        this.listener = listener;
        this.clickListener = clickListener;
        boolean isLand = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        this.landscape = isLand;
        Context context = this.getContext();
        setBackgroundColor(Color.TRANSPARENT);
        int defaultPadding = ScreenUtils.dpToPx(context ,10);
        int downloadMargin = ScreenUtils.dpToPx(context ,50);
        FrameLayout backGround = new FrameLayout(context);
        backGround.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams backGroundLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            if (AdLoader.hasPrivacyConsent()){
                if (AdManager.Holder.INSTANCE.largeScreen) {
                    backGroundLayoutParams.width = ScreenUtils.getWidth(context);
                    backGroundLayoutParams.height = ScreenUtils.getHeight(context);
                }
            }
        } catch (Throwable th) {
        }
        addView(backGround, backGroundLayoutParams);
        adContainer = new FrameLayout(context);
        FrameLayout.LayoutParams adContainerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adContainerLP.gravity = Gravity.CENTER;
        addView(adContainer, adContainerLP);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        LayoutParams rootLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayoutParams.gravity = Gravity.CENTER;
        adContainer.addView(linearLayout, rootLayoutParams);
        int orientation = getResources().getConfiguration().orientation;
        try {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int height = context.getResources().getDisplayMetrics().heightPixels;
                width = width > height ? height : width;
                int result = width / 10 * 9;
                lp.width = result;
                lp.height = LayoutParams.WRAP_CONTENT;
            } else {
                ViewGroup.LayoutParams lp = linearLayout.getLayoutParams();
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int height = context.getResources().getDisplayMetrics().heightPixels;
                width = width > height ? height : width;
                int result = (int) (width * 1.2f);
                lp.width = result;
                lp.height = LayoutParams.WRAP_CONTENT;
            }
        } catch (Throwable th) {
        }
        final FrameLayout mediaPanel = new FrameLayout(getContext());
        LinearLayout.LayoutParams mediaPanelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaPanel.setLayoutParams(mediaPanelLP);
        linearLayout.addView(mediaPanel);

        ImageView mediaView = new ImageView(context);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mediaView.setBackgroundColor(Color.TRANSPARENT);
        mediaView.setScaleType(ImageView.ScaleType.FIT_XY);
        mediaView.setAdjustViewBounds(true);
        mediaPanel.addView(mediaView);
        if (5 == feedAd.getPatternType()) {
            View videoView = feedAd.getVideoView(context);
            videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mediaPanel.addView(videoView);
            mediaView.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.VISIBLE);
            //多图、组图 取第一张图
            if (feedAd.getImageList() != null && feedAd.getImageList().size() > 0) {
                MMAdImage mainImage = feedAd.getImageList().get(0);
                ImageDisplayer.getInstance(context).display(mediaView, mainImage.getUrl());
            } else if (feedAd.getIcon() != null) {
                MMAdImage mainImage = feedAd.getIcon();
                ImageDisplayer.getInstance(context).display(mediaView, mainImage.getUrl());
            }
        }
        List<View> myLayoutViews = new ArrayList<>();
        myLayoutViews.add(this);

        LinearLayout infoPanel = new LinearLayout(context);
        infoPanel.setOrientation(LinearLayout.VERTICAL);
        infoPanel.setGravity(Gravity.CENTER);
        infoPanel.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams infoPanelLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPanelLP.setMargins(0, toPx(10), 0, toPx(10));
        linearLayout.addView(infoPanel, infoPanelLP);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = ScreenUtils.pxToDp(this.getContext(), dm.heightPixels);
        boolean extremeSmallScreen = false;
        extremeSmallScreen = screenHeight < 360;

        ImageView logoView = new ImageView(context);
        logoView.setLayoutParams(new LinearLayout.LayoutParams(toPx(extremeSmallScreen ? 70 : 100), toPx(extremeSmallScreen ? 70 : 100)));
        logoView.setBackgroundColor(Color.TRANSPARENT);
        infoPanel.addView(logoView);

        MMAdImage logoImage = feedAd.getIcon();
        if (logoImage != null && !TextUtils.isEmpty(logoImage.getUrl())) {
            ImageDisplayer.getInstance(context).display(logoView, logoImage.getUrl());
        } else {
            logoView.setVisibility(GONE);
        }

        LinearLayout textPanel = new LinearLayout(context);
        textPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams sLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sLP.setMargins(toPx(10), 0, toPx(5), 0);
        sLP.weight = 1;
        infoPanel.addView(textPanel, sLP);

        String title = feedAd.getTitle();
        String txt = TextUtils.isEmpty(title) ? feedAd.getDescription() : title;
        TextView titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.BLACK);
        titleText.setText(txt);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(labelLayoutParams);
        labelLayoutParams.topMargin = defaultPadding;
        labelLayoutParams.gravity = Gravity.CENTER;
        textPanel.addView(titleText);

        feedAd.getBrand();

        TextView labelText = new TextView(context);
        labelText.setTextSize(10);
        labelText.setTextColor(Color.WHITE);
        labelText.setSingleLine(true);
        labelText.setText(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        labelText.setBackgroundColor(Color.BLACK);
        labelText.getBackground().setAlpha(60);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = 85;
        mediaPanel.addView(labelText, labelParams);

        final int actualStarRating = starRating;
        LinearLayout rateScoreLayout = new LinearLayout(context);
        rateScoreLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout starLayout = new LinearLayout(context);
        starLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView starTitle = new TextView(context);
        starTitle.setText(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        starTitle.setTextColor(0xFFFF9933);
        starTitle.setTextSize(20);
        starTitle.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams starTitleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        starTitle.setLayoutParams(starTitleLayoutParams);
        starTitleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        rateScoreLayout.addView(starTitle);
        rateScoreLayout.addView(starLayout);
        int starWidthPx = ScreenUtils.dpToPx(context, 20);
        for (int index = 0; index < 5; index++) {
            ShapeSelectView shapeSelectView = new ShapeSelectView(context);
            shapeSelectView.setIndex(index);
            shapeSelectView.setLayoutParams(new LinearLayout.LayoutParams(starWidthPx, starWidthPx));
            if (index < actualStarRating) {
                shapeSelectView.filled = true;
                shapeSelectView.invalidate();
            } else {
                shapeSelectView.setNoChooseFill(false);
            }
            starLayout.addView(shapeSelectView);
        }
        LinearLayout.LayoutParams starLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starLayoutParams.gravity = Gravity.CENTER;
        if (landscape) {
            starLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            infoPanel.addView(rateScoreLayout, starLayoutParams);
        } else {
            starLayoutParams.topMargin = defaultPadding;
            linearLayout.addView(rateScoreLayout, starLayoutParams);
        }
        TextView downloadView = new TextView(context);
        downloadView.setTextSize(18);
        downloadView.setTextColor(Color.WHITE);
        downloadView.setSingleLine(true);
        downloadView.setGravity(Gravity.CENTER);
        downloadView.setTypeface(Typeface.DEFAULT_BOLD);
        int downloadPadding = toPx(10);
        downloadView.setPadding(downloadPadding, downloadPadding, downloadPadding, downloadPadding);
        String cta = feedAd.getCTAText();
        if (TextUtils.isEmpty(cta)) {
            downloadView.setVisibility(View.GONE);
        } else {
            downloadView.setText(cta);
        }
        downloadView.setBackground(getDownloadViewGradientDrawable());
        FrameLayout.LayoutParams downloadLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        downloadLayoutParams.topMargin = defaultPadding;
        downloadLayoutParams.leftMargin = downloadMargin;
        downloadLayoutParams.rightMargin = downloadMargin;
        downloadLayoutParams.bottomMargin = downloadMargin;
        downloadView.setLayoutParams(downloadLayoutParams);
        linearLayout.addView(downloadView);

        ctaAnimator = AdUtils.createWobbleAnimator(downloadView);
        ctaAnimator.setRepeatCount(100);
        if (this.landscape) {
            infoPanel.setVisibility(GONE);
            downloadView.setVisibility(GONE);
        }
        ArrayList<View> myClickViews = new ArrayList<>();
        myClickViews.add(downloadView);
        feedAd.registerView(context, this, this.adContainer, myLayoutViews, myClickViews, new FrameLayout.LayoutParams(0, 0), listener, new FeedAdViewListener());
        //设置关闭按钮
        if (AdLoader.hasPrivacyConsent()) {
            AdManager manager = AdManager.Holder.INSTANCE;
            if (!manager.hideClose) {
                ViewGroup closeParent = adContainer;
                int padding = toPx(3);
                int size = toPx(12);
                View closeIconView = new CloseIconView(getContext());
                closeIconView.setPadding(padding, padding, padding, padding);
                LayoutParams layoutParams = new LayoutParams(size, size);
                layoutParams.topMargin = layoutParams.rightMargin = toPx(6);
                layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                if (this.clickListener == null) {
                    this.clickListener = new DefaultClickListener();
                }
                String defaultTag = AdManager.defaultTag;
                if (!manager.isClickable() || !manager.hasFeature(3)) {
                    closeIconView.setOnClickListener(this.clickListener);
                }
                closeParent.addView(closeIconView, layoutParams);
                return;
            }
        }
        ViewGroup closeParent = adContainer;
        int padding = toPx(4);
        int size = toPx(16);
        View closeIconView = new CloseIconView(getContext());
        closeIconView.setPadding(padding, padding, padding, padding);
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.topMargin = layoutParams.rightMargin = toPx(6);
        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
        if (this.clickListener == null) {
            this.clickListener = new DefaultClickListener();
        }
        closeIconView.setOnClickListener(this.clickListener);
        closeParent.addView(closeIconView, layoutParams);
    }


    private static final int DOWNLOAD_VIEW_STROKE_WIDTH = 1;
    private static final int DOWNLOAD_VIEW_RADIUS = 20;//dp

    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = toPx(DOWNLOAD_VIEW_STROKE_WIDTH);
        int roundRadius = toPx(DOWNLOAD_VIEW_RADIUS);
        int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));
        int buttonColor = Color.parseColor(AdUtils.xorDecode(new byte[]{},
                new byte[]{}));

        GradientDrawable gradientDrawable = ShapeDrawables.create(buttonColor);
        gradientDrawable.setCornerRadius(roundRadius);
        gradientDrawable.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    public FeedAdView(Context context, int newStarRating) {
        super(context);
        starRating = newStarRating;
    }

    public int toPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.landscape && ctaAnimator != null) {
            ctaAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ctaAnimator != null) {
            ctaAnimator.cancel();
        }
    }
}
