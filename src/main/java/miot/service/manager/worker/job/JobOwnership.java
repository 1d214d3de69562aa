package miot.service.manager.worker.job;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.Device;
import miot.typedef.people.People;

/**
 * Job for device ownership
 */
public class JobOwnership extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job
	/**
	 * The constructor always replaces this Take default, so a null operation argument leaves the
	 * field null.
	 */
	private OperationType operation = OperationType.Take; ///< which operation to perform
	/**
	 * The null initializer never survives construction; whatever device the caller passes, null
	 * included, is stored.
	 */
	private Device device = null; ///< target device
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	@Override
	public int getType()
	{
		// Type code 2, one above discovery's 1. No other job here returns it.
		return 2;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param operation operation
	 * @param device target device
	 * @param completionHandler completion handler
	 */
	public JobOwnership(People people, String target, OperationType operation, Device device, IGenericCompletionHandler completionHandler) {
		// Plain setter assignments, in no required order. Nothing checks the people, device or
		// handler arguments for null.
		this.setPeople(people);
		this.setTarget(target);
		this.setOperation(operation);
		this.setDevice(device);
		this.setCompletionHandler(completionHandler);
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
	 * Get operation type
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
	 * Get completion handler
	 * @return completion handler
	 */
	public IGenericCompletionHandler getCompletionHandler() {
		return completionHandler;
	}

	/**
	 * Set completion handler
	 * @param completionHandler completion handler
	 */
	public void setCompletionHandler(IGenericCompletionHandler completionHandler) {
		this.completionHandler = completionHandler;
	}

	/**
	 * Set target
	 * @param target target
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Operation Type
	 */
	public enum OperationType {
		/**
		 * Take device's ownership
		 */
		Take,
		/**
		 * Disclaim device's ownership
		 */
		Disclaim;
	}
}
