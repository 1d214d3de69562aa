package miot.service.manager.worker.job.modification;

import miot.aidl.IGenericCompletionHandler;
import miot.service.common.workexecutor.Job;
import miot.typedef.device.Device;
import miot.typedef.device.DeviceDefinition;
import miot.typedef.people.People;
import miot.typedef.property.PropertyList;

/**
 * Job for device modification
 */
public class JobModification extends Job {
	private People people; ///< under context of people
	private String target; ///< target device ID for this job
	private Device device = null; ///< target device
	/**
	 * Assigned once in the constructor and never replaced, since this class has no setter for it.
	 */
	private PropertyList properties = null; ///< modified properties
	private IGenericCompletionHandler completionHandler = null; ///< completion handler

	/**
	 * Constructor
	 * @param people people
	 * @param target target ID
	 * @param device target device
	 * @param properties modified properties
	 * @param completionHandler completion handler
	 */
	public JobModification(People people, String target, Device device, PropertyList properties, IGenericCompletionHandler completionHandler) {
		// Fields are assigned directly, and there are no setters, so these values change only
		// through this constructor.
		this.people = people;
		this.target = target;
		this.device = device;
		this.properties = properties;
		this.completionHandler = completionHandler;
	}

	@Override
	public int getType() {
		// 8193 is 0x2001, the only code shown in the 0x2000 block.
		return 8193;
	}

	/**
	 * Get people
	 * @return people
	 */
	public People getPeople() {
		return this.people;
	}

	/**
	 * Get device
	 * @return device
	 */
	public Device getDevice() {
		return device;
	}

	/**
	 * Get device name property value
	 * @return device name
	 */
	public String getDeviceName() {
		// Throws NullPointerException if the job was built with null properties, and
		// ClassCastException if the Name value is not a String.
		return (String) properties.getPropertyDataValue(DeviceDefinition.Name);
	}

	/**
	 * Get completion handler
	 * @return completion handler
	 */
	public IGenericCompletionHandler getCompletionHandler() {
		return completionHandler;
	}
}
