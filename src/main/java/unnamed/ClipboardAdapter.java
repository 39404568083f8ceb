/*
 * Shows clipboard entries in a RecyclerView followed by three fixed hint rows. addDefaultItems
 * appends the hints to the item list itself, both in the constructor and after every replaceItems,
 * so the last three positions hold them while nothing else changes the list. getItemViewType gives
 * those positions the bottom layout and TextViewHolder, and all other positions ClipViewHolder.
 * Clicks on an entry's text, save icon or cancel button are forwarded with the row position to the
 * listener set through setListener.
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

public class ClipboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's own list, kept by reference and extended with the three hint items, so the
     * caller sees them too.
     */
    private List<ClipBoardDataBean> items;

    private Context context;

    private LayoutInflater inflater;


    private RecyclerView recyclerView;

    /**
     * Set by addDefaultItems; getItemViewType needs it to treat the last three rows as hints.
     */
    private boolean defaultsAdded;

    public void setListener(SingleItemClickListener listener){
        this.listener=listener;
    }

    private SingleItemClickListener listener;

    /**
     * context must be assigned before addDefaultItems, which reads the hint strings from it.
     */
    public ClipboardAdapter(Context context,List<ClipBoardDataBean> list,RecyclerView recyclerView){
        this.context=context;
        this.items=list;
        addDefaultItems();
        inflater= LayoutInflater.from(context);
        this.recyclerView=recyclerView;
    }

    /**
     * Copies the new entries into the existing list and appends the hints again, giving
     * list.size()+3 rows.
     */
    public void replaceItems(List<ClipBoardDataBean> list){
        items.clear();
        items.addAll(list);
        addDefaultItems();
        notifyDataSetChanged();
    }

    private void addDefaultItems(){
        ClipBoardDataBean bean = new ClipBoardDataBean(context.getString(R.string.copy_text_to_display_here), false);
        ClipBoardDataBean bean1 = new ClipBoardDataBean(context.getString(R.string.slide_clip_item_delete), false);
        ClipBoardDataBean bean2 = new ClipBoardDataBean(context.getString(R.string.save_copied_content_instantly), false);
        items.add(bean);
        items.add(bean1);
        items.add(bean2);
        defaultsAdded=true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Type 2 is a hint row; type 1 and any other type get the entry layout.
        if (viewType==1) {
            view = inflater.inflate(R.layout.item_recycler_clipboard, parent, false);
            holder = new ClipViewHolder(view);
        }else if (viewType==2){
            view = inflater.inflate(R.layout.item_recycler_clipboard_bottom, parent, false);
            holder = new TextViewHolder(view);
        }else {
            view = inflater.inflate(R.layout.item_recycler_clipboard, parent, false);
            holder = new ClipViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // A position past the end of the list binds nothing.
        if (position<items.size()) {
            ClipBoardDataBean bean = items.get(position);
            if (vHolder instanceof ClipViewHolder) {
                // An entry in cancel status shows the deleted message, the done icon and the
                // cancel button; otherwise it shows the copied text, the kept or not-kept icon,
                // and no cancel button.
                if (bean != null) {
                    ((ClipViewHolder) vHolder).contentView.setText(bean.isCancelStatus() ? context.getString(R.string.deleted_from_clipboard) : bean.getCopyContent());
                    ((ClipViewHolder) vHolder).saveIcon.setBackgroundResource(bean.isCancelStatus() ? R.mipmap.baseline_done_black_18dp : bean.isKeep() ? R.mipmap.clipboard_sign : R.mipmap.clipboard_unsign);
                    ((ClipViewHolder) vHolder).cancelButton.setVisibility(bean.isCancelStatus() ? View.VISIBLE : View.GONE);

                    // Listeners are attached only if one is set at bind time, so setListener must
                    // come before rows are bound; each lambda keeps the position from this bind.
                    if (listener != null) {
                        ((ClipViewHolder) vHolder).contentView.setOnClickListener(view -> {
                            // Text and save icon do nothing while the entry is in cancel status;
                            // the cancel button always forwards its click.
                            if (!bean.isCancelStatus()) {
                                listener.onItemClick(this, view, position);
                            }
                        });

                        ((ClipViewHolder) vHolder).saveIcon.setOnClickListener(view -> {
                            if (!bean.isCancelStatus()) {
                                listener.onItemClick(this, view, position);
                            }
                        });

                        ((ClipViewHolder) vHolder).cancelButton.setOnClickListener(view -> listener.onItemClick(this, view, position));
                    }
                }
            } else if (vHolder instanceof TextViewHolder) {
                ((TextViewHolder) vHolder).contentView.setText(bean.getCopyContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ClipBoardDataBean getItem(int position){
        // Returns null for a null list or an out-of-range position instead of throwing.
        return items!=null&&items.size()>position&&position>=0?items.get(position):null;
    }

    public  List<ClipBoardDataBean> getItemsWithoutDefaults(){
        // Returns a subList view over everything except the last three hints, not a copy: writes
        // through it change items, and structural changes to items afterwards invalidate it.
        // Example: 8 items give a view over positions 0 to 4; fewer than three items give null.
        return items!=null&&items.size()>=3?items.subList(0,items.size()-3):null;
    }

    // the three default hint items at the end use the bottom layout
    @Override
    public int getItemViewType(int position) {
        // Example: 5 entries plus 3 hints make 8 rows, so positions 5, 6 and 7 get type 2.
        return defaultsAdded&&position>=items.size()-3?2:1;
    }

    class TextViewHolder extends RecyclerView.ViewHolder{

        TextView contentView;

        TextViewHolder(View view){
            super(view);
            contentView= (TextView) view.findViewById(R.id.tv_item_content);

        }
    }


    class ClipViewHolder extends RecyclerView.ViewHolder{

        TextView contentView;

        ImageView saveIcon;

        Button cancelButton;

        ClipViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_item_content);
            saveIcon = (ImageView) view.findViewById(R.id.iv_save_copycontent);
            cancelButton = (Button) view.findViewById(R.id.btn_cancel_operation);
        }
    }
}
