/*
 * Shows the favourite faces kept in the app settings in a two-column grid and opens the details
 * screen when one is tapped. The grid is rebuilt from settings on every onResume, so favourites
 * changed on another screen appear on return. When there are none, the empty view takes the grid's
 * place.
 */
package app.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.AppFragment;
import app.face.model.WatchFace;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.details.DetailsActivity;
import com.pritedex.miwatchfaces.views.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFacesFragment extends AppFragment implements FaceAdapter.OnFaceClickListener {

    public FaceAdapter adapter;
    public GridLayoutManager layoutManager;
    public RecyclerView faceList;
    public TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        faceList = view.findViewById(R.id.watchList);
        emptyView = view.findViewById(R.id.tvNoItems);
        List<WatchFace> faces = new ArrayList<>();
        layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        faceList.setLayoutManager(layoutManager);
        adapter = new FaceAdapter(getContext(), this, getApp());
        faceList.setAdapter(adapter);
        faceList.setHasFixedSize(true);

        ((MainActivity) getActivity()).filterListener = new MainActivity.FilterChangeListener() {
            // MainActivity holds one filterListener; this empty one replaces the listener another
            // fragment set, so filter changes load nothing until another fragment sets its own.
            @Override
            public void onFilterChanged() {

            }
        };

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that favourites removed elsewhere disappear; addFaces on its own would
        // only add.
        adapter.clear();
        // A null or empty favourites list hides the grid and shows the empty view instead.
        if (getApp().getSettings().getFavourites() != null && getApp().getSettings().getFavourites().size() > 0) {
            emptyView.setVisibility(View.GONE);
            faceList.setVisibility(View.VISIBLE);
            adapter.addFaces(getApp().getSettings().getFavourites());
        } else {
            faceList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFaceClick(int position, WatchFace watch) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("faceDataPass", watch);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
