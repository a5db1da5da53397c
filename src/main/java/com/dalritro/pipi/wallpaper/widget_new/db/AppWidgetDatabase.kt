/*
 * Defines the Room database that stores WidgetInfo and WidgetUpdateParams rows and hands out its
 * two DAOs. One instance is built lazily from the application context on first access, under a
 * lock. INSTANCE and getInstance return that same object. Callers reach the data through widgetDao
 * or configDao, which forward to the abstract getters that Room implements.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalritro.pipi.wallpaper.MainApplication
import unnamed.AppWidgetDao
import unnamed.ConfigDao
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUpdateParams

/**
 * 数据库
 *
 */


@Database(
    entities = [WidgetInfo::class, WidgetUpdateParams::class],
    version = 1,
    exportSchema = true
)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun getWidgetDao(): AppWidgetDao
    abstract fun getConfigDao(): ConfigDao

    val widgetDao: AppWidgetDao
        @JvmName("widgetDaoProperty") get() = getWidgetDao()

    val configDao: ConfigDao
        @JvmName("configDaoProperty") get() = getConfigDao()

    companion object {
        /**
         * 单例模式，Lazy初始化，多线程安全
         * 在线程A中执行initializer，在线程A的锁中进行初始化。在线程B中，会先state判断一下，发现A正在初始化，线程B只能等待线程A完成初始化。
         * 一般来讲，Lazy初始化只会在创建期间发生竞争。初始化有两种状态，初始化中，初始化完成。
         * 我们只需要保证后续的初始化需要等待先前初始化完成即可,初始化完成后，value = initializer()赋值给value=，获取值直接return value，无需再次初始化
         */
        val INSTANCE: AppWidgetDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // With fallbackToDestructiveMigration, a schema version change that has no migration
            // drops and recreates the tables, so stored rows are lost instead of the app crashing.
            // The database file name comes from StringDecoder.
            Room.databaseBuilder(
                MainApplication.instance,
                AppWidgetDatabase::class.java,
                StringDecoder.decode("")
            )
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries() //启用后可在主线程查询，这是不建议的操作
                .build()
        }

        @JvmStatic
        fun getInstance(): AppWidgetDatabase = INSTANCE
    }
}
