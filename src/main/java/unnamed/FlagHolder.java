/*
 * Holds three mutable ints with defaults priority 1, mask 65535 and offset 0.
 */
package unnamed;

public class FlagHolder {
    public int priority = 1;
    public int mask = 65535;
    public int offset = 0;

    /**
     * 从另一个 FlagHolder 复制所有属性
     */
    public void copyFrom(FlagHolder other) {
        // Throws NullPointerException if other is null.
        this.priority = other.priority;
        this.mask = other.mask;
        this.offset = other.offset;
    }
}
