/*
 * Loads one category's XML feed in a background task and turns its Newsbean items into tappable
 * rows inside a pull-to-refresh scroll view. The task builds a fresh vertical LinearLayout, fills
 * it on the main thread and hands it to the shared container after a short delay. The host must
 * call setRoot before the view is attached, because onAttachedToWindow finds the progress bar,
 * empty-state text, container and title inside that root. LoadList() fetches news,
 * LoadList(boolean) switches to the program feed, and a pull gesture reruns the fetch in whichever
 * mode is current. Taps open the item through MainActivity or start a video intent, sometimes
 * after an interstitial ad.
 */
package com.belvarex.list;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvarex.albaghdadia.MTextView;
import com.belvarex.albaghdadia.MainActivity;
import com.belvarex.albaghdadia.R;
import com.belvarex.util.AdsUtils;
import com.belvarex.util.AppVar;
import com.belvarex.util.GlobalFunctions;
import com.belvarex.util.ImageLoadingUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class BelvarexListView extends PullToRefreshScrollView {

	/**
	 * Shown in the title view and compared with AppVar.NEWS_TITLES[0] to decide whether the first
	 * item becomes a banner, so it must be set before results arrive.
	 */
	private String sectionTitle;
	/**
	 * Category id passed to GlobalFunctions.getNewsGet or getProgramGet.
	 */
	private int link;
	private LinearLayout root;
	private Activity context = new Activity();
	private LinearLayout parent;
	private ProgressBar progressBar;
	/**
	 * Kept so that a refresh or onDestroy can cancel the task in flight before anything else uses
	 * the container.
	 */
	private getNews async;
	private LayoutInflater inflater;
	/**
	 * Replaced by a new list in onPreExecute and then by the parser's list; the banner case
	 * removes its first element.
	 */
	private ArrayList<Newsbean> beans;
	boolean stop = false;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; both LoadList methods start nothing while
	 * it is true.
	 */
	boolean isRunning = false;
	/**
	 * true fetches the news feed and false the program feed; it also selects what a tap does.
	 */
	private boolean news = true;
	/**
	 * Set by each row tap so the ad listener knows whether a video intent and the progress dialog
	 * are waiting on the ad.
	 */
	boolean isNews = false;
	InterstitialAd interstitial;
	/**
	 * Created on the first video tap and reused afterwards.
	 */
	ProgressDialog diag;
	int previousScrollY = 0;
	TextView txtNoData;
	/**
	 * Last item tapped in a regular row; the ad callbacks read it to build the video intent.
	 */
	Newsbean newsClick;

	public BelvarexListView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		this.context = (Activity) context;

		inflater = (LayoutInflater) context
				.getSystemService(StringDecryptor.decrypt(""));
		setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The old task is cancelled before the new one starts, so two tasks never both
				// replace beans or write to the container.
				stop = false;
				if (async != null)
					async.cancel(true);
				async = new getNews(true);
				async.execute();
			}
		});

	}

	/**
	 * Clears the old rows and shows the spinner before fetching; the null checks cover calls made
	 * before attachment, when these views are still unset.
	 */
	public void LoadList() {
		if (!isRunning) {
			try {
				if (progressBar != null)
					progressBar.setVisibility(View.VISIBLE);
				if (parent != null)
					parent.removeAllViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			async = new getNews();
			async.execute();
		}
	}

	/**
	 * Sets news to false for good, so later pulls also fetch programs, and loads only when nothing
	 * is shown and no task is running.
	 */
	public void LoadList(boolean b) {
		if (!haschildren() && !isRunning) {
			news = false;
			async = new getNews();
			async.execute();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// root must already be set by setRoot, otherwise this throws NullPointerException.
		progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
		txtNoData = (TextView) root.findViewById(R.id.txtNoData);
		parent = (LinearLayout) root.findViewById(R.id.linear);
		MTextView sectionTitleTxt=(MTextView) root.findViewById(R.id.sectionTitle);
		sectionTitleTxt.setText(sectionTitle);
	}

	public void setCatid(int link) {
		this.link = link;
	}

	public void onDestroy() {
		if (async != null)
			async.cancel(true);
		if (parent != null)
			parent.removeAllViews();
	}

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	public void setRoot(LinearLayout root) {
		this.root = root;
	}

	/**
	 * true only when both the data list and the container hold something.
	 */
	public boolean haschildren() {
		return beans != null && beans.size() != 0 && parent != null
				&& parent.getChildCount() != 0;
	}

	/**
	 * A new interstitial is built on each call and shown as soon as it loads. For video taps the
	 * waiting dialog is dismissed and the video started when the ad fails or is closed; for news
	 * taps the item is already open, so the callbacks only show or drop the ad.
	 */
	public void showgooglead() {
		try {
			interstitial = new InterstitialAd(context);
			interstitial.setAdUnitId(AppVar.SPLASH_AD);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Show ad
					interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					if (!isNews) {
						diag.dismiss();
						// NO ADS
						try {
							Intent intent = new Intent(StringDecryptor.decrypt(""), Uri
									.parse(StringDecryptor.decrypt("") + newsClick.getYoutube()));
							// No activity is started from an Activity that is already finishing;
							// any exception while building the intent is swallowed.
							if (!context.isFinishing())
								context.startActivity(intent);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
					// Leaving the app through the ad only dismisses the dialog; the video is
					// started later in onAdClosed.
					if (!isNews && !context.isFinishing()) {
						if (diag != null)
							diag.dismiss();
					}
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					try {
						if (!isNews) {
							try {
								Intent intent = new Intent(StringDecryptor.decrypt(""),
										Uri.parse(StringDecryptor.decrypt("")
												+ newsClick.getYoutube()));
								if (!context.isFinishing())
									context.startActivity(intent);
							} catch (Exception e) {
							}
							diag.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			interstitial.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class getNews extends AsyncTask<String, String, String> {

		/**
		 * true for pull-to-refresh tasks.
		 */
		private boolean ref = false;
		private String akhbarAama = StringDecryptor.decrypt("");
		LinearLayout temParent;

		public getNews() {

		}

		public getNews(boolean refresh) {
			ref = refresh;

		}

		@Override
		protected void onPreExecute() {
			// A fresh list here means a failed parse leaves an empty list rather than the previous
			// results.
			isRunning = true;
			beans = new ArrayList<Newsbean>();
			try {
				if (txtNoData != null)
					txtNoData.setVisibility(GONE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				if (news) {
					if (!ref)
						akhbarAama = GlobalFunctions.getNewsGet(link);
					else
						akhbarAama = GlobalFunctions.getNewsGet(link);

				} else {
					if (!ref)
						akhbarAama = GlobalFunctions.getProgramGet(link);
					else
						akhbarAama = GlobalFunctions.getProgramGet(link);
				}
				// NewsHandler is driven by Xml.parse; if parsing throws, beans stays empty and
				// temParent stays null, so no rows are built.
				NewsHandler contentHandler = new NewsHandler();

				try {
					Xml.parse(akhbarAama, contentHandler);
					beans = contentHandler.News;

					FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					// The holder layout is created here but filled only in onPostExecute on the
					// main thread.
					temParent = new LinearLayout(context);
					temParent.setOrientation(LinearLayout.VERTICAL);
					temParent.setLayoutParams(params2);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// On a fetch failure an error dialog is requested and the marker string that
				// onPostExecute tests for is returned.
				GlobalFunctions.showErrorDiag(context, null, false);
				return StringDecryptor.decrypt("");
			}
			return akhbarAama;
		}

		@Override
		protected void onPostExecute(final String result) {
			// Any result other than the failure marker takes the success branch; the else branch
			// below clears the list and shows the empty-state text.
			if (!result.equals(StringDecryptor.decrypt(""))) {
				try {
					isRunning = false;
					onRefreshComplete();
					parent.removeAllViews();
					// The empty-state text appears only when the list is empty and a connection
					// exists; its message depends on isNews.
					if (beans.size() == 0
							&& GlobalFunctions
									.isConnected(BelvarexListView.this
											.getContext())) {
						txtNoData.setVisibility(VISIBLE);
						if (isNews) {
							txtNoData
									.setText(StringDecryptor.decrypt(""));
						} else {
							txtNoData
									.setText(StringDecryptor.decrypt(""));
						}
					} else
						txtNoData.setVisibility(GONE);

					if (!akhbarAama.equalsIgnoreCase(StringDecryptor.decrypt(""))
							&& beans != null && beans.size() != 0) {

						// temParent joins the container 200 ms later, on the main thread. The rows
						// below are added to it in this same call, so it is already full when
						// attached.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								parent.addView(temParent);
							}
						}, 200);

					}

					if (!akhbarAama.equalsIgnoreCase(StringDecryptor.decrypt(""))
							&& beans != null && beans.size() != 0) {
						// Only for the first news title is the first item taken off the list and
						// shown as a large banner, so it does not also become a row.
						if (sectionTitle
								.equalsIgnoreCase(AppVar.NEWS_TITLES[0])) {
							// The first item is shown as a banner
							Newsbean newsbean = beans.get(0);
							beans.remove(0);

							LinearLayout galaxyNewsItem = (LinearLayout) inflater.inflate(
									R.layout.banner_item, null);
							TextView title = (TextView) galaxyNewsItem
									.findViewById(R.id.title);
							TextView date = (TextView) galaxyNewsItem
									.findViewById(R.id.date);
							title.setText(newsbean.title);
							date.setText(newsbean.getdate());
							// Image height is 0.65 of the screen width; a 1080 px wide screen
							// gives a 1080 x 702 banner image.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									GlobalFunctions
											.getScreenWidth((Activity) BelvarexListView.this
													.getContext()),
									(int) (GlobalFunctions
											.getScreenWidth((Activity) BelvarexListView.this
													.getContext()) * .65));
							ImageView imageView = (ImageView) galaxyNewsItem
									.findViewById(R.id.image);
							imageView.setLayoutParams(params);

							ImageLoadingUtils.getImageLoader(context)
									.displayImage(newsbean.image, imageView,
											ImageLoadingUtils.getOptions());

							temParent.addView(galaxyNewsItem);

							View divider = inflater.inflate(R.layout.divider,
									null);
							temParent.addView(divider);
							galaxyNewsItem.setTag(newsbean);
							galaxyNewsItem
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// This local variable hides the field, so banner taps
											// never update newsClick and never show an ad.
											Newsbean newsClick = (Newsbean) v
													.getTag();

											if (news) {
												if (context instanceof MainActivity) {
													((MainActivity) context)
															.Onclick(newsClick);
												}
											} else {
												// A program item without a video link opens through
												// MainActivity; with a link the intent starts at
												// once.
												if (newsClick.getYoutube() == null) {
													((MainActivity) context)
															.Onclick(newsClick);
												} else {
													Intent intent = new Intent(
															StringDecryptor.decrypt(""),
															Uri.parse(StringDecryptor.decrypt("")
																	+ newsClick
																			.getYoutube()));
													context.startActivity(intent);
												}
											}

										}
									});
						}
						// Each item adds a row and then a divider to temParent; the title typeface
						// is loaded from assets again for every row.
						for (final Newsbean item : beans) {
							ViewHolder holder = new ViewHolder();
							View view = inflater.inflate(R.layout.fav_inflated,
									null);

							holder.title = (TextView) view
									.findViewById(R.id.title);
							holder.title.setTypeface(Typeface.createFromAsset(
									getContext().getAssets(),
									StringDecryptor.decrypt("")));

							holder.date = (TextView) view
									.findViewById(R.id.date);

							holder.imageView = (ImageView) view
									.findViewById(R.id.image);

							holder.title.setText(item.title);
							holder.date.setText(item.getdate());
							view.setTag(item);
							view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Storing the item in the field lets the ad callbacks start
									// its video later.
									newsClick = (Newsbean) v.getTag();
									if (news) {
										if (context instanceof MainActivity) {
											((MainActivity) context)
													.Onclick(newsClick);
											// In news mode the item opens first, and the ad is
											// shown afterwards only when AdsUtils says it is time.
											if (AdsUtils
													.getInstance(context)
													.isTimeToShowSplash()) {
												isNews = true;
												showgooglead();
											}
										}
									} else {
										if (newsClick.getYoutube() == null) {
											((MainActivity) context)
													.Onclick(newsClick);
										} else {

											// For a video item the dialog stays up until
											// showgooglead's callbacks start the intent and
											// dismiss it.
											if (diag == null) {
												diag = new ProgressDialog(
														context);
												diag.setCanceledOnTouchOutside(false);
												diag.setMessage(StringDecryptor.decrypt(""));
											}
											diag.show();
											isNews = false;
											showgooglead();
										}
									}

								}
							});

							temParent.addView(view);
							View divider = inflater.inflate(R.layout.divider,
									null);
							temParent.addView(divider);
							// Items without an image get the launcher icon as a placeholder.
							if (item.image != null) {

								ImageLoadingUtils
										.getImageLoader(context)
										.displayImage(item.image,
												holder.imageView,
												ImageLoadingUtils.getOptions());

							}

							else
								holder.imageView.setImageResource(R.drawable.ic_launcher);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			else {

				try {
					// Failure branch: the busy flag is cleared, the pull indicator is stopped, the
					// old rows are removed and the empty-state text is shown.
					isRunning = false;
					onRefreshComplete();
					parent.removeAllViews();
					txtNoData.setVisibility(VISIBLE);
					if (isNews) {
						txtNoData.setText(StringDecryptor.decrypt(""));
					} else {
						txtNoData
								.setText(StringDecryptor.decrypt(""));
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
			// The spinner is hidden in both branches; the try covers a view that was never
			// attached.
			try {
				progressBar.setVisibility(GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Groups the three views of one row while it is built; a new one is made per item and not
	 * kept.
	 */
	class ViewHolder {
		TextView title;
		public TextView date;
		ImageView imageView;

	}
}
