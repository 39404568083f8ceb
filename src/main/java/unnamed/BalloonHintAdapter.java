/*
 * Fills a RecyclerView with one TextView label per string, sized to the fixed width and height
 * given at construction. It tracks one selected index, shown as the only enabled label.
 * moveSelection and setSelectedIndex both redraw every row. Row paging needs a positive columns
 * value from setColumns. A click listener set before binding receives the adapter, the view and
 * the bound position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.List;

public class BalloonHintAdapter extends RecyclerView.Adapter {

    private List<String> items;

    /**
     * Items per row for the paging codes. It stays 0 until setColumns is called, and while it is 0
     * the page-up and page-down codes change nothing.
     */
    private int columns;

    private int selectedIndex = 0;

    private OnItemClickCallback itemClickListener;

    private int itemWidth;
    private int itemHeight;

    public BalloonHintAdapter(List<String> items, int itemWidth, int itemHeight) {
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout parameters from the XML are not applied;
        // bindItem sets the label's own width and height instead.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_recyclerview_balloon_hint, null);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LabelViewHolder) holder, position);
    }

    /**
     * 绑定item
     * @param holder
     * @param position
     */
    public void bindItem(LabelViewHolder holder, int position) {
        // Labels whose first character is U+102A get size 13 and all others get size 20. The
        // length check sends an empty string to size 20 instead of failing on charAt(0).
        if(items.get(position).length() > 0 && items.get(position).charAt(0)=='\u102a') {
            holder.label.setTextSize(13);
        }else {
            holder.label.setTextSize(20);
        }
        holder.label.setText(items.get(position));
        ViewGroup.LayoutParams params = holder.label.getLayoutParams();
        params.height =itemHeight;
        params.width =itemWidth;

        if (position == selectedIndex) {
            holder.label.setEnabled(true);
        } else {
            holder.label.setEnabled(false);
        }
        // A selector resource of 0 from SkbInitBuilderManager means none is configured, so the
        // built-in selector drawable is used.
        holder.label.setBackgroundResource(SkbInitBuilderManager.getballoonSelectorRecource() == 0?R.drawable.sdk_selector_balloon_hint_label:SkbInitBuilderManager.getballoonSelectorRecource());
        if (itemClickListener != null) {
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(BalloonHintAdapter.this, view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Direction codes: 1 steps back one item, 2 steps forward one, -3 pages back one row, -4 pages
     * forward one row, and any other value jumps to the first item. Single steps stop at the ends
     * instead of wrapping.
     */
    public void moveSelection(int direction) {
        if (direction == 1) {
            // 上移
            if (selectedIndex <= 0) {
                return;
            }
            selectedIndex--;
        } else if (direction == 2) {
            // 下移
            if (selectedIndex >= items.size() - 1) {
                return;
            }
            selectedIndex++;
        } else if (direction == -3) {
            // 向上翻页
            if (items.size() > 0 && columns > 0) {
                // Row count rounded up: 7 items in 3 columns give 2 + 1 = 3.
                int pageCount = (items.size() / columns) + (items.size() % columns == 0 ? 0 : 1);
                if (pageCount > 1) {
                    int newSelected = selectedIndex - columns;
                    // A move that would land before index 0 is dropped, so from index 2 with 3
                    // columns the selection stays at 2.
                    selectedIndex = newSelected < 0 ? selectedIndex : newSelected;
                }
            }
        } else if (direction == -4) {
            // 向下翻页
            if (items.size() > 0 && columns > 0) {
                int pageCountLag = (items.size() / columns) + (items.size() % columns == 0 ? 0 : 1);
                // Example with 7 items and 3 columns: selected 4 gives 1 + 1 = 2, which is below
                // 3. The index becomes 7 and is then cut back to the last item, 6.
                int pageCurrent = (selectedIndex / columns) + (selectedIndex % columns == 0 ? 0 : 1);
                if (pageCurrent < pageCountLag) {
                    selectedIndex = selectedIndex + columns;
                    if (selectedIndex > items.size() - 1) {
                        // 不超过总个数
                        selectedIndex = items.size() - 1;
                    }
                }
            }
        } else {
            // 选中第一项
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    class LabelViewHolder extends  RecyclerView.ViewHolder {

        TextView label;

        LabelViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_balloon_item_label);
        }
    }
}
