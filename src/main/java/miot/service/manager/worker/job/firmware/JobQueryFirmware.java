package miot.service.manager.worker.job.firmware;

import miot.aidl.IQueryFirmwareHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.Device;
import miot.typedef.people.People;

/**
 * Job for query firmware info or upgrade info
 */
public class JobQueryFirmware extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job
	/**
	 * The constructor always overwrites this QueryInfo default, so passing a null operation leaves
	 * the field null.
	 */
	private OperationType operation = OperationType.QueryInfo; ///< which operation to perform
	private Device device = null; ///< target device
	/**
	 * The null initializer is always replaced by the constructor argument, so a null handler here
	 * can only come from the caller.
	 */
	private IQueryFirmwareHandler queryHandler = null; ///< query handler

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param operation operation
	 * @param device target device
	 * @param queryHandler query handler
	 */
	public JobQueryFirmware(People people, String target, OperationType operation,
			Device device, IQueryFirmwareHandler queryHandler) {
		// Each setter is a plain assignment, so the order of these calls is free and null
		// arguments are kept as given.
		this.setPeople(people);
		this.setTarget(target);
		this.setOperation(operation);
		this.setDevice(device);
		this.setQueryHandler(queryHandler);
	}

	@Override
	public int getType() {
		// 4097 is 0x1001, the first of the firmware codes; the upgrade job uses the next one,
		// 0x1002.
		return 4097;
	}

	/**
	 * Get people
	 * @return people
	 */
	public People getPeople() {
		return people;
	}

	/**
	 * Set people
	 * @param people people
	 */
	public void setPeople(People people) {
		this.people = people;
	}

	/**
	 * Set target
	 * @param target target
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Get operation
	 * @return operation
	 */
	public OperationType getOperation() {
		return operation;
	}

	/**
	 * Set operation
	 * @param operation operation
	 */
	public void setOperation(OperationType operation) {
		this.operation = operation;
	}

	/**
	 * Get device
	 * @return device
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Set device
	 * @param device device
	 */
	public void setDevice(Device device) {
		this.device = device;
	}

	/**
	 * Get query handler
	 * @return query handler
	 */
	public IQueryFirmwareHandler getQueryHandler() {
		return queryHandler;
	}

	/**
	 * Set query handler
	 * @param queryHandler query handler
	 */
	public void setQueryHandler(IQueryFirmwareHandler queryHandler) {
		this.queryHandler = queryHandler;
	}

	/**
	 * Operation type
	 */
	public enum OperationType {
		/**
		 * Query device's firmware info
		 */
		QueryInfo,
		/**
		 * Query device's upgrade info
		 */
		QueryUpgradeInfo;
	}
}
