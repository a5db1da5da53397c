package unnamed;

public class AdReporter {
}
