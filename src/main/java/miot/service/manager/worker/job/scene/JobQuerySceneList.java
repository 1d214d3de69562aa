package miot.service.manager.worker.job.scene;

import miot.aidl.ISceneHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for scene list query
 */
public class JobQuerySceneList extends Job{
	private People people; ///< under context of people
	private String target; ///< target device ID for this job, i.e. scene's agent
	/**
	 * A null filter argument is kept as null. This class stores the filter without reading or
	 * parsing it.
	 */
	private String filter = null; ///< filter for Scene query
	private ISceneHandler sceneHandler = null; ///< scene handler

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param filter filter
	 * @param sceneHandler scene handler
	 */
	public JobQuerySceneList(People people, String target, String filter, ISceneHandler sceneHandler) {
		// Plain setter assignments in no required order; the filter and the handler may be null.
		this.setPeople(people);
		this.setTarget(target);
		this.setFilter(filter);
		this.setSceneHandler(sceneHandler);
	}

	@Override
	public int getType()
	{
		// 16388 is 0x4004, the scene code between single query at 0x4003 and remove at 0x4005.
		return 16388;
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
	 * Get scene handler
	 * @return scene handler
	 */
	public ISceneHandler getSceneHandler() {
		return sceneHandler;
	}

	/**
	 * Set scene handler
	 * @param sceneHandler scene handler
	 */
	public void setSceneHandler(ISceneHandler sceneHandler) {
		this.sceneHandler = sceneHandler;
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
