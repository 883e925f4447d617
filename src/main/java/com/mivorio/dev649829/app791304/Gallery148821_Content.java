/*
 * Shows bundled asset photos in a horizontally swiped pager, one PhotoViewerFragment per entry of
 * the photo-files string array, and offers caption toggling, sharing and setting a photo as
 * wallpaper from the options and context menus. The adapter builds each page from three parallel
 * string arrays and keeps weak references by position, so caption changes can be pushed to pages
 * that are still alive. Setting a wallpaper passes through a storage-permission check. It then
 * either streams the asset into WallpaperManager or copies it into the public Pictures folder and
 * hands a MediaStore URI to an attach-data chooser. A receiver for wallpaper-changed broadcasts
 * uses the shared wallpaperPending flag to confirm only changes this screen asked for, and caption
 * visibility survives recreation under the "CaptionState" bundle key.
 */
package com.mivorio.dev649829.app791304;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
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
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery148821_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so one helper serves every instance of this screen; it is only consulted by
	 * isBannerShown.
	 */
	private static MivorioActivity.BannerHelper helper = new MivorioActivity.BannerHelper();
	int currentIndex = -1;

	// The pager widget, which allows swiping horizontally between photos.
	PhotoViewPager pager;

	// The pager adapter, which provides the pages to the view pager widget.
	PhotoPagerAdapter pagerAdapter;

	/**
	 * When true, onCreate opens the pager at the "index_position" intent extra instead of the
	 * first photo.
	 */
	private boolean restoreIndexFromIntent = true;
	/**
	 * Evaluated once per instance; it gates the wallpaper menu item, the context-menu entry and
	 * both wallpaper paths in setPhotoAsWallpaper.
	 */
	private boolean wallpaperEnabled = DeviceFeatures.isWallpaperUnsupported() == false;
	private boolean shareEnabled = true;
	/**
	 * When false, the captions menu item is removed; it also seeds captionsShown for a fresh
	 * start.
	 */
	private boolean captionsEnabled = true;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
	 * unregisterReceiver throws IllegalArgumentException.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a wallpaper write and cleared on failure or by the receiver, so the success
	 * toast appears only for changes made from this screen.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Current caption visibility, passed to each newly built fragment and pushed to live ones when
	 * toggled.
	 */
	private boolean captionsShown = captionsEnabled;

	/**
	 * Created in onCreate before the adapter is attached, because getItem hands it to every
	 * fragment.
	 */
	private PhotoLoader photoLoader = null;

	private Uri copyPhotoToPictures(int index, boolean isWallpaper)
	{
		Uri fileUrl = null;

		String assetPath = getPhotoAssetPath(index);
		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null)
			{
				String fileName = assetUri.getLastPathSegment();
				// The extension runs from the last dot to the end, so "beach.png" gives ".png".
				String ext = fileName.substring(fileName.lastIndexOf("."));

				// Wallpaper copies keep the extension but take the base name "wallpaper", so
				// repeated sets produce wallpaper.png, wallpaper1.png, wallpaper2.png and so on.
				if (isWallpaper)
				{
					if (fileName != null && !"".equals(fileName))
					{
						ext = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						ext = ".jpg";
					}
				}
				else
				{
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						ext = ".jpg";
					}
				}

				File saveDir;
				// getExternalStoragePublicDirectory exists from API 8; older builds assemble the
				// same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nobita Wallpaper");
				}
				else
				{
					saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nobita Wallpaper");
				}

				if (!saveDir.exists())
				{
					// The result of mkdirs is not checked; if the folder cannot be created,
					// opening the output file fails and the IOException is caught below.
					saveDir.mkdirs();
				}

				File destFile = null;
				String outputPath = saveDir.getAbsolutePath();
				if (outputPath != null)
				{
					String destPath = uniqueFileUrl(outputPath, fileName, ext);
					if (destPath != null)
					{
						fileUrl = Uri.parse(destPath);
						if (fileUrl != null)
						{
							destFile = new File(fileUrl.getPath());
						}
					}
				}

				if (destFile != null)
				{
					try
					{
						// openFd reads the asset through a file descriptor; an IOException from it
						// or from the copy skips the media-scanner broadcast.
						copyStream(getResources().getAssets().openFd(assetPath), destFile);

						// Notify the media scanner about the new file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUrl));
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return fileUrl;
	}

	private static String uniqueFileUrl(String dir, String fileName, String fileExt)
	{
		String newFileName = fileName + fileExt;
		File file = new File(dir, newFileName);
		int i = 0;
		while (file.exists())
		{
			newFileName = fileName + ++i + fileExt;
			file = new File(dir, newFileName);
		}

		return "file://" + dir + File.separator + newFileName;
	}

	/**
	 * Out-of-range indexes are ignored, which lets onPageScrolled pass position + 1 at the last
	 * page. instantiateItem returns the fragment already held for that position, or builds one
	 * through getItem, and records it in the weak-reference map.
	 */
	private void setFragmentCaptionVisible(int index, boolean visible, boolean animate)
	{
		if (index >= 0 && index < pagerAdapter.getCount())
		{
			PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
			if (frag != null)
			{
				frag.setCaptionVisible(visible, animate);
			}
		}
	}

	/**
	 * Copies in 8 KB chunks and closes both streams in the finally block; IOExceptions are logged
	 * and rethrown so copyPhotoToPictures can skip the scanner broadcast.
	 */
	private static void copyStream(AssetFileDescriptor sourceFd, File destFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			in = new BufferedInputStream(sourceFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));

			byte[] buf = new byte[8192];
			int length;
			while ((length = in.read(buf)) != -1)
			{
				out.write(buf, 0, length);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds pages from the photo resource arrays and tracks each instantiated fragment by
	 * position through a weak reference, so the captions toggle can reach live pages without
	 * keeping destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Entries are cleared but never removed, so a lookup can return a reference whose get() is
		 * null; callers must check both.
		 */
		Map<Integer,WeakReference<Fragment>> fragments = new HashMap<Integer,WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment frag = null;

			Resources res = getResources();
			if (res != null)
			{
				// The three arrays are indexed by the same position, but getCount uses only the
				// files array, so the titles and captions arrays must be at least as long.
				String[] photoFiles = res.getStringArray(R.array.Gallery148821_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery148821_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery148821_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null)
				{
					// Captions start in whatever state captionsShown holds when the page is built;
					// later toggles arrive through setCaptionVisible.
					frag = PhotoViewerFragment.newInstance("Gallery148821/gallery_791304_649829_148821/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsShown, photoLoader);
				}
			}

			return frag;
		}

		@Override
		public int getCount()
		{
			// Re-reads the resource array on every call; its length is the page count.
			return getResources().getStringArray(R.array.Gallery148821_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The cast below assumes every page is the PhotoViewerFragment built by getItem.
			Object obj = super.instantiateItem(container, position);
			if (obj != null)
			{
				PhotoViewerFragment frag = (PhotoViewerFragment)obj;

				// Put new fragment into dictionary. Store as a weak reference so it can be destroyed when swiped out of view.
				final WeakReference<Fragment> fragRef = fragments.get(position);
				if (fragRef != null)
				{
					fragRef.clear();
				}

				fragments.put(position, new WeakReference<Fragment>(frag));
			}

			return obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The superclass removes the fragment and keeps its saved state; only the map entry's
			// referent is dropped here.
			super.destroyItem(container, position, object);

			// Null out any reference to the fragment we're destroying.
			WeakReference<Fragment> frag = fragments.get(position);
			if (frag != null)
			{
				frag.clear();
			}
		}
	}

	/**
	 * Returns null when sharing is turned off or the position has no asset path, otherwise a
	 * chooser wrapping ACTION_SEND. The stream is a content URI served by the app's
	 * FileAssetProvider, with the asset path appended after the authority. The MIME type is fixed
	 * to image/jpeg whatever the file's extension.
	 */
	private Intent createShareIntent(int position)
	{
		Intent intent = null;

		if (shareEnabled)
		{
			// Share the photo through the file asset provider
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "")
			{
				intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev649829.app791304.provider.FileAssetProvider/" + assetPath));
			}
			else
			{
				intent = null;
			}

			// Wrap it in a chooser.
			if (intent != null)
			{
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return intent;
	}

	/**
	 * Maps a pager position to its asset path by prefixing the gallery folder, so entry "a.jpg"
	 * becomes "Gallery148821/gallery_791304_649829_148821/a.jpg". Negative or too-large positions
	 * yield "", which callers treat as no photo.
	 */
	private String getPhotoAssetPath(int position)
	{
		String assetPath = "";

		String[] photos = getResources().getStringArray(R.array.Gallery148821_photo_files);
		if (position >=0 && position < photos.length)
		{
			String photo = photos[position];
			if (photo != "")
			{
				assetPath = "Gallery148821/gallery_791304_649829_148821/" + photos[position];
			}
		}
		return assetPath;
	}

	/**
	 * Below Gingerbread, and with no custom handler, the asset is streamed straight into
	 * WallpaperManager. Otherwise the photo is copied to Pictures, a MediaStore URI for the copy
	 * is found or created, and an ACTION_ATTACH_DATA chooser lets the user pick the app that
	 * applies it. If no activity can handle that, WallpaperFallback is shown when available; if
	 * not, the asset is streamed into WallpaperManager directly.
	 */
	private void setPhotoAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && WallpaperFallback.hasCustomHandler() == false)
			{
				String assetPath = getPhotoAssetPath(position);
				if (assetPath != "")
				{
					try
					{
						// Raised before setStream so the wallpaper-changed broadcast that follows
						// produces the success toast; the catch lowers it again.
						wallpaperPending = true;

						// try-with-resources closes the asset stream as soon as setStream returns
						// or throws.
						try (InputStream imageStream = getResources().getAssets().open(assetPath))
						{
							@SuppressWarnings("deprecation")
							WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
							wallpaperManager.setStream(imageStream);
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;

						// Failed
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				if (wallpaperEnabled)
				{
					Uri fileUrl = null;
					String assetPath = getPhotoAssetPath(position);
					if (assetPath != "")
					{
						// wallpaperEnabled is true on this branch, so the copy takes the
						// "wallpaper" base name.
						fileUrl = copyPhotoToPictures(position, wallpaperEnabled);

						File file = new File(fileUrl.getPath());
						String filePath = file.getAbsolutePath();
						Uri uriToImage = null;

						// Looks up an existing MediaStore row whose DATA column equals the copy's
						// absolute path; the scanner broadcast sent after the copy may not have
						// indexed the file yet.
						android.database.Cursor cursor = getContentResolver()
							.query(
								Media.EXTERNAL_CONTENT_URI,
								new String[] { Media._ID },
								Media.DATA + "=? ",
								new String[] { filePath },
								null);

						if (cursor != null && cursor.moveToFirst())
						{
							int columnIndex = cursor.getColumnIndex(Media._ID);
							int imageId = cursor.getInt(columnIndex);

							uriToImage = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
						}
						else
						{
							// When no row is found, a row holding only the DATA path is inserted,
							// and only if the copy exists on disk; otherwise uriToImage stays null
							// and the failure toast below is shown.
							if (file.exists())
							{
								ContentValues imageParams = new ContentValues();
								imageParams.put(Media.DATA, filePath);

								uriToImage = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, imageParams);
							}
						}
						if (cursor != null)
						{
							cursor.close();
						}

						if (uriToImage != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uriToImage, "image/*");
							intent.putExtra("mimeType", "image/*");
							// The receiving app needs these grants to open the MediaStore URI; the
							// chooser gets NEW_TASK on top.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try
							{
								startActivity(chooser);
							}
							catch (ActivityNotFoundException anf)
							{
								if (WallpaperFallback.isAvailable())
								{
									WallpaperFallback.show(this);
								}
								else
								{
									try
									{
										if (assetPath != "")
										{
											try
											{
												wallpaperPending = true;

												try (InputStream imageStream = getResources().getAssets().open(assetPath))
												{
													@SuppressWarnings("deprecation")
													WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
													wallpaperManager.setStream(imageStream);
												}
											}
											catch (IOException e)
											{
												wallpaperPending = false;
												// Failed
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									}
									catch (NullPointerException npe)
									{
									}
								}
							}
						}
						else
						{
							// The copy could not be written or indexed
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		}
	}

	/**
	 * Reacts to ACTION_WALLPAPER_CHANGED, but shows the success toast only while wallpaperPending
	 * is set, so wallpaper changes made elsewhere pass silently.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				// Confirm that the wallpaper we requested has been applied.
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}

	/**
	 * Set to 2 before any request, matching case 2 in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	/**
	 * Check to see if we have permission to write to external storage then
	 * set the wallpaper.  We will request permission if we don't have it.
	 */
	private void checkPermissionAndSetWallpaper()
	{
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.

				String message = getString(R.string.file_save_permission_request);
				// Only the positive button requests the permission; Cancel shares this listener
				// but falls through the switch, so dismissing does nothing.
				DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						switch (which)
						{
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery148821_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
						}
					}
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, dialogClick)
                        .setNegativeButton(android.R.string.cancel, dialogClick)
						.create()
						.show();
			}
			else
			{
				// No explanation needed, we can request the permission.

				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		}
		else
		{
			// We already have permission so we can put the data in external storage.
			setPhotoAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// super runs first; the loader is then created before the adapter, because getItem passes
		// it to every fragment.
		super.onCreate(savedInstanceState);

		applyTheme();

		if (savedInstanceState != null)
		{
			// A missing key defaults to showing captions.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsShown = captionsEnabled;
		}

		photoLoader = PhotoLoader.create(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the screen density; at density 2.0 this gives a 32 px gap
		// between pages.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(margin);
		pager.setAdapter(pagerAdapter);
		// Scroll and selection callbacks keep captions on neighbouring pages in step with
		// captionsShown.
		pager.setOnPageChangeListener(this);

		if (restoreIndexFromIntent)
		{
			int position = -1;

			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				position = extras.getInt("index_position", -1);
			}

			// -1 means no index was supplied; a supplied index is applied without the swipe
			// animation.
			if (position != -1)
			{
				pager.setCurrentItem(position, false);
			}
		}

		AdManager.loadBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (outState != null)
		{
			// Uses the same key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Reads the same key as onCreate, again defaulting to true.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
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
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public String[] getIndexClassNames()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isBannerShown()
	{
		return helper.isBannerEnabled(this, "none");
	}

	@Override
	protected boolean shouldHideAds()
	{
		return true;
	}

	@Override
	protected String getScreenName()
	{
		return "Photo";
	}

	@Override
	protected String getScreenTitle()
	{
		return getString(R.string.Gallery148821_activity_title);
	}

	@Override
	protected void setupLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	public int getThemeResId()
	{
		int themeResId = super.getThemeResId();
		// Swaps the two unpinned detail themes for their pinned counterparts, so UnpinnedNoImage
		// becomes PinnedNoImage; any other theme is returned as is.
		if (themeResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (themeResId == R.style.DetailOverrides_UnpinnedNoImage)
			return R.style.DetailOverrides_PinnedNoImage;
		else
			return themeResId;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null)
		{
			// Remove the options that are turned off.
			if (!captionsEnabled)
			{
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled)
		{
			// Added in code with the R.id.share id that onOptionsItemSelected switches on, and
			// always shown as an action-bar icon.
			MenuItem menuShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (menuShare != null)
			{
				menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				menuShare.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.captions:
				// The visible page animates its change; other live pages switch instantly. Pages
				// built later pick up the new state from captionsShown.
				captionsShown = !captionsShown;
				int position = pager.getCurrentItem();
				setFragmentCaptionVisible(position, captionsShown, true);

				// Update the other pages that are still alive without animation.
				for (int index = 0; index < pagerAdapter.getCount(); index++)
				{
					// A reference may be absent for positions never instantiated, or may hold null
					// after destroyItem cleared it or the fragment was collected.
					WeakReference<Fragment> fragRef = pagerAdapter.fragments.get(index);
					PhotoViewerFragment frag = (PhotoViewerFragment) (fragRef != null ? fragRef.get() : null);
					if (index != position && frag != null)
					{
						frag.setCaptionVisible(captionsShown, false);
					}
				}

				return true;

			case R.id.set_as_wallpaper:
				checkPermissionAndSetWallpaper();
				return true;

			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		// Header should appear on all items so we will set it here.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled)
		{
			// Context items are told apart by group id (1 for wallpaper, 3 for share); every item
			// id is 0.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled)
		{
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int position = pager.getCurrentItem();
		if (position == -1)
		{
			return super.onContextItemSelected(item);
		}

		// Group 2 has no item in the context menu and is consumed without action.
		switch (item.getGroupId())
		{
			case 1:
				if (wallpaperEnabled)
				{
					checkPermissionAndSetWallpaper();
				}
				break;
			case 2:

				break;
			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// During a drag, both the page at position and the one sliding in at position + 1 are
		// synced without animation; the bounds check ignores position + 1 past the last page.
		setFragmentCaptionVisible(position, captionsShown, false);
		setFragmentCaptionVisible(position + 1, captionsShown, false);
	}

	@Override
	public void onPageSelected(int position)
	{
		pager.activeChild = null;

		setFragmentCaptionVisible(position, captionsShown, false);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// A denied permission does nothing further; the user must choose the wallpaper action
			// again.
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Permission is granted so now we can set the wallpaper.
					setPhotoAsWallpaper(pager.getCurrentItem());
				}

				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
