package unnamed;

/** 底部广告池配置（BottomAdPoolConfig）的加载者，AdDispatcher 建起时随之建好。 */
public final class BottomAdPoolConfigLoader {
}
