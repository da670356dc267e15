/*
 * Shows images full screen in PhotoView pages and saves the current one to the gallery. Intent
 * extras supply either a "list" of entries, each holding several photo URLs that are flattened in
 * order into one page list, or else the plain "date" URL list. initPhotoList sets the start page
 * and the labels, and a saved state may then replace the start page. initData builds the adapter
 * and, in list mode only, tracks page changes in curImarUrl, imageUri and fileName. The save
 * button downloads curImarUrl with Volley and hands the bitmap to FileUtil.
 */
package com.dalmevio.chow.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dalmevio.chow.R;
import com.dalmevio.chow.entity.PhotoNewEntity;
import com.dalmevio.chow.util.FileUtil;
import com.dalmevio.chow.view.HackyViewPager;
import com.example.eallnetwork.workUtils.VolleyHttpFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 通用图片查看
 * 
 */
public class ImagePagerActivity extends BaseActivity implements
		PhotoViewAttacher.OnPhotoTapListener {
	private String TAG = "ImagePagerActivity";
	@InjectView(R.id.pager)
	HackyViewPager mPager;
	@InjectView(R.id.tv_pictype)
	TextView tvPictype;
	@InjectView(R.id.ll_back)
	LinearLayout llBack;
	@InjectView(R.id.tv_title)
	TextView tvTitle;
	@InjectView(R.id.tv_right)
	TextView tvRight;

	/**
	 * Saved-state keys for the current page and the pager's lock flag, written in
	 * onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private static final String ISLOCKED_ARG = "isLocked";

	/**
	 * Index into the flattened page list, taken from the "position" extra or from a saved state.
	 */
	private int pagerPosition;
	private ImagePagerAdapter adapter;
	DisplayImageOptions options;
	private ArrayList<PhotoNewEntity> photoList;
	/**
	 * URLs from the "date" extra; in list mode initData appends the flattened URLs to it, and the
	 * page label reads it by page index.
	 */
	private ArrayList<String> imageUrls;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private int width = 0;
	/**
	 * URL the save button downloads; after start-up only the list-mode page listener changes it.
	 */
	private String curImarUrl = "";
	private String fileName;
	private String imageUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_image_pager);
		ButterKnife.inject(this);
		initSharePrefrence();
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		initTitleBar(getIntent().getStringExtra("title"));
		Bundle bundle = getIntent().getExtras();
		assert bundle != null;
		initPhotoList(bundle);
		// A saved state replaces the intent's start page before initData uses it.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			mPager.setLocked(isLocked);
		}
		initConfig();

		initData();
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getResources().getString(R.string.save));

		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveImage(curImarUrl);
			}
		});

	}

	public void initData() {
		Log.i(TAG, "");
		// URL-only mode attaches no page listener, so curImarUrl keeps the start page's URL while
		// the user pages.
		if (photoList == null || photoList.isEmpty()) {
			adapter = new ImagePagerAdapter(imageUrls);
			mPager.setAdapter(adapter);
			mPager.setCurrentItem(pagerPosition);
			curImarUrl = adapter.getImages().get(pagerPosition);
		} else {
			// Builds two separate flattened lists: one appended to imageUrls for the labels, one
			// owned by the adapter.
			imageUrls.addAll(getImageUrlList(photoList));
			adapter = new ImagePagerAdapter(getImageUrlList(photoList));
			mPager.setAdapter(adapter);
			mPager.setCurrentItem(pagerPosition);
			// The listener below is not attached yet, so a page restored after a rotation sets the
			// saved image and its label here.
			curImarUrl = adapter.getImages().get(pagerPosition);
			changeRadioCheckStatus(pagerPosition);
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					curImarUrl = adapter.getImages().get(position);
					changeRadioCheckStatus(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	/**
	 * Flattens the entries' URL lists in order, skipping null or empty ones. Example: entries with
	 * 2, 0 and 3 URLs give five pages, 0-1 from the first entry and 2-4 from the third. A null or
	 * empty input gives an empty list.
	 */
	private ArrayList<String> getImageUrlList(ArrayList<PhotoNewEntity> list) {
		ArrayList<String> imageUrls = new ArrayList<>();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getPhoto_url() != null
						&& !list.get(i).getPhoto_url().isEmpty()) {
					imageUrls.addAll(list.get(i).getPhoto_url());
				}
			}
		}
		return imageUrls;
	}

	private void initConfig() {
		// Empty URIs show default_img; each view is cleared before loading, files are disc-cached,
		// images are not scaled, RGB_565 uses 2 bytes per pixel instead of 4, and each image fades
		// in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_img)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	private void initPhotoList(Bundle bundle) {
		pagerPosition = bundle.getInt("position", 0);
		// "date" must be present: it is read through an unchecked cast and used below without a
		// null check. Without a photo list, "date" holds the URLs that initData pages through.
		imageUrls = (ArrayList<String>) bundle.getSerializable("date");
		photoList = (ArrayList<PhotoNewEntity>) bundle
				.getSerializable("list");
		// The label always comes from "date" at the start position, even in list mode, so "date"
		// must hold at least position + 1 items.
		tvPictype.setText(imageUrls.get(pagerPosition));
		// The opening URL is the page at "position" in the URLs of all entries, as initData pages
		// them.
		ArrayList<String> urls = photoList == null || photoList.isEmpty() ? imageUrls : getImageUrlList(photoList);
		curImarUrl = urls.get(pagerPosition);
		imageUri = urls.get(pagerPosition);
		fileName=imageUri.split("/")[imageUri.split("/").length - 1];
	}

	/**
	 * Finds the entry whose URL range contains page i by summing the sizes of earlier non-empty
	 * entries, then updates the label, imageUri and fileName. Example with sizes 2, 0, 3 and i =
	 * 3: range [0,2) misses so the total becomes 2, the empty entry is skipped, and range [2,5)
	 * matches. A page beyond all ranges changes nothing.
	 */
	private void changeRadioCheckStatus(int i) {
		if (photoList != null && !photoList.isEmpty()) {
			int totalRange = 0;
			for (int x = 0; x < photoList.size(); x++) {
				if (photoList.get(x).getPhoto_url() != null
						&& !photoList.get(x).getPhoto_url().isEmpty()
						&& i >= totalRange
						&& i < totalRange + photoList.get(x).getPhoto_url().size()) {
					// The label reads imageUrls, where list mode places the "date" items before
					// the appended flattened URLs.
					tvPictype.setText(imageUrls.get(i));
					imageUri = adapter.getImages().get(i);
					fileName=imageUri.split("/")[imageUri.split("/").length - 1];
					return;
				} else if (photoList.get(x).getPhoto_url() != null
						&& !photoList.get(x).getPhoto_url().isEmpty()) {
					totalRange = totalRange
							+ photoList.get(x).getPhoto_url().size();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// The slide animation must follow finish to replace the default exit transition.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The position is always saved; the lock flag only when the pager exists.
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG, mPager.isLocked());
		}
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private boolean isViewPagerActive() {
		// instanceof already rejects null, so this is true whenever mPager is set.
		return (mPager != null && mPager instanceof HackyViewPager);
	}

	/**
	 * One page view per URL; the list passed in is kept as given, not copied.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> images;
		private LayoutInflater inflater;

		public ArrayList<String> getImages() {
			return images;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		ImagePagerAdapter(ArrayList<String> imageUrls) {
			this.images = imageUrls;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching; addView below inserts it so that destroyItem can later
			// remove it.
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					view, false);
			assert imageLayout != null;
			final PhotoView imageView = (PhotoView) imageLayout
					.findViewById(R.id.image);
			imageView.setOnPhotoTapListener(ImagePagerActivity.this);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loadings);
			// Loads asynchronously; the page's spinner shows from the start of loading until
			// success, failure or cancellation.
			imageLoader.displayImage(images.get(position), imageView, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
							String message = null;
							// Every failure type produces the same toast.
							switch (failReason.getType()) {
							default:
								message = getString(R.string.image_load_failed);
								break;
							}
							Toast.makeText(ImagePagerActivity.this, message,
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							// fileName follows whichever page finished loading last, which may be
							// an off-screen neighbour the pager preloaded.
							fileName=imageUri.split("/")[imageUri.split("/").length - 1];
							}

						@Override
						public void onLoadingCancelled(String s, View view) {
							spinner.setVisibility(View.GONE);
						}
					});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so the check compares the
			// view with the key.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * The adapter keeps no state; after recreation the pages are rebuilt from the URL list.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Downloads url with Volley; a maxWidth and maxHeight of 0 keep the full size, decoded as
	 * ARGB_8888. A non-null bitmap goes to FileUtil.saveImageToGallery, a null one shows
	 * save_failed, and a request error is ignored without any message.
	 */
	private void saveImage(String url) {
		ImageRequest request = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bm) {
						if (bm != null) {
							FileUtil.saveImageToGallery(
									ImagePagerActivity.this, bm);
						} else {
							Toast.makeText(
									ImagePagerActivity.this,
									getString(R.string.save_failed),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, 0, 0, Bitmap.Config.ARGB_8888,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Volley delivers the listeners on the main thread, so the toast can be shown directly.
		VolleyHttpFactory.getInstance(this).addToRequestQueue(request);
	}
}
