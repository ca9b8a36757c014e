/*
 * Shows a grid of apps listed in resources and four social rows. setupGridView builds one OurApp
 * per index from three parallel arrays of titles, package names and icons, and a tap on a cell
 * opens that package's store page. onCreate then sets fonts on the labels and makes the activity
 * the click listener for the four rows. onClick picks a fixed web page by view id and opens it
 * through Utils.goToUrl.
 */
package com.obbevel.apk_app_share;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * OurWorks Activity class using to show our Products
 */

public class OurWorks extends AppCompatActivity implements View.OnClickListener{
    /** fields */
    private TextView header,  tv_gplus, tv_facebook, tv_twitter, tv_instagram;
    private String[] appTitles;
    private String[] appPkgs;
    private TypedArray appIcons;
    private GridView grid_apps;

    private FontManager mFontManager;
    private GridOurAppsAdapter grid_adapter;
    private ArrayList<OurApp> allApps;
    
    /**views*/
    RelativeLayout facebook,instagram,google,twitter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_our_works);

        mFontManager = FontManager.getInstance(getAssets());
        setupGridView();

        header= (TextView)findViewById(R.id.header);
        tv_gplus= (TextView)findViewById(R.id.tv_gplus);
        tv_facebook= (TextView)findViewById(R.id.tv_facebook);
        tv_instagram= (TextView)findViewById(R.id.tv_instagram);
        tv_twitter= (TextView)findViewById(R.id.tv_twitter);

        // The four row labels use the light face and the header uses the medium face, all from the
        // shared FontManager.
        tv_gplus.setTypeface(mFontManager.getFont("roboto_light"));
        tv_facebook.setTypeface(mFontManager.getFont("roboto_light"));
        tv_instagram.setTypeface(mFontManager.getFont("roboto_light"));
        tv_twitter.setTypeface(mFontManager.getFont("roboto_light"));
        header.setTypeface(mFontManager.getFont("roboto_medium"));
        
        twitter=(RelativeLayout)findViewById(R.id.twitter);
        facebook=(RelativeLayout)findViewById(R.id.facebook);
        instagram=(RelativeLayout)findViewById(R.id.instagram);
        google=(RelativeLayout)findViewById(R.id.google);

        // One listener, this activity, serves all four rows, and onClick tells them apart by id.
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        instagram.setOnClickListener(this);
        google.setOnClickListener(this);
    }

    private void setupGridView() {

        grid_apps = (GridView) findViewById(R.id.grid_apps);

        grid_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id="+grid_adapter.getItem(position).getPkgName())));
            }
        });

        // The arrays are read by the same index, so our_apps_pkg and our_apps_icons need at least
        // as many entries as our_apps_title, or the loop throws.
        appTitles = getResources().getStringArray(R.array.our_apps_title);
        appPkgs = getResources().getStringArray(R.array.our_apps_pkg);

        appIcons = getResources().obtainTypedArray(R.array.our_apps_icons);


        allApps = new ArrayList<OurApp>();
        for(int i=0;i<appTitles.length;i++){
            OurApp ourApp = new OurApp(appTitles[i],appPkgs[i],appIcons.getDrawable(i));
            allApps.add(ourApp);
        }
        // Each drawable is taken out before recycle(), after which the TypedArray must not be read
        // again.
        appIcons.recycle();

        grid_adapter = new GridOurAppsAdapter(allApps,OurWorks.this);
        grid_apps.setAdapter(grid_adapter);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches none of the four cases is ignored.
        switch(v.getId()){

            case R.id.facebook:
                Utils.goToUrl(this,"https://www.facebook.com/example.page");
                break;
            case R.id.twitter:
                Utils.goToUrl(this,"https://twitter.com/example.page");
                break;
            case R.id.instagram:
                Utils.goToUrl(this,"https://www.instagram.com/example.page");
                break;
            case R.id.google:
                Utils.goToUrl(this,"https://plus.google.com/example.page");
                break;

        }
    }
}
