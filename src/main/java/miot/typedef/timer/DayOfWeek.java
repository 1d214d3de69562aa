package miot.typedef.timer;

/**
 * Days of the week numbered as in crontab: 0 is Sunday.
 */
public enum DayOfWeek {
    SUNDAY(0),
    MONDAY(1),
    TUESDAY(2),
    WEDNESDAY(3),
    THURSDAY(4),
    FRIDAY(5),
    SATURDAY(6);

    private final int value;

    DayOfWeek(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Null for a number outside 0 to 6.
     */
    public static DayOfWeek valueOf(int value) {
        for (DayOfWeek day : values()) {
            if (day.value == value) {
                return day;
            }
        }
        return null;
    }
}
