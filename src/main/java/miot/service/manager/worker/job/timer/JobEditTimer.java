package miot.service.manager.worker.job.timer;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;
import miot.typedef.timer.Timer;

/**
 * Job for timer editing
 */
public class JobEditTimer extends Job {
	private People people; ///< under context of people
	/**
	 * Per the constructor doc this holds the agent's ID, while the timer being edited is in the
	 * timer field.
	 */
	private String target; ///< target device ID for this job, i.e. its agent
	private Timer timer = null; ///< timer object
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	@Override
	public int getType()
	{
		// 20482 is 0x5002, the code after the add-timer job's 0x5001.
		return 20482;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID, i.e. its agent
	 * @param timer timer object
	 * @param completionHandler completion handler
	 */
	public JobEditTimer(People people, String target, Timer timer, IGenericCompletionHandler completionHandler) {
		// Plain setter assignments in no required order. The timer is kept by reference, and nulls
		// are not rejected.
		this.setPeople(people);
		this.setTarget(target);
		this.setTimer(timer);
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
	 * Get timer object
	 * @return timer object
	 */
	public Timer getTimer() {
		return timer;
	}

	/**
	 * Set timer object
	 * @param timer timer object
	 */
	public void setTimer(Timer timer)
	{
		this.timer = timer;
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
