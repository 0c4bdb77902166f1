/*
 * Binds WatchFace items to grid rows that show the language, a download count and a remote preview
 * image, and reports taps to an OnFaceClickListener. The adapter keeps its own list: addFaces
 * copies entries into it and clear swaps in an empty one, and both then redraw every row. Each
 * FaceViewHolder keeps its adapter so that a click can look up the face at its current position.
 */
package app.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.face.model.WatchFace;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;

import java.util.ArrayList;
import java.util.List;

public class FaceAdapter extends RecyclerView.Adapter{

    public LayoutInflater inflater;
    public List<WatchFace> faces;
    public Context context;
    public App app;

    public OnFaceClickListener listener;
    public interface OnFaceClickListener{
        void onFaceClick(int position, WatchFace face);
    }

    public FaceAdapter(Context context, OnFaceClickListener listener, App app){
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        faces = new ArrayList<>();
        this.app = app;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.listrow_faces, parent, false);
        return new FaceViewHolder(view, listener, this);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FaceViewHolder viewHolder = (FaceViewHolder) holder;
        WatchFace watch = faces.get(position);
        viewHolder.languageText.setText(watch.getLanguage());
        // A count of zero or less blanks the text, so a recycled row does not keep another face's
        // count; a count of 12 shows as the downloads label followed by " 12".
        if (watch.getNewdownloads()>0){
            viewHolder.downloadsText.setText(context.getString(R.string.downloads) + " " + watch.getNewdownloads());
        } else {
            viewHolder.downloadsText.setText("");
        }

        // The stored image value is appended to the settings base URL, and the bundled drawable is
        // shown as a thumbnail until the full image arrives.
        String url = app.getSettings().getBaseUrl()+ watch.getImage();
        Glide.with(context).asDrawable().load(url).thumbnail(Glide.with(context).load(R.drawable.loagin_org)).into(viewHolder.faceImage);
    }

    @Override
    public int getItemCount() {
        int size =  faces == null ? 0 : faces.size();
        return size;
    }

    public void clear(){
        // A new list replaces the old one; addFaces copies entries, so lists that callers passed
        // in are not touched.
        faces = new ArrayList<>();
        notifyDataSetChanged();
    }
    public void addFaces(List<WatchFace> watchfaces){
        for (WatchFace watch : watchfaces){
            // Entries already held (by equals) are skipped, so callers may pass a list that
            // repeats faces added earlier, as the fragments' callbacks do with their accumulated
            // list.
            if (!faces.contains(watch)){
                faces.add(watch);
            }
        }
        notifyDataSetChanged();
    }

    public static class FaceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        public FaceAdapter adapter;
        public LinearLayout watchFaceView;
        public TextView languageText;
        public TextView downloadsText;
        public ImageView faceImage;

        public FaceViewHolder(View itemView, OnFaceClickListener listener, FaceAdapter adapter) {
            super(itemView);
            languageText = itemView.findViewById(R.id.tvLanguage);
            downloadsText = itemView.findViewById(R.id.tvDownloadedCount);
            faceImage = itemView.findViewById(R.id.ivFace);
            watchFaceView = itemView.findViewById(R.id.watchFace);
            watchFaceView.setOnClickListener(this);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (v == watchFaceView) {
                if (adapter.listener != null){
                    int i = getAdapterPosition();
                    // The position is read at click time, so the face reported is the one bound to
                    // this row now.
                    adapter.listener.onFaceClick(i,
                            adapter.faces.get(i));
                }
            }
        }
    }
}
