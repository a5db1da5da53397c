/*
 * Event holding the new ad display config; subscribers read the public field and must allow it to
 * be null.
 */
package unnamed;

/** EventBus 事件：广告展示配置已更新（没有配置时为 null）。 */
public class ConfigUpdatedEvent {
    public final AdConfigResponse config;

    public ConfigUpdatedEvent(AdConfigResponse config) {
        this.config = config;
    }
}
