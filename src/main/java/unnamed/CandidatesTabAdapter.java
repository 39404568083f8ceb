/*
 * Fills a horizontal RecyclerView strip of candidate-bar tabs from a list of SkbTabItem. Each tab
 * shows either an image icon or a caller-supplied LinearLayout placed inside the holder's
 * container. Tab width comes from the parent width captured when a holder is created, split evenly
 * among the tabs, with one extra share when SkbInitBuilderManager reports a login. Icon taps are
 * routed by position and login state to actionHandler's settings or keyboard-type actions, to
 * candidatesContainer's smile menu, or to the OnItemClickCallback. A long press on position 0
 * opens the system input-method picker.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.entity.SkbTabItem;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.view.CandidatesContainer;

import java.util.List;

public class CandidatesTabAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<SkbTabItem> tabItems;
    private OnItemClickCallback itemClickListener;
    private Context context;
    private boolean selected;
    /**
     * Stays -1 until updateSelection is called with isSelected true; deselecting leaves the last
     * selected position in place.
     */
    private int selectedPosition = -1;
    /**
     * Set while binding any item whose isEncryIcon is true, so refreshEncryptedItem can re-bind
     * that one row; it is 0 until such an item has been bound.
     */
    private int encryptIconPosition = 0;
    private CandidateViewListener actionHandler;
    CandidatesContainer candidatesContainer;
    /**
     * Parent width recorded by createTabHolder; every bind divides it among the tabs, so it is 0
     * until the first holder exists.
     */
    private int containerWidth = 0;

    public CandidatesTabAdapter(Context context, List<SkbTabItem> mDatas, CandidateViewListener actionHandler, CandidatesContainer candidatesContainer) {
        this.context = context;
        this.tabItems = mDatas;
        this.actionHandler = actionHandler;
        this.candidatesContainer = candidatesContainer;
        inflater = LayoutInflater.from(context);
    }

    public void setItemClickListener(OnItemClickCallback itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setTabItems(List<SkbTabItem> mDatas) {
        this.tabItems = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Only the row at position is re-bound; the stored position changes only when selecting, while
     * the flag is always overwritten.
     */
    public void updateSelection(int position, boolean isSelected) {
        if (isSelected) {
            this.selectedPosition = position;
        }
        this.selected = isSelected;

        notifyItemChanged(position);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshEncryptedItem() {
        notifyItemChanged(encryptIconPosition);
    }

    public TabHolder createTabHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sdk_item_recyclerview_candidates_tab_item, parent, false);
        // Re-read on every holder creation, so a later resize of the parent is picked up by the
        // next created holder and by every bind after it.
        containerWidth = parent.getWidth();
        return new TabHolder(view);
    }

    public void bindTabHolder(final TabHolder holder, final int position) {
        // These are the icon's own params, changed in place; the computed width is reused below as
        // the unit width for layout-based items.
        ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();

        // Integer division, e.g. width 600 with 5 tabs gives 600/6 = 100 px when logged in and
        // 600/5 = 120 px otherwise.
        if (SkbInitBuilderManager.getLoginStatue()) {
            layoutParams.width = containerWidth / (tabItems.size() + 1);

        } else {
            layoutParams.width = containerWidth / (tabItems.size());

        }

        // An image id of 0 marks a tab that shows its own view instead of an icon; the two
        // branches are exclusive.
        if (tabItems.get(position).getImageResoureId() == 0) {
            holder.containerLayout.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout) tabItems.get(position).getView();
            int lenght = layoutParams.width;
            // A view length of 0 counts as 1, so the layout spans that many tab widths: unit 100
            // px and length 2 give a 200 px wide layout.
            int viewLenghth = tabItems.get(position).getViewLength() == 0 ? 1 : tabItems.get(position).getViewLength();
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(lenght * viewLenghth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.gravity = Gravity.CENTER;
            layout.setLayoutParams(layoutParams1);
            // A View can have only one parent, so before attaching, the layout's previous parent
            // is emptied; a holder whose container already has a child keeps that child.
            if (holder.containerLayout.getChildCount() == 0) {
                ViewGroup viewGroup = (ViewGroup) layout.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                holder.containerLayout.addView(layout);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the custom layout itself as the clicked view, with the position
                    // captured at bind time.
                    itemClickListener.onItemClick(CandidatesTabAdapter.this, layout, position);
                }
            });


        }
        if (tabItems.get(position).getImageResoureId() != 0) {
            holder.containerLayout.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);

            // The last bound encrypt-icon item wins if several exist.
            if (tabItems.get(position).isEncryIcon()) {
                encryptIconPosition = position;
            }
            // In unclickable mode, an item that supplies an unclickable image shows it; items
            // without one keep their normal image.
            if (SkbInitBuilderManager.getImageViewUnclckable() && tabItems.get(position).getImageResourenUnclickable() != 0) {
                holder.iconView.setImageResource(tabItems.get(position).getImageResourenUnclickable());

            } else {
                holder.iconView.setImageResource(tabItems.get(position).getImageResoureId());
            }
            holder.iconView.setLayoutParams(layoutParams);

        }

        // Attached for both kinds of tab, though only icon tabs have a visible icon view.
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //图标不可点击时不响应点击
                if (SkbInitBuilderManager.getImageViewUnclckable() && tabItems.get(position).getImageResourenUnclickable() != 0) {


                } else {
                    // When the item defines a selected image, the icon switches to it on tap;
                    // nothing switches it back here.
                    if (tabItems.get(position).getImageResourenSeletedId() != 0) {
                        holder.iconView.setImageResource(tabItems.get(position).getImageResourenSeletedId());
                    }
                    // Logged in: position 0 opens settings and still reports to the callback,
                    // while every other position only reports.
                    if (SkbInitBuilderManager.getLoginStatue()) {
                        if (position == 0) {
                            actionHandler.onShowSettings();
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(CandidatesTabAdapter.this, view, position);
                        }

                    } else {
                        // Logged out, the first three positions are fixed actions: 0 reports or
                        // opens settings depending on getSettingClickStatue, 1 opens the smile
                        // menu, 2 shows the keyboard-type picker, and the rest report to the
                        // callback.
                        if (position == 0) {
                            if (SkbInitBuilderManager.getSettingClickStatue()) {
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(CandidatesTabAdapter.this, view, position);
                                }
                            } else {
                                actionHandler.onShowSettings();


                            }

                        } else if (position == 1) {
                            candidatesContainer.openSmileMenu();
                        } else if (position == 2) {
                            actionHandler.onShowSkbType();

                        } else {
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(CandidatesTabAdapter.this, view, position);
                            }

                        }

                    }

                }

            }
        });
        // Returning true consumes the long press, so the click handler does not also run after it.
        holder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (position == 0) {
                    // Uses the context from LauncherManager, not the adapter's own context.
                    InputMethodManager mImm = (InputMethodManager) LauncherManager.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mImm.showInputMethodPicker();
                }
                return true;
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs and the width division is never reached.
        return tabItems == null ? 0 : tabItems.size();
    }


    /**
     * Returns 0 for layout-based tabs.
     */
    public int getTabIconRes(int position) {
        return tabItems.get(position).getImageResoureId();
    }

    /**
     * Every cell carries both an icon and a container; binding makes one visible and hides the
     * other.
     */
    class TabHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        LinearLayout containerLayout;

        TabHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_tab_item);
            containerLayout = itemView.findViewById(R.id.ll_tab_item);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTabHolder((CandidatesTabAdapter.TabHolder) viewHolder, position);

    }
}
