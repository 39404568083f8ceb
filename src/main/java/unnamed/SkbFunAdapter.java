/*
 * Builds a keyboard function panel as a list that mixes title rows and function items, chosen by
 * each SkbFunItem's isType flag. Item rows show a name and an icon. The icon switches to the
 * item's selected image when the status list from SkbInitBuilderManager, fetched once in the
 * constructor, holds a selected entry for that position. Icon taps go to the constructor's
 * listener, or to the one from setItemClickListener when the constructor got none. customView is
 * only stored and returned.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.entity.SkbFunItem;
import com.jallanex.imemodule.entity.SkbFunItemStatue;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.List;

/**
 * Recyclerview适配器
 */
public class SkbFunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned for items whose isType is true; TYPE_ITEM covers every other item.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 0;
    private LayoutInflater inflater;
    private List<SkbFunItem> items;
    private View customView;
    private OnItemClickCallback itemClickListener;
    private Context context;
    private OnItemClickCallback clickListener;
    /**
     * Fetched once in the constructor and scanned on every item bind, so it must be non-null by
     * then.
     */
    private List<SkbFunItemStatue> funStatueList;

    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SkbFunAdapter(Context context, List<SkbFunItem> items, OnItemClickCallback clickListener) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;

        funStatueList = SkbInitBuilderManager.getFunStatueList();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        // viewType comes from getItemViewType; an unknown value falls back to the item layout.
        switch (viewType) {
            case TYPE_ITEM:
                View itemView = inflater.inflate(R.layout.sdk_item_recycler_skb_settings, parent, false);
                viewholder = new ItemHolder(itemView);
                break;
            case TYPE_TITLE:
                View titleView = inflater.inflate(R.layout.sdk_item_recycler_skb_settings_title, parent, false);
                viewholder = new TitleHolder(titleView);
                break;
            default:
                View defaultView = inflater.inflate(R.layout.sdk_item_recycler_skb_settings, parent, false);
                viewholder = new ItemHolder(defaultView);
                break;
        }
        return viewholder;
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).isType() ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses the holder's own type, which matches what getItemViewType returned when the holder
        // was created or re-bound.
        int type = holder.getItemViewType();
        if (type == TYPE_TITLE) {
            ((TitleHolder) holder).titleView.setText(items.get(position).getFunName());
        } else if (type == TYPE_ITEM) {

            // A null name hides the name view. Otherwise it is made visible again.
            if (items.get(position).getFunName() == null) {
                ((ItemHolder) holder).nameView.setVisibility(View.GONE);
            } else {
                ((ItemHolder) holder).nameView.setVisibility(View.VISIBLE);
            }
            // Statuses are matched by their stored position against the adapter position; if
            // several match, the last one in the list wins.
            SkbFunItemStatue skbFunItemStatue=null;
            //update status
            for (SkbFunItemStatue skbFunItemStatue1:funStatueList){
                if (skbFunItemStatue1.getPosition()==position){
                    skbFunItemStatue=skbFunItemStatue1;
                }
            }
            // E.g. a selected status for position 3 shows item 3's selected image if it is
            // non-zero, and otherwise its normal image; an unselected or missing status always
            // shows the normal image.
            if (skbFunItemStatue!=null){
                if(skbFunItemStatue.isSelected()){
                    if (items.get(position).getFunImgRecoureSelected()!=0){
                        ((ItemHolder) holder).iconView.setImageResource(items.get(position).getFunImgRecoureSelected());

                    }else {
                        ((ItemHolder) holder).iconView.setImageResource(items.get(position).getFunImgRecource());
                    }
                }else {
                    ((ItemHolder) holder).iconView.setImageResource(items.get(position).getFunImgRecource());

                }

            }else {
                ((ItemHolder) holder).iconView.setImageResource(items.get(position).getFunImgRecource());

            }
            ((ItemHolder) holder).nameView.setText(items.get(position).getFunName());
            // The click handler reports to the constructor's listener, or to the one set
            // through setItemClickListener() when the constructor was given none.
            final OnItemClickCallback listener = clickListener != null ? clickListener : itemClickListener;
            // With neither listener set, no click handler is attached in this bind.
            if (listener != null) {
                ((ItemHolder) holder).iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(SkbFunAdapter.this, v, position);
                    }
                });
            }
        }
    }


    /**
     * Sets the selected or normal image directly, without the non-zero check used while binding.
     */
    private void updateIcon(ItemHolder holder, int position, boolean selected) {
        if (selected) {
            holder.iconView.setImageResource(items.get(position).getFunImgRecoureSelected());
        } else {
            holder.iconView.setImageResource(items.get(position).getFunImgRecource());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Always the normal image, whatever the selection status.
     */
    public int getIconRes(int position) {
        return items.get(position).getFunImgRecource();
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        TitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        ItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_item);
            nameView = itemView.findViewById(R.id.tv_item_name);
        }
    }

    public View getCustomView() {
        return customView;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

}
