package unnamed;

/** One ad unit of an AdConfigHolder (no member of it is read yet). */
public class AdUnitConfig {
}
