package unnamed;

/** The ad config an AdConfigHolder holds (no member of it is read yet). */
public class AdConfig3 {
}
