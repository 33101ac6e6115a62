/*
 * Fills a self-rendered native ad layout from an ATNativeMaterial and registers its parts with an
 * ATNativePrepareInfo so the ad SDK can track them. bindSelfRenderView looks up fixed child views
 * by id. It shows each text, image or logo slot only when the material supplies content for it and
 * hides the slot otherwise. Each filled slot is recorded on the prepare info, and most are also
 * added to a click list that is set on it at the end. Image containers are cleared before
 * insertion, so binding the same layout again replaces earlier content; dip2px turns the dp sizes
 * used here into pixels.
 */
package com.lorvavia.ad.topon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.IATAdvertiserInfoOperate;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeUtil {
    /**
     * Requires selfRenderView to be a ViewGroup holding every id looked up below; findViewById
     * returns null for a missing id, and the later setVisibility call on that view then throws.
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial nativeAd, View selfRenderView, ATNativePrepareInfo atNativeViewBinder) {
        int padding = NativeUtil.dip2px(context, 2);
        selfRenderView.setPadding(padding, padding, padding, padding);
        TextView titleView = selfRenderView.findViewById(R.id.native_ad_title);
        TextView descView = selfRenderView.findViewById(R.id.native_ad_desc);
        TextView ctaView = selfRenderView.findViewById(R.id.native_ad_install_btn);
        TextView adFromView = selfRenderView.findViewById(R.id.native_ad_from);
        FrameLayout iconImageView = selfRenderView.findViewById(R.id.native_ad_image);
        FrameLayout mainImageView = selfRenderView.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logoView = selfRenderView.findViewById(R.id.native_ad_logo);
        View closeView = selfRenderView.findViewById(R.id.native_ad_close);
        TextView domainView = selfRenderView.findViewById(R.id.native_ad_domain);
        TextView warningView = selfRenderView.findViewById(R.id.native_ad_warning);
        FrameLayout logoLayout = selfRenderView.findViewById(R.id.native_ad_logo_container);
        TextView advertiserIcon = selfRenderView.findViewById(R.id.native_advertiser_icon);

        // With no binder passed, a fresh prepare info is filled but never returned, so a caller
        // that needs the registrations must pass its own.
        ATNativePrepareInfo prepareInfo = atNativeViewBinder == null ? new ATNativePrepareInfo() : atNativeViewBinder;
        List<View> clickViews = new ArrayList<>();

        String title = nativeAd.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            prepareInfo.setTitleView(titleView);
            clickViews.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String text = nativeAd.getDescriptionText();
        if (!TextUtils.isEmpty(text)) {
            descView.setText(text);
            prepareInfo.setDescView(descView);
            clickViews.add(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }

        View adIconView = nativeAd.getAdIconView();
        String iconImageUrl = nativeAd.getIconImageUrl();
        // The icon frame is cleared first so a reused layout does not stack icons. An SDK-supplied
        // icon view wins over the URL. With neither, INVISIBLE keeps the slot's space, while empty
        // text slots use GONE.
        iconImageView.removeAllViews();
        ATNativeImageView atNativeImageView = new ATNativeImageView(context);
        if (adIconView != null) {
            iconImageView.addView(adIconView);
            prepareInfo.setIconView(adIconView);
            clickViews.add(adIconView);
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(iconImageUrl)) {
                iconImageView.addView(atNativeImageView);
                atNativeImageView.setImage(iconImageUrl);
                prepareInfo.setIconView(atNativeImageView);
                clickViews.add(atNativeImageView);
                iconImageView.setVisibility(View.VISIBLE);
            } else {
                iconImageView.setVisibility(View.INVISIBLE);
            }
        }

        String callToActionText = nativeAd.getCallToActionText();
        if (!TextUtils.isEmpty(callToActionText)) {
            ctaView.setText(callToActionText);
            prepareInfo.setCtaView(ctaView);
            clickViews.add(ctaView);
            ctaView.setVisibility(View.VISIBLE);
        } else {
            ctaView.setVisibility(View.GONE);
        }

        ViewGroup viewGroup = (ViewGroup) selfRenderView;
        viewGroup.getChildAt(viewGroup.getChildCount() - 1);
        // The media view is requested with mainImageView as its container; when it is null the
        // code falls back to loading the main image URL.
        View adMediaView = nativeAd.getAdMediaView(mainImageView);
        int mainImageHeight = nativeAd.getMainImageHeight();
        int mainImageWidth = nativeAd.getMainImageWidth();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Target width is the screen width less 10dp; for example 1080 px at density 3 gives 1080
        // - 30 = 1050 px.
        int screenWidth = metrics.widthPixels - NativeUtil.dip2px(context, 10);
        int height = 0;
        FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only when the material reports both dimensions is the width pinned to that computed
        // width, otherwise it matches the parent; the height is 200dp in both cases.
        if (mainImageWidth > 0 && mainImageHeight > 0) {
            height = screenWidth * mainImageHeight / mainImageWidth;
            mainImageParams.width = screenWidth;
            mainImageParams.height = NativeUtil.dip2px(context, 200);
        } else {
            mainImageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mainImageParams.height = NativeUtil.dip2px(context, 200);
        }

        mainImageView.removeAllViews();
        if (adMediaView != null) {
            // A View can have only one parent, so the media view is detached from any earlier one;
            // addView would otherwise throw IllegalStateException.
            if (adMediaView.getParent() != null) {
                ((ViewGroup) (adMediaView.getParent())).removeView(adMediaView);
            }
            mainImageParams.gravity = Gravity.CENTER;
            adMediaView.setLayoutParams(mainImageParams);
            mainImageView.addView(adMediaView, mainImageParams);
            // The media view goes only into the click list, while the URL fallback below is also
            // registered through setMainImageView.
            clickViews.add(adMediaView);
            mainImageView.setVisibility(View.VISIBLE);
        } else {
            String mainImageUrl = nativeAd.getMainImageUrl();
            if (!TextUtils.isEmpty(mainImageUrl)) {
                ATNativeImageView atNativeMainImageView = new ATNativeImageView(context);
                atNativeMainImageView.setImage(nativeAd.getMainImageUrl());
                atNativeMainImageView.setLayoutParams(mainImageParams);
                mainImageView.addView(atNativeMainImageView, mainImageParams);
                prepareInfo.setMainImageView(atNativeMainImageView);
                clickViews.add(atNativeMainImageView);
                mainImageView.setVisibility(View.VISIBLE);
            } else {
                mainImageView.removeAllViews();
                mainImageView.setVisibility(View.GONE);
            }
        }

        // An SDK logo view goes into logoLayout. Otherwise that frame is hidden, and the logo
        // image view shows the AdChoices URL first or the bitmap second. Only the URL case is
        // registered as the ad logo view.
        View adLogoView = nativeAd.getAdLogoView();
        if (adLogoView != null) {
            logoLayout.setVisibility(View.VISIBLE);
            logoLayout.removeAllViews();
            logoLayout.addView(adLogoView);
        } else {
            logoLayout.setVisibility(View.GONE);
            String adChoiceIconUrl = nativeAd.getAdChoiceIconUrl();
            Bitmap logo = nativeAd.getAdLogo();
            if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                logoView.setImage(adChoiceIconUrl);
                prepareInfo.setAdLogoView(logoView);
                logoView.setVisibility(View.VISIBLE);
            } else if (logo != null) {
                logoView.setImageBitmap(logo);
                logoView.setVisibility(View.VISIBLE);
            } else {
                logoView.setImageBitmap(null);
                logoView.setVisibility(View.GONE);
            }
        }

        String adFrom = nativeAd.getAdFrom();
        if (!TextUtils.isEmpty(adFrom)) {
            adFromView.setText(adFrom);
            adFromView.setVisibility(View.VISIBLE);
        } else {
            adFromView.setVisibility(View.GONE);
        }
        // The source view is registered even when it was hidden for an empty value.
        prepareInfo.setAdFromView(adFromView);

        final IATAdvertiserInfoOperate advertiserInfoOperate = nativeAd.getAdvertiserInfoOperate();
        // The advertiser icon is shown only when the material offers an info operator; tapping it
        // opens that operator's dialog anchored on the icon.
        if (advertiserInfoOperate == null) {
            advertiserIcon.setVisibility(View.GONE);
        } else {
            advertiserIcon.setVisibility(View.VISIBLE);
            advertiserIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertiserInfoOperate.showAdvertiserInfoDialog(advertiserIcon, true);
                }
            });
        }

        // AdChoices placement is 40dp by 10dp at the bottom-right corner; for example this is 120
        // by 30 px at density 3.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(NativeUtil.dip2px(context, 40), NativeUtil.dip2px(context, 10));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        prepareInfo.setChoiceViewLayoutParams(params);

        // The close view is registered whether or not any content was filled.
        prepareInfo.setCloseView(closeView);

        String adDomain = nativeAd.getDomain();
        if (!TextUtils.isEmpty(adDomain)) {
            domainView.setVisibility(View.VISIBLE);
            domainView.setText(adDomain);
            clickViews.add(domainView);
            prepareInfo.setDomainView(domainView);
        } else {
            domainView.setVisibility(View.GONE);
        }

        String warning = nativeAd.getWarning();
        if (!TextUtils.isEmpty(warning)) {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(warning);
            clickViews.add(warningView);
            prepareInfo.setWarningView(warningView);
        } else {
            warningView.setVisibility(View.GONE);
        }
        // The click list is set only after every slot has run, so it holds all views added above.
        prepareInfo.setClickViewList(clickViews);

        // Only the extended prepare info gets a creative click list, and that list holds the
        // call-to-action view even when it was hidden.
        if (prepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(ctaView);
            ((ATNativePrepareExInfo) prepareInfo).setCreativeClickViewList(creativeViews);
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel; for example 2dp
     * at density 2.75 gives 5.5 + 0.5 = 6.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
