/*
 * Runs the intro as a pager of slides identified by string keys and handles the storage permission
 * step inside it. onCreate binds the views, reads the RTL flag and builds the key list.
 * onPostCreate then attaches the adapter, tabs and page listener and wires both buttons. Clicks
 * and page setup look up the current slide's IntroPage: its layout mode decides what the centre
 * button and FAB do, and its button count decides which way buttons and swipes may move. In RTL
 * the list is reversed and moves run toward index 0.
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.intro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import best.mp3player.musicplayer.defaultmusicplayer.LogHelper;
import best.mp3player.musicplayer.defaultmusicplayer.R;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.CrashReporterHolder;
import best.mp3player.musicplayer.defaultmusicplayer.analytics.ReferrerHelper;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.MediaUtils;
import best.mp3player.musicplayer.defaultmusicplayer.contextmenu.PiUtil;
import best.mp3player.musicplayer.defaultmusicplayer.discover.DiscoverPageLoader;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistMigrationTask2;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.PlaylistMigrator;
import best.mp3player.musicplayer.defaultmusicplayer.playlist.migration.SongIdMigrator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the intro slides in a pager, with the storage permission and privacy slides where needed.
 */
public class PiIntroActivity
		extends AppCompatActivity
		implements View.OnClickListener {

	@BindView(R.id.pager)
	IntroViewPager introViewPager;

	@BindView(R.id.tab_layout)
	SmartTabLayout introTabLayout;

	@BindView(R.id.introButton)
	Button introCentreButton;

	@BindView(R.id.introFab)
	FloatingActionButton introFabButton;

	/**
	 * Slide keys in display order, built in onCreate and indexed by pager position everywhere
	 * else.
	 */
	ArrayList slides = new ArrayList<>();

	/**
	 * Read once in onCreate; when true, moving forward means going to a lower pager index.
	 */
	private boolean rtl = false;

	private IntroPagerAdapter pagerAdapter;

	private static String TAG = LogHelper.toLogTag("PiIntroActivity");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(best.mp3player.musicplayer.defaultmusicplayer.R.layout.activity_pi_intro);
		ButterKnife.bind(this);

		rtl = PiUtil.isRtlLocale();

		buildSlideList();

		// Fetch the referrer data.
		ReferrerHelper referrerHelper = new ReferrerHelper(this.getApplicationContext());
		referrerHelper.fetchReferrer();
	}

	private void bindClickListeners() {
		introCentreButton.setOnClickListener(this);
		introFabButton.setOnClickListener(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Pager setup runs here, after onCreate has filled slides, which setupPager indexes.
		super.onPostCreate(savedInstanceState);

		// Attach the slide adapter and the tabs to the view pager.
		setupPager();

		// Wire the button listeners
		bindClickListeners();

	}

	private void handlePermissionRequest() {

		// There are three outcomes. Without permission, if the system wants a rationale, the
		// settings dialog is shown. Without permission otherwise, both storage permissions are
		// requested with code 555, and the answer comes to onRequestPermissionsResult. If
		// permission is already held, the intro simply moves on a slide.
		if (!MediaUtils.hasStoragePermissions(this.getApplicationContext())) {

			if (shouldShowStorageRationale()) {
				LogHelper.logInfo(TAG, "handlePermissionRequest() :: shouldShowRationaleForStoragePermission is true. Navigating to Settings page");

				showSettingsRationaleDialog(this);

			}
			else {
				LogHelper.logInfo(TAG, "handlePermissionRequest() :: shouldShowRationaleForStoragePermission is false. Requesting storage permission");

				// Ask for the read and write permissions together
				String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
				ActivityCompat.requestPermissions(this, PERMISSIONS, 555);
			}
		}
		else {
			// Permission already granted
			moveSlide(true);
		}
	}

	private ViewPager.OnPageChangeListener createPageChangeListener() {
		return new IntroPageChangeListener(this);
	}

	/**
	 * Moves one slide in the reading direction when a further slide exists. With isForward true
	 * the move always happens. With false it needs the current slide's button count to allow it: 1
	 * or 3 in LTR, 1 or 2 in RTL.
	 */
	private void moveSlide(boolean isForward) {
		int currentItem = introViewPager.getCurrentItem();

		if (rtl) {
			if (currentItem > 0) {
				if (isForward || canNavigateBack(currentItem)) {
					introViewPager.setCurrentItem(currentItem - 1);
				}
			}
		}
		else {
			if (currentItem < slides.size() - 1) {
				if (isForward || canNavigateForward(currentItem)) {
					introViewPager.setCurrentItem(currentItem + 1);
				}
			}
		}
	}

	/**
	 * Layout mode 1 is the permission slide, whose centre button asks for storage; on other slides
	 * the centre button skips ahead.
	 */
	private void handleCentreButton(int layoutMode) {
		if (layoutMode == 1) {
			handlePermissionRequest();
		}
		else if (rtl) {
			moveToPreviousSlide();
		}
		else {
			moveToNextSlide();
		}
	}

	private void moveToPreviousSlide() {
		int originalItem = introViewPager.getCurrentItem();
		int targetItem = originalItem;

		// Walks toward index 0 past each slide that allows moving back, stopping on the first one
		// that does not.
		while (targetItem > 0 && canNavigateBack(targetItem)) {
			targetItem--;
		}

		if (isValidTarget(originalItem, targetItem)) {
			introViewPager.setCurrentItem(targetItem, true);
		}
	}

	private void moveToNextSlide() {
		int originalItem = introViewPager.getCurrentItem();
		int targetItem = originalItem;
		int lastIndex = slides.size() - 1;

		// Walks past each slide whose button count is 1 or 3 and stops on the first that is
		// neither, or on the last slide. Example: with counts 1, 1, 0 at indexes 0 to 2 and a
		// start at 0, the target is 2, reached in one animated jump.
		while (targetItem < lastIndex && canNavigateForward(targetItem)) {
			targetItem++;
		}

		if (isValidTarget(originalItem, targetItem)) {
			introViewPager.setCurrentItem(targetItem, true);
		}
	}

	private void handleFabButton(int layoutMode) {
		// Mode 0 advances one slide if the button count allows. Mode 2, the privacy slide, ends
		// the intro with RESULT_OK. Mode 1 does nothing here, since updateViewsForSlide hides the
		// FAB on that slide.
		if (layoutMode == 0) {
			moveSlide(false);
		}
		else if (layoutMode == 2) {
			finishWithResult();
		}
	}

	private boolean canNavigateBack(int currentIndex) {
		String currentSlideKey = (String) slides.get(currentIndex);
		IntroPage currentPage = IntroDataProvider.getInstance().getPage(this, currentSlideKey);
		int buttonMode = currentPage.getButtonCount();
		// Counts 1 and 2 allow moving back, and counts 1 and 3 allow moving forward. The same
		// count is passed to IntroViewPager, where 2 blocks leftward finger swipes and 3 blocks
		// rightward ones.
		return buttonMode == 1 || buttonMode == 2;
	}

	private boolean canNavigateForward(int currentIndex) {
		String currentSlideKey = (String) slides.get(currentIndex);
		IntroPage currentPage = IntroDataProvider.getInstance().getPage(this, currentSlideKey);
		int buttonMode = currentPage.getButtonCount();
		return buttonMode == 1 || buttonMode == 3;
	}

	private boolean isValidTarget(int originalIndex, int targetIndex) {
		// Only the bound in the moving direction is checked, since the walk loops already keep
		// targets inside the list.
		boolean hasPositiveBounds = rtl ? targetIndex >= 0 : targetIndex < slides.size();
		boolean hasMoved = targetIndex != originalIndex;

		return hasMoved && hasPositiveBounds;
	}

	/**
	 * Opens the system details page for this app so the user can grant the permission there, then
	 * closes the intro.
	 */
	final void openAppSettings() {
		Intent myToSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", this.getPackageName(), null));
		myToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(myToSettings);
		Toast.makeText(this, R.string.go_into_permissions, Toast.LENGTH_LONG).show();
		this.finish();
	}

	private void finishWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	private void buildSlideList() {
		slides.add("AppIntro");
		slides.add("MiniYoutube");
		slides.add("Equalizer");
		slides.add("PiPowerShare");
		slides.add("Features");
		// The permission slide is added only while storage permission is missing.
		if (!MediaUtils.hasStoragePermissions(this.getApplicationContext())) {
			slides.add("PermissionRequest");
		}

		// Check if this is the first start of the app
		SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
		// A missing preference counts as a first start. On a first start the discover page begins
		// loading early and the privacy slide is appended last.
		boolean isFirstStart = sharedPreferences.getBoolean("best.mp3player.musicplayer.defaultmusicplayer.PREF_KEY_FIRST_START", true);
		if (isFirstStart) {
			DiscoverPageLoader.getInstance().startLoading(getApplicationContext());

			slides.add("PrivacyPolicy");
		}

		if (rtl) {
			// Reversing puts the first slide at the highest index, which setupPager selects at
			// start.
			Collections.reverse(slides);
		}

	}

	@Override
	public void onClick(View v) {
		int currentItem = introViewPager.getCurrentItem();
		String currentSlideKey = (String) slides.get(currentItem);

		IntroDataProvider dataProvider = IntroDataProvider.getInstance();
		IntroPage currentPage = dataProvider.getPage(this, currentSlideKey);
		int layoutMode = currentPage.getLayoutMode();

		switch (v.getId()) {
			case R.id.introButton:
				handleCentreButton(layoutMode);
				break;

			case R.id.introFab:
				handleFabButton(layoutMode);
				break;
		}
	}

	private boolean shouldShowStorageRationale() {
		boolean shouldForRead = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean shouldForWrite = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return shouldForRead || shouldForWrite;
	}

	private boolean hasMoreSlides(int currentItem) {
		// True when a further slide exists in the reading direction: a lower index in RTL, a
		// higher one in LTR.
		return rtl ? currentItem > 0 : currentItem < slides.size() - 1;
	}

	/**
	 * Sets the centre button and FAB for the slide at position, and sets the pager's swipe mode
	 * from that slide's button count. setupPager calls it for the starting slide.
	 */
	final void updateViewsForSlide(int position) {
		IntroDataProvider dataProvider = IntroDataProvider.getInstance();
		String slideKey = (String) slides.get(position);
		IntroPage currentPage = dataProvider.getPage(this, slideKey);
		int layoutMode = currentPage.getLayoutMode();

		switch (layoutMode) {
			case 0:
				// A normal slide shows Skip and an arrow FAB, except the final slide, which hides
				// both.
				if (hasMoreSlides(position)) {
					introCentreButton.setText(getString(R.string.skip));
					introCentreButton.setVisibility(View.VISIBLE);

					introFabButton.setImageResource(R.drawable.right_arrow_white);
					introFabButton.setVisibility(View.VISIBLE);
				}
				else {
					introCentreButton.setVisibility(View.INVISIBLE);
					introFabButton.setVisibility(View.INVISIBLE);
				}
				break;
			case 1:
				introCentreButton.setText(getString(R.string.grant_permission));
				introCentreButton.setVisibility(View.VISIBLE);

				introFabButton.setVisibility(View.INVISIBLE);
				break;
			case 2:
				introCentreButton.setVisibility(View.INVISIBLE);

				// If the tick drawable cannot be found, the error is logged and reported, and the
				// FAB is still shown.
				try {
					introFabButton.setImageResource(R.drawable.tick_white);
				}
				catch (Resources.NotFoundException e) {
					LogHelper.logWarn(TAG, e, "showViewsBasedOnFragment() :: drawable resource tick_white not found. Reason : ");
					CrashReporterHolder.crashReporter.logException(e);
				}
				introFabButton.setVisibility(View.VISIBLE);
				introFabButton.setRotationY(0);

		}

		// Layout modes other than 0 to 2 leave the buttons as they were, but the swipe mode is
		// updated for each slide.
		introViewPager.setAllowedSwipeDirection(currentPage.getButtonCount());
	}

	/**
	 * Shown after a denial the system will not ask about again. OK and Cancel go to listeners
	 * built around this activity.
	 */
	private void showPermissionDeniedDialog() {
		IntroContinueListener onClickListener = new IntroContinueListener(this);
		PermissionDeniedFinishListener finishListener = new PermissionDeniedFinishListener(this);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(getString(R.string.some_permissions_needed));
		alertDialogBuilder.setPositiveButton(R.string.ok_capital_text, onClickListener);
		alertDialogBuilder.setNegativeButton(R.string.cancel_in_caps, finishListener);

		alertDialogBuilder.create().show();
	}

	private void showSettingsRationaleDialog(Activity activity) {
		PermissionRequestListener permissionGrantedListener = new PermissionRequestListener(this, activity);
		PermissionDeniedDialogListener permissionDeniedListener = new PermissionDeniedDialogListener(this, activity);

		MediaUtils.showConfirmDialog(this, getString(R.string.grant_storage_permission), permissionGrantedListener,
				permissionDeniedListener);
	}

	/**
	 * Called when the user made their choice in the form of clicking Allow or Deny for the
	 * permissions request
	 *
	 * @param requestCode  denotes the code of the permission request
	 * @param permissions  the permissions to be granted
	 * @param grantResults the status of the permission grant. 0 is granted, -1 is denied
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		LogHelper.logInfo(TAG, "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], "
				+ "permissions = [" + permissions + "], grantResults = ["
				+ grantResults + "]");
		switch (requestCode) {
			case 555: {
				// If request is cancelled, the result arrays are empty.

				if (grantResults.length <= 0) {
					// Nothing moves in this case, and the user can tap the button again.
					return;
				}

				// A single denial is enough to count the request as not granted.
				boolean isPermissionGranted = true;
				for (int grantResult : grantResults) {
					if (grantResult == PackageManager.PERMISSION_DENIED) {
						isPermissionGranted = false;
						break;
					}
				}

				if (!isPermissionGranted) {
					// Permission denied
					LogHelper.logInfo(TAG, "onRequestPermissionsResult() :: Permission denied");

					// While a rationale is still due, no dialog appears and the user stays on the
					// permission slide.
					if (!shouldShowStorageRationale()) {
						LogHelper.logInfo(TAG, "onRequestPermissionsResult() :: shouldShowRationaleForStoragePermission is false. Showing alert to navigate to App settings to grant permission");

						// The system won't ask again, so offer an alert instead
						showPermissionDeniedDialog();

					}

					return;
				}

				// Permission granted
				for (int i = 0; i < permissions.length; i++) {
					// Once write access is granted, playlist data is migrated. The full migration
					// runs on the thread pool when no marker shows it was done before; otherwise
					// only the song id migration runs. The loop stops at the first matching entry.
					String perm = permissions[i];
					if (perm.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						PlaylistMigrator playlistMigrator = PlaylistMigrator.getInstance(getApplicationContext());

						// Check if migration has not already been done
						if (!playlistMigrator.hasMigrationMarker()) {
							LogHelper.logInfo(TAG, "onRequestPermissionsResult () :: StoragePermissionGiven Calling PlaylistMigratorAsyncTask ");
							(new PlaylistMigrationTask2(getApplicationContext())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						}
						else {
							SongIdMigrator songIdMigrator = SongIdMigrator.getInstance(getApplicationContext());
							songIdMigrator.migrateOnAppStart(getApplicationContext());
						}
						break;
					}

				}

				LogHelper.logInfo(TAG, "onRequestPermissionsResult: We got the permission. Moving to next slide.");
				moveSlide(true);

				return;
			}
		}
		// Other request codes go to the default handling.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void setupPager() {
		pagerAdapter = new IntroPagerAdapter(this, getSupportFragmentManager());
		introViewPager.setAdapter(pagerAdapter);

		introTabLayout.setViewPager(introViewPager);

		if (rtl) {
			// In RTL the pager starts at the last index, where the reversed list keeps the first
			// slide.
			introViewPager.setCurrentItem(slides.size() - 1);
		}

		introViewPager.addOnPageChangeListener(createPageChangeListener());
		// Sets the buttons for the starting slide, because adding the listener does not report the
		// page that is already selected.
		updateViewsForSlide(introViewPager.getCurrentItem());
	}
}
