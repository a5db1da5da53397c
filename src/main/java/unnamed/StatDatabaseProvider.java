/*
 * Lazily creates one Room StatDatabase per class loader and hands out the database and its
 * StatEventDao. The private constructor takes a Context from ClassNameResolver, or falls back to
 * StatCacheManager when that yields null. It derives a name from the process name, or the package
 * name, after two replaceAll passes, and builds the database. getInstance guards creation with
 * double-checked locking on the volatile instance field.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.talratra.guang.statistics.cache.StatCacheManager;
import com.talratra.guang.statistics.cache.repository.StatDatabase;

public class StatDatabaseProvider {
    private final StatDatabase database;
    private static volatile StatDatabaseProvider instance;

    /**
     * The name is based on the process name, so processes with different names open different
     * database files.
     */
    private StatDatabaseProvider() {
        ContextSource source = ClassNameResolver.resolve(DeviceConfig.class);
        Context context = source != null ? source.getContext() : StatCacheManager.getContext();
        String processName = PackageHelper.getProcessName(context);
        String dbName = (processName == null ? context.getPackageName() : processName)
                .replaceAll(StringTable.decode(""), StringTable.decode(""))
                .replaceAll(StringTable.decode(""), StringTable.decode(""));
        this.database = Room.databaseBuilder(context, StatDatabase.class, StringTable.decode("") + dbName).build();
    }

    /**
     * The first call triggers database creation through getInstance.
     */
    public static StatEventDao getStatDao() {
        long start = System.currentTimeMillis();
        StatEventDao dao = getInstance().statEventDao();
        long elapsed = System.currentTimeMillis() - start;
        // Prints the elapsed time only above a very large threshold
        if (elapsed > 1775032543335L) {
            System.out.println(elapsed + "");
        }
        return dao;
    }

    public static StatDatabase getInstance() {
        long start = System.currentTimeMillis();
        // The outer check skips locking once the instance exists. The inner check under the lock
        // stops two racing threads from both building a database, and volatile makes the finished
        // object visible to other threads.
        if (instance == null) {
            try {
                synchronized (StatDatabaseProvider.class) {
                    if (instance == null) {
                        instance = new StatDatabaseProvider();
                    }
                }
            } catch (Throwable e) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1775032543335L) {
                    System.out.println(elapsed + "");
                }
                throw e;
            }
        }
        StatDatabase database = instance.database;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1775032543335L) {
            System.out.println(elapsed + "");
        }
        return database;
    }
}
