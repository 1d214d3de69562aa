/*
 * Unit of queued work whose type picks the registered Worker with the matching id.
 */
package miot.service.common.workexecutor;

public abstract class Job {

    public abstract int getType();

}
