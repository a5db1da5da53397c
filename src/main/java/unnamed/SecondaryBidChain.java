/*
 * Adds nothing to PrimaryBidChain; it only passes the bookmark to the parent constructor.
 */
package unnamed;

/**
 * 竞价模式的比价链（AdLoadHelper 的调试/竞价模式，只收支持竞价的加载器）：选赢家、展示同
 * {@link PrimaryBidChain}。
 */
public class SecondaryBidChain extends PrimaryBidChain {

    public SecondaryBidChain(Bookmark bookmark) {
        super(bookmark);
    }
}
