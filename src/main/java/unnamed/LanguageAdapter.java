/*
 * Lists the keyboards the user has added, followed by suggested languages, in one RecyclerView.
 * Positions below addedLanguages.size() index the added list; later positions index
 * suggestLanguages after that size is subtracted. getItemViewType picks the layout from the
 * position, and onBindViewHolder reads the type back from the holder to choose what text and click
 * handlers to bind. Clicks and long clicks go to the RecyclerItemListener with the adapter
 * position. Both lists are the caller's own and are refilled in place by the replace methods.
 */
package unnamed;

import com.jallanex.imemodule.constant.CustomConstant;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.entity.LanguageListBean;
import com.jallanex.imemodule.entity.SkbInfoEntity;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;

    private List<SkbInfoEntity> addedLanguages;

    private List<LanguageListBean> suggestLanguages;

    private final LayoutInflater inflater;

    private Context context;

    /**
     * Called without a null check from every click handler, so it must be set before any row can
     * be clicked.
     */
    private RecyclerItemListener listener;

    public void setListener(RecyclerItemListener listener){
        this.listener=listener;
    }

    public LanguageAdapter(Context context,List<SkbInfoEntity> languages,List<LanguageListBean> suggests){
        addedLanguages=languages;
        suggestLanguages=suggests;
        inflater= LayoutInflater.from(context);
        this.context=context;
    }

    /**
     * Refills the caller's list in place rather than swapping references, then redraws all rows.
     */
    public void replaceAddedLanguages(List<SkbInfoEntity> languages){
        addedLanguages.clear();
        addedLanguages.addAll(languages);
        notifyDataSetChanged();
    }

    public void replaceSuggestLanguages(List<LanguageListBean> languages){
        suggestLanguages.clear();
        suggestLanguages.addAll(languages);
        notifyDataSetChanged();
    }

    public void replaceAll(List<SkbInfoEntity> languages, List<LanguageListBean> suggests){
        addedLanguages.clear();
        addedLanguages.addAll(languages);
        suggestLanguages.clear();
        suggestLanguages.addAll(suggests);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // Types 1 and 4 share LanguageViewHolder but use different layouts; type 3 and any unknown
        // type get the suggestion layout.
        switch (viewType){
            case 0:
                view=inflater.inflate(R.layout.item_language_fragment_added_language_containstitle,parent,false);
                holder=new TitleViewHolder(view);
                break;
            case 1:
                view=inflater.inflate(R.layout.item_language_fragment_added_language,parent,false);
                holder=new LanguageViewHolder(view);
                break;
            case 2:
                view=inflater.inflate(R.layout.item_language_fragment_suggest_language_containstitle,parent,false);
                holder=new SuggestTitleViewHolder(view);
                break;
            case 3:
                view=inflater.inflate(R.layout.item_language_fragment_suggest_language,parent,false);
                holder=new SuggestViewHolder(view);
                break;
            case 4:
                view=inflater.inflate(R.layout.item_language_fragment_last_added_language,parent,false);
                holder=new LanguageViewHolder(view);
                break;
            default:
                view=inflater.inflate(R.layout.item_language_fragment_suggest_language,parent,false);
                holder=new SuggestViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        // Positions beyond both lists bind nothing.
        if (position < addedLanguages.size() + suggestLanguages.size()) {
            // The type the holder was created with, which matches getItemViewType for this
            // position.
            int itemType=vHolder.getItemViewType();
            SkbInfoEntity addedEntity;
            TitleViewHolder titleFirst;
            // The title row shows fixed strings only.
            if (itemType==0){
                addedEntity =addedLanguages.get(position);
                titleFirst= (TitleViewHolder) vHolder;
                titleFirst.nameView.setText(context.getString(R.string.language_fragment_content1));
                titleFirst.instructionView.setText(context.getString(R.string.see_more_keyboard));
                titleFirst.containerLayout.setOnClickListener(view -> {
                    listener.onItemClick(this,view,position);
                });
            }else if (itemType==1||itemType==4) {
                addedEntity = addedLanguages.get(position);
                LanguageViewHolder holder = (LanguageViewHolder) vHolder;
                holder.instructionView.setVisibility(View.VISIBLE);
                String name = addedEntity.getSkb_name();
                String defaultText = "";
                // Position 1 shows the English title and description only for the keyboard whose
                // value equals KEYBOARD_VALUE_EN; any other keyboard there keeps its own name and
                // hides the description. Rows from 2 on show the long-click-to-delete hint and a
                // localized name.
                if (position == 1) {
                    // only the keyboard with this value gets the English title and description
                    if (addedEntity.getSkb_value() == CustomConstant.KEYBOARD_VALUE_EN) {
                        name = context.getString(R.string.language_fragment_content1_2);
                        defaultText = context.getString(R.string.english_description);
                    } else {
                        holder.instructionView.setVisibility(View.GONE);
                    }
                } else if (position > 1) {
                    defaultText = context.getString(R.string.longclick_delete);
                    name = localizeLanguageName(context, name);
                }
                holder.nameView.setText(name);
                holder.instructionView.setText(defaultText);
                holder.containerLayout.setOnClickListener(view -> {
                    listener.onItemClick(this,view,position);
                });
                holder.containerLayout.setOnLongClickListener(view -> {
                    // Returning false leaves the long click unconsumed on rows 0 and 1; later rows
                    // forward it to the listener and consume it.
                    if (position <= 1) {
                        return false;
                    } else {
                        listener.onItemLongClick(this, view, position);
                    }
                    return true;
                });
            } else if (itemType == 2) {
                // The suggest index is the adapter position minus the added count, e.g. with 3
                // added languages position 4 is index 1.
                LanguageListBean entity = suggestLanguages.get(position - addedLanguages.size());
                ((SuggestTitleViewHolder)vHolder).nameView.setText(entity.getSkbName());
                ((SuggestTitleViewHolder)vHolder).nameView.setOnClickListener(view -> {
                    listener.onItemClick(this,view,position);
                });
            } else if (itemType == 3) {
                LanguageListBean entity = suggestLanguages.get(position - addedLanguages.size());
                ((SuggestViewHolder)vHolder).nameView.setText(entity.getSkbName());
                ((SuggestViewHolder)vHolder).nameView.setOnClickListener(view -> {
                    listener.onItemClick(this,view,position);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return addedLanguages.size()+suggestLanguages.size();
    }

    // 0: first added language, 1: added language, 4: last added language, 3: suggested language
    @Override
    public int getItemViewType(int position) {
        // Example with 3 added and 2 suggested: 0 gives 0, 1 gives 1, 2 gives 4, and 3 and 4 give
        // 3. The first test wins, so a single added language is a title row rather than type 4;
        // with none added every row is type 3.
        return position==0&&!addedLanguages.isEmpty()?0:position<addedLanguages.size()-1?1:position==addedLanguages.size()-1?4:3;
    }

    /**
     * Uses the same offset as onBindViewHolder; a position inside the added range gives a negative
     * index and throws.
     */
    public LanguageListBean getSuggestLanguage(int position){
        return suggestLanguages.get(position-addedLanguages.size());
    }

    /**
     * Returns the live list, so changes made to it show after the next notify.
     */
    public List<LanguageListBean> getSuggestLanguages(){
        return suggestLanguages;
    }

    public SkbInfoEntity getAddedLanguage(int position){
        return addedLanguages.get(position);
    }

    public List<SkbInfoEntity> getAddedLanguages(){
        return addedLanguages;
    }

    /**
     * Returns an empty string for null or empty input. Otherwise the whole name is replaced when
     * it contains the Myanmar string, else when it contains the Vietnam string, else it is
     * returned unchanged; Myanmar is tested first.
     */
    public String localizeLanguageName(Context context, String language) {
        String result = "";
        if (!TextUtils.isEmpty(language)) {
            result = language;
        } else {
            return result;
        }
        if (result.contains(context.getString(R.string.myanmar))) {
            result = context.getString(R.string.myanmar_language);
        } else if (result.contains(context.getString(R.string.vietnam))) {
            result = context.getString(R.string.vietnam_language);
        }
        return result;
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        TextView nameView;
        TextView instructionView;

        TitleViewHolder(View view){
            super(view);
            containerLayout= view.findViewById(R.id.ll_name_container);
            nameView= view.findViewById(R.id.tv_title_language_name);
            instructionView= view.findViewById(R.id.tv_title_language_instruc);
        }
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLayout;
        TextView nameView;
        TextView instructionView;

        LanguageViewHolder(View view){
            super(view);
            containerLayout= view.findViewById(R.id.ll_name_container);
            nameView= view.findViewById(R.id.tv_title_language_name);
            instructionView= view.findViewById(R.id.tv_title_language_instruc);
        }
    }

    class SuggestTitleViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;

        SuggestTitleViewHolder(View view){
            super(view);
            nameView= view.findViewById(R.id.tv_title_language_name);
        }
    }

    class SuggestViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        SuggestViewHolder(View view){
            super(view);
            nameView= view.findViewById(R.id.tv_title_language_name);
        }
    }
}
