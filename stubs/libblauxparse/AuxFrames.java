package libblauxparse;

import com.norvidor.blauxparse.AcInfo;
import com.norvidor.blauxparse.AuxInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the frame logic of the native library libBLAuxParse: the C shim in
 * stubs/native/blauxparse.c hands every native method of com.norvidor.blauxparse.BLAuxParse to the
 * static method of the same name here. The simulated units (simulatedlan) answer with the same
 * frames.
 * <p>
 * A frame, as the app's own literals show ("BB0006800000020021011B7E"): BB 00, direction (06 80
 * request, 07 00 reply), sub-device id, 00, payload length (2 bytes, low first), payload (command,
 * operation, data), checksum (2 bytes, low first): the inverted ones' complement sum of the frame's
 * 16-bit words, low byte first. Numbers in the data are 2 bytes, low first, signed.
 * SleepInfo, SubDevName and BLDataPassthroughPeriodTaskInfo are filled and read by name, through
 * the members their callers use.
 */
public class AuxFrames {
	public static final int CMD_STATE = 0x11;
	public static final int CMD_RUN = 0x21;
	public static final int CMD_SLEEP = 0x41;
	public static final int CMD_ONLINE = 0x51;
	public static final int CMD_NAME = 0x61;
	public static final int CMD_TASK = 0x71;
	public static final int OP_READ = 1;
	public static final int OP_WRITE = 2;
	public static final int OP_ADD = 3;
	public static final int OP_DELETE = 4;
	public static final int SLEEP_POINTS = 24;

	/** The order of AuxInfo's fields in a state frame. */
	public static final String[] AUX_FIELDS = { "open", "mode", "tem", "setTem05", "windSpeed", "panMode", "panType",
			"voice", "hasSleep", "sleepMode", "hasClean", "hasElectHeat", "hasEco", "hasHealth", "hasAir", "hasDew",
			"hasSenseYards", "antoSenseYards", "isFollow", "weedSet", "electronicLock", "showDisplyBoard",
			"displyBoardMode", "mouldProof", "wise_eye", "controlMode", "timeEnable", "timerHour", "timerMin",
			"nowTimeHour", "nowTimeMin", "roomTem", "roomHum", "charge", "charge_percent" };
	/** The order of AcInfo's fields in a running-info frame; a name AcInfo lacks is left out. */
	public static final String[] AC_FIELDS = { "acModel", "acType", "acFQ", "mode", "leftPanOn", "rightPanOn",
			"upDownPanOn", "sleep", "onOff", "clean", "mouldProof", "defrost", "exhaust", "aireBlower", "tapFan",
			"air", "roomWindSpeed", "PGWindSpeed", "roomEnvironTem", "roomCoilInTem", "roomCoilMidTem",
			"roomCoilOutTem", "roomExpansionValve", "outDoorEnvironTem", "outDoorCoilerTem", "outDoorExhaustTem",
			"outDoorReturnAirTem", "compressorFQ", "compressorElectricity", "compressorVoltage",
			"outDoorExpansionValve", "power", "error", "acChild", "dedusting" };

	/** Both hardware platforms (modes 3 and 2) use the same frames. */
	public static int init(int isRemoteCtrl) {
		return 0;
	}

	public static int checksum(byte[] b, int len) {
		int sum = 0;
		for (int i = 0; i < len; i += 2) {
			sum += (b[i] & 0xFF) | (i + 1 < len ? (b[i + 1] & 0xFF) << 8 : 0);
		}
		while ((sum >> 16) != 0) {
			sum = (sum & 0xFFFF) + (sum >> 16);
		}
		return ~sum & 0xFFFF;
	}

	public static byte[] frame(boolean request, int sub, int cmd, int op, byte[] data) {
		int n = 2 + data.length;
		byte[] f = new byte[8 + n + 2];
		f[0] = (byte) 0xBB;
		f[2] = (byte) (request ? 0x06 : 0x07);
		f[3] = (byte) (request ? 0x80 : 0x00);
		f[4] = (byte) sub;
		f[6] = (byte) n;
		f[7] = (byte) (n >> 8);
		f[8] = (byte) cmd;
		f[9] = (byte) op;
		System.arraycopy(data, 0, f, 10, data.length);
		int sum = checksum(f, 8 + n);
		f[8 + n] = (byte) sum;
		f[9 + n] = (byte) (sum >> 8);
		return f;
	}

	public static byte[] request(int sub, int cmd, int op, byte[] data) {
		return frame(true, sub, cmd, op, data);
	}

	/** 0 when param is a whole frame with a right checksum, else -1. */
	public static int isCheckSumRight(byte[] param) {
		if (param == null || param.length < 12 || (param[0] & 0xFF) != 0xBB || param[1] != 0) {
			return -1;
		}
		int n = (param[6] & 0xFF) | (param[7] & 0xFF) << 8;
		if (n < 2 || param.length < 10 + n) {
			return -1;
		}
		int sum = (param[8 + n] & 0xFF) | (param[9 + n] & 0xFF) << 8;
		return sum == checksum(param, 8 + n) ? 0 : -1;
	}

	/** The data after command and operation, or null for a broken frame or another command. */
	public static byte[] data(byte[] f, int cmd) {
		if (isCheckSumRight(f) != 0 || (f[8] & 0xFF) != cmd) {
			return null;
		}
		int n = (f[6] & 0xFF) | (f[7] & 0xFF) << 8;
		byte[] d = new byte[n - 2];
		System.arraycopy(f, 10, d, 0, d.length);
		return d;
	}

	public static byte[] encode(Object info, String[] names) {
		List<Field> fields = fields(info.getClass(), names);
		byte[] d = new byte[fields.size() * 2];
		try {
			for (int i = 0; i < fields.size(); i++) {
				int v = fields.get(i).getInt(info);
				d[2 * i] = (byte) v;
				d[2 * i + 1] = (byte) (v >> 8);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return d;
	}

	public static <T> T decode(byte[] d, T info, String[] names) {
		List<Field> fields = fields(info.getClass(), names);
		if (d == null || d.length < fields.size() * 2) {
			return null;
		}
		try {
			for (int i = 0; i < fields.size(); i++) {
				fields.get(i).setInt(info, (short) ((d[2 * i] & 0xFF) | d[2 * i + 1] << 8));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return info;
	}

	private static List<Field> fields(Class<?> c, String[] names) {
		List<Field> list = new ArrayList<Field>();
		for (String name : names) {
			try {
				list.add(c.getField(name));
			} catch (NoSuchFieldException e) {
				// not in this version of the class
			}
		}
		return list;
	}

	public static byte[] controlAux(AuxInfo info) {
		return controlAuxBySub(0, info);
	}

	public static byte[] controlAuxBySub(int subId, AuxInfo info) {
		return request(subId, CMD_STATE, OP_WRITE, encode(info, AUX_FIELDS));
	}

	public static byte[] getAuxInfo() {
		return querrySubDevState(0);
	}

	public static byte[] querrySubDevState(int subId) {
		return request(subId, CMD_STATE, OP_READ, new byte[0]);
	}

	public static byte[] querrySubDevData(int subId) {
		return request(subId, CMD_RUN, OP_READ, new byte[0]);
	}

	public static AuxInfo parseAuxInfo(byte[] param) {
		return decode(data(param, CMD_STATE), new AuxInfo(), AUX_FIELDS);
	}

	public static AuxInfo parseAuxComInfo(byte[] param) {
		return parseAuxInfo(param);
	}

	public static AcInfo parseAcInfo(byte[] param) {
		return decode(data(param, CMD_RUN), new AcInfo(), AC_FIELDS);
	}

	public static AcInfo parseAcComInfo(byte[] param) {
		return parseAcInfo(param);
	}

	/** The energy reading of a running-info frame (its power), 0 for anything else. */
	public static int getWastage(byte[] param) {
		AcInfo info = parseAcInfo(param);
		return info == null ? 0 : info.power;
	}

	public static byte[] querryOnlineDev() {
		return request(0, CMD_ONLINE, OP_READ, new byte[0]);
	}

	/** The ids of the sub-devices online, one byte each. */
	public static byte[] parseQuerryOnlineDev(byte[] param) {
		return data(param, CMD_ONLINE);
	}

	public static byte[] querrySubDevName(byte[] ids) {
		return request(0, CMD_NAME, OP_READ, ids);
	}

	public static byte[] setSubDevName(byte[] name, int subId) {
		return request(subId, CMD_NAME, OP_WRITE, name);
	}

	/** Reads up to count entries of id, name length and name. */
	public static ArrayList<Object> parseSubName(byte[] param, int count) {
		byte[] d = data(param, CMD_NAME);
		if (d == null) {
			return null;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			Class<?> c = Class.forName("com.norvidor.blauxparse.SubDevName", true, AuxFrames.class.getClassLoader());
			for (int p = 0; list.size() < count && p + 2 <= d.length;) {
				byte[] name = new byte[d[p + 1] & 0xFF];
				System.arraycopy(d, p + 2, name, 0, name.length);
				Object item = c.newInstance();
				c.getMethod("setSubDevId", byte.class).invoke(item, d[p]);
				c.getMethod("setSubDevName", byte[].class).invoke(item, (Object) name);
				list.add(item);
				p += 2 + name.length;
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	/** Count, then 24 slots of temperature, wind and a spare byte. */
	public static byte[] setSleepInfoList(ArrayList<?> list) {
		int count = Math.min(list.size(), SLEEP_POINTS);
		byte[] d = new byte[1 + 3 * SLEEP_POINTS];
		d[0] = (byte) count;
		try {
			for (int i = 0; i < count; i++) {
				Object point = list.get(i);
				d[1 + 3 * i] = ((Integer) point.getClass().getMethod("getTem").invoke(point)).byteValue();
				d[2 + 3 * i] = ((Integer) point.getClass().getMethod("getWind").invoke(point)).byteValue();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return request(0, CMD_SLEEP, OP_WRITE, d);
	}

	public static ArrayList<Object> parseSleepInfoList(byte[] param) {
		byte[] d = data(param, CMD_SLEEP);
		if (d == null || d.length < 1 + 3 * SLEEP_POINTS) {
			return null;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			Class<?> c = Class.forName("com.norvidor.blauxparse.SleepInfo", true, AuxFrames.class.getClassLoader());
			for (int i = 0; i < (d[0] & 0xFF); i++) {
				Object point = c.newInstance();
				c.getMethod("setTem", int.class).invoke(point, d[1 + 3 * i] & 0xFF);
				c.getMethod("setWind", int.class).invoke(point, d[2 + 3 * i] & 0xFF);
				list.add(point);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	public static byte[] querryPeriodTaskList() {
		return querryPeriodTaskListBySub(0);
	}

	public static byte[] querryPeriodTaskListBySub(int subId) {
		return request(subId, CMD_TASK, OP_READ, new byte[0]);
	}

	/** Its callers pass the period type (2) first; the task is the device's own. */
	public static byte[] addPeriodTask(int periodType, Object task) {
		return request(0, CMD_TASK, OP_ADD, encodeTask(task));
	}

	/** Its callers pass the period type (2) first and the index of the task second. */
	public static byte[] deletePeriodTask(int periodType, int index) {
		return request(0, CMD_TASK, OP_DELETE, new byte[] { (byte) index });
	}

	public static byte[] editPeriodTask(int periodType, Object task) {
		return request(0, CMD_TASK, OP_WRITE, encodeTask(task));
	}

	/**
	 * One task: index, enable, week bits, hour, min, sec, number of desc values, the values (4
	 * bytes each, low first), data length (2 bytes), data.
	 */
	static byte[] encodeTask(Object task) {
		try {
			Class<?> c = task.getClass();
			int[] desc = (int[]) c.getField("desc").get(task);
			byte[] data = (byte[]) c.getField("data").get(task);
			desc = desc == null ? new int[0] : desc;
			data = data == null ? new byte[0] : data;
			byte[] t = new byte[9 + 4 * desc.length + data.length];
			t[0] = (byte) c.getField("index").getInt(task);
			t[1] = (byte) (c.getField("isEnable").getBoolean(task) ? 1 : 0);
			t[2] = (byte) c.getField("weekDay").getInt(task);
			t[3] = (byte) c.getField("hour").getInt(task);
			t[4] = (byte) c.getField("min").getInt(task);
			t[5] = (byte) c.getField("sec").getInt(task);
			t[6] = (byte) desc.length;
			for (int i = 0; i < desc.length; i++) {
				for (int k = 0; k < 4; k++) {
					t[7 + 4 * i + k] = (byte) (desc[i] >> (8 * k));
				}
			}
			int p = 7 + 4 * desc.length;
			t[p] = (byte) data.length;
			t[p + 1] = (byte) (data.length >> 8);
			System.arraycopy(data, 0, t, p + 2, data.length);
			return t;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The length of the task that starts at p in d. */
	public static int taskLength(byte[] d, int p) {
		int q = p + 7 + 4 * (d[p + 6] & 0xFF);
		return q + 2 + ((d[q] & 0xFF) | (d[q + 1] & 0xFF) << 8) - p;
	}

	/** A task list: the number of tasks, then the tasks. */
	public static ArrayList<Object> parsePeriodTaskList(byte[] param) {
		byte[] d = data(param, CMD_TASK);
		if (d == null || d.length < 1) {
			return null;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			Class<?> c = Class.forName("com.norvidor.blauxparse.BLDataPassthroughPeriodTaskInfo", true,
					AuxFrames.class.getClassLoader());
			for (int i = 0, p = 1; i < (d[0] & 0xFF); i++) {
				Object task = c.newInstance();
				c.getField("index").setInt(task, d[p] & 0xFF);
				c.getField("isEnable").setBoolean(task, d[p + 1] != 0);
				c.getField("weekDay").setInt(task, d[p + 2] & 0xFF);
				c.getField("hour").setInt(task, d[p + 3] & 0xFF);
				c.getField("min").setInt(task, d[p + 4] & 0xFF);
				c.getField("sec").setInt(task, d[p + 5] & 0xFF);
				int[] desc = new int[d[p + 6] & 0xFF];
				for (int k = 0; k < 4 * desc.length; k++) {
					desc[k / 4] |= (d[p + 7 + k] & 0xFF) << (8 * (k % 4));
				}
				c.getField("desc").set(task, desc);
				int q = p + 7 + 4 * desc.length;
				byte[] data = new byte[(d[q] & 0xFF) | (d[q + 1] & 0xFF) << 8];
				System.arraycopy(d, q + 2, data, 0, data.length);
				c.getField("data").set(task, data);
				list.add(task);
				p += taskLength(d, p);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return list;
	}
}
