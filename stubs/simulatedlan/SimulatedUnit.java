package simulatedlan;

import cn.com.broadlink.blnetworkdataparse.BLNetworkDataParse;
import cn.com.broadlink.blnetworkunit.ScanDevice;
import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import libblauxparse.AuxFrames;

/**
 * Stand-in for a device: a simulated LAN air conditioner (or, for type 20132, a hub whose
 * sub-units 1..n are air conditioners). It keeps its state (power, mode, temperature, wind, the
 * auxiliary switches, period tasks, sleep curve, names, lock, version) and answers the frames of
 * libblauxparse.AuxFrames and the module commands of BLNetworkDataParse.
 */
public class SimulatedUnit {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int SUCCESS = 0;
	private static final int NOT_SUPPORT = -4;
	private static final int STRUCT_FAIL = -6;
	private static final int PASSTHROUGH = 101;

	public final String mac;
	public final short type;
	public final int id;
	public final int password;
	public final byte[] publicKey;
	public String name;
	public int lock;
	/** The firmware version, on the scale the app gates on (10015 and up: every menu entry); setting "bl.lan.firmware". */
	public int localVersion = Integer.getInteger("bl.lan.firmware", 10015);
	public int remoteVersion = localVersion;
	private final List<Ac> mAcs = new ArrayList<Ac>();

	/** One air conditioner: the unit itself (0) or a hub's sub-unit. */
	public static class Ac {
		public AuxInfo state = new AuxInfo();
		public final AcInfo running = new AcInfo();
		public byte[] name;
		public byte[] sleep = new byte[1 + 3 * AuxFrames.SLEEP_POINTS];
		public final List<byte[]> tasks = new ArrayList<byte[]>();

		Ac(String name) {
			this.name = name.getBytes(UTF8);
			state.tem = 26;
			state.roomTem = 28;
			state.roomHum = 55;
			state.showDisplyBoard = 1;
		}

		/** Takes what the app sets; the sensors and the clock stay the unit's own. */
		void control(AuxInfo next) {
			next.roomTem = state.roomTem;
			next.roomHum = state.roomHum;
			state = next;
		}

		/** The state as now: the clock, and the room nearing the set temperature while on. */
		AuxInfo read() {
			Calendar now = Calendar.getInstance();
			state.nowTimeHour = now.get(Calendar.HOUR_OF_DAY);
			state.nowTimeMin = now.get(Calendar.MINUTE);
			if (state.open == 1 && state.roomTem != state.tem) {
				state.roomTem += state.roomTem < state.tem ? 1 : -1;
			}
			return state;
		}

		AcInfo running() {
			running.onOff = state.open;
			running.mode = state.mode;
			running.sleep = state.hasSleep;
			running.clean = state.hasClean;
			running.mouldProof = state.mouldProof;
			running.air = state.hasAir;
			running.roomWindSpeed = state.windSpeed;
			running.roomEnvironTem = state.roomTem;
			running.compressorFQ = state.open == 1 ? 20 + 5 * Math.abs(state.roomTem - state.tem) : 0;
			running.power = running.compressorFQ * 20;
			return running;
		}
	}

	SimulatedUnit(String mac, short type, int id, int subUnits) {
		this.mac = mac;
		this.type = type;
		this.id = id;
		this.password = mac.hashCode() & 0xFFFF;
		this.publicKey = Arrays.copyOf(mac.getBytes(UTF8), 16);
		plugIn(subUnits);
	}

	/** The state it is plugged in with: its name, no lock, each air conditioner as new. */
	private void plugIn(int subUnits) {
		name = "AC " + mac.substring(8);
		lock = 0;
		mAcs.clear();
		mAcs.add(new Ac(name));
		for (int i = 1; i <= subUnits; i++) {
			mAcs.add(new Ac("AC " + i));
		}
	}

	public synchronized Ac ac(int sub) {
		return mAcs.get(sub);
	}

	public synchronized ScanDevice scan() {
		ScanDevice device = new ScanDevice();
		device.mac = mac;
		device.deviceType = type;
		device.deviceName = name;
		device.lock = lock;
		device.password = password;
		device.id = id;
		device.publicKey = publicKey;
		return device;
	}

	/**
	 * Answers data sent with an order code (v1), or with none (-1, v2): version (0x74), firmware
	 * update (0x76), soft reset (0x77), device info (0x08), or passthrough (101 or none).
	 */
	public synchronized SendDataResultInfo receive(int order, byte[] data) {
		if (order == 0x74) {
			return new SendDataResultInfo(SUCCESS, BLNetworkDataParse.versionBytes(localVersion, remoteVersion));
		} else if (order == 0x76) {
			update(data);
			return new SendDataResultInfo(SUCCESS, new byte[0]);
		} else if (order == 0x77) {
			// back to the state it was plugged in with; its firmware stays
			plugIn(mAcs.size() - 1);
			return new SendDataResultInfo(SUCCESS, new byte[0]);
		} else if (order == 0x08) {
			setInfo(data);
			return new SendDataResultInfo(SUCCESS, new byte[0]);
		} else if (order != PASSTHROUGH && order != -1) {
			return new SendDataResultInfo(NOT_SUPPORT, null);
		}
		byte[] reply = null;
		if (data == null || data.length < 2) {
			reply = null;
		} else if ((data[0] & 0xFF) == 0xA5 && (data[1] & 0xFF) == 0x5A) {
			reply = module(data);
		} else if (data.length > 2 && (data[2] & 0xFF) == 0xBB && ((data[0] & 0xFF) | (data[1] & 0xFF) << 8) == data.length - 2) {
			// a frame behind the 2-byte length of DataPassthroughtUnit, answered the same way
			byte[] answer = answer(Arrays.copyOfRange(data, 2, data.length));
			if (answer != null) {
				reply = new byte[answer.length + 2];
				reply[0] = (byte) answer.length;
				reply[1] = (byte) (answer.length >> 8);
				System.arraycopy(answer, 0, reply, 2, answer.length);
			}
		} else {
			reply = answer(data);
		}
		return reply == null ? new SendDataResultInfo(STRUCT_FAIL, null) : new SendDataResultInfo(SUCCESS, reply);
	}

	/** Takes the firmware the URL names by its file ("http://.../10016.bin"); another name keeps the version. */
	private void update(byte[] url) {
		String file = new String(url, UTF8).replaceAll(".*/|\\.bin$", "");
		if (file.matches("\\d+")) {
			remoteVersion = Integer.parseInt(file);
		}
		localVersion = remoteVersion;
	}

	private void setInfo(byte[] d) {
		lock = d[0];
		name = new String(d, 1, d.length - 1, UTF8);
	}

	private byte[] module(byte[] f) {
		int cmd = f[2];
		if (cmd == BLNetworkDataParse.MODULE_VERSION) {
			return BLNetworkDataParse.moduleFrame(cmd, 0, BLNetworkDataParse.versionBytes(localVersion, remoteVersion));
		} else if (cmd == BLNetworkDataParse.MODULE_UPDATE) {
			update(BLNetworkDataParse.moduleData(f, cmd));
		} else if (cmd == BLNetworkDataParse.MODULE_INFO) {
			setInfo(BLNetworkDataParse.moduleData(f, cmd));
		} else {
			return null;
		}
		return BLNetworkDataParse.moduleFrame(cmd, 0, new byte[0]);
	}

	/** The reply frame to a frame, or null for a broken frame or one it does not know. */
	private byte[] answer(byte[] f) {
		if (AuxFrames.isCheckSumRight(f) != 0 || (f[4] & 0xFF) >= mAcs.size()) {
			return null;
		}
		int sub = f[4] & 0xFF;
		int cmd = f[8] & 0xFF;
		int op = f[9] & 0xFF;
		byte[] d = AuxFrames.data(f, cmd);
		Ac ac = mAcs.get(sub);
		byte[] out;
		if (cmd == AuxFrames.CMD_STATE) {
			if (op == AuxFrames.OP_WRITE) {
				AuxInfo next = AuxFrames.decode(d, new AuxInfo(), AuxFrames.AUX_FIELDS);
				if (next == null) {
					return null;
				}
				ac.control(next);
			}
			out = AuxFrames.encode(ac.read(), AuxFrames.AUX_FIELDS);
		} else if (cmd == AuxFrames.CMD_RUN) {
			out = AuxFrames.encode(ac.running(), AuxFrames.AC_FIELDS);
		} else if (cmd == AuxFrames.CMD_SLEEP) {
			if (op == AuxFrames.OP_WRITE) {
				if (d.length != ac.sleep.length) {
					return null;
				}
				ac.sleep = d;
			}
			out = ac.sleep;
		} else if (cmd == AuxFrames.CMD_ONLINE) {
			out = new byte[mAcs.size() - 1];
			for (int i = 0; i < out.length; i++) {
				out[i] = (byte) (i + 1);
			}
		} else if (cmd == AuxFrames.CMD_NAME) {
			if (op == AuxFrames.OP_WRITE) {
				ac.name = d;
				d = new byte[] { (byte) sub };
			}
			ByteArrayOutputStream names = new ByteArrayOutputStream();
			for (byte b : d) {
				if ((b & 0xFF) < mAcs.size()) {
					byte[] name = mAcs.get(b & 0xFF).name;
					names.write(b);
					names.write(name.length);
					names.write(name, 0, name.length);
				}
			}
			out = names.toByteArray();
		} else if (cmd == AuxFrames.CMD_TASK) {
			if (!task(ac.tasks, op, d)) {
				return null;
			}
			ByteArrayOutputStream list = new ByteArrayOutputStream();
			list.write(ac.tasks.size());
			for (byte[] t : ac.tasks) {
				list.write(t, 0, t.length);
			}
			out = list.toByteArray();
		} else {
			return null;
		}
		return AuxFrames.frame(false, sub, cmd, op, out);
	}

	/** Adds (under the lowest free index), edits or deletes a task by its index. */
	private boolean task(List<byte[]> tasks, int op, byte[] d) {
		if (op == AuxFrames.OP_READ) {
			return true;
		}
		if (d.length < 1 || (op != AuxFrames.OP_DELETE && d.length != AuxFrames.taskLength(d, 0))) {
			return false;
		}
		int index = d[0] & 0xFF;
		if (op == AuxFrames.OP_ADD) {
			for (index = 0; find(tasks, index) >= 0; index++) {
			}
			d[0] = (byte) index;
			tasks.add(d);
			return true;
		}
		int at = find(tasks, index);
		if (at < 0) {
			return false;
		}
		if (op == AuxFrames.OP_WRITE) {
			tasks.set(at, d);
		} else if (op == AuxFrames.OP_DELETE) {
			tasks.remove(at);
		} else {
			return false;
		}
		return true;
	}

	private int find(List<byte[]> tasks, int index) {
		for (int i = 0; i < tasks.size(); i++) {
			if ((tasks.get(i)[0] & 0xFF) == index) {
				return i;
			}
		}
		return -1;
	}
}
