/*
 * Holds three soft-keyboard layouts as JSON text in static strings: a letter layout and two symbol
 * layouts. Each document first sets layout-wide values (skb_value, height, width, key_type and the
 * balloon, qwerty, longPress, repeat and skb_cache_flag flags). It then gives a row array, where
 * each row has a start_pos_x and a key array whose entries may set their own width, key_type,
 * repeat or longPress. Nothing in this class parses the text, so whatever reads it must accept the
 * JSON exactly as written, including code values that are sometimes numbers and sometimes quoted
 * strings.
 */
package com.jallanex.imemodule.entity;

/**
 * Has only static String fields and no methods, so callers read ArbicString.arabic,
 * ArbicString.arabicSymbol or ArbicString.arabicSymbolInner directly. Sizes are numbers with a %p
 * suffix, and the row totals in the field comments add those numbers as they stand, assuming a key
 * without its own width takes the layout default. Escapes pass through two layers: a doubled
 * backslash in the Java text reaches the JSON as one. So the Java text \\\\ becomes the JSON \\
 * and then one backslash character, and \\\" becomes the JSON \" and then a double quote.
 */
public class ArbicString {
    /**
     * Letter layout in four rows. The first three rows hold 11, 11 and 10 letter keys with
     * consecutive codes 1010 to 1041. First-row codes are JSON numbers and carry label_small
     * values "1" to "0" plus a single space on the last key, while second- and third-row codes are
     * quoted strings. With the default width 8.875%p, row one is 1.125 + 11 × 8.875 = 98.75, and
     * row three's ten letters plus the code 67 key at 8.875 give the same total. Row four sets
     * explicit widths, and its last key alone carries its own start_pos_x, 78.875%p. Code -125
     * sits on two keys there, so code alone does not identify a key.
     */
    public static String arabic  = "{\n" +
            "  \"skb_value\":1879048192,\n" +
            "  \"balloon\": true,\n" +
            "  \"height\": \"24%p\",\n" +
            "  \"key_type\": 0,\n" +
            "  \"qwerty\": true,\n" +
            "  \"qwerty_uppercase\": true,\n" +
            "  \"longPress\": true,\n" +
            "  \"repeat\": false,\n" +
            "  \"skb_cache_flag\": true,\n" +
            "  \"width\": \"8.875%p\",\n" +
            "  \"row\":           [\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "        \"code\": 1010,\n" +
            "          \"label\": \"ض\",\n" +
            "          \"label_small\": \"1\",\n" +
            "          \"balloon_label\": \"1 ١\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1011,\n" +
            "          \"label\": \"ص\",\n" +
            "          \"label_small\": \"2\",\n" +
            "          \"balloon_label\": \"2 ٢\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1012,\n" +
            "          \"label\": \"ث\",\n" +
            "          \"label_small\": \"3\",\n" +
            "          \"balloon_label\": \"3 ٣\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1013,\n" +
            "          \"label\": \"ق\",\n" +
            "          \"label_small\": \"4\",\n" +
            "          \"balloon_label\": \"٤ ڨ 4\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1014,\n" +
            "          \"label\": \"ف\",\n" +
            "          \"label_small\": \"5\",\n" +
            "          \"balloon_label\": \"\u06a4 \u06a2 \u06a5 \u0665 5\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1015,\n" +
            "          \"label\": \"غ\",\n" +
            "          \"label_small\": \"6\",\n" +
            "          \"balloon_label\": \"6 ٦\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1016,\n" +
            "          \"label\": \"ع\",\n" +
            "          \"label_small\": \"7\",\n" +
            "          \"balloon_label\": \"7 ٧\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1017,\n" +
            "          \"label\": \"ه\",\n" +
            "          \"label_small\": \"8\",\n" +
            "          \"balloon_label\": \"8 \u0668 \u0647\u200d \"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1018,\n" +
            "          \"label\": \"خ\",\n" +
            "          \"label_small\": \"9\",\n" +
            "          \"balloon_label\": \"9 ٩\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1019,\n" +
            "          \"label\": \"ح\",\n" +
            "          \"label_small\": \"0\",\n" +
            "          \"balloon_label\": \"0 ٠\"\n" +
            "        },\n" +
            "        {\n" +
            "        \"code\": 1020,\n" +
            "          \"label\": \"ج\",\n" +
            "          \"label_small\": \" \",\n" +
            "          \"balloon_label\": \"چ\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": \"1021\",\n" +
            "          \"label\": \"ش\",\n" +
            "          \"balloon_label\": \"ڜ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1022\",\n" +
            "          \"label\": \"س\",\n" +
            "          \"balloon_label\": \"س\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1023\",\n" +
            "          \"label\": \"ي\",\n" +
            "          \"balloon_label\": \"ئ ى\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1024\",\n" +
            "          \"label\": \"ب\",\n" +
            "          \"balloon_label\": \"پ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1025\",\n" +
            "          \"label\": \"ل\",\n" +
            "          \"balloon_label\": \"لا لأ لإ لآ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1026\",\n" +
            "          \"label\": \"ا\",\n" +
            "          \"balloon_label\": \"آ ء أ إ ٱ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1027\",\n" +
            "          \"label\": \"ت\",\n" +
            "          \"balloon_label\": \"ت\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1028\",\n" +
            "          \"label\": \"ن\",\n" +
            "          \"balloon_label\": \"ن\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1029\",\n" +
            "          \"label\": \"م\",\n" +
            "          \"balloon_label\": \"م\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1030\",\n" +
            "          \"label\": \"ك\",\n" +
            "          \"balloon_label\": \"گ ک\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1031\",\n" +
            "          \"label\": \"ط\",\n" +
            "          \"balloon_label\": \"ط\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": \"1032\",\n" +
            "          \"label\": \"ذ\",\n" +
            "          \"balloon_label\": \"ذ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1033\",\n" +
            "          \"label\": \"ء\",\n" +
            "          \"balloon_label\": \"ء\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1034\",\n" +
            "          \"label\": \"ؤ\",\n" +
            "          \"balloon_label\": \"ؤ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1035\",\n" +
            "          \"label\": \"ر\",\n" +
            "          \"balloon_label\": \"ر\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1036\",\n" +
            "          \"label\": \"ى\",\n" +
            "          \"balloon_label\": \"ئ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1037\",\n" +
            "          \"label\": \"ة\",\n" +
            "          \"balloon_label\": \"ة\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1038\",\n" +
            "          \"label\": \"و\",\n" +
            "          \"balloon_label\": \"و\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1039\",\n" +
            "          \"label\": \"ز\",\n" +
            "          \"balloon_label\": \"ژ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1040\",\n" +
            "          \"label\": \"ظ\",\n" +
            "          \"balloon_label\": \"ظ\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"1041\",\n" +
            "          \"label\": \"د\",\n" +
            "          \"balloon_label\": \"د\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 67,\n" +
            "          \"repeat\": false,\n" +
            "          \"width\": \"8.875%p\",\n" +
            "          \"key_type\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": -129,\n" +
            "          \"label\": \"٣٢١؟\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"repeat\": true,\n" +
            "          \"width\": \"19.8778%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \"،\",\n" +
            "          \"balloon_label\": \",\",\n" +
            "          \"width\": \"9.889%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 62,\n" +
            "            \"label_small\": \"arabic\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "          \"width\": \"44.89%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \".\",\n" +
            "            \"label_small\" : \"\u0651 \",          \"balloon_label\": \"\u0656 \u0670 \u0653 \u0650 \u064f \u064e \u0640 \u0655 \u0654 \u0652 \u064d \u064c \u064b \u0651 \",          \"width\": \"9.889%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 66,\n" +
            "          \"key_type\": 1,\n" +
            "          \"start_pos_x\": \"78.875%p\",\n" +
            "          \"width\": \"12.67%p\",\n" +
            "          \"longPress\": false\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "}";

    /**
     * First symbol layout: a row of ten digit keys, then rows of punctuation and currency keys,
     * most with a label and balloon_label but no code. With the default width 9.75%p, row one is
     * 1.125 + 10 × 9.75 = 98.625. Rows three and four reach the same total with their explicit
     * widths; for example, row three is 14.875 + 7 × 9.75 + 14.375 = 97.5, plus the 1.125 start.
     * Row two starts at 6.125%p with nine keys and ends at 93.875. It shares its skb_value with
     * arabicSymbolInner, so that value does not tell the two apart. Code -130 also appears in
     * arabicSymbolInner, while -131 appears only here.
     */
    public static String  arabicSymbol = "{\n" +
            "  \"skb_value\":-770703360,\n" +
            "  \"balloon\": true,\n" +
            "  \"height\": \"24%p\",\n" +
            "  \"key_type\": 0,\n" +
            "  \"qwerty\": true,\n" +
            "  \"qwerty_uppercase\": true,\n" +
            "  \"longPress\": true,\n" +
            "  \"repeat\": false,\n" +
            "  \"skb_cache_flag\": true,\n" +
            "  \"width\": \"9.75%p\",\n" +
            "  \"row\":           [\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"label\": \"١\",\n" +
            "          \"balloon_label\": \"1 ¹ ½ ⅓ ¼ ⅛\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٢\",\n" +
            "          \"balloon_label\": \"2 ² ⅔\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٣\",\n" +
            "          \"balloon_label\": \"3 ³ ¾ ⅜\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٤\",\n" +
            "          \"balloon_label\": \"4 ⁴\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٥\",\n" +
            "          \"balloon_label\": \"5 ⅝\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٦\",\n" +
            "          \"balloon_label\": \"6\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٧\",\n" +
            "          \"balloon_label\": \"7 ⅞\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٨\",\n" +
            "          \"balloon_label\": \"8\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٩\",\n" +
            "          \"balloon_label\": \"9\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٠\",\n" +
            "          \"balloon_label\": \"\u2205 \u207f \u066c \u066b 0\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"6.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"label\": \"@\",\n" +
            "          \"balloon_label\": \"@\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"#\",\n" +
            "          \"balloon_label\": \"#\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"$\",\n" +
            "          \"balloon_label\": \"₱ € ¢ £ ¥\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"٪\",\n" +
            "          \"balloon_label\": \"% ‰\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"\\u0026\",\n" +
            "          \"balloon_label\": \"\\u0026\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"-\",\n" +
            "          \"balloon_label\": \"— _ – ·\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"+\",\n" +
            "          \"balloon_label\": \"±\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"(\",\n" +
            "          \"balloon_label\": \"﴾ < { [\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \")\",\n" +
            "          \"balloon_label\": \"﴿ > } ]\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": \"-131\",\n" +
            "          \"label\": \"= \\\\ <\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"width\": \"14.875%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"*\",\n" +
            "          \"balloon_label\": \"★ ٭\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \" \\\" \",\n" +
            "          \"balloon_label\": \"„ “ ” » «\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"'\",\n" +
            "          \"balloon_label\": \"‚ ‘ ’ › ‹\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \":\",\n" +
            "          \"balloon_label\": \":\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"؛\",\n" +
            "          \"balloon_label\": \";\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"!\",\n" +
            "          \"balloon_label\": \"¡\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"؟\",\n" +
            "          \"balloon_label\": \"?\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 67,\n" +
            "          \"repeat\": true,\n" +
            "          \"width\": \"14.375%p\",\n" +
            "          \"key_type\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": -130,\n" +
            "          \"label\": \"\u0623\u200c\u0628\u200c\u062c\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"repeat\": true\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \"_\",\n" +
            "          \"balloon_label\": \"_\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \"/\n" +
            "\",\n" +
            "          \"balloon_label\": \"/\n" +
            "\"        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \"،\",\n" +
            "          \"label_small\": \"؟\",          \"balloon_label\": \"' - / \\\" ؛ ؟ ! :\" ,          \"width\": \"9.75%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 62,\n" +
            "            \"label_small\": \"arabic\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "          \"width\": \"34.375%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \".\",\n" +
            "          \"label_small\": \"\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651 \u0651\u0651\u0651\u0651\u0651\",          \"balloon_label\": \"\u0656 \u0670 \u0653 \u0650 \u064f \u064e \u0640 \u0655 \u0654 \u0652 \u064d \u064c \u064b \u0651\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 66,\n" +
            "          \"key_type\": 1,\n" +
            "          \"width\": \"14.375%p\",\n" +
            "          \"longPress\": false\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "}";


    /**
     * Second symbol layout with the same top-level values, row starts and width plan as
     * arabicSymbol, so the row totals match: 98.625 for rows one, three and four, and 93.875 for
     * row two. Only the key labels differ. Its third row opens with a key of code -129, the same
     * code as the wide first key in the fourth row of arabic. Its fourth row opens with code -130,
     * like arabicSymbol. From the key labelled ، to the code 66 key, that bottom row matches
     * arabicSymbol key for key, so an edit to one of those keys likely needs to be made in both
     * fields.
     */
    public static String arabicSymbolInner = "{\n" +
            "  \"skb_value\":-770703360,\n" +
            "  \"balloon\": true,\n" +
            "  \"height\": \"24%p\",\n" +
            "  \"key_type\": 0,\n" +
            "  \"qwerty\": true,\n" +
            "  \"qwerty_uppercase\": true,\n" +
            "  \"longPress\": true,\n" +
            "  \"repeat\": false,\n" +
            "  \"skb_cache_flag\": true,\n" +
            "  \"width\": \"9.75%p\",\n" +
            "  \"row\":           [\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"label\": \"~\",\n" +
            "          \"balloon_label\": \"~\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"`\",\n" +
            "          \"balloon_label\": \"`\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"|\",\n" +
            "          \"balloon_label\": \"|\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"•\",\n" +
            "          \"balloon_label\": \"♪\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"√\",\n" +
            "          \"balloon_label\": \"√\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"π\",\n" +
            "          \"balloon_label\": \"Π\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"÷\",\n" +
            "          \"balloon_label\": \"÷\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"×\",\n" +
            "          \"balloon_label\": \"×\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"¶\",\n" +
            "          \"balloon_label\": \"§\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"\u2206\",\n" +
            "          \"balloon_label\": \"\u2206\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"6.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"label\": \"£\",\n" +
            "          \"balloon_label\": \"£\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"¢\",\n" +
            "          \"balloon_label\": \"¢\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"€\",\n" +
            "          \"balloon_label\": \"€\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"¥\",\n" +
            "          \"balloon_label\": \"¥\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"^\",\n" +
            "          \"balloon_label\": \"← ↑ ↓ →\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"°\",\n" +
            "          \"balloon_label\": \"′ ″\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"=\",\n" +
            "          \"balloon_label\": \"∞ ≠ ≈\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"{\",\n" +
            "          \"balloon_label\": \"{\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"}\",\n" +
            "          \"balloon_label\": \"}\"\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": \"-129\",\n" +
            "          \"label\": \"٣٢١؟\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"width\": \"14.875%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"\\\\\",\n" +
            "          \"balloon_label\": \"\\\\\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \" © \",\n" +
            "          \"balloon_label\": \"©\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"®\",\n" +
            "          \"balloon_label\": \"®\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"™\",\n" +
            "          \"balloon_label\": \"™\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"℅\",\n" +
            "          \"balloon_label\": \"℅\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"[\",\n" +
            "          \"balloon_label\": \"[\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"label\": \"]\",\n" +
            "          \"balloon_label\": \"]\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 67,\n" +
            "          \"repeat\": true,\n" +
            "          \"width\": \"14.375%p\",\n" +
            "          \"key_type\": 1\n" +
            "        }\n" +
            "      ]\n" +
            "    },\n" +
            "    {\n" +
            "      \"start_pos_x\": \"1.125%p\",\n" +
            "      \"key\":                               [\n" +
            "        {\n" +
            "          \"code\": -130,\n" +
            "          \"label\": \"\u0623\u200c\u0628\u200c\u062c\",\n" +
            "          \"key_type\": 1,\n" +
            "          \"repeat\": true\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \"<\",\n" +
            "          \"balloon_label\": \"‹ ≤ «\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \">\n" +
            "\",\n" +
            "          \"balloon_label\": \"› ≥ »\n" +
            "\"        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \"،\",\n" +
            "          \"label_small\": \"؟\",          \"balloon_label\": \"' - / \\\" ؛ ؟ ! :\" ,          \"width\": \"9.75%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 62,\n" +
            "            \"label_small\": \"arabic\",\n" +
            "            \"label\": \"\",\n" +
            "            \"key_type\": 7,\n" +
            "          \"width\": \"34.375%p\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": \"-125\",\n" +
            "          \"label\": \".\",\n" +
            "          \"label_small\": \"\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651\u0651 \u0651\u0651\u0651\u0651\u0651\",          \"balloon_label\": \"\u0656 \u0670 \u0653 \u0650 \u064f \u064e \u0640 \u0655 \u0654 \u0652 \u064d \u064c \u064b \u0651\"\n" +
            "        },\n" +
            "        {\n" +
            "          \"code\": 66,\n" +
            "          \"key_type\": 1,\n" +
            "          \"width\": \"14.375%p\",\n" +
            "          \"longPress\": false\n" +
            "        }\n" +
            "      ]\n" +
            "    }\n" +
            "  ]\n" +
            "}";
}
