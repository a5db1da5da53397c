/*
 * Room database at schema version 1 that holds only the Stat table and does not export its schema;
 * rows are reached through statEventDao.
 */
package com.talratra.guang.statistics.cache.repository;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import unnamed.StatEventDao;

/** The statistics events' Room database (table_stat_event). */
@Database(entities = {Stat.class}, version = 1, exportSchema = false)
public abstract class StatDatabase extends RoomDatabase {
    public abstract StatEventDao statEventDao();
}
