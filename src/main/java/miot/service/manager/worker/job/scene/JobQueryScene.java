package miot.service.manager.worker.job.scene;

import miot.aidl.ISceneHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for scene query
 */
public class JobQueryScene extends Job{
	private People people; ///< under context of people
	private String target; ///< target device ID for this job, i.e. scene's agent
	/**
	 * The null initializer is always replaced by the constructor argument, so a null scene ID can
	 * only come from the caller.
	 */
	private String sceneId = null; ///< scene ID
	private ISceneHandler sceneHandler = null; ///< scene handler

	@Override
	public int getType()
	{
		// 16387 is 0x4003, the third scene code, between edit at 0x4002 and list query at 0x4004.
		return 16387;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target
	 * @param sceneId scene ID
	 * @param sceneHandler scene handler
	 */
	public JobQueryScene(People people, String target, String sceneId, ISceneHandler sceneHandler) {
		// Plain setter assignments in no required order; nothing is checked for null.
		this.setPeople(people);
		this.setTarget(target);
		this.setSceneId(sceneId);
		this.setSceneHandler(sceneHandler);
	}

	/**
	 * Set people
	 * @param people people
	 */
	public void setPeople(People people) {
		this.people = people;
	}

	/**
	 * Set scene ID
	 * @param sceneId scene ID
	 */
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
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
}
