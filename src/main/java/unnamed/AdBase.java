package unnamed;

/** 广告相关接口的共同标记。 */
public interface AdBase {
}
