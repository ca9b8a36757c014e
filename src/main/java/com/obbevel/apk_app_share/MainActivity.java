/*
 * Lists installed apps in a selectable grid and shares the checked ones either as APK files or as
 * store links. The choice is made in a popup that stores APK_ID or LINK_ID as the tag of
 * tv_share_type. onCreate wires the views, then AppListTask fills allApps off the main thread and
 * hands it to GridAppsAdapter, which the search box filters and whose items taps toggle. The
 * floating button calls showResult, which reads that tag and the checked flags to build one share
 * intent; long presses open a per-app menu whose actions go to Utils. After an uninstall request
 * returns, onActivityResult drops the app from the grid if its package is gone.
 */
package com.obbevel.apk_app_share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbevel.apk_app_share.helper.AdHelper;
import com.obbevel.apk_app_share.helper.FullScreenAdHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 *  main Activity class to list all apps and share them as APK or link
 */
public class MainActivity extends AppCompatActivity {
   // variable define

    private final int APK_ID=1,LINK_ID=2;
    FontManager mFontManager;
    EditText ed_search;
    /**
     * Its text shows the chosen share type and its tag holds APK_ID or LINK_ID, which showResult
     * reads; onCreate sets APK_ID first, so the tag is already set when the button is pressed.
     */
    private TextView  tv_share_type;
    GridAppsAdapter grid_adapter;
    GridView grid_apps;
    ArrayList<String> app_options;
    /**
     * Filled by AppListTask on a background thread and given to the adapter once loading ends;
     * doInBackground recreates it if it is null.
     */
    ArrayList<AppInfo> allApps;
    RelativeLayout rl_share_types;
    /**
     * Set from the share type tag inside showResult and read later in that same call to choose
     * between file streams and link text.
     */
    Boolean isApkSelected = true;

    private ProgressDialog pDialog;
    /**
     * Kept so that onDestroy can cancel a load still in progress.
     */
    private AppListTask appListTask;
    private PopupWindow popupWindow;
    /** add banner Ad  Variables*/
    FrameLayout mAdContainer;
    AdView mAdView;

    // fields
    public static final String tempLink="https://play.google.com/store/apps/details?id=";
    /**
     * Request code that onActivityResult matches to recheck whether an app was removed.
     */
    public static final int APP_DELETE = 100;
    /**
     * Preference key whose package name onActivityResult reads and then removes.
     */
    public static final String PACKAGE = "pkg";
    private SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setCustomActionBar();

        // Starts loading the full-screen ad that onBackPressed later checks through
        // FullScreenAdHelper.isEnabled.
        FullScreenAdHelper.loadAd(this);

        // The private "pref" file holds the PACKAGE entry consumed in onActivityResult.
        pref = getSharedPreferences("pref",Context.MODE_PRIVATE);
        mFontManager = FontManager.getInstance(getAssets());
        tv_share_type = (TextView) findViewById(R.id.tv_share_type);
        tv_share_type.setTypeface(mFontManager.getFont("roboto_light"));

        app_options= new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.app_options)));
        tv_share_type = (TextView)findViewById(R.id.tv_share_type);
        mAdContainer = (FrameLayout)findViewById(R.id.ad_container);
        mAdView = (AdView)findViewById(R.id.adView);
        // Label and tag are set together so that the text and the tag agree until the popup
        // changes both.
        tv_share_type.setText(getResources().getString(R.string.apk));
        tv_share_type.setTag(APK_ID);

        FloatingActionButton fab_share = (FloatingActionButton)findViewById(R.id.fab_share);
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult();
            }
        });


        ed_search = (EditText)findViewById(R.id.ed_search);
        rl_share_types = (RelativeLayout)findViewById(R.id.rl_share_types);
        rl_share_types.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showShareTypesPopup(v);

            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s and passes lowercase trimmed text, e.g. "
                // Maps " becomes "maps".
                String text = ed_search.getText().toString().toLowerCase().trim();
                // Filtering is skipped until the adapter exists and its main list holds loaded
                // apps, so typing during loading has no effect.
                if (grid_adapter!=null && grid_adapter.getMainList().size()>0)
                    grid_adapter.filter(text);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        grid_apps = (GridView)findViewById(R.id.grid_apps);

        grid_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the checked flag of the tapped AppInfo and notifying the adapter makes
                // the cell redraw with its new state.
                AppInfo appInfo = grid_adapter.getList().get(position);
                appInfo.setIsChecked(!appInfo.isChecked());
                grid_adapter.notifyDataSetChanged();
            }
        });

        grid_apps.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-pressed cell's overflow icon anchors the menu; returning true consumes
                // the press so the click handler does not also toggle the item.
                ImageView overflow = (ImageView) view.findViewById(R.id.overflow);
                showPopupMenu(overflow,position);
                return true;
            }
        });

        // The list and adapter must exist before AppListTask runs, because onPreExecute calls
        // changeList on the adapter and the search watcher checks it.
        allApps=new ArrayList<AppInfo>();
        grid_adapter = new GridAppsAdapter(MainActivity.this);
        grid_apps.setAdapter(grid_adapter);

        loadBannerAd();

        // execute() runs onPreExecute at once on the main thread, which shows the dialog and hides
        // the grid, so pDialog is set before onDestroy can run.
        appListTask = new AppListTask();
        appListTask.execute();
    }

    /**
     * Requests a banner through AdHelper; the container and ad view become visible only in
     * onAdLoaded, so on failure they keep their layout visibility and the failure is only logged.
     */
    private void loadBannerAd(){

        /** load banner ad */
        AdHelper.loadBannerAd(this.mAdView, new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("AdLoaded","loaded");
                mAdContainer.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("AdLoaded","failed");
            }


        });


    }

    /**
     * Builds the long-press menu for the app at a grid position: the app's own package gets
     * menu_apk and any other package gets menu_generic_apk, with items handled by a listener bound
     * to that position.
     */
    private void showPopupMenu(View view,int position) {
        AppInfo appInfo = grid_adapter.getList().get(position);
        if(appInfo!=null){
            // inflate menu
            PopupMenu popup = new PopupMenu(MainActivity.this, view);
            MenuInflater inflater = popup.getMenuInflater();

            if(appInfo.getPkgName().equals(getPackageName()))
                inflater.inflate(R.menu.menu_apk, popup.getMenu());
            else
                inflater.inflate(R.menu.menu_generic_apk, popup.getMenu());

            popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(position));
            popup.show();

        }

    }

    /**
     * Shares all checked apps in one intent and shows only a toast when none is checked. For each
     * checked app it collects both a store link and a file URI, then attaches files for APK_ID or
     * links for LINK_ID and opens a chooser.
     */
    public void showResult(){
        if(!isAnySelected()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_selected_app), Toast.LENGTH_LONG).show();
        }
        else{
            Intent intent = new Intent();
            ArrayList<Uri> files = new ArrayList<Uri>();
            ArrayList<String> Links = new ArrayList<String>();

            // The tag was stored as an Integer by onCreate or the popup, and the cast unboxes it;
            // any other value leaves the intent without an action.
            int selectedId = (int)tv_share_type.getTag();
            switch (selectedId){
                case APK_ID:
                    isApkSelected = true;
                    // Several APK files go out as EXTRA_STREAM, so the multiple-send action and a
                    // wildcard MIME type are used.
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.apk_share_subject));
                    intent.setType("*/*");

                    break;
                case LINK_ID:
                    isApkSelected = false;
                    // The links travel as one text extra, so a single send with plain text is
                    // enough.
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.link_share_subject));
                    intent.setType("text/plain");

                    break;
            }


            // Walks getMainList(), not the getList() whose items taps toggle; both must expose the
            // same AppInfo objects for a tapped app to be shared.
            for (int count = 0; count < grid_adapter.getMainList().size(); count++) {

                AppInfo appInfo = grid_adapter.getMainList().get(count);
                if (appInfo.isChecked()) {
                    ApplicationInfo info = appInfo.getApplicationInfo();
                    Links.add(tempLink + appInfo.getPkgName());
                    // publicSourceDir is the path of the installed APK, so the URI points at the
                    // package file itself.
                    File file = new File(info.publicSourceDir);
                    Uri uri = Uri.fromFile(file);
                    files.add(uri);


                }
            }
            if (isApkSelected) {
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                // The subject set in the APK case above is replaced here by the app name.
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            }
            else
            {
                // Each link is followed by a tab and two newlines, e.g. packages a.b and c.d give
                // the a.b link, a tab and a blank line, then the c.d link in the same form.
                String listString ="";

                for (String s : Links)
                {
                    listString += s + "\t"+"\n"+"\n";
                }

                intent.putExtra(Intent.EXTRA_TEXT, ""+listString);

            }
            // The chooser opens only if some activity can take the intent; otherwise the press
            // does nothing visible.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
            }
        }
    }
    /**
     * Returns true at the first checked app in getMainList() and false when none is checked or the
     * list is empty.
     */
    private boolean isAnySelected(){
        for (int count = 0; count < grid_adapter.getMainList().size(); count++) {
            AppInfo appInfo =  grid_adapter.getMainList().get(count);
            if(appInfo.isChecked()) return true;
        }
        return false;
    }
    @Override
    public void onBackPressed() {
         
        // When the full-screen ad reports enabled, back opens FullAdActivity and finishes this
        // activity; otherwise the pending ad load is cancelled before the normal back handling.
        if(FullScreenAdHelper.isEnabled()){
            Intent intent = new Intent(this, FullAdActivity.class);
            startActivity(intent);
            finish();
        }else {
            FullScreenAdHelper.cancelLoading();
            super.onBackPressed();
        }
    }

    /**
     * Loads installed apps off the main thread: onPreExecute shows a progress dialog and empties
     * the grid, doInBackground refills allApps through Utils.getApplicationList, and onPostExecute
     * shows the grid with the new list and closes the dialog.
     */
    class AppListTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            // The dialog is indeterminate and not cancelable, so back cannot dismiss it;
            // onPostExecute or onDestroy closes it.
            pDialog = ProgressDialog.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.loading),
                    true, false, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            pDialog.dismiss();


                        }
                    });
            // Detaching the list keeps the adapter from reading allApps while the background
            // thread clears and refills it.
            grid_adapter.changeList(null);
            grid_apps.setVisibility(View.INVISIBLE);
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception is printed and swallowed, so onPostExecute still runs and shows
            // whatever apps were added before the failure.
            try {
                if(allApps==null)
                    allApps = new ArrayList<AppInfo>();
                else
                    allApps.clear();
                Utils.getApplicationList(MainActivity.this,allApps);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            grid_apps.setVisibility(View.VISIBLE);
            // This runs on the main thread after the background fill has returned, so the adapter
            // receives the complete list.
            grid_adapter.changeList(allApps);
            pDialog.dismiss();
        }
    }
    /**
     * Installs the layout's toolbar as the action bar with the title, home icon and up arrow
     * hidden, leaving only the items from onCreateOptionsMenu.
     */
    private void setCustomActionBar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }
    /**
     * This is the share type picker. Positions 0 and 1 map to APK_ID and LINK_ID in the order
     * items are added to shareTypes.
     */
    private void showShareTypesPopup(View v) {
        // initialize a pop up window type
        popupWindow = new PopupWindow(this);
        // Outside touches dismiss the popup; PopupWindow needs a background drawable for that on
        // older platform versions, so a transparent one is set.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,android.R.color.transparent))); // Transparent drawable
        // the drop down list is a list view
        final ArrayList<String> shareTypes = new ArrayList<>();
        shareTypes.add(getResources().getString(R.string.apk));
        shareTypes.add(getResources().getString(R.string.link));
        ShareTypesAdapter adapter = new ShareTypesAdapter(shareTypes,MainActivity.this);
        View shareTypesView = LayoutInflater.from(MainActivity.this).inflate(R.layout.share_type_list,null);
        ListView listViewShareTypes = (ListView) shareTypesView.findViewById(R.id.lv);
        listViewShareTypes.setAdapter(adapter);
        // set on item selected
        listViewShareTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        tv_share_type.setText(shareTypes.get(position));
                        tv_share_type.setTag(APK_ID);
                        break;
                    case 1:
                        tv_share_type.setText(shareTypes.get(position));
                        tv_share_type.setTag(LINK_ID);
                        break;
                }
                popupWindow.dismiss();
            }
        });
        // some other visual settings for popup window
        popupWindow.setFocusable(true);
        // place the popup over the clicked view
        int loc_int[] = new int[2];
        // Uses the tapped view's screen coordinates; showAtLocation with TOP|START uses only left
        // and top, so a row at (32, 400) puts the popup's corner at (32, 400), over the row.
        v.getLocationOnScreen(loc_int);
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // set the list view as pop up window content
        popupWindow.setContentView(shareTypesView);
        popupWindow.showAtLocation((View) v.getParent(), Gravity.TOP | Gravity.START, location.left, location.top);
    }
    /**
     * Returns the parent activity when this one is embedded in another, else this activity, as the
     * context for the progress dialog.
     */
    private Context getDialogContext() {
        Context context;
        if (getParent() != null) context = getParent();
        else context = this;
        return context;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner pauses and resumes with the activity; the null check covers a layout without
        // the ad view.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A load still running when the activity goes, such as on rotation, is cancelled so its
        // onPostExecute never touches this activity's views, and its dialog is closed with the window.
        appListTask.cancel(false);
        pDialog.dismiss();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }


    /**
     * Handles the long-press menu for one app. The AppInfo is looked up once when the menu opens,
     * so filtering the grid afterwards does not change which app an action applies to.
     */
    class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private AppInfo appInfo;
        PopupMenuItemClickListener(int position) {
            appInfo = grid_adapter.getList().get(position);
        }
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_send_apk:
                    Utils.sendApk(MainActivity.this, appInfo);
                    return true;
                case R.id.action_send_link:
                    Utils.sendLink(MainActivity.this, appInfo);
                    return true;
                case R.id.action_app_info:
                    Utils.appInfo(MainActivity.this, appInfo);
                    return true;
                case R.id.action_open_apk:
                    Utils.openApp(MainActivity.this, appInfo);
                    return false;
                case R.id.action_uninstall:
                    Utils.uninstallApp(MainActivity.this,appInfo);
                    return true;

                default:
            }
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The package under PACKAGE is dropped from the adapter only if it is no longer installed,
        // as it stays installed when the uninstall is cancelled. The key is then removed so later
        // results do not reuse it, and commit's success flag is logged.
        if(requestCode==APP_DELETE){
            String pkg = pref.getString(PACKAGE,"");
            boolean ifPresent = isAppExist(pkg);
            if(!ifPresent){
                grid_adapter.deleteApp(pkg);
            }

            Log.i("remove:",""+pref.edit().remove(PACKAGE).commit());

        }

    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * this method turns that into false.
     */
    private boolean isAppExist(String pkg) {
        try {
            getPackageManager().getApplicationInfo(pkg, 0 );
            return true;

        } catch( PackageManager.NameNotFoundException e ){
            // package is not installed
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the more item is reported as handled; other items return false without reaching the
        // superclass.
        boolean optionSelected = false;

        // The "more" item opens the "our works" screen.
        if(item.getItemId()==R.id.more){
            Log.i("moreClicked::","true");
            startActivity(new Intent(this, OurWorks.class));
            optionSelected = true;
        }

        return optionSelected ;
    }


}
