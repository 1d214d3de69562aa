/*
 * Holds one Action reference for subclasses; it stays null until setAction assigns it.
 */
package miot.api.device;

import miot.typedef.device.Action;

public abstract class AbstractAction {
    private Action mAction = null;

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action mAction) {
        this.mAction = mAction;
    }
}
