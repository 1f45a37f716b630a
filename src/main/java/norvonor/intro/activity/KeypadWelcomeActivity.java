/*
 * Runs a first-launch tutorial as a swipeable pager of inflated layouts with a dot indicator, and
 * on Android 6.0 and later it holds the user on a permission page until storage access is granted.
 * Once permission is available, a background SetupTask runs the first-run work and sets setupDone
 * when it finishes. Next leaves the tutorial only after setupDone is true: it records
 * flagTutorial, opens KeypadSetKeypadKeyBoardActivityGreen and shows an interstitial. The
 * "WelcomeFull" preference chooses the ad network, which is loaded in onCreate. pageIndex is
 * shared by the page listener, the Next button and the touch listener that blocks swiping.
 */
package norvonor.intro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import norvonor.open.log.AppOpenLogger;
import norvonor.traslatekeyboard.odiakeyboard.AdManager;
import norvonor.traslatekeyboard.odiakeyboard.FirstRunTask;
import norvonor.traslatekeyboard.odiakeyboard.KeypadSetKeypadKeyBoardActivityGreen;
import norvonor.traslatekeyboard.odiakeyboard.PrefsKeys;
import norvonor.traslatekeyboard.odiakeyboard.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class KeypadWelcomeActivity extends Activity {
	private ViewPager viewPager;
	private TutorialPagerAdapter pagerAdapter;
	private LinearLayout dotsLayout;
	private TextView[] dots;
	/**
	 * Layout resources in page order. The permission page is added only when the permission is
	 * missing at creation, so the same layout can sit at different indices.
	 */
	private ArrayList<Integer> layoutIds;
	private ImageButton backButton, nextButton;
	
	int permissionResult;
	int pageIndex;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Written on the main thread by SetupTask.onPostExecute and read by the Next button; it stays
	 * false until a setup task completes.
	 */
	boolean setupDone = false;
	AdManager adManager;

	/**
	 * Keeps the dots, back button and pageIndex in step with the visible page; pageIndex is
	 * one-based here but set zero-based elsewhere.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			updateDots(position);
			backButton.setVisibility((position > 0) ? View.VISIBLE
					: View.INVISIBLE);
			
			pageIndex = position + 1;
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Rebuilds one bullet TextView per page every time the page changes. Both colour arrays are
	 * indexed by the selected page, so for position 2 of five pages all five dots take inactive
	 * colour 2 and dot 2 takes active colour 2.
	 */
	private void updateDots(int position) {
		dots = new TextView[layoutIds.size()];
		int[] colorActive = getResources().getIntArray(R.array.array_dot_active);
		int[] colorInactive =  getResources().getIntArray(R.array.array_dot_inactive);
		dotsLayout.removeAllViews();
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new TextView(this);
			
			dots[i].setText(Html.fromHtml("&#8226;"));
			dots[i].setTextSize(35);
			dots[i].setTextColor(colorInactive[position]);
			dotsLayout.addView(dots[i]);
		}

		if (dots.length > 0)
		{
			dots[position].setTextColor(colorActive[position]);
		}
	}

	/**
	 * Requests WRITE_EXTERNAL_STORAGE together with RECORD_AUDIO, under request code 2001, only
	 * when storage access is missing. No result callback is handled, so later calls to
	 * checkPermissionAndSetup are what notice a grant.
	 */
	private boolean requestStoragePermissions() {
		List<String> permissionList = new ArrayList<String>();

		permissionList.clear();
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionList.add(Manifest.permission.RECORD_AUDIO);
		}

		if (!permissionList.isEmpty()) {
			ActivityCompat.requestPermissions(this,
					permissionList.toArray(new String[permissionList.size()]),
					2001);
		} else {
			return true;
		}
		return false;// Can't directly say that it is false because may be its
						// waiting
						// for permission to grant or deny
	}

	/**
	 * Offsets from the pager's current item, e.g. current item 3 with -1 gives 2.
	 */
	private int getRelativeItem(int i) {
		return viewPager.getCurrentItem() + i;
	}

	private void showFinalAd() {
		
		// "admob" and "fb" each pick one network, "both" alternates using the stored
		// WelcomeFullAds flag, and any other value, including the default "none", shows nothing.
		if (prefs.getString("WelcomeFull", "none").equals("admob"))
			adManager.showAdmobInterstitial();
		else if (prefs.getString("WelcomeFull", "none").equals("fb"))
			adManager.showFacebookInterstitial();
		else if (prefs.getString("WelcomeFull", "none").equals("both")) {
			// Alternate between the two networks on each call
			if (prefs.getBoolean("WelcomeFullAds", false)) {
				adManager.showAdmobInterstitial();
				prefsEditor.putBoolean("WelcomeFullAds", false);
			} else {
				adManager.showFacebookInterstitial();
				prefsEditor.putBoolean("WelcomeFullAds", true);
			}

			prefsEditor.commit();
			prefsEditor.apply();
		}
	}
	private void loadAds() {
		
		// Uses the same "WelcomeFull" values as showFinalAd; "both" preloads both networks so
		// whichever one showFinalAd picks is ready.
		if (prefs.getString("WelcomeFull", "none").equals("admob")) {
			adManager.loadAdmobInterstitial( this, getApplicationContext());
		} else if (prefs.getString("WelcomeFull", "none").equals("fb")) {
			adManager
 .loadFacebookInterstitial( this, getApplicationContext());
		} else if (prefs.getString("WelcomeFull", "none").equals("both")) {
			adManager.loadAdmobInterstitial( this, getApplicationContext());
			adManager.loadFacebookInterstitial( this, getApplicationContext());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Sends the user to the home screen instead of returning to an earlier activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	/**
	 * Returns false with no side effects while storage permission is missing. Each call that finds
	 * it granted starts a new SetupTask and returns true.
	 */
	public Boolean checkPermissionAndSetup() {
		
		permissionResult = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionResult != PackageManager.PERMISSION_GRANTED) {
			return false;

		} else {
			// The thread pool lets the task run alongside other AsyncTasks instead of queueing
			// behind them.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new SetupTask().execute();

			return true;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
		backButton = (ImageButton) findViewById(R.id.btn_skip);
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		
		
		prefs = getSharedPreferences(PrefsKeys.PREFS_NAME, MODE_PRIVATE);
		prefsEditor =  prefs.edit();
		
		layoutIds = new ArrayList<Integer>();
		//First layout is either Permission Grant for OS 6.0 or First Runtask for others
		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
		    
			// If permission is already granted at creation, no permission page is added and the
			// tutorial opens on tutorial_s2.
			if(checkPermissionAndSetup() == false)
				layoutIds.add(R.layout.tutorial_s1);
			
		} else{
			// Below 6.0 permissions are granted at install, so setup starts at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new SetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new SetupTask().execute();
		}		

		layoutIds.add(R.layout.tutorial_s2);
		layoutIds.add(R.layout.tutorial_s3);
		layoutIds.add(R.layout.tutorial_s4);
		layoutIds.add(R.layout.tutorial_s5);
		layoutIds.add(R.layout.tutorial_s6);
		// Draws the first set of dots before the adapter exists, because no page has been selected
		// yet.
		updateDots(0);
		pagerAdapter = new TutorialPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		backButton.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				int item = getRelativeItem(-1);
				if (item < layoutIds.size())
					viewPager.setCurrentItem(item);
				else {
					finish();
					showFinalAd();
				}
			}
		});

		nextButton.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: on the permission page at index 0, item is 1. If permission is still
				// missing, the pager stays where it is; otherwise it moves forward.
				int item = getRelativeItem(1);
				pageIndex = item;
				
				if (item < layoutIds.size()) {

					if (item ==  1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
					{
						if(checkPermissionAndSetup() == false)
						{
							Toast.makeText(getApplicationContext(),
									"Grant Permission", Toast.LENGTH_SHORT).show();
							// Resetting pageIndex to 0 keeps the touch listener blocking swipes
							// away from the permission page.
							pageIndex = 0;
						}
						else 
							viewPager.setCurrentItem(item);
					}
					else 
						viewPager.setCurrentItem(item);

				}
				else
				{
					// Past the last page the tutorial ends only once setupDone is true, because
					// FirstRunTask may still be running.
					if (item == 2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermissionAndSetup() == false)
					{
						Toast.makeText(getApplicationContext(),
								"Grant Permission", Toast.LENGTH_SHORT).show();
					} else if( setupDone)
					{
						// flagTutorial is stored before leaving so the completed tutorial is
						// recorded.
						prefsEditor.putBoolean("flagTutorial", true);
						prefsEditor.apply();
			
						Intent i = new Intent(getApplicationContext(), KeypadSetKeypadKeyBoardActivityGreen.class);
						startActivity(i);
						finish();
						showFinalAd();
					}
					else {
						Toast.makeText(getApplicationContext(), "Please Wait...!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Block swiping on the first page until the permission is granted
				if(pageIndex ==0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					// Returning true consumes the touch, so the pager never receives the swipe.
					if(checkPermissionAndSetup() == false)
						return true;
					else
						return false;
				}
				else 
					return false;
			}
		});
		adManager =new AdManager(getApplicationContext());
		loadAds();
	}

	/**
	 * The public signature taking a View matches a layout onClick handler; it only starts the
	 * permission request.
	 */
	public void layoutTwo(View view) {
		requestStoragePermissions();
	}

	/**
	 * Runs on SetupTask's background thread and only while "firstrun" is true, which is its
	 * default. get() blocks until FirstRunTask ends. Failures are logged and swallowed, so
	 * setupDone still becomes true.
	 */
	public void runFirstRunSetup() {
		if (prefs == null) {
			prefs = getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE);
		}

		if (prefs.getBoolean("firstrun", true)) {
			// Waits for the task, so SetupTask reports setupDone only once it has finished.
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					new FirstRunTask(getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
				else
					new FirstRunTask(getApplicationContext()).execute().get();
			} catch (InterruptedException | ExecutionException e) {
				AppOpenLogger.logError("First run setup: " + e);
			}
		}
	}

	public class SetupTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			runFirstRunSetup();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the click handler sees this flag without
			// extra synchronisation.
			setupDone = true;

		};
	}

	/**
	 * Supplies one page per entry in layoutIds, inflating each page when the pager asks for it and
	 * removing it when the pager discards it.
	 */
	public class TutorialPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater;

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return layoutIds.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The view is inflated with attachToRoot false and then added by hand, because
			// instantiateItem must add the view to the container itself.
			View view = inflater.inflate(layoutIds.get(position), container,
					false);
			
			
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, so identity comparison is enough.
			return view == object;
		}
	}

}
