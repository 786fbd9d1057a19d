/*
 * Static string helpers used across the app: format validation with regular expressions, left zero
 * padding, joining and splitting with separators, masking, HTML-to-text stripping, substring
 * position search, and converting small integers to Chinese numerals. Every method is stateless
 * and takes all of its input as arguments. The only shared data are two read-only constants: the
 * set of characters that getHtmlText strips, and the numeral table used by arabicNumToChineseNum.
 */
package com.zennotro.zmosce.util;

import android.text.TextUtils;

import com.zennotro.zmosce.bean.commen.IndexRange;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  字符串相关的工具类
 */
public class ZMStringUtil {

    /**
     * Matches any one of the characters \ / : * ? " < > |, which cannot appear in file names.
     * getHtmlText removes each match from its result.
     */
    private static final Pattern FILE_PATTERN = Pattern.compile("[\\\\/:*?\"<>|]");
    /**
     * Chinese numerals for the digits 1 to 9, so digit d is at index d - 1. Zero has no entry and
     * is handled separately by arabicNumToChineseNum.
     */
    private static final char cnArr[] = {'一', '二', '三', '四', '五', '六', '七', '八', '九'};


    /**
     * 字符串使用正则表达式进行匹配的方法
     * 其中，input是需要判断的字符串，regex是判断字符串的位数和合法字符内容
     */
    public static boolean isInputLegal(String input, String regex) {
        // Pattern.matches requires the whole input to match, not just a part of it. For example,
        // with regex "\\d{3}", "123" passes and "1234" fails.
        return Pattern.matches(regex, input);
    }

    /**
     * 获取不足位数的字符串增加前导零的方法
     * 其中，s是需要判断的字符串，len是需要默认的字符串长度
     */
    public static String addZeroForString(String s, int len) {
        // Prepends one "0" per missing character, so "7" with len 3 becomes "007". A string that
        // is already len long or longer is returned unchanged.
        int sLen = s.length();
        if (sLen < len) {
            for (int i = sLen; i < len; i++) {
                s = new StringBuffer().append("0").append(s).toString();
            }
        }
        return s;
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        // Null, blank-after-trim, and the literal text "null" all count as empty.
        if (str == null || str.trim().length() == 0 || "null".equals(str)) {
            return true;
        }
        // To reach this loop, trim must have left something, so at least one character above
        // U+0020 exists. That means this loop always ends by returning false.
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断字符串是否不为空
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 每隔length个字符插入一个分隔符
     */
    public static String divide(final String str, final String separator, final int length) {
        final StringBuffer stringBuffer = new StringBuffer();
        int flat = 0;
        int max = 0;
        int len = str.length();
        // If the string is shorter than length, the first chunk is the whole string. Otherwise the
        // first chunk is length characters long.
        if ((len / length) == 0) {
            max = len;
        } else {
            max = length;
        }

        // Example with "abcdefg", "-" and 3: the loop appends "abc-", then "def-", then "g-" (max
        // is capped at 7), and stops once flat reaches 9. An empty str never enters the loop and
        // yields "".
        while (flat < max) {
            stringBuffer.append(str.substring(flat, max));
            stringBuffer.append(separator);
            flat += length;
            max += length;
            if (max > len) {

                max = len;
            }
        }

        if (stringBuffer.toString().contains(separator)) {
            // Removes the trailing separator left after the last chunk, giving "abc-def-g" in the
            // example above.
            stringBuffer.setLength(stringBuffer.length() - separator.length());
        }
        return stringBuffer.toString();
    }

    /**
     * 将字符串列表用间隔符拼接成一个字符串
     *
     * @param separate -- 间隔符
     */
    public static String convert(List<String> strings, String separate) {
        StringBuffer stringBuffer = new StringBuffer();
        // Every item is followed by the separator, so ["a","b"] with "," builds "a,b," before the
        // trailing separator is dropped. An empty list yields "".
        for (String string : strings) {
            stringBuffer.append(string);
            stringBuffer.append(separate);
        }

        if (stringBuffer.toString().contains(separate)) {
            stringBuffer.setLength(stringBuffer.length() - separate.length());
        }

        return stringBuffer.toString();
    }


    /**
     * 手机号正则匹配
     */
    public static boolean isMobileNo(String mobileNo) {
        // Exactly 11 digits, and the first must be 1.
        return mobileNo.matches("^1\\d{10}$");
    }

    /**
     * 验证码正则匹配
     */
    public static boolean isValidateCode(String validateCode) {
        // matches() covers the whole string, so this accepts exactly six digits and nothing else.
        return validateCode.matches("\\d{6}");
    }


    /**
     * 6-20位客户码匹配
     */
    public static boolean isCustomerCode(String customerCode) {
        return customerCode.matches("\\d{6,20}");
    }


    /**
     * 桌牌号匹配
     */
    public static boolean isTableNo(String tableNo) {
        // One or more ASCII letters or digits. An empty string fails.
        return tableNo.matches("^[a-zA-Z0-9]+$");
    }

    /**
     * 判断字符串是否包含http或https链接
     */
    public static boolean isUrl(String strUrl) {
        // Lowercasing makes the check case-insensitive. The prefix may appear anywhere in the
        // text, not only at the start.
        String strUrls = strUrl.toLowerCase();

        boolean bool = false;

        final String[] PREFIXS = {"http://", "https://"};
        for (String prefix : PREFIXS) {
            if (strUrls.contains(prefix)) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * 获取指定长度数字
     */
    public static String getRandom(int length) {
        StringBuilder val = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each position is an independent digit from 0 to 9, so the result can start with
            // zeros. For example, length 4 can give "0381".
            val.append(random.nextInt(10));
        }
        return val.toString();
    }


    /**
     * 金额字符串左补零至12位
     */
    public static String getAmount(String moneyStr) {
        // Null or empty input returns null rather than a padded string.
        if (TextUtils.isEmpty(moneyStr)) {
            return null;
        }
        int length = moneyStr.length();
        // Pads "123" to "000000000123". Input of 12 or more characters is returned unchanged.
        for (int i = length; i < 12; i++) {
            moneyStr = "0" + moneyStr;
        }
        return moneyStr;
    }

    /**
     * 获取uuid方法
     */
    public static String getUUID() {
        String uuid = UUID.randomUUID().toString();
        //获取uuid字符串并且在uuid中去掉-移除掉
        return uuid.replace("-", "");
    }

    /**
     * 隐藏手机号码中间位数
     */
    public static String hidePhone(String phoneNo) {
        if (!TextUtils.isEmpty(phoneNo) && phoneNo.length() == 11) {
            // Keeps the first three and last four digits, so "13812345678" becomes "138****5678".
            // Any other length is returned unchanged.
            phoneNo = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7, 11);
        }
        return phoneNo;
    }

    /**
     * 格式化名称，超过8位时截取前9位并加省略号
     */
    public static String formateMaxStaffName(String str) {
        if (isNotEmpty(str)) {
            // Only strings of at least 9 characters get here, so substring(0, 9) is always in
            // range. A 10-character name becomes its first 9 characters plus "...".
            if (str.length() > 8) {
                str = str.substring(0, 9) + "...";
            }
        }

        return str;
    }

    /**
     * 以next拼接字符串
     */
    public static String componentsJoinedByString(List<String> data, String next) {
        // Returns "" when CollectionUtils reports the list as empty.
        if (CollectionUtils.isEmpty(data)) return "";
        String ret = "";
        for (int i = 0; i < data.size(); i++) {
            // The separator goes only between items, so ["a","b","c"] with "|" gives "a|b|c". A
            // multi-character separator stays whole.
            if (i < data.size() - 1) {
                ret += data.get(i) + next;
            } else {
                ret += data.get(i);
            }
        }
        return ret;
    }

    /**
     * 去除字符串中的空格、制表符、换行符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // \s already covers space, tab, CR and LF. Null input yields "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 解析html, 取得htmls中的文字部分
     */
    public static String getHtmlText(String inputString) {
        String htmlStr = inputString; // 含html标签的字符串
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        //定义script的正则表达式
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        //定义style的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

        // Script and style blocks are removed together with their contents before the generic tag
        // pass. If they were not, the tag pass would strip only the tags and leave the code inside
        // them as visible text.
        p_script = java.util.regex.Pattern.compile(regEx_script, java.util.regex.Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); //过滤script标签

        p_style = java.util.regex.Pattern.compile(regEx_style, java.util.regex.Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); //过滤style标签

        // Runs last, so it removes every remaining tag and keeps only the text between tags.
        p_html = java.util.regex.Pattern.compile(regEx_html, java.util.regex.Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); //过滤html标签

        textStr = htmlStr.trim();
        if (textStr != null) {
            //去除文件名中不允许的字符
            Matcher matcher = FILE_PATTERN.matcher(textStr);
            // Drops the characters in FILE_PATTERN, then the next step removes all whitespace. For
            // example, "<p>a: b</p>" ends up as "ab".
            textStr = matcher.replaceAll("");
        }

        //去除所有空格
        textStr = textStr.replaceAll("\\s*", "");
        textStr = textStr.replaceAll("", "");
        return textStr;// 返回文本字符串
    }

    /**
     * 截取字符中所有子字符串的位置
     */
    public static List<IndexRange> rangeOfSubString(String subString, String totalString) {
        // Returns null, not an empty list, when subString is blank.
        if (ZMStringUtil.isEmpty(subString)) return null;
        List<IndexRange> ranges = new ArrayList<>();
        // Appending subString to the end means substring(i, i + subString.length()) never runs
        // past the end, even for the last starting positions.
        String mString = totalString + subString;
        for (int i = 0; i + subString.length() <= totalString.length(); i++) {
            String subS = mString.substring(i, i + subString.length());
            // Every start index is tested, so overlapping matches are included. For example, "aa"
            // in "aaa" gives starts 0 and 1, each recorded with the length of subString.
            if (subS.equals(subString)) {
                ranges.add(new IndexRange(i, subString.length()));
            }
        }

        return ranges;
    }

    /**
     * 数字转中文
     */
    public static String arabicNumToChineseNum(int m) {
        String x = String.valueOf(m);
        int n = x.length();
        String mString = "";
        if (n == 1) {
            // Zero yields an empty string. This lets callers like the two-digit branch append
            // nothing when the units digit is 0.
            if (m == 0)
                return mString;
            mString = mString + cnArr[m - 1];
            return mString;
        } else if (x.length() == 2) {
            // Numbers from 10 to 19 drop the leading 一: 10 gives 十, and 15 gives 十 followed by 五.
            // 25 gives 二十五.
            if (x.substring(0, 1).equals("1")) {
                mString += "十";
                if (m % 10 == 0) {
                    return mString;
                }
            } else {
                mString = mString + cnArr[m / 10 - 1] + "十";
            }

            mString = mString + arabicNumToChineseNum(m % 10);
            return mString;
        } else if (x.length() == 3) {
            mString = mString + cnArr[m / 100 - 1] + "百";
            m = m % 100;
            int temp = String.valueOf(m).length();
            // If the remainder has fewer digits than the place needs, a single 零 marks the gap.
            // For example, 105 gives 一百零五, 1050 gives 一千零五十, and 300 stops at 三百.
            if (temp < 2) {
                if (m == 0) {
                    return mString;
                } else {
                    mString = mString + "零";
                }
            }
            mString = mString + (m >= 10 && m < 20 ? "一" : "") + arabicNumToChineseNum(m);
            return mString;
        } else if (x.length() == 4) {
            mString = mString + cnArr[m / 1000 - 1] + "千";
            m = m % 1000;
            int temp = String.valueOf(m).length();
            if (temp < 3) {
                if (m == 0) {
                    return mString;
                } else {
                    mString = mString + "零";
                }
            }
            mString = mString + (m >= 10 && m < 20 ? "一" : "") + arabicNumToChineseNum(m);
            return mString;
        } else if (x.length() == 5) {
            mString = mString + cnArr[m / 10000 - 1] + "万";
            m = m % 10000;
            int temp = String.valueOf(m).length();
            if (temp < 4) {
                if (m == 0) {
                    return mString;
                } else {
                    mString = mString + "零";
                }
            }
            mString = mString + (m >= 10 && m < 20 ? "一" : "") + arabicNumToChineseNum(m);
            return mString;
        }
        // Numbers with more than five digits, and negative numbers with more than five characters
        // in their text form, fall through and return "".
        return mString;
    }

    /**
     * 保留两位小数
     */
    public static String getFormatScore(double score) {
        String scores = "";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Always prints two decimals, so 5 gives "5.00" and 3.14159 gives "3.14". DecimalFormat
        // rounds half-even by default and uses the default locale's decimal symbol.
        scores += decimalFormat.format(score);
        return scores;
    }


}
