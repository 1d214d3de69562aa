/*
 * Job whose type equals emptyJobType, which the WorkExecutor loop takes as its stop signal.
 */
package miot.service.common.workexecutor;

public class EmptyJob extends Job {

    public static int emptyJobType = 0;

    @Override
    public int getType() {
        return emptyJobType;
    }

}
