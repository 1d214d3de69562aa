/*
 * Holds one power-consumption record (a time unit, a validity flag, an amount, and start and end
 * instants) inside a PropertyList keyed by the PowerConsumptionDefinition constants. Getters cast
 * the stored value to the boxed class each key was declared with. Dates are kept as millisecond
 * longs and rebuilt as Date objects on read. Parceling writes and reads only that list, so the
 * whole record crosses a Parcel as one nested Parcelable.
 */
package miot.typedef.power;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import miot.typedef.property.PropertyList;

/** 
 * <h2>电量统计信息.</h2>
 */
public class PowerConsumption implements Parcelable {
	
	/** 数据结构 */
	private PropertyList mFields = new PropertyList();

    @Override
    public int describeContents() {
        return 0;
    }
	
	/** 构造方法 */
	public PowerConsumption() {
		initialize();
	}
	
	/** 构造方法 */
	public PowerConsumption(Parcel in) {
		// initialize runs first, but readFromParcel then replaces mFields outright with the
		// parceled list, so the defaults set here do not survive into the result.
		initialize();
		readFromParcel(in);
	}

	public int getUnit() {
		return (Integer) mFields.getPropertyDataValue(PowerConsumptionDefinition.TimeUnit);
	}
	
	public boolean setUnit(int value) {
		return mFields.setPropertyDataValue(PowerConsumptionDefinition.TimeUnit, value);
	}
	
	public boolean isConsumptionValid() {
		return (Boolean) mFields.getPropertyDataValue(PowerConsumptionDefinition.ConsumptionValid);
	}
	
	public boolean setConsumptionValid(boolean value) {
		return mFields.setPropertyDataValue(PowerConsumptionDefinition.ConsumptionValid, value);
	}
	
	public double getConsumption() {
		return (Double) mFields.getPropertyDataValue(PowerConsumptionDefinition.Consumption);
	}
	
	public boolean setConsumption(double value) {
		return mFields.setPropertyDataValue(PowerConsumptionDefinition.Consumption, value);
	}
	
	public Date getStartDate() {
		// StartDate is declared with Long.class, so the stored value is millisecond time; e.g.
		// setStartDate(new Date(1000)) stores 1000L and this returns a Date of 1000 ms.
		long time = (Long) mFields.getPropertyDataValue(PowerConsumptionDefinition.StartDate);
		return new Date(time);
	}
	
	public boolean setStartDate(Date value) {
		// Delegates to the long overload, so Date callers and raw-millisecond callers store the
		// same Long form.
		return setStartDate(value.getTime());
	}
	
	public boolean setStartDate(long value) {
		return mFields.setPropertyDataValue(PowerConsumptionDefinition.StartDate, value);
	}
	
	public Date getEndDate() {
		long time = (Long) mFields.getPropertyDataValue(PowerConsumptionDefinition.EndDate);
		return new Date(time);
	}
	
	public boolean setEndDate(Date end) {
		return setEndDate(end.getTime());
	}
	
	public boolean setEndDate(long end) {
		return mFields.setPropertyDataValue(PowerConsumptionDefinition.EndDate, end);
	}
	
	private void initialize() {
		// Registers every key with its starting value: TimeUnit starts at 0 and ConsumptionValid
		// at false, while Consumption and the two dates start as null until a setter runs.
		mFields.initProperty(PowerConsumptionDefinition.TimeUnit, 0);
		mFields.initProperty(PowerConsumptionDefinition.ConsumptionValid, false);
		mFields.initProperty(PowerConsumptionDefinition.Consumption, null);
		mFields.initProperty(PowerConsumptionDefinition.StartDate, null);
		mFields.initProperty(PowerConsumptionDefinition.EndDate, null);
	}

    public void readFromParcel(Parcel in) {
        // Assigns a new list read from the parcel rather than merging into the current one, so
        // every field takes the parceled values; the PropertyList class loader is passed so the
        // nested Parcelable can be instantiated.
        mFields = in.readParcelable(PropertyList.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only mFields, and readFromParcel must read back exactly this one nested
        // Parcelable for the two to stay in step.
        dest.writeParcelable(mFields, flags);
    }
	
	/**
	 * Lets Android rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Creator<PowerConsumption> CREATOR = new Creator<PowerConsumption>() {
        public PowerConsumption createFromParcel(Parcel in) {
            return new PowerConsumption(in);
        }

        public PowerConsumption[] newArray(int size) {
            return new PowerConsumption[size];
        }
    };
}
