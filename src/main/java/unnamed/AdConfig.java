package unnamed;

public class AdConfig {
}
