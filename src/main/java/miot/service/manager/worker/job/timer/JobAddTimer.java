package miot.service.manager.worker.job.timer;

import miot.aidl.IAddTimerCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;
import miot.typedef.timer.Timer;

/**
 * Job for timer addition
 */
public class JobAddTimer extends Job {
	private People people; ///< under context of people
	/**
	 * Per the constructor doc this holds the agent's ID, not the timer's; the timer itself is in
	 * the timer field.
	 */
	private String target; ///< target device ID for this job, i.e. its agent
	private Timer timer = null; ///< timer object
	/**
	 * Typed as the add-timer handler, unlike the generic completion handler the edit and remove
	 * timer jobs take.
	 */
	private IAddTimerCompletionHandler completionHandler = null; ///< completion handler

	@Override
	public int getType()
	{
		// 20481 is 0x5001, the first of the timer codes, which run from 0x5001 to 0x5005.
		return 20481;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID, in this case it's agent
	 * @param timer timer object
	 * @param completionHandler completion handler
	 */
	public JobAddTimer(People people, String target, Timer timer, IAddTimerCompletionHandler completionHandler) {
		// Plain setter assignments in no required order. The timer is kept by reference, not
		// copied.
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
	 * Get completion handler
	 * @return completion handler
	 */
	public IAddTimerCompletionHandler getCompletionHandler() {
		return completionHandler;
	}

	/**
	 * Set completion handler
	 * @param completionHandler completion handler
	 */
	public void setCompletionHandler(
			IAddTimerCompletionHandler completionHandler) {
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
	 * Get timer
	 * @return timer
	 */
	public Timer getTimer() {
		return timer;
	}

	/**
	 * Set timer
	 * @param timer timer
	 */
	public void setTimer(Timer timer) {
		this.timer = timer;
	}
}
