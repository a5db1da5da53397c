/*
 * Maps a fastjson request body under fixed keys: an adImpInfo list whose entries each carry a
 * posId, plus an sdkToken.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdRequest2 {
    @JSONField(name = "adImpInfo")
    public List<AdImpInfo> adImpInfo;
    @JSONField(name = "sdkToken")
    public String sdkToken;

    public static class AdImpInfo {
        @JSONField(name = "posId")
        public String posId;
    }
}
