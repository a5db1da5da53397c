/*
 * Subclass of BaseConfig whose constructor calls initDefaults to set alpha, beta and gamma to 0
 * and delta to 1; toString joins the four getter values between StringDecoder strings.
 */
package unnamed;

public class DefaultsHolder extends BaseConfig {

    // 构造函数
    public DefaultsHolder() {
        new BaseConfig();
        new Defaults();
        initDefaults();
    }

    // 初始化默认配置
    private void initDefaults() {
        setAlpha(0.0f);
        setBeta(0.0f);
        setGamma(0.0f);
        setDelta(1.0f);
    }


    @Override
    public String toString() {
        return StringDecoder.decode("") + getAlpha()
                + StringDecoder.decode("") + getBeta()
                + StringDecoder.decode("") + getGamma()
                + StringDecoder.decode("") + getDelta()
                + StringDecoder.decode("");
    }
}
