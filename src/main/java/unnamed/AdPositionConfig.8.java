package unnamed;

import android.os.SystemClock;

import java.util.List;

import org.json.JSONObject;

/**
 * Most members are plain holders behind accessors that carry the timing check. Boxed fields such
 * as hidden, pinned, rating, limit and expireTime start as null, while primitive fields start at 0
 * or false unless given a value below.
 */
public class AdPositionConfig extends MediaInfo
{

	public static final int CODE_ZERO=0;

	public static final int FLAG_PARTIAL=2;

	public static final int STATE_RUNNING=1;

	private String title;

	private int count;

	private String host;

	private int quota;

	private int code;

	private String content;

	private String target;

	private String origin;

	/**
	 * This is a Boolean, not a boolean, so it is null until set. getHidden hands back that null,
	 * and a caller that unboxes it throws NullPointerException.
	 */
	private Boolean hidden;

	private boolean enabled;

	private String caption;

	private String summary;

	private long startMillis;

	@Deprecated
	private String alias;

	private String icon;

	private String source;

	private long timeout;

	private int level;

	private String key;

	private double weight;

	private String label;

	/**
	 * This field is boxed, but setExpireTime takes a primitive long. Once that setter runs the
	 * field is never null again, and before that it is null.
	 */
	private Long expireTime;

	private long startUptime;

	private double score;

	private String description;

	private int batchSize;

	private String dateText;

	private boolean ready;

	private String body;

	private int color;

	private String footer;

	private String header;

	private String fileName;

	private String signature;

	private Double rating;

	private String author;

	private boolean selected;

	private String query;

	private int batchCount;

	private String category;

	private String deviceId;

	private List<String> items;

	private int priority;

	private JSONObject extras;

	private String sessionId;

	private String name;

	/**
	 * This Double is null until assigned, and getLimit returns it as is. Callers comparing it as a
	 * number must check for null first.
	 */
	private Double limit;

	private long deadline;

	private boolean closed;

	private String text;

	private boolean expanded;

	private String brief;

	private String message;

	private String extension;

	private int index;

	private long duration;

	private Boolean pinned;

	private int page;

	private boolean active;

	private String path;

	private double angle;

	private String tag;

	private int maxItems;

	/**
	 * The values -1.0 here and -1 below mark "not assigned yet". getRatio and getPosition return
	 * these sentinels until a value is set, so callers must not read them as real measurements or
	 * indices.
	 */
	private double offset=-1.0;

	private double ratio=-1.0;

	/**
	 * The count starts at 0, and setRetryCount stores any int without checking its range,
	 * including negative values.
	 */
	private int retryCount=0;

	private int position=-1;

	private int selectedIndex=-1;

	/**
	 * The initializer runs once, when each instance is built, so instances already created keep
	 * the value they got then. A later change in AdConfigManager.isAdEnabled() affects only
	 * instances created after it.
	 */
	private boolean autoRefresh = AdConfigManager.isAdEnabled();

	public void setCode(int code) {
		// Every accessor reads the wall clock before and after its work. It prints the gap with a
		// "ms)" suffix only when the gap is greater than the constant in the condition. The clock
		// is System.currentTimeMillis, so a clock change between the two reads can give a negative
		// gap, and that never prints.
		long startTime = System.currentTimeMillis();
		this.code = code;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setBrief(String brief) {
		long startTime = System.currentTimeMillis();
		this.brief = brief;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setCategory(String category) {
		long startTime = System.currentTimeMillis();
		this.category = category;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setRetryCount(int retryCount) {
		long startTime = System.currentTimeMillis();
		this.retryCount = retryCount;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * This stores into startMillis, which getElapsedTime never reads. Elapsed time depends only on
	 * startUptime, so calling this leaves getElapsedTime unchanged.
	 */
	public void setStartTime(long time) {
		long startTime = System.currentTimeMillis();
		this.startMillis = time;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setIcon(String icon) {
		long startTime = System.currentTimeMillis();
		this.icon = icon;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public boolean isEnabled() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.enabled;
	}

	public String getContent() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.content;
	}

	public String getDescription() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.description;
	}

	public boolean isReady() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.ready;
	}

	public void setExpireTime(long expireTime) {
		long startTime = System.currentTimeMillis();
		this.expireTime = expireTime;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public String getBody() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.body;
	}

	public void setDuration(long duration) {
		long startTime = System.currentTimeMillis();
		this.duration = duration;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setRatio(double ratio) {
		long startTime = System.currentTimeMillis();
		this.ratio = ratio;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public String getSignature() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.signature;
	}

	public int getColor() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.color;
	}

	public void setReady(boolean ready) {
		long startTime = System.currentTimeMillis();
		this.ready = ready;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setMessage(String message) {
		long startTime = System.currentTimeMillis();
		this.message = message;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public int getQuota() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.quota;
	}

	@Deprecated
	public void setAlias(String alias) {
		long startTime = System.currentTimeMillis();
		this.alias = alias;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public long getTimeout() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.timeout;
	}

	public void setOffset(double offset) {
		long startTime = System.currentTimeMillis();
		this.offset = offset;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public boolean isExpanded() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.expanded;
	}

	public void setPage(int page) {
		long startTime = System.currentTimeMillis();
		this.page = page;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setTarget(String target) {
		long startTime = System.currentTimeMillis();
		this.target = target;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setSelected(boolean selected) {
		long startTime = System.currentTimeMillis();
		this.selected = selected;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public Boolean getPinned() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.pinned;
	}

	public Boolean getHidden() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.hidden;
	}

	public void setScore(double score) {
		long startTime = System.currentTimeMillis();
		this.score = score;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public boolean isClosed() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.closed;
	}

	public void setQuery(String query) {
		long startTime = System.currentTimeMillis();
		this.query = query;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * This returns null when no rating has been stored. Unboxing the result into a double throws
	 * NullPointerException.
	 */
	public Double getRating() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.rating;
	}

	/**
	 * A null argument is stored as given and clears the flag back to "unknown". getPinned then
	 * returns null, not false.
	 */
	public void setPinned(Boolean pinned) {
		long startTime = System.currentTimeMillis();
		this.pinned = pinned;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setHost(String host) {
		long startTime = System.currentTimeMillis();
		this.host = host;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public int getMaxItems() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.maxItems;
	}

	public Double getLimit() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.limit;
	}

	public void setWeight(double weight) {
		long startTime = System.currentTimeMillis();
		this.weight = weight;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setSource(String source) {
		long startTime = System.currentTimeMillis();
		this.source = source;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public String getLabel() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.label;
	}

	public String getTitle() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.title;
	}

	public String getSessionId() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.sessionId;
	}

	/**
	 * This returns -1.0 until setRatio runs, because of the field initializer.
	 */
	public double getRatio() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.ratio;
	}

	public double getAngle() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.angle;
	}

	public void setCaption(String caption) {
		long startTime = System.currentTimeMillis();
		this.caption = caption;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public int getRetryCount() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.retryCount;
	}

	public void setIndex(int index) {
		long startTime = System.currentTimeMillis();
		this.index = index;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setOrigin(String origin) {
		long startTime = System.currentTimeMillis();
		this.origin = origin;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * The field keeps the very object passed in. Changes made later to that JSONObject through
	 * another reference show through this field.
	 */
	public void setExtras(JSONObject extras) {
		long startTime = System.currentTimeMillis();
		this.extras = extras;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setKey(String key) {
		long startTime = System.currentTimeMillis();
		this.key = key;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setLevel(int level) {
		long startTime = System.currentTimeMillis();
		this.level = level;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public String getPath() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.path;
	}

	public int getPriority() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
		return this.priority;
	}

	// 0 while no start uptime has been recorded
	public long getElapsedTime() {
		long startTime = System.currentTimeMillis();
		if (startUptime <= 0L) {
			long endTime = System.currentTimeMillis();
			if (endTime - startTime > 1775032546401L)
				System.out.println((endTime - startTime) + "ms)");
			return 0L;
		} else {
			// Uptime only moves forward within one boot, and the clamp turns a start taken later
			// than now into 0 instead of a negative span. For example, a start of 5000 with uptime
			// now 12000 gives 7000, and a start of 20000 against uptime 12000 gives 0.
			long l = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
			long endTime = System.currentTimeMillis();
			if (endTime - startTime > 1775032546401L)
				System.out.println((endTime - startTime) + "ms)");
			return l;
		}
	}

	public void setColor(int color) {
		long startTime = System.currentTimeMillis();
		this.color = color;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setActive(boolean active) {
		long startTime = System.currentTimeMillis();
		this.active = active;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	// both values joined by a decoded string
	public void setText(int id,int id2) {
		long startTime = System.currentTimeMillis();
		// The text field is a String, so this + chain is string concatenation, not integer
		// addition. The ids 3 and 7 give "3", then the decoded separator, then "7", never the sum
		// 10.
		this.text = id + StringDecoder.decode("AA==") + id2;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setTag(String tag) {
		long startTime = System.currentTimeMillis();
		this.tag = tag;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setName(String name) {
		long startTime = System.currentTimeMillis();
		this.name = name;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public String getExtension() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.extension;
	}

	public int getCount() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.count;
	}

	public void setTimeout(long timeout) {
		long startTime = System.currentTimeMillis();
		this.timeout = timeout;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	public void setSummary(String summary) {
		long startTime = System.currentTimeMillis();
		this.summary = summary;
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546401L)
			System.out.println((endTime - startTime) + "ms)");
	}

	/**
	 * This returns -1 until a position is assigned.
	 */
	public int getPosition() {
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		if (endTime - startTime > 1775032546402L)
			System.out.println((endTime - startTime) + "ms)");
		return this.position;
	}
}
