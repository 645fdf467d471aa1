/*
 * Shows a gallery of photos bundled as assets in a swipeable pager, with one PhotoViewerFragment
 * per entry of the photo file array and titles and captions taken from parallel arrays at the same
 * position. A single captionsVisible flag, kept across activity recreation, is applied to the
 * current page with animation and to neighbouring or cached pages without it, both as the user
 * swipes and when captions are toggled. Share and set-as-wallpaper are offered from the options
 * menu and from the context menu. Sharing wraps a content URI for the asset in a chooser. The
 * wallpaper route checks the storage permission, copies the asset to public storage, registers it
 * in MediaStore and opens a "Set as" chooser, falling back to writing the wallpaper stream
 * directly. A wallpaper-changed receiver is registered in onCreate and unregistered in onDestroy,
 * and it shows a success toast only when this activity started the change.
 */
package com.mivorio.dev685734.app796752;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery151087_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;

    int lastPosition = -1;
    
    private boolean restoreIndex = true;
    /**
     * Static, so every instance of this activity shares one checker; isParentReachable uses it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    private boolean wallpaperEnabled, shareEnabled;
    private boolean captionsDefault;
    {
        // Gates the wallpaper options menu item, the wallpaper context item and setAsWallpaper
        // itself; devices that DeviceCheck reports as unsupported see none of them.
        wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
        shareEnabled = true;
        captionsDefault = true;
    }
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream call and set back to false on
     * IOException or once the receiver has shown its toast. This keeps wallpaper changes made
     * elsewhere from producing a success message.
     */
    private boolean wallpaperPending = false;
    /**
     * Declared after the instance initializer block, so it reads captionsDefault after that block
     * has set it to true; onCreate then overwrites it with the saved or default state.
     */
    private boolean captionsVisible = captionsDefault;
    
    /**
     * One shared loader is handed to every fragment that getItem creates.
     */
    private ImageLoader imageLoader = null;
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery151087_activity_title);

        // A missing key reads as true; on a fresh start, with no saved state, captionsDefault
        // applies instead.
        this.captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);
        
        imageLoader = ImageLoader.getInstance(this);

        // Must stay paired with the unregisterReceiver call in onDestroy, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages; at a display density of 2.0 this is
        // 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        pager.setAdapter(pagerAdapter);
        // Page changes and scrolls drive the caption state through onPageScrolled and
        // onPageSelected.
        pager.setOnPageChangeListener(this);

        if (this.restoreIndex) {
            int photoIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A value of -1 means the launching intent passed no position, so the pager stays
                // on page 0.
                photoIndex = extras.getInt("index_position", -1);
            }
            if (photoIndex != -1) {
                // Passing false jumps straight to the page without a smooth-scroll animation.
                pager.setCurrentItem(photoIndex, false);
            }
        }

        // onDelayedAdLoad repeats this same banner load into the same container.
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Only items that the menu resource declares are removed here; the share item is added
            // in code below.
            if (!this.captionsDefault) menu.removeItem(R.id.captions);
            if (!this.wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
        }
        
        if (this.shareEnabled) {
            // Uses R.id.share as its item id so that onOptionsItemSelected routes it the same way
            // as an item inflated from a resource.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;
                
            case R.id.share:
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
                
            case R.id.captions:
                // The page on screen gets an animated change. Other live pages are updated without
                // animation by the loop below, and pages not yet created pick up the flag when
                // getItem builds them.
                this.captionsVisible = !this.captionsVisible;
                final int index = pager.getCurrentItem();
                applyCaptionState(index, this.captionsVisible, true);
                for(int i = 0; i < pagerAdapter.getCount(); i++){
                    Fragment fragment = null;
                    // The cache holds weak references only, so an entry may be missing or may
                    // already have been cleared by destroyItem; either case yields null and is
                    // skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentCache.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
                    if (i != index && pvf != null) pvf.setCaptionVisible(this.captionsVisible, false);
                }
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Items are told apart by group id, not item id, since every item uses id 0: group 1 is
        // wallpaper and group 3 is share.
        if (this.wallpaperEnabled) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (this.shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (!this.wallpaperEnabled) return true;
                    checkStoragePermission();
                    break;

                case 2:
                    // onCreateContextMenu never adds group 2; such an item is consumed with no
                    // action.
                    break;

                case 3:
                    if (!this.shareEnabled) return true;
                    Intent shareIntent = createShareIntent(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }
    
    /**
     * Three outcomes: if the permission is already granted the wallpaper is set at once; otherwise
     * the permission is requested, and when the system says a rationale is due a dialog is shown
     * first. A grant then continues in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {

        // Request code 2 must match the literal passed below and the case label in
        // onRequestPermissionsResult.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // True when the user has already declined once. OK in the dialog sends the request;
            // Cancel does nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener dialogListener
                        = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery151087_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        Gallery151087_Content.this.permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener)
                        .create()
                        .show();
            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    private int permissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
            {

                // grantResults is empty when the request is interrupted. Only the first result is
                // checked because only one permission is requested. The current page is read again
                // at this point, so a swipe made while the dialog was open changes which photo is
                // used.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setAsWallpaper(pager.getCurrentItem());

                }
                return;
            }

            default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On devices that take the chooser route, the method always returns after that route, even
     * when no MediaStore URI could be found; the direct setStream code at the end runs only for
     * devices outside that condition.
     */
    private void setAsWallpaper(int index) {
        if (!this.wallpaperEnabled) return;
        // Newer devices go through the "Set as" chooser; older ones get the wallpaper set directly below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData()) {

            if (this.wallpaperEnabled) {

                // An empty path means the index lies outside the photo array or names an empty
                // entry, and then nothing happens.
                String filePath = getPhotoPath(index);
                if (filePath == "") return;

                // Each call writes a new copy named from "wallpaper" plus the source extension,
                // made unique by uniqueFileUri, for example wallpaper.jpg and then wallpaper1.jpg.
                Uri wallpaperUri = exportPhoto(index, wallpaperEnabled);
                File wallpaperFile = new File(wallpaperUri.getPath());
                String wallpaperPath = wallpaperFile.getAbsolutePath();

                // Looks up the MediaStore row whose _data column equals the copy's absolute path.
                // The scan broadcast sent by exportPhoto may not have indexed the file yet, which
                // is why the branch below inserts a row itself when the file exists but no row is
                // found.
                Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, "_data=? ", new String[]{wallpaperPath}, null);

                Uri wallpaperContentUri = null;
                if (cursor != null && cursor.moveToFirst()) {

                    int wallpaperID = cursor.getInt(
                            cursor.getColumnIndex(BaseColumns._ID));
                    wallpaperContentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(wallpaperID));
                } else if (wallpaperFile.exists()) {

                    ContentValues values = new ContentValues();
                    values.put(Images.Media.DATA, wallpaperPath);
                    wallpaperContentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (wallpaperContentUri != null) {
                    // ACTION_ATTACH_DATA asks other apps to use the image, for example as a
                    // wallpaper or contact photo. The grant flags give the chosen app access to
                    // the content URI.
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(wallpaperContentUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {

                        // Used only when no activity can handle the chooser.
                        if (WallpaperHelper.hasFallbackHandler()) {
                            WallpaperHelper.startFallbackHandler(this);
                        } else {
                            try {
                                String photoPath = getPhotoPath(index);
                                if (photoPath != "") {
                                    try {

                                        // Must be set before setStream so that the
                                        // wallpaper-changed broadcast this call triggers is
                                        // recognised by WallpaperReceiver as coming from this
                                        // activity.
                                        this.wallpaperPending = true;

                                        // Reads the original asset from the APK, not the copy
                                        // exported to storage.
                                        InputStream photoStream = getResources().getAssets().open(photoPath);

                                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                        try {
                                            wpManager.setStream(photoStream);
                                        } finally {
                                            photoStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioEx) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Setting the wallpaper directly is only a best-effort fallback.
                            }
                        }
                    }
                }
            }
            return;
        }

        // Direct route for devices that fail the chooser condition: the asset stream goes straight
        // to WallpaperManager, with no copy and no MediaStore entry.
        String photoPath = getPhotoPath(index);
        if (photoPath != "") {
            try {

                this.wallpaperPending = true;

                InputStream photoStream = getResources().getAssets().open(photoPath);

                WallpaperManager wpManager = WallpaperManager.getInstance(this);
                try {
                    wpManager.setStream(photoStream);
                } finally {
                    photoStream.close();
                }
                getActivityTitleForAnalytics();
            } catch (IOException ioEx) {
                this.wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            // Uses the same key and default that onCreate and onRestoreInstanceState read.
            savedInstanceState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(this.wallpaperReceiver);
    }
    
    /**
     * Indexes outside the adapter are ignored, which covers position + 1 on the last page.
     * instantiateItem returns the fragment already held for that position or creates one, and it
     * also refreshes fragmentCache.
     */
    private void applyCaptionState(int index, boolean isVisible, boolean animate) {
    	if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (pvf != null) pvf.setCaptionVisible(isVisible, animate);
        }
    }
    
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the page on the left and position + 1 is the page coming in,
        // so both already show the current caption state before the pager settles.
        applyCaptionState(position, this.captionsVisible, false);
        applyCaptionState(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;

        applyCaptionState(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        
        AdHelper.loadBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery151087_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart, with and without a
        // background image; any other style is returned unchanged.
        int origVal = super.getDetailOverridesResId();
        if (origVal == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (origVal == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return origVal;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /**
     * Builds the asset path as the gallery folder plus "/" plus the file name; for example, an
     * entry "a.jpg" gives "Gallery151087/gallery_796752_685734_151087/a.jpg". The path is empty
     * when the index is out of range or the array entry is empty.
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery151087_photo_files);
        String filePath = "";
        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            filePath = "Gallery151087/gallery_796752_685734_151087" + "/" + files[index];
        }
        return filePath;
    }
    
    private Uri exportPhoto(int index, boolean isWallpaper) {
		final String path = getPhotoPath(index);

		File file = null;
		Uri uri = null;

		try {
			if (path != "") {
				uri = Uri.parse(path);
				if(uri!=null) {
					String fileName = uri.getLastPathSegment();
					String baseName = fileName;
					// The extension is taken from the last dot onward, so "beach.png" gives
					// ".png".
					String extension = fileName.substring(fileName.lastIndexOf("."));
					// Wallpaper copies keep the source extension but use the base name
					// "wallpaper", so "beach.png" becomes "wallpaper.png"; other exports keep the
					// original base name.
					if (isWallpaper) {
						if (fileName!=null && !"".equals(fileName)) {
							baseName = "wallpaper";
							extension = fileName.substring(fileName.lastIndexOf("."));
						} else {
							baseName = "wallpaper";
							extension = ".jpg";
						}
					} else if(fileName==null | "".equals(fileName)) {
						baseName = "image";
						extension = ".jpg";
					}

					File myDir;
					// API 8 and later ask the platform for the public Pictures directory; older
					// versions build the same Pictures path by hand under external storage.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifikasi Honda PCX");
					} else {
						myDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Modifikasi Honda PCX");
					}

					if(!myDir.exists()) {
						myDir.mkdirs();
					}
					String resultPath = myDir.getAbsolutePath();

					String fileUri = null;
					if (resultPath!=null) {
						fileUri = uniqueFileUri(resultPath, baseName, extension);
					}
					if(fileUri!=null) {
						uri = Uri.parse(fileUri);
						if(uri!=null) {
							file = new File(uri.getPath());
						}
					} else {
						uri = null;
					}

					if(file!=null) {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// APK; for a compressed asset it throws FileNotFoundException, and the
						// catch below deletes the file.
						copyAssetToFile(getResources().getAssets().openFd(path), file);
						// The scan broadcast asks the media scanner to index the new file so that
						// gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}

				}
			}
		} catch(IOException e) {
			e.printStackTrace();
			// A partial copy is not left behind to be published.
			if (file != null) file.delete();
		}
		return uri;
	}

    /**
     * FragmentStatePagerAdapter keeps only pages near the current one alive and saves the state of
     * the rest. The weak-reference cache lets the activity reach whichever fragments are alive
     * without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Weak references to the fragments created so far, by position
        Map<Integer, WeakReference<Fragment>> fragmentCache; {
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            if (res == null) return null;

            String[] files = res.getStringArray(R.array.Gallery151087_photo_files);
            String[] titles = res.getStringArray(R.array.Gallery151087_photo_titles);
            String[] captions = res.getStringArray(R.array.Gallery151087_photo_captions);

            if (files == null || titles == null || captions == null) return null;

            // Builds the same path as getPhotoPath but without its range or empty checks. position
            // must be valid, and the titles and captions arrays must be at least as long as the
            // files array.
            String fileName = "Gallery151087/gallery_796752_685734_151087" + "/" + files[position];

            // The caption flag is read at creation time, so a page built after a toggle matches
            // the current state.
            return PhotoViewerFragment.newInstance(fileName, titles[position], captions[position], captionsVisible, imageLoader);
        }

        @Override
        public int getCount() {
            // The string array is read again from resources on every call.
            return getResources().getStringArray(R.array.Gallery151087_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // super returns the fragment already held for this position or builds a new one
            // through getItem.
            Object object = super.instantiateItem(container, position);

            if (object != null) {

                PhotoViewerFragment pvf = (PhotoViewerFragment) object;
                
                WeakReference<Fragment> fragmentRef = fragmentCache.get(position);

                if (fragmentRef != null) {

                    // The old reference is cleared before it is replaced, so no stale entry points
                    // at a previous fragment for this position.
                    fragmentRef.clear();
                }

                fragmentCache.put(position, new WeakReference<Fragment>(pvf));
            }

            return object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> fragmentRef = fragmentCache.get(position);

            if (fragmentRef != null) {

                // The map entry stays, but its referent is cleared, so later lookups for this
                // position yield null until instantiateItem stores a new fragment.
                fragmentRef.clear();
            }

        }

    }
    
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper-changed broadcasts arrive for any change to the wallpaper; the flag limits
            // the toast to changes this activity started with setStream.
            if (Gallery151087_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery151087_Content.this.wallpaperPending = false;
            }
        }
    }
    
    /**
     * Streams the asset into the destination file in 8 KB chunks. Both streams are closed in the
     * finally block, input first, and closing the output flushes its buffer, so a write failure
     * during close is also printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, length);
            }
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (bufferedInputStream != null) bufferedInputStream.close();
                if (bufferedOutputStream != null) bufferedOutputStream.close();
            } catch (IOException ioEx) {
            	ioEx.printStackTrace();
        		throw ioEx;
            }
        }
    }
    
    private static String uniqueFileUri(String parentPathSegment, String fileNamePrefix, String fileNameExtension) {
		int num = 0;
		String fileName = fileNamePrefix + fileNameExtension;
		File pathName = new File(parentPathSegment, fileName);
		while (pathName.exists()) {
			num = num + 1;
			fileName = fileNamePrefix + num + fileNameExtension;
			pathName = new File(parentPathSegment, fileName);
		}

		String path = parentPathSegment + File.separator;
		path += fileName;

		return "file://" + path;
	}
    
    /**
     * Returns a chooser that wraps an ACTION_SEND intent whose EXTRA_STREAM is a content URI under
     * the app's asset provider authority followed by the asset path. It returns null when sharing
     * is disabled or the index has no photo. The type is always image/jpeg, whatever the file's
     * extension.
     */
    private Intent createShareIntent(int index) {
        if (!this.shareEnabled) return null;
        Intent shareIntent = null;
        if (this.shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev685734.app796752.provider.FileAssetProvider/" + filePath));
            } else {
                shareIntent = null;
            }
        }
        if (shareIntent != null) return Intent.createChooser(shareIntent, getString(R.string.share_using));
        return null;
    }
}
