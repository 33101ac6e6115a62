/*
 * Fills a self-rendered native ad layout from an ATNativeMaterial and records the filled views in
 * an ATNativePrepareInfo. Each text, icon, media and logo slot is shown and registered only when
 * the material supplies content for it, and is hidden otherwise. Views that receive content go
 * into one click list, which is set on the prepare info at the end. When the info is an
 * ATNativePrepareExInfo, the call-to-action view is also set as the creative click view. dip2px
 * converts dp sizes to pixels throughout.
 */
package com.lorvavia.ad.topon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

public class NativeBannerUtil {
    /**
     * Methods are called on every looked-up view without null checks, so the layout must contain
     * each native_ad id used here, and view must be a ViewGroup because it is cast further down.
     * When null is passed, a plain ATNativePrepareInfo is created, so the ATNativePrepareExInfo
     * step at the end is skipped.
     */
    public static void bindSelfRenderView(Context context, final ATNativeMaterial nativeAd, View view, ATNativePrepareInfo nativePrepareInfo) {
        // 2 dp of padding on each side; at density 2.75 this is (int)(5.5 + 0.5) = 6 px.
        int padding = dip2px(context, 2f);
        view.setPadding(padding, padding, padding, padding);
        TextView titleView = view.findViewById(R.id.native_ad_title);
        TextView descView = view.findViewById(R.id.native_ad_desc);
        TextView ctaView = view.findViewById(R.id.native_ad_install_btn);
        TextView sponsorView = view.findViewById(R.id.native_ad_from);
        FrameLayout iconImageView = view.findViewById(R.id.native_ad_image);
        FrameLayout mainImageView = view.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logoImageView = view.findViewById(R.id.native_ad_logo);

        View closeView = view.findViewById(R.id.native_ad_close);
        TextView domainView = view.findViewById(R.id.native_ad_domain);
        TextView warningView = view.findViewById(R.id.native_ad_warning);

        FrameLayout adLogoView = view.findViewById(R.id.native_ad_logo_container);
        TextView advertiserIcon = view.findViewById(R.id.native_advertiser_icon);

        if (nativePrepareInfo == null) {
            nativePrepareInfo = new ATNativePrepareInfo();
        }

        // Holds only views that get content, so empty hidden slots never take clicks.
        List<View> clickViewList = new ArrayList<>();

        // Title and description follow the same pattern: set the text, register the view, add it
        // to the click list and show it; otherwise use GONE so the slot takes no space.
        String adTitle = nativeAd.getTitle();
        if (!TextUtils.isEmpty(adTitle)) {
            titleView.setText(adTitle);
            nativePrepareInfo.setTitleView(titleView);
            clickViewList.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String adDescription = nativeAd.getDescriptionText();
        if (!TextUtils.isEmpty(adDescription)) {
            descView.setText(adDescription);
            nativePrepareInfo.setDescView(descView);
            clickViewList.add(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }


        // A view from the network takes priority over the icon URL. With neither, the slot becomes
        // INVISIBLE rather than GONE, so it keeps its space.
        View adIconView = nativeAd.getAdIconView();
        String adIconUrl = nativeAd.getIconImageUrl();
        // Clearing first means rebinding this layout for another ad does not stack a second icon.
        iconImageView.removeAllViews();
        ATNativeImageView atNativeImageView = new ATNativeImageView(context);
        if (adIconView != null) {
            iconImageView.addView(adIconView);
            nativePrepareInfo.setIconView(adIconView);
            clickViewList.add(adIconView);
            iconImageView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(adIconUrl)) {
            iconImageView.addView(atNativeImageView);
            atNativeImageView.setImage(adIconUrl);
            nativePrepareInfo.setIconView(atNativeImageView);
            clickViewList.add(atNativeImageView);
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            iconImageView.setVisibility(View.INVISIBLE);
        }

        String adCallToAction = nativeAd.getCallToActionText();
        if (!TextUtils.isEmpty(adCallToAction)) {
            ctaView.setText(adCallToAction);
            nativePrepareInfo.setCtaView(ctaView);
            clickViewList.add(ctaView);
            ctaView.setVisibility(View.VISIBLE);
        } else {
            ctaView.setVisibility(View.GONE);
        }

        ViewGroup genericChildView = (ViewGroup) view;
        genericChildView.getChildAt(genericChildView.getChildCount() -1);
        // The network may return its own media view; when it returns null, the main image URL is
        // used instead below.
        View content = nativeAd.getAdMediaView(mainImageView);



        // Width is the screen width less 10 dp, and the height keeps the image's aspect ratio. For
        // a 1080 px screen at density 3, maxImgW is 1080 - 30 = 1050, and a 1200x628 image gets a
        // height of 1050 * 628 / 1200 = 549 after integer division.
        final int maxImgW = context.getResources().getDisplayMetrics().widthPixels - dip2px(context, 10f);
        int mainImageWidth = nativeAd.getMainImageWidth();
        int mainImageHeight = nativeAd.getMainImageHeight();
        FrameLayout.LayoutParams mainImageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Requiring both sizes to be positive also keeps the division below from dividing by zero.
        if (mainImageWidth > 0 && mainImageHeight > 0) {
            mainImageParams.width = maxImgW;
            mainImageParams.height = maxImgW * mainImageHeight / mainImageWidth;
        } else {
            // Without valid sizes, the width fills the parent and the height is maxImgW * 600 /
            // 1024; for example, 1050 gives 615.
            mainImageParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mainImageParams.height = (maxImgW * 600 / 1024);
        }


        mainImageView.removeAllViews();
        if (content != null) {
            // A view can have only one parent, so the media view is detached from any earlier
            // container, otherwise addView would throw.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // The media view joins the click list but, unlike the fallback image, is not
            // registered with setMainImageView.
            mainImageParams.gravity = Gravity.CENTER;
            content.setLayoutParams(mainImageParams);
            mainImageView.addView(content, mainImageParams);
            clickViewList.add(content);
            mainImageView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(nativeAd.getMainImageUrl())) {
                ATNativeImageView adMainImageView = new ATNativeImageView(context);
                adMainImageView.setImage(nativeAd.getMainImageUrl());
                adMainImageView.setLayoutParams(mainImageParams);
                mainImageView.addView(adMainImageView, mainImageParams);
                nativePrepareInfo.setMainImageView(adMainImageView);
                clickViewList.add(adMainImageView);
                mainImageView.setVisibility(View.VISIBLE);
            } else {
                mainImageView.removeAllViews();
                mainImageView.setVisibility(View.GONE);
            }
        }

        // A network logo view goes into the container. Otherwise the container is hidden and
        // logoImageView shows the choice icon from its URL, or else from a bitmap.
        View adLogo = nativeAd.getAdLogoView();
        if (adLogo != null) {
            adLogoView.setVisibility(View.VISIBLE);
            adLogoView.removeAllViews();
            adLogoView.addView(adLogo);
        } else {
            adLogoView.setVisibility(View.GONE);

            String adChoiceIconUrl = nativeAd.getAdChoiceIconUrl();
            Bitmap adChoiceBitmap = nativeAd.getAdLogo();
            if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                logoImageView.setImage(adChoiceIconUrl);
                // Only the URL path registers logoImageView as the ad logo view; the bitmap path
                // just displays it.
                nativePrepareInfo.setAdLogoView(logoImageView);
                logoImageView.setVisibility(View.VISIBLE);
            } else if (adChoiceBitmap != null) {
                logoImageView.setImageBitmap(adChoiceBitmap);
                logoImageView.setVisibility(View.VISIBLE);
            } else {
                logoImageView.setImageBitmap(null);
                logoImageView.setVisibility(View.GONE);
            }
        }

        String adSponsored = nativeAd.getAdFrom();
        if (!TextUtils.isEmpty(adSponsored)) {
            sponsorView.setText(adSponsored);
            sponsorView.setVisibility(View.VISIBLE);
        } else {
            sponsorView.setVisibility(View.GONE);
        }
        // The sponsor view is registered even when it is hidden for empty text, and it is never
        // added to the click list.
        nativePrepareInfo.setAdFromView(sponsorView);

        // The advertiser icon is shown and clickable only when the material offers advertiser
        // info; a click opens that dialog anchored to the icon.
        final IATAdvertiserInfoOperate advertiserInfoOperate = nativeAd.getAdvertiserInfoOperate();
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


        //广告choice图标的布局参数
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 10));
        // 40 by 10 dp anchored bottom-right, which is 120 by 30 px at density 3.
        imageLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        nativePrepareInfo.setChoiceViewLayoutParams(imageLayoutParams);

        //关闭按钮
        nativePrepareInfo.setCloseView(closeView);

        // Domain and warning text, when present, are each shown, added to the click list and
        // registered.
        String adDomain = nativeAd.getDomain();
        if (!TextUtils.isEmpty(adDomain)) {
            domainView.setVisibility(View.VISIBLE);
            domainView.setText(adDomain);
            clickViewList.add(domainView);
            nativePrepareInfo.setDomainView(domainView);
        } else {
            domainView.setVisibility(View.GONE);
        }

        String adWarning = nativeAd.getWarning();
        if (!TextUtils.isEmpty(adWarning)) {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText(adWarning);
            clickViewList.add(warningView);
            nativePrepareInfo.setWarningView(warningView);
        } else {
            warningView.setVisibility(View.GONE);
        }
        // Set after every slot is processed, so the list holds each view added above.
        nativePrepareInfo.setClickViewList(clickViewList);
        // Only the call-to-action view becomes a creative click view, and only when the caller
        // supplied an ATNativePrepareExInfo.
        if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(ctaView);
            ((ATNativePrepareExInfo) nativePrepareInfo).setCreativeClickViewList(clickViews);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 1.5 is 4.5 +
     * 0.5 = 5.0, giving 5.
     */
    public static int dip2px(Context context, float dipValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dipValue * density) + 0.5f);
    }
}
