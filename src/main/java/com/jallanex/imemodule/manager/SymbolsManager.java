/*
 * Builds the symbol and emoji tables for the keyboard's symbol panels and hands out one table per
 * numeric position. initInstance must run first, because getInstance only returns the stored
 * object, which is null before that. The constructor fills two lists in a fixed order. The emoji
 * list gets five built-in emoji arrays and then a smile table from an asset file. The symbol list
 * gets built-in Chinese and English arrays and then ten asset files, each read, split on newlines
 * and turned into an array. getmSymbolsData maps a position to one of those tables, or to the
 * queryAll results of the used-emoji and used-character DAOs from LauncherModel.
 */
package com.jallanex.imemodule.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.emojicon.Emojicon;
import com.jallanex.imemodule.entity.emojicon.NatureEmoji;
import com.jallanex.imemodule.entity.emojicon.ObjectsEmoji;
import com.jallanex.imemodule.entity.emojicon.PeopleEmoji;
import com.jallanex.imemodule.entity.emojicon.PlacesEmoji;
import com.jallanex.imemodule.entity.emojicon.SymbolsEmoji;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.Logger;
import unnamed.StringUtils;

/**
 * 将符号集合进行管理
 */

public class SymbolsManager {

    public static final String[] ENGLISH_DATA = {",", ".", "'", "?", "!", "~", "@"
            , "( \u2060)", "(", ")", "[ \u2060]", "[", "]", "{ \u2060}", "{", "}", ":", ";", "+", "-", "*", "/", "\\", "=", "_", "#",
            "< \u2060>", "<", ">", "\"", "|", "`", "$", "\uffe5", "^", "&", "\uffe1"};
    public static final String[] MOJICON_TYPE = {
            Emojicon.fromCodePoint(0x1F604).getEmoji(),
            Emojicon.fromCodePoint(0x1F436).getEmoji(),
            Emojicon.fromCodePoint(0x1F38D).getEmoji(),
            Emojicon.fromCodePoint(0x1F3E0).getEmoji(),
            Emojicon.fromCodePoint(0x1F522).getEmoji(),
    };

    /**
     * The singleton keeps a Context in a static field, and the lint warning for that is suppressed
     * here.
     */
    @SuppressLint("StaticFieldLeak")
    private static SymbolsManager mInstance;
    /**
     * Index i of this list is served for position 101 + i, in the order the constructor adds the
     * tables.
     */
    private LinkedList<String[]> mSymbolsData;
    /**
     * Index i is served for position 151 + i, and position 199 always gives the last table.
     */
    private LinkedList<String[]> mSymbolsEmoji; //预设表情
    private Context mContext;

    private SymbolsManager(Context context) {
        mContext = context;
        mSymbolsData = new LinkedList<>();
        mSymbolsEmoji = new LinkedList<>();

        // 读取数据
        Symbols symbolsU = new Symbols();
        // An IOException stops loading at the failing file, so the tables after it are absent
        // while the earlier ones stay.
        try {
            //读取表情
            mSymbolsEmoji.add(PeopleEmoji.DATA);
            mSymbolsEmoji.add(NatureEmoji.DATA);
            mSymbolsEmoji.add(ObjectsEmoji.DATA);
            mSymbolsEmoji.add(PlacesEmoji.DATA);
            mSymbolsEmoji.add(SymbolsEmoji.DATA);
            // The smile table is added last, and that last table is what position 199 reads.
            mSymbolsEmoji.add(this.convertValues(this.getValuesFromFile(symbolsU.SMILE)));

            // CHINESE_DATA is declared further down, but as a static field it is set before any
            // instance is built.
            mSymbolsData.add(CHINESE_DATA);
            mSymbolsData.add(ENGLISH_DATA);
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.MATH)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.BU_SHOU)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.NET)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.RUSSIAN)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.NUMBER)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.PHONETIC)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.BOPOMOFO)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.JAPNAESE)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.GREECE)));
            mSymbolsData.add(this.convertValues(this.getValuesFromFile(symbolsU.SPECIAL)));
        } catch (IOException e) {
            Log.d("WIVE", "lightViewAnimate" + e.toString());
            e.printStackTrace();
        }
    }

    public static SymbolsManager getInstance() {
        return mInstance;
    }

    /**
     * Each call builds a new instance, reloads every asset file and replaces the previous
     * instance.
     */
    public static void initInstance(Context context) {
        mInstance = new SymbolsManager(context);
    }

    /**
     * 获取符号
     */
    public String[] getmSymbolsData(int position) {
        Logger.logDebug("SymbolsManager", "getmSymbolsData", "position:" + position);
        // Position ranges: 100 and 150 are DAO queries, 101 to 112 are the twelve symbol tables,
        // 151 to 156 are the six emoji tables, and 199 is the last emoji table. Example: 103 gives
        // index 2, the shu_xue.ini table, and 151 gives index 0, PeopleEmoji.DATA. symbolType
        // label k lines up with position 99 + k, so 1.常用 is 100 and 13.其他 is 112.
        if (position == 150) {
            return LauncherModel.getInstance().getUsedEmojiDao().queryAll();
        } else if (position == 100) {
            return LauncherModel.getInstance().getUsedCharacterDao().queryAll();
        } else if (position == 199) {
            // Checked before the >= 150 branch so that 199 is not read as index 48.
            return mSymbolsEmoji.get(mSymbolsEmoji.size() - 1);
        } else if (position >= 150) {
            return mSymbolsEmoji.get(position - 1 - 150);
        } else {
            return mSymbolsData.get(position - 1 - 100);
        }
    }

    private String[] convertValues(List<String> strings) {
        return StringUtils.toStringArray(strings);
    }

    /**
     * 从配置文件获取配置信息
     */
    private List<String> getValuesFromFile(String fileName) throws IOException {
        InputStream in = mContext.getAssets().open(fileName);
        List<String> values = new ArrayList<>();
        // The buffer is sized from available(), and each read is turned into a String with the
        // platform default charset before splitting.
        byte[] buffer = new byte[in.available()];
        while (in.read(buffer) != -1) {
            values.add(new String(buffer));
        }
        values = this.splitIni(values);
        in.close();
        return values;
    }

    /**
     * 将读取的内容按换行拆分
     */
    private List<String> splitIni(List<String> values) {
        List<String> list = new ArrayList<>();
        for (String val : values) {
            // String.split drops trailing empty pieces, so the text a, newline, b, newline gives
            // the two entries a and b. Carriage returns stay on their lines.
            Collections.addAll(list, val.split("\n"));
        }
        return list;
    }

    /**
     * Asset paths relative to the app's assets folder, opened through AssetManager in
     * getValuesFromFile.
     */
    class Symbols {
        //表情
        String SMILE = "symbols/smile.ini";
        String MATH = "symbols/shu_xue.ini";
        String BU_SHOU = "symbols/bu_shou.ini";
        String SPECIAL = "symbols/te_shu.ini";
        String NET = "symbols/wang_luo.ini";
        String RUSSIAN = "symbols/e_wen.ini";
        String NUMBER = "symbols/xu_hao.ini";
        String PHONETIC = "symbols/yin_biao.ini";
        String BOPOMOFO = "symbols/zhu_yin.ini";
        String JAPNAESE = "symbols/ri_wen_pian_jia.ini";
        String GREECE = "symbols/greece.ini";

        private Symbols() {

        }
    }

    //中文符号
    private static final String[] CHINESE_DATA = {"，", "。", "？", "！", "、", "：", "；", "\u2026\u2026"
            , "\u201c\u2060\u201d", "\u201c", "\u201d", "\u2018\u2060\u2019", "\u2018", "\u2019", "（\u2060）", "（", "）", "《\u2060》", "《", "》", "〔\u2060〕", "〔", "〕", "｛\u2060｝", "｛", "｝", "［\u2060］", "［", "］"
            , "~", "\u2014\u2014", "\u00b7", "#", "＊", "|", "『\u2060』", "『", "』", "【\u2060】", "【", "】", "「\u2060」", "「", "」"};

    //目录
    public static final String[] menuSmileType = {"Emoji", "颜文字"};
    //表情类型(中文中显示的)
    static final String[] mojiconType = {"常用",
            Emojicon.fromCodePoint(0x1F604).getEmoji(),
            Emojicon.fromCodePoint(0x1F436).getEmoji(),
            Emojicon.fromCodePoint(0x1F38D).getEmoji(),
            Emojicon.fromCodePoint(0x1F3E0).getEmoji(),
            Emojicon.fromCodePoint(0x1F522).getEmoji(),};

    //表情类型(英文状态显示的)
    static final String[] mojiconType_en = {"Recent",
            Emojicon.fromCodePoint(0x1F604).getEmoji(),
            Emojicon.fromCodePoint(0x1F436).getEmoji(),
            Emojicon.fromCodePoint(0x1F38D).getEmoji(),
            Emojicon.fromCodePoint(0x1F3E0).getEmoji(),
            Emojicon.fromCodePoint(0x1F522).getEmoji(),};

    //所有的类型一次对应(中文的)
    static final String[] symbolType = {"1.常用", "2.中文", "3.英文", "4.数学", "5.部首", "6.网络", "7.俄语", "8.序号", "9.音标", "10.拼音", "11.日文", "12.希腊", "13.其他"};

    //所有的类型一次对应(英文状态的)
    static final String[] symbolType_en = {"1.Recent", "2.Ch", "3.En", "4.Math ", "5.\u4e3f", "6.Network", "7.Russian", "8.Serial No", "9.[a]", "10.Pinyin", "11.JP", "12.Greek", "13.Others"};

    //常用符号
    static final String[] SymbolRealNine = {"，", "。", "？", "！", "...", "：", "；", "\uff5e", ".", "-", "@"};
    static final String[] SymbolRealNumber = {"%", "/", "-", "+", "*", "#", "_"};

}
