/*
 * Builds a native ad view from a JSON ad record. bindData copies the record's fields into the
 * public fields and rejects records that have no action target and lack an icon-plus-brand pair.
 * It then calls addAdViews to build the body and stacks a click mask and a top-right close button
 * on top of it. addAdViews chooses one of three bodies: a factory-made WebView for webUrl, a
 * locally configured WebView for htmlUrl, or a native layout made of a cover image or icon, a
 * title, a small label and a button. Taps on the mask post a DispatchTask to the main looper.
 */
package com.galmedor.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolor.ads.ButtonClickListener;
import com.evvolor.ads.AdListener;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ShapeDrawables;
import com.evvolor.ads.DispatchTask;

import org.json.JSONObject;

public class NativeAdView2 extends AdContainerLayout {

    /**
     * These text and URL fields are filled by bindData from the record; a missing key leaves an
     * empty string rather than null.
     */
    public String imageUrl;
    public String coverUrl;
    public String htmlUrl;
    public String appName;

    public String title;
    public String description;
    public long timestamp;
    public String videoUrl;

    public String downloadUrl;

    public String deepLink;
    public String ctaText;
    /**
     * Height in dp for the webUrl body, used only when no ratio-based height can be computed.
     * bindData defaults it to 300.
     */
    public int webHeightDp;
    /**
     * Width-to-height ratio of the web bodies. With the default 1.0, a 972 px wide module gets a
     * web body 972 px tall.
     */
    public double aspectRatio;
    /**
     * Set from the configuration once in bindData and not updated on rotation; it selects the
     * module-width formula in addAdViews.
     */
    public boolean isLandscape = false;
    public String buttonText;
    /**
     * True only when the record's value is exactly 1; a missing key or any other number gives
     * false.
     */
    public boolean isInteractive = false;
    public String webUrl;
    public String iconUrl;
    public String brandName;
    public AdListener adListener;
    /**
     * A listener assigned before bindData is kept; otherwise bindData creates a
     * ButtonClickListener bound to this view.
     */
    public OnClickListener closeListener;
    /**
     * Bound to the main looper, so posted click work runs on the UI thread after the current touch
     * event has returned.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());


    public NativeAdView2(Context context) {
        super(context);
    }

    /**
     * Touches the view hierarchy, so it must run on the main thread. All fields are parsed before
     * addAdViews is called, because that method reads them. A rejected record reports onAdError
     * and returns before any view is added.
     */
    public void bindData(JSONObject adData, AdListener listener) {
        this.adListener = listener;
        // 直接判断方向
        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // 正常解析字段
        imageUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        // optString gives an empty string for a missing key and optLong gives 0, so absent fields
        // read as empty in the checks below.
        coverUrl =  adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        htmlUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        title = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        description = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        appName = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        timestamp = adData.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        videoUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        downloadUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        deepLink = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        ctaText = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        // The fallback of 300 also applies when the value cannot be read as a number.
        webHeightDp = adData.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 300);
        aspectRatio = adData.optDouble(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1.0);
        buttonText = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        isInteractive = adData.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
        webUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        iconUrl = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        brandName = adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        adData.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        // The record passes if any of deepLink, downloadUrl, videoUrl or webUrl is present;
        // otherwise it needs both iconUrl and brandName. For example, a record with only iconUrl
        // and title fails here.
        if (TextUtils.isEmpty(deepLink) && TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(webUrl)) {
            if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(brandName)) {
                // 合法，继续绑定
            } else {
                // Because of this early return, onAdShow is never reported for a rejected record.
                if (adListener != null) adListener.onAdError(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        // The handler does not run DispatchTask inside the click callback; it queues the task on
        // mainHandler.
        OnClickListener clickListener = v -> {
            mainHandler.post(new DispatchTask(this));
        };
        // 设置背景色
        setBackgroundColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        // The body is added first, so the mask and close button added afterwards draw above it.
        this.addAdViews(getContext());
        // The mask is added only when there is no webUrl, so that page receives its own touches.
        // For htmlUrl and native bodies, the full-size mask captures taps across the whole view.
        if (TextUtils.isEmpty(webUrl)) {
            LinearLayout maskLayout = new LinearLayout(getContext());
            this.addView(maskLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            maskLayout.setOnClickListener(clickListener);
        }

        // 添加关闭按钮
        int padding = dpToPx(3);
        // With 3 dp padding on each side, the 16 dp square leaves a 10 dp area for the close icon.
        int closeSize = dpToPx(16);
        CloseIconView closeButton = new CloseIconView(getContext());
        closeButton.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeSize, closeSize);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        // The null check keeps a caller-supplied close listener instead of replacing it.
        if (closeListener == null) {
            closeListener = new ButtonClickListener(this);
        }
        closeButton.setOnClickListener(closeListener);
        this.addView(closeButton, params);
        // Fires once all views are added, not after layout or once the view is actually visible.
        if (adListener != null) {
            adListener.onAdShow();
        }
    }


    /**
     * Picks the body in priority order: webUrl first, then htmlUrl, then the native layout. Every
     * field it reads must already be set by bindData.
     */
    public final void addAdViews(Context context) {
        // pd (10 dp) spaces the title and button; padding (5 dp) is the top margin of the cover
        // frame.
        int pd = ScreenUtils.dpToPx(context, 10);
        int padding = ScreenUtils.dpToPx(context, 5);
        int width;
        LinearLayout topSpacer = new LinearLayout(context);
        LinearLayout.LayoutParams topSpacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(topSpacer, topSpacerParams);

        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.setGravity(Gravity.CENTER_VERTICAL);
        ll1.setBackgroundColor(Color.TRANSPARENT);
        // The width below is written into the same params object after addView; this takes effect
        // because no layout pass has run yet.
        addView(ll1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 宽度取屏幕短边：横屏为 1.2 倍，竖屏为 9/10；失败时为 -1
        if (isLandscape) {
            Context ctx = getContext();
            try {
                ViewGroup.LayoutParams moduleParams = ll1.getLayoutParams();
                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // For a landscape screen of 2340 x 1080 px, the short side is 1080, so the width
                // is 1296 px.
                width = (int) ((widthPixels > heightPixels ? heightPixels : widthPixels) * 1.2F);
                moduleParams.width = width;
                moduleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable t) {
                // A width of -1 only switches off the ratio-based heights below; ll1's params keep
                // the width they already had.
                width = -1;
            }
        } else {
            Context ctx = getContext();
            try {
                ViewGroup.LayoutParams moduleParams = ll1.getLayoutParams();
                DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
                int widthPixels = displayMetrics.widthPixels;
                int heightPixels = displayMetrics.heightPixels;
                // The division by 10 happens before the multiplication by 9 and drops the
                // remainder. A short side of 1085 px gives 108 * 9 = 972 px.
                width = (widthPixels > heightPixels ? heightPixels : widthPixels) / 10 * 9;
                moduleParams.width = width;
                moduleParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable t) {
                width = -1;
            }
        }

        if (!TextUtils.isEmpty(webUrl)) {
            // This dp height is replaced when both width and ratio are positive. A width of 972
            // and a ratio of 1.5 give 648 px.
            int webHeightPx = ScreenUtils.dpToPx(context, webHeightDp);
            if (width > 0 && aspectRatio > 0) {
                webHeightPx = (int) (width / aspectRatio);
            }
            // WebViewFactory creates the view and receives adListener.
            WebView webView = WebViewFactory.createWebView(context, adListener);
            ViewGroup.LayoutParams wp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webHeightPx);
            webView.setLayoutParams(wp);
            ll1.addView(webView);
            // webUrl is loaded as an address when it starts with either of two prefixes from
            // AdUtils.xorDecode. Any other string is rendered as inline markup.
            if (webUrl.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{})) || webUrl.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(webUrl);
            } else {
                // Passes a null base URL and a null history URL; the mime type and encoding come
                // from AdUtils.xorDecode.
                webView.loadDataWithBaseURL(null, webUrl, AdUtils.xorDecode(new byte[]{}, new byte[]{}), AdUtils.xorDecode(new byte[]{}, new byte[]{}), null);
            }

        } else if (!TextUtils.isEmpty(htmlUrl)) {
            // The MATCH_PARENT height is replaced by a ratio-derived height when the width is
            // known. lp is modified after addView but before the first layout pass.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WebView webView = new WebView(getContext());
            ll1.addView(webView, lp);
            if (width > 0 && aspectRatio > 0) {
                lp.height = (int) (width / aspectRatio);
            }
            // 设置 WebView 缓存模式
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setAllowContentAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setDomStorageEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDatabaseEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            // 设置缓存路径
            String cachePath = getContext().getCacheDir().getAbsolutePath() + AdUtils.xorDecode(new byte[]{}, new byte[]{});
            // The same path, the app cache directory plus a suffix from AdUtils.xorDecode, serves
            // both the app cache and the databases.
            settings.setAppCachePath(cachePath);
            settings.setDatabasePath(cachePath);
            settings.setAppCacheEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Turns automatic image loading back on if it was switched off during the
                    // load.
                    if (!webView.getSettings().getLoadsImagesAutomatically()) {
                        webView.getSettings().setLoadsImagesAutomatically(true);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs without the given prefix are handed to an activity via an Intent whose
                    // action comes from AdUtils.xorDecode. Returning true stops the WebView from
                    // loading them. URLs with the prefix return false, so the WebView loads them
                    // itself.
                    if (!url.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                        try {
                            Intent intent = new Intent(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                            intent.setData(Uri.parse(url));
                            // FLAG_ACTIVITY_NEW_TASK is needed because getContext() may not be an
                            // Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } catch (Exception ex) {
                            // If no activity can handle the Intent, the exception is only printed,
                            // and the URL still counts as handled.
                            ex.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书错误时不继续加载
                    handler.cancel();
                }
            });
            // The load starts only after the client is attached, so the first navigation already
            // goes through the overrides above.
            webView.loadUrl(htmlUrl);
        } else {
            FrameLayout fl = new FrameLayout(getContext());
            android.widget.LinearLayout.LayoutParams layoutParams1 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = padding;
            fl.setLayoutParams(layoutParams1);
            // weight is set on the object already passed to setLayoutParams, so it still takes
            // effect when the frame is added.
            layoutParams1.weight = 1f;

            ll1.addView(fl);

            ImageView ivImage = new ImageView(context);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivImage.setLayoutParams(layoutParams2);
            ivImage.setBackgroundColor(Color.TRANSPARENT);
            ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ivImage.setAdjustViewBounds(true);
            fl.addView(ivImage);

            // isLoaded only means a cover URL was handed to ImageDisplayer, not that the image has
            // finished loading.
            boolean isLoaded = false;
            if (!TextUtils.isEmpty(coverUrl)) {
                isLoaded = true;
                ImageDisplayer.getInstance(context).display(ivImage, coverUrl);
            } else {
                // GONE collapses the empty image, so the frame takes no height.
                ivImage.setVisibility(View.GONE);
            }


            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.setBackgroundColor(Color.TRANSPARENT);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
            ll1.addView(ll, layoutParams);
            // The icon is shown only when there is no cover image.
            if (!isLoaded) {
                int screenHeightDp = ScreenUtils.pxToDp(context, context.getResources().getDisplayMetrics().heightPixels);
                // A screen under 360 dp tall gets a 70 dp icon; for example, 320 dp gives 70 dp,
                // while 640 dp gives 100 dp.
                boolean flag = screenHeightDp < 360;
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(dpToPx(flag ? 70 : 100), dpToPx(flag ? 70 : 100));
                imageView.setLayoutParams(ivParams);
                imageView.setBackgroundColor(Color.TRANSPARENT);
                ll.addView(imageView);
                ImageDisplayer.getInstance(context).display(imageView, imageUrl);
            }

            LinearLayout ll2 = new LinearLayout(context);
            ll2.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams7.setMargins(dpToPx(10), 0, dpToPx(5), 0);
            layoutParams7.weight = 1f;
            ll.addView(ll2, layoutParams7);

            // When title is empty, description is shown in its place.
            String nativeAdText = title;
            if (TextUtils.isEmpty(nativeAdText)) {
                nativeAdText = description;
            }
            TextView tvTitle = new TextView(context);
            tvTitle.setTextSize(18);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setText(nativeAdText);

            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvTitle.setLayoutParams(layoutParams4);
            layoutParams4.topMargin = pd;
            layoutParams4.gravity = Gravity.CENTER;
            ll2.addView(tvTitle);

            // This small label is added to the outer view rather than ll1, so its gravity places
            // it at the bottom-right of the whole ad.
            TextView tvQuguang = new TextView(context);
            tvQuguang.setTextSize(10);
            tvQuguang.setTextColor(Color.WHITE);
            tvQuguang.setSingleLine(true);
            tvQuguang.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            tvQuguang.setBackgroundColor(Color.BLACK);
            // An alpha of 60 out of 255 gives a black background at roughly 24 percent opacity.
            tvQuguang.getBackground().setAlpha(60); // 设置透明度
            FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams5.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(tvQuguang, layoutParams5);


            TextView tvDown = new TextView(context);
            tvDown.setTextSize(18);
            tvDown.setTextColor(Color.WHITE);
            tvDown.setSingleLine(true);
            tvDown.setGravity(Gravity.CENTER);
            int p = dpToPx(5);
            tvDown.setPadding(p, p, p, p);
            // Without text the button is hidden, though it is still added with its background.
            if (TextUtils.isEmpty(buttonText)) {
                tvDown.setVisibility(GONE);
            } else {
                tvDown.setText(buttonText);
            }
            tvDown.setBackground(getDownloadViewGradientDrawable());
            FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams6.topMargin = pd;
            layoutParams6.leftMargin = pd;
            layoutParams6.rightMargin = pd;
            layoutParams6.bottomMargin = dpToPx(20);
            tvDown.setLayoutParams(layoutParams6);
            ll1.addView(tvDown);
        }
    }

    /**
     * Builds the button background: a solid fill with 5 dp corners and a 1 dp stroke, with both
     * colors parsed from strings returned by AdUtils.xorDecode.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth =  dpToPx(1);
        int cornerRadius = dpToPx(5);
        int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

        int solidColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        GradientDrawable drawable = ShapeDrawables.create(solidColor);
        drawable.setCornerRadius(cornerRadius);
        // The eight values are x and y radii for the four corners; all are equal here, so the
        // result matches the uniform radius set above.
        drawable.setCornerRadii(new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        });
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }


    @Override
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getContext().getResources().getDisplayMetrics());
    }

}
