/*
 * Returning false from process makes the receiver try the fallback processor for that type.
 */
package miot.service.common.miotpush;

import org.json.JSONObject;

public interface MiotpnMessageProcessor {
	public boolean process(JSONObject data);
}
