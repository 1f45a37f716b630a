/*
 * Main screen activity. A navigation drawer either shows the sticker or settings fragment in one
 * shared container, or launches other screens: online stickers or gifs, share, the store page or
 * the privacy policy. Fragments are added on first use and later only hidden and shown. Each
 * selection starts a new transaction that first hides all three fragments. The selected position
 * is stored in the static NavigationState.position; onCreate reopens it and onBackPressed consults
 * it. onCreate also prepares preferences and an AdManager before building the exit dialog, and
 * starts a background load when any AppConfig map is missing.
 */
package norvonor.traslatekeyboard.odiakeyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import drawer.toggle.DrawerArrowDrawable;
import drawer.toggle.DrawerToggle;
import norvonor.base.BaseActivity;
import norvonor.base.KeyboardFragment;
import norvonor.base.NavigationDrawerFragment;
import norvonor.base.SettingsFragment;
import norvonor.base.StickerFragment;
import norvonor.dynamic_stickers.KeypadOnlineStickerActivity;

@SuppressLint("NewApi")
public class KeypadMainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Static reference assigned in onCreate, so it points to the most recently created instance.
     */
    public static KeypadMainActivity instance;
    /**
     * Static flag read by onBackPressed and onPause; nothing in this class sets it.
     */
    public static boolean keyboardVisible = false;
    public KeyboardFragment keyboardFragment;
    FrameLayout contentContainer;
    int currentPosition;
    /**
     * Holds the latest transaction; every navigation call replaces it with a new one.
     */
    public androidx.fragment.app.FragmentTransaction fragmentTransaction;
    StickerFragment stickerFragment;
    SettingsFragment settingsFragment;
    AdManager adManager;
    Dialog exitDialog;
    private SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by loadNativeAd for each rotation write.
     */
    private SharedPreferences.Editor prefsEditor;
    DrawerLayout drawerLayout;
    private DrawerArrowDrawable drawerArrow;
    private DrawerToggle drawerToggle;
    private View drawerView;
    androidx.appcompat.app.ActionBar actionBar;

    /**
     * Hides whichever of the three fragments exist, so the caller can then show or add just one.
     * Fragments never created are skipped.
     */
    private void hideFragments(androidx.fragment.app.FragmentTransaction transaction) {
        if (stickerFragment != null) {
            transaction.hide(stickerFragment);
        }

        if (settingsFragment != null) {
            transaction.hide(settingsFragment);
        }

        if (keyboardFragment != null) {
            transaction.hide(keyboardFragment);
        }

    }

    /**
     * Builds the dialog once. Its native ad is requested here, at creation, not when the dialog is
     * shown. This needs prefs and adManager to be set first. The no button only dismisses; the yes
     * button dismisses and then exits.
     */
    private void setupExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.setContentView(R.layout.exit_dialog);
        ImageView no = (ImageView) exitDialog.findViewById(R.id.n11);
        ImageView yes = (ImageView) exitDialog.findViewById(R.id.yess);
        RelativeLayout relativeLayout = (RelativeLayout) exitDialog.findViewById(R.id.native_container);
        loadNativeAd(relativeLayout);

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                exitApp();
            }
        });
    }

    /**
     * Must run after drawerLayout is found in onCreate, because the toggle is attached to it. A
     * missing action bar would throw here.
     */
    private void setupDrawer() {
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The drawable is told the layout is never right-to-left.
        this.drawerArrow = new DrawerArrowDrawable(this) {
            @Override
            public boolean isLayoutRtl() {
                return false;
            }
        };
        getSupportActionBar().setHomeAsUpIndicator(this.drawerArrow);


        this.drawerToggle = new DrawerToggle(this, this.drawerLayout, this.drawerArrow, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening the drawer also closes the sticker keyboard.
                StickerFragment.closeKeyboard();
                KeypadMainActivity.this.getSupportActionBar().setHomeAsUpIndicator(KeypadMainActivity.this.drawerArrow);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                KeypadMainActivity.this.getSupportActionBar().setHomeAsUpIndicator(KeypadMainActivity.this.drawerArrow);
            }
        };
        this.drawerLayout.setDrawerListener(this.drawerToggle);
        // syncState is called here and again in onPostCreate to keep the indicator in step with
        // the drawer.
        this.drawerToggle.syncState();
    }

    /**
     * Picks the ad source from the onBackNative preference, which is none when unset. A
     * single-source value loads that source. The values ad-adx, both and tripple rotate sources
     * across calls by storing the next choice. An unrecognized value returns without writing.
     */
    private void loadNativeAd(RelativeLayout viewGroup) {
        if (prefs.getString("onBackNative", "none").equals("admob")) {
            adManager.loadAdmobNative(getApplicationContext(), viewGroup, false);
        } else if (prefs.getString("onBackNative", "none").equals("fb")) {
            adManager.loadFacebookNative(getApplicationContext(), this, viewGroup);
        } else if (prefs.getString("onBackNative", "none").equals("adx")) {
            adManager.loadAdxNative(getApplicationContext(), viewGroup, false);
        } else if (prefs.getString("onBackNative", "none").equals("ad-adx")) {
            // ad-adx alternates. With onBackNativeAds unset, it reads true, so the first call
            // loads AdMob and stores false; the next call loads Adx and stores true.
            if (!prefs.getBoolean("onBackNativeAds", true)) {
                adManager.loadAdxNative(getApplicationContext(), viewGroup, false);
                prefsEditor.putBoolean("onBackNativeAds", true);
            } else {
                adManager.loadAdmobNative(getApplicationContext(), viewGroup, false);
                prefsEditor.putBoolean("onBackNativeAds", false);
            }
        } else if (prefs.getString("onBackNative", "none").equals("both")) {
            // Same alternation as above, with Facebook in place of Adx.
            if (!prefs.getBoolean("onBackNativeAds", true)) {
                adManager.loadFacebookNative(getApplicationContext(), this, viewGroup);
                prefsEditor.putBoolean("onBackNativeAds", true);
            } else {
                adManager.loadAdmobNative(getApplicationContext(), viewGroup, false);
                prefsEditor.putBoolean("onBackNativeAds", false);
            }
        } else if (prefs.getString("onBackNative", "none").equals("tripple")) {
            // Cycles admob, then adx, then fb, then back to admob, starting at admob when unset.
            // Any other stored value loads nothing and stores nothing new.
            if (prefs.getString("onBackNativeAdsData", "admob").equals("admob")) {
                adManager.loadAdmobNative(getApplicationContext(), viewGroup, false);
                prefsEditor.putString("onBackNativeAdsData", "adx");
            } else if (prefs.getString("onBackNativeAdsData", "admob").equals("adx")) {
                adManager.loadAdxNative(getApplicationContext(), viewGroup, false);
                prefsEditor.putString("onBackNativeAdsData", "fb");
            } else if (prefs.getString("onBackNativeAdsData", "admob").equals("fb")) {
                adManager.loadFacebookNative(getApplicationContext(), this, viewGroup);
                prefsEditor.putString("onBackNativeAdsData", "admob");
            }
        } else {
            return;
        }
        // Reached for all five recognized modes, including single-source ones that changed
        // nothing. apply queues the write asynchronously; commit then writes synchronously.
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * A dialog that can't be cancelled, asking for usage access. onCreate shows it whenever the
     * usage-stats operation is not allowed.
     */
    private void showUsagePermissionDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);

        dialog.setTitle("Notification");
        dialog.setCancelable(false);
        dialog.setMessage("Android Lolipop needs"
                + " special permission to work "
                + getResources().getString(R.string.app_name) + " App." + "\n" + "\n" + "Without permission"
                + " App Will Not Work properly.");


        dialog.setPositiveButton("Permissions",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Opens the system usage-access settings screen. Cancel only dismisses, so
                        // the dialog comes back on the next onCreate while access is still denied.
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 7);
                        dialog.dismiss();
                    }
                });

        dialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }


    /**
     * On Lollipop and later the task is also removed; older versions only finish.
     */
    public void exitApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }


    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    /**
     * toggleSoftInputFromWindow flips the soft input state instead of hiding it, so the result
     * depends on keyboardVisible being accurate. onPause calls this only when that flag is set.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(
                findViewById(R.id.main_activity_root)
                        .getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Shows the keyboard fragment in the shared container, adding it on first use. Unlike drawer
     * selections, it leaves NavigationState.position unchanged.
     */
    public void showKeyboardFragment() {
        // Starts a fresh transaction each time; it must be committed with commit() to take effect.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);

        closeDrawer();

        if (keyboardFragment == null) {
            keyboardFragment = new KeyboardFragment();
            fragmentTransaction.add(R.id.container, keyboardFragment);
        } else {
            fragmentTransaction.show(keyboardFragment);
        }

        fragmentTransaction.commit();
    }

    /**
     * If showing throws, the activity exits instead. A null dialog does nothing.
     */
    public void showExitDialog() {
        try {
            if (exitDialog != null) {
                exitDialog.show();
            }
        } catch (Exception e) {
            exitApp();
        }
    }

    /**
     * Every path begins a transaction that hides all fragments. Cases 0 and 6 reach the commit at
     * the end, and cases 1 and 2 commit themselves. Cases 3, 4, 5 and default return without
     * committing, so their hides are dropped and the visible fragment stays.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        Intent intent;
        switch (position) {

            // Position 0 shows the sticker fragment, creating and adding it only the first time.
            case 0:
                NavigationState.position = position;


                closeDrawer();
                if (stickerFragment == null) {
                    stickerFragment = new StickerFragment();
                    fragmentTransaction.add(R.id.container, stickerFragment);
                } else {
                    fragmentTransaction.show(stickerFragment);
                }


                break;

            // Positions 1 and 2 show the sticker fragment underneath, then open the online sticker
            // screen. They differ only in the content type set on AppConfig: sticker here, gif for
            // 2.
            case 1:
                NavigationState.position = position;
                closeDrawer();
                if (stickerFragment == null) {
                    stickerFragment = new StickerFragment();
                    fragmentTransaction.add(R.id.container, stickerFragment);
                } else {
                    fragmentTransaction.show(stickerFragment);
                }
                fragmentTransaction.commit();
                AppConfig.contentType = "sticker";
                AppConfig.selectedContentType = "sticker";
                NavigationState.openedFromMenu = true;
                intent = new Intent(KeypadMainActivity.this, KeypadOnlineStickerActivity.class);
                startActivity(intent);
                return;

            case 2:
                NavigationState.position = position;
                closeDrawer();
                if (stickerFragment == null) {
                    stickerFragment = new StickerFragment();
                    fragmentTransaction.add(R.id.container, stickerFragment);
                } else {
                    fragmentTransaction.show(stickerFragment);
                }
                fragmentTransaction.commit();
                AppConfig.contentType = "gif";
                AppConfig.selectedContentType = "gif";
                NavigationState.openedFromMenu = true;
                intent = new Intent(KeypadMainActivity.this, KeypadOnlineStickerActivity.class);
                startActivity(intent);
                return;

            // Share and rate leave NavigationState.position as it was, so back handling and a
            // recreated activity still use the previous screen.
            case 3:
                closeDrawer();
                Intent intent1 = new Intent();
                intent1.setAction(Intent.ACTION_SEND);
                intent1.putExtra(Intent.EXTRA_SUBJECT, "Take a look at:");
                intent1.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.tellafriend) + getPackageName());
                intent1.setType("text/plain");
                intent = Intent.createChooser(intent1, "Share using");
                startActivity(intent);
                return;

            case 4:
                closeDrawer();
                // If no app handles market: URIs, startActivity throws ActivityNotFoundException;
                // it is caught here and a toast is shown.
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent2);
                    return;
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Playstore is Not Installed...!", Toast.LENGTH_SHORT).show();
                    return;
                }

            // Position 5 records itself and opens the privacy policy screen.
            case 5:
                NavigationState.position = position;
                closeDrawer();
                intent = new Intent(KeypadMainActivity.this, KeypadPrivacyPolicyActivity.class);
                startActivity(intent);
                return;

            // Position 6 shows the settings fragment, created on first use.
            case 6:
                NavigationState.position = position;
                closeDrawer();
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                    fragmentTransaction.add(R.id.container, settingsFragment);
                } else {
                    fragmentTransaction.show(settingsFragment);
                }


                break;

            // Any other position does nothing.
            default:
                return;
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {

        // The drawer closes and handling continues below.
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawers();
        }
        // A visible keyboard is closed, and nothing else happens on this press.
        if (keyboardVisible) {
            StickerFragment.closeKeyboard();
            return;
        } else if (NavigationState.position != 0) {
            if (NavigationState.position == 7) {
                NavigationState.position = 6;
            } else if (NavigationState.position == 6) {
                NavigationState.position = 0;
            }
            currentPosition = NavigationState.position;
            onNavigationDrawerItemSelected(currentPosition);
            return;
        } else {
            showExitDialog();
            return;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // Preferences and the AdManager must exist before setupExitDialog, whose ad load reads
        // prefs and uses adManager.
        prefs = getSharedPreferences(AppConfig.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        setupExitDialog();
        instance = this;

        // Usage access is checked on every creation; if the mode is not MODE_ALLOWED, the
        // permission dialog is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            boolean allGranted = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                    getPackageName()) == AppOpsManager.MODE_ALLOWED;
            if (!allGranted) {
                showUsagePermissionDialog();
            }
        }

        // Starts the background load when any of the three maps is null. The task itself also
        // reloads maps that are empty.
        if (AppConfig.categoryMap == null || AppConfig.itemMap == null || AppConfig.localMap == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // On Honeycomb and later the task runs on the thread pool rather than the serial
                // executor, so it doesn't wait behind other AsyncTasks.
                new DataLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new DataLoadTask().execute();
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentContainer = (FrameLayout) findViewById(R.id.container);
        drawerView = findViewById(R.id.navigation_drawer);

        getTitle();

        // Reopens the last selected section from the static position. Positions 1, 2 and 5
        // therefore launch their screens again on recreation.
        currentPosition = NavigationState.position;

        // This runs before setupDrawer; closeDrawer needs only drawerLayout, which is found just
        // above.
        onNavigationDrawerItemSelected(currentPosition);

        setupDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The home button toggles the drawer, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {


            if (this.drawerLayout.isDrawerOpen(this.drawerView)) {
                this.drawerLayout.closeDrawer(this.drawerView);
            } else {
                this.drawerLayout.openDrawer(this.drawerView);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (keyboardVisible) {
            hideKeyboard();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.drawerToggle.syncState();
    }

    /**
     * Loads each AppConfig map that is null or empty on a background thread. It returns nothing
     * and defines no completion step.
     */
    public class DataLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (AppConfig.categoryMap == null || AppConfig.categoryMap.size() == 0) {
                AppConfig.loadCategoryMap();
            }

            if (AppConfig.itemMap == null || AppConfig.itemMap.size() == 0) {
                AppConfig.loadItemMap();
            }

            if (AppConfig.localMap == null || AppConfig.localMap.size() == 0) {
                // Only the local map load takes a context.
                AppConfig.loadLocalMap(getApplicationContext());
            }

            return null;
        }
    }

}
