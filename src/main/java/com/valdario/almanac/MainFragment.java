/*
 * Runs the main screen inside a DrawerLayout: a list of cards from CardAdapter plus a slide menu
 * of fixed entries. Card clicks and drawer open and close events go to the hosting context when it
 * implements MainFragmentListener, and the cards are rebound on each date change and on resume.
 * The update entry checks the server and shows an UpdateDialog when the version names differ;
 * after confirmation it enqueues a DownloadManager request. The broadcast receiver then matches
 * the finished download by id and opens the package installer. The receiver and the date listener
 * are registered in onActivityCreated and removed in onDestroy.
 */
package com.valdario.almanac;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdario.R;
import com.valdario.activities.ACAbout;
import com.valdario.activities.ACFeedback;
import com.valdario.activities.ACSetting;
import com.valdario.calendar.analytics.AnalyticsManager;
import com.valdario.res.bean.net.UpdateInfo;
import com.valdario.calendar.data.SelectedDate;
import com.valdario.calendar.data.StoragePaths;
import com.valdario.res.network.Callback;
import com.valdario.res.network.HttpService;
import com.valdario.cards.CardAdapter;
import com.valdario.util.DensityUtil;
import com.valdario.util.ResourceHelper;
import com.valdario.util.ToastHelper;
import com.valdario.util.VersionUtil;
import com.valdario.dialog.ProgressDialog;
import com.valdario.dialog.UpdateDialog;

import java.io.File;

public final class MainFragment extends AlmanacBaseFragment implements CardAdapter.OnCardClickListener, UpdateDialog.UpdateListener, SelectedDate.DateChangeListener {

    /**
     * Fetched in onActivityCreated; onUpdateClicked and the receiver both use it, so neither may
     * run earlier.
     */
    private DownloadManager downloadManager;
    /**
     * Created in the update-check callback from the server URL before the dialog is shown, then
     * configured and enqueued in onUpdateClicked.
     */
    private DownloadManager.Request downloadRequest;

    private CardAdapter mainAdapter;
    /**
     * Null unless the attached context implements MainFragmentListener; every use checks for null,
     * so events are dropped in that case.
     */
    private MainFragmentListener callback;
    private DrawerLayout drawer;
    /**
     * Id returned by enqueue; completion broadcasts that carry any other id are ignored.
     */
    private long downloadId;
    /**
     * True while an update check is running, so another tap on the update entry does nothing until
     * the result arrives.
     */
    private boolean upgrading;

    /**
     * Only download-complete broadcasts reach the receiver registered with this filter.
     */
    private final IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * When the download this fragment enqueued finishes, opens the installer for the downloaded
     * package or shows a failure toast.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return;
            }
            // -1 is used when the broadcast carries no id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != id) {
                return;
            }

            // Looks up the finished download's row to read its status.
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            if (cursor == null) {
                return;
            }

            // An empty result skips both branches and only closes the cursor.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    // Same directory and file name as the destination set in onUpdateClicked, so
                    // this points at the downloaded file.
                    File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "0D15029AA9E4DC5E");
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    // On the isNougatOrLater branch the installer gets a FileProvider content URI
                    // with read permission granted; otherwise it gets a plain file URI and starts
                    // in a new task.
                    if (VersionUtil.isNougatOrLater()) {
                        Uri apkUri = FileProvider.getUriForFile(getActivity(), "com.valdario.file_provider", file);
                        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        installIntent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "application/vnd.android.package-archive");
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    startActivity(installIntent);
                } else {
                    // Any status other than successful shows this toast.
                    ToastHelper.showToast(context, R.string.upgrade_download_failed);
                }
            }
            cursor.close();
        }
    };

    public interface MainFragmentListener {
        void onPageSelected(int position);
        void onDrawerClosed();
        void onDrawerOpened();
    }

    /**
     * Toggles the drawer anchored at the start edge; this and isDrawerOpen need onViewCreated to
     * have set drawer.
     */
    public void toggleDrawer() {
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.START);
        }

    }

    public boolean isDrawerOpen() {
        return drawer.isDrawerOpen(Gravity.START);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_main, container, false);
    }

    /**
     * The card value is passed on unchanged as the page to select.
     */
    @Override
    public void onCardClick(int card) {
        if (callback != null) {
            callback.onPageSelected(card);
        }
    }

    /**
     * Both overloads make the same check, so the callback is set whichever one the platform calls;
     * if both run, the same object is stored twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainFragmentListener) {
            callback = (MainFragmentListener) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainFragmentListener) {
            callback = (MainFragmentListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The layout root is the DrawerLayout itself; its open and close events are forwarded to
        // the callback.
        drawer = (DrawerLayout) view;
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (callback != null) {
                    callback.onDrawerOpened();
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (callback != null) {
                    callback.onDrawerClosed();
                }
            }
        });
        RecyclerView mainRecyclerView = (RecyclerView) view.findViewById(R.id.fm_main_content_rv);
        mainRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment receives card clicks and passes them on through onCardClick.
        mainAdapter = new CardAdapter(getActivity());
        mainAdapter.setOnCardClickListener(this);
        mainRecyclerView.setAdapter(mainAdapter);
        // Adds fixed bottom space under every card.
        mainRecyclerView.addItemDecoration(new MenuSpacingDecoration(getActivity()));

        RecyclerView menuRecyclerView = (RecyclerView) view.findViewById(R.id.fm_main_menu_rv);
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecyclerView.setAdapter(new MenuAdapter(getActivity()));
        MenuDividerDecoration divider = new MenuDividerDecoration(getActivity());
        // The divider draws nothing until this drawable is set.
        divider.drawable = getResources().getDrawable(R.drawable.line_divider);
        menuRecyclerView.addItemDecoration(divider);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must happen before any update is confirmed or any download broadcast arrives, since both
        // use downloadManager.
        this.downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // Both registrations here are undone in onDestroy.
        SelectedDate.DATE.addDateListener(this);
        getActivity().registerReceiver(downloadReceiver, downloadFilter);
    }

    /**
     * Called from the UpdateDialog after confirmation; downloadRequest was created just before
     * that dialog was shown. The download is enqueued only when removeLegacyFile returns true;
     * otherwise a failure toast appears and nothing starts.
     */
    @Override
    public void onUpdateClicked() {
        StoragePaths paths = StoragePaths.getInstance();
        if (paths.removeLegacyFile(getActivity())) {
            // Limited to Wi-Fi, with a notification that stays after completion.
            this.downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            this.downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            this.downloadRequest.setTitle(ResourceHelper.getString(R.string.valdario_default));
            this.downloadRequest.setDescription(ResourceHelper.getString(R.string.upgrade_downloading));
            // This file name must match the one the receiver opens.
            this.downloadRequest.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, "0D15029AA9E4DC5E");
            this.downloadRequest.setMimeType("application/vnd.android.package-archive");
            // Stored so the receiver can recognise this download's completion; a later enqueue
            // replaces it.
            this.downloadId = this.downloadManager.enqueue(downloadRequest);
            ToastHelper.showToast(getActivity(), R.string.upgrade_start);
        } else {
            ToastHelper.showToast(getActivity(), R.string.delete_upgrade_failed);
        }
    }

    @Override
    public void onDateChanged() {
        // Every card is rebound on each date change and on resume; no finer-grained update is
        // made.
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectedDate.DATE.removeDateListener(this);
        getActivity().unregisterReceiver(downloadReceiver);
    }

    /**
     * Row 0 is a header with no data; rows 1 to 5 show titles[position - 1] and icons[position -
     * 1], so position 4 is the update entry.
     */
    private final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int[] titles = new int[] {
                R.string.slide_menu_setting,
                R.string.slide_menu_invite,
                R.string.slide_menu_feedback,
                R.string.slide_menu_update,
                R.string.slide_menu_about
        };

        private final int[] icons = new int[] {
                R.drawable.ic_slide_menu_setting,
                R.drawable.ic_slide_menu_invite,
                R.drawable.ic_slide_menu_feedback,
                R.drawable.ic_slide_menu_update,
                R.drawable.ic_slide_menu_about
        };

        private final Context context;
        private final LayoutInflater inflater;

        private MenuAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // One extra row for the header: 5 entries give 6 rows.
            return titles.length + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 inflates the header layout; type 1 inflates an entry layout.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? new MenuHeadHolder(inflater.inflate(R.layout.fm_main_menu_head, parent, false))
                    : new MenuItemHolder(inflater.inflate(R.layout.fm_main_menu_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MenuHeadHolder) {
                // The header keeps its layout as inflated.
                return;
            }

            if (holder instanceof MenuItemHolder) {
                ((MenuItemHolder) holder).icon.setImageResource(icons[position - 1]);
                ((MenuItemHolder) holder).title.setText(titles[position - 1]);
                // Position 4, the update entry, shows the name from ToastHelper.getVersionName as
                // its extra text; the dot is hidden on every row.
                if (position == 4) {
                    ((MenuItemHolder) holder).dot.setVisibility(View.GONE);
                    ((MenuItemHolder) holder).extra.setVisibility(View.VISIBLE);
                    ((MenuItemHolder) holder).extra.setText(ToastHelper.getVersionName(context));
                } else {
                    ((MenuItemHolder) holder).dot.setVisibility(View.GONE);
                    ((MenuItemHolder) holder).extra.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Registers itself as the row's click listener and dispatches on adapter position, using the
     * same numbering as the adapter.
     */
    private final class MenuItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private TextView extra;
        private View dot;
        private MenuItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.icon = ((ImageView) itemView.findViewById(R.id.fm_main_menu_item_icon_iv));
            this.title = ((TextView) itemView.findViewById(R.id.fm_main_menu_item_title_tv));
            this.extra = (TextView) itemView.findViewById(R.id.fm_main_menu_item_extra_tv);
            this.dot = itemView.findViewById(R.id.fm_main_menu_item_dot);
        }

        @Override
        public void onClick(View v) {
            // Each case logs an analytics event before acting.
            switch (getAdapterPosition()) {
                case 1:
                    AnalyticsManager.getInstance().trackSlideMenu("CLICK_SETTING");
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), ACSetting.class));
                    break;
                case 2:
                    try {
                        AnalyticsManager.getInstance().trackSlideMenu("CLICK_INVITE");
                        // Shares this app's own installed package file, located through
                        // applicationInfo.sourceDir, as an ACTION_SEND stream.
                        PackageManager packageManager = MainFragment.this.getActivity().getPackageManager();
                        String sourceDir = packageManager.getPackageInfo(MainFragment.this.getActivity().getPackageName(), 0).applicationInfo.sourceDir;
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("application/vnd.android.package-archive");
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(sourceDir)));
                        // The chooser opens only when at least one activity accepts the intent;
                        // otherwise a toast is shown.
                        if (packageManager.queryIntentActivities(intent, 0).size() > 0) {
                            MainFragment.this.startActivity(Intent.createChooser(intent, ResourceHelper.getString(R.string.share_apk_choose)));
                        } else {
                            ToastHelper.showToast(MainFragment.this.getActivity(), ResourceHelper.getString(R.string.share_apk_no_application));
                        }
                    } catch (PackageManager.NameNotFoundException ex) {
                        // A failed package lookup is only printed, and the drawer still closes.
                        ex.printStackTrace();
                    }
                    break;
                case 3:
                    AnalyticsManager.getInstance().trackSlideMenu("CLICK_FEEDBACK");
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), ACFeedback.class));
                    break;
                case 4:
                    AnalyticsManager.getInstance().trackSlideMenu("CLICK_UPDATE");
                    // A check is already running, so the tap is ignored.
                    if (upgrading) {
                        break;
                    }
                    upgrading = true;
                    final ProgressDialog progressDialog = new ProgressDialog(MainFragment.this.getActivity(),
                            ResourceHelper.getString(R.string.checking_upgrade));
                    // The progress dialog is attached to the drawer and dismissed in the callback.
                    progressDialog.showIn(drawer);
                    HttpService.getInstance(MainFragment.this.getActivity()).checkUpdate(new Callback<UpdateInfo>() {
                        @Override
                        public void onResult(UpdateInfo updateInfo, String reason, boolean success) {
                            if (success) {
                                String version = ToastHelper.getVersionName(MainFragment.this.getActivity());
                                // Compares the names as strings for equality only: an installed
                                // 2.0 against a server 2.1 opens the dialog, while equal names
                                // give the up-to-date toast.
                                if (!updateInfo.version.equals(version)) {
                                    // Built here from the server URL so that onUpdateClicked can
                                    // configure and enqueue it once the dialog is confirmed.
                                    downloadRequest = new DownloadManager.Request(Uri.parse(updateInfo.url));
                                    UpdateDialog updateDialog = new UpdateDialog(MainFragment.this.getActivity(), updateInfo);
                                    updateDialog.setListener(MainFragment.this);
                                    updateDialog.show();
                                } else {
                                    ToastHelper.showToast(MainFragment.this.getActivity(), R.string.already_newest_version);
                                }
                            } else {
                                // On failure the callback's reason string is shown as it is.
                                ToastHelper.showToast(MainFragment.this.getActivity(), reason);
                            }
                            // Runs for every result, so the next tap can check again.
                            upgrading = false;
                            progressDialog.dismiss();
                        }
                    });
                    break;
                case 5:
                    AnalyticsManager.getInstance().trackSlideMenu("CLICK_ABOUT");
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), ACAbout.class));
                    break;
                case 0:
                default:
                    break;
            }
            // Runs after every case, including a tap on the header row.
            drawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * Like the detail list divider, except that the line under the header spans the full width,
     * the other lines are inset on both sides by the dipToPx value for 16, and the final item gets
     * none.
     */
    private static final class MenuDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable drawable;
        private Context context;

        private MenuDividerDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (this.drawable != null) {
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    int left = (int) DensityUtil.dipToPx(context, 16);
                    int right = parent.getWidth() - left;
                    // the divider under the header spans the full width
                    if (parent.getChildAdapterPosition(view) == 0) {
                        left = 0;
                        right = parent.getWidth();
                    }
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                        // Placed just below the child's bottom margin, with the drawable's
                        // intrinsic height.
                        int top = view.getBottom() + params.bottomMargin;
                        int bottom = top + this.drawable.getIntrinsicHeight();
                        this.drawable.setBounds(left, top, right, bottom);
                        this.drawable.draw(c);
                    }
                }
            }
        }
    }

    private static final class MenuHeadHolder extends RecyclerView.ViewHolder {
        private MenuHeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adds the dipToPx value for 16 as bottom spacing under every item, the last one included.
     */
    private static final class MenuSpacingDecoration extends RecyclerView.ItemDecoration {
        private Context context;
        private MenuSpacingDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = (int) DensityUtil.dipToPx(context, 16);
        }
    }
}
