package miot.service.manager.worker.job.power;

import miot.aidl.IPowerConsumeHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for power consumption query
 */
public class JobQueryPowerConsumption extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job
	private IPowerConsumeHandler powerHandler; ///< query handler
	private String scope; ///< query scope
	/**
	 * An int stored as passed: 0 and negative values are accepted the same as any other.
	 */
	private int range; ///< query range
	/**
	 * Both timestamps are longs stored exactly as passed. Their unit is whatever the caller
	 * supplies.
	 */
	private long startTime; ///< start timestamp
	private long endTime; ///< end timestamp

	@Override
	public int getType()
	{
		// 12289 is 0x3001, the only code shown in the 0x3000 block.
		return 12289;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param scope query scope
	 * @param range query range
	 * @param startTime start timestamp
	 * @param endTime end timestamp
	 * @param powerHandler query handler
	 */
	public JobQueryPowerConsumption(People people, String target, String scope, int range, long startTime, long endTime, IPowerConsumeHandler powerHandler) {
		// Plain setter assignments, in no required order. Nothing checks the scope, the range, or
		// that startTime is not later than endTime.
		this.setPeople(people);
		this.setTarget(target);
		this.setPowerHandler(powerHandler);
		this.setScope(scope);
		this.setRange(range);
		this.setStartTime(startTime);
		this.setEndTime(endTime);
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
	 * Get query handler
	 * @return query handler
	 */
	public IPowerConsumeHandler getPowerHandler() {
		return powerHandler;
	}

	/**
	 * Set query handler
	 * @param powerHandler query handler
	 */
	public void setPowerHandler(IPowerConsumeHandler powerHandler) {
		this.powerHandler = powerHandler;
	}

	/**
	 * Get query scope
	 * @return query scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * Set query scope
	 * @param scope query scope
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * Get query range
	 * @return query range
	 */
	public int getRange() {
		return range;
	}

	/**
	 * Set query range
	 * @param range query range
	 */
	public void setRange(int range) {
		this.range = range;
	}

	/**
	 * Get start timestamp
	 * @return start timestamp
	 */
	public long getStartTime() {
		return startTime;
	}

	/**
	 * Set start timestamp
	 * @param startTime start timestamp
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Get end timestamp
	 * @return end timestamp
	 */
	public long getEndTime() {
		return endTime;
	}

	/**
	 * Set end timestamp
	 * @param endTime end timestamp
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
