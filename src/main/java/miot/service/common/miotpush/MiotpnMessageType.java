/*
 * Maps the type strings carried in push messages to message kinds and back, matching
 * case-insensitively.
 */
package miot.service.common.miotpush;

public enum MiotpnMessageType {
	DeviceEvent, UserEvent, NoticeEvent, AdvertisingEvent, ActionInfoFactory;

	/**
	 * Returns null for any other string, including null; no string maps to ActionInfoFactory.
	 */
	public static MiotpnMessageType fromString(String code) {
		MiotpnMessageType result = null;
		if ("device".equalsIgnoreCase(code)) {
			result = DeviceEvent;
		} else if ("share".equalsIgnoreCase(code)) {
			result = UserEvent;
		} else if ("scene".equalsIgnoreCase(code)) {
			result = NoticeEvent;
		} else if ("adv".equalsIgnoreCase(code)) {
			result = AdvertisingEvent;
		}
		return result;
	}

	@Override
	public String toString() {
		String result = null;
		switch (this) {
		case DeviceEvent:
			result = "device";
			break;
		case UserEvent:
			result = "share";
			break;
		case NoticeEvent:
			result = "scene";
			break;
		case AdvertisingEvent:
			result = "adv";
			break;
		// ActionInfoFactory has no wire name, so its toString returns null.
		default:
			break;
		}
		return result;
	}
}
