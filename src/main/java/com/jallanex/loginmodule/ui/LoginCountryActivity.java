/*
 * Shows a searchable, sorted country-code picker and hands the chosen country back to the calling
 * activity. onCreate creates the views and helpers, binds an adapter to the still-empty
 * countryList, and wires the listeners. loadCountries then fills that list from the
 * countrycode.json asset, sorts it with CountryComparator and pushes it to the adapter. Typing
 * filters the list through CountrySearcher, and the side bar jumps to a letter's first row.
 * Tapping a row rebuilds the same filtered list to map the position, returns countryName and
 * countryNumber with RESULT_OK, and closes the screen. countryList is the one master list that all
 * of these paths read.
 */
package com.jallanex.loginmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallanex.newshieldimebase.utils.CharacterParserUtil;
import com.jallanex.newshieldimebase.view.ClearEditText;
import com.jallanex.newshieldimebase.view.SideBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.CountryAdapter;
import com.jallanex.loginmodule.constant.CountrySortModel;
import unnamed.R;

/**
 * Owns the master country list and the helper objects that sort and filter it.
 */
public class LoginCountryActivity extends BaseActivity implements View.OnClickListener{

    private ClearEditText mClearEditText;
    private CountrySearcher mCountrySearcher;

    /**
     * 国家列表
     */
    private ListView mListView;
    /**
     * 右侧快速滑动导航
     */
    private SideBar mSideBar;
    /**
     * 右侧快速滑动时显示当前字母
     */
    private TextView dialog;
    /**
     * Master list of every loaded entry; search builds new lists from it and never changes it.
     */
    private List<CountrySortModel> countryList; // 全局变量国家列表

    /**
     * 用于对国家列表字母排序
     */
    private CountryComparator mComparator;

    /**
     * 中文转换拼音字符串
     */
    private CharacterParserUtil characterParser;

    private CountryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);

        // Order matters: initViews creates countryList, the comparator and the searcher that
        // initAdapter uses, and loadCountries needs mAdapter to exist.
        initViews();
        initAdapter();
        initListeners();
        loadCountries();
    }

    /**
     * At this point countryList is still empty; the adapter gets the same list reference that
     * loadCountries later fills and passes back through updateList.
     */
    protected void initAdapter() {
        mSideBar.setTextView(dialog);

        Collections.sort(countryList, mComparator);
        mAdapter = new CountryAdapter(LoginCountryActivity.this, countryList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化组件
     *
     */
    protected void initViews() {
        ((TextView)findViewById(R.id.tv_title_text)).setText(R.string.select_country_code);
        ImageView back = findViewById(R.id.iv_go_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        mClearEditText = findViewById(R.id.country_et_search);
        mListView = findViewById(R.id.country_lv_list);
        mSideBar = findViewById(R.id.country_sidebar);
        dialog = findViewById(R.id.country_dialog);

        mCountrySearcher = new CountrySearcher();
        countryList = new ArrayList<CountrySortModel>();
        mComparator = new CountryComparator();
        characterParser = new CharacterParserUtil();
    }

    private void initListeners() {
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // With non-empty text the adapter shows a fresh filtered list; with empty text it
                // goes back to the full list.
                String filterStr = mClearEditText.getText().toString();
                if (filterStr.length() > 0) {// 过滤数据
                    // The cast holds because search always builds an ArrayList.
                    ArrayList<CountrySortModel> all = (ArrayList<CountrySortModel>) mCountrySearcher.search(filterStr, countryList);
                    mAdapter.updateList(all);
                } else {
                    mAdapter.updateList(countryList);
                }
                // Jumps back to the top after each change so the first match is in view.
                mListView.setSelection(0);
            }
        });

        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            // 该字母首次出现的位置
            int position = mAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                mListView.setSelection(position);
            }

        });

        // 点击监听
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // 判断是否是过滤数据状态
            String filterStr = mClearEditText.getText().toString();
            String countryValue = "";
            String codeValue = "";
            // The clicked position refers to the filtered list on screen, so the search is run
            // again with the same text to get the same order; for example, after typing "86"
            // position 0 is the first match, not countryList[0].
            if (filterStr.length() > 0) {
                ArrayList<CountrySortModel> all = (ArrayList<CountrySortModel>) mCountrySearcher
                        .search(filterStr, countryList);
                countryValue = all.get(position).countryName;
                codeValue = all.get(position).countryNumber;
            } else {
                countryValue = countryList.get(position).countryName;
                codeValue = countryList.get(position).countryNumber;
            }

            Intent intent = new Intent();
            intent.putExtra("countryName", countryValue);
            intent.putExtra("countryNumber", codeValue);
            setResult(RESULT_OK, intent);
            // 这里直接结束当前Activity，返回刚才的Activity
            onBackPressed();
        });
    }

    /**
     * Picks the JSON field by region, not by language: CN, TW and HK map to "zh" and every other
     * region maps to "en".
     */
    private String getLanguageCode() {
        Locale locale = this.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if ("CN".equalsIgnoreCase(country))
        {return "zh";} //中文简体 zh_CN
        if ("TW".equalsIgnoreCase(country))
        {return "zh";} //中文繁体 zh_TW
        if ("HK".equalsIgnoreCase(country))
        {return "zh";} //中文繁体 zh_HK
        return "en";
    }

    /**
     * 从 assets 读取国家码 JSON，按拼音排序后填充 ListView
     */
    public void loadCountries() {
        // 读取数据
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(getResources().getAssets()
                    .open("countrycode.json")));
            String line;
            StringBuilder result = new StringBuilder();
            // readLine drops line breaks; the JSON parser does not need them, so joining the lines
            // is enough.
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            br.close();

            // 保存文本内容
            JSONArray mJsonObj = new JSONArray(result.toString());
            //本地语言码
            String country_country_code = getLanguageCode();
            //国家码标注
            String country_code = "code";

            // Each entry must have the language field and "code"; a missing field throws
            // JSONException, which skips the rest of the entries, the sort and the adapter update.
            for (int i = 0; i < mJsonObj.length(); i++) { // 遍历JSONArray
                JSONObject jsonObj = mJsonObj.getJSONObject(i);
                String country_name = jsonObj
                        .getString(country_country_code);

                String country_num = jsonObj
                        .getString(country_code);
                // 汉字转换成拼音
                String pinyin = null;

                // This one name gets a fixed pinyin instead of the parser's output.
                if ("斐济".equals(country_name)) {
                    pinyin = "feiji";
                } else {
                    pinyin = characterParser.getSelling(country_name);

                }

                CountrySortModel sortModel = new CountrySortModel(country_name, country_num, pinyin);

                // The sort key normally comes from the pinyin; the raw name is the fallback when
                // the pinyin is null or blank.
                String letter = mCountrySearcher.getSortKey(pinyin);
                if (letter == null) {
                    letter = mCountrySearcher.getSortKey(country_name);
                }
                sortModel.sortLetters = letter;
                countryList.add(sortModel);
            }
            // 根据a-z进行排序
            Collections.sort(countryList, mComparator);
            mAdapter.updateList(countryList);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }

    /* 根据排序字母来排列ListView里面的数据，"@" 在最前，其次 "#" */
    class CountryComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            return compareCountries((CountrySortModel) o1, (CountrySortModel) o2);
        }

        private int compareCountries(CountrySortModel o1, CountrySortModel o2) {
            if (o1.sortLetters.equals("@")
                    && o2.sortLetters.equals("@")) {
                return 0;
            } else if (o1.sortLetters.equals("@")) {
                return -1;
            } else if (o2.sortLetters.equals("@")) {
                return 1;
            } else if (o1.sortLetters.equals("#")
                    && o2.sortLetters.equals("#")) {
                return 0;
            } else if (o1.sortLetters.equals("#")) {
                return -1;
            } else if (o2.sortLetters.equals("#")) {
                return 1;
            } else {
                return o1.sortLetters
                        .compareTo(o2.sortLetters);
            }
        }
    }

    class CountrySearcher {
        /**
         * Returns null for null or blank input so the caller can fall back. Pinyin starting with
         * "zhongguo" gets "@" so it sorts to the top; any other input is returned whole,
         * upper-cased.
         */
        String getSortKey(String s) {
            if (s == null || "".equals(s.trim())) {
                return null;
            }

            if (s.startsWith("zhongguo")) {
                return "@";
            }
            else{
                String initial = s.toUpperCase(Locale.CHINESE);
                Collections.sort(Arrays.asList(initial), String.CASE_INSENSITIVE_ORDER);
                return initial.toUpperCase(Locale.CHINESE);
            }
        }

        /**
         * Results keep the order of data, and the contains check stops an entry from being added
         * twice.
         */
        public List<CountrySortModel> search(String keyword, List<CountrySortModel> data) {
            List<CountrySortModel> result = new ArrayList<CountrySortModel>();
            // Keywords that start with a digit, "+" or "/" are treated as dialing codes: dashes
            // and spaces are removed, so "+86 1" becomes "+861", and that is matched against
            // simpleCountryNumber. The raw keyword is still tried against the name.
            if (keyword.matches("^([0-9]|[/+]).*")) {
                String k = keyword.replaceAll("\\-|\\s", "");
                for (CountrySortModel d : data) {
                    if (d.countryName == null || d.countryName == null) {
                        continue;
                    }
                    if ((d.simpleCountryNumber.contains(k) || d.countryName.contains(keyword)) && !result.contains(d)) {
                        result.add(d);
                    }
                }
            } else {
                // Text keywords are matched case-insensitively against the name, the sort key with
                // spaces removed, and the short and full spellings.
                for (CountrySortModel d : data) {
                    // Entries with no number or no name are skipped.
                    if (d.countryNumber == null || d.countryName == null) {
                        continue;
                    }
                    if ((d.countryName.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))
                            || d.countrySortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(keyword.toLowerCase(Locale.CHINESE))
                            || d.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)) || d.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))) && !result.contains(d)) {
                        result.add(d);
                    }
                }
            }
            return result;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_go_back) {
            onBackPressed();
        }
    }

}
