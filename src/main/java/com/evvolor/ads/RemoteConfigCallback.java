/*
 * Applies a JSON response from a remote config request to an AdManager, then uses the same
 * response to drive login, MiMo SDK startup and an optional ad load. Gs delivers the raw text to
 * onResult, which parses it, copies many values into the AdManager through its static setters and
 * mostly keeps a current value when its key is absent. Only after those copies does it report to
 * the LoginCallback, start the SDK, set listener titles and possibly load an ad. One catch covers
 * the whole method, so an empty or unparsable response, or any later error, ends in a failure
 * report that still asks the callback to log in.
 */
package com.evvolor.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.android.support.sdk.Gs;
import com.galmedor.ads.AdManager;
import com.galmedor.ads.CloseButton;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.json.JSONObject;

public class RemoteConfigCallback implements Gs.ConfigCallback {

    /**
     * Shared AdManager whose options are overwritten in place; many reads use its current values
     * as fallbacks, so what it held before the callback decides the result for any missing key.
     */
    public final AdManager adConfig;
    /**
     * May be null; every use below is guarded, so without a callback the config is still applied
     * but login is never requested.
     */
    public final LoginCallback loginCallback;
    /**
     * Used both as the SDK init context and as the host for the optional ad load near the end.
     */
    public final Activity activity;

    /**
     * Only stores references; nothing is read until Gs calls onResult.
     */
    public RemoteConfigCallback(AdManager adConfig, LoginCallback loginCallback, Activity activity) {
        this.adConfig = adConfig;
        this.loginCallback = loginCallback;
        this.activity = activity;
    }

    @Override
    public void onResult(String resp) {

        // The try spans every step below, so a failure partway through leaves the options already
        // set in place and skips all later ones, including the show-timer delay at the end.
        try {
            // A null or empty response is turned into an exception, so it takes the same failure
            // path as malformed JSON instead of silently applying nothing.
            if (TextUtils.isEmpty(resp))
                throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONObject jsonObject = new JSONObject(resp);
            // Read first but stored last as option 105; a missing or non-numeric value gives
            // optInt's default of 0.
            int flag = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Each optInt here passes the current option as its default, so an absent or
            // non-numeric key leaves the option unchanged rather than resetting it.
            AdManager.setOption1(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption1(adConfig)));
            // The app ID and user fields are held in locals: the app ID gates SDK init below, and
            // the user fields reach the login callback only when the no-loading flag is off.
            // optString without a default yields an empty string for a missing key.
            String appID = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String userName = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String userToken = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String userId = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String userYear = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Booleans travel as integers: the current value is turned into 1 or 0 as the default,
            // and the result is true only for exactly 1. With the option true and the key absent,
            // the default 1 keeps it true; a value of 2 sets it false.
            AdManager.setOption2(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption2(adConfig) ? 1 : 0) == 1);
            // Unlike its neighbours, this default is a fixed 0 rather than the current value, so a
            // response without the key always sets option 3 to false.
            AdManager.setOption3(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1);
            AdManager.setOption4(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption4(adConfig) ? 1 : 0) == 1);
            AdManager.setOption5(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption5(adConfig) ? 1 : 0) == 1);
            AdManager.setOption6(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption6(adConfig) ? 1 : 0) == 1);
            AdManager.setOption7(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption7(adConfig) ? 1 : 0) == 1);
            AdManager.setOption8(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption8(adConfig) ? 1 : 0) == 1);
            AdManager.setOption9(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption9(adConfig) ? 1 : 0) == 1);
            AdManager.setOption10(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption10(adConfig) ? 1 : 0) == 1);
            // Only a positive value replaces the static CloseButton.closeSize; 0, a negative
            // number or a missing key leaves the size as it was. For example 24 sets it to 24,
            // while -5 changes nothing.
            int closeDelay = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            if (closeDelay > 0)
                CloseButton.closeSize = closeDelay;
            AdManager.setOption11(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption11(adConfig) ? 1 : 0) == 1);
            AdManager.setOption12(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption12(adConfig) ? 1 : 0) == 1);

            // Plain integer and string options follow the same rule as the booleans: the current
            // value is the default, so only keys present in the response change anything.
            AdManager.setOption13(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption13(adConfig)));
            AdManager.setOption14(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption14(adConfig)));
            AdManager.setOption15(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption15(adConfig)));
            AdManager.setOption16(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption16(adConfig)));
            // Option 17 is written twice: optString stores a value here, and the next statement
            // passes that value to readOption as its fallback, so the final value is whatever
            // readOption returns.
            AdManager.setOption17(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption17(adConfig)));

            AdManager.setOption17(adConfig,
                    adConfig.readOption(jsonObject, AdManager.getOption17(adConfig), StringDecoder.decode(new byte[]{}, new byte[]{})));

            AdManager.setOption19(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption19(adConfig)));
            AdManager.setOption20(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption20(adConfig)));
            AdManager.setOption21(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption21(adConfig)));
            AdManager.setOption22(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption22(adConfig)));
            AdManager.setOption23(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption23(adConfig) ? 1 : 0) == 1);
            AdManager.setOption24(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption24(adConfig)));
            AdManager.setOption25(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption25(adConfig)));
            AdManager.setOption26(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption26(adConfig)));
            AdManager.setOption27(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption27(adConfig)));
            AdManager.setOption28(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption28(adConfig)));
            AdManager.setOption29(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption29(adConfig)));
            AdManager.setOption30(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption30(adConfig)));
            AdManager.setOption31(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption31(adConfig)));
            AdManager.setOption32(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption32(adConfig)));
            AdManager.setOption33(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption33(adConfig)));
            AdManager.setOption34(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption34(adConfig)));
            AdManager.setOption35(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption35(adConfig) ? 1 : 0) == 1);
            AdManager.setOption36(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption36(adConfig) ? 1 : 0) == 1);
            AdManager.setOption37(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption37(adConfig) ? 1 : 0) == 1);
            AdManager.setOption38(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption38(adConfig)));
            AdManager.setOption39(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption39(adConfig)));
            AdManager.setOption40(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption40(adConfig)));
            AdManager.setOption41(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption41(adConfig) ? 1 : 0) == 1);
            AdManager.setOption42(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption42(adConfig)));
            AdManager.setOption43(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption43(adConfig)));
            AdManager.setOption44(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption44(adConfig)));
            AdManager.setOption45(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption45(adConfig)));
            AdManager.setOption46(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption46(adConfig)));
            AdManager.setOption47(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption47(adConfig) ? 1 : 0) == 1);
            AdManager.setOption48(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption48(adConfig)));
            AdManager.setOption49(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption49(adConfig) ? 1 : 0) == 1);
            AdManager.setOption50(adConfig, jsonObject.optString((StringDecoder.decode(new byte[]{}, new byte[]{})), AdManager.getOption50(adConfig)));
            // Kept in a local and handed to the activity load listener only if the AdManager
            // reports ready below.
            String jsonContent = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Defaults to an empty string, which is passed to UserInfoManager as is after the
            // option copies.
            String userData = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            AdManager.setOption51(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption51(adConfig) ? 1 : 0) == 1);
            // Options 52 and 53 ignore their current values and fall back to -1, so a response
            // lacking these keys always resets both to -1.
            AdManager.setOption52(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1));
            AdManager.setOption53(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1));
            // Both titles default to empty strings and are applied to their listeners near the end
            // whether or not the AdManager is ready.
            String templateTitle = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String feedTitle = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            AdManager.setOption54(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption54(adConfig) ? 1 : 0) == 1);
            AdManager.setOption55(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption55(adConfig) ? 1 : 0) == 1);
            AdManager.setOption56(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption56(adConfig) ? 1 : 0) == 1);
            AdManager.setOption57(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption57(adConfig) ? 1 : 0) == 1);
            AdManager.setOption58(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption58(adConfig)));
            AdManager.setOption59(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption59(adConfig)));
            AdManager.setOption60(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption60(adConfig)));
            AdManager.setOption61(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption61(adConfig)));
            AdManager.setOption62(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption62(adConfig)));
            AdManager.setOption63(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption63(adConfig) ? 1 : 0) == 1);
            AdManager.setOption64(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption64(adConfig)));
            AdManager.setOption65(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption65(adConfig)));
            // Option 65 is read twice in a row; the second read uses whatever the first stored as
            // its default, so the second key wins when present and the first key's value survives
            // when it is not.
            AdManager.setOption65(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption65(adConfig)));
            AdManager.setOption66(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption66(adConfig)));

            // Personalized ads default to enabled: only a present value other than 1 turns them
            // off.
            boolean personalAds = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;
            // Used as the feed load callback's title, but only when the AdManager is ready.
            String simpleID = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            AdManager.setOption67(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption67(adConfig)));
            // Defaults to off, so the ad load near the end happens only when the response
            // explicitly sends 1.
            boolean loadingKp = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) == 1;

            AdManager.setOption68(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption68(adConfig) ? 1 : 0) == 1);
            AdManager.setOption69(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption69(adConfig) ? 1 : 0) == 1);
            AdManager.setOption70(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption70(adConfig)));
            AdManager.setOption71(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption71(adConfig) ? 1 : 0) == 1);
            AdManager.setOption72(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption72(adConfig)));
            AdManager.setOption73(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption73(adConfig)));
            AdManager.setOption74(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption74(adConfig)));
            AdManager.setOption75(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption75(adConfig) ? 1 : 0) == 1));
            AdManager.setOption76(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption76(adConfig) ? 1 : 0) == 1);
            AdManager.setOption77(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption77(adConfig) ? 1 : 0) == 1);
            AdManager.setOption78(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption78(adConfig)));
            AdManager.setOption79(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption79(adConfig) ? 1 : 0) == 1));
            AdManager.setOption80(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption80(adConfig)));
            AdManager.setOption81(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption81(adConfig)));
            AdManager.setOption82(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption82(adConfig) ? 1 : 0) == 1));
            AdManager.setOption83(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption83(adConfig) ? 1 : 0) == 1));
            AdManager.setOption84(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption84(adConfig)));
            AdManager.setOption85(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption85(adConfig) ? 1 : 0) == 1));
            AdManager.setOption86(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption86(adConfig)));
            AdManager.setOption87(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption87(adConfig)));
            AdManager.setOption88(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption88(adConfig)));
            AdManager.setOption89(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption89(adConfig)));
            AdManager.setOption90(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption90(adConfig)));
            AdManager.setOption91(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),  AdManager.getOption91(adConfig)));
            AdManager.setOption92(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption92(adConfig)));
            AdManager.setOption93(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption93(adConfig)));
            AdManager.setOption94(adConfig, jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption94(adConfig)));
            AdManager.setOption95(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption95(adConfig)));
            AdManager.setOption96(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption96(adConfig) ? 1 : 0) == 1));
            AdManager.setOption97(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption97(adConfig))));
            AdManager.setOption98(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption98(adConfig))));
            AdManager.setOption99(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption99(adConfig))));
            AdManager.setOption100(adConfig, (jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption100(adConfig))));
            AdManager.setOption101(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption101(adConfig)));
            AdManager.setOption102(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption102(adConfig)));
            AdManager.setOption103(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), AdManager.getOption103(adConfig)));
            // Display delay applied as the final step; a response without the key gives 1000.
            int showTime = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000);
            // This optString has no default, so a missing key sets option 104 to an empty string
            // rather than keeping its old value.
            AdManager.setOption104(adConfig, jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            AdManager.setOption105(adConfig, flag);

            // Applied only once every option read above has finished without an exception.
            MiMoNewSdk.setPersonalizedAdEnabled(personalAds);
            UserInfoManager.getInstance().setUserData(userData);

            // The source key and simple ID reach these listeners only when the AdManager is ready;
            // if it is not, both values are dropped for this response.
            if (adConfig.isReady()) {
                AdManager.getActivityLoadListener(adConfig).setSourceKey(jsonContent);
                AdManager.getFeedLoadCallback(adConfig).setTitle(simpleID);
            }

            // Both flags default to 1, so a response lacking them takes the branch that passes
            // empty user fields and asks the callback to log in.
            int loginCheckFlag = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            boolean noLoadingFlag = jsonObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1) == 1;

            if (loginCallback != null) {
                // With the no-loading flag set, success is reported with the second argument false
                // and empty strings in place of the user fields; otherwise the four user values
                // from the response are passed along.
                if (noLoadingFlag) {
                    loginCallback.callback(true, false, "", "", "", "");
                } else {
                    loginCallback.callback(true, true, userName, userToken, userId, userYear);
                }
            }

            // A flag of exactly 1 requests login at once and skips checkLoginFlag through
            // short-circuiting; any other value leaves the decision to AdManager.checkLoginFlag.
            // The inner null check still applies to both branches.
            if (1 == loginCheckFlag || AdManager.checkLoginFlag(adConfig, loginCheckFlag))
                if (loginCallback != null)
                    loginCallback.loginMi();

            // The SDK is started only when the response carries a non-empty app ID; otherwise this
            // call is skipped and the remaining steps still run.
            if (!TextUtils.isEmpty(appID))
                MiMoNewSdk.init(activity, appID, AdConstants.getChannelCode(activity), new MIMOAdSdkConfig.Builder().setDebug(false).build(), new IMediationConfigInitListener() {
                    // Init results are only printed to standard output; neither callback changes
                    // the AdManager or the login flow.
                    @Override
                    public void onSuccess() {
                        System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onFailed(int errCode) {
                        // The error code is appended to the decoded message so the printed line
                        // shows which failure occurred.
                        System.out.println(StringDecoder.decode(new byte[]{}, new byte[]{}) + errCode);
                    }
                });

            // These setters run even when the AdManager is not ready, unlike the source key and
            // simple ID above.
            AdManager.getTemplateListener(adConfig).setTitle(templateTitle);
            AdManager.getFeedListener(adConfig).setTitle(feedTitle);

            // The double negation means an ad is loaded only when the AdManager is ready and the
            // loading flag is 1; a null listener is passed, so the call reports back to nothing
            // here.
            if (!(!adConfig.isReady() || !loadingKp))
                adConfig.loadAd(activity, null);

            // Because this is the last step, a failure anywhere earlier leaves the previous
            // ShowTimer delay in effect.
            ShowTimer.setDelay(showTime);
        } catch (Throwable e) {
            if (loginCallback != null) {
                // Failure reports no login state and empty user fields, then still requests login,
                // so a bad or empty response does not stop the login attempt.
                loginCallback.callback(false, false, "", "", "", "");
                loginCallback.loginMi();
            }
        }
    }
}
