package miot.service.manager.worker.job.scene;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;

/**
 * Job for scene removing
 */
public class JobRemoveScene extends Job {

	private People people; ///< under context of people
	private String target; ///< target device ID for this job, i.e. scene's agent
	/**
	 * The null initializer is always replaced by the constructor argument, so a null scene ID can
	 * only come from the caller.
	 */
	private String sceneId = null; ///< scene to be removed
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	@Override
	public int getType()
	{
		// 16389 is 0x4005, the last of the scene codes that start at 0x4001.
		return 16389;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target device ID for this job, i.e. scene's agent
	 * @param sceneId scene to be removed
	 * @param completionHandler completion handler
	 */
	public JobRemoveScene(People people, String target, String sceneId, IGenericCompletionHandler completionHandler) {
		// Plain setter assignments in no required order; no argument is checked for null.
		this.setPeople(people);
		this.setTarget(target);
		this.setSceneId(sceneId);
		this.setCompletionHandler(completionHandler);
	}

	public People getPeople() {
		return people;
	}

	public String getSceneId() {
		return sceneId;
	}

	public IGenericCompletionHandler getCompletionHandler() {
		return completionHandler;
	}

	/**
	 * Set people
	 * @param people people
	 */
	public void setPeople(People people) {
		this.people = people;
	}

	/**
	 * Set scene id
	 * @param sceneId scene ID
	 */
	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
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
