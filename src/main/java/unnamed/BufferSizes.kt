package unnamed

/**
 * 缓冲区大小常量
 */
object BufferSizes {
    /** 小缓冲区 */
    const val BUFFER_SIZE_SMALL = 512
    
    /** 中等缓冲区 */
    const val BUFFER_SIZE_MEDIUM = 4096
    
    /** 大缓冲区 */
    const val BUFFER_SIZE_LARGE = 8192
}
