/*
 * Shows a pull-to-refresh scrolling list of news rows for one category, fetched and parsed off the
 * UI thread by the inner getNews task. The host must call setRoot, and usually setSectionTitle and
 * setCatid, before the view is attached, because onAttachedToWindow looks up the progress bars,
 * empty-state text and row container inside that root. LoadList or a pull gesture starts a getNews
 * task: onPreExecute resets the bean list, doInBackground downloads and parses XML into beans, and
 * onPostExecute builds one inflated row plus divider per bean. Row clicks hand the tapped bean to
 * the host when it is a SecondMainActivity, and onDestroy cancels the task and clears the rows.
 */
package com.belvarex.list;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvarex.albaghdadia.R;
import com.belvarex.albaghdadia.SecondMainActivity;
import com.belvarex.util.GlobalFunctions;
import com.belvarex.util.ImageLoadingUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

public class PBelvarexListView extends PullToRefreshScrollView {
    private String sectionTitle;
    private LinearLayout root;
    private getNews async;
    private int link;
    private ArrayList<Newsbean> beans;
    private LinearLayout parent;
    private LayoutInflater inflater;
    TextView txtNoData;
    private ProgressBar loadmore;
    private Activity context = new Activity();
    private ProgressBar progressBar;
    boolean stop = false;
    /**
     * True from onPreExecute until onPostExecute of the current task; it stays true if that task
     * is cancelled, since onPostExecute then does not run.
     */
    boolean isRunning = false;


    int previousScrollY = 0;

    public PBelvarexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with an Activity context, otherwise this cast throws; rows,
        // image loading and click forwarding all use this activity.
        this.context = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(""));
        setOnRefreshListener(new OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull clears the current rows and restarts loading; an unfinished task is
                // cancelled first so its results are not appended as well.
                progressBar.setVisibility(View.VISIBLE);
                loadmore.setVisibility(View.GONE);
                parent.removeAllViews();
                stop = false;
                if (async != null)
                    async.cancel(true);
                async = new getNews();
                async.execute();
            }
        });
    }

    /**
     * Needs the views found in onAttachedToWindow, because both onPreExecute and onPostExecute
     * touch them.
     */
    public void LoadList() {
        async = new getNews();
        async.execute();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires setRoot before attach; every view the task later touches is looked up here
        // once.
        progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
        txtNoData = (TextView) root.findViewById(R.id.txtNoData);
        loadmore = (ProgressBar) root.findViewById(R.id.loadmore);
        parent = (LinearLayout) root.findViewById(R.id.linear);

        TextView sectionTitleTxt = (TextView) root.findViewById(R.id.sectionTitle);
        sectionTitleTxt.setText(sectionTitle);
    }

    public void setCatid(int link) {
        // Passed to GlobalFunctions.getNewsGet on the next load, so it must be set before LoadList
        // or a pull.
        this.link = link;
    }

    /**
     * For the host to call when it is torn down, so a running task does not fill rows afterwards.
     */
    public void onDestroy() {
        if (async != null) {
            async.cancel(true);
        }
        if (parent != null) {
            parent.removeAllViews();
        }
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

    public boolean haschildren() {
        // True only after a load produced beans and rows; onPreExecute replaces beans with an
        // empty list, so it reads false while a reload is in progress.
        if (beans != null && beans.size() != 0
                && parent != null && parent.getChildCount() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Groups one row's views while that row is filled in; a new holder is made for each bean and
     * not kept afterwards.
     */
    class ViewHolder {
        ImageView imageView;
        public TextView date;

        TextView title;

    }

    class getNews extends AsyncTask<String, String, String> {
        private String akhbarAama = StringDecryptor.decrypt("");
        /**
         * Container built on the background thread and added to parent in onPostExecute; stays
         * null if the download or parse throws before it is created.
         */
        LinearLayout tempparent;

        @Override
        protected void onPreExecute() {
            isRunning = true;
            // A fresh empty list, so a failed load leaves zero beans and onPostExecute shows the
            // no-data text.
            beans = new ArrayList<Newsbean>();

            try {
                txtNoData.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                akhbarAama = GlobalFunctions.getNewsGet(link);
                NewsHandler contentHandler = new NewsHandler();
                android.util.Xml.parse(akhbarAama, contentHandler);

                // Beans come from the handler's News field after the parse; any failure skips this
                // and shows an error dialog with the host activity.
                beans = contentHandler.News;
                tempparent = new LinearLayout(context);
                tempparent.setOrientation(LinearLayout.VERTICAL);
            } catch (Exception e) {
                e.printStackTrace();
                GlobalFunctions.showErrorDiag(context, null, false);
            }
            // onPostExecute reads the akhbarAama field directly rather than this returned value.
            return akhbarAama;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                isRunning = false;
                // Ends the pull-to-refresh indicator whether or not data arrived.
                onRefreshComplete();
                loadmore.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                if (tempparent != null) {
                    // Attached before rows are added; rows added in the loop below still appear
                    // because tempparent is already in the view tree.
                    parent.addView(tempparent);
                }

                if (beans.size() == 0) {
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    txtNoData.setVisibility(View.GONE);
                }
                // Skips building rows when the response equals the string StringDecryptor.decrypt
                // returns here, or when there are no beans.
                if (akhbarAama.equalsIgnoreCase(StringDecryptor.decrypt(""))
                        || beans == null || beans.size() == 0) {
                    return;
                }

                for (final Newsbean bean : beans) {
                    ViewHolder holder = new ViewHolder();
                    LinearLayout wholeinflate = (LinearLayout) inflater.inflate(
                            R.layout.fav_inflated, null);
                    holder.title = (TextView) wholeinflate
                            .findViewById(R.id.title);
                    holder.date = (TextView) wholeinflate.findViewById(R.id.date);
                    holder.imageView = (ImageView) wholeinflate
                            .findViewById(R.id.image);

                    holder.title.setText(bean.title);
                    holder.date
                            .setText(bean.getdate());
                    // The bean rides on the row as its tag, so the click handler reads it from the
                    // view instead of capturing loop state.
                    wholeinflate.setTag(bean);
                    wholeinflate.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Newsbean news = (Newsbean) v.getTag();
                            // Clicks are forwarded only when the host is a SecondMainActivity;
                            // under any other host they do nothing.
                            if (context instanceof SecondMainActivity) {
                                ((SecondMainActivity) context).Onclick(news);
                            }
                        }
                    });
                    tempparent.addView(wholeinflate);

                    // A divider follows every row, including the last one.
                    View sep = inflater.inflate(R.layout.divider, null);
                    tempparent.addView(sep);
                    // Rows with an image value load it through the shared image loader; others
                    // show the launcher icon.
                    if (bean.image != null) {
                        ImageLoadingUtils.getImageLoader(context)
                                .displayImage(
                                        bean.image,
                                        holder.imageView,
                                        ImageLoadingUtils
                                                .getOptions());
                    } else {
                        holder.imageView
                                .setImageResource(R.drawable.ic_launcher);
                    }
                }

            } catch (Exception e) {
                // Any failure while building rows is printed and ends the loop, leaving rows
                // already added in place.
                e.printStackTrace();
            }
        }

    }
}
