/*
 * Counts punctuation in a string and tests whether its share of the text falls below a ratio,
 * through a lazily created singleton. Counting strips each pattern with replaceAll and measures
 * how much shorter the text became.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 标点符号计数器
 */
public final class PunctuationCounter {
    /** - 单例构造 */
    private PunctuationCounter() {
    }

    /** - 获取单例 */
    public static PunctuationCounter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 单例构造器
     */
    static class SingletonHolder {
        /**
         * The holder class is initialized only on first access to INSTANCE, which happens in
         * getInstance.
         */
        private static final PunctuationCounter INSTANCE = new PunctuationCounter();
    }

    /** 标点符号列表 */
    private final static String[] PUNCTUATION_PATTERNS = {
            ",",
            "，",
            "\\.",
            "。",
            "!",
            "！",
            "\\?",
            "？",
            ";",
            "；",
            "、",
    };

    /**
     * 统计标点符合个数
     * @param text 待统计的文本
     * @return 标点符号个数
     */
    public int countPunctuation(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int length = text.length();
        for (String punctuation : PUNCTUATION_PATTERNS) {
            // Patterns are regular expressions, hence the escaped dot and question mark; once
            // everything is stripped the rest are skipped. Example: "a,b。c" shrinks from 5 to 3
            // characters, returning 2.
            if (!TextUtils.isEmpty(text)) {
                text = text.replaceAll(punctuation, "");
            }
        }
        return length - text.length();
    }

    /**
     * 检查标点符号占全部字符的比例是否过低
     * @param text 待检测的文本
     * @param minRatio 最低标点符号占比
     * @return true表示过低
     */
    public boolean isPunctuationBelowRatio(String text, float minRatio) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int length = text.length();
        int punctuation = countPunctuation(text);
        // An empty string returns false before this division, so length is never zero; "abc,d"
        // gives 1/5 = 0.2, below a minRatio of 0.3.
        float ratio = (float) punctuation / (float) length;
        return ratio < minRatio;
    }
}
