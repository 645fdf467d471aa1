/*
 * Shows a scrollable grid of photos bundled as assets, with a context menu for setting a photo as
 * wallpaper or sharing it, and opens a detail activity when a photo is tapped. onCreate sizes
 * square cells from the display and attaches a PhotoAdapter, which builds thumbnail paths from one
 * string array; getPhotoPath builds full-photo paths from another array at the same position.
 * Setting a wallpaper first checks the external-storage write permission, storing the position in
 * selectedPosition so onRequestPermissionsResult can resume it. setAsWallpaper then either streams
 * the asset straight to WallpaperManager, or exports it to a Pictures subfolder, finds or creates
 * its MediaStore row and offers an ATTACH_DATA chooser. A receiver registered in onCreate and
 * unregistered in onDestroy turns the wallpaperSetPending flag into a success toast.
 */
package com.mivorio.dev685734.app796752;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Passes itself to PhotoAdapter as the OnItemClickListener, so grid taps come back through
 * onItemClick with the adapter position.
 */
public class Gallery151087 extends MivorioActivity implements OnItemClickListener {

    /**
     * Static because the nested static PhotoViewHolder reads it; it gates both the share menu
     * entry and shareChoose.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads; it gates the wallpaper menu entry, the permission flow
     * in onContextItemSelected and setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isWallpaperUnsupported();
    /**
     * Shared by every instance of this activity; isParentReachable delegates to it.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();

    /**
     * Opaque white serves as the "not yet chosen" value: onCreate replaces it with the theme color
     * only while it still equals this value.
     */
    int themeColor = 0xffffffff;

    // Wallpaper listener members
    private int pendingIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset on IOException,
     * so the receiver only reports success for a set this activity started; the chooser route does
     * not set it.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Created with the instance; it must be registered in onCreate before any wallpaper change it
     * should report, and it is unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    // Member variables for updating the grid layout on resize
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Width in pixels of one square cell, derived in onCreate from the display and the column
     * count.
     */
    private int itemWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing decoration; 0 or any other value falls back to a
     * vertical linear list.
     */
    private int layoutType = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery151087_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The names come from a string array resource, so the set of parent activities is
        // configured in resources rather than in code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable(){
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Set to 2 before the rationale dialog is shown; the dialog's OK handler passes it to
     * requestPermissions, and it has to match case 2 below.
     */
    int permissionRequestCode;
    /**
     * Holds the tapped position across the asynchronous permission request, because the grant
     * callback receives no position of its own.
     */
    private int selectedPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the storage request made for the wallpaper action; any other code goes to the
        // superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper action that was deferred until the permission was
                    // granted; a denial simply leaves it undone.
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose stream is a content URI for the photo,
     * wrapped in a chooser titled from resources. When getPhotoPath reports an empty entry, no
     * intent is started.
     */
    private void shareChoose(int index) {
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                String path = getPhotoPath(index);
                if (path != "") {
                    // The asset-relative path is appended to the app's provider authority, so the
                    // receiving app reads the image through that content provider instead of
                    // through a file path.
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev685734.app796752.provider.FileAssetProvider/" + path));
                    shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                startActivity(shareIntent);
            }
        }
    }

    private Uri exportPhotoToPictures(int rawIndex, boolean wallpaper)
    {
        // get the url or location of the photo

        String path = getPhotoPath(rawIndex);

        // convert this to a uri

        Uri inUri = null;

        if (path != "") {
            inUri = Uri.parse(path);
        }

        if (inUri != null) {

            // get the filename part

            String fname = inUri.getLastPathSegment();
            // The extension keeps its leading dot, e.g. "beach.png" gives ".png".
            String fnameExt = fname.substring(fname.lastIndexOf("."));

            // if this is for a wallpaper then we'll use the word wallpaper
            // as the base filename rather than whatever the photo file is
            // called

            if (wallpaper) {
                // For a wallpaper the base name is replaced but the extension is kept, so
                // "beach.png" is saved as "wallpaper.png", or "wallpaper1.png" if that name is
                // taken.
                if (fname != null && !"".equals(fname)) {
                    // keep the extension of the original file
                    fnameExt = fname.substring(fname.lastIndexOf("."));
                    fname = "wallpaper";
                } else {
                    fname = "wallpaper";
                    fnameExt = ".jpg";
                }

            } else {

                if (fname == null || "".equals(fname)) {
                    fname = "image";
                    fnameExt = ".jpg"; // default it to jpg extension
                }
            }

            // get the directory it will be saved into

            File destDir = null;
            // API 8 and later ask the platform for the public Pictures directory; older releases
            // build the same location by hand from the external storage root, and both end in the
            // same app-specific subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                destDir = new File(
                        Environment
                                .getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES),
                        File.separator + "Modifikasi Honda PCX");
            } else {
                destDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "Modifikasi Honda PCX");
            }

            if (!destDir.exists()) {
                // Creates the subfolder together with any missing parent folders before a file is
                // written into it.
                destDir.mkdirs();
            }

            String destDirStr = destDir.getAbsolutePath();

            String outFileUri = null;
            File outFile = null;

            if (destDirStr != null) {

                // get the complete file path

                outFileUri = uniqueFileUri(destDirStr, fname, fnameExt);
            }

            if (outFileUri != null) {

                // define the URI and file structure

                Uri outUri = Uri.parse(outFileUri);

                if (outUri != null) {
                    outFile = new File(outUri.getPath());
                }

                // if both are defined then read the asset and write it to
                // the file

                if (outFile != null) {

                    try {

                        // openFd works only for assets stored uncompressed. Otherwise it throws,
                        // and the URI below is still returned, of a file that isn't there.
                        copyAssetToFile(
                                getResources().getAssets().openFd(path),
                                outFile);

                        // broadcast the event so that the image
                        // appears in the media gallery immediately

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
                        // finally return the uri of the saved file

                        return outUri;

                    } catch (IOException e) {
                        e.printStackTrace();
                        outFile.delete();
                    }
                }

                // return the desired file path even though we may have failed
                // trying to save it; a partial copy was deleted above

                return outUri;

            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    private static String uniqueFileUri(String path, String name, String extension)
    {
        String fullNameExt = name + extension;
        int index = 0;
        File f = new File(path, fullNameExt);

        while(f.exists()){
            index++;
            fullNameExt = name + index + extension;
            f = new File(path, fullNameExt);
        }
        return "file://" + path + File.separator + fullNameExt;
    }


    /**
     * Streams the asset into outFile through 8 KB buffered reads; the caller supplies the
     * descriptor and keeps ownership of it. Any IOException is logged and rethrown, so the caller
     * can delete a partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor inFd,
                                        File outFile) throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        // open the streams

        try
        {

            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(inFd.createInputStream());
            out = new BufferedOutputStream(
                    new FileOutputStream(outFile));

            int nread;
            // read returns -1 at end of stream; writing only nread bytes keeps a short final chunk
            // from being padded with stale buffer contents.
            while ((nread = in.read(buffer)) != -1) {
                out.write(buffer, 0, nread);
            }

        } catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        } finally
        {

            // clean up

            try
            {
                // Closing the buffered output also flushes its last bytes, so a write failure at
                // this point is rethrown from here rather than lost.
                if(in != null) {in.close();}
                if(out != null) {out.close();}
            } catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /* onCreate for this Gallery block's Activity
     * Set up the photo grid and the content ad */

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Registered before anything can start a wallpaper change, and paired with
        // unregisterReceiver in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if(themeColor == 0xffffffff){
            themeColor = ResourceHelper.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery151087_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // A cell may be at most a third of the shorter screen side; the column count is then
            // rounded up. At 1080×1920 this gives 360, 3 columns and 360 px cells; at 1920×1080 it
            // gives 360 and 5.33, rounded up to 6 columns of 320 px.
            int maxDimension = Math.min(display.getWidth()/3, display.getHeight()/3);

            columnCount = display.getWidth()/maxDimension;
            if(columnCount < (double)display.getWidth()/maxDimension){
                columnCount++;
            }

            // Integer division can leave a few pixels unused at the right edge when the width
            // doesn't divide evenly.
            itemWidth = display.getWidth()/columnCount;

            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // full relayout.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case (0): {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case (1): {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            // The cell width is handed to each view holder, which makes every thumbnail an
            // itemWidth × itemWidth square.
            adapter = new PhotoAdapter(this, itemWidth, this);

            // Spacing decoration is added only for the grid layout; the linear list has none.
            if(layoutType == 1){
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Loads the content banner into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdHelper.loadBannerAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the same content banner when the base activity signals a delayed ad load.
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadBannerAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; once unregistered, the activity gets no further
        // wallpaper broadcasts.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Sets the photo at rawIndex as wallpaper, doing nothing when wallpapers are disabled or the
     * photo entry is empty. Below API 9, when WallpaperHelper reports support, it streams the
     * asset straight into WallpaperManager. Otherwise it exports the photo, resolves a MediaStore
     * content URI for it and lets the user choose an app through ACTION_ATTACH_DATA, falling back
     * to the direct stream when no app can handle the chooser.
     */
    private void setAsWallpaper(int rawIndex){
        if (wallpaperEnabled){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isUnsupported()){
                String path = getPhotoPath(rawIndex);
                if (path != "") {
                    try {
                        wallpaperSetPending = true;
                        // The asset stream is closed in the finally block even when setStream
                        // throws; on IOException the pending flag is cleared and a failure toast
                        // is shown instead.
                        InputStream photoAsStream = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(this).setStream(photoAsStream);
                        } finally {
                            photoAsStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                String path = getPhotoPath(rawIndex);
                if (path != "") {
                    // wallpaperEnabled is true inside this branch, so the export always uses the
                    // "wallpaper" base name.
                    Uri uri = exportPhotoToPictures(rawIndex, wallpaperEnabled);

                    Uri uriWithID = null;

                    File file = new File(uri.getPath());
                    String filePath = file.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();

                    // Looks for an existing MediaStore row whose DATA column equals the exported
                    // file's absolute path, so a repeat export reuses that row.
                    Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{filePath}, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                        uriWithID = Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);

                        uriWithID = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed whether or not a row was found; the ID has already been read at this
                    // point.
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (uriWithID != null) {
                        Intent intent = new Intent(android.content.Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uriWithID, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooser);
                        } catch (android.content.ActivityNotFoundException e) {

                            // no app could handle the chooser: report a missing picker
                            // or fall back to setting the wallpaper directly

                            if (WallpaperHelper.isSystemPickerMissing()) {
                                WallpaperHelper.handleMissingPicker(this);
                                return;
                            }
                            // Fallback matching the pre-API 9 branch: streams the asset straight
                            // into WallpaperManager, with the same pending-flag and failure-toast
                            // handling.
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream photoAsStream = getResources().getAssets().open(path);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(photoAsStream);
                                        } finally {
                                            photoAsStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public final void onItemClick(int rawIndex) {
        try{
            // The detail activity is looked up by name; if the class can't be found, the tap does
            // nothing.
            Class<?> contentActivityClass = Class.forName("com.mivorio.dev685734.app796752.Gallery151087_Content");
            Intent intent = new Intent(this, contentActivityClass);
            // CLEAR_TOP reuses an existing instance further up the back stack, and the tapped
            // position travels under the key "index_position".
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", rawIndex);
            ActivityLauncher.launch(this, intent);
        } catch(ClassNotFoundException e){

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item ID carries the adapter position set in onCreateContextMenu; -1, RecyclerView's
        // NO_POSITION, is passed on to the superclass.
        int index = item.getItemId();
        if(index != -1)
        {

            // The group ID selects the action: 1 sets a wallpaper, 3 shares, 2 is accepted but
            // does nothing, and any other group goes to the superclass.
            switch (item.getGroupId())
            {
                case (1):
                {
                    if(wallpaperEnabled)
                    {
                        // Must be set before the rationale dialog runs, because the dialog's OK
                        // handler reads this field when it makes the request.
                        permissionRequestCode = 2;

                        selectedPosition = index;

                        // With the permission already granted the wallpaper is set at once;
                        // otherwise a rationale dialog or a direct request is shown, and
                        // onRequestPermissionsResult finishes the job.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user; after confirming,
                                // the permission is requested again.
                                String alertMessageTxt = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            // OK requests the permission using the stored code;
                                            // Cancel closes the dialog and the wallpaper is not
                                            // set.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //Yes button clicked
                                                ActivityCompat.requestPermissions(Gallery151087.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                                alertBuilder.setMessage(alertMessageTxt).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
                                alertBuilder.create().show();

                            } else {

                                // No explanation needed, we can request the permission.

                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                        }

                    }
                    break;
                }
                case (2):
                {
                    break;
                }
                case (3):
                {
                    shareChoose(index);
                    break;
                }
                default:
                {
                    return super.onContextItemSelected(item);
                }
            }

            // Returning true marks the menu item as consumed, including the no-op group 2.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Binds the thumbnail list from its string array to square grid cells, loading each image
     * through ImageLoader. Positions in this list are passed to the listener and later to
     * getPhotoPath, which reads a different array at the same index.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        int photoArrayResId = R.array.Gallery151087_photo_index_files;
        private OnItemClickListener listener;
        private int itemWidth;
        Resources resources;
        String[] photoNames;

        /**
         * Forwards taps to the listener and builds the long-press menu, with both using the
         * holder's current adapter position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
            ImageView thumbnail = null;
            private OnItemClickListener clickListener;

            public PhotoViewHolder(View view, int itemWidth, OnItemClickListener listener) {
                super(view);

                clickListener = listener;
                view.setOnClickListener(this);
                // A context menu listener is attached only when at least one menu action is
                // enabled, so long-press shows nothing otherwise.
                if(wallpaperEnabled || shareEnabled){
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Square cell: the same width is used for both dimensions.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition can be -1 while the adapter has pending updates; the
                    // value is passed on unchanged.
                    int rawPosition = getAdapterPosition();
                    clickListener.onItemClick(rawPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                {
                    // Group IDs 1 and 3 match the cases in onContextItemSelected, and the item ID
                    // stores the position for that method to read back.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if(shareEnabled)
                {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int itemWidth, OnItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoNames = resources.getStringArray(photoArrayResId);
            this.itemWidth = itemWidth;

            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, itemWidth, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Thumbnails come from the same asset folder as the full photos, but their file
                // names come from this adapter's own array.
                String iconPath = "Gallery151087" + "/" + "gallery_796752_685734_151087" + "/" + photoNames[position];
                ImageLoadTask callback = new ImageLoadTask(photoHolder.thumbnail, iconPath);
                // The view is tagged with the requested path before loading starts; when the
                // loader returns a drawable right away, it is shown immediately and the tag is
                // cleared.
                photoHolder.thumbnail.setTag(iconPath);
                BitmapDrawable loadedIcon = imageLoader.load(iconPath, callback);
                if (loadedIcon != null) {
                    photoHolder.thumbnail.setImageDrawable(loadedIcon);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            // The item count follows the thumbnail array, so the grid has one cell per thumbnail
            // entry.
            return photoNames.length;
        }
    }

    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change is broadcast, so the flag keeps the toast limited to a set this
            // activity started, and clearing it stops a second broadcast from showing it again.
            if (Gallery151087.this.wallpaperSetPending) {
                Gallery151087.this.wallpaperSetPending = false;
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the full-photo array on each call and builds an asset-relative path such as
     * "Gallery151087/gallery_796752_685734_151087/a.jpg" for entry "a.jpg". An empty entry yields
     * "", which every caller checks before using the path.
     */
    private String getPhotoPath(int rawIndex)
    {
        String[] photos = getResources().
                getStringArray(R.array.Gallery151087_photo_files);
        String path = "";
        if(!"".equals(photos[rawIndex]))
        {
            path = "Gallery151087" + "/" +
                    "gallery_796752_685734_151087" + "/" + photos[rawIndex];
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
