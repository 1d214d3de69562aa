package miot.service.manipulator.worker;

/**
 * Result code and message returned by invokers, getters, setters and subscribers; every worker
 * treats code 0 as success.
 */
public class ExecuteResult {
    private int code = 0;
    private String message = null;

    public ExecuteResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
