package com.galmedor.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gs.mi.AdCallback;
import com.evvolor.ads.AbstractFeedAd;
import com.evvolor.ads.AdConstants;
import com.evvolor.ads.AdLoader;
import com.evvolor.ads.AdReadyState;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ErrorUtils;
import com.galmedor.ads.FeedAdCloseListener;
import com.galmedor.ads.FeedAdDismissListener;
import com.evvolor.ads.FeedAdListenerProxy;
import com.galmedor.ads.FeedAdViewListener;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.FeedAdHelper;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.SwitchConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed info flow ad
 * Load callback for feed ads -- shows the ad popup window.
 */
public class FeedAdLoadCallback extends AbstractFeedAd {

    public final AdManager adManager;
    public final AdCallback callback;
    public String positionId;
    public final Activity activity;
    public final String slotCode;
    public String title;
    public final int popupX;
    public final int popupY;
    public String adCode;
    public int adKind;
    public boolean hasExtra;
    public final int sourceType;

    public FeedAdLoadCallback(AdManager manager, String positionId, AdCallback cb,
                       Activity activity, String slotCode, int sourceType,
                       int popupX, int popupY) {
        super();
        this.adKind = -1;
        this.hasExtra = false;
        this.adManager = manager;
        this.callback = cb;
        this.activity = activity;
        this.slotCode = slotCode;
        this.sourceType = sourceType;
        this.popupX = popupX;
        this.popupY = popupY;
        this.positionId = positionId;
    }

    /**
     * Feed ad load completed callback -- receives the list of loaded ads.
     * Takes the first ad from the result list and either hands it to the
     * manager's existing popup or renders the feed ad popup window.
     */
    @Override
    public void onFeedAdLoaded(List<MMFeedAd> ads) {
        MMFeedAd ad = (ads != null && ads.size() > 0) ? ads.get(0) : null;
        if (ad == null || (adManager.ignoreExpired && ad.isExpired())) {
            adManager.reportStatus(callback, 3);
            adManager.reportAd(activity, (String) slotId, title, adCode,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), slotCode,
                    3, "");
            return;
        }
        positionId = (String) slotId;
        if (adManager.useConfigPosition && ad.getConfig() != null) {
            positionId = ad.getConfig().adPositionId;
        }
        Object wrapped = FeedAdHelper.extractSource(ad);
        if (wrapped != null) {
            title = FeedAdHelper.getTitle(wrapped);
            adCode = FeedAdHelper.getSourceId(wrapped);
            adKind = FeedAdHelper.getAdKind(wrapped);
            hasExtra = AdConstants.isAdAvailable(activity, adCode);
            if (adManager.isFeedEnabled() && adManager.isSlotEnabled(9)) {
                AdManager.cacheAd(adManager, wrapped);
            }
        }
        final String dspInfo = ad.getDspName() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + ad.getWeight();
        int interactionType = ad.getInteractionType();
        if (TextUtils.isEmpty(title)) {
            title = ad.getTitle();
        }
        if (adManager.canShowPopup(9)) {
            boolean popupShown = AdReadyState.getInstance().ready
                    && adManager.tryShowPopup(activity, 9, positionId, title,
                    adCode, AdUtils.weightValue(ad.getWeight()), adKind, hasExtra);
            if (popupShown && adManager.popup != null) {
                adManager.showPopupAd(activity, (String) slotId, callback, slotCode, ad);
                adManager.reportAd(activity, positionId, title, adCode,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}), slotCode,
                        3, AdUtils.xorDecode(new byte[]{}, new byte[]{}) + hasExtra);
                return;
            }
        }
        boolean preferOuter = false;
        if (adManager.isFeedEnabled() && adManager.switchEnabled) {
            SwitchConfig cfg = AdManager.InstanceHolder.INSTANCE.switchConfig;
            if (!TextUtils.isEmpty(cfg.rawConfig) && cfg.switchMap.containsKey(cfg.feedKey)) {
                int v = cfg.switchMap.get(cfg.feedKey);
                preferOuter = (v == 100 || cfg.rollPercent(v));
            }
            if (!preferOuter && adManager.popup != null && adManager.currentFeedAd != null) {
                adManager.showPopupAd(activity, (String) slotId, callback, slotCode, ad);
                return;
            }
        }
        adManager.clearPending();
        adManager.resetPending();
        final DraggableLayout container = new DraggableLayout(activity);
        final FeedAdInteractionListener interactionListener = new FeedAdInteractionListener(this, dspInfo, interactionType);
        final FeedAdListenerProxy interactionProxy = new FeedAdListenerProxy(interactionListener);
        final FeedAdClickListener clickListener = new FeedAdClickListener(this);
        container.feedAd = ad;
        container.clickListener = clickListener;
        container.interactionListener = interactionProxy;
        FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        wrapParams.gravity = Gravity.CENTER;
        container.setLayoutParams(wrapParams);
        final Context ctx = container.getContext();
        LinearLayout horizontalLayout = new LinearLayout(ctx);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER);
        horizontalLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams horizontalParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        horizontalParams.gravity = Gravity.CENTER;
        container.addView(horizontalLayout, horizontalParams);
        int sz = AdUtils.minSize;
        if (sz <= 60) sz = 60;
        else if (sz >= 150) sz = 150;
        int w = container.dpToPx(sz);
        ImageView imageView = new ImageView(ctx);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w, w);
        imageParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        horizontalLayout.addView(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        List<MMAdImage> images = container.feedAd.getImageList();
        if (images == null || images.size() <= 0) {
            MMAdImage icon = container.feedAd.getIcon();
            if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                ImageDisplayer.getInstance(ctx).display(imageView, icon.getUrl());
            }
        } else {
            MMAdImage mainImage = images.get(0);
            ImageDisplayer.getInstance(ctx).display(imageView, mainImage.getUrl());
            float ratio = 1.5f;
            if (mainImage.getWidth() > 0 && mainImage.getHeight() > 0) {
                ratio = (mainImage.getWidth() * 1.0f) / mainImage.getHeight();
            }
            imageParams.width = (int) (ratio * w);
            imageParams.height = w;
        }
        container.feedAd.getBrand();
        TextView textView = new TextView(ctx);
        textView.setTextSize(8);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine(true);
        textView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        textView.setBackgroundColor(Color.argb(80, 0, 0, 0));
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        labelParams.rightMargin = container.dpToPx(3.0f);
        labelParams.bottomMargin = container.dpToPx(1.0f);
        textView.setLayoutParams(labelParams);
        container.addView(textView);
        List<View> clickables = new ArrayList<>();
        clickables.add(container);
        List<View> images2 = new ArrayList<>();
        images2.add(container);
        container.feedAd.registerView(ctx, container, horizontalLayout, clickables, images2,
                new FrameLayout.LayoutParams(0, 0), container.interactionListener,
                new FeedAdViewListener());
        boolean showDismiss = false;
        AdManager manager = null;
        if (AdLoader.hasPrivacyConsent()) {
            manager = AdManager.InstanceHolder.INSTANCE;
            showDismiss = !manager.closeIconDisabled;
        }
        if (!showDismiss) {
            int padding = container.dpToPx(4.0f);
            int iconSize = container.dpToPx(16.0f);
            View closeIcon = new CloseIconView(container.getContext());
            closeIcon.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.topMargin = container.dpToPx(5.0f);
            iconParams.rightMargin = container.dpToPx(5.0f);
            iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
            if (container.clickListener == null) {
                container.clickListener = new FeedAdDismissListener(container);
            }
            closeIcon.setOnClickListener(container.clickListener);
            container.addView(closeIcon, iconParams);
        } else {
            int padding = container.dpToPx(3.0f);
            int iconSize = container.dpToPx(11.0f);
            CloseIconView closeIcon = new CloseIconView(container.getContext());
            closeIcon.setPadding(padding, padding, padding, padding);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = iconParams.topMargin = container.dpToPx(5.0f);
            iconParams.gravity = Gravity.TOP | Gravity.RIGHT;
            if (container.clickListener == null) {
                container.clickListener = new FeedAdCloseListener(container);
            }
            if (!manager.isFeedEnabled() || !manager.isSlotBlocked(9)) {
                closeIcon.setOnClickListener(container.clickListener);
            }
            container.addView(closeIcon, iconParams);
        }
        adManager.currentFeedAd = ad;
        adManager.popup = new FeedAdPopup(activity, popupX, popupY);
        FeedAdPopup popupWindow2 = adManager.popup;
        popupWindow2.contentView = container;
        container.setDragListener(popupWindow2.dragListener);
        popupWindow2.setContentView(popupWindow2.contentView);
        if (popupWindow2.x < 0 || popupWindow2.y < 0) {
            Rect rect = new Rect();
            popupWindow2.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width();
            int height = rect.height();
            DisplayMetrics dm = new DisplayMetrics();
            popupWindow2.activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            if (width <= 0) width = dm.widthPixels;
            if (height <= 0) height = dm.heightPixels;
            popupWindow2.y = height / 4;
            popupWindow2.x = width
                    - ScreenUtils.dpToPx(popupWindow2.activity, 14.0F)
                    - ScreenUtils.dpToPx(popupWindow2.activity, 65.0F);
        }
        Window window = popupWindow2.activity.getWindow();
        popupWindow2.showAtLocation(window.getDecorView(), Gravity.TOP | Gravity.LEFT,
                popupWindow2.x, popupWindow2.y);
        adManager.currentLayout = container;
    }

    /**
     * Feed ad load failed callback.
     */
    @Override
    public void onFeedAdLoadError(MMAdError error) {
        adManager.reportStatus(callback, 3);
        adManager.reportError(activity, (String) slotId, AdUtils.xorDecode(new byte[]{}, new byte[]{}),
                slotCode, 3, ErrorUtils.getMessage(error, ""));
    }
}
