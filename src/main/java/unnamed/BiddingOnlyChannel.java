/*
 * Dispatcher subclass that only switches on the inherited bidding flag.
 */
package unnamed;

/**
 * 竞价模式下的瀑布流组：组内加载器的结果交给竞价链比价，组自己不直接展示。
 */
public class BiddingOnlyChannel extends AdRequestDispatcher {

    public BiddingOnlyChannel(Bookmark bookmark) {
        super(bookmark);
        isBidding = true;
    }
}
