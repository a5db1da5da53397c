package unnamed;

public class AdPositionConfigCache {
}
