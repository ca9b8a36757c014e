/*
 * An image view that calls one registered listener whenever its image is set through a drawable,
 * resource or URI, and whenever its frame is set; setImagePath loads a file or URL through Glide
 * with both caches off.
 */
package com.obbevel.apk_app_share.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LoadNotifyImageView extends SquareImageView {
  public LoadNotifyImageView(Context context) {
    super(context);
  }

  public LoadNotifyImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only one listener is held; a later call replaces it, and null stops notifications.
   */
  private PhotoLoadListener mLoadLsnr;

  public void addOnDrawableSetListener(PhotoLoadListener photoLoadListener) {
    mLoadLsnr = photoLoadListener;
  }

  public interface PhotoLoadListener {
    void onPhotoLoaded();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    if (mLoadLsnr != null) {
      mLoadLsnr.onPhotoLoaded();
    }
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    if (mLoadLsnr != null) {
      mLoadLsnr.onPhotoLoaded();
    }
  }

  @Override
  public void setImageURI(Uri uri) {
    super.setImageURI(uri);
    if (mLoadLsnr != null) {
      mLoadLsnr.onPhotoLoaded();
    }

  }

  /**
   * Called on layout too, so the listener can fire several times for one image, even when the
   * frame did not change.
   */
  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean isChanged = super.setFrame(l, t, r, b);
    if (mLoadLsnr != null) {
      mLoadLsnr.onPhotoLoaded();
    }
    return isChanged;
  }

  public void setImagePath(String imagePath) {
    Glide.with(getContext()).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).crossFade().into(this);
  }
}
