/*
 * Lets the user draw or adjust a sleep curve, a sequence of per-point temperatures and wind
 * levels, for the currently controlled device, and stores it in the local database. onCreate reads
 * the intent's action ("add", "edit" or "editTime") and point count. initView then fills
 * pointsTemp and pointsWind from defaults or stored SleepLinePoint rows and hands them to the
 * DragLineGraph. After that, the graph and wind-grid listeners update those shared arrays and the
 * current wind level. The save button writes the arrays either as a new SleepLine or over the
 * existing one, marks the device's first line as used, and closes. Two AsyncTasks offer a path
 * that first sends the points to the device and writes the database only when the device answers
 * with result code 0.
 */
package com.norvidor.auxair.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.broadlink.blnetworkunit.SendDataResultInfo;

import com.Application.AuxApplication;
import com.elrorel.smarthome.R;
import com.norvidor.auxair.common.CommonUnit;
import com.norvidor.auxair.common.DataPassthroughtUnit;
import com.norvidor.auxair.common.Settings;
import com.norvidor.auxair.db.data.ManageDevice;
import com.norvidor.auxair.db.data.SleepLine;
import com.norvidor.auxair.db.data.SleepLinePoint;
import com.norvidor.auxair.db.data.dao.SleepLineDao;
import com.norvidor.auxair.db.data.dao.SleepLinePointDao;
import com.norvidor.auxair.net.ErrCodeParseUnit;
import com.norvidor.auxair.view.DragLineGraph;
import com.norvidor.auxair.view.MyProgressDialog;
import com.norvidor.auxair.view.OnSingleClickListener;
import com.norvidor.blauxparse.BLAuxParse;
import com.norvidor.blauxparse.SleepInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing one sleep curve; the arrays pointsTemp and pointsWind are shared
 * by the graph callback, the save paths and the device send, so they must have equal length.
 */
public class EditSleepLineActivity extends TitleActivity {

    private DragLineGraph mDragLineGraph;
    private GridView mWindGridView;
    private WindAdapter mWindAdapter;
    private int[] pointsTemp; //每个点的温度
    /**
     * Number of curve points; comes from the intent (default 24), but edit() replaces it with the
     * number of rows stored for the line.
     */
    private int pointsNumber;
    /**
     * Mode value used both to filter stored points and to stamp new ones; defaults to 0x04 when
     * the intent carries none.
     */
    private int mode;
    /**
     * Wind level currently chosen in the grid (0 to 4); it is applied to whichever graph point the
     * user touches next and decides which grid item is highlighted.
     */
    private int wind = 1;
    private int[] pointsWind;//每个点的风
    /**
     * addOrEdit picks how initView loads the points; lineName is the name passed in, and when it
     * is non-null editSleepLine renames the line and rewrites points in place.
     */
    private String addOrEdit, lineName;
    /**
     * Null for a new curve; the save button uses this to choose between inserting and updating.
     */
    private SleepLine mSleepLine;
    private ManageDevice mControlDevice;
    private BLAuxParse mBlAuxParse;
    private DataPassthroughtUnit mDataPassthroughtUnit;
    private SleepLinePointDao sleepLinePointDao;
    /**
     * Set by editSleepLine to pick between updating existing point rows in place and deleting then
     * recreating all of them.
     */
    private boolean cominfrom_edit_self = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sleep_line_layout);
        setBackVisible();
        setTitle(R.string.add_sleep_line);
        mDataPassthroughtUnit = new DataPassthroughtUnit(AuxApplication.mBlNetworkUnit);
        mBlAuxParse = new BLAuxParse();
        mControlDevice = AuxApplication.mControlDevice;
        // Without a controlled device nothing is loaded, and the user is sent back to device
        // selection only if other activities are still open.
        if (mControlDevice == null) {
            if (AuxApplication.getInstance().mActivityList.size()!=0) {
                CommonUnit.toastShow(EditSleepLineActivity.this, R.string._select_another_deivce);
                CommonUnit.toActivity(EditSleepLineActivity.this, DeviceActivity.class);
            }
        } else {
            lineName = getIntent().getStringExtra("sleepLineName");
            // Missing extras fall back to 24 points and mode 0x04; "edit" later overrides the
            // point count with the stored size.
            pointsNumber = getIntent().getIntExtra("sleepLinePointsNumber", 24);
            mode = getIntent().getIntExtra("mode", 0x04);
            addOrEdit = getIntent().getStringExtra("addOrEdit");
            // The title is set here and again in initView, which re-reads the same extras.
            if (addOrEdit != null && addOrEdit.equals("edit")) {
                mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
                setTitle(mSleepLine.getName());
            }
            findView();
            setListener();
            mWindAdapter = new WindAdapter(EditSleepLineActivity.this);
            mWindGridView.setAdapter(mWindAdapter);
            // initView needs the views from findView and the listeners from setListener to be in
            // place first.
            initView();
        }

    }

    private void findView() {
        mDragLineGraph = (DragLineGraph) findViewById(R.id.sleep_line_graph);
        mWindGridView = (GridView) findViewById(R.id.wind_grilview);
    }

    private void initView() {
        // A null action leaves pointsTemp and pointsWind unset, so the graph gets no data and
        // keeps its layout width.
        addOrEdit = getIntent().getStringExtra("addOrEdit");
        if (addOrEdit != null) {
            if (addOrEdit.equals("edit")) {
                mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
                setTitle(mSleepLine.getName());
                edit();
            } else if (addOrEdit.equals("editTime")) {
                mSleepLine = (SleepLine) getIntent().getSerializableExtra("sleepLine");
                setTitle(lineName);
                editTime();
            } else if (addOrEdit.equals("add")) {
                // A new curve starts flat: every point at temperature 26 with wind level 1.
                pointsTemp = new int[pointsNumber];
                pointsWind = new int[pointsNumber];
                for (int i = 0; i < pointsNumber; i++) {
                    pointsTemp[i] = 26;
                    pointsWind[i] = 1;
                }
                mDragLineGraph.setTempsArray(pointsTemp);
                mDragLineGraph.setPointsWindArray(pointsWind);
            }
            ViewGroup.LayoutParams layoutParams = mDragLineGraph.getLayoutParams();
            // Graph width grows with the point count, a quarter of P_WIDTH per point; for example,
            // 24 points give 6 × P_WIDTH and 48 points give 12 × P_WIDTH, so the parent can scroll
            // a long curve.
            layoutParams.width = pointsNumber * Settings.P_WIDTH / 4;
            mDragLineGraph.setLayoutParams(layoutParams);
            // Tells the graph the wind level to paint with before the first redraw.
            mDragLineGraph.setWind(wind);
            mDragLineGraph.postInvalidate();
        }

    }

    /**
     * Loads the stored points for the line and current mode in the order the DAO returns them, and
     * sizes both arrays to match, so an empty result gives zero-length arrays and pointsNumber 0.
     */
    private void edit() {
        if (mSleepLine != null) {
            try {
                sleepLinePointDao = new SleepLinePointDao(getHelper());
                List<SleepLinePoint> linePoints = sleepLinePointDao
                        .getSleepLinePointListBySleepLineIdAndMode(mSleepLine
                                .getId(), mode);
                // Overrides the point count from the intent so the saved curve keeps its stored
                // length.
                pointsNumber = linePoints.size();
                pointsTemp = new int[pointsNumber];
                pointsWind = new int[pointsNumber];
                for (int i = 0; i < linePoints.size(); i++) {
                    pointsTemp[i] = linePoints.get(i).getTemp();
                    pointsWind[i] = linePoints.get(i).getWindSpeed();
                }
                mDragLineGraph.setTempsArray(pointsTemp);
                mDragLineGraph.setPointsWindArray(pointsWind);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fits the stored points to the requested pointsNumber: extra stored points are dropped and
     * missing ones are padded with the default 26 / wind 1.
     */
    private void editTime() {
        if (mSleepLine != null) {
            try {
                sleepLinePointDao = new SleepLinePointDao(getHelper());
                List<SleepLinePoint> linePoints = sleepLinePointDao
                        .getSleepLinePointListBySleepLineIdAndMode(mSleepLine
                                .getId(), mode);
                // Example: 10 stored and pointsNumber 8 copies the first 8 points; 5 stored and
                // pointsNumber 8 takes the next branch.
                if (linePoints.size() >= pointsNumber) {
                    pointsTemp = new int[pointsNumber];
                    pointsWind = new int[pointsNumber];
                    for (int i = 0; i < pointsNumber; i++) {
                        pointsTemp[i] = linePoints.get(i).getTemp();
                        pointsWind[i] = linePoints.get(i).getWindSpeed();
                    }
                } else if (linePoints.size() < pointsNumber) {

                    pointsTemp = new int[pointsNumber];
                    pointsWind = new int[pointsNumber];
                    for (int i = 0; i < linePoints.size(); i++) {
                        pointsTemp[i] = linePoints.get(i).getTemp();
                        pointsWind[i] = linePoints.get(i).getWindSpeed();
                    }

                    // With 5 stored and pointsNumber 8, indexes 5 to 7 get temperature 26 and wind
                    // 1.
                    for (int i = linePoints.size(); i < pointsNumber; i++) {
                        pointsTemp[i] = 26;
                        pointsWind[i] = 1;
                    }
                }
                mDragLineGraph.setTempsArray(pointsTemp);
                mDragLineGraph.setPointsWindArray(pointsWind);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Wires three inputs: graph drags update the shared arrays, grid taps change the current wind,
     * and the save button persists and closes.
     */
    private void setListener() {
        mDragLineGraph
                .setSavedPointsListener(new DragLineGraph.onSavedPointsListener() {

                    @Override
                    public void onSavePoints(int[] tmp, int is_touch) {
                        // The graph hands back its whole temperature array, which replaces the
                        // local one; is_touch is the index of the point that was dragged.
                        pointsTemp = tmp;
                        // Only the touched point takes the currently selected wind; the other
                        // points keep their earlier wind values.
                        pointsWind[is_touch] = wind;
                    }
                });
        mWindGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Grid positions 0 to 4 map straight to wind levels 0 to 4; any other position
                // falls back to level 1.
                switch (position) {
                    case 0:
                        wind = 0;
                        break;
                    case 1:
                        wind = 1;
                        break;
                    case 2:
                        wind = 2;
                        break;
                    case 3:
                        wind = 3;
                        break;
                    case 4:
                        wind = 4;
                        break;
                    default:

                        wind = 1;
                        break;
                }
                // Redraws the graph with the new wind and re-binds the grid so the chosen item is
                // drawn highlighted.
                mDragLineGraph.setWind(wind);
                mDragLineGraph.postInvalidate();
                mWindAdapter.notifyDataSetChanged();
            }

        });
        setSaveButtonClickListener(new OnSingleClickListener() {

            @Override
            public void doOnClick(View v) {
                // Saving here only writes the local database; nothing is sent to the device on
                // this path.
                if (mSleepLine == null) {
					addNewSleepLine(lineName);
				    changeSleepLineFirstSelected();
					finish();
				} else {
					editSleepLine();
					changeSleepLineFirstSelected();
					finish();
				}

			}

			// 当前设备的第一条睡眠曲线设为使用中，其余设为未使用
			private void changeSleepLineFirstSelected() {
				// Lines come back in the DAO's order for the control device's MAC; the one at
				// index 0 is marked used and all others unused, and each row is written back.
				try {
					SleepLineDao sleepLineDao=new SleepLineDao(getHelper());
					List<SleepLine> sleepLinelist=sleepLineDao.getSleepLineListByMac(AuxApplication.mControlDevice.getDeviceMac());
					for (int i = 0; i < sleepLinelist.size(); i++) {
						if (i==0) {
							sleepLinelist.get(i).setUsed(true);
						}
						else {
							sleepLinelist.get(i).setUsed(false);
						}
						sleepLineDao.createOrUpdate(sleepLinelist.get(i));
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		});
    }
    /**
     * Sends the current curve to the device off the main thread and, only on result code 0, stores
     * it as a new line named by the first parameter.
     */
    class AddNewSleepLineTask extends AsyncTask<String, Void, SendDataResultInfo> {

        MyProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = MyProgressDialog
                    .createDialog(EditSleepLineActivity.this);
            myProgressDialog
                    .setMessage(R.string.tip_data_communicating);
            myProgressDialog.show();
        }

        @Override
        protected SendDataResultInfo doInBackground(String... params) {
            SendDataResultInfo sleepResultInfo;
            // A null result means no device; onPostExecute reports it as a network error.
            if (mControlDevice == null) {
                sleepResultInfo = null;
            } else {
                sleepResultInfo = sendSleepInfo();

                // The database is written only after the device accepts the data, so a failed send
                // leaves no new line behind.
                if (sleepResultInfo != null
                        && sleepResultInfo.resultCode == 0) {
                    addNewSleepLine(params[0]);
                }
            }
            return sleepResultInfo;
        }

        /**
         * Runs on the main thread: it closes the dialog, then finishes on success or shows the
         * parsed error code or a network-error toast.
         */
        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            myProgressDialog.dismiss();
            if (result != null) {
                if (result.resultCode == 0) {
                    finish();
                } else {
                    CommonUnit.toastShow(
                            EditSleepLineActivity.this,
                            ErrCodeParseUnit.parser(EditSleepLineActivity.this,
                                    result.getResultCode()));
                }
            } else {
                CommonUnit.toastShow(EditSleepLineActivity.this,
                        R.string.err_network);
            }
        }
    }

    /**
     * Same flow as AddNewSleepLineTask, but on success it updates the existing line through
     * editSleepLine and shows a saving message.
     */
    class EditSleepLineTask extends AsyncTask<String, Void, SendDataResultInfo> {

        MyProgressDialog myProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            myProgressDialog = MyProgressDialog
                    .createDialog(EditSleepLineActivity.this);
            myProgressDialog
                    .setMessage(R.string.saving);
            myProgressDialog.show();
        }

        @Override
        protected SendDataResultInfo doInBackground(String... params) {
            SendDataResultInfo sleepResultInfo;
            if (mControlDevice == null) {
                sleepResultInfo = null;
            } else {
                sleepResultInfo = sendSleepInfo();
                if (sleepResultInfo != null
                        && sleepResultInfo.resultCode == 0) {
                    editSleepLine();
                }
            }
            return sleepResultInfo;
        }

        @Override
        protected void onPostExecute(SendDataResultInfo result) {
            super.onPostExecute(result);
            myProgressDialog.dismiss();
            if (result != null) {
                if (result.resultCode == 0) {
                    finish();
                } else {
                    CommonUnit.toastShow(
                            EditSleepLineActivity.this,
                            ErrCodeParseUnit.parser(EditSleepLineActivity.this,
                                    result.getResultCode()));
                }
            } else {
                CommonUnit.toastShow(EditSleepLineActivity.this,
                        R.string.err_network);
            }
        }
    }

    /**
     * Rewrites the stored line with the current name and selected flag, then brings its points for
     * the current mode in line with pointsTemp and pointsWind.
     */
    private void editSleepLine() {
        try {
            SleepLineDao sleepLineDao = new SleepLineDao(getHelper());
            SleepLinePointDao sleepLinePointDao = new SleepLinePointDao(
                    getHelper());
            SleepLine sleepLine = sleepLineDao.queryForId(mSleepLine.getId());
            // A non-null lineName renames the line and switches to in-place point updates;
            // otherwise the old name is kept and all points are replaced.
            if (lineName != null) {
                sleepLine.setName(lineName);
                cominfrom_edit_self = true;
            } else {
                sleepLine.setName(mSleepLine.getName());
                cominfrom_edit_self = false;
            }
            // The selected flag is copied from the line passed in the intent, not from the row
            // just read.
            sleepLine.setSelected(mSleepLine.isSelected());
            sleepLineDao.createOrUpdate(sleepLine);
            List<SleepLinePoint> linePoints = sleepLinePointDao
                    .getSleepLinePointListBySleepLineIdAndMode(mSleepLine
                            .getId(), mode);
            // In-place path: existing rows keep their ids and order values, only temperature,
            // wind, mode and line id change.
            if (cominfrom_edit_self) {
                // Example: 16 stored, 24 current points, so rows 0 to 15 are updated and 8 new
                // rows are created with order 17 to 24.
                if (linePoints.size() < pointsNumber) {
                    for (int i = 0; i < linePoints.size(); i++) {
                        SleepLinePoint point = linePoints.get(i);
                        point.setTemp(pointsTemp[i]);
                        point.setWindSpeed(pointsWind[i]);
                        point.setSleepLineId(sleepLine.getId());
                        point.setMode(mode);
                        sleepLinePointDao.createOrUpdate(point);
                    }
                    for (int i = linePoints.size(); i < pointsNumber; i++) {
                        SleepLinePoint sleepLinePoint = new SleepLinePoint();
                        sleepLinePoint.setTemp(pointsTemp[i]);
                        sleepLinePoint.setSleepLineId(mSleepLine.getId());
                        // New rows continue the 1-based order from their array index.
                        sleepLinePoint.setOrder(i + 1);
                        sleepLinePoint.setSleepLineId(sleepLine.getId());
                        sleepLinePoint.setWindSpeed(pointsWind[i]);
                        sleepLinePoint.setMode(mode);
                        sleepLinePointDao.createOrUpdate(sleepLinePoint);
                    }
                } else if (linePoints.size() >= pointsNumber) {
                    for (int i = 0; i < pointsNumber; i++) {
                        SleepLinePoint point = linePoints.get(i);
                        point.setTemp(pointsTemp[i]);
                        point.setMode(mode);
                        point.setSleepLineId(sleepLine.getId());
                        point.setWindSpeed(pointsWind[i]);
                        sleepLinePointDao.createOrUpdate(point);
                    }
                    for (int i = pointsNumber; i < linePoints.size(); i++) {
                        sleepLinePointDao.deleteById(linePoints.get(i)
                                .getId());
                    }
                }
            } else {
                // Replace path: every point for this line and mode is deleted first, so the new
                // rows with order 1..pointsNumber are the only ones left.
                sleepLinePointDao.deleteSleepLinePointBySleepLineIdAndMode(sleepLine.getId(), mode);
                for (int i = 0; i < pointsNumber; i++) {
                    SleepLinePoint sleepLinePoint = new SleepLinePoint();
                    sleepLinePoint.setTemp(pointsTemp[i]);
                    sleepLinePoint.setOrder(i + 1);
                    sleepLinePoint.setSleepLineId(sleepLine.getId());
                    sleepLinePoint.setWindSpeed(pointsWind[i]);
                    sleepLinePoint.setMode(mode);
                    sleepLinePointDao.createOrUpdate(sleepLinePoint);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one SleepInfo per point from the two arrays, packs them into bytes with BLAuxParse,
     * and passes them through to the control device by MAC and type; the caller treats a null or
     * non-zero result as failure.
     */
    private SendDataResultInfo sendSleepInfo() {
        ArrayList<SleepInfo> sleepInfoList = new ArrayList<SleepInfo>();
        for (int i = 0; i < pointsTemp.length; i++) {
            SleepInfo sleepInfo = new SleepInfo();
            sleepInfo.setTem(pointsTemp[i]);
            sleepInfo.setWind(pointsWind[i]);
            sleepInfoList.add(sleepInfo);
        }
        // pointsWind is read at every index of pointsTemp, so both arrays must be at least as long
        // as pointsTemp.
        byte[] data = mBlAuxParse.setSleepInfoList(sleepInfoList);
        return mDataPassthroughtUnit.sendData(mControlDevice.getDeviceMac(),
                mControlDevice.getDeviceType(), data);
    }

    /**
     * Inserts a new SleepLine for the control device's MAC and one SleepLinePoint per entry of
     * pointsTemp, with order 1 to n and the current mode.
     */
    private void addNewSleepLine(String name) {
        SleepLineDao sleepLineDao;
        try {
            sleepLineDao = new SleepLineDao(getHelper());
            SleepLinePointDao sleepLinePointDao = new SleepLinePointDao(
                getHelper());
            SleepLine sleepLine = new SleepLine();
            List<SleepLine> lines = new ArrayList<SleepLine>();
            // The new id is derived from every stored line, not only those of this device.
            lines.addAll(sleepLineDao.queryForAll());

            // The id is 1 for an empty table, otherwise the id of the last row returned plus one;
            // for example, if the last row has id 7, the new line gets id 8.
            if (lines.isEmpty()) {
                sleepLine.setId((long) 1);
            } else {
                sleepLine.setId(lines.get(lines.size() - 1).getId() + 1);
            }
            sleepLine.setName(name);
            sleepLine.setMac(mControlDevice.getDeviceMac());
            sleepLineDao.createOrUpdate(sleepLine);

            for (int i = 0; i < pointsTemp.length; i++) {
                SleepLinePoint sleepLinePoint = new SleepLinePoint();
                sleepLinePoint.setTemp(pointsTemp[i]);
                sleepLinePoint.setSleepLineId(sleepLine.getId());
                sleepLinePoint.setOrder(i + 1);
                sleepLinePoint.setMode(mode);
                sleepLinePoint.setWindSpeed(pointsWind[i]);
                sleepLinePointDao.createOrUpdate(sleepLinePoint);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the wind-level labels from a string array as grid items and highlights the one equal
     * to the activity's current wind.
     */
    class WindAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private String[] moreArray;

        public WindAdapter(Context context) {
            super();
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
            // The label count sets getCount; positions 0 to 4 also get icons in getView.
            moreArray = context.getResources().getStringArray(R.array.nomal_wind_array);
        }

        @Override
        public int getCount() {
            return moreArray.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data of their own, so the position serves as both item and id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled view reuses its ViewHolder from the tag, which avoids looking up the
            // TextView again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.alert_more_item_layout, null);
                viewHolder.itemView = (TextView) convertView
                        .findViewById(R.id.item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemView.setText(moreArray[position]);
            // Each of positions 0 to 4 shows a blue label with a "valid" icon when it matches
            // wind, and a white label with an "invalid" icon otherwise.
            switch (position) {
                case 0:
                    if (wind == 0) {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.voice_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_white));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.voice_invalid_white, 0, 0);
                    }
                    break;
                case 1:
                    if (wind == 1) {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.speed_low_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_white));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.speed_low_invalid, 0, 0);
                    }
                    break;
                case 2:
                    if (wind == 2) {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.speed_mid_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_white));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.speed_mid_invalid, 0, 0);
                    }
                    break;
                case 3:
                    if (wind == 3) {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.speed_high_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_white));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.speed_high_invalid, 0, 0);
                    }
                    break;
                case 4:
                    if (wind == 4) {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_blue));
                        viewHolder.itemView.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.high_valid, 0, 0);
                    } else {
                        viewHolder.itemView.setTextColor(context.getResources()
                                .getColor(R.color.color_white));
                        viewHolder.itemView
                                .setCompoundDrawablesWithIntrinsicBounds(0,
                                        R.drawable.high_invalid_white, 0, 0);
                    }
                    break;

                // Positions past 4 only get their text; no color or icon is set for them.
                default:
                    break;
            }

            return convertView;
        }

        /**
         * Holds the item's TextView so getView can reuse it without another findViewById.
         */
        class ViewHolder {
            TextView itemView;
        }
    }
}
