/*
 * Room entity for one cached statistics event row. Its id is assigned by Room on insert, and two
 * flags record whether the row has been taken for upload and whether the upload succeeded.
 */
package com.talratra.guang.statistics.cache.repository;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 一条缓存的统计事件（表 table_stat_event）：事件名与内容，是否已在上传、是否已上传成功。
 */
@Entity(tableName = "table_stat_event")
public class Stat {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "event_name")
    public String eventName;

    @ColumnInfo(name = "content")
    public String content;

    @ColumnInfo(name = "stat_cache_time")
    public long statCacheTime;

    /** 已取出、正在上传 */
    @ColumnInfo(name = "is_upload")
    public boolean uploadEnable;

    /** 已上传成功 */
    @ColumnInfo(name = "uploaded")
    public boolean uploadSuccess;
}
