/*
 * Shows clipboard entries in a RecyclerView, followed by three fixed tip rows built from string
 * resources. The caller's list is changed in place: the constructor and replaceItems append the
 * tips. getItemViewType, onBindViewHolder and getItems all rely on the tips being the last three
 * entries. Real entries bind as rows with content text, a keep, unkeep or done icon, and a cancel
 * button that shows only in cancel status. Taps go to the OnItemClickCallback with the row
 * position, and tip rows only show their text.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.entity.ClipBoardDataBean;

import java.util.List;

public class ClipboardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's list object itself, not a copy; it must accept add and clear, because the tips
     * are appended to it.
     */
    private List<ClipBoardDataBean> items;
    private OnItemClickCallback itemClickListener;
    private Context context;
    private RecyclerView recyclerView;
    // whether the three tip items have been appended to the list
    private boolean footerAdded;

    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * context has to be assigned before addDefaultItems runs, because the tip texts are read
     * through it.
     */
    public ClipboardAdapter2(Context context, List<ClipBoardDataBean> items, RecyclerView mRecyclerView) {
        this.context = context;
        this.items = items;
        addDefaultItems();
        inflater = LayoutInflater.from(context);
        recyclerView = mRecyclerView;
    }

    /**
     * Clears, copies the new entries, then re-appends the tips: passing 2 entries yields 5 rows,
     * with tips at positions 2 to 4.
     */
    public void replaceItems(List<ClipBoardDataBean> items) {
        this.items.clear();
        this.items.addAll(items);
        addDefaultItems();
        notifyDataSetChanged();
    }

    /**
     * Must run after any change to the contents, because getItemViewType and getItems assume
     * the last three entries are these tips.
     */
    private void addDefaultItems() {
        ClipBoardDataBean dataBean = new ClipBoardDataBean(context.getString(R.string.copy_text_to_display_here), false);
        ClipBoardDataBean dataBean2 = new ClipBoardDataBean(context.getString(R.string.slide_clip_item_delete), false);
        ClipBoardDataBean dataBean3 = new ClipBoardDataBean(context.getString(R.string.save_copied_content_instantly), false);
        this.items.add(dataBean);
        this.items.add(dataBean2);
        this.items.add(dataBean3);
        // Once set it is never cleared, so after construction the last three positions are always
        // treated as tips.
        footerAdded = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 1 is an entry row and type 2 a tip row; any other value falls back to the entry
        // layout.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_recycler_clipboard, parent, false);
            holder = new ClipboardItemHolder(itemView);
        } else if (viewType == 2) {
            View itemView = inflater.inflate(R.layout.item_recycler_clipboard_bottom, parent, false);
            holder = new FooterHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_recycler_clipboard, parent, false);
            holder = new ClipboardItemHolder(itemView);
        }

        return holder;
    }

    //the last three items are tips for the user
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < items.size()) {
            ClipBoardDataBean item = items.get(position);
            if (holder instanceof ClipboardItemHolder) {
                if (item != null) {
                    ((ClipboardItemHolder) holder).mTvContent.setText(item.isCancelStatus() ? context.getString(R.string.deleted_from_clipboard) : item.getCopyContent());
                    ((ClipboardItemHolder) holder).mbtnClipboardReward.setBackgroundResource(item.isCancelStatus() ? R.drawable.baseline_done_black_18dp : item.isKeep() ? R.drawable.clipboard_sign : R.drawable.clipboard_unsign);
                    ((ClipboardItemHolder) holder).mbtnCancelOperation.setVisibility(item.isCancelStatus() ? View.VISIBLE : View.GONE);
                    // The callback is read at bind time; rows bound before setItemClickListener
                    // get no handlers until they are bound again.
                    if (itemClickListener != null) {
                        ((ClipboardItemHolder) holder).mTvContent.setOnClickListener(v -> {
                            // While an entry is in cancel status, taps on its text and keep icon
                            // are ignored, and only the cancel button reports.
                            if (!item.isCancelStatus()) {
                                itemClickListener.onItemClick(ClipboardAdapter2.this, v, position);
                            }
                        });
                        ((ClipboardItemHolder) holder).mbtnClipboardReward.setOnClickListener(v -> {
                            if (!item.isCancelStatus()) {
                                itemClickListener.onItemClick(ClipboardAdapter2.this, v, position);
                            }
                        });
                        ((ClipboardItemHolder) holder).mbtnCancelOperation.setOnClickListener(v -> {
                            // The cancel button reports regardless of status; the callback tells
                            // the three views apart by the view passed to it.
                            itemClickListener.onItemClick(ClipboardAdapter2.this, v, position);
                        });
                    }
                }
            } else if (holder instanceof FooterHolder) {
                ((FooterHolder) holder).mTvContent.setText(item.getCopyContent());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries in the list, 5 - 3 = 2, so positions 2, 3 and 4 are tip rows and 0 and 1
        // are clipboard entries.
        if (footerAdded && position >= items.size() - 3) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ClipBoardDataBean getItem(int index) {
        // Returns null for a negative or too-large index; an index inside the tip range returns
        // the tip bean.
        return items != null && items.size() > index && index >= 0 ? items.get(index) : null;
    }

    public List<ClipBoardDataBean> getItems() {
        // A subList view of the entries before the tips, e.g. subList(0, 2) for 5 entries; as a
        // view, changes to it show in items.
        return items != null && items.size() >= 3 ? items.subList(0, items.size() - 3) : null;
    }

    class ClipboardItemHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;
        ImageView mbtnClipboardReward;
        Button mbtnCancelOperation;

        ClipboardItemHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_item_content);
            mbtnClipboardReward = itemView.findViewById(R.id.iv_save_copycontent);
            mbtnCancelOperation = itemView.findViewById(R.id.btn_cancel_operation);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        TextView mTvContent;

        FooterHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_item_content);
        }
    }


}
