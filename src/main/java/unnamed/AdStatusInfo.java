package unnamed;

/** 交给 AdLoadController.setStatusInfo 的状态信息；设下后控制器重新开始加载。 */
public class AdStatusInfo {
}
