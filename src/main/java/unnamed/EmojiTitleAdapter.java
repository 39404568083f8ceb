/*
 * An adapter for a row of emoji category titles that highlights one selected title. A parallel
 * list of Boolean flags holds the selection, and each bind colors its title from its flag.
 * Clicking an unselected title moves the flag to it, redraws every row and reports the position to
 * the click listener. The first title starts selected.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class EmojiTitleAdapter extends RecyclerView.Adapter<EmojiTitleAdapter.EmojiTitleHolder> {

    /**
     * Holds one more flag than there are titles. For example, 3 titles give [true, false, false,
     * false], and binding reads only indices below titles.length.
     */
    private final ArrayList<Boolean> selected;
    private final Context context;
    private OnItemClickCallback itemClickListener;

    private int screenWidth;
    private String[] titles;
    private int reservedWidth;
    private LayoutInflater inflater;

    public EmojiTitleAdapter(Context context, String[] titles, int keyCount) {
        this.titles = titles;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selected = new ArrayList<>();
        this.screenWidth = KeyboardLayout.getInstance().getScreenWidth();
        this.reservedWidth = DeviceUtils.dpToPx(context, 100.0f);

        for (String title : titles) {
            selected.add(false); // Initialize all selections to false
        }
        // Inserting at index 0 shifts the false flags right, which is why the list ends up one
        // longer than titles.
        selected.add(0, true); // Insert a selected entry at the front
    }

    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public EmojiTitleHolder createTitleHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.sdk_item_recycler_emoji_title_type, parent, false);
        return new EmojiTitleHolder(itemView);
    }

    /**
     * Runs on every bind. The click handler is rebuilt each time around the current position, and
     * it is installed only if a listener was set before binding.
     */
    public void bindTitle(EmojiTitleHolder holder, final int position) {
        // Set the text for the titleView
        holder.titleView.setText(titles[position]);

        // Set background and text color based on selection status
        if (selected.get(position)) {
            // Selected titles use the menu background drawable with white text; the others get a
            // plain white background with black text.
            holder.titleView.setBackground(context.getResources().getDrawable(R.drawable.sdk_tv_menu_smile_bg));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.titleView.setBackground(DrawableUtils.getColoredDrawable(context, R.color.white));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Set item click listener
        if (itemClickListener != null) {
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the title that is already selected does nothing, so the listener
                    // fires only when the selection changes.
                    if (!selected.get(position)) { // Check if the item is not already selected
                        // Reset all items to non-selected
                        for (int i = 0; i < selected.size(); i++) {
                            selected.set(i, false);
                        }
                        // Set the clicked item to selected
                        selected.set(position, true);
                        // Notify the adapter of the data set change
                        notifyDataSetChanged();
                        // Call the item click listener
                        itemClickListener.onItemClick(EmojiTitleAdapter.this, v, position);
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
    public void onBindViewHolder(EmojiTitleHolder holder, int position) {
        bindTitle(holder, position);
    }

    @Override
    public EmojiTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTitleHolder(parent, viewType);
    }

    class EmojiTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        EmojiTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_recycler_emoji_title_type);
        }
    }
}
