/*
 * Maps between three descriptions of a value type: the Type enum, a text name that may be one of
 * several aliases, and the boxed Java class. The create factories build an instance through one of
 * three private setType overloads, which all resolve a Type and make create return null for
 * UNDEFINED. valueOf then parses strings according to the resolved Type. Only the text name
 * crosses a Parcel, and reading it back reruns the string resolution to rebuild the Type and Java
 * class.
 */
package miot.typedef.property;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <h2>数据类型。</h2>
 */
public class DataType implements Parcelable {

	/**
	 * 定义数据类型。
	 */
	public static enum Type {

		UNDEFINED,
		/** 整型数据 */
		INTEGER,
		/** 长整型数据 */
		LONG,
		/** 单精度浮点型 */
		FLOAT,
		/** 双精度浮点型 */
		DOUBLE,
		/** 字符串型 */
		STRING,
		/** 布尔型 */
		BOOLEAN,
		/** 字节数组 */
		BYTES;

		/**
		 * These canonical names are returned by toString, and retrieveType(String) accepts them
		 * plus extra aliases.
		 */
		private static final String STR_undefined = "undefined";
		private static final String STR_integer = "integer";
		private static final String STR_long = "long";
		private static final String STR_float = "float";
		private static final String STR_double = "double";
		private static final String STR_string = "string";
		private static final String STR_boolean = "boolean";
		private static final String STR_bytes = "bytes";

		public String toString() {
			switch (this) {
			case INTEGER:
				return STR_integer;
			case LONG:
				return STR_long;
			case FLOAT:
				return STR_float;
			case DOUBLE:
				return STR_double;
			case STRING:
				return STR_string;
			case BOOLEAN:
				return STR_boolean;
			case BYTES:
				return STR_bytes;
			default:
				return STR_undefined;
			}
		}

		/**
		 * Tests the name against each group in order using exact, case-sensitive equals; e.g.
		 * "ui4" and "time" give LONG, "r8" and "fixed.14.4" give DOUBLE, and "Integer" matches
		 * nothing and falls through to UNDEFINED.
		 */
		public static DataType.Type retrieveType(String strType) {

			if (strType.equals(STR_undefined)) {
				return UNDEFINED;
			} else if (strType.equals(STR_integer) || strType.equals("ui1") || strType.equals("ui2")
					|| strType.equals("i1") || strType.equals("i2") || strType.equals("i4") || strType.equals("int")) {
				return INTEGER;
			} else if (strType.equals(STR_long) || strType.equals("ui4") || strType.equals("time")
					|| strType.equals("time.tz")) {
				return LONG;
			} else if (strType.equals(STR_float) || strType.equals("r4")) {
				return FLOAT;
			} else if (strType.equals(STR_double) || strType.equals("r8") || strType.equals("number")
					|| strType.equals("fixed.14.4")) {
				return DOUBLE;
			} else if (strType.equals(STR_string) || strType.equals("string") || strType.equals("uri")
					|| strType.equals("uuid")) {
				return STRING;
			} else if (strType.equals(STR_boolean)) {
				return BOOLEAN;
			} else if (strType.equals(STR_bytes) || strType.equals("bin.base64") || strType.equals("bin.hex")) {
				return BYTES;
			}

			return UNDEFINED;
		}

		public static DataType.Type retrieveType(Class<?> clazz) {

			// isAssignableFrom is true when clazz is the listed class or one of its supertypes, so
			// Number.class or Object.class already matches this first INTEGER branch.
			if (clazz.isAssignableFrom(Integer.class)) {
				return INTEGER;
			} else if (clazz.isAssignableFrom(Long.class)) {
				return LONG;
			} else if (clazz.isAssignableFrom(Float.class)) {
				return FLOAT;
			} else if (clazz.isAssignableFrom(Double.class)) {
				return DOUBLE;
			} else if (clazz.isAssignableFrom(String.class)) {
				return STRING;
			} else if (clazz.isAssignableFrom(Boolean.class)) {
				return BOOLEAN;
			} else if (clazz.isAssignableFrom(byte[].class)) {
				return BYTES;
			}

			return UNDEFINED;
		}

		/**
		 * Inverse of retrieveType(Class) for the exact boxed classes; UNDEFINED yields null.
		 */
		public Class<?> toJavaDataType() {

			switch (this) {
			case INTEGER:
				return Integer.class;
			case LONG:
				return Long.class;
			case FLOAT:
				return Float.class;
			case DOUBLE:
				return Double.class;
			case STRING:
				return String.class;
			case BOOLEAN:
				return Boolean.class;
			case BYTES:
				return byte[].class;
			default:
				return null;
			}
		}
	}

	/**
	 * This initializer value remains only when the Parcel constructor runs, because the private
	 * constructor overwrites it with UNDEFINED. If the parceled name is unrecognized, the object
	 * keeps INTEGER with a null strType and javaDataType.
	 */
	private Type type = Type.INTEGER;
	private String strType = null;
	private Class<?> javaDataType = null;

	/** 构造方法 */
	private DataType() {
		type = Type.UNDEFINED;
	}
	
	/** 构造方法 */
	public DataType(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * 获取数据类型的文本描述,这个用来配置文件存储数据类型等。
	 * 
	 * @return
	 */
	public String getStringType() {
		return strType;
	}

	/**
	 * 获取数据类型。
	 * 
	 * @return {@link Type}
	 */
	public Type getType() {
		return type;
	}

	/**
	 * 获取Java数据类型。
	 * 
	 * @return
	 */
	public Class<?> getJavaDataType() {
		return javaDataType;
	}

	/**
	 * 创建一个类型为{@link Type}的变量。
	 * 
	 * @param clazz
	 *            Java类
	 * @return null为失败，否则成功
	 */
	public static DataType create(Class<?> clazz) {
		// Starts from UNDEFINED and returns null when the class maps to no Type, so callers must
		// check for null.
		DataType type = new DataType();
		if (!type.setType(clazz)) {
			return null;
		}
		return type;
	}

	/**
	 * 创建一个类型为{@link Type}的变量。
	 * 
	 * @param strType
	 * @return null为失败，否则成功
	 */
	public static DataType create(String strType) {
		DataType type = new DataType();
		if (!type.setType(strType)) {
			return null;
		}
		return type;
	}

	/**
	 * 创建一个类型为{@link Type}的变量。
	 * 
	 * @param type
	 * @return null为失败，否则成功
	 */
	public static DataType create(Type type) {
		DataType dataType = new DataType();
		if (!dataType.setType(type)) {
			return null;
		}
		return dataType;
	}

	/**
	 * 根据ClassType设置类型。
	 * 
	 * @param clazz
	 * @return true为成功，否则失败
	 */
	private boolean setType(Class<?> clazz) {
		Type dataType = Type.retrieveType(clazz);
		if (dataType == Type.UNDEFINED) {
			return false;
		}
		type = dataType;
		// Stores the class as given, not the canonical boxed class, so a supertype that resolved
		// to INTEGER stays as javaDataType.
		javaDataType = clazz;
		strType = dataType.toString();
		return true;
	}

	/**
	 * 根据StrType设置类型。
	 * 
	 * @param strType
	 * @return true为成功，否则失败
	 */
	private boolean setType(String strType) {
		Type dataType = Type.retrieveType(strType);
		if (dataType == Type.UNDEFINED) {
			return false;
		}
		type = dataType;
		javaDataType = dataType.toJavaDataType();
		// Keeps the caller's alias, not the canonical name: create("ui4") has type LONG,
		// javaDataType Long.class and strType "ui4", and that alias is what writeToParcel sends.
		this.strType = strType;
		return true;
	}

	/**
	 * 根据DataType设置类型。
	 * @param dataType
	 * @return true为成功，否则失败
	 */
	private boolean setType(Type dataType) {
		if (dataType == Type.UNDEFINED) {
			return false;
		}
		type = dataType;
		javaDataType = dataType.toJavaDataType();
		// Uses the canonical name here, e.g. DOUBLE gives "double".
		strType = dataType.toString();
		return true;
	}

	/**
	 * 根据数据类型，将字符串转换为对应的数据。
	 * 
	 * @param strValue
	 * @return 转换失败时为null
	 */
	public Object valueOf(String strValue) {
		// Only NumberFormatException is caught, so a bad numeric string such as "12a" for INTEGER
		// prints a trace and returns null.
		try {
			switch (type) {
			case INTEGER:
				return Integer.valueOf(strValue);
			case LONG:
				return Long.valueOf(strValue);
			case FLOAT:
				return Float.valueOf(strValue);
			case DOUBLE:
				return Double.valueOf(strValue);
			case STRING:
				return strValue;
			case BOOLEAN:
				// Boolean.valueOf never throws: any text other than "true" (ignoring case) gives
				// false.
				return Boolean.valueOf(strValue);
			case BYTES:
				// Returns the characters as bytes in the platform default charset, with no base64
				// or hex decoding, whatever alias named the type.
				return strValue.getBytes();
			case UNDEFINED:
				return null;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		strValue = null;
		return null;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Rebuilds the type and Java class from the single name written by writeToParcel; the
        // boolean result of setType is dropped.
        setType(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the name is written and javaDataType is re-derived on read, so an instance made
        // from a supertype class comes back with the canonical boxed class.
        dest.writeString(strType);
    }

    public static final Parcelable.Creator<DataType> CREATOR = new Parcelable.Creator<DataType>() {
        // Used by Android to rebuild instances through the Parcel constructor.
        public DataType createFromParcel(Parcel src) {
            return new DataType(src);
        }

        public DataType[] newArray(int size) {
            return new DataType[size];
        }
    };
}
