/*
 * Resolves a Zone from the current ad configuration. findRegion picks a section either by its
 * number (type 5) or by its summary key. resolve then walks that section's layouts for the first
 * one whose labels include the requested label and whose rank–count range holds the value, falling
 * back to layouts tagged with defaultKey. A section that is found but has no layouts is passed
 * with its title to one lazily created StrategyLoader. findByValue maps a value inside a zone to
 * one of its group's sizes, with ranges shifted by the zone's offset.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegionLookup
{
    /**
     * Returned by normalizeType for any type outside 1–6 and 8, so findRegion can then only match
     * a section numbered -1.
     */
    private static final int INVALID_TYPE = -1;
    /**
     * Created on first use by getInstance under the class lock and reused for every later store
     * call.
     */
    private static StrategyLoader instance;
    /**
     * Label read by resolve's fallback pass; it also stands in for the caller's label when that
     * label equals the decoded constant checked there.
     */
    private static final String defaultKey = StringTable.decode("");

    /**
     * Acts only on a section that exists but has a null or empty layout list: it logs the summary
     * and passes summary and title to the shared loader. A null section, or one with layouts, is
     * left untouched.
     */
    private static void storeRegion(AdDisplayParams.Chapter strategyTable)
    {
        long L = System.currentTimeMillis();
        if (strategyTable != null && (strategyTable.getLayouts() == null || strategyTable.getLayouts().size() == 0))
        {
            AdLogger.log(StringTable.decode(""), StringTable.decode("") + strategyTable.getSummary() + StringTable.decode(""));
            getInstance().store(strategyTable.getSummary(), strategyTable.getTitle());
        }
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
        }
    }

    /**
     * Half-open test min <= d < max, with the bounds in either order. Example: inRange(5, 10, 0)
     * uses min 0 and max 10 and returns true, while inRange(10, 0, 10) returns false because the
     * upper bound is excluded. Equal bounds always give false.
     */
    private static boolean inRange(double d, double d2, double d3)
    {
        long L = System.currentTimeMillis();
        double d7;
        boolean bl;
        double d5;
        double d6;
        d5 = Math.min(d2, d3);
        d6 = Math.max(d2, d3);
        d7 = d;
        bl = false;
        if (d7 >= d5)
        {
            if (d < d6)
            {
                bl = true;
            } else {
                bl = false;
            }
        }
        boolean isB=bl;
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
                return isB;
        }
        return isB;
    }

    /**
     * Looks the section up in the freshly loaded current config, stores it through storeRegion if
     * it has no layouts, and reports whether it has at least one layout. A true result and a store
     * call never happen together.
     */
    public static boolean hasRegion(int n, String string, int n2)
    {
        long L = System.currentTimeMillis();
        AdDisplayParams.Chapter strategyTable = RegionLookup.findRegion(n, AdConfigManager.loadCurrentConfig(), string,  n2);
        if (strategyTable != null)
        {
            RegionLookup.storeRegion(strategyTable);
        }
        boolean isB = RegionLookup.hasEntries(strategyTable);
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
        }
        return isB;
    }

    /**
     * Returns the first matching section in list order, or null when the config, its section list
     * or (for types other than 5) the key is missing, or when nothing matches. Type 5 compares
     * section numbers with normalizeType(n2), so an unsupported n2 such as 7 becomes -1. Other
     * types compare the key with each section's summary using equals.
     */
    @Nullable
    private static AdDisplayParams.Chapter findRegion(int n, Library adconfigHolder, @Nullable String string,  int n2)
    {
        long L = System.currentTimeMillis();
        int n3 = RegionLookup.normalizeType(n2);
        AdDisplayParams.Chapter strategyTable = null;
        // Type 5 selects a section by its number, other types by its summary key
        if (n == 5)
        {
            if (adconfigHolder != null && adconfigHolder.getSections() != null && adconfigHolder.getSections().size() > 0)
            {
                AdLogger.logDebug(StringTable.decode(""), StringTable.decode(""));
                for (AdDisplayParams.Chapter strategyTable2 : adconfigHolder.getSections()) {
                    if (n3 != strategyTable2.getNumber()) {
                        continue;
                    }
                    strategyTable = strategyTable2;
                    break;
                }
            }
        }
        else if (!TextUtils.isEmpty(string) && adconfigHolder != null && adconfigHolder.getSections() != null)
        {
            for (AdDisplayParams.Chapter strategyTable2 : adconfigHolder.getSections()) {
                // string is non-null here because TextUtils.isEmpty rejected null and empty keys
                // above.
                if (!string.equals(strategyTable2.getSummary())) {
                    continue;
                }
                strategyTable = strategyTable2;
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
        }
        return strategyTable;
    }

    /**
     * Fills only key, label, group and offset; start, end, name and code keep their defaults. A
     * label equal to one decoded constant is replaced by another decoded constant; any other
     * label, null included, is kept as given.
     */
    private static Zone buildZone(String string, String string2, AdDisplayParams.Layout strategyRule, double d)
    {
        long L = System.currentTimeMillis();
        Zone zone = new Zone();
        zone.key = string;
        zone.label = StringTable.decode("").equals(string2) ? StringTable.decode("") : string2;
        zone.group = strategyRule;
        zone.offset = d;
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
                return zone;
        }
        return zone;
    }

    /**
     * Passes the supported types 1, 2, 3, 4, 5, 6 and 8 through unchanged and maps everything
     * else, including 0, 7 and negatives, to INVALID_TYPE.
     */
    private static int normalizeType(int n)
    {
        long L = System.currentTimeMillis();
        switch (n) {
            case 8: 
            case 4: 
            case 1: 
            case 2: 
            case 3: 
            case 5: 
            case 6: {
                long elapsed = System.currentTimeMillis() - L;
                if (elapsed > 1775032546392L) {
                        System.out.println(elapsed + "");
                }
                return n;
            }}
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
        }
        return INVALID_TYPE;
    }

    /**
     * Returns the first size in the zone's group whose range between offset + depth and offset +
     * width holds d, with the ends in either order. Returns null when the zone, group or size list
     * is null, when d is negative, or when no range fits. Example: offset 100, depth 0 and width
     * 50 give [100, 150), so d = 120 matches and d = 150 does not.
     */
    @Nullable
    public static AdDisplayParams.Size2 findByValue(double d, Zone zone)
    {
        long L = System.currentTimeMillis();
        
        AdDisplayParams.Size2 size = null;
        
        if (zone != null && zone.group != null && zone.group.getSizes() != null && d >= 0.0)
        {
            double base = zone.offset;
            for (AdDisplayParams.Size2 dto: zone.group.getSizes()) {
                if (RegionLookup.inRange(d, base + dto.getDepth(), base + dto.getWidth())) {
                    size = dto;
                    break;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
        }
        return size;
    }


    
    /**
     * Returns null when the section is missing or has no layouts. Layouts with no labels are
     * skipped in both passes. The first pass looks for the caller's label; the second looks for
     * defaultKey and runs only if no layout listed the label.
     */
    public static Zone resolve(int type,  @Nullable String key, int typeRaw,  double value,  String label)
    {
        
        long L = System.currentTimeMillis();
        AdDisplayParams.Chapter strategyTable = RegionLookup.findRegion(type, AdConfigManager.loadCurrentConfig(), key, typeRaw);
        if (strategyTable != null)
        {
            RegionLookup.storeRegion(strategyTable);
        }
        
        String string3=label;
        // A label equal to this decoded constant is matched as defaultKey instead.
        if (StringTable.decode("").equals(label))
        {
            string3 = defaultKey;
        }
        Zone result = null;
        // 表数据不为空时才查找
        if (hasEntries(strategyTable))
        {
            // 记录是否有label匹配的规则
            boolean matched = false;
            
            for (AdDisplayParams.Layout strategyRule : strategyTable.getLayouts())
            {
                // 当前块没有设置 直接跳过
                if (strategyRule.getLabels() == null || strategyRule.getLabels().size() <= 0)
                {
                    continue;
                }
                // 如果 array 包含 label
                if (!strategyRule.getLabels().contains(string3)){
                    continue;
                }
                // Set before the range test, so any layout that names the label disables the
                // fallback, even when its range misses and the result stays null.
                matched = true;
                // 如果位置跟范围匹配
                if (RegionLookup.inRange(value, strategyRule.getRank(), strategyRule.getCount()))
                {
                    // The key is the section's summary, the original label is kept rather than the
                    // substituted one, and the offset is the value itself, which findByValue later
                    // adds to each size's range.
                    result = RegionLookup.buildZone(strategyTable.getSummary(), label, strategyRule, value);
                    break;
                }
                
            }
            if (!matched)
            {
                // The labels are null-checked before contains, and the first defaultKey layout
                // whose range holds the value wins.
                for (AdDisplayParams.Layout zone : strategyTable.getLayouts())
                {
                    if (zone.getLabels() == null || zone.getLabels().size() <= 0 || !zone.getLabels().contains(defaultKey) || !RegionLookup.inRange(value, zone.getRank(), zone.getCount()))
                    {
                        continue;
                    }
                    result = RegionLookup.buildZone(strategyTable.getSummary(), label, zone, value);
                    break;

                }
            }
        }
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Never returns null. When resolve finds nothing, builds a zone with no group whose key is the
     * lookup key itself, not a section summary, and whose offset is d; findByValue returns null
     * for such a zone.
     */
    @NonNull
    public static Zone resolveOrDefault(int n, @Nullable String string, int n2, double d, String string2)
    {
        long L = System.currentTimeMillis();
        Zone zone;
        zone = RegionLookup.resolve(n, string, n2, d, string2);
        if (zone == null)
        {
            zone = RegionLookup.buildZone(string, string2, null, d);
        }
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
                return zone;
        }
        return zone;
    }

    /**
     * Synchronized so that concurrent first calls create only one loader.
     */
    private static synchronized StrategyLoader getInstance()
    {
        long L = System.currentTimeMillis();
        if (instance == null)
        {
            instance = StrategyLoader.create();
        }
        StrategyLoader audioCache = instance;
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
                return audioCache;
        }
        return audioCache;
    }

    /**
     * True only for a non-null section whose layout list is non-null and non-empty. For a non-null
     * section, storeRegion acts on exactly the opposite case.
     */
    private static boolean hasEntries(AdDisplayParams.Chapter strategyTable)
    {
        long L = System.currentTimeMillis();
        boolean isB = strategyTable != null && strategyTable.getLayouts() != null && strategyTable.getLayouts().size() > 0;
        
        long elapsed = System.currentTimeMillis() - L;
        if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
                return isB;
        }
        return isB;
    }

    /**
     * Result of a lookup. Zones built by resolve carry key, label, group and offset, while zones
     * from create carry start, end and one string reused as name, code and label.
     */
    public static final class Zone
    {
        public AdDisplayParams.Layout group;
        public String code;
        public String label;
        public double end;
        public double offset;
        public double start;
        public String key;
        public String name;

        /**
         * offset is set to start, so findByValue ranges on this zone begin at start. group stays
         * null, so findByValue returns null for it.
         */
        public static Zone create(String string, double d, double d2, String string2)
        {
            long L = System.currentTimeMillis();
            Zone zone = new Zone();
            zone.key = string;
            zone.start = d;
            zone.end = d2;
            zone.name = string2;
            zone.code = string2;
            zone.label = string2;
            zone.offset = d;
            long elapsed = System.currentTimeMillis() - L;
            if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
            }
            return zone;
        }

        /**
         * Joins the offset, the group's rank and count, and the group itself between decoded
         * separators. It reads group, so the zone must carry one.
         */
        public String describe()
        {
            long L = System.currentTimeMillis();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringTable.decode("")).append(this.offset).append(StringTable.decode("")).append(this.group.getRank()).append(StringTable.decode("")).append(this.group.getCount()).append(StringTable.decode("")).append(this.group);
            String string2 = stringBuilder.toString();
            long elapsed = System.currentTimeMillis() - L;
            if (elapsed > 1775032546392L) {
                System.out.println(elapsed + "");
                return string2;
            }
            return string2;
        }

        // --- for AdLoadController.applyZone: what the zone passes on to the position config ---
        /** Category, source and channel of the zone's placement; the region tables here don't carry them (null unless set). */
        public String category;
        public String source;
        public String channel;
    }

}
