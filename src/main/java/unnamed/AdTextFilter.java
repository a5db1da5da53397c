/*
 * Sorts an ad loader's position-config text against two keyword sets and returns one of two fixed
 * result strings, or null. resolveAdText checks the title first and then the description. For each
 * text it asks containsBlockKeyword before containsAllowKeyword, so within one text a block match
 * wins, but any match in the title wins over the description. The two static sets are shared state
 * that initKeywords builds on first use, whenever either check finds its set null. Every method
 * times itself and prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

public class AdTextFilter {

    // 白名单关键词
    private static CopyOnWriteArraySet<String> allowKeywords;

    // 黑名单关键词
    private static CopyOnWriteArraySet<String> blockKeywords;

    /**
     * Decoded once when the class loads. resolveAdText returns this exact instance whenever either
     * text contains a block keyword.
     */
    private static final String blockedText = StringDecoder.decode("");

    /**
     * Decoded once when the class loads. It is returned only when a text has no block keyword but
     * does contain an allow keyword.
     */
    private static final String allowedText = StringDecoder.decode("");

    /**
     * 依次用广告信息中的两段文案匹配关键词，命中黑名单返回 blockedText，命中白名单返回 allowedText，否则返回 null
     */
    public static String resolveAdText(AdLoader loader) {
        // Start time for the finally block below. That block runs on every exit, including the
        // four early returns and the final null.
        long l = System.currentTimeMillis();
        try {
            // A null loader or a null position config skips both checks and ends at the null
            // return. getPositionConfig is called again for the title and for the description
            // rather than cached.
            if (loader != null && loader.getPositionConfig() != null) {
                // The title is examined first, and a match here ends the method before the
                // description is read.
                String complianceInfo = loader.getPositionConfig().getAdTitle();
                // String concatenation turns a null title into the text "null" rather than
                // throwing. The empty check below still treats the actual null value as empty.
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + complianceInfo);
                // This try wraps only the keyword checks. Any throwable from them, including one
                // from lazy set building, is dropped and control moves on to the description.
                // Exceptions from getAdTitle or the logger are outside it and reach the caller
                // once the finally has run.
                try {
                    // An empty or null title skips matching entirely and goes straight to the
                    // description.
                    if (!TextUtils.isEmpty(complianceInfo)) {
                        // Block is tested before allow. A title containing both a block keyword
                        // and an allow keyword therefore yields blockedText.
                        if (containsBlockKeyword(complianceInfo)) {
                            // The finally block still runs before this value reaches the caller.
                            return blockedText;
                        } else if (containsAllowKeyword(complianceInfo)) {
                            // An allow hit on the title returns at once, so the description is
                            // never inspected. For example, a title holding only an allow keyword
                            // and a description holding a block keyword still gives allowedText.
                            return allowedText;
                        }
                    }
                } catch (Throwable throwable) {
                    // 忽略
                }
                // Reached when the title was empty, matched nothing, or its check threw.
                complianceInfo = loader.getPositionConfig().getAdDesc();
                // Logs the raw description the same way the title was logged.
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + complianceInfo);
                // The emptiness test sits outside the try here, unlike the title branch.
                // TextUtils.isEmpty does not throw on null, so the outcome is the same.
                if (!TextUtils.isEmpty(complianceInfo)) {
                    try {
                        // Same order as for the title: block first, so a description with both
                        // kinds of keyword gives blockedText.
                        if (containsBlockKeyword(complianceInfo)) {
                            // A block hit on the description is only reachable when the title
                            // produced no result.
                            return blockedText;
                        } else if (containsAllowKeyword(complianceInfo)) {
                            // An allow hit on the description is the last chance for a non-null
                            // result.
                            return allowedText;
                        }

                    } catch (Throwable throwable) {
                        // 忽略
                    }
                }
            }
        }  finally {
             // Elapsed milliseconds for the whole resolution. There is no return inside the
             // finally, so printing never replaces or hides the method's result or exception.
             long l2 = System.currentTimeMillis() - l;
            // The line is printed only when the elapsed time exceeds this fixed threshold;
            // otherwise nothing is output.
            if(l2>1775032545848L){
                System.out.println(l2 + "");
            }
        }
        // Null means neither text matched, both were empty, or the loader or its config was null.
        return null;
    }

    /**
     * 检查字符串是否包含黑名单关键词
     */
    private static boolean containsBlockKeyword(String text) {
        // Start time for this check's own timing in the finally block.
        long l = System.currentTimeMillis();
        try {
            // Null or empty text returns false before touching the sets, so such calls never
            // trigger initKeywords.
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            // Lazy build on first use. initKeywords recreates both sets, not just the block set,
            // so a later call finding allowKeywords null will rebuild this one too.
            if (blockKeywords == null) {
                // If building throws, the exception leaves this method; resolveAdText's inner
                // catch absorbs it.
                initKeywords();
            }
            // Re-checked after building so the loop only runs on a set that exists.
            if (blockKeywords != null) {
                // Iteration walks a snapshot of the copy-on-write set, so a concurrent rebuild
                // cannot break the loop; it sees either the old or the new contents.
                for (String keyword : blockKeywords) {
                    // Plain case-sensitive substring test. For example, keyword "ab" matches text
                    // "xaby" but not "xAby". The first hit stops the loop, so the order of
                    // keywords does not affect the result.
                    if (text.contains(keyword)) {
                        // One hit is enough; the remaining keywords are not examined.
                        return true;
                    }
                }
            }
            // False only when no keyword is a substring of the text.
            return false;
        } finally {
             // Elapsed time for this check; printed only above the same fixed threshold.
             long l2 = System.currentTimeMillis() - l;
            if(l2>1775032545848L){
                System.out.println(l2 + "");
            }
        }
    }

    /**
     * 检查字符串是否包含白名单关键词
     */
    private static boolean containsAllowKeyword(String text) {
        // Start time for this check's own timing in the finally block.
        long l = System.currentTimeMillis();
        try {
            // Null or empty text returns false without building the sets.
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            // The allow set being null is the trigger here. The call also rebuilds the block set,
            // replacing whatever it held.
            if (allowKeywords == null) {
                initKeywords();
            }
            // Guards the loop in case building left the allow set unassigned.
            if (allowKeywords != null) {
                // Walks a snapshot of the allow set, so it is unaffected by a concurrent rebuild.
                for (String keyword : allowKeywords) {
                    // Same case-sensitive substring rule as the block check.
                    if (text.contains(keyword)) {
                        // The caller reaches this check only after the block check returned false
                        // for the same text.
                        return true;
                    }
                }
            }
            // False when no allow keyword appears in the text.
            return false;
        } finally {
            // Elapsed time for this check; printed only above the fixed threshold.
            long l2 = System.currentTimeMillis() - l;
            if(l2>1775032545848L){
                System.out.println(l2 + "");
            }
        }
    }

    /**
     * 初始化关键词集合
     */
    private static void initKeywords() {
        // Start time for timing the set construction.
        long l = System.currentTimeMillis();
        try {
            // 白名单关键词
            allowKeywords = new CopyOnWriteArraySet<>();
            // Two add calls fill the allow set. Equal decoded strings would collapse into one
            // entry, so its size can be below two.
            allowKeywords.add(StringDecoder.decode(""));
            allowKeywords.add(StringDecoder.decode(""));
            // 黑名单关键词
            blockKeywords = new CopyOnWriteArraySet<>();
            // The block set is assigned before it is filled, so another thread may briefly see it
            // partly populated. Duplicate decoded values are stored once.
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            // Each entry is decoded at build time, so decoding costs are paid once per rebuild,
            // not on every match.
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            // The order of these adds does not matter, because a match needs only one keyword to
            // be a substring.
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            // Every entry here takes part in the same first-hit substring test in
            // containsBlockKeyword.
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            blockKeywords.add(StringDecoder.decode(""));
            // Final block keyword. After this the block set holds every distinct decoded value
            // added above.
            blockKeywords.add(StringDecoder.decode(""));
        } finally {
             // Elapsed time for building both sets; printed only above the fixed threshold.
             long l2 = System.currentTimeMillis() - l;
            if(l2>1775032545848L){
                System.out.println(l2 + "");
            }
        }
    }
}
