/*
 * Receives one page of Parse rows for AllFacesFragment and turns each row into a WatchFace,
 * appending it to the fragment's faces list and then handing that list to the adapter. It also
 * clears the loading flag, turns off the refresh spinner and shows or hides the empty view by
 * writing directly to the fragment's public fields.
 */
package app.ui.settings;

import android.util.Log;
import android.view.View;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import app.face.model.WatchFace;

import java.util.List;

public class FacesLoadCallback implements FindCallback<ParseObject> {

    final private AllFacesFragment fragment;

    public FacesLoadCallback(AllFacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException e) {
        List<ParseObject> faceItems = objects;
        if (e == null) {
            // Cleared on any reply, so a failed query does not keep paging blocked.
            fragment.loading = false;
            // An empty result shows the empty view only when no earlier page is on screen.
            if (faceItems.size() > 0) {
                fragment.emptyView.setVisibility(View.GONE);
                WatchFace watch = null;
                try {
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
                        // Added to the fragment's list first, so faces holds every row of every
                        // page since the last reset, and the scroll listener can derive the next
                        // page number from its size.
                        fragment.faces.add(watch);
                    }
                    // The whole accumulated list is passed, and addFaces adds only the entries it
                    // does not already hold.
                    fragment.adapter.addFaces(fragment.faces);
                    fragment.refreshLayout.setRefreshing(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                if (fragment.faces.isEmpty()) fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.refreshLayout.setRefreshing(false);
            }
        } else {
            // A query error is only logged; the faces already shown stay in place.
            Log.d("score", "Error: " + e.getMessage());
            fragment.loading = false;
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
