/*
 * Builds and keeps the cached list of soft-keyboard layouts that an input method switches between.
 * Nine layouts are held as JSON strings and turned into SkbInfoEntity objects with Gson.
 * createSkbList always takes three fixed layouts and adds the optional ones whose
 * SkbInitBuilderManager flags are on; it names them from the keyboard item list and stores the
 * list as JSON in CacheManager. getSkbList and getSkbListPreferNum read the list back and rebuild
 * it when the cache is empty, while addNumberRowToSkbs derives a second list with a digit row
 * added, which is used while the ImeSettings digit option is on. updateCurrentSkb keeps the saved
 * current keyboard in step with whichever list is in use, and refreshSkbList writes fresh built-in
 * layouts into an existing list.
 */
package unnamed;

import com.jallanex.imemodule.constant.CustomConstant;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.entity.ArbicString;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.SkbKeyboardItem;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so all callers share one set of layout strings and work through the same
 * CacheManager keys; there is no instance state. The methods call each other in chains: getSkbList
 * can call createSkbList, addSkb and refreshSkbList can end in addNumberRowToSkbs, and both
 * addNumberRowToSkbs and getCurrentSkb finish in updateCurrentSkb, which itself calls getSkbList.
 * A change to any list key therefore affects every method that reads it.
 */
public class SkbLayoutManager {
    /**
     * Nine-key layout with four rows, placed at start_pos_y 1, 25, 49 and 73%p with a height of
     * 26%p each, so each row reaches 2%p into the next (1 + 26 = 27 against 25). The first three
     * rows each hold three keys coded 1001 to 1009, plus one wider 15%p key on the right. The
     * bottom row holds five keys and has no start_pos_x of its own. The key labelled 0 uses code
     * 1000. balloon_label holds space-separated text such as 2 A B C. Its skb_value is the same
     * number that numberLayoutJson uses.
     */
    public static String t9LayoutJson="{\n" +
            "  \"skb_value\":1627389952,\n" +
            "  \"balloon\": true,\n" +
            "  \"key_type\": 0,\n" +
            "  \"qwerty\": false,\n" +
            "  \"qwerty_uppercase\": false,\n" +
            "  \"repeat\": false,\n" +
            "  \"skb_cache_flag\": true,\n" +
            "  \"show_press_lable\": false,\n" +
            "  \"width\": \"10%p\",\n" +
            "  \"longPress\": true,\n" +
            "  \"row\":[\n" +
            "    {\n" +
            "      \"start_pos_x\": \"15%p\",\n" +
            "      \"width\": \"23.333%p\",\n" +
            "      \"start_pos_y\": \"1%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"key\":[\n" +
            "        {\n" +
            "          \"code\": 1001,\n" +
            "          \"label\": \"1\",\n" +
            "          \"balloon_label\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1002,\n" +
            "          \"label\": \"ABC\",\n" +
            "          \"label_small\": \"2\",\n" +
            "          \"balloon_label\": \"2 A B C\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1003,\n" +
            "          \"label\": \"DEF\",\n" +
            "          \"label_small\": \"3\",\n" +
            "          \"balloon_label\": \"3 D E F\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 67,\n" +
            "          \"width\": \"15%p\",\n" +
            "          \"key_type\": 1 ,\n" +
            "          \"repeat\": false\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"15%p\",\n" +
            "      \"width\": \"23.333%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"start_pos_y\": \"25%p\",\n" +
            "      \"key\":[\n" +
            "        {\n" +
            "          \"code\": 1004,\n" +
            "          \"label\": \"GHI\",\n" +
            "          \"label_small\": \"4\",\n" +
            "          \"balloon_label\": \"4 G H I\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1005,\n" +
            "          \"label\": \"JKL\",\n" +
            "          \"label_small\": \"5\",\n" +
            "          \"balloon_label\": \"5 J K L\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1006,\n" +
            "          \"label\": \"MNO\",\n" +
            "          \"label_small\": \"6\",\n" +
            "          \"balloon_label\": \"6 M N O\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"key_type\": 1,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"reset\",\n" +
            "          \"width\": \"15%p\",\n" +
            "          \"code\": 28\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"15%p\",\n" +
            "      \"width\": \"23.333%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"start_pos_y\": \"49%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": 1007,\n" +
            "          \"label\": \"PQRS\",\n" +
            "          \"label_small\": \"7\",\n" +
            "          \"balloon_label\": \"7 P Q R S\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1008,\n" +
            "          \"label\": \"TUV\",\n" +
            "          \"label_small\": \"8\",\n" +
            "          \"balloon_label\": \"8 T U V\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1009,\n" +
            "          \"label\": \"WXYZ\",\n" +
            "          \"label_small\": \"9\",\n" +
            "          \"balloon_label\": \"9 W X Y Z\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1000,\n" +
            "          \"key_type\": 1,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"0\",\n" +
            "          \"width\": \"15%p\",\n" +
            "          \"balloon_label\": \"0\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_y\": \"73%p\",\n" +
            "      \"width\": \"20%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": -3,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"symbol\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"repeat\": true,\n" +
            "          \"width\": \"15%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": -7,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"123\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_y\": \"75%p\",\n" +
            "          \"width\": \"23.333%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 62,\n" +
            "          \"longPress\": true,\n" +
            "          \"repeat\": false,\n" +
            "            \"label\": \"\",\n" +
            "            \"label_small\": \"简\",\n" +
            "            \"key_type\": 7,\n" +
            "          \"width\": \"23.333%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": -2,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"中\",\n" +
            "          \"repeat\": true,\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_y\": \"75%p\",\n" +
            "          \"icon\": \"sdk_input_mode_cn\",\n" +
            "          \"width\": \"23.333%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 66,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_y\": \"75%p\",\n" +
            "          \"width\": \"15%p\"\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "} ";

    /**
     * Stroke layout with the same four-row geometry as t9LayoutJson and the same right-hand and
     * bottom keys. The first two rows use codes 1001 to 1006, with stroke-shape labels and the
     * digits in label_small. The third row breaks that run: its keys use 75, -125 twice and 7, so
     * its two -125 keys differ only by label and show_label. The space key has its own
     * label_small. addNumberRowToSkbs never adds the digit row to an entry whose skb_value equals
     * KEYBOARD_VALUE_BIHUA, even though this layout has the four rows that rule otherwise looks
     * for.
     */
    public static String strokeLayoutJson ="{\n" +
            "  \"skb_value\":-251658240,\n" +
            "  \"balloon\": true,\n" +
            "  \"key_type\": 0,\n" +
            "  \"qwerty\": false,\n" +
            "  \"qwerty_uppercase\": false,\n" +
            "  \"repeat\": false,\n" +
            "  \"skb_cache_flag\": true,\n" +
            "  \"show_press_lable\": false,\n" +
            "  \"width\": \"10%p\",\n" +
            "  \"longPress\": true,\n" +
            "  \"row\":[\n" +
            "    {\n" +
            "      \"start_pos_x\": \"15%p\",\n" +
            "      \"width\": \"23.333%p\",\n" +
            "      \"start_pos_y\": \"1%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"key\":[\n" +
            "        {\n" +
            "          \"code\": 1001,\n" +
            "          \"label\": \"一\",\n" +
            "          \"label_small\": \"1\",\n" +
            "          \"balloon_label\": \"1\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1002,\n" +
            "          \"label\": \"丨\",\n" +
            "          \"label_small\": \"2\",\n" +
            "          \"balloon_label\": \"2\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1003,\n" +
            "          \"label\": \"丿\",\n" +
            "          \"label_small\": \"3\",\n" +
            "          \"balloon_label\": \"3\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 67,\n" +
            "          \"width\": \"15%p\",\n" +
            "          \"key_type\": 1 ,\n" +
            "          \"repeat\": false\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"15%p\",\n" +
            "      \"width\": \"23.333%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"start_pos_y\": \"25%p\",\n" +
            "      \"key\":[\n" +
            "        {\n" +
            "          \"code\": 1004,\n" +
            "          \"label\": \"丶\",\n" +
            "          \"label_small\": \"4\",\n" +
            "          \"balloon_label\": \"4\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1005,\n" +
            "          \"label\": \"ㄥ\",\n" +
            "          \"label_small\": \"5\",\n" +
            "          \"balloon_label\": \"5\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 1006,\n" +
            "          \"label\": \"adaptive\",\n" +
            "          \"label_small\": \"6\",\n" +
            "          \"balloon_label\": \"6\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"key_type\": 1,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"reset\",\n" +
            "          \"width\": \"15%p\",\n" +
            "          \"code\": 28\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"15%p\",\n" +
            "      \"width\": \"23.333%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"start_pos_y\": \"49%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": 75,\n" +
            "          \"label\": \"分词\",\n" +
            "          \"label_small\": \"7\",\n" +
            "          \"balloon_label\": \"7\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": -125,\n" +
            "          \"label\": \"：\",\n" +
            "            \"show_label\": \":\",\n" +
            "          \"label_small\": \"8\",\n" +
            "          \"balloon_label\": \"8\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": -125,\n" +
            "          \"label\": \"；\",\n" +
            "            \"show_label\": \";\",\n" +
            "          \"label_small\": \"9\",\n" +
            "          \"balloon_label\": \"9\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 7,\n" +
            "          \"key_type\": 1,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"0\",\n" +
            "          \"width\": \"15%p\",\n" +
            "          \"balloon_label\": \"0\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_y\": \"73%p\",\n" +
            "      \"width\": \"20%p\",\n" +
            "      \"height\": \"26%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": -3,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"symbol\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"repeat\": true,\n" +
            "          \"width\": \"15%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": -7,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"123\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_y\": \"75%p\",\n" +
            "          \"width\": \"23.333%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 62,\n" +
            "          \"longPress\": true,\n" +
            "          \"repeat\": false,\n" +
            "            \"label\": \"\",\n" +
            "            \"label_small\": \"笔\",\n" +
            "            \"key_type\": 7,\n" +
            "          \"width\": \"23.333%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": -2,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"label\": \"中\",\n" +
            "          \"repeat\": true,\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_y\": \"75%p\",\n" +
            "          \"icon\": \"sdk_input_mode_cn\",\n" +
            "          \"width\": \"23.333%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 66,\n" +
            "          \"height\": \"26%p\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_y\": \"75%p\",\n" +
            "          \"width\": \"15%p\"\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "} ";

    /**
     * Full letter layout with four rows and no start_pos_y on any row, only a layout-wide width of
     * 9.75%p and height of 24%p. The first row has ten letter keys from start_pos_x 1.125; at 9.75
     * each they span 97.5 and end at 98.625. The second row starts at 4.078 with nine keys of
     * 10.205 and ends at 4.078 + 91.845 = 95.923. The code -1 key and the code -11 key each carry
     * a toggle_state list of two states (state ids 2 and 20, then 16 and 17). In each list the
     * first entry repeats the key's own state_id. The space key gives code as the string "62".
     */
    private static String  qwertyLayoutJson ="{\n" +
            "    \"skb_value\":-2112880640,\n" +
            "    \"balloon\": true,\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": true,\n" +
            "    \"qwerty_uppercase\": true,\n" +
            "    \"repeat\": false,\n" +
            "    \"longPress\": true,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"width\": \"9.75%p\",\n" +
            "    \"height\": \"24%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 45,\n" +
            "            \"label\": \"Q\",\n" +
            "            \"label_small\": \"`\",\n" +
            "            \"balloon_label\": \"Q ` q\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 51,\n" +
            "            \"label\": \"W\",\n" +
            "            \"label_small\": \"=\",\n" +
            "            \"balloon_label\": \"W = w\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 33,\n" +
            "            \"label\": \"E\",\n" +
            "            \"label_small\": \"+\",\n" +
            "            \"balloon_label\": \"E + e\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 46,\n" +
            "            \"label\": \"R\",\n" +
            "            \"label_small\": \"$\",\n" +
            "            \"balloon_label\": \"R $ r\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 48,\n" +
            "            \"label\": \"T\",\n" +
            "            \"label_small\": \"...\",\n" +
            "            \"balloon_label\": \"T ... t\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 53,\n" +
            "            \"label\": \"Y\",\n" +
            "            \"label_small\": \"”\",\n" +
            "            \"balloon_label\": \"Y ” y\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 49,\n" +
            "            \"label\": \"U\",\n" +
            "            \"label_small\": \"^\",\n" +
            "            \"balloon_label\": \"U ^ u\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 37,\n" +
            "            \"label\": \"I\",\n" +
            "            \"label_small\": \"[\",\n" +
            "            \"balloon_label\": \"I [ i\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 43,\n" +
            "            \"label\": \"O\",\n" +
            "            \"label_small\": \"]\",\n" +
            "            \"balloon_label\": \"O ] o\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 44,\n" +
            "            \"label\": \"P\",\n" +
            "            \"label_small\": \"|\",\n" +
            "            \"balloon_label\": \"P | p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"4.078%p\",\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 29,\n" +
            "            \"label\": \"A\",\n" +
            "            \"label_small\": \"~\",\n" +
            "            \"balloon_label\": \"A ~ a\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 47,\n" +
            "            \"label\": \"S\",\n" +
            "            \"label_small\": \"!\",\n" +
            "            \"balloon_label\": \"S ! s\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 32,\n" +
            "            \"label\": \"D\",\n" +
            "            \"label_small\": \"@\",\n" +
            "            \"balloon_label\": \"D @ d\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 34,\n" +
            "            \"label\": \"F\",\n" +
            "            \"label_small\": \"#\",\n" +
            "            \"balloon_label\": \"F # f\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 35,\n" +
            "            \"label\": \"G\",\n" +
            "            \"label_small\": \"%\",\n" +
            "            \"balloon_label\": \"G % g\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 36,\n" +
            "            \"label\": \"H\",\n" +
            "            \"label_small\": \"\'\",\n" +
            "            \"balloon_label\": \"H \' h\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 38,\n" +
            "            \"label\": \"J\",\n" +
            "            \"label_small\": \"&\",\n" +
            "            \"balloon_label\": \"J & j\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 39,\n" +
            "            \"label\": \"K\",\n" +
            "            \"label_small\": \"*\",\n" +
            "            \"balloon_label\": \"K * k\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 40,\n" +
            "            \"label\": \"L\",\n" +
            "            \"label_small\": \"?\",\n" +
            "            \"balloon_label\": \"L ? l\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -1,\n" +
            "            \"icon\": \"sdk_shift_off_icon\",\n" +
            "            \"icon_popup\": \"sdk_shift_on_icon\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.175%p\",\n" +
            "            \"state_id\": 2,\n" +
            "            \"toggle_state\":           [\n" +
            "              {\n" +
            "                \"code\": -1,\n" +
            "                \"icon\": \"sdk_shift_off_icon\",\n" +
            "                \"icon_popup\": \"sdk_shift_on_icon\",\n" +
            "                \"key_type\": 1,\n" +
            "                \"state_id\": 2\n" +
            "              },\n" +
            "              {\n" +
            "                \"code\": -1,\n" +
            "                \"icon\": \"sdk_shift_lock_icon\",\n" +
            "                \"icon_popup\": \"sdk_shift_lock_icon\",\n" +
            "                \"key_type\": 1,\n" +
            "                \"state_id\": 20\n" +
            "              }\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 54,\n" +
            "            \"label\": \"Z\",\n" +
            "            \"label_small\": \"(\",\n" +
            "            \"balloon_label\": \"Z ( z\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 52,\n" +
            "            \"label\": \"X\",\n" +
            "            \"label_small\": \")\",\n" +
            "            \"balloon_label\": \"X ) x\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 31,\n" +
            "            \"label\": \"C\",\n" +
            "            \"label_small\": \"-\",\n" +
            "            \"balloon_label\": \"C - c\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 50,\n" +
            "            \"label\": \"V\",\n" +
            "            \"label_small\": \"_\",\n" +
            "            \"balloon_label\": \"V _ v\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 30,\n" +
            "            \"label\": \"B\",\n" +
            "            \"label_small\": \":\",\n" +
            "            \"balloon_label\": \"B : b\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 42,\n" +
            "            \"label\": \"N\",\n" +
            "            \"label_small\": \";\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 41,\n" +
            "            \"label\": \"M\",\n" +
            "            \"label_small\": \"/\",\n" +
            "            \"balloon_label\": \"M / m\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 67,\n" +
            "            \"repeat\": false,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.175%p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -3,\n" +
            "            \"label\": \"symbol\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true,\n" +
            "            \"width\": \"9.625%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -7,\n" +
            "            \"label\": \"123\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"9.625%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -11,\n" +
            "            \"icon\": \"sdk_skb_abc\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"9.889%p\",\n" +
            "            \"state_id\": 16,\n" +
            "            \"toggle_state\":           [\n" +
            "              {\n" +
            "                \"code\": -11,\n" +
            "                \"icon\": \"sdk_skb_abc\",\n" +
            "                \"key_type\": 1,\n" +
            "                \"state_id\": 16\n" +
            "              },\n" +
            "              {\n" +
            "                \"code\": -11,\n" +
            "                \"icon\": \"sdk_skb_abc_spell\",\n" +
            "                \"key_type\": 1 ,\n" +
            "                \"state_id\": 17\n" +
            "              }\n" +
            "            ]\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \",\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"label_small\": \".\",\n" +
            "            \"balloon_label\": \",\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": \"62\",\n" +
            "            \"label_small\": \"English\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "            \"width\": \"20%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \".\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \".\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -2,\n" +
            "            \"label\": \"英\",\n" +
            "            \"repeat\": true,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.875%p\",\n" +
            "            \"icon\": \"sdk_input_mode_en\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 66,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_x\": \"78.875%p\",\n" +
            "            \"width\": \"15%p\",\n" +
            "            \"longPress\": false\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    /**
     * Pinyin layout on the same letter grid as qwertyLayoutJson. label holds the large letters,
     * with ZH, SH and CH on codes 49, 37 and 50, and label_small holds the multi-letter texts;
     * every balloon_label is a single space. The third row opens with a code 75 key that has a
     * show_label text and state_id 1. It ends with a code 67 key that carries an extra id of 3.
     * createSkbList matches this keyboard's name through KEYBOARD_VALUE_SPECIAL and caches it
     * under SKBINFOENTITYSPECIAL.
     */
    public static String pinyinLayoutJson=" {\n" +
            "    \"skb_value\":-520093696,\n" +
            "    \"balloon\": true,\n" +
            "    \"height\": \"24%p\",\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": true,\n" +
            "    \"qwerty_uppercase\": true,\n" +
            "    \"repeat\": false,\n" +
            "    \"longPress\": true,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"width\": \"9.75%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 45,\n" +
            "            \"label\": \"Q\",\n" +
            "            \"label_small\": \"ian\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 51,\n" +
            "            \"label\": \"W\",\n" +
            "            \"label_small\": \"an\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 33,\n" +
            "            \"label\": \"E\",\n" +
            "            \"label_small\": \"e\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 46,\n" +
            "            \"label\": \"R\",\n" +
            "            \"label_small\": \"ui/ue\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 48,\n" +
            "            \"label\": \"T\",\n" +
            "            \"label_small\": \"ie/uai\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 53,\n" +
            "            \"label\": \"Y\",\n" +
            "            \"label_small\": \"un\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 49,\n" +
            "            \"label\": \"ZH\",\n" +
            "            \"label_small\": \"u\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 37,\n" +
            "            \"label\": \"SH\",\n" +
            "            \"label_small\": \"i\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 43,\n" +
            "            \"label\": \"O\",\n" +
            "            \"label_small\": \"uo\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 44,\n" +
            "            \"label\": \"P\",\n" +
            "            \"label_small\": \"in\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"4.078%p\",\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 29,\n" +
            "            \"label\": \"A\",\n" +
            "            \"label_small\": \"ng\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 47,\n" +
            "            \"label\": \"S\",\n" +
            "            \"label_small\": \"ai\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 32,\n" +
            "            \"label\": \"D\",\n" +
            "            \"label_small\": \"ao\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 34,\n" +
            "            \"label\": \"F\",\n" +
            "            \"label_small\": \"en\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 35,\n" +
            "            \"label\": \"G\",\n" +
            "            \"label_small\": \"uan\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 36,\n" +
            "            \"label\": \"H\",\n" +
            "            \"label_small\": \"ou\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 38,\n" +
            "            \"label\": \"J\",\n" +
            "            \"label_small\": \"ia/ua\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 39,\n" +
            "            \"label\": \"K\",\n" +
            "            \"label_small\": \"iong/ong\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 40,\n" +
            "            \"label\": \"L\",\n" +
            "            \"label_small\": \"iu\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 75,\n" +
            "            \"label\": \"\'\",\n" +
            "            \"show_label\": \"分词\",\n" +
            "            \"state_id\": 1,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.111%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 54,\n" +
            "            \"label\": \"Z\",\n" +
            "            \"label_small\": \"ang\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 52,\n" +
            "            \"label\": \"X\",\n" +
            "            \"label_small\": \"iang/uang\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 31,\n" +
            "            \"label\": \"C\",\n" +
            "            \"label_small\": \"eng\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 50,\n" +
            "            \"label\": \"CH\",\n" +
            "            \"label_small\": \"v\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 30,\n" +
            "            \"label\": \"B\",\n" +
            "            \"label_small\": \"ei\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 42,\n" +
            "            \"label\": \"N\",\n" +
            "            \"label_small\": \"iao\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 41,\n" +
            "            \"label\": \"M\",\n" +
            "            \"label_small\": \"ing\",\n" +
            "            \"balloon_label\": \" \"\n" +
            "          },\n" +
            "                     {\n" +
            "            \"id\" :3,\n" +
            "            \"code\": 67,\n" +
            "            \"repeat\":false,\n" +
            "            \"key_type\":1,\n" +
            "            \"width\": \"13.111%p\",\n" +
            "            \"longPress\": true\n" +
            "          }        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"width\": \"20%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -3,\n" +
            "            \"label\": \"symbol\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true,\n" +
            "            \"width\": \"13.875%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -7,\n" +
            "            \"label\": \"123\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_y\": \"75%p\",\n" +
            "            \"width\": \"15%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"show_label\": \" ，\",\n" +
            "            \"label_small\": \"。\",\n" +
            "            \"label\": \"，\",\n" +
            "            \"width\": \"10%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 62,\n" +
            "            \"label_small\": \"整拼\",\n" +
            "          \"longPress\": true,\n" +
            "          \"repeat\": false,\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "            \"width\": \"20%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"show_label\": \"｡\",\n" +
            "            \"label\": \"。\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \"｡\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -2,\n" +
            "            \"label\": \"中\",\n" +
            "            \"repeat\": true,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_y\": \"75%p\",\n" +
            "            \"width\": \"13.875%p\",\n" +
            "            \"icon\": \"sdk_input_mode_cn\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 66,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_x\": \"78.875%p\",\n" +
            "            \"start_pos_y\": \"75%p\",\n" +
            "            \"longPress\": false,\n" +
            "            \"width\": \"15%p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    /**
     * Digit pad with the same four-row geometry as t9LayoutJson. Its digit keys use codes 8 to 16
     * for the labels 1 to 9, and code 7 for 0, instead of 1000 to 1009. The right-hand keys
     * labelled . and @ have no code field at all. It shares its skb_value with t9LayoutJson.
     * createSkbList parses it on every call but never adds it to the list; it is cached on its own
     * under SKBINFOENTITYNUMBER.
     */
    public static String numberLayoutJson="  {\n" +
            "    \"skb_value\":1627389952,\n" +
            "    \"balloon\": true,\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": false,\n" +
            "    \"qwerty_uppercase\": false,\n" +
            "    \"repeat\": false,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"show_press_lable\": false,\n" +
            "    \"width\": \"10%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"15%p\",\n" +
            "        \"width\": \"23.333%p\",\n" +
            "        \"start_pos_y\": \"1%p\",\n" +
            "        \"height\": \"26%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 8,\n" +
            "            \"label\": \"1\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 9,\n" +
            "            \"label\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 10,\n" +
            "            \"label\": \"3\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 67,\n" +
            "            \"width\": \"15%p\",\n" +
            "            \"repeat\": false,\n" +
            "              \"longPress\": true,\n" +
            "            \"key_type\": 1\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"15%p\",\n" +
            "        \"width\": \"23.333%p\",\n" +
            "        \"start_pos_y\": \"25%p\",\n" +
            "        \"height\": \"26%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 11,\n" +
            "            \"label\": \"4\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12,\n" +
            "            \"label\": \"5\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 13,\n" +
            "            \"label\": \"6\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"width\": \"15%p\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"label\": \".\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"15%p\",\n" +
            "        \"width\": \"23.333%p\",\n" +
            "        \"start_pos_y\": \"49%p\",\n" +
            "        \"height\": \"26%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 14,\n" +
            "            \"label\": \"7\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 15,\n" +
            "            \"label\": \"8\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 16,\n" +
            "            \"label\": \"9\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"width\": \"15%p\",\n" +
            "            \"label\": \"@\",\n" +
            "            \"key_type\": 1\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_y\": \"73%p\",\n" +
            "        \"width\": \"23.333%p\",\n" +
            "        \"height\": \"26%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -3,\n" +
            "            \"label\": \"symbol\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true,\n" +
            "            \"width\": \"15%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -8,\n" +
            "            \"label\": \"back\",\n" +
            "            \"key_type\": 1\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 7,\n" +
            "            \"key_type\": 0,\n" +
            "            \"label\": \"0\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 62,\n" +
            "            \"label\": \" \",\n" +
            "            \"key_type\": 11\n" +
            "          },\n" +
            "          {\n" +
            "            \"width\": \"15%p\",\n" +
            "            \"code\": 66,\n" +
            "            \"key_type\": 1\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    /**
     * Letter layout on the same grid as pinyinLayoutJson, with the digits 1 to 0 in the first
     * row's label_small and mostly full-width punctuation in the other rows' label_small. Its
     * third and bottom rows follow the pinyin layout's key codes and widths, but its space key
     * carries a different label_small. createSkbList always places it second in the list and names
     * it from the second keyboard item.
     */
    public static String qwertyDigitLayoutJson=" {\n" +
            "  \"skb_value\":285212672,\n" +
            "    \"balloon\": true,\n" +
            "    \"height\": \"24%p\",\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": true,\n" +
            "    \"qwerty_uppercase\": true,\n" +
            "    \"repeat\": false,\n" +
            "    \"longPress\": true,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"width\": \"9.75%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 45,\n" +
            "            \"label\": \"Q\",\n" +
            "            \"label_small\": \"1\",\n" +
            "            \"balloon_label\": \"Q 1 q\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 51,\n" +
            "            \"label\": \"W\",\n" +
            "            \"label_small\": \"2\",\n" +
            "            \"balloon_label\": \"W 2 w\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 33,\n" +
            "            \"label\": \"E\",\n" +
            "            \"label_small\": \"3\",\n" +
            "            \"balloon_label\": \"E 3 e\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 46,\n" +
            "            \"label\": \"R\",\n" +
            "            \"label_small\": \"4\",\n" +
            "            \"balloon_label\": \"R 4 r\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 48,\n" +
            "            \"label\": \"T\",\n" +
            "            \"label_small\": \"5\",\n" +
            "            \"balloon_label\": \"T 5 t\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 53,\n" +
            "            \"label\": \"Y\",\n" +
            "            \"label_small\": \"6\",\n" +
            "            \"balloon_label\": \"Y 6 y\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 49,\n" +
            "            \"label\": \"U\",\n" +
            "            \"label_small\": \"7\",\n" +
            "            \"balloon_label\": \"U 7 u\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 37,\n" +
            "            \"label\": \"I\",\n" +
            "            \"label_small\": \"8\",\n" +
            "            \"balloon_label\": \"I 8 i\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 43,\n" +
            "            \"label\": \"O\",\n" +
            "            \"label_small\": \"9\",\n" +
            "            \"balloon_label\": \"O 9 o\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 44,\n" +
            "            \"label\": \"P\",\n" +
            "            \"label_small\": \"0\",\n" +
            "            \"balloon_label\": \"P 0 p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"4.078%p\",\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 29,\n" +
            "            \"label\": \"A\",\n" +
            "            \"label_small\": \"~\",\n" +
            "            \"balloon_label\": \"A ~ a\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 47,\n" +
            "            \"label\": \"S\",\n" +
            "            \"label_small\": \"！\",\n" +
            "            \"balloon_label\": \"S ！ s\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 32,\n" +
            "            \"label\": \"D\",\n" +
            "            \"label_small\": \"@\",\n" +
            "            \"balloon_label\": \"D @ d\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 34,\n" +
            "            \"label\": \"F\",\n" +
            "            \"label_small\": \"#\",\n" +
            "            \"balloon_label\": \"F # f\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 35,\n" +
            "            \"label\": \"G\",\n" +
            "            \"label_small\": \"%\",\n" +
            "            \"balloon_label\": \"G % g\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 36,\n" +
            "            \"label\": \"H\",\n" +
            "            \"label_small\": \"“\",\n" +
            "            \"balloon_label\": \"H “ h\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 38,\n" +
            "            \"label\": \"J\",\n" +
            "            \"label_small\": \"”\",\n" +
            "            \"balloon_label\": \"J ” j\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 39,\n" +
            "            \"label\": \"K\",\n" +
            "            \"label_small\": \"*\",\n" +
            "            \"balloon_label\": \"K * k\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 40,\n" +
            "            \"label\": \"L\",\n" +
            "            \"label_small\": \"？\",\n" +
            "            \"balloon_label\": \"L ？ l\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 75,\n" +
            "            \"label\": \"\'\",\n" +
            "            \"show_label\": \"分词\",\n" +
            "            \"state_id\": 1,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.111%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 54,\n" +
            "            \"label\": \"Z\",\n" +
            "            \"label_small\": \"（\",\n" +
            "            \"balloon_label\": \"Z （ z\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 52,\n" +
            "            \"label\": \"X\",\n" +
            "            \"label_small\": \"）\",\n" +
            "            \"balloon_label\": \"X ） x\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 31,\n" +
            "            \"label\": \"C\",\n" +
            "            \"label_small\": \"-\",\n" +
            "            \"balloon_label\": \"C - c\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 50,\n" +
            "            \"label\": \"V\",\n" +
            "            \"label_small\": \"_\",\n" +
            "            \"balloon_label\": \"V _ v\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 30,\n" +
            "            \"label\": \"B\",\n" +
            "            \"label_small\": \"：\",\n" +
            "            \"balloon_label\": \"B ： b\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 42,\n" +
            "            \"label\": \"N\",\n" +
            "            \"label_small\": \"；\",\n" +
            "            \"balloon_label\": \"N ； n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 41,\n" +
            "            \"label\": \"M\",\n" +
            "            \"label_small\": \"/\",\n" +
            "            \"balloon_label\": \"M / m\"\n" +
            "          },\n" +
            "                     {\n" +
            "            \"id\" :3,\n" +
            "            \"code\": 67,\n" +
            "            \"repeat\":false,\n" +
            "            \"key_type\":1,\n" +
            "            \"width\": \"13.111%p\"\n" +
            "          }        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"width\": \"20%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -3,\n" +
            "            \"label\": \"symbol\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true,\n" +
            "            \"width\": \"13.875%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -7,\n" +
            "            \"label\": \"123\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_y\": \"75%p\",\n" +
            "            \"width\": \"15%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"show_label\": \" ，\",\n" +
            "            \"label\": \"，\",\n" +
            "            \"width\": \"10%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 62,\n" +
            "            \"label_small\": \"简\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "            \"width\": \"20%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"show_label\": \"｡\",\n" +
            "            \"label\": \"。\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \"｡\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -2,\n" +
            "            \"label\": \"中\",\n" +
            "            \"repeat\": true,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_y\": \"75%p\",\n" +
            "            \"width\": \"13.875%p\",\n" +
            "            \"icon\": \"sdk_input_mode_cn\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 66,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_x\": \"78.875%p\",\n" +
            "            \"start_pos_y\": \"75%p\",\n" +
            "            \"longPress\": false,\n" +
            "            \"width\": \"15%p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    /**
     * Zhuyin layout with five rows. Four rows hold ten symbol keys each, 21%p high, at start_pos_y
     * 1, 21, 41 and 61. The bottom row holds eight keys and has no start_pos_y; the layout has no
     * layout-wide height. Each symbol key has a numeric code, and its balloon_label follows the
     * letter pattern of the qwerty layout, with several keys repeating the same text. Because it
     * has five rows, addNumberRowToSkbs never adds the digit row to it, as it only extends layouts
     * with exactly four rows.
     */
    private static String zhuyinLayoutJson = "{\n" +
            "    \"skb_value\":-1325400064,\n" +
            "    \"balloon\": true,\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": true,\n" +
            "    \"qwerty_uppercase\": true,\n" +
            "    \"repeat\": false,\n" +
            "    \"longPress\": true,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"width\": \"9.75%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "      \"start_pos_y\": \"1%p\",\n" +
            "  \"height\": \"21%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 12549,\n" +
            "            \"label\": \"ㄅ\",\n" +
            "            \"balloon_label\": \"Q ` q\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12553,\n" +
            "            \"label\": \"ㄉ\",\n" +
            "            \"balloon_label\": \"W = w\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 711,\n" +
            "            \"label\": \"ˇ\",\n" +
            "            \"balloon_label\": \"E + e\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 715,\n" +
            "            \"label\": \"ˋ\",\n" +
            "            \"balloon_label\": \"R $ r\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12563,\n" +
            "            \"label\": \"ㄓ\",\n" +
            "            \"balloon_label\": \"T ... t\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 714,\n" +
            "            \"label\": \"ˊ\",\n" +
            "            \"balloon_label\": \"Y ” y\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 8226,\n" +
            "            \"label\": \"•\",\n" +
            "            \"balloon_label\": \"U ^ u\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12570,\n" +
            "            \"label\": \"ㄚ\",\n" +
            "            \"balloon_label\": \"I [ i\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12574,\n" +
            "            \"label\": \"ㄞ\",\n" +
            "            \"balloon_label\": \"O ] o\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12578,\n" +
            "            \"label\": \"ㄢ\",\n" +
            "            \"balloon_label\": \"P | p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "      \"start_pos_y\": \"21%p\",\n" +
            "  \"height\": \"21%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 12550,\n" +
            "            \"label\": \"ㄆ\",\n" +
            "            \"balloon_label\": \"A ~ a\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12554,\n" +
            "            \"label\": \"ㄊ\",\n" +
            "            \"balloon_label\": \"S ! s\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12557,\n" +
            "            \"label\": \"ㄍ\",\n" +
            "            \"balloon_label\": \"D @ d\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12560,\n" +
            "            \"label\": \"ㄐ\",\n" +
            "            \"balloon_label\": \"F # f\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12564,\n" +
            "            \"label\": \"ㄔ\",\n" +
            "            \"balloon_label\": \"G % g\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12567,\n" +
            "            \"label\": \"ㄗ\",\n" +
            "            \"balloon_label\": \"H ' h\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12583,\n" +
            "            \"label\": \"ㄧ\",\n" +
            "            \"balloon_label\": \"J & j\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12571,\n" +
            "            \"label\": \"ㄛ\",\n" +
            "            \"balloon_label\": \"K * k\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12575,\n" +
            "            \"label\": \"ㄟ\",\n" +
            "            \"balloon_label\": \"K * k\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12579,\n" +
            "            \"label\": \"ㄣ\",\n" +
            "            \"balloon_label\": \"L ? l\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "  \"height\": \"21%p\",\n" +
            "      \"start_pos_y\": \"41%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 12551,\n" +
            "            \"label\": \"ㄇ\",\n" +
            "            \"balloon_label\": \"Z ( z\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12555,\n" +
            "            \"label\": \"ㄋ\",\n" +
            "            \"balloon_label\": \"X ) x\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12558,\n" +
            "            \"label\": \"ㄎ\",\n" +
            "            \"balloon_label\": \"C - c\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12561,\n" +
            "            \"label\": \"ㄑ\",\n" +
            "            \"balloon_label\": \"V _ v\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12565,\n" +
            "            \"label\": \"ㄕ\",\n" +
            "            \"balloon_label\": \"B : b\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12568,\n" +
            "            \"label\": \"ㄘ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12584,\n" +
            "            \"label\": \"ㄨ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12572,\n" +
            "            \"label\": \"ㄜ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12576,\n" +
            "            \"label\": \"ㄠ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12580,\n" +
            "            \"label\": \"ㄤ\",\n" +
            "            \"balloon_label\": \"M / m\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "  \"height\": \"21%p\",\n" +
            "      \"start_pos_y\": \"61%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 12552,\n" +
            "            \"label\": \"ㄈ\",\n" +
            "            \"balloon_label\": \"Z ( z\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12556,\n" +
            "            \"label\": \"ㄌ\",\n" +
            "            \"balloon_label\": \"X ) x\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12559,\n" +
            "            \"label\": \"ㄏ\",\n" +
            "            \"balloon_label\": \"C - c\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12562,\n" +
            "            \"label\": \"ㄒ\",\n" +
            "            \"balloon_label\": \"V _ v\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12566,\n" +
            "            \"label\": \"ㄖ\",\n" +
            "            \"balloon_label\": \"B : b\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12569,\n" +
            "            \"label\": \"ㄙ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12585,\n" +
            "            \"label\": \"ㄩ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12573,\n" +
            "            \"label\": \"ㄝ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12577,\n" +
            "            \"label\": \"ㄡ\",\n" +
            "            \"balloon_label\": \"N ; n\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12581,\n" +
            "            \"label\": \"ㄥ\",\n" +
            "            \"balloon_label\": \"M / m\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -7,\n" +
            "            \"label\": \"?123\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"11.625%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -2,\n" +
            "            \"label\": \"英\",\n" +
            "            \"repeat\": true,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.875%p\",\n" +
            "            \"icon\": \"sdk_input_mode_en\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \",\",\n" +
            "            \"label_small\": \"。\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \",\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"。\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \",\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": \"62\",\n" +
            "            \"label_small\": \"注音\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "            \"width\": \"20%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12582,\n" +
            "            \"label\": \"ㄦ\",\n" +
            "            \"balloon_label\": \".\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 67,\n" +
            "            \"repeat\": false,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"11.175%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 66,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_x\": \"78.875%p\",\n" +
            "            \"width\": \"11%p\",\n" +
            "            \"longPress\": false\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }";

    /**
     * Symbol layout of four rows: ten digit keys coded 8 to 16 and 7, then nine punctuation keys,
     * then a row that opens with a -3 key labelled 更多 and closes with a code 67 key. The bottom
     * row has six keys, with a 32%p space key and a 22%p last key. Every punctuation key shares
     * code -125, so only label tells them apart. createSkbList caches this layout under
     * SKBINFOENTITYZHUYINNUMBER and keeps it out of the list.
     */
    private static String symbolLayoutJson = "{\n" +
            "    \"skb_value\":-1879048192,\n" +
            "    \"balloon\": true,\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": true,\n" +
            "    \"qwerty_uppercase\": true,\n" +
            "    \"repeat\": false,\n" +
            "    \"longPress\": true,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"width\": \"9.75%p\",\n" +
            "    \"height\": \"24%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": 8,\n" +
            "            \"label\": \"1\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 9,\n" +
            "            \"label\": \"2\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 10,\n" +
            "            \"label\": \"3\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 11,\n" +
            "            \"label\": \"4\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 12,\n" +
            "            \"label\": \"5\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 13,\n" +
            "            \"label\": \"6\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 14,\n" +
            "            \"label\": \"7\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 15,\n" +
            "            \"label\": \"8\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 16,\n" +
            "            \"label\": \"9\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 7,\n" +
            "            \"label\": \"0\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"4.078%p\",\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"~\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"/\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"：\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"；\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"（\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"）\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"@\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"“\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"”\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"width\": \"10.205%p\",\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -3,\n" +
            "            \"label\": \"更多\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true,\n" +
            "            \"width\": \"13.175%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"-\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"_\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"#\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"？\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"！\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"*\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"+\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 67,\n" +
            "            \"repeat\": false,\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"13.175%p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -8,\n" +
            " \"icon\": \"sdk_meida_record_back\"," +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true,\n" +
            "            \"width\": \"13.175%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -7,\n" +
            "            \"label\": \"123\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"width\": \"9.625%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"，\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \"，\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": \"62\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "            \"width\": \"32%p\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"label\": \"。\",\n" +
            "            \"width\": \"10%p\",\n" +
            "            \"balloon_label\": \"。\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 66,\n" +
            "            \"key_type\": 1,\n" +
            "            \"start_pos_x\": \"78.875%p\",\n" +
            "            \"width\": \"22%p\",\n" +
            "            \"longPress\": false\n" +
            "          }\n" +
            "        ]\n" +
            "      }\n" +
            "    ]\n" +
            "  }";


    /**
     * Handwriting layout of seven rows placed by explicit positions rather than a grid. The first
     * row holds a -126 key of key_type 4, 84%p wide and 82.5%p high, next to a code 67 key at
     * start_pos_x 85%p. Five one-key rows stack down the right column at x 85 with start_pos_y 18,
     * 33.5, 50, 66 and 82. The four punctuation keys there have no code field, and the fifth key
     * gives code as the string "66". The seventh row runs along the bottom from x 1 at y 82 with
     * five keys, the space key being 24.5%p wide.
     */
    private static String handwritingLayoutJson = "{\n" +
            "    \"skb_value\":-1610612736,\n" +
            "    \"balloon\": true,\n" +
            "    \"key_type\": 0,\n" +
            "    \"qwerty\": false,\n" +
            "    \"qwerty_uppercase\": false,\n" +
            "    \"repeat\": false,\n" +
            "    \"skb_cache_flag\": true,\n" +
            "    \"width\": \"10%p\",\n" +
            "    \"height\": \"25%p\",\n" +
            "    \"row\":           [\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1.125%p\",\n" +
            "        \"start_pos_y\": \"1.5%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -126,\n" +
            "            \"height\": \"82.5%p\",\n" +
            "            \"key_type\": 4,\n" +
            "            \"longPress\": false,\n" +
            "            \"width\": \"84%p\",\n" +
            "            \"label\": \"  \"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 67,\n" +
            "            \"height\": \"18.5%p\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"longPress\": true,\n" +
            "            \"repeat\": true,\n" +
            "            \"start_pos_x\": \"85%p\",\n" +
            "            \"width\": \"15%p\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"85%p\",\n" +
            "        \"start_pos_y\": \"18%p\",\n" +
            "        \"width\": \"15%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"height\": \"17.5%p\",\n" +
            "            \"key_type\": 0,\n" +
            "            \"show_label\": \" ，\",\n" +
            "            \"label\": \"，\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"85%p\",\n" +
            "        \"start_pos_y\": \"33.5%p\",\n" +
            "        \"width\": \"15%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"height\": \"18%p\",\n" +
            "            \"key_type\": 0,\n" +
            "            \"show_label\": \"｡\",\n" +
            "            \"label\": \"。\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"85%p\",\n" +
            "        \"start_pos_y\": \"50%p\",\n" +
            "        \"width\": \"15%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"height\": \"18%p\",\n" +
            "            \"key_type\": 0,\n" +
            "            \"show_label\": \"？\",\n" +
            "            \"label\": \"？\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"85%p\",\n" +
            "        \"start_pos_y\": \"66%p\",\n" +
            "        \"width\": \"15%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "           \"height\": \"18%p\",\n" +
            "           \"key_type\": 0,\n" +
            "           \"show_label\": \"!\",\n" +
            "            \"label\": \"！\"\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"85%p\",\n" +
            "        \"start_pos_y\": \"82%p\",\n" +
            "        \"width\": \"15%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "           \"code\": \"66\",\n" +
            "           \"height\": \"18%p\",\n" +
            "           \"key_type\": 1\n" +
            "          }\n" +
            "        ]\n" +
            "      },\n" +
            "      {\n" +
            "        \"start_pos_x\": \"1%p\",\n" +
            "        \"width\": \"15%p\",\n" +
            "           \"height\": \"18.5%p\",\n" +
            "        \"start_pos_y\": \"82%p\",\n" +
            "        \"key\":                               [\n" +
            "          {\n" +
            "            \"code\": -3,\n" +
            "            \"label\": \"?!\",\n" +
            "            \"key_type\": 1,\n" +
            "            \"repeat\": true\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -7," +
            "            \"key_type\": 1," +
            "            \"label\": \"123\"" +
            "          },\n" +
            "          {\n" +
            "            \"code\": 62,\n" +
            "            \"key_type\": 7,\n" +
            "            \"label_small\": \"手写\",\n" +
            "             \"width\": \"24.5%p\",\n" +
            "            \"longPress\": true,\n" +
            "            \"repeat\": true\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -125,\n" +
            "            \"show_label\": \".\",\n" +
            "            \"label\": \".\",\n" +
            "            \"balloon_label\": \".\"\n" +
            "          },\n" +
            "          {\n" +
            "            \"code\": -2,\n" +
            "            \"icon\": \"sdk_input_mode_cn\",\n" +
            "            \"repeat\": false,\n" +
            "            \"key_type\": 1,\n" +
            "            \"label\": \"中\"\n" +
            "          }" +
            "        ]" +
            "      }" +
            "    ]" +
            "  }";



    /**
     * 创建最原始的键盘列表并缓存(含数字键盘)
     */
    public static List<SkbInfoEntity> createSkbList(){
        // Parses each layout with Gson into its own SkbInfoEntity, so every call returns fresh
        // objects. The first three item positions name the three fixed layouts, so
        // getKeyboardItemList must return at least three items or get throws
        // IndexOutOfBoundsException. Optional keyboards are named by matching getKeyboardValue
        // instead of by position. Besides returning the list, the method writes the list JSON, the
        // per-keyboard entries, the number layout and the symbol layout into CacheManager under
        // fixed keys.
        List<SkbKeyboardItem> skbNameList = SkbInitBuilderManager.getKeyboardItemList();
        Gson gson = new Gson();
        List<SkbInfoEntity> skbInfoEntityListList = new ArrayList<>();

        //九宫格
        SkbInfoEntity skbInfoEntity = gson.fromJson(t9LayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
        // None of the layout JSON strings has a skb_name field, so the name comes only from this
        // call. Item 0 names the T9 entity, item 1 the digit-row qwerty entity and item 2 the
        // English qwerty entity.
        skbInfoEntity.setSkb_name(skbNameList.get(0).getKeyboardName());
        // The normal and selected icon ids come from the same item through two getters, so each
        // keyboard's pair of icons comes from one source.
        skbInfoEntity.setIconByUserSet(skbNameList.get(0).getImageResoureId());
        skbInfoEntity.setIconByUserSetSelected(skbNameList.get(0).getImageResourenSeletedId());

        //26键(带数字)
        SkbInfoEntity skbInfoEntity1 = gson.fromJson(qwertyDigitLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
        skbInfoEntity1.setSkb_name(skbNameList.get(1).getKeyboardName());
        skbInfoEntity1.setIconByUserSet(skbNameList.get(1).getImageResoureId());
        skbInfoEntity1.setIconByUserSetSelected(skbNameList.get(1).getImageResourenSeletedId());
        //英文26键
        SkbInfoEntity skbInfoEntity2 = gson.fromJson(qwertyLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
        skbInfoEntity2.setSkb_name(skbNameList.get(2).getKeyboardName());
        skbInfoEntity2.setIconByUserSet(skbNameList.get(2).getImageResoureId());
        skbInfoEntity2.setIconByUserSetSelected(skbNameList.get(2).getImageResourenSeletedId());
        // List order is fixed: T9, 26-key with digits, English 26-key, then pinyin, stroke,
        // zhuyin, Arabic and handwriting as each is enabled. refreshSkbList writes the built-in
        // ones in the same order, and updateCurrentSkb falls back to index 0.
        skbInfoEntityListList.add(skbInfoEntity);
        skbInfoEntityListList.add(skbInfoEntity1);
        // The three fixed keyboards are added whatever the flags are, so the list never leaves
        // this method with fewer than three entries. getSkbList and updateCurrentSkb depend on
        // that for index 0.
        skbInfoEntityListList.add(skbInfoEntity2);

        //拼音
        if(SkbInitBuilderManager.getisZhengpin()){
            // The pinyin layout is only parsed when its flag is on. A disabled keyboard neither
            // enters the list nor gets a fresh cache entry. An entry cached by an earlier call
            // made with the flag on stays until clearSkbCache removes SKBINFOENTITYSPECIAL.
            SkbInfoEntity pinyinSkbInfoEntity = gson.fromJson(pinyinLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            // Every item is scanned rather than stopping at the first match, so when several items
            // share the value, the last one decides the name and icons. When none matches, the
            // entity keeps only what its JSON gives, which includes no name.
            for(SkbKeyboardItem item: skbNameList){
                if(CustomConstant.KEYBOARD_VALUE_SPECIAL == item.getKeyboardValue()){//用Value值匹配键盘的名称和图标
                    pinyinSkbInfoEntity.setSkb_name(item.getKeyboardName());
                    pinyinSkbInfoEntity.setIconByUserSet(item.getImageResoureId());
                    pinyinSkbInfoEntity.setIconByUserSetSelected(item.getImageResourenSeletedId());
                }
            }
            // The single entity is put as an object under its own key, separate from the list JSON
            // written at the end.
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYSPECIAL,pinyinSkbInfoEntity);
            skbInfoEntityListList.add(pinyinSkbInfoEntity);
        }
        // Stroke follows the same pattern and is matched through KEYBOARD_VALUE_BIHUA. It is added
        // after pinyin, so with both flags on it sits at index 4, and with pinyin off it sits at
        // index 3.
        if(SkbInitBuilderManager.getisBihua()){
            SkbInfoEntity bihuaSkbInfoEntity = gson.fromJson(strokeLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            for(SkbKeyboardItem item: skbNameList){
                if(CustomConstant.KEYBOARD_VALUE_BIHUA == item.getKeyboardValue()){//用Value值匹配键盘的名称和图标
                    bihuaSkbInfoEntity.setSkb_name(item.getKeyboardName());
                    bihuaSkbInfoEntity.setIconByUserSet(item.getImageResoureId());
                    bihuaSkbInfoEntity.setIconByUserSetSelected(item.getImageResourenSeletedId());
                }
            }
            // clearSkbCache removes this key, so after a clear the stroke entity is missing until
            // the next call made with the stroke flag on.
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYBIHUA,bihuaSkbInfoEntity);
            skbInfoEntityListList.add(bihuaSkbInfoEntity);
        }
        // With pinyin and stroke both on, zhuyin lands at index 5; each of those two flags that is
        // off moves it down one place. refreshSkbList relies on the same order when it writes
        // slots.
        if(SkbInitBuilderManager.getisZhuyin()){
            SkbInfoEntity zhuyinSkbInfoEntity = gson.fromJson(zhuyinLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            for(SkbKeyboardItem item: skbNameList){
                if(CustomConstant.KEYBOARD_VALUE_ZHUYIN == item.getKeyboardValue()){//用Value值匹配键盘的名称和图标
                    zhuyinSkbInfoEntity.setSkb_name(item.getKeyboardName());
                    zhuyinSkbInfoEntity.setIconByUserSet(item.getImageResoureId());
                    zhuyinSkbInfoEntity.setIconByUserSetSelected(item.getImageResourenSeletedId());
                }
            }
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYZHUYIN,zhuyinSkbInfoEntity);
            skbInfoEntityListList.add(zhuyinSkbInfoEntity);
        }
        // Three Arabic layouts come from ArbicString. Only the main one gets the item's name and
        // icons and joins the list. The two symbol variants are cached under their own keys and
        // are never named here.
        if(SkbInitBuilderManager.getIsOpenALB()){
            SkbInfoEntity albSkbInfoEntity = gson.fromJson(ArbicString.arabic,new TypeToken<SkbInfoEntity>() {}.getType());
            SkbInfoEntity albSkbNumberEntity = gson.fromJson(ArbicString.arabicSymbol,new TypeToken<SkbInfoEntity>() {}.getType());
            SkbInfoEntity albSkbNumberEntityInner = gson.fromJson(ArbicString.arabicSymbolInner,new TypeToken<SkbInfoEntity>() {}.getType());
            for(SkbKeyboardItem item: skbNameList){
                if(CustomConstant.KEYBOARD_VALUE_ALB == item.getKeyboardValue()){//用Value值匹配键盘的名称和图标
                    albSkbInfoEntity.setSkb_name(item.getKeyboardName());
                    albSkbInfoEntity.setIconByUserSet(item.getImageResoureId());
                    albSkbInfoEntity.setIconByUserSetSelected(item.getImageResourenSeletedId());
                }
            }
            // clearSkbCache removes none of these three keys, so they keep their content until
            // this block runs again with the flag on.
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYALABO,albSkbInfoEntity);
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYARBICSYMBOL,albSkbNumberEntity);
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYARBICSYMBOLINNER,albSkbNumberEntityInner);
            skbInfoEntityListList.add(albSkbInfoEntity);
        }
        // Handwriting is the last of the optional keyboards. With every flag on, the list has 3 +
        // 5 = 8 entries and this one is at index 7.
        if(SkbInitBuilderManager.getIsIsOPenSX()){
            SkbInfoEntity handwritSkbInfoEntity = gson.fromJson(handwritingLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            for(SkbKeyboardItem item: skbNameList){
                if(CustomConstant.KEYBOARD_VALUE_HAND == item.getKeyboardValue()){//用Value值匹配键盘的名称和图标
                    handwritSkbInfoEntity.setSkb_name(item.getKeyboardName());
                    handwritSkbInfoEntity.setIconByUserSet(item.getImageResoureId());
                    handwritSkbInfoEntity.setIconByUserSetSelected(item.getImageResourenSeletedId());
                }
            }
            // Cached under SKBINFOENTITYHAND, a key that clearSkbCache leaves in place.
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYHAND,handwritSkbInfoEntity);
            skbInfoEntityListList.add(handwritSkbInfoEntity);
        }


        //数字键盘不加入列表 单独缓存

        SkbInfoEntity skbInfoEntitynumber = gson.fromJson(numberLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
        // The number and symbol layouts are parsed on every call, whatever the flags, and are only
        // cached. Neither is added to skbInfoEntityListList, so they never appear in what
        // getSkbList returns.
        SkbInfoEntity skbInfoEntitysymbol = gson.fromJson(symbolLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());

        // The list is stored as a JSON string, while the single entities above are put as objects.
        // getSkbList and getSkbListPreferNum read this key back with getString and parse it with a
        // List TypeToken.
        String json = new Gson().toJson(skbInfoEntityListList);
        // Only the plain list key is written here. SKBINFOENTITYLISTWITHNUM keeps whatever it held
        // before, so getSkbListPreferNum can still pick an older numbered list when its size is at
        // least that of this new list.
        CacheManager.put(CacheKeyConstants.SKBINFOENTITYLIST, json);
        CacheManager.put(CacheKeyConstants.SKBINFOENTITYNUMBER,skbInfoEntitynumber);
        // symbolLayoutJson is stored under SKBINFOENTITYZHUYINNUMBER, so any code reading that key
        // receives the symbol layout.
        CacheManager.put(CacheKeyConstants.SKBINFOENTITYZHUYINNUMBER,skbInfoEntitysymbol);
        // The returned objects were serialized above, so later changes to them do not alter the
        // cached list JSON.
        return skbInfoEntityListList;
    }

    /**
     * 清除已创建的Skb缓存
     */
    public static void clearSkbCache(){
        // Removes six keys: the pinyin, stroke and zhuyin entities, the plain list, and the number
        // and symbol layouts. The Arabic, handwriting, numbered-list and current-keyboard keys
        // stay. Once the plain list is gone, the next getSkbList call finds no list JSON and calls
        // createSkbList, with the digit option either off or on.
        CacheManager.remove(CacheKeyConstants.SKBINFOENTITYSPECIAL);
        CacheManager.remove(CacheKeyConstants.SKBINFOENTITYBIHUA);
        CacheManager.remove(CacheKeyConstants.SKBINFOENTITYZHUYIN);
        CacheManager.remove(CacheKeyConstants.SKBINFOENTITYLIST);
        CacheManager.remove(CacheKeyConstants.SKBINFOENTITYNUMBER);
        CacheManager.remove(CacheKeyConstants.SKBINFOENTITYZHUYINNUMBER);
    }

    /**
     * Appends to whichever list getSkbList returns and writes the result as the plain list. With
     * the digit option on, that list can be the numbered one, so the plain list then holds digit
     * rows too. addNumberRowToSkbs then finds the plain list one entry longer than the numbered
     * one and uses the plain list. It skips every entry that already has five rows, so only the
     * new entry can gain a row.
     */
    public static void addSkb(SkbInfoEntity skbInfoEntity){
        List<SkbInfoEntity> skbInfoEntityList = getSkbList();
        // No duplicate check is made, so adding an equal keyboard twice stores it twice.
        skbInfoEntityList.add(skbInfoEntity);
        String json = new Gson().toJson(skbInfoEntityList);
        CacheManager.put(CacheKeyConstants.SKBINFOENTITYLIST,json);
        // The numbered list is only rebuilt when the option is on. When it is off,
        // SKBINFOENTITYLISTWITHNUM keeps its old content until a later rebuild.
        if(ImeSettings.getAbcNumber()){
            addNumberRowToSkbs();
        }
    }

    /**
     * Matching goes through SkbInfoEntity.equals, and the list elements come from a fresh parse,
     * so none of them is the caller's own instance; only an equality that compares content can
     * match. List.remove drops only the first equal element. When no element is equal, the list is
     * written back as it was read.
     */
    public static void removeSkb(SkbInfoEntity skbInfoEntity){
        List<SkbInfoEntity> skbInfoEntityList = getSkbList();
        if(skbInfoEntityList.contains(skbInfoEntity))
            skbInfoEntityList.remove(skbInfoEntity);
        // The JSON is built whether or not anything was removed, so each call rewrites both keys.
        String json = new Gson().toJson(skbInfoEntityList);
        // The same JSON goes under both list keys, so after this call the plain and numbered lists
        // are identical. When the option was on, the plain list then also holds the digit rows.
        CacheManager.put(CacheKeyConstants.SKBINFOENTITYLISTWITHNUM,json);
        CacheManager.put(CacheKeyConstants.SKBINFOENTITYLIST,json);
    }



    /**
     * 获取用户设置好的键盘列表
     */
    public static List<SkbInfoEntity> getSkbList(){

        Gson gson = new Gson();
        List<SkbInfoEntity> infoEntityList;
        // With the digit option on, all choosing and rebuilding is left to getSkbListPreferNum.
        if(ImeSettings.getAbcNumber()){
            infoEntityList = getSkbListPreferNum();
        }else {
            // Read as a string, the form in which createSkbList, addSkb and removeSkb store the
            // list.
            String json = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLIST);
            // Gson returns null for a null or empty string, so the parse result is only used after
            // the json test below has passed.
            infoEntityList = gson.fromJson(json,new TypeToken<List<SkbInfoEntity>>() {}.getType());
            // The json test comes first so that size() is never called on a null result. A cached
            // empty array also counts as empty and triggers a rebuild, whose list is both cached
            // and returned.
            if(StringUtils.isNullOrEmpty(json) || infoEntityList.size() == 0){
                infoEntityList = createSkbList();
            }
        }

        // Each call returns newly parsed objects, so changes to them reach the cache only through
        // methods that write a list back, such as addSkb and removeSkb.
        return infoEntityList;
    }

    /**
     * Picks between the list with the digit row (SKBINFOENTITYLISTWITHNUM) and the plain list
     * (SKBINFOENTITYLIST). It calls createSkbList only when no plain list is cached.
     */
    public static List<SkbInfoEntity> getSkbListPreferNum(){
        Gson gson = new Gson();
        List<SkbInfoEntity>  infoEntityListAll = new ArrayList<>();
        List<SkbInfoEntity>  infoEntityListNum = new ArrayList<>();

        // Both keys are read before any rebuild. createSkbList below writes only the plain key, so
        // jsonWithNum keeps the value read here.
        String json = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLIST);
        String jsonWithNum = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLISTWITHNUM);
        // Parsed before the emptiness test. A missing key gives null from Gson, and the next line
        // replaces that null at once.
        infoEntityListAll = gson.fromJson(json,new TypeToken<List<SkbInfoEntity>>() {}.getType());
        // Only an absent or empty plain string triggers createSkbList here. A cached empty array
        // does not, unlike in getSkbList; it is kept and compared below as an empty list.
        if(StringUtils.isNullOrEmpty(json)){
            infoEntityListAll = createSkbList();
        }
        // A missing numbered list parses to null, and the check below treats null the same as an
        // empty list.
        infoEntityListNum = gson.fromJson(jsonWithNum,new TypeToken<List<SkbInfoEntity>>() {}.getType());
        // The numbered list is returned only when it has entries and is at least as long as the
        // plain list. Otherwise the plain list is returned. The plain list can be longer when an
        // entry has been added to SKBINFOENTITYLIST before addNumberRowToSkbs rebuilt the numbered
        // list. json is tested first, so with no plain cache the default list rebuilt above is
        // returned.
        if(StringUtils.isNullOrEmpty(json) || infoEntityListNum == null || infoEntityListNum.size() == 0 || infoEntityListNum.size() < infoEntityListAll.size()){
            // For example, a plain list of 6 and a numbered list of 5 return the plain list. Sizes
            // of 5 and 5 return the numbered one, and so does a numbered list of 7 against a plain
            // list of 5.
            return infoEntityListAll;
        }else{
            return infoEntityListNum;
        }
    }

    /**
     * updateCurrentSkb runs first so that the stored current keyboard is matched against the list
     * in use before it is read. Without that step, a keyboard removed from the list or changed by
     * addNumberRowToSkbs could be returned in its old form.
     */
    public static SkbInfoEntity getCurrentSkb(){
        updateCurrentSkb();
        Gson gson = new Gson();
        // Read back as a JSON string and parsed into a new entity, so callers get an object that
        // is separate from the cached value.
        String json = CacheManager.getString(CacheKeyConstants.CURRENTKEYBOARD);
        SkbInfoEntity skbInfoEntity = gson.fromJson(json,new TypeToken<SkbInfoEntity>() {}.getType());
        return skbInfoEntity;
    }
    /**
     * Derives the numbered list from getSkbListPreferNum, inserts one digit row at the top of each
     * eligible entry and stores the result under SKBINFOENTITYLISTWITHNUM. The plain list is not
     * touched. While the ImeSettings option is off, the method does nothing.
     */
    public static void addNumberRowToSkbs(){
        if(ImeSettings.getAbcNumber()){
            Gson gson = new Gson();
            List<SkbInfoEntity>  infoEntityListresult = new ArrayList<>();
            // Because it starts from getSkbListPreferNum, an existing numbered list can be the
            // input. Its entries already have five rows, so they pass through unchanged.
            List<SkbInfoEntity>  infoEntityList = getSkbListPreferNum();
            // The digit row has ten keys: codes 8 to 16 labelled 1 to 9, and code 7 labelled 0.
            // Each key has longPress true, while the row default is false. The row sits at
            // start_pos_y 0.1%p with a height of 17%p and a key width of 9.75%p, the same as the
            // qwerty layouts' layout-wide width and first-row start_pos_x of 1.125%p.
            SkbInfoEntity.RowBean rowBean = gson.fromJson("{\n" +
                            "  \"longPress\": false,\n" +
                            "  \"height\": \"17%p\",\n" +
                            "    \"width\": \"9.75%p\",\n" +
                            "        \"start_pos_x\": \"1.125%p\",\n" +
                            "  \"start_pos_y\": \"0.1%p\",\n"+
                            "  \"key\":[{\"code\": 8, \"longPress\": true, \"label\": \"1\"}, {\"code\": 9, \"longPress\": true,\"label\": \"2\"}, {\"code\": 10, \"longPress\": true, \"label\": \"3\"}, {\"code\": 11,\"longPress\": true, \"label\": \"4\"}, {\"code\": 12, \"longPress\": true, \"label\": \"5\"}, {\"code\": 13, \"longPress\": true, \"label\": \"6\"},  {\"code\": 14, \"longPress\": true, \"label\": \"7\"}, {\"code\": 15, \"longPress\": true, \"label\": \"8\"}, {\"code\": 16, \"longPress\": true, \"label\": \"9\"},{\"code\": 7, \"longPress\": true, \"label\": \"0\"}]}"
                    , (new TypeToken<SkbInfoEntity.RowBean>(){}).getType());
            SkbInfoEntity skbInfoEntity;
            // A single parsed rowBean is inserted into every eligible entry, so they share one
            // object in memory. The JSON written below holds a separate copy for each entry.
            for (int j = 0; j < infoEntityList.size(); j++) {
                skbInfoEntity = infoEntityList.get(j);
                List<SkbInfoEntity.RowBean> rowBeanList = skbInfoEntity.getRow();
                // An entry is eligible when its skb_value differs from both KEYBOARD_VALUE_BIHUA
                // and KEYBOARD_VALUE_T9 and it has exactly four rows. A four-row qwerty entry
                // becomes five rows; on a later run it is skipped, so rows never stack. Zhuyin,
                // with five rows, and handwriting, with seven, never qualify. Each entry must have
                // a row list, since size() is called on it.
                if(skbInfoEntity.getSkb_value()!=CustomConstant.KEYBOARD_VALUE_BIHUA && skbInfoEntity.getSkb_value()!=CustomConstant.KEYBOARD_VALUE_T9 && rowBeanList.size() == 4){
                    // Index 0 puts the digits above all existing rows. The other rows keep their
                    // own start_pos_y values, which this code does not shift.
                    rowBeanList.add(0,rowBean);
                    skbInfoEntity.setRow(rowBeanList);
                }
                // Every entry is copied to the result, with or without the new row, so the
                // numbered list has the same length and order as its source. getSkbListPreferNum's
                // size comparison depends on that.
                infoEntityListresult.add(skbInfoEntity);
            }

            String json = new Gson().toJson(infoEntityListresult);
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYLISTWITHNUM, json);
            // Runs after the write, so the saved current keyboard is replaced by its numbered
            // version, found by skb_value in the list getSkbList now returns.
            updateCurrentSkb();
        }
    }

    /**
     * Points the stored current keyboard at the matching entry of the list getSkbList returns,
     * matched by skb_value, and saves it back. For example, a saved keyboard with
     * pinyinLayoutJson's skb_value -520093696 is replaced by the pinyin entry of the list and
     * picks up any digit row. If pinyin has been disabled and no entry has that value, the first
     * entry is saved instead.
     */
    private static void updateCurrentSkb(){
        SkbInfoEntity skbInfoEntity;
        Gson gson = new Gson();
        String json = CacheManager.getString(CacheKeyConstants.CURRENTKEYBOARD);
        // The list is fetched even when a saved keyboard exists, since both the match and the
        // fallback need it. getSkbList rebuilds an empty cache through createSkbList, which always
        // adds three entries.
        List<SkbInfoEntity> infoEntityList = getSkbList();
        if(!StringUtils.isNullOrEmpty(json)){
            skbInfoEntity = gson.fromJson(json,new TypeToken<SkbInfoEntity>() {}.getType());
        }else{
            // With nothing saved yet, the first list entry is taken; in lists built by
            // createSkbList or refreshed by refreshSkbList, that is the T9 layout.
            skbInfoEntity = infoEntityList.get(0);
        }


        // A saved JSON that parses to null skips this block, so nothing is written and the old
        // value stays.
        if(skbInfoEntity!=null){
            boolean hasFind = false;
            // When the list is null or empty, matching is skipped and the parsed saved entity is
            // written back as it was.
            if(infoEntityList!=null && infoEntityList.size()>0){
                for (int i=0;i<infoEntityList.size();i++){
                    // The first entry with an equal skb_value wins. t9LayoutJson and
                    // numberLayoutJson share one skb_value, so a saved keyboard with that value
                    // resolves to the T9 entry whenever T9 is in the list.
                    if(skbInfoEntity.getSkb_value() == infoEntityList.get(i).getSkb_value()){
                        hasFind = true;
                        // The list's entity replaces the saved one, so changes made to that
                        // keyboard's layout since it was saved, such as an added digit row, reach
                        // the current keyboard.
                        skbInfoEntity = infoEntityList.get(i);
                        break;
                    }
                }
                if(!hasFind){
                    // A saved keyboard whose skb_value appears in no entry, for instance one taken
                    // out by removeSkb, is replaced by the first entry.
                    skbInfoEntity = infoEntityList.get(0);
                }
            }
            // Written back whenever an entity was found, even if unchanged, and put as the entity
            // object; getCurrentSkb reads the same key with getString.
            CacheManager.put(CacheKeyConstants.CURRENTKEYBOARD,skbInfoEntity);
        }
    }

    /**
     * 刷新缓存的键盘列表
     */
    public static void refreshSkbList(){


        Gson gson = new Gson();
        // Only the plain key is read; the numbered list plays no part in choosing the branch
        // below.
        String json = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLIST);
        List<SkbInfoEntity> infoEntityList = gson.fromJson(json,new TypeToken<List<SkbInfoEntity>>() {}.getType());
        // The built-in keyboards are the ones createSkbList makes for the enabled flags. A list no
        // longer than that holds built-in keyboards only. It is then rebuilt from scratch by
        // createSkbList, which overwrites SKBINFOENTITYLIST and the per-keyboard cache entries. A
        // longer list keeps the keyboards the user added. A null parse result takes neither branch
        // and leaves the cache as it is.
        int defaultCount = 3 + (SkbInitBuilderManager.getisZhengpin() ? 1 : 0) + (SkbInitBuilderManager.getisBihua() ? 1 : 0)
                + (SkbInitBuilderManager.getisZhuyin() ? 1 : 0) + (SkbInitBuilderManager.getIsOpenALB() ? 1 : 0)
                + (SkbInitBuilderManager.getIsIsOPenSX() ? 1 : 0);
        // With pinyin and stroke enabled and the rest off, defaultCount is 3 + 1 + 1 = 5. A cached
        // list of 5 or fewer is rebuilt by createSkbList, and a list of 7 takes the other branch.
        if(infoEntityList != null && infoEntityList.size() <=defaultCount){
            // This path does not call addNumberRowToSkbs and does not remove
            // SKBINFOENTITYLISTWITHNUM, so the numbered list stays as it was last built.
            createSkbList();
        }else if(infoEntityList != null && infoEntityList.size() >defaultCount){
            Logger.logError("kbdev","refreshLocalKeyboardList",">4");
            // Fresh entities are parsed here and, unlike in createSkbList, get no name or icon
            // from SkbInitBuilderManager, so the slots written below carry only what their JSON
            // holds.
            SkbInfoEntity skbInfoEntity = gson.fromJson(t9LayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            SkbInfoEntity skbInfoEntity1 = gson.fromJson(qwertyDigitLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            SkbInfoEntity skbInfoEntity2 = gson.fromJson(qwertyLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());

            // All three optional layouts are parsed whatever the flags, but only the enabled ones
            // are placed below. The Arabic and handwriting entries are not parsed again and keep
            // their cached content in their slots.
            SkbInfoEntity pinyinSkbInfoEntity = gson.fromJson(pinyinLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            SkbInfoEntity bihuaSkbInfoEntity = gson.fromJson(strokeLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());
            SkbInfoEntity zhuyinSkbInfoEntity = gson.fromJson(zhuyinLayoutJson,new TypeToken<SkbInfoEntity>() {}.getType());

            //用内置布局替换列表前几项
            infoEntityList.set(0,skbInfoEntity);
            // set replaces in place, so user-added keyboards after the built-in ones keep their
            // positions. The indices stay in range: the highest slot written is 2 plus the number
            // of the three flags that are on, which is below defaultCount and therefore below the
            // list size.
            infoEntityList.set(1,skbInfoEntity1);
            infoEntityList.set(2,skbInfoEntity2);

            // From slot 3 on, pinyin, stroke and zhuyin are written in turn, each only when
            // enabled, so their indices follow the same flags as in createSkbList.
            int slot = 3;
            // With pinyin off and stroke and zhuyin on, stroke goes to index 3 and zhuyin to index
            // 4, matching createSkbList's order.
            if(SkbInitBuilderManager.getisZhengpin()){
                infoEntityList.set(slot++,pinyinSkbInfoEntity);
            }
            if(SkbInitBuilderManager.getisBihua()){
                infoEntityList.set(slot++,bihuaSkbInfoEntity);
            }
            if(SkbInitBuilderManager.getisZhuyin()){
                // slot is not advanced after zhuyin, since nothing further is written from it.
                infoEntityList.set(slot,zhuyinSkbInfoEntity);
            }

            // The refreshed list is written under SKBINFOENTITYLIST. The old numbered list is
            // dropped, and addNumberRowToSkbs rebuilds it from this list when the setting is on.
            String jsonNew = new Gson().toJson(infoEntityList);
            CacheManager.put(CacheKeyConstants.SKBINFOENTITYLIST,jsonNew);
            // Removing the numbered list before addNumberRowToSkbs makes getSkbListPreferNum use
            // this refreshed plain list as its source. Otherwise an older numbered list of equal
            // or greater length would be picked, and the refreshed layouts would not reach the
            // numbered list.
            CacheManager.remove(CacheKeyConstants.SKBINFOENTITYLISTWITHNUM);
            // When the option is off, this call does nothing and the numbered list stays removed,
            // so getSkbListPreferNum would return the plain list.
            addNumberRowToSkbs();

        }
    }
}
