/*
 * Looks up a named MMKV instance through MmkvStore.getMmkv and returns it unchanged to the caller.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvLoader {

  public static MMKV openMmkv(String name) {
    long time = System.currentTimeMillis();
    MMKV mmkv = MmkvStore.getMmkv(name);
    long result = System.currentTimeMillis() - time;
    if (result > 1775032546431L) {
      System.out.println(result + "ms)");
    }
    return mmkv;
  }
}
