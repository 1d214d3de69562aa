/*
 * Names the days of the week with codes 1 to 7, Monday first and Sunday last.
 */
package miot.typedef.scene;

public enum Week {
    MONDAY(1), 
    TUESDAY(2), 
    WEDNESDAY(3), 
    THURSDAY(4), 
    FRIDAY(5), 
    SATURDAY(6), 
    SUNDAY(7);
    

    private int value = 0;

    private Week(int value) {
        this.value = value;
    }

    /**
     * Maps a code back to its day; for example, 3 gives WEDNESDAY, while any code outside 1 to 7,
     * such as 0 or 8, falls through the switch and returns null.
     */
    public static Week valueOf(int value) {
        Week ret = null;
        switch (value) {
            case 1:
                ret = MONDAY;
                break;
            case 2:
                ret = TUESDAY;
                break;
            case 3:
                ret = WEDNESDAY;
                break;
            case 4:
                ret = THURSDAY;
                break;
            case 5:
                ret = FRIDAY;
                break;
            case 6:
                ret = SATURDAY;
                break;
            case 7:
                ret = SUNDAY;
                break;
        }
        return ret;
    }

    public int value() {
        return this.value;
    }
}
