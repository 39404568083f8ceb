/*
 * Shows an array of emoji strings as a grid of TextView cells. Each cell's height is taken from
 * KeyboardLayout's margin value. Clicks report the tapped position to the OnItemClickCallback, and
 * getSymbol lets the receiver look up the string at that position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * recyclerview适配器，显示表情符号列表
 */
public class EmojiAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private String[] symbols; // 符号数组
    private OnItemClickCallback clickListener;
    /**
     * Supplied by the caller and read only in holder creation for the background choice and
     * through getScreenWidth.
     */
    private int screenWidth;


    public void setItemClickListener(OnItemClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    public EmojiAdapter(Context context, String[] mDatas, int screenWidth) {
        this.symbols = mDatas;
        this.screenWidth = screenWidth;
        inflater = LayoutInflater.from(context);
    }



    public EmojiHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sdk_item_recyclerview_symbols_emoji, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Overrides the height from the item layout with KeyboardLayout's margin, in pixels, for
        // every cell.
        lp.height = KeyboardLayout.getInstance().getMarginPx();
        view.setLayoutParams(lp);
        // Below 150 the cell gets a white background; otherwise the layout's own background stays.
        if (screenWidth < 150) {
            view.setBackgroundResource(R.color.white);
        }
        return new EmojiHolder(view);
    }
    public void bindHolder(EmojiHolder holder, final int position) {
        holder.emojiView.setText(symbols[position]);
        // The listener is read at bind time, so rows bound before setItemClickListener stay
        // without a click handler until they are re-bound.
        if (clickListener != null) {
            holder.emojiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(EmojiAdapter.this, v, position);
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
        return symbols[index];
    }
    public int getScreenWidth() {
        return screenWidth;
    }

    class EmojiHolder extends RecyclerView.ViewHolder {
        TextView emojiView;

        EmojiHolder(View itemView) {
            super(itemView);

            emojiView = itemView.findViewById(R.id.gv_item);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((EmojiHolder) holder, position);
    }

}
