package miot.service.manager.worker.job.firmware;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.Device;
import miot.typedef.people.People;

/**
 * Job for upgrade firmware.
 */
public class JobUpgradeFirmware extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job
	/**
	 * This initializer and the handler's are always replaced by the constructor arguments, null
	 * included.
	 */
	private Device device = null; ///< target device
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param device target device
	 * @param completionHandler completion handler
	 */
	public JobUpgradeFirmware(People people, String target, Device device,
			IGenericCompletionHandler completionHandler) {
		// Arguments go through public setters, so any field can also be replaced after
		// construction; nothing is checked for null.
		this.setPeople(people);
		this.setTarget(target);
		this.setDevice(device);
		this.setCompletionHandler(completionHandler);
	}

	@Override
	public int getType() {
		// 4098 is 0x1002, the code after the firmware query's 0x1001. No other job here returns
		// it.
		return 4098;
	}

	/**
	 * Set target
	 * @param target target
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * Get device
	 * @return device
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Set device
	 * @param device device
	 */
	public void setDevice(Device device) {
		this.device = device;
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
}
