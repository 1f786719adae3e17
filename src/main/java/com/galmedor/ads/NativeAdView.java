/*
 * Builds a complete native ad layout in code from one JSON ad object. bindAd reads the ad's fields
 * and rejects the ad through onAdError when it has no action target. Otherwise it either embeds a
 * WebView for the content field or builds an image, an icon, a title, an indicator label and exit
 * and download buttons. A top-right close icon is then added and onAdShow fires. The constructor
 * adds no children, so bindAd builds everything, and each call adds new views without removing old
 * ones. For ads without content, a click anywhere posts a DispatchTask built from this view.
 */
package com.galmedor.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolor.ads.AdListener;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.NativeAdCloseListener;
import com.evvolor.ads.ShapeDrawables;
import com.evvolor.ads.DispatchTask;

import org.json.JSONObject;

public class NativeAdView extends AdContainerLayout {


    /**
     * This may be null, so every call on it is guarded.
     */
    public AdListener adListener;
    /**
     * Both values are among the six action targets that bindAd requires at least one of.
     */
    public String deepLink, clickUrl;
    public String iconUrl, imageUrl, title, description, subtitle, content, appPackage, downloadUrl;
    public long timestamp;
    public String downloadPackage;
    /**
     * This listener is attached only to the exit button; the close icon uses a
     * NativeAdCloseListener instead.
     */
    public View.OnClickListener closeListener;

    /**
     * The orientation is captured once per bindAd call, so a later rotation does not rebuild or
     * resize the layout.
     */
    public boolean isLandscape = false, isInteractive = false;
    /**
     * The height is in dp and applies only to the WebView path; it defaults to 300 when the key is
     * missing.
     */
    public int imageHeight;
    public String ctaUrl, sourceUrl;
    /**
     * Posting to the main looper runs the dispatch on a later turn of the UI loop rather than
     * inside onClick itself.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void bindAd(JSONObject ad, AdListener listener, View.OnClickListener closeListener) {
        this.adListener = listener;
        this.closeListener = closeListener;

        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        iconUrl = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        imageUrl = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        title = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        description = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        subtitle = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        timestamp = ad.optLong(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        downloadPackage = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        appPackage = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        downloadUrl = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        ctaUrl = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

        imageHeight = ad.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 300);
        ad.optDouble(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 1.0);
        // Only the exact value 1 makes the ad interactive; a missing key or any other number
        // leaves it false.
        isInteractive = ad.optInt(AdUtils.xorDecode(new byte[]{}, new byte[]{}), 0) == 1;
        content = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        clickUrl = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        deepLink = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        sourceUrl = ad.optString(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

        // The ad is rejected when all six action fields are empty, whatever its icon, image or
        // title. For example, an ad with only a title and an imageUrl gets onAdError. No views are
        // added and the background stays unchanged.
        if (TextUtils.isEmpty(downloadUrl)
                && TextUtils.isEmpty(downloadPackage)
                && TextUtils.isEmpty(appPackage)
                && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(clickUrl)
                && TextUtils.isEmpty(deepLink)) {
            if (this.adListener != null) this.adListener.onAdError(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            return;
        }

        // The listener is built here but attached to the whole view only at the end, and only for
        // ads without content.
        final View.OnClickListener dispatchListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainHandler.post(new DispatchTask(NativeAdView.this));
            }
        };

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
        // nothing here catches it, so bindAd would abort before any child is added.
        setBackgroundColor(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));

        Context context = getContext();
        int padding = ScreenUtils.dpToPx(context, 10);
        int smallPadding = ScreenUtils.dpToPx(context, 5);

        View backgroundView = new LinearLayout(context);
        backgroundView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(backgroundView);

        // This vertical container holds either the WebView or the image, text and button rows,
        // depending on the content field.
        ViewGroup container = new LinearLayout(context);
        ((LinearLayout) container).setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout) container).setGravity(Gravity.CENTER_VERTICAL);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);

        if (isLandscape) {
            // Paysage : largeur 120% de la plus petite dimension écran
            try {
                // These are the params set just above, changed in place before the first layout
                // pass, so no new params object is needed.
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                int widthPx = displayMetrics.widthPixels;
                int heightPx = displayMetrics.heightPixels;
                int screenWidth = Math.min(widthPx, heightPx);
                // For example, a 1080 x 2340 screen gives a width of 1080 * 1.2 = 1296 px, which
                // is wider than the shorter side.
                containerParams.width = (int) (screenWidth * 1.2f);
                containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable ignored) {
            }
        } else {
            // Portrait : largeur 90% de la plus petite dimension écran
            try {
                ViewGroup.LayoutParams containerParams = container.getLayoutParams();
                DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                int widthPx = displayMetrics.widthPixels;
                int heightPx = displayMetrics.heightPixels;
                int screenWidth = Math.min(widthPx, heightPx);
                // Dividing first drops the remainder, so both 1080 and 1085 give 108 * 9 = 972 px.
                containerParams.width = screenWidth / 10 * 9;
                containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } catch (Throwable ignored) {
            }
        }
        // A non-empty content field takes the WebView path, which skips the image, icon, title,
        // indicator and buttons entirely.
        if (!TextUtils.isEmpty(content)) {
            ScreenUtils.dpToPx(context, imageHeight);
            WebView webView = WebViewFactory.createWebView(context, adListener);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, imageHeight)));
            container.addView(webView);
            // Content that starts with either of two decoded prefixes loads as a URL. Anything
            // else is passed as inline data with the decoded MIME type and encoding, and with no
            // base URL or history URL.
            if (content.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{})) || content.startsWith(AdUtils.xorDecode(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(content);
            } else {
                webView.loadDataWithBaseURL(null, content, AdUtils.xorDecode(new byte[]{}, new byte[]{}), AdUtils.xorDecode(new byte[]{}, new byte[]{}), null);
            }
        } else {
            FrameLayout imageContainer = new FrameLayout(getContext());
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageContainer.setLayoutParams(imageParams);
            imageParams.topMargin = smallPadding;
            imageParams.weight = 1;
            container.addView(imageContainer);
            ImageView imageView = new ImageView(context);
            imageContainer.addView(imageView);
            imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setBackgroundColor(Color.TRANSPARENT);
            // FIT_XY together with adjustViewBounds makes the wrap-content height follow the
            // image's own aspect ratio at full width.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            // The flag records that a URL was handed to the displayer, not that the image actually
            // arrived.
            boolean imageLoaded = false;
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageDisplayer.getInstance(context).display(imageView, imageUrl);
                imageLoaded = true;
            } else {
                imageView.setVisibility(View.GONE);
            }
            ViewGroup iconLayout = new LinearLayout(context);
            ((LinearLayout) iconLayout).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) iconLayout).setGravity(Gravity.CENTER_HORIZONTAL);
            iconLayout.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.setMargins(0, dpToPx(10), 0, dpToPx(10));
            container.addView(iconLayout, iconParams);
            // The icon appears only when there is no large image. Its side is 70 dp on screens
            // under 360 dp tall and 100 dp otherwise. A 720 px screen at density 2 is exactly 360
            // dp, so it gets the 100 dp icon.
            if (!imageLoaded) {
                boolean isSmallScreen = ScreenUtils.pxToDp(context, context.getResources().getDisplayMetrics().heightPixels) < 360;
                ImageView iconView = new ImageView(context);
                iconView.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(isSmallScreen ? 70 : 100), dpToPx(isSmallScreen ? 70 : 100)));
                iconView.setBackgroundColor(Color.TRANSPARENT);
                iconLayout.addView(iconView);
                ImageDisplayer.getInstance(context).display(iconView, iconUrl);
            }

            ViewGroup textLayout = new LinearLayout(context);
            ((LinearLayout) textLayout).setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(dpToPx(10), 0, dpToPx(5), 0);
            textParams.weight = 1;
            // The text column sits inside the vertical icon layout, so the title appears below the
            // icon rather than beside it.
            iconLayout.addView(textLayout, textParams);
            // An empty title falls back to the description, and the title view is still added when
            // both are empty.
            String titleText = title;
            if (TextUtils.isEmpty(title)) titleText = description;
            TextView titleView = new TextView(context);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setText(titleText);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleView.setLayoutParams(titleParams);
            titleParams.topMargin = padding;
            titleParams.gravity = Gravity.CENTER_HORIZONTAL
                    | Gravity.CENTER;
            textLayout.addView(titleView);

            TextView indicatorView = new TextView(context);
            indicatorView.setTextSize(10);
            indicatorView.setTextColor(Color.WHITE);
            indicatorView.setSingleLine(true);
            indicatorView.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            indicatorView.setBackgroundColor(Color.BLACK);
            // setBackgroundColor created this background drawable, and an alpha of 60 out of 255
            // makes the black strip mostly see-through.
            indicatorView.getBackground().setAlpha(60);
            FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            indicatorParams.gravity = Gravity.BOTTOM
                    | Gravity.RIGHT;
            // The label is added to this view rather than to the container, so it pins to the
            // bottom-right corner of the whole ad.
            addView(indicatorView, indicatorParams);
            LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup buttonBar = new LinearLayout(context);
            ((LinearLayout) buttonBar).setOrientation(LinearLayout.HORIZONTAL);
            container.addView(buttonBar, buttonBarParams);
            TextView exitButton = new TextView(context);
            exitButton.setTextSize(18);
            exitButton.setTextColor(Color.WHITE);
            exitButton.setSingleLine(true);
            exitButton.setGravity(Gravity.CENTER);
            exitButton.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
            exitButton.setText(AdUtils.xorDecode(new byte[]{}, new byte[]{}));

            exitButton.setBackground(getExitViewGradientDrawable());
            LinearLayout.LayoutParams exitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The exit and download buttons both have weight 1 and split the bar equally; when the
            // download button is GONE, the exit button takes the full width.
            exitParams.weight = 1;
            exitParams.topMargin = padding;
            exitParams.leftMargin = padding;
            exitParams.rightMargin = padding;
            exitParams.bottomMargin = dpToPx(20);
            exitButton.setLayoutParams(exitParams);
            buttonBar.addView(exitButton);
            // A null closeListener leaves the exit button with no click handler.
            exitButton.setOnClickListener(closeListener);
            TextView downloadButton = new TextView(context);
            downloadButton.setTextSize(18);
            downloadButton.setTextColor(Color.WHITE);
            downloadButton.setSingleLine(true);
            downloadButton.setGravity(Gravity.CENTER);
            int downloadPadding = dpToPx(5);
            downloadButton.setPadding(downloadPadding, downloadPadding, downloadPadding, downloadPadding);
            // The label comes from a decoded string, and an empty result hides the button while
            // its background and params are still set.
            String downloadText = AdUtils.xorDecode(new byte[]{}, new byte[]{});
            if (TextUtils.isEmpty(downloadText)) {
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setText(downloadText);
            }
            downloadButton.setBackground(getDownloadViewGradientDrawable());
            LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            downloadParams.weight = 1;
            downloadParams.topMargin = padding;
            downloadParams.leftMargin = padding;
            downloadParams.rightMargin = padding;
            downloadParams.bottomMargin = dpToPx(20);
            downloadButton.setLayoutParams(downloadParams);
            buttonBar.addView(downloadButton);
        }
        int closeButtonPadding = dpToPx(3);
        int closeButtonSize = dpToPx(14);

        // The close icon is added last, so it draws above the other children. Its 14 dp square
        // with 3 dp padding leaves about 8 dp for the icon itself.
        View closeWrapper = new CloseIconView(getContext());
        closeWrapper.setPadding(closeButtonPadding, closeButtonPadding, closeButtonPadding, closeButtonPadding);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeWrapper.setOnClickListener(new NativeAdCloseListener(this));
        addView(closeWrapper, closeParams);

        // Ads with WebView content get no whole-view click handler.
        if (TextUtils.isEmpty(content)) {
            setOnClickListener(dispatchListener);
        }

        // This is reached only after every view has been added, and the early return for rejected
        // ads skips it.
        if (adListener != null) this.adListener.onAdShow();
    }

    /**
     * The constructor only calls super, so the view stays empty until bindAd is called.
     */
    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * The fill and the 1 dp stroke use two decoded colors. The eight radii are x and y pairs for
     * the four corners, all 5 dp, and they replace the single radius set just before with the same
     * value.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int radiusdp = dpToPx(5);
        int strokeColor = Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        GradientDrawable drawable = ShapeDrawables.create(Color.parseColor(AdUtils.xorDecode(new byte[]{}, new byte[]{})));
        drawable.setCornerRadius(radiusdp);
        drawable.setCornerRadii(new float[]{radiusdp, radiusdp, radiusdp, radiusdp, radiusdp, radiusdp, radiusdp, radiusdp});
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * This drawable has the same shape as the download background, but its fill and stroke are
     * both gray.
     */
    private GradientDrawable getExitViewGradientDrawable() {
        int strokeWidth = dpToPx(1);
        int radiusdp = dpToPx(5);
        GradientDrawable drawable = ShapeDrawables.create(Color.GRAY);
        drawable.setCornerRadius(radiusdp);
        drawable.setCornerRadii(new float[]{radiusdp, radiusdp, radiusdp, radiusdp, radiusdp, radiusdp, radiusdp, radiusdp});
        drawable.setStroke(strokeWidth, Color.GRAY);
        return drawable;
    }

    /**
     * The cast truncates the result, so 10 dp at density 2.625 gives 26.25 and becomes 26 px.
     */
    @Override
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
