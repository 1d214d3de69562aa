package miot.service.manager.worker.job;

import miot.aidl.IDiscoveryListener;
import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for device discovery
 */
public class JobDiscovery extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job
	private IGenericCompletionHandler completionHandler; ///< completion handler
	private IDiscoveryListener listener; ///< discovery listener
	/**
	 * The constructor always overwrites this Start default with its argument, so passing a null
	 * operation leaves the field null, not Start.
	 */
	private OperationType operation = OperationType.Start; ///< which operation to perform

	/**
	 * Operation type
	 */
	public enum OperationType {
		Start, ///< start discovery
		Stop, ///< stop discovery
		Refresh,   ///< refresh discovery
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param operation operation
	 * @param completionHandler completion handler
	 * @param listener discovery listener
	 */
	public JobDiscovery(People people, String target, OperationType operation, IGenericCompletionHandler completionHandler, IDiscoveryListener listener) {
		// Each setter is a plain assignment, so the order of these calls does not matter and null
		// arguments are stored unchanged.
		this.setPeople(people);
		this.setTarget(target);
		this.setOperation(operation);
		this.setCompletionHandler(completionHandler);
		this.setListener(listener);
	}

	@Override
	public int getType()
	{
		// Type code 1. It sits below the 0x1000 block the firmware jobs use, and no other job here
		// returns it.
		return 1;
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
	 * Get target
	 * @return target
	 */
	public String getTarget()
	{
		return this.target;
	}

	/**
	 * Set target
	 * @param target target
	 */
	public void setTarget(String target)
	{
		this.target = target;
	}

	/**
	 * Get completion handler
	 * @return completion handler
	 */
	public IGenericCompletionHandler getCompletionHandler()
	{
		return completionHandler;
	}

	/**
	 * Set completion handler
	 * @param completionHandler completion handler
	 */
	public void setCompletionHandler(IGenericCompletionHandler completionHandler)
	{
		this.completionHandler = completionHandler;
	}

	/**
	 * Get listener
	 * @return listener
	 */
	public IDiscoveryListener getListener() {
		return listener;
	}

	/**
	 * Set listener
	 * @param listener listener
	 */
	public void setListener(IDiscoveryListener listener) {
		this.listener = listener;
	}
}
