/*
 * Reads and writes ManageDevice rows through ORMLite, keyed by the device mac string, which
 * deleteDevice passes to deleteById. Queries return every device ordered by the order column, the
 * devices of one type, a list that leaves out plain type-20132 entries, or a single device by mac.
 * Deletes run inside transactions, and clearTable removes rows one by one through deleteDevice.
 * Saves should go through the createOrUpdate override, because it rewrites the mac of type-20132
 * sub-devices before the row is stored.
 */
package com.norvidor.auxair.db.data.dao;

import com.norvidor.auxair.db.data.DatabaseHelper;
import com.norvidor.auxair.db.data.ManageDevice;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class ManageDeviceDao extends BaseDaoImpl<ManageDevice, String> {

	/**
	 * 构造函数
	 *
	 * @param databaseHelper
	 * @throws java.sql.SQLException
	 */
	public ManageDeviceDao(DatabaseHelper databaseHelper) throws SQLException {
		this(databaseHelper.getConnectionSource(), ManageDevice.class);
	}

	public ManageDeviceDao(ConnectionSource connectionSource, Class<ManageDevice> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}
	
	public List<ManageDevice> queryAllDevices() throws SQLException {
		QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
		queryBuilder.orderBy("order", true);
		return query(queryBuilder.prepare());
	}

	public List<ManageDevice> getDeviceList(int deviceType) throws SQLException {
		QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
		Where<ManageDevice, String> where = queryBuilder.where();
		where.eq("deviceType", deviceType);
		return query(queryBuilder.prepare());
	}

	public List<ManageDevice> getDeviceList() throws SQLException {
		QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
		Where<ManageDevice, String> where = queryBuilder.where();
		where.ne("subDevice", 0).or().ne("deviceType", 20132);
		return query(queryBuilder.prepare());
	}

	public ManageDevice getDeviceByMac(String deviceMac) throws SQLException {
		QueryBuilder<ManageDevice, String> queryBuilder = queryBuilder();
		Where<ManageDevice, String> where = queryBuilder.where();

		where.eq("deviceMac", deviceMac);

		List<ManageDevice> result = query(queryBuilder.prepare());
		// When no row has this mac, the method returns null rather than throwing.
		if (!result.isEmpty()) {
			return result.get(0);
		}
		return null;
	}

	public void deleteDevice(final ManageDevice manageDevice) throws SQLException {
		TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				deleteById(manageDevice.getDeviceMac());
				return null;
			}
		});
	}

	public void clearTable() throws SQLException {
		TransactionManager.callInTransaction(connectionSource, new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Every row is loaded first, then each is deleted by its mac through deleteDevice,
				// all inside this outer transaction.
				List<ManageDevice> deviceList = ManageDeviceDao.this.queryForAll();
				for (int i = 0; i < deviceList.size(); i++) {
					deleteDevice(deviceList.get(i));
				}
				return null;
			}
		});
	}

	@Override
	public Dao.CreateOrUpdateStatus createOrUpdate(ManageDevice data) throws SQLException {
		// Sub-devices share the parent's mac, so the sub-device number is appended to keep the key unique
		if(data.getSubDevice() > 0 && data.getDeviceType() == 20132 && !data.getDeviceMac().contains(":")) {
			data.setDeviceMac(data.getDeviceMac() + ":" + data.getSubDevice());
		}
		return super.createOrUpdate(data);
	}

	
}
