/*
 * Storage contract for ad material rows: single or batch inserts, a delete by int id that returns
 * an int, and lists or counts filtered by day of year, placement id or request id.
 */
package unnamed;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.List;

/**
 * 广告素材表的数据访问接口（实现：MaterialDaoImpl）。
 */
public interface MaterialDao {
    void insert(MaterialInfo bean);

    void insertAll(List<MaterialInfo> list);

    int deleteById(int id);

    List<MaterialInfo> getAll();

    List<MaterialInfo> getByDayInYear(int day);

    List<MaterialInfo> getByPlacementId(String placementId);

    int countByRequestId(String requestId);

    int countByPlacementId(String placementId);
}
