package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallanex.loginmodule.constant.CountrySortModel;

import java.util.List;

/**
 * Rows of the country code list: name and dialling code.
 */
public class CountryAdapter extends BaseAdapter {
    private final Context context;
    private List<CountrySortModel> list;

    public CountryAdapter(Context context, List<CountrySortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<CountrySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * First row whose sort key starts with the given letter, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).sortLetters;
            if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(0xFF212121);
        CountrySortModel model = list.get(position);
        row.setText(model.countryName + "  +" + model.simpleCountryNumber.replaceFirst("^00", ""));
        return row;
    }
}
