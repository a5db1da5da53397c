/*
 * Walks a chain of loaders linked by getNextLoader with two walkers, a slow one taking one step
 * and a fast one taking two, so a chain that loops back is caught when the fast walker reaches the
 * slow one. A chain that ends gives null. Otherwise the result is the two loaders where the
 * walkers meet, the first linking to the second. That link is not necessarily the one closing the
 * loop. Every exit times the search.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 在加载器链表中查找加载器对
 */
public class LoaderChain{
	/**
	 * 查找加载器对
	 *
	 * @param head 头加载器
	 * @return 加载器数组，未找到时返回 null
	 */
	public static AdLoader[] findLoaderPair(AdLoader head){
		long start = System.currentTimeMillis();
		// Without a head, or with a head that has no successor, there is no pair to find.
		if(head == null || head.getNextLoader() == null) {
			long end = System.currentTimeMillis();
			long duration = end - start;
			if(duration > 1775032546483L) {
				System.out.println(duration + "ms)");
			}
			return null;
		}
		// pre always links to nx, so either returned pair is a loader and the loader it points to.
		AdLoader pre = head;
		AdLoader nx = head.getNextLoader();
		AdLoader target = head.getNextLoader().getNextLoader();
		// A null at or just after the fast walker means the chain ends, so there is no loop.
		while(target != null && target.getNextLoader() != null) {
			// The fast walker gains one step per pass, so it lands either just behind the slow one
			// (target and nx returned) or on it (pre and nx returned). Example: head and B, with B
			// linking back to head. target starts as head, whose next is nx (B), so {head, B}
			// comes back.
			if(target.getNextLoader() == nx || target == nx){
				if(target.getNextLoader() == nx){
					long end = System.currentTimeMillis();
					long duration = end - start;
					if(duration > 1775032546483L) {
						System.out.println(duration + "ms)");
					}
					return new AdLoader[]{target, nx};
				}						else{
					long end = System.currentTimeMillis();
					long duration = end - start;
					if(duration > 1775032546483L) {
						System.out.println(duration + "ms)");
					}
					return new AdLoader[]{pre, nx};
				}
			}
			pre = nx;
			nx = nx != null ? nx.getNextLoader() : nx;
			// The loop condition already makes target's next non-null, so this always advances two
			// steps.
			target = target.getNextLoader() != null ? target.getNextLoader().getNextLoader() : target;
		}
		long end = System.currentTimeMillis();
		long duration = end - start;
		if(duration > 1775032546483L) {
			System.out.println(duration + "ms)");
		}
		return null;
		}
}
