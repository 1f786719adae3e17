/*
 * Shows one banner ad built from a JSON object. bindData stores the listener, copies the ad fields
 * into public fields and stops with onAdError when the link and content fields are too sparse.
 * Otherwise it calls buildContent, which renders either a web view (when content is set) or an
 * image row with title, subtitle, a tag and a label. It then adds a close button on top and, in
 * image mode only, a click handler that posts a DispatchTask to the main thread. The listener is
 * told of show, error and dismissal.
 */
package com.galmedor.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolor.ads.AdListener;
import com.evvolor.ads.ScreenUtils;
import com.evvolor.ads.ImageDisplayer;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ShapeDrawables;
import com.evvolor.ads.DispatchTask;

import org.json.JSONObject;

public class AdBannerView extends AdContainerLayout {

    /**
     * Bound to the main looper, so each click's DispatchTask runs on the UI thread after the
     * current click callback returns.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Height in dp, 80 when missing from the JSON; the web view uses it as is, while image mode
     * clamps it first.
     */
    public int imageHeight;
    /**
     * Ratio of image width to image height; getScale turns zero or negative values into 1.
     */
    public double scale;             // 仅图片模式

    /**
     * The string fields below come from optString, so after bindData they hold an empty string
     * rather than null for missing keys.
     */
    public long expireAt;
    public String targetUrl;
    public String linkUrl;
    public String clickUrl;
    public String deepLink;

    /**
     * Set only when the JSON value equals 1; any other or missing value leaves it false.
     */
    public boolean openInBrowser = false;

    public String content;
    public String imageUrl;
    public String iconUrl;
    public String title;
    public String subtitle;
    public String buttonText;
    public String fallbackUrl;
    public String trackingUrl;

    /**
     * May be null; every callback below checks it first.
     */
    public AdListener listener;

    public AdBannerView(Context context) {
        super(context);
    }

    /**
     * Rounded background for the tag: 1dp stroke, 5dp corners, with fill and stroke colours parsed
     * from decoded strings; Color.parseColor throws on text it cannot parse, which bindData's
     * catch turns into onAdError.
     */
    private GradientDrawable getDownloadViewGradientDrawable() {
        int lineWidth = dpToPx(1.0F);
        int radius = dpToPx(5.0F);
        int color = Color.parseColor(AdUtils.decode(new byte[]{}, new byte[]{}));
        GradientDrawable gd = ShapeDrawables.create(Color.parseColor(AdUtils.decode(new byte[]{}, new byte[]{})));
        gd.setCornerRadius(radius);
        gd.setStroke(lineWidth, color);
        return gd;
    }

    /**
     * 图片模式的高度，仅用于图片布局
     */
    public int getClampedImageHeight() {
        // Clamps to the range 60 to 150: 40 gives 60, 200 gives 150, and the default 80 stays 80.
        if (imageHeight <= 60) {
            return 60;
        }
        if (imageHeight >= 150) {
            return 150;
        }
        return imageHeight;
    }

    public double getScale() {
        // Writes the repaired value back, so a scale of -2 becomes 1 for this and every later
        // read.
        if (scale <= 0) {
            scale = 1;
        }
        return scale;
    }

    /**
     * Adds a 13dp close icon with 3dp padding at the top right of parent; bindData passes the
     * banner itself, after the content, so the icon is the last child and draws above it.
     */
    public void addCloseButton(ViewGroup parent) {
        int padding = dpToPx(3.0F);
        int d = dpToPx(13.0F);

        CloseIconView closeLogo = new CloseIconView(getContext());
        closeLogo.setAlpha(0.8F);
        closeLogo.setPadding(padding, padding, padding, padding);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(d, d);
        params.gravity = Gravity.RIGHT | Gravity.TOP;

        closeLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner, then detaches it from its parent; onAdDismissed still fires
                // when either step throws, since the catch swallows the error.
                View self = AdBannerView.this;
                // 隐藏并从父布局中移除
                try {
                    self.setVisibility(View.GONE);
                    ViewParent viewParent = self.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ((ViewGroup) viewParent).removeView(self);
                    }
                } catch (Throwable e) {
                    AdUtils.decode(new byte[]{}, new byte[]{});
                    Log.getStackTraceString(e);
                }
                if (listener != null) listener.onAdDismissed();
            }
        });

        parent.addView(closeLogo, params);
    }

    /**
     * Lays out one of two modes inside a horizontal row and reports onAdShow at the end, before
     * bindData adds the close button and click handling.
     */
    public final void buildContent(Context context) {
        int padding = dpToPx(5.0F);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);

        int width;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Uses the shorter screen side so the row fits in both orientations: 1080x2340 gives
            // 1080. It falls back to 300dp if the metrics cannot be read.
            width = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        } catch (Throwable e) {
            width = ScreenUtils.dpToPx(context, 300.0F);
        }

        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
        rootParams.setMargins(dpToPx(5.0F), dpToPx(2.0F), dpToPx(5.0F), dpToPx(2.0F));

        this.addView(root, rootParams);

        // A non-empty content string selects web mode; the image, title and subtitle fields are
        // then ignored.
        if (!TextUtils.isEmpty(content)) {
            //如果html内容不为空，则直接渲染
            WebView webView = WebViewFactory.createWebView(context, listener);
            // Unlike image mode, this height is not clamped, so an imageHeight of 200 gives a
            // 200dp web view.
            int height = ScreenUtils.dpToPx(context, this.imageHeight);
            ViewGroup.LayoutParams wvp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            webView.setLayoutParams(wvp);
            root.addView(webView);

            //使用Url打开
            if (content.startsWith(AdUtils.decode(new byte[]{}, new byte[]{}))
                    || content.startsWith(AdUtils.decode(new byte[]{}, new byte[]{}))) {
                webView.loadUrl(content);
            }
            //直接用html内容加载
            else {
                webView.loadDataWithBaseURL(null, content, AdUtils.decode(new byte[]{}, new byte[]{}), AdUtils.decode(new byte[]{}, new byte[]{}), null);
            }
        } else {
            // The image is 10dp shorter than the clamped height, and its width is scale times that
            // height: imageHeight 80 and scale 1.5 give a 70dp tall image whose width is 1.5 times
            // the pixel height.
            int hd = dpToPx(this.getClampedImageHeight() - 10);
            int imageWidth = (int) (this.getScale() * hd);

            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, hd);
            imageView.setLayoutParams(imageParams);
            // Gray fills the image slot behind whatever ImageDisplayer sets into it.
            imageView.setBackgroundColor(Color.GRAY);
            root.addView(imageView);
            ImageDisplayer.getInstance(context).display(imageView, this.imageUrl);

            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);

            LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tlp.setMargins(dpToPx(10.0F), 0, dpToPx(5.0F), 0);
            root.addView(textLayout, tlp);

            TextView titleLabel = new TextView(context);
            titleLabel.setTextSize(18.0F);
            titleLabel.setTextColor(Color.BLACK);
            titleLabel.setSingleLine(true);
            titleLabel.setText(title);
            titleLabel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            textLayout.addView(titleLabel);

            TextView subTitleLabel = new TextView(context);
            subTitleLabel.setTextSize(12.0F);
            subTitleLabel.setTextColor(Color.GRAY);
            subTitleLabel.setSingleLine(true);
            subTitleLabel.setText(subtitle);
            LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            subtitleParams.topMargin = dpToPx(2.0F);
            subTitleLabel.setLayoutParams(subtitleParams);
            textLayout.addView(subTitleLabel);

            // The tag and the ad label go on the banner itself rather than the row, placed by
            // gravity over it.
            TextView downloadTag = new TextView(context);
            downloadTag.setTextSize(14.0F);
            downloadTag.setTextColor(Color.WHITE);
            downloadTag.setSingleLine(true);
            downloadTag.setText(AdUtils.decode(new byte[]{}, new byte[]{}));
            downloadTag.setBackground(getDownloadViewGradientDrawable());

            FrameLayout.LayoutParams downloadParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // A 30dp right margin keeps the tag clear of the 13dp close icon in the same corner.
            downloadParams.rightMargin = dpToPx(30.0F);
            downloadParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            downloadTag.setPadding(dpToPx(5.0F), dpToPx(4.0F), dpToPx(5.0F), dpToPx(4.0F));
            downloadTag.setLayoutParams(downloadParams);
            this.addView(downloadTag);

            TextView adLabel = new TextView(context);
            adLabel.setTextSize(10.0F);
            adLabel.setTextColor(Color.GRAY);
            adLabel.setSingleLine(true);
            adLabel.setText(AdUtils.decode(new byte[]{}, new byte[]{}));

            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Bottom-right corner with 5dp margins on both sides, matching the row padding value.
            adParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            adParams.bottomMargin = padding;
            adParams.rightMargin = padding;
            adLabel.setLayoutParams(adParams);
            this.addView(adLabel);
        }

        if (listener != null) listener.onAdShow();
    }

    /**
     * Entry point; the listener is stored first because buildContent and the close handler read
     * the field.
     */
    public void bindData(JSONObject adInfo, AdListener listener) {
        this.listener = listener;

        // This runs before the try, so a colour parse failure reaches the caller instead of
        // onAdError.
        setBackgroundColor(Color.parseColor(AdUtils.decode(new byte[]{}, new byte[]{})));

        try {
            this.imageUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.title = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.subtitle = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.buttonText = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));

            this.expireAt = adInfo.optLong(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.targetUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.linkUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.clickUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.deepLink = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));

            // When a key is missing or not numeric, the defaults apply: height 80, scale 1.0 and
            // openInBrowser false.
            this.imageHeight = adInfo.optInt(AdUtils.decode(new byte[]{}, new byte[]{}), 80);
            this.scale = adInfo.optDouble(AdUtils.decode(new byte[]{}, new byte[]{}), 1.0);
            this.openInBrowser = adInfo.optInt(AdUtils.decode(new byte[]{}, new byte[]{}), 0) == 1;
            this.content = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));

            this.iconUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.fallbackUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));
            this.trackingUrl = adInfo.optString(AdUtils.decode(new byte[]{}, new byte[]{}));

            // 内容不完整，不进行界面渲染。
            if (TextUtils.isEmpty(this.clickUrl)
                    && TextUtils.isEmpty(this.targetUrl)
                    && TextUtils.isEmpty(this.linkUrl)
                    && TextUtils.isEmpty(this.content)
                    && (TextUtils.isEmpty(this.iconUrl) || TextUtils.isEmpty(fallbackUrl))) {
                if (listener != null)
                    listener.onAdError(AdUtils.decode(new byte[]{}, new byte[]{}));
                return;
            }

            this.buildContent(this.getContext());

            // Added after the content so the icon is the top-most child.
            this.addCloseButton(this);

            // 非HTML模式，设置点击事件
            if (TextUtils.isEmpty(this.content)) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click posts a new task for this view, so rapid taps queue several
                        // tasks.
                        mainHandler.post(new DispatchTask(AdBannerView.this));
                    }
                });
            }
        } catch (Throwable e) {
            // Catches failures from parsing and from building, and reports the message, which may
            // be null; views already added stay attached.
            if (listener != null) listener.onAdError(e.getMessage());
        }
    }
}
