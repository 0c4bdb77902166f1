/*
 * Binds a list of strings into rows of a title and an icon, in one of two modes chosen by the mode
 * string. In "features" mode, each item names a feature that is matched case-insensitively to a
 * localized title and its icon. Names that match no feature are shown verbatim under a generic
 * icon. In any other mode, items are "key=value" pairs: the key picks the icon and the value
 * becomes the title. Icons load through Glide, with a placeholder drawable as the thumbnail
 * request.
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<String> items;
    public LayoutInflater inflater;
    public Context context;
    public String mode ;

    public ItemAdapter(Context context, App app, List<String> items, String mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        String item = items.get(position);
        // mode must be non-null. It is compared case-insensitively, so "Features" also selects
        // this branch.
        if (mode.equalsIgnoreCase("features")) {
                if (item.equalsIgnoreCase("Calorie")){
                    itemViewHolder.titleView.setText(context.getString(R.string.calorie));
                    // getDrawable resolves the icon at once and hands it to Glide. The thumbnail
                    // request shows loagin_org until the main load completes.
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_calorie)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }else if (item.equalsIgnoreCase("Battery")){
                    itemViewHolder.titleView.setText(context.getString(R.string.battery));
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_lighting)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }else if (item.equalsIgnoreCase("Date")){
                    itemViewHolder.titleView.setText(context.getString(R.string.date));
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_calendar)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }else if (item.equalsIgnoreCase("Day")){
                    itemViewHolder.titleView.setText(context.getString(R.string.day));
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_day)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }else if (item.equalsIgnoreCase("Distance")){
                    itemViewHolder.titleView.setText(context.getString(R.string.distance));
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_distance)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }else if (item.equalsIgnoreCase("Steps")){
                    itemViewHolder.titleView.setText(context.getString(R.string.steps));
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_footsteps_silhouette_variant)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }else if (item.equalsIgnoreCase("Pulse")){
                    itemViewHolder.titleView.setText(context.getString(R.string.pulse));
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_pulse)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                } else {
                    // Any unrecognized feature name is displayed as given, with the ic_idea icon.
                    itemViewHolder.titleView.setText(item);
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_idea)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }
        } else {
            // Any other mode expects "key=value" items. An item without "=" makes param[1] throw,
            // except under "category", where the exception is swallowed and the row keeps whatever
            // a recycled holder last showed.
            // The -1 limit keeps an empty value, so "category=" gives an empty title.
            String param[] = item.split("=", -1);
            // Keys match case-insensitively. A key other than these four leaves the row untouched,
            // so a recycled holder keeps its previous title and icon. Example: "language=English"
            // shows "English" with the language icon.
            if (param[0].equalsIgnoreCase("language")){
                itemViewHolder.titleView.setText(param[1]);
                Glide.with(context).load(context.getDrawable(R.drawable.ic_language)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                        .into(itemViewHolder.iconView);
            }else if (param[0].equalsIgnoreCase("author")){
                itemViewHolder.titleView.setText(param[1]);
                Glide.with(context).load(context.getDrawable(R.drawable.ic_author)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                        .into(itemViewHolder.iconView);
            }else if (param[0].equalsIgnoreCase("background")){
                // Only the second piece of the split is shown. Example: "background=a=b" splits
                // into three parts and displays just "a".
                itemViewHolder.titleView.setText(param[1]);
                Glide.with(context).load(context.getDrawable(R.drawable.ic_background)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                        .into(itemViewHolder.iconView);
            }else if (param[0].equalsIgnoreCase("category")){
                try{
                    itemViewHolder.titleView.setText(param[1]);
                    Glide.with(context).load(context.getDrawable(R.drawable.ic_category)).thumbnail(Glide.with(context).load(R.drawable.loagin_org))
                            .into(itemViewHolder.iconView);
                }catch (Exception e){}
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates listrow_feature regardless of viewType. onBindViewHolder relies on
        // this when it casts each holder to ItemViewHolder.
        final View view = inflater.inflate(R.layout.listrow_feature, parent, false);
        return new ItemViewHolder(view, this);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;

        public ItemViewHolder(View itemView, final ItemAdapter adapter) {
            super(itemView);
            titleView =  itemView.findViewById(R.id.tvName);
            // ivCalorie is the icon slot for every row, not just the calorie feature.
            iconView = itemView.findViewById(R.id.ivCalorie);
        }
    }


}
