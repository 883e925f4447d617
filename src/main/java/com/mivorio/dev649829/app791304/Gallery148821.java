/*
 * Shows the bundled asset photos as a grid of square thumbnails, where a tap opens a photo and a
 * long-press offers setting it as wallpaper or sharing it. onCreate sizes the cells from the
 * display and wires a RecyclerView to PhotoAdapter, whose view holders report taps through
 * onItemClick and build context menus whose item id is the adapter position. onContextItemSelected
 * sends the wallpaper group through a storage-write permission check, resuming in
 * onRequestPermissionsResult with pendingPosition, and sends the share group to a chooser.
 * setAsWallpaper either streams the asset straight into WallpaperManager or copies it to public
 * Pictures storage with exportWallpaperImage, finds or adds its MediaStore row and offers it to an
 * ACTION_ATTACH_DATA chooser. wallpaperPending is set before a direct wallpaper write and cleared
 * by the wallpaper-changed receiver, which shows the success toast once.
 */
package com.mivorio.dev649829.app791304;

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

public class Gallery148821 extends MivorioActivity implements PhotoClickListener {
    /**
     * Computed once when the class loads and read by ThumbnailViewHolder too, so when it is false
     * neither the wallpaper menu entry nor any wallpaper path in this activity runs.
     */
    private static boolean wallpaperEnabled = !DeviceFeatures.isWallpaperUnsupported();
    /**
     * Together with wallpaperEnabled this decides whether a view holder registers a context menu
     * at all; with both false a long-press shows nothing.
     */
    private static boolean shareEnabled = true;

    private int lastIndex = -1;

    /**
     * True from just before a direct WallpaperManager.setStream call until the next
     * wallpaper-changed broadcast; it is reset when the stream cannot be opened, so a failed
     * attempt produces no later success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must see this same
     * instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Side in pixels of each square thumbnail, computed in onCreate and handed to PhotoAdapter;
     * spanCount is the matching number of grid columns.
     */
    private int columnWidth = 0;
    private int spanCount = 0;

    /**
     * Selects the layout manager in onCreate: 1 gives a grid with spacing decoration, any other
     * value a vertical list.
     */
    private int layoutMode = 1;

    /**
     * Copies the asset at index into a folder under the public Pictures directory and returns a
     * file Uri to the copy, or null when the index has no asset path. The copy is named by
     * buildUniqueFileUri so existing files are never overwritten. The Uri is returned even when
     * the copy failed; only the media-scan broadcast depends on success. setAsWallpaper passes
     * wallpaperEnabled, so its copies are based on the name "wallpaper".
     */
    private final Uri exportWallpaperImage(int index, boolean setWallpaperName) {
        final String assetPath = getPhotoPath(index);
        boolean success = false;

        if (assetPath != "") {
            // Extract extension from uri, and use it to control the type of image saved
            final Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                File sdCard;
                String partialFileName = uri.getLastPathSegment();
                // Takes everything from the last dot, so "sunset.jpg" gives ".jpg"; the segment
                // must contain a dot, since lastIndexOf returns -1 otherwise and substring(-1)
                // throws StringIndexOutOfBoundsException.
                String extension = partialFileName.substring(partialFileName.lastIndexOf("."));
                String filename;

                // Wallpaper copies always take the base name "wallpaper" plus the asset's
                // extension, for example "wallpaper.png" for "sunset.png"; the fallback base names
                // with ".jpg" apply only when the segment is empty.
                if (setWallpaperName) {
                    if (partialFileName == null || "".equals(partialFileName)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = partialFileName.substring(partialFileName.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (partialFileName == null || "".equals(partialFileName)) {
                        filename = "image";
                        extension = ".jpg";
                    } else {
                        filename = partialFileName;
                    }
                }

                // getExternalStoragePublicDirectory exists only from API level 8, so older builds
                // assemble the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    sdCard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nobita Wallpaper");
                } else {
                    sdCard = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Nobita Wallpaper");
                }

                // If the folder cannot be created, opening the output stream later fails with an
                // IOException, which is caught below and leaves success false.
                if (!sdCard.exists()) {
                    sdCard.mkdirs();
                }

                // copy taking into account possible duplicates of the filename
                String sdCardPath = sdCard.getAbsolutePath();
                if (sdCardPath != null) {
                    // Turns the folder into a file Uri string for the first free name; it is
                    // parsed back into a Uri so its path can give the destination File.
                    sdCardPath = buildUniqueFileUri(sdCardPath, filename, extension);
                }
                File newFile;
                Uri newImage = null;
                if (sdCardPath != null) {
                    newImage = Uri.parse(sdCardPath);
                    if (newImage != null) {
                        newFile = new File(newImage.getPath());
                    } else {
                        newFile = null;
                    }
                } else {
                    newFile = null;
                }

                if (newFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws IOException here, which leaves success false.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetPath), newFile);
                        success = true;
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }

                if (success) {
                    // Asks the media scanner to index the new file; the scan runs asynchronously,
                    // so setAsWallpaper may not find the row yet, which is why it inserts one
                    // itself when the query comes back empty.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newImage));
                }

                return newImage;
            }
        }

        return null;
    }

    private static String buildUniqueFileUri(String parent, String filename, String ext) {
        int count = 0;
        String uniqueName = filename + ext;
        File file = new File(parent, uniqueName);
        while (file.exists()) {
            count++;
            uniqueName = filename + count + ext;
            file = new File(parent, uniqueName);
        }
        return "file://" + parent + File.separator + uniqueName;
    }

    /**
     * Streams the asset into dst in 8 KB chunks until read returns -1, then closes both streams in
     * finally. Any IOException from the copy or from closing is printed and rethrown, so the
     * caller sees the failure and treats the copy as not made.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dst) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));

            int bufferSize = 8192;
            byte[] buf = new byte[bufferSize];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException io) {
            io.printStackTrace();
            throw io;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }

    /**
     * Maps an index of the photo_files array to an asset path of the form
     * "Gallery148821/gallery_791304_649829_148821/<entry>", so entry "a.jpg" gives
     * "Gallery148821/gallery_791304_649829_148821/a.jpg"; an empty entry gives "", and an index
     * outside the array throws ArrayIndexOutOfBoundsException. The adapter builds thumbnails from
     * the separate photo_index_files array, so positions in both arrays must refer to the same
     * photo.
     */
    private String getPhotoPath(int index) {
        String result = "";

        // Retrieve image details
        String[] imageFiles = this.getResources().getStringArray(R.array.Gallery148821_photo_files);
        if (!"".equals(imageFiles[index])) {
            result = Gallery148821.class.getSimpleName() + "/gallery_791304_649829_148821/" + imageFiles[index];
        }

        return result;
    }

    /**
     * Chooses between two routes: before API level 9 with no WallpaperFallback custom handler, the
     * asset is streamed straight into WallpaperManager; otherwise it is exported, given a
     * MediaStore content Uri and offered to a "set as" chooser. If no activity can take the
     * chooser, it shows WallpaperFallback when available or falls back to the direct stream.
     * Callers must hold storage-write permission, which onContextItemSelected and
     * onRequestPermissionsResult check first.
     */
    private void setAsWallpaper(final int index) {
        Uri newImage = null;
        if (wallpaperEnabled) {
            // Check how we should handle the request to set the wallpaper
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.hasCustomHandler()) {
                // Simplest solution - set image directly from assets
                String fileName = getPhotoPath(index);

                if (fileName != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast caused by
                        // this write finds the flag true and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream istr = this.getResources().getAssets().open(fileName)) {
                            WallpaperManager.getInstance(Gallery148821.this).setStream(istr);
                        }
                    } catch (IOException ie) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                // Export the image, register it in the MediaStore and offer it to a "set as" chooser
                String fileName = getPhotoPath(index);

                if (fileName != "") {
                    // wallpaperEnabled is true on this path, so the copy is named "wallpaper" plus
                    // the asset's extension, with a number added when that name is taken.
                    Uri exportedImage = exportWallpaperImage(index, wallpaperEnabled);

                    File newFile = new File(exportedImage.getPath());
                    String newImagePath = newFile.getAbsolutePath();

                    // Generate a query to find the image in the media store
                    Cursor c = Gallery148821.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                        MediaStore.Images.Media._ID
                    }, MediaStore.Images.Media.DATA + "=? ", new String[] {
                        newImagePath
                    }, null);

                    // A matching row means the file is already indexed, so its _ID becomes the
                    // content Uri; for example, _ID 42 gives EXTERNAL_CONTENT_URI followed by
                    // "/42".
                    if (c != null && c.moveToFirst()) {
                        final int idColumn = c.getColumnIndex(MediaStore.Images.Media._ID);
                        final int imageId = c.getInt(idColumn);
                        newImage = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                    } else {
                        // Not yet in the media store, add it directly
                        if (newFile.exists()) {
                            // Only the DATA column is given; insert returns the new row's content
                            // Uri, or null, which leads to the failure toast below.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, newImagePath);
                            newImage = Gallery148821.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                    }
                    if (c != null) {
                        c.close();
                    }

                    if (newImage != null) {
                        // Set the image as the wallpaper
                        final Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                        i.setDataAndType(newImage, "image/*");
                        // Repeats the MIME type as an extra so receivers that read the type from
                        // extras rather than from the intent also get it.
                        i.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app the user picks open the content Uri
                        // without holding storage permission itself.
                        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        final Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                        // Starts the chooser in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Reached only when no activity can handle the chooser.
                            if (WallpaperFallback.isAvailable()) {
                                WallpaperFallback.show(this);
                            } else {
                                try {
                                    if (fileName != "") {
                                        try {
                                            // Same direct route as the pre-API-level-9 branch, so
                                            // the success toast still follows from the
                                            // wallpaper-changed broadcast.
                                            wallpaperPending = true;
                                            try (final InputStream istr = getResources().getAssets().open(fileName)) {
                                                WallpaperManager.getInstance(Gallery148821.this).setStream(istr);
                                            }
                                        } catch (IOException ex) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException np) {
                                    // Couldn't set wallpaper
                                }
                            }
                        }
                    } else {
                        // The copy could not be written or indexed
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    /**
     * Supplies one square thumbnail cell per entry of photo_index_files, building each asset path
     * the same way getPhotoPath does. It is static and holds no activity reference; taps reach the
     * activity only through the PhotoClickListener passed in.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ThumbnailLoader imageLoader = null;
        private final LayoutInflater inflater;
        private PhotoClickListener itemListener;
        private int columnWidth;
        Resources resources;
        String[] fileNames;
        int photoIndexArrayRes = R.array.Gallery148821_photo_index_files;

        public PhotoAdapter(Context context, int width, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoIndexArrayRes);
            columnWidth = width;
            itemListener = listener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                // Uses the thumbnail index array, not photo_files, so thumbnails may be separate
                // files from the full-size photos that share the same position.
                String fileName = Gallery148821.class.getSimpleName() + "/gallery_791304_649829_148821/" + fileNames[position];

                final ThumbnailTask task = new ThumbnailTask(holder.thumbnail, fileName);
                // The view is tagged with the file it should show before loading; when
                // loadDrawable returns a cached drawable it is shown at once and the tag cleared,
                // otherwise nothing is set here and the image comes from the task given to the
                // loader.
                holder.thumbnail.setTag(fileName);
                final BitmapDrawable result = imageLoader.loadDrawable(fileName, task);

                // Use the cached image right away if it is available
                if (result != null) {
                    holder.thumbnail.setImageDrawable(result);
                    holder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            // Every holder gets the same columnWidth, so all cells are the same square size.
            return new ThumbnailViewHolder(view, columnWidth, itemListener);
        }

        /**
         * Sizes the thumbnail as a columnWidth square using LinearLayout parameters, which fit
         * only when the thumbnail's parent in index_grid_entry is a LinearLayout. It forwards taps
         * as adapter positions and builds the long-press menu.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View itemView, int columnWidth, PhotoClickListener itemListener) {
                super(itemView);
                itemView.setOnClickListener(this);
                listener = itemListener;

                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or laid out; that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The item id carries the adapter position and the group id carries the action (1
                // wallpaper, 3 share); onContextItemSelected reads both back, and a position of -1
                // falls through to super there.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

	/**
	 * Loads the detail activity by class name and starts it with the tapped position as
	 * "index_position"; FLAG_ACTIVITY_CLEAR_TOP brings an existing instance forward instead of
	 * stacking another. When the class cannot be found the tap does nothing.
	 */
	@Override
	public void onItemClick(int position) {
		try {
			Class<?> contentClass;
			contentClass = Class.forName("com.mivorio.dev649829.app791304.Gallery148821_Content");

			Intent slideshowContent = new Intent(Gallery148821.this, contentClass);
            slideshowContent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            slideshowContent.putExtra("index_position", position);
            ActivityLauncher.start(this, slideshowContent);
        } catch (ClassNotFoundException e) {
        }
    }

	/**
	 * Inner class so it can read and clear the activity's wallpaperPending; because the broadcast
	 * reports any wallpaper change, a change made elsewhere while the flag is set also produces
	 * the toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		private WallpaperReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				// If the wallpaper has come in, set to false so we don't do it twice
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared after the toast so the next wallpaper-changed broadcast shows nothing
				// unless another direct write sets the flag again.
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected boolean shouldHideAds() {
		return false;
	}

	@Override
	public final String[] getIndexClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * Shared by every instance of this activity; isBannerShown asks it with the key "none".
	 */
	private static MivorioActivity.BannerHelper activityHelper = new MivorioActivity.BannerHelper();

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final String getScreenTitle() {
		return getString(R.string.Gallery148821_activity_title);
	}

	@Override
	protected final boolean isBannerShown() {
		return activityHelper.isBannerEnabled(this, "none");
	}

	/**
	 * -1 marks the theme id as not yet read, so onCreate reads it from AppInfo at most once per
	 * instance.
	 */
	int themeId = -1;

	/**
	 * The request code for the storage permission; onRequestPermissionsResult matches on it to
	 * resume setting the wallpaper.
	 */
	private static final int REQUEST_PERMISSION_SAVE_FILE = 2;
	int pendingRequestCode;
	/**
	 * Holds the long-pressed position while a permission request or rationale dialog is open, so
	 * the wallpaper can be set once permission arrives.
	 */
	private int pendingPosition;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wpFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity and paired with the unregister call in
        // onDestroy.
        registerReceiver(wallpaperReceiver, wpFilter);

		if (themeId == -1) {
			themeId = AppInfo.getThemeId(this);
		}

		setupToolbar();

        // Setup recycler view
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Get the width of screen to be able to calculate column widths and then spans
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter screen side, then rounds the column count up so
            // the columns fill the width. For 1080x1920: min(360, 640)=360, 1080/360=3 columns,
            // width 360. For 1920x1080: 360, 1920/360=5, but 5 < 5.33 so 6 columns of 1920/6=320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            //Calculate number of columns
            spanCount = display.getWidth() / columnWidth;
            // Compares with the unrounded quotient so any leftover width adds one more column
            // instead of leaving a gap.
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }

            // Recomputed from the final span count so the squares fill the screen width, less any
            // remainder from integer division.
            columnWidth = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // Set up the layout manager
            switch (layoutMode) {
                case 0:
                    // Linear layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid layout
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            // Add grid divider decoration for grid layouts
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout gets no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // Add ad content if necessary
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadContentAd(this, adLayout);
    }

    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    protected RecyclerView.LayoutManager layoutManager;

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The id is the adapter position set in ThumbnailViewHolder.onCreateContextMenu, so -1
		// means the item had no position and is left to super.
		int index = item.getItemId();
		if (index != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
                        // Saved before the permission check so the dialog listener and
                        // onRequestPermissionsResult can resume with the same position and request
                        // code.
                        pendingRequestCode = REQUEST_PERMISSION_SAVE_FILE;
                        pendingPosition = index;

						// Check for file save permission
						if (ContextCompat.checkSelfPermission(this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							// See if we should explain why we need permission
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show a note as to why permission is needed
								final DialogInterface.OnClickListener explainPermissionDialogListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery148821.this,
														new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
														pendingRequestCode);
												break;
											// The negative button shares this listener, so
											// cancelling drops the request and the wallpaper is
											// not set.
											default:
												break;
										}
									}
								};

								String message = getString(R.string.file_save_permission_request);
								new android.support.v7.app.AlertDialog.Builder(this).setMessage(message)
										.setPositiveButton(android.R.string.ok, explainPermissionDialogListener)
										.setNegativeButton(android.R.string.cancel, explainPermissionDialogListener)
										.create().show();
							} else {
								// Simply request permission
								ActivityCompat.requestPermissions(this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_PERMISSION_SAVE_FILE);
							}
						} else {
                            // Permission already held, so the wallpaper is set at once without a
                            // request round-trip.
                            setAsWallpaper(pendingPosition);
                        }
					}

					return true;

				// No menu item in this class uses group 2; it is consumed without any action.
				case 2:
					return true;

				case 3:
					if (shareEnabled) {
						Intent shareIntent = null;

						// Share this image with other apps
						Intent share = new Intent(Intent.ACTION_SEND);
						// The MIME type is always image/jpeg, whatever the asset's extension.
						share.setType("image/jpeg");

						String fileName = getPhotoPath(index);
						if (fileName != "") {
							// Passes a content Uri under the app's provider authority with the
							// asset path as its path, so the receiving app reads the asset through
							// that provider rather than from storage.
							share.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev649829.app791304.provider.FileAssetProvider/" + fileName));

							String shareStat = getString(R.string.share_using);
							shareIntent = Intent.createChooser(share, shareStat);
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					return true;
			}
		}
		// Unhandled groups and items without a position go to the base class.
		return super.onContextItemSelected(item);
	}

	@Override
	protected final void setupLayout() {
		setContentView(R.layout.photo_index_main);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerReceiver in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper flow requests REQUEST_PERMISSION_SAVE_FILE, so a grant resumes it
        // with pendingPosition; grantResults can be empty when the request was interrupted, which
        // the length check treats as a denial.
        switch (requestCode) {
            case REQUEST_PERMISSION_SAVE_FILE:
                // Only going to be here if permission was requested for setting the wallpaper
                // If the request is denied, then do nothing since we no longer want wallpaper
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Try to set as wallpaper again, if we have permission
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void onBackPressed() {
        // Back to landing page - finish this activity
        super.onBackPressed();
    }
}
