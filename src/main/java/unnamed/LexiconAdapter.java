/*
 * Binds downloadable dictionary entries onto BaseRecyclerAdapter rows and marks the ones already
 * present locally. The setDatas overloads store the list of local dictionary names before
 * delegating, so rows redrawn by the notification compare against the new names. For each row
 * setItemData fills in the title, detail, download count and icon, and sets the download button's
 * state. It also wires the button to start a download through LexiconApi and the row to post an
 * update event.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import com.jallanex.imemodule.network.translator.FileTranslator;

import java.io.InputStream;
import java.util.List;

public class LexiconAdapter extends BaseRecyclerAdapter<LexiconItemEntity> {

    private String TAG = LexiconAdapter.class.getSimpleName();
    /**
     * Names of dictionaries already present; null or empty means every row shows the download
     * button.
     */
    private List<String> mNativeDictName;

    public LexiconAdapter(Context context) {
        super(context, R.layout.fragmen_lexicon_hot_item);
    }

    /**
     * The names are stored before super.setDatas notifies, so the redraw already uses them.
     */
    public void setDatas(List<LexiconItemEntity> datas,List<String>  dictName) {
        mNativeDictName=dictName;
        super.setDatas(datas);
    }

    public void setDatas(int position,List<String>  dictName) {
        mNativeDictName=dictName;
        super.setDatas(position);
    }


    @Override
    public void setItemData(ItemViewHolder holder, LexiconItemEntity data, final int position) {
        final TextView dictTextView = (TextView) holder.setTextById(R.id.tv_lexicon_item_title, data.getDicName())
                .setTextById(R.id.tv_lexicon_item_detail_test, data.getDicEnum())
                .setTextById(R.id.tv_lexicon_item_times_test,data.getCount()+context.getString(R.string.lexicon_download_number))
                .loadSvgIcon(R.id.iv_item_icon, data.getAvatar())
                .findView(R.id.tv_lexicon_item_download);
        // Both branches set text, color, background and enabled state, because recycled holders
        // would otherwise keep a previous row's disabled downloaded look.
        if (mNativeDictName !=null&& mNativeDictName.size()>0){
            if( mNativeDictName.contains(data.getDicName())){
                dictTextView.setText(context.getString(R.string.lexicon_download_success));
                dictTextView.setTextColor(context.getResources().getColor(R.color.theme_color_gray));
                dictTextView.setBackgroundResource(R.drawable.selector_downed_btn_bg);
                dictTextView.setEnabled(false);
            }else {
                setDownloadText(dictTextView);
            }
        }else {
            setDownloadText(dictTextView);
        }
        // Hides the divider only on the last data row.
        setVisibilityGone(holder,R.id.iv_lexicon_item_Divider);


        // Read once per bind with an empty-string default, so a click uses the user id stored at
        // bind time.
        final  String userId = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");
        dictTextView.setOnClickListener(view -> {
            // The item is looked up from the holder at click time, while position is the value
            // captured at bind time.
            LexiconItemEntity item= getEntityObject(holder);
            String dictName = item.getDicName();
            LexiconApi.downloadDic(dictName,userId, new DictDownloadObserver(item, position, new FileTranslator<InputStream>(InputStream.class)));
        });

        // Posts an onDictUpdateEvent carrying the bound position through LauncherModel.
        holder.setItemClickListener(view -> {
            LauncherModel.getInstance().postEvent(new onDictUpdateEvent(position));
        });
    }


    /**
     * Puts the button back into its clickable, ready-to-download state.
     */
    private void setDownloadText(TextView dictTextView) {
        dictTextView.setText(context.getString(R.string.lexicon_download_tv));
        dictTextView.setTextColor(context.getResources().getColor(R.color.theme_color));
        dictTextView.setBackgroundResource(R.drawable.selector_down_btn_bg);
        dictTextView.setEnabled(true);
    }
}
