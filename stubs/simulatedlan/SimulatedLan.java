package simulatedlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the local network that the BroadLink SDK stand-in reaches: the simulated air
 * conditioners on it. Which units are on it is a setting that a run gives, the system property
 * "bl.lan": device types separated by commas, a hub type followed by "/n" for its n sub-units, e.g.
 * "20010,10,20132/2". plug adds one more, as smart config does.
 */
public class SimulatedLan {
	private static SimulatedLan sLan;
	private final List<SimulatedUnit> mUnits = new ArrayList<SimulatedUnit>();
	private final List<Runnable> mWatchers = new ArrayList<Runnable>();

	public static synchronized SimulatedLan get() {
		if (sLan == null) {
			sLan = new SimulatedLan();
			for (String unit : System.getProperty("bl.lan", "").split(",")) {
				if (!unit.trim().isEmpty()) {
					String[] parts = unit.trim().split("/");
					sLan.plug(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
				}
			}
		}
		return sLan;
	}

	/** Puts a new unit on the network and tells the watchers (the SDK's probes). */
	public synchronized SimulatedUnit plug(int type, int subUnits) {
		SimulatedUnit unit = new SimulatedUnit(String.format("02aa00%06x", mUnits.size() + 1), (short) type,
				mUnits.size() + 1, subUnits);
		mUnits.add(unit);
		for (Runnable watcher : mWatchers) {
			watcher.run();
		}
		return unit;
	}

	public synchronized List<SimulatedUnit> units() {
		return new ArrayList<SimulatedUnit>(mUnits);
	}

	/** The unit with this MAC; a sub-device's "mac:sub" reaches its hub. */
	public synchronized SimulatedUnit find(String mac) {
		String own = mac.contains(":") ? mac.substring(0, mac.indexOf(':')) : mac;
		for (SimulatedUnit unit : mUnits) {
			if (unit.mac.equalsIgnoreCase(own)) {
				return unit;
			}
		}
		return null;
	}

	public synchronized void watch(Runnable watcher) {
		mWatchers.add(watcher);
	}
}
