/*
 * Shows an array of prefix strings as TextView cells. Each bind resets the cell to a shared
 * divider-coloured background. A tap requests a full refresh and then reports the tapped position
 * to the OnItemClickCallback, and getSymbol looks up the text at a position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PrefixAdapter extends RecyclerView.Adapter {

    private final Context context;
    private LayoutInflater inflater;
    private String[] symbols; // item list
    // click listener
    private OnItemClickCallback itemClickListener;


    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public PrefixAdapter(Context context, String[] mDatas) {
        this.symbols = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public PrefixHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sdk_item_recycler_condidates_prefix, parent, false);
        return new PrefixHolder(view);
    }
    public void bindHolder(PrefixHolder holder, final int position) {
        holder.symbolView.setText(symbols[position]);
        // Reapplied on every bind, so any other background set on a cell lasts only until its next
        // bind.
        holder.symbolView.setBackground(DrawableUtils.getDrawable(context, R.color.containerdivider1));
        if (itemClickListener != null) {
            holder.symbolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The refresh is requested before the callback runs; RecyclerView re-binds on
                    // a later layout pass, which sets the shared background on every cell again.
                    PrefixAdapter.this.notifyDataSetChanged();
                    itemClickListener.onItemClick(PrefixAdapter.this, v, position);
                }
            });
        }


    }
    @Override
    public int getItemCount() {
        // The array has to be non-null, since its length is read directly.
        return symbols.length;
    }

    public String getSymbol(int index) {
        // An index at or past the end gives an empty string instead of throwing.
        return symbols.length > index ? symbols[index] : "";
    }

    class PrefixHolder extends RecyclerView.ViewHolder {
        TextView symbolView;

        PrefixHolder(View itemView) {
            super(itemView);
            symbolView = itemView.findViewById(R.id.tv_recycler_symbol_type);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PrefixHolder) holder, position);
    }
}
