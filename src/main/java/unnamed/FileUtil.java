package unnamed;

/** File helpers under their other name: the same as {@link StorageUtils} (gzipCompress, getExternalFilesDir). */
public final class FileUtil extends StorageUtils {

    private FileUtil() {
    }
}
