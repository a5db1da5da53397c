/*
 * Holds a start and end index, both -1 when unset or after reset.
 */
package unnamed

/**
 * 索引范围类
 */
class IndexRange {
    /**
     * 开始位置
     */
    var startIndex = -1
    /**
     * 结束位置
     */
    var endIndex = -1

    fun reset() {
        startIndex = -1
        endIndex = -1
    }

}
