/*
 * Lists fuzzy-pinyin options as switch rows and passes each toggle to the native input engine.
 * Each FuzzyHolder registers itself once as its switch's change listener. bind then stores the
 * entity and the adapter position. A change updates the entity, calls
 * NativeBridge.setImeFuzzyPinyin with the one-based position and 1 or 0, and notifies the
 * FuzzyClickListener. While ImeSettings.getFuzzyCheckAll() returns true, binding marks each entity
 * checked.
 */
package unnamed;

import com.jallanex.aximemodule.view.SwitchView;
import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallanex.imemodule.entity.FuzzyEntity;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import java.util.List;

/**
 * 模糊音
 */

public class FuzzyAdapter extends RecyclerView.Adapter {

    /**
     * Null until setFuzzyList is called; getItemCount treats null as an empty list.
     */
    List<FuzzyEntity> fuzzyList;
    private FuzzyClickListener listener;

    public void setListener(FuzzyClickListener listener) {
        this.listener = listener;
    }

    public FuzzyHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_fuzzy_setting, parent, false);
        return new FuzzyHolder(view);
    }

    public void setFuzzyList(List<FuzzyEntity> fuzzyList) {
        this.fuzzyList = fuzzyList;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void bindHolder(FuzzyHolder holder, int position) {
        holder.bind(fuzzyList.get(position));
    }

    @Override
    public int getItemCount() {
        return fuzzyList == null ? 0 : fuzzyList.size();
    }

    class FuzzyHolder extends RecyclerView.ViewHolder implements SwitchSettingsListener2 {

        private SwitchViewSettingsView switchView;
        FuzzyEntity fuzzyEntity;
        /**
         * Cached at bind time; the native call and the listener both use this value plus one, so
         * row 0 is option 1.
         */
        int position;
        boolean checked;

        @SuppressLint("WrongViewCast")
        public FuzzyHolder(View itemView) {
            super(itemView);
            switchView = (SwitchViewSettingsView) itemView.findViewById(R.id.checkbox_settings_fuzzy_des);
            // Registered once per holder; recycled holders keep the listener and only swap the
            // stored entity and position in bind.
            switchView.setCheckBoxOnCheckedChangeListener(this);
        }

        public void bind(FuzzyEntity entity) {
            position = getAdapterPosition();
            fuzzyEntity = entity;
            if (fuzzyEntity != null) {
                // Check-all only forces entities on and never clears them; when it is off, each
                // entity's own flag is shown.
                checked = ImeSettings.getFuzzyCheckAll();
                switchView.setCheckBoxName(fuzzyEntity.getFuzzyDes());
                if (checked) {
                    fuzzyEntity.setCheck(true);
                }
                switchView.setCheckBoxChecked(fuzzyEntity.isCheck());
            }
        }

        public FuzzyEntity getFuzzyEntity() {
            return fuzzyEntity;
        }

        @Override
        public void onCheckedChanged(SwitchViewSettingsView buttonView, SwitchView switchView, boolean isChecked) {
            fuzzyEntity.setCheck(isChecked);
            // E.g. switching on the third row (position 2) calls setImeFuzzyPinyin(3, 1), and
            // switching it off calls setImeFuzzyPinyin(3, 0).
            NativeBridge.setImeFuzzyPinyin(position + 1, isChecked ? 1 : 0);
            if (listener != null) {
                listener.onItemClick(position + 1, fuzzyEntity);
            }

        }
    }

    public interface FuzzyClickListener {
        void onItemClick(int num, FuzzyEntity entity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FuzzyHolder) holder, position);
    }
}
