/*
 * Binds FullAdActivity's seven view fields to views looked up by id in source, and clears them
 * again. inject asks the ButterKnife Finder for each required view, passing a field description
 * for its error message, then casts the view to the field's type. reset sets the same fields back
 * to null.
 */
package com.obbevel.apk_app_share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevel.apk_app_share.widget.LoadNotifyImageView;

public class FullAdActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source. The cast below each lookup throws
   * ClassCastException if the view with that id has a different type.
   */
  public static void inject(ButterKnife.Finder finder, final com.obbevel.apk_app_share.FullAdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ad_photo, "field 'mAdPhoto'");
    target.mAdPhoto = (LoadNotifyImageView) view;
    view = finder.findRequiredView(source, R.id.close, "field 'mIVClose'");
    target.mIVClose = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ad_download, "field 'mIvDownload'");
    target.mIvDownload = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ad_title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ad_description, "field 'mDescription'");
    target.mDescription = (TextView) view;
    view = finder.findRequiredView(source, R.id.ad_close, "field 'mTVClose'");
    target.mTVClose = (TextView) view;
    view = finder.findRequiredView(source, R.id.ad_email_us, "field 'mIVEmail'");
    target.mIVEmail = (ImageView) view;
  }

  /**
   * After this runs, every bound field is null, so any code that touches those views must not run
   * afterwards.
   */
  public static void reset(com.obbevel.apk_app_share.FullAdActivity target) {
    target.mAdPhoto = null;
    target.mIVClose = null;
    target.mIvDownload = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mTVClose = null;
    target.mIVEmail = null;
  }
}
