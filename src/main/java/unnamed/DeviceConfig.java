package unnamed;

/** The host's device set-up; as a service it gives the statistics database its context. */
public interface DeviceConfig extends ContextSource {
}
