/*
 * Integer codes for air-conditioner settings, grouped into nested classes: unit type, run mode,
 * two fan-speed scales, power, temperature bounds, timer, vane positions, and voice and sleep wind
 * levels. The classes hold only constants, with no state or methods.
 */
package com.norvidor.auxair.data;

public class AuxAirConstant {

    public static final int ENABLE = 1;

    public static final int UNABLE = 0;

    public static class AcType {
        public static final int CABINET = 0;
        public static final int HANG = 1;
    }

    public static class AcMode {
        public static final int KF = 0;
        public static final int HP = 1;
    }

    /**
     * The mode codes are not consecutive, since 3, 5 and 7 have no name here. Code must use these
     * constants rather than count through a range.
     */
    public static class Mode {
        public static final int AUTO = 0;
        public static final int COOL = 1;
        public static final int ARE = 2;
        public static final int HEAT = 4;
        public static final int BLAST = 6;
        public static final int NOT_HEAT = 8;
    }

    /**
     * WIND_1 and WIND_2 are two separate numbering schemes, so one number can mean different
     * speeds. For example, 1 is HIGH in WIND_1 but MID in WIND_2, and AUTO is 5 in one and 7 in
     * the other.
     */
    public static class WIND_1 {
        public static final int HIGH = 1;
        public static final int MID = 2;
        public static final int LOW = 3;
        public static final int AUTO = 5;
    }

    public static class WIND_2 {
        public static final int MID = 1;
        public static final int MID_LOW = 2;
        public static final int LOW = 3;
        public static final int HIGH = 5;
        public static final int MID_HIGH =6;
        public static final int AUTO = 7;
    }

    public static class ONOFF {
        public static final int OFF = 0;
        public static final int ON = 1;
    }

    /**
     * These are the upper and lower temperature bounds, 32 and 16.
     */
    public static class TEM {
        public static final int MAX = 32;
        public static final int MIN = 16;
    }

    public static class Timer {
        public static final int CANCLE = 0;
        public static final int OFF = 1;
        public static final int ON = 2;
    }

    public static class Set05 {
        public static final int UNABLE = 0;
        public static final int ENABLE = 1;
    }

    /**
     * Up-down vane codes run from 0x00 to 0x07: a swing value, five fixed positions, then auto and
     * fix.
     */
    public static class PanMode {
        public static final int UP_DOWN_FLAP = 0x00;
        public static final int UP_DOWN_POSTION_1 = 0x01;
        public static final int UP_DOWN_POSTION_2 = 0x02;
        public static final int UP_DOWN_POSTION_3 = 0x03;
        public static final int UP_DOWN_POSTION_4 = 0x04;
        public static final int UP_DOWN_POSTION_5 = 0x05;
        public static final int UP_DOWN_AUTO = 0x06;
        public static final int UP_DOWN_FIX = 0x07;
    }

    /**
     * Left-right vane codes leave 0x03 and 0x04 unnamed.
     */
    public static class PanType {
        public static final int LEFT_RIGHT_FLAP = 0x00;
        public static final int LEFT_FLAP = 0x01;
        public static final int LEFT_FIX = 0x02;
        public static final int RIGHT_FLAP = 0x05;
        public static final int RIGHT_FIX = 0x06;
        public static final int LEFT_RIGHT_FIX = 0x07;
    }
    
    
    public static class Voice {
        public static final int NO_VOICE_NO_HIGH = 0x00;
        public static final int VOICE_HIGH = 0x01;
        public static final int VOICE_OFF = 0x02;
    }
    
    /**
     * Unlike Voice, where VOICE_HIGH is 0x01, here VOICE_HIGH is 0x04, so codes from the two
     * classes must not be swapped.
     */
    public static class SleepLineWind {
        public static final int VOICE_OFF = 0x00;
        public static final int LOW = 0x01;
        public static final int MID = 0x02;
        public static final int HIGH = 0x03;
        public static final int VOICE_HIGH = 0x04;
    }
    

}
