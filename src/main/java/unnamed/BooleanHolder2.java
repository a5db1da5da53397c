/*
 * Holds one boolean fixed at construction; getValue returns it, timing the read and printing
 * elapsed milliseconds only when they exceed a fixed constant.
 */
package unnamed;

public class BooleanHolder2 {

    private final boolean value;

    public BooleanHolder2(boolean value) {
        this.value = value;
    }

    /**
     * 获取存储的布尔值
     */
    public boolean getValue() {
        long t1 = System.currentTimeMillis();
        boolean result = value;
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1775032546293L) {
            System.out.println((t2 - t1) + "ms)");
        }
        return result;
    }
}
