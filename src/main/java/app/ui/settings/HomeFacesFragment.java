/*
 * Shows a two-column grid of watch faces from a Parse class, sorted by newdownloads (trending) or
 * by createdAt (newest), filtered by the category in App.appLabel and the language in
 * App.appVersion, and fetched in pages of pageSize. refreshFaces picks the sort field from
 * sortByNewest, updates the two tab headers to match and calls loadFaces. loadFaces builds the
 * query and appends the results through an inline callback into faces and the adapter. Page 1 is
 * requested on view creation, pull-to-refresh, filter changes and tab switches, while later pages
 * come from scrolling to the last item.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppFragment;
import app.face.model.WatchFace;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;
import com.pritedex.miwatchfaces.views.details.DetailsActivity;
import com.pritedex.miwatchfaces.views.main.MainActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class HomeFacesFragment extends AppFragment implements FaceAdapter.OnFaceClickListener, View.OnClickListener {

    /**
     * Rows per query, and the divisor that converts the number of loaded faces into the next page
     * number.
     */
    public int pageSize = 80;
    public FaceAdapter adapter;
    // sort by newest if true
    public boolean sortByNewest = false;
    /**
     * Every face received since the last page-1 load, in arrival order; its size decides which
     * page the scroll listener asks for next.
     */
    public List<WatchFace> faces;
    /**
     * Set in onAttach and onCreateView and nulled in onDestroyView; loadFaces reads it for the
     * connectivity service, so it needs a live view.
     */
    public Context context;
    public GridLayoutManager layoutManager;
    public RecyclerView faceList;
    public RelativeLayout newestLayout, trendingLayout;
    public TextView trendingText, newestText;
    public View trendingIndicator, newestIndicator;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public static final int firstPage = 0;
    /**
     * Set when scrolling triggers a load and cleared when its response comes back.
     */
    public boolean loading = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // A view rebuilt without a new attach, e.g. after a detach, takes the context again.
        context = getContext();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        faceList = view.findViewById(R.id.watchList);
        newestText = view.findViewById(R.id.tvNewest);
        newestIndicator = view.findViewById(R.id.viewNewest);
        trendingIndicator = view.findViewById(R.id.viewTrending);
        trendingText = view.findViewById(R.id.tvTrending);
        newestLayout = view.findViewById(R.id.relNewest);
        trendingLayout = view.findViewById(R.id.relTrending);
        emptyView = view.findViewById(R.id.tvNoItems);
        // Both tab headers share this fragment's onClick, which tells them apart by view id.
        newestLayout.setOnClickListener(this);
        trendingLayout.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // firstPage + 1 is page 1, which loadFaces treats as a reset rather than an
                // offset.
                refreshFaces(firstPage + 1);
            }
        });
        faces = new ArrayList<>();
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        faceList.setLayoutManager(layoutManager);
        adapter = new FaceAdapter(getContext(), this, getApp());
        faceList.setAdapter(adapter);
        faceList.setHasFixedSize(true);

        refreshFaces(firstPage + 1);

        ((MainActivity) getActivity()).filterListener = new MainActivity.FilterChangeListener() {
            @Override
            public void onFilterChanged() {
                // MainActivity keeps one filterListener, so this replaces the one set by any
                // earlier fragment; a filter change reloads page 1 with the current sort.
                refreshFaces(firstPage + 1);
            }
        };

        faceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    int itemCount = layoutManager.getItemCount();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    if (!loading) {
                        // Fires only when the last adapter item is on screen; with 80 items, that
                        // is when position 79 is visible.
                        if (itemCount == lastVisiblePosition + 1) {
                            // A list shorter than one page never asks for another.
                            if (itemCount >= pageSize) {
                                loading = true;
                                // For example, 80 faces gives currentPage 1, so page 2 is
                                // requested and skips 80 rows.
                                int currentPage = faces.size() / pageSize;
                                refreshFaces(firstPage + currentPage + 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });


        return view;
    }

    /**
     * Chooses the sort field and highlights the matching tab: the active tab gets orange text and
     * a visible indicator, and the other gets gray text and a hidden indicator. The load is
     * started before the headers change, and the spinner is switched on afterwards.
     */
    public final void refreshFaces(int page) {
        int sdk = Build.VERSION.SDK_INT;

        if (!sortByNewest) {
            loadFaces(page, "newdownloads");
            // ContextCompat.getColor is used from API 23 and Resources.getColor below it; both
            // read the same color resources.
            if (sdk >= 23) {
                trendingText.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_orange));
                newestText.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_gray));
            } else {
                trendingText.setTextColor(getResources().getColor(R.color.tv_orange));
                newestText.setTextColor(getResources().getColor(R.color.tv_gray));
            }
            trendingIndicator.setVisibility(View.VISIBLE);
            newestIndicator.setVisibility(View.GONE);
        } else {
            loadFaces(page, "createdAt");
            if (sdk >= 23) {
                newestText.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_orange));
                trendingText.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_gray));
            } else {
                newestText.setTextColor(getResources().getColor(R.color.tv_orange));
                trendingText.setTextColor(getResources().getColor(R.color.tv_gray));
            }
            trendingIndicator.setVisibility(View.GONE);
            newestIndicator.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(true);
    }

    /**
     * Page 1 empties faces and the adapter, and page n skips (n - 1) * pageSize rows; for example,
     * page 3 skips 160 and takes up to 80, in descending order of the given field.
     */
    public final void loadFaces(int page, String order) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // With no network, a dialog is shown whose OK button closes the activity; the query is
        // still built and sent afterwards.
        if (!isConnected) {
            AlertDialog.Builder errorMessageBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            errorMessageBuilder.setTitle(R.string.error);
            errorMessageBuilder.setMessage(R.string.error_message);
            errorMessageBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finish();
                }
            });
            AlertDialog errorMessage = errorMessageBuilder.create();
            errorMessage.show();
        }

        String database = getString(R.string.db_name);
        ParseQuery query = new ParseQuery(database);

        // An empty label, "All" or "Category" means no category filter; any other label is matched
        // in lower case, so "Sport" is matched as "sport".
        if (App.appLabel.length() > 0 && !App.appLabel.equals("All") && !App.appLabel.equals("Category")) {
            String category = App.appLabel.toString().toLowerCase();
            query.whereEqualTo("category", category);
        }

        // The language filter uses App.appVersion unchanged; an empty value or "All" leaves it
        // off.
        if (App.appVersion.length() > 0 && !App.appVersion.equals("All")) {
            String language = App.appVersion;
            query.whereEqualTo("language", language);
        }

        // Descending order puts the most newdownloads first for trending and the latest createdAt
        // first for newest.
        query.orderByDescending(order);

        if (page != 1) {
            query.setSkip((page - 1) * pageSize);
        } else {
            faces = new ArrayList<>();
            adapter.clear();
        }
        query.setLimit(pageSize);

        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                List<ParseObject> faceItems = objects;
                if (e == null) {
                    // Cleared on every successful reply, empty or not, so that scrolling can
                    // request again.
                    loading = false;
                    if (faceItems.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        WatchFace watch = null;
                        try {
                            // Uses the same row-to-WatchFace mapping as FacesLoadCallback.
                            for (ParseObject item : faceItems) {
                                watch = new WatchFace();
                                watch.setObjectId(item.getObjectId());
                                watch.setImage(item.getString("image"));
                                watch.setDownloads(item.getInt("downloads"));
                                watch.setAuthor(item.getString("author"));
                                watch.setBackground(item.getString("background"));
                                watch.setSpecification(item.getString("specification"));
                                watch.setLanguage(item.getString("language"));
                                watch.setTimeformat(item.getString("timeformat"));
                                watch.setTag(item.getString("tag"));
                                watch.setTitle(item.getString("title"));
                                watch.setType(item.getString("type"));
                                watch.setCategory(item.getString("category"));
                                watch.setUrl(item.getString("url"));
                                watch.setCreatedAt(item.getCreatedAt());
                                watch.setUpdatedAt(item.getUpdatedAt());
                                watch.setNewdownloads(item.getInt("newdownloads"));
                                // Appended to faces first; the adapter then receives the whole
                                // list and adds only the faces it does not already hold.
                                faces.add(watch);
                            }
                            adapter.addFaces(faces);
                            refreshLayout.setRefreshing(false);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // An empty page shows the empty view only when no earlier page is listed.
                        if (faces.isEmpty()) emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                } else {
                    // A failed query clears the flag and the spinner but keeps the faces already
                    // listed.
                    loading = false;
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view; onCreateView takes it again when the view is rebuilt.
        context = null;
    }

    @Override
    public void onFaceClick(int position, WatchFace watch) {
        // Passes the tapped face under "faceDataPass" and slides DetailsActivity in from the
        // right.
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("faceDataPass", watch);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onClick(View v) {
        // Each tab reloads only when it changes the sort; tapping the active tab does nothing.
        if (v.getId() == R.id.relTrending) {
            if (sortByNewest) {
                sortByNewest = false;
                // Clearing here empties the grid at once; loadFaces for page 1 also resets faces
                // and the adapter.
                adapter.clear();
                refreshFaces(firstPage + 1);
            }
        }
        if (v.getId() == R.id.relNewest) {
            if (!sortByNewest) {
                sortByNewest = true;
                adapter.clear();
                refreshFaces(firstPage + 1);
            }
        }
    }
}
