/*
 * Shows a grid of keyboard input modes from a list of SkbInfoEntity, plus one extra trailing cell.
 * A mode cell shows its selected icon and highlight colour when its skb value matches
 * SkbLayoutManager.getCurrentSkb(), and its normal icon otherwise. A user-set icon takes
 * precedence over the named mipmap resolved by ResourceLookup. The trailing cell shows the
 * resource from SkbInitBuilderManager.getSkbMoreRecource() with a fixed label, or stays blank when
 * that resource is 0. Taps on any icon report the position, so the trailing cell reports position
 * items.size().
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.List;

/**
 * 输入模式列表适配器
 */
public class InputModeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<SkbInfoEntity> items;
    private OnItemClickCallback itemClickListener;
    private Context context;


    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public InputModeAdapter(Context context, List<SkbInfoEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }
    public InputModeHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sdk_item_gv_input_mode, parent, false);
        return new InputModeHolder(view);
    }
    public void bindHolder(InputModeHolder holder, final int position) {
        // Positions below items.size() are modes; the one remaining position is the trailing cell.
        if (position < items.size()) {
            SkbInfoEntity infoEntity = SkbLayoutManager.getCurrentSkb();
            // With no current keyboard, every mode shows its selected icon, and the name colour is
            // left as it was.
            if (infoEntity == null) {
                // A non-zero user-set selected icon wins; otherwise the selected icon name is
                // resolved to a mipmap id.
                holder.iconView.setImageResource(items.get(position).getIconByUserSetSelected() == 0 ? ResourceLookup.mipmapId(items.get(position).getIconSelected(), context) : items.get(position).getIconByUserSetSelected());
            } else {
                // Modes are matched by skb value alone, so at most the entries sharing the current
                // value are highlighted.
                if (items.get(position).getSkb_value() == infoEntity.getSkb_value()) {
                    holder.iconView.setImageResource(items.get(position).getIconByUserSetSelected() == 0 ? ResourceLookup.mipmapId(items.get(position).getIconSelected(), context) : items.get(position).getIconByUserSetSelected());
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.active_candidate_color));
                } else {
                    holder.iconView.setImageResource(items.get(position).getIconByUserSet() == 0 ? ResourceLookup.mipmapId(items.get(position).getIcon(), context) : items.get(position).getIconByUserSet());
                    // Restores the colours captured when the holder was created, undoing a
                    // highlight left over from recycling.
                    holder.nameView.setTextColor(holder.defaultTextColors);
                }
            }
            holder.nameView.setText(items.get(position).getSkb_name());
        } else {
            holder.nameView.setTextColor(holder.defaultTextColors);
            // A value of 0 means no extra resource is configured, so the icon is cleared and the
            // label emptied.
            if (SkbInitBuilderManager.getSkbMoreRecource() != 0) {
                holder.iconView.setImageResource(SkbInitBuilderManager.getSkbMoreRecource());
                holder.nameView.setText("其他输入");
            } else {
                holder.iconView.setImageDrawable(null);
                holder.nameView.setText("");
            }

        }
        // Every cell, the trailing one included, gets the same handler when a callback is set.
        if (itemClickListener != null) {
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(InputModeAdapter.this, v, position);
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        // Both branches give items.size() + 1: 4 modes yield 5 cells, and an empty list yields
        // just the trailing cell.
        return items.size() == 0 ? 1 : items.size() + 1;
    }


    class InputModeHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        /**
         * Read from the layout at creation time, before any highlight is applied.
         */
        ColorStateList defaultTextColors;

        InputModeHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_item);
            nameView = itemView.findViewById(R.id.text_item);
            defaultTextColors = nameView.getTextColors();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((InputModeHolder) holder, position);
    }

}
