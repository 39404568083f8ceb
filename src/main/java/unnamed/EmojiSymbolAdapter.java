/*
 * Shows a list of strings in a RecyclerView, one TextView cell each, and reports taps to an
 * optional OnItemClickCallback. The offset given at construction lets getOffsetPosition map a row
 * position here to an index in a larger list.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class EmojiSymbolAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private List<String> items;

    private OnItemClickCallback itemClickListener;

    private int offset;

    public void setOnItemClickListener(OnItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    public EmojiSymbolAdapter(Context context, List<String> items, int offset) {
        this.items = items;
        this.offset = offset;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public EmojiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the layout's own size parameters
        // apply inside the RecyclerView.
        View view = inflater.inflate(R.layout.sdk_item_recyclerview_symbols_emoji, parent, false);
        return new EmojiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EmojiViewHolder) holder, position);
    }

    /**
     * 绑定item
     * @param holder
     * @param position
     */
    public void bindItem(EmojiViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        if (itemClickListener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported position is local to this adapter, before the offset is added.
                    itemClickListener.onItemClick(EmojiSymbolAdapter.this, view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class EmojiViewHolder extends  RecyclerView.ViewHolder {

        TextView textView;

        EmojiViewHolder(View convertView) {
            super(convertView);
            textView = convertView.findViewById(R.id.gv_item);
        }
    }

    public int getOffsetPosition(int position) {
        // For example, an offset of 20 and position 3 give 23.
        return offset + position;
    }
}
