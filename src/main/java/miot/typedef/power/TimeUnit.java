package miot.typedef.power;

/**
 * The period power consumption is grouped by; the lower-case name is the cloud's "group".
 */
public enum TimeUnit {
    HOUR(0),
    DAY(1),
    WEEK(2),
    MONTH(3);

    private final int value;

    TimeUnit(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Null for an unknown value.
     */
    public static TimeUnit valueOf(int value) {
        for (TimeUnit unit : values()) {
            if (unit.value == value) {
                return unit;
            }
        }
        return null;
    }
}
