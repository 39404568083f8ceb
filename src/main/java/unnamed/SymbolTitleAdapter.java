/*
 * An adapter for a row of symbol category tabs that highlights one selected tab, with each tab
 * given a minimum width of a quarter of the screen width minus 100 dp. The selection flags work as
 * in EmojiTitleAdapter: the first tab starts selected, and clicking another tab moves the
 * highlight, redraws all rows and notifies the listener. Reported positions are shifted by the
 * constructor's offset.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class SymbolTitleAdapter extends RecyclerView.Adapter<SymbolTitleAdapter.SymbolTitleHolder> {

    private final ArrayList<Boolean> selected;
    private final Context context;
    /**
     * Added to every position passed to the click listener; getOffset exposes it so callers can
     * map back.
     */
    private int offset;
    private OnItemClickCallback itemClickListener;
    private String[] titles;
    private int screenWidth;
    private LayoutInflater inflater;
    private int reservedWidth;

    public SymbolTitleAdapter(Context context, String[] titles, int offset) {
        this.titles = titles;
        this.context = context;
        this.offset = offset;
        this.inflater = LayoutInflater.from(context);
        this.selected = new ArrayList<>();
        this.screenWidth = KeyboardLayout.getInstance().getScreenWidth();
        // 100 dp is converted to pixels for this display and subtracted from the screen width
        // before dividing by four.
        this.reservedWidth = DeviceUtils.dpToPx(context, 100.0f);

        for (String title : titles) {
            selected.add(false);
        }
        // As in EmojiTitleAdapter, there is one more flag than titles, and index 0 starts
        // selected.
        selected.add(0, true);
    }

    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SymbolTitleHolder createSymbolHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sdk_item_recycler_symbol_type, parent, false);
        return new SymbolTitleHolder(itemView);
    }

    public void bindSymbol(SymbolTitleHolder holder, final int position) {
        // For example, a 1080 px screen with a 300 px reserve gives (1080 - 300) / 4 = 195 px;
        // integer division drops any remainder.
        holder.symbolView.setMinWidth((screenWidth - reservedWidth) / 4);
        holder.symbolView.setText(titles[position]);

        if (selected.get(position)) {
            holder.symbolView.setBackground(DrawableUtils.getColoredDrawable(context, R.color.jiamicontactbg));
        } else {
            holder.symbolView.setBackground(DrawableUtils.getColoredDrawable(context, R.color.key_bg_symbol_bg));
        }

        if (itemClickListener != null) {
            holder.symbolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so the listener
                    // fires only when the selection changes.
                    if (!selected.get(position)) {
                        for (int i = 0; i < selected.size(); i++) {
                            selected.set(i, false);
                        }
                        selected.set(position, true);
                        notifyDataSetChanged();
                        // With an offset of 10, clicking the tab at position 2 reports 12.
                        itemClickListener.onItemClick(SymbolTitleAdapter.this, v, position + offset);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onBindViewHolder(SymbolTitleHolder holder, int position) {
        bindSymbol(holder, position);
    }

    @Override
    public SymbolTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSymbolHolder(parent, viewType);
    }

    public int getOffset() {
        return offset;
    }

    class SymbolTitleHolder extends RecyclerView.ViewHolder {
        TextView symbolView;

        SymbolTitleHolder(View itemView) {
            super(itemView);
            symbolView = itemView.findViewById(R.id.tv_recycler_symbol_type);
        }
    }
}
