/*
 * Glide listener for the downloaded splash image. When the bitmap is ready, it saves the splash
 * value, size and display time to the splash config. It then saves the link, serialized with
 * ObjectSerializer, or an empty string when there is none, sets adReady and shows the splash. A
 * failed load saves nothing, and the saved config stays unchanged.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dormevio.zhiyue.android.api.model.meta.AppResource;
import com.dormevio.zhiyue.android.utils.serialize.ObjectSerializer;

class SplashImageListener implements RequestListener<String, Bitmap> {
    final SplashActivityBase splashActivity;
    final AppResource appResource;

    SplashImageListener(SplashActivityBase splashActivityBase, AppResource appResource) {
        this.splashActivity = splashActivityBase;
        this.appResource = appResource;
    }

    @Override
    public boolean onException(Exception exception, String model, Target<Bitmap> target, boolean isFirstResource) {
        // Returning false lets Glide go on with its default failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The image fields are saved before the link, so if serializing the link throws, they stay
        // saved while onSplashFailed runs.
        this.splashActivity.model.getDataManager().getSplashConfig().saveSplash(this.appResource.getSplash(), this.appResource.getSplashWidth(), this.appResource.getSplashHeight(), this.appResource.getSplashTime());
        try {
            if (this.appResource.getSplashLink() != null) {
                this.splashActivity.model.getDataManager().getSplashConfig().saveSplashLink(ObjectSerializer.serialize(this.appResource.getSplashLink()));
            } else {
                this.splashActivity.model.getDataManager().getSplashConfig().saveSplashLink("");
            }
            // adReady is set before showSplash, so the flag is already true while the splash is
            // being shown.
            this.splashActivity.adReady = true;
            this.splashActivity.showSplash(this.appResource.getSplash(), true);
        } catch (Exception e) {
            this.splashActivity.onSplashFailed();
        }
        // Returning false lets Glide still deliver the bitmap to its target as usual.
        return false;
    }
}
