package miot.service.manager.worker.job.timer;

import miot.aidl.ITimerHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for timer query
 */
public class JobQueryTimer extends Job {

	private People people; ///< under context of people
	private String target; ///< target device ID for this job, i.e. its agent
	/**
	 * The 0 initializer is always replaced by the constructor argument, so a 0 here can only come
	 * from the caller.
	 */
	private int timerId = 0; ///< timer ID
	private ITimerHandler timerHandler = null; ///< timer handler

	@Override
	public int getType()
	{
		// 20483 is 0x5003, the third timer code, between edit at 0x5002 and list query at 0x5004.
		return 20483;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID, i.e. its agent
	 * @param timerId timer ID
	 * @param timerHandler timer handler
	 */
	public JobQueryTimer(People people, String target, int timerId, ITimerHandler timerHandler) {
		// Plain setter assignments in no required order; any int timer ID is accepted.
		this.setPeople(people);
		this.setTarget(target);
		this.setTimerId(timerId);
		this.setTimerHandler(timerHandler);
	}

	/**
	 * Set people
	 * @param people people
	 */
	public void setPeople(People people) {
		this.people = people;
	}

	/**
	 * Set timer Id
	 * @param timerId timer Id
	 */
	public void setTimerId(int timerId) {
		this.timerId = timerId;
	}

	/**
	 * Set timer handler
	 * @param timerHandler timer handler
	 */
	public void setTimerHandler(ITimerHandler timerHandler) {
		this.timerHandler = timerHandler;
	}

	/**
	 * Set target
	 * @param target target
	 */
	public void setTarget(String target) {
		this.target = target;
	}
}
