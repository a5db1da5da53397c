package unnamed

/**
 * HomeDataLoader 所服务的页面
 */
interface BaseView
