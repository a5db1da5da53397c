package unnamed;

/** One strategy of an AdConfigHolder (no member of it is read yet). */
public class AdStrategy {
}
