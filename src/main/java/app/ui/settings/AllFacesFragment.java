/*
 * Shows a two-column grid of watch faces read from a Parse class, optionally narrowed to the
 * category in App.appLabel, and fetches them in pages of pageSize. Page 1 is requested when the
 * view is created, on pull-to-refresh and when MainActivity reports a filter change. Later pages
 * are requested when a downward scroll reaches the final item. loadPage builds and sends the
 * query, and FacesLoadCallback writes the results back into this fragment's public faces, adapter,
 * loading, emptyView and refreshLayout fields, so those fields must be set before any load starts.
 */
package app.ui.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.AppFragment;
import app.face.model.WatchFace;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;
import com.pritedex.miwatchfaces.views.details.DetailsActivity;
import com.pritedex.miwatchfaces.views.main.MainActivity;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class AllFacesFragment extends AppFragment implements FaceAdapter.OnFaceClickListener {

    /**
     * Rows per query, and also the divisor that turns the number of loaded faces into the next
     * page number.
     */
    public int pageSize = 80;
    public FaceAdapter adapter;
    public List<WatchFace> faces;
    public Context context;
    public GridLayoutManager layoutManager;
    public RecyclerView faceList;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public static final int firstPage = 0;
    /**
     * Set before a scroll-triggered load and cleared when that load comes back, failed or not.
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
        View view = inflater.inflate(R.layout.fragment_all_item, container, false);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        faceList = view.findViewById(R.id.watchList);
        emptyView = view.findViewById(R.id.tvNoItems);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(firstPage + 1);
            }
        });
        faces = new ArrayList<>();
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        faceList.setLayoutManager(layoutManager);
        adapter = new FaceAdapter(getContext(), this, getApp());
        faceList.setAdapter(adapter);
        faceList.setHasFixedSize(true);

        // firstPage + 1 is page 1, which loadPage treats as a fresh start: it empties faces and
        // the adapter instead of skipping rows.
        loadPage(firstPage + 1);

        ((MainActivity) getActivity()).filterListener = new MainActivity.FilterChangeListener() {
            @Override
            public void onFilterChanged() {
                // MainActivity holds one filterListener, so this replaces any earlier one; a
                // filter change reloads from page 1 with the new App.appLabel.
                loadPage(firstPage + 1);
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
                        // Fires only when the last adapter item is visible; with 80 items, that is
                        // when position 79 is on screen.
                        if (itemCount == lastVisiblePosition + 1) {
                            // A list shorter than one page never asks for another.
                            if (itemCount >= pageSize){
                                loading = true;
                                // Integer division counts the pages already held: 80 faces gives
                                // 1, so page 2 is requested and skips 80 rows.
                                int currentPage = faces.size() / pageSize;
                                loadPage(firstPage + currentPage + 1);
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
     * Page 1 resets the list, and page n skips (n - 1) * pageSize rows; for example, page 3 skips
     * 160 and takes up to 80. The spinner is switched on after the query is dispatched and is
     * switched off by FacesLoadCallback.
     */
    public final void loadPage(int page) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // With no network, a dialog is shown whose OK button closes the activity through
        // ErrorDialogListener; the query below is still built and sent.
        if (!isConnected) {
            AlertDialog.Builder errorMessageBuilder = new AlertDialog.Builder(getContext(), R.style.MyDialogTheme);
            errorMessageBuilder.setTitle(R.string.error);
            errorMessageBuilder.setMessage(R.string.error_message);
            errorMessageBuilder.setNegativeButton("OK", new app.ui.settings.ErrorDialogListener(this));
            AlertDialog errorMessage = errorMessageBuilder.create();
            errorMessage.show();
        }

        String database = getString(R.string.db_name);
        ParseQuery query = new ParseQuery(database);

        // An empty label or "All" leaves the query unfiltered; any other label is matched in lower
        // case, so "Sport" is matched as "sport".
        if (App.appLabel.length() > 0 && !App.appLabel.equals("All")) {
            String category = App.appLabel.toString().toLowerCase();
            query.whereEqualTo("category", category);
        }

        if (page != 1) {
            query.setSkip((page - 1) * pageSize);
        } else {
            // Page 1 swaps in a new list and empties the adapter, so it replaces whatever earlier
            // pages showed.
            faces = new ArrayList<>();
            adapter.clear();
        }
        query.setLimit(pageSize);

        query.findInBackground(new app.ui.settings.FacesLoadCallback(this));
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFaceClick(int position, WatchFace watch) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("faceDataPass", watch);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
