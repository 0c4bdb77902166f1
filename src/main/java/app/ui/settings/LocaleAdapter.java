/*
 * RecyclerView adapter that shows a list of Option rows, each with its value text and a check icon
 * that is visible only for the selected option. Rows are inflated from listrow_locale and bound by
 * position, and each row layout gets a SortOptionClickListener that carries the adapter and that
 * position. The list is stored by reference, so later changes by the caller show after the adapter
 * is notified.
 */
package app.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.face.model.Option;

import com.pritedex.mi4watchfaces.R;

import java.util.List;

public class LocaleAdapter extends RecyclerView.Adapter {
    public LocaleListener itemListener;
    public LayoutInflater inflater;
    public List<Option> items;

    public LocaleAdapter(Context context, LocaleListener localeListener, List<Option> opts){
        itemListener = localeListener;
        inflater = LayoutInflater.from(context);
        items = opts;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.listrow_locale, viewGroup, false);
        // The holder receives the listener and the adapter but stores only its three views.
        return new LocaleViewHolder(view, itemListener, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LocaleViewHolder rowHolder = (LocaleViewHolder) viewHolder;
        Option string = items.get(i);
        rowHolder.titleView.setText(string.value);
        // The icon is set in both branches because recycled holders keep the visibility from their
        // previous row; GONE also removes the icon's space.
        if(string.selected){
            rowHolder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            rowHolder.checkIcon.setVisibility(View.GONE);
        }
        // Each bind creates a new listener that captures the current position i, replacing any
        // listener from an earlier bind.
        rowHolder.rowLayout.setOnClickListener(new SortOptionClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LocaleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkIcon;
        public LinearLayout rowLayout;
        public LocaleViewHolder(View view, final LocaleListener itemListener, LocaleAdapter rvAdapter){
            super(view);
            titleView = view.findViewById(R.id.textview);
            checkIcon = view.findViewById(R.id.ivIcon);
            rowLayout = view.findViewById(R.id.layoutRowLocale);
        }
    }

    /**
     * Marker interface with no methods; LanguageDialog implements it so it can be passed as
     * itemListener.
     */
    public interface LocaleListener {
    }
}
