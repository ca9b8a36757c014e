/*
 * Shows a full-screen ad whose photo, title, description and download link come from static
 * getters on FullScreenAdHelper. onCreate removes the title bar and sets the full-screen flag,
 * inflates exit_ad_view, binds the views with ButterKnife, fills them, and then attaches the click
 * listeners. The download icon opens the helper's URL, the close icon finishes the activity, and
 * the email icon calls Utils.sendEmail with a fixed address. onDestroy calls the helper's
 * cancelLoading.
 */
package com.obbevel.apk_app_share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obbevel.apk_app_share.helper.FullScreenAdHelper;
import com.obbevel.apk_app_share.widget.LoadNotifyImageView;

public class FullAdActivity extends AppCompatActivity {

    @InjectView(R.id.ad_photo)
    LoadNotifyImageView mAdPhoto;

    @InjectView(R.id.close)
    ImageView mIVClose;

    @InjectView(R.id.ad_download)
    ImageView mIvDownload;

    @InjectView(R.id.ad_title)
    TextView mTitle;

    @InjectView(R.id.ad_description)
    TextView mDescription;

    @InjectView(R.id.ad_close)
    TextView mTVClose;

    @InjectView(R.id.ad_email_us)
    ImageView mIVEmail;

    private static final String CONTACT_EMAIL = "contact@mail.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView and throws if content has
        // already been added, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exit_ad_view);
        // Must follow setContentView so the ids resolve; the fields are null until this line, so
        // viewAdData and the listener wiring come after it.
        ButterKnife.inject(this);
        viewAdData();
        mIvDownload.setOnClickListener(downloadClickListener);
        mIVClose.setOnClickListener(closeClickListener);
        mIVEmail.setOnClickListener(emailClickListener);
    }

    /**
     * Uses a bitmap the helper already holds when there is one; when it is null, the view is given
     * the image URL to load instead.
     */
    private void viewAdData() {
        Bitmap photo = FullScreenAdHelper.getPhoto();
        if(photo == null) {
            mAdPhoto.setImagePath(FullScreenAdHelper.getImageUrl());
        } else {
            mAdPhoto.setImageBitmap(photo);
        }
        mTitle.setText(FullScreenAdHelper.getTitle());
        mDescription.setText(FullScreenAdHelper.getDescription());
    }

    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.openUrl(FullAdActivity.this, FullScreenAdHelper.getDownload_url());

        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener emailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two empty strings fill the remaining arguments of Utils.sendEmail.
            Utils.sendEmail(FullAdActivity.this, CONTACT_EMAIL , "", "");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FullScreenAdHelper.cancelLoading();
    }

}
