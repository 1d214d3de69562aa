package miot.service.manager.worker.job.timer;

import miot.aidl.ITimerHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for timer list query
 */
public class JobQueryTimerList extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job, i.e. its agent
	/**
	 * A null filter argument is kept as null. This class stores the filter without reading or
	 * parsing it.
	 */
	private String filter = null; ///< filter for query
	private ITimerHandler timerHandler = null; ///< timer handler

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID, its agent
	 * @param filter filter for query
	 * @param timerHandler timer handler
	 */
	public JobQueryTimerList(People people, String target, String filter, ITimerHandler timerHandler) {
		// Plain setter assignments in no required order; the filter and the handler may be null.
		this.setPeople(people);
		this.setTarget(target);
		this.setFilter(filter);
		this.setTimerHandler(timerHandler);
	}

	@Override
	public int getType()
	{
		// 20484 is 0x5004, the timer code between single query at 0x5003 and remove at 0x5005.
		return 20484;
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
	 * Get timer handler
	 * @return timer handler
	 */
	public ITimerHandler getTimerHandler() {
		return timerHandler;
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

	/**
	 * Get filter
	 * @return filter
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * Set filter
	 * @param filter filter
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}
}
