package unnamed;

public abstract class AdRequest {
}
