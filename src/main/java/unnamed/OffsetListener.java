package unnamed;

public interface OffsetListener {
    void applyOffset(float x, float y);
}
