/*
 * Distinguishes an Actor's two kinds, each with an int code for parcelling; valueOf(int) maps 0
 * and 1 back and returns null for any other code.
 */
package miot.typedef.scene;

public enum ActorType {
    DO_ACTION(0), DO_PUSH(1);

    private int value = 0;

    private ActorType(int value) {
        this.value = value;
    }

    public static ActorType valueOf(int value) {
        ActorType ret = null;
        switch (value) {
            case 0:
                ret = DO_ACTION;
                break;
            case 1:
                ret = DO_PUSH;
        }
        return ret;
    }

    public int value() {
        return this.value;
    }
}
