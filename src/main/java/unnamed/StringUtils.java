/*
 * Static string helpers for validation, masking and light text classification, plus one that reads
 * contact display names through the platform contacts provider. Most checks compile a regular
 * expression per call. They either match the whole string or, in the contains methods, search for
 * one matching character anywhere. The masking helpers and isNotEmpty build on isNullOrEmpty, and
 * abbreviate relies on isLetters to choose which end of the string to keep.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串操作工具包
 */
public class StringUtils {

    /**
     * 判断字符串是否为英文字符
     */
    public static boolean isLetters(String str) {
        // The * quantifier lets the empty string match, so "" returns true; only ASCII letters
        // count.
        String regex = "[a-zA-Z]*";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * 判断字符串是否只包含英文字符或"/"
     *
     * @param str
     * @return
     */
    public static boolean isLettersOrSlash(String str) {
        // Same as isLetters with "/" allowed; "" also returns true.
        String regex = "[a-zA-Z/]*";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * List<String>转String[]
     *
     * @param list
     * @return
     */
    public static String[] toStringArray(List<String> list) {
        // The array is sized to the list, so toArray fills and returns this same array.
        String[] strs = new String[list.size()];
        return list.toArray(strs);
    }

    /**
     * 获取系统联系人名字
     *
     * @param context
     * @return
     */
    public static List<String> getContactNames(Context context) {
        // Reads the display name of every phone-number row, so a contact with several numbers
        // appears once per number; duplicates are kept and empty names are skipped. An exception
        // during the query is printed and the names read so far are returned. The cursor is closed
        // after the try either way.
        List<String> names = new ArrayList<>();
        Uri uri = Phone.CONTENT_URI;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{Phone.DISPLAY_NAME}, null, null, null);
            assert cursor != null;
            if (cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(0);
                    if (!TextUtils.isEmpty(name))
                        names.add(name);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null)
            cursor.close();

        return names;
    }

    // 字符串只能包含英文字符、数字和单引号，空字符串返回true
    public static boolean isAlphanumericOrQuote(String s) {
        if (TextUtils.isEmpty(s))
            return true;
        return s.matches("['a-zA-Z0-9]+");
    }

    /**
     * Besides null and "", the text "null" in any casing counts as empty.
     */
    public static boolean isNullOrEmpty(String string) {
        return (string == null || string.length() == 0 || string.equalsIgnoreCase("null"));
    }

    /**
     * Strings of up to two characters are returned unchanged. Longer ones keep their first two
     * characters if all are ASCII letters, otherwise their last two: "abcd" gives "ab", "123@12"
     * gives "12" and "1233" gives "33". Null throws NullPointerException.
     */
    public static String abbreviate(String text) {
        if (text.length() > 2) {
            if (isLetters(text))
                text = text.substring(0, 2);
            else
                text = text.substring(text.length() - 2, text.length());

        }

        return text;
    }

    /**
     * Demo测试类
     *
     * @param args
     */
    public static void runDemo(String[] args) {
        // Prints sample results of abbreviate to standard output.
        System.out.println(abbreviate("\u4ee8\u6492\u5927\u58f0\u5730"));
        System.out.println(abbreviate("123@12"));
        System.out.println(abbreviate("abcd"));
        System.out.println(abbreviate("12"));
        System.out.println(abbreviate("1233"));
    }

    /**
     * 获取第一个字母的下标，如果没有则返回-1
     */
    public static int indexOfFirstLetter(String firstName) {
        // Only ASCII letters count; digits, punctuation and other scripts are skipped.
        for (int i = 0; i < firstName.length(); i++) {
            char letter = firstName.charAt(i);

            if ((letter >= 'a' && letter <= 'z') || (letter >= 'A' && letter <= 'Z')) {
                return i;
            }
        }

        return -1;
    }

    /**
     * find() stops at the first character in the range, so one such character anywhere is enough.
     */
    public static boolean containsChinese(String string) {
        String regex = "[\u4e00-\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }
        return flg;
    }

    public static boolean containsPunctuation(String string) {
        // Inside the character class "." is a literal dot, so the set is dot, question mark,
        // exclamation mark and both parentheses.
        String regex = "[.\\?!()]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }
        return flg;
    }

    public static boolean containsWhitespace(String string) {
        // The class matches any whitespace character and also a literal "+" or "(", since both are
        // plain characters inside brackets.
        String regex = "[\\s+(]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        boolean flg = false;
        if (matcher.find()) {
            flg = true;
        }
        return flg;
    }

    public static boolean startsWithGreekLetter(String s) {
        // Null or empty input gives false; otherwise only the first character is compared against
        // four fixed characters.
        return !TextUtils.isEmpty(s) && (s.startsWith("\u03c3") || s.startsWith("\u03bf") || s.startsWith("\u03b4") || s.startsWith("\u03c7"));
    }

    public static boolean isNotEmpty(String string) {
        return !isNullOrEmpty(string);
    }

    /**
     * Phone number as typed, without spaces and dashes; null gives "".
     */
    public static String getFormatNumber(String number) {
        // For example "138 1234-5678" gives "13812345678"; other separators such as parentheses or
        // dots are kept.
        return number == null ? "" : number.replaceAll("[\\s-]", "");
    }

    /**
     * Shows the first two characters of the mail name and hides the rest up to the "@".
     */
    public static String getEncryptMail(String mail) {
        // At most two characters before the "@" stay visible and the domain is kept: "abcdef@host"
        // gives "ab****@host" and "a@host" gives "a****@host". A null, empty or "null" value, or
        // one without "@", is returned unchanged.
        if (isNullOrEmpty(mail) || mail.indexOf('@') < 0)
            return mail;
        int at = mail.indexOf('@');
        int shown = Math.min(2, at);
        return mail.substring(0, shown) + "****" + mail.substring(at);
    }

    /**
     * Hides the middle of a phone number: 13812345678 gives 138****5678.
     */
    public static String getEncryptPhoneNum(String phone) {
        // Values that are null, empty, "null" or shorter than seven characters are returned
        // unchanged. Otherwise the first three and last four characters are kept around four
        // stars.
        if (isNullOrEmpty(phone) || phone.length() < 7)
            return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Password rule: 6 to 16 characters, letters and digits only, with at least one of each.
     */
    public static boolean checkPwdFormat(String password) {
        // Each lookahead scans the whole string, so "abcdef" and "123456" both fail while "abc123"
        // passes.
        return password != null && password.matches("(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,16}");
    }

    public static boolean isLetterDigitOrChinese(String string) {
        // The + quantifier makes the empty string fail, and null also gives false.
        return string != null && string.matches("[a-zA-Z0-9\u4e00-\u9fa5]+");
    }
}
