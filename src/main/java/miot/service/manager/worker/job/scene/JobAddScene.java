package miot.service.manager.worker.job.scene;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.people.People;
import miot.typedef.scene.Scene;

/**
 * Job for Scene addition
 */
public class JobAddScene extends Job{

	private People people; ///< under context of people
	/**
	 * Per the constructor doc this holds either a scene ID or an agent ID; nothing here tells the
	 * two apart.
	 */
	private String target; ///< target device ID for this job, i.e. scene's agent
	private Scene scene = null; ///< scene to add
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	@Override
	public int getType()
	{
		// 16385 is 0x4001, the first of the scene codes, which run from 0x4001 to 0x4005.
		return 16385;
	}

	/**
	 * Constructor
	 * @param people people
	 * @param target target, Scene ID or Agent ID
	 * @param scene scene
	 * @param completionHandler completion handler
	 */
	public JobAddScene(People people, String target, Scene scene, IGenericCompletionHandler completionHandler) {
		// Arguments are stored as given. The scene is kept by reference, not copied, and nulls are
		// not rejected.
		this.setPeople(people);
		this.setTarget(target);
		this.setScene(scene);
		this.setCompletionHandler(completionHandler);
	}

	/**
	 * Set people
	 * @param people people
	 */
	public void setPeople(People people) {
		this.people = people;
	}

	/**
	 * Set scene
	 * @param scene Set scene
	 */
	public void setScene(Scene scene) {
		this.scene = scene;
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
