package miot.service.manager.worker.job.timer;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for timer removing
 */
public class JobRemoveTimer extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job, i.e. its agent
	/**
	 * The 0 initializer is always replaced by the constructor argument, so any int, 0 or negative,
	 * is kept as passed.
	 */
	private int timerId = 0; ///< timer ID
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	@Override
	public int getType()
	{
		// 20485 is 0x5005, the last of the timer codes that start at 0x5001.
		return 20485;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID, i.e. its agent
	 * @param timerId timer ID
	 * @param completionHandler completion handler
	 */
	public JobRemoveTimer(People people, String target, int timerId, IGenericCompletionHandler completionHandler) {
		// Plain setter assignments in no required order. Neither the timer ID nor the handler is
		// checked.
		this.setPeople(people);
		this.setTarget(target);
		this.setTimerId(timerId);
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
	 * Get timer ID
	 * @return timer ID
	 */
	public int getTimerId() {
		return timerId;
	}

	/**
	 * Set timer Id
	 * @param timerId timer ID
	 */
	public void setTimerId(int timerId) {
		this.timerId = timerId;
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
}
