/*
 * Shows a list of FunctionTable rows that all read and write one shared DeviceStatus. Each row is
 * one of three kinds: a check row (type "0"), a power toggle (type "1"), or a spinner of values
 * taken from DeviceFunctionEnum (every other type). setData supplies the rows and the status. A
 * click or a spinner pick changes mStatus and calls notifyDataSetChanged. That rebinds every row,
 * so all rows show the same status. Each bind also passes the current status to the
 * OnUpdateListener.
 */
package com.norvitra.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.db.table.FunctionTable;
import com.norvitra.db.table.UserTable;
import com.norvitra.manager.LoginManager;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.ui.bean.DeviceFunctionEnum;
import com.norvitra.ui.bean.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

public class VrvMotionSonAdapter extends BaseAdapter {

    /**
     * Replaced by the list reference passed to setData, so the removal in setData acts on the
     * caller's list object itself.
     */
    private List<FunctionTable> mList = new ArrayList<>();

    private Context mContext;

    private OnUpdateListener mListener;

    /**
     * One status object shared by every row. setData replaces it only when it is given a non-null
     * status.
     */
    private DeviceStatus mStatus = new DeviceStatus();

    private UserTable userInfo;

    public VrvMotionSonAdapter(BaseActivity context) {
        super();
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mode_vrv_check, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        FunctionTable func = mList.get(position);
        Holder mHolder = (Holder) holder;
        // The separator is added only for spinner rows, whose type is neither "0" nor "1".
        mHolder.mTvType.setText(!"0".equals(func.functionType) && !"1".equals(func.functionType)
                ? DeviceFunctionEnum.getFuncName(func.functionType) + "："
                : DeviceFunctionEnum.getFuncName(func.functionType));
        if ("0".equals(func.functionType)) {
            mHolder.mTvType.setVisibility(View.VISIBLE);
            mHolder.mChk.setVisibility(View.VISIBLE);
            mHolder.mSpi.setVisibility(View.GONE);
            mHolder.mPower.setVisibility(View.GONE);
        } else if ("1".equals(func.functionType)) {
            mHolder.mTvType.setVisibility(View.GONE);
            mHolder.mChk.setVisibility(View.GONE);
            mHolder.mSpi.setVisibility(View.GONE);
            mHolder.mPower.setVisibility(View.VISIBLE);
        } else {
            mHolder.mTvType.setVisibility(View.VISIBLE);
            mHolder.mChk.setVisibility(View.GONE);
            mHolder.mSpi.setVisibility(View.VISIBLE);
            mHolder.mPower.setVisibility(View.GONE);
        }
        // Set on every row whatever its type, even where these views are hidden, so a recycled
        // holder never keeps another row's state.
        mHolder.mChk.setSelected(mStatus.isHasNone());
        mHolder.mPowerImg.setEnabled(mStatus.isHasPower());
        mHolder.mPowerImg.setSelected(mStatus.isOpen());

        if (!"0".equals(func.functionType) && !"1".equals(func.functionType)) {
            List<String> filters = new ArrayList<>();

            // valueStart and valueEnd must be integer strings, or parseInt throws. Example: start
            // 1, end 3 gives the fixed first entry plus one name for each of 1..3 that has a
            // non-empty name. If value 2 has no name, the list has three entries, so spinner
            // positions do not line up with raw values.
            int start = Integer.parseInt(func.valueStart);
            int end = Integer.parseInt(func.valueEnd);
            filters.add("无");
            for (int i = start; i <= end; i++) {
                String funcValue = DeviceFunctionEnum.getFuncValue(func.functionType, i + "");
                if (!TextUtils.isEmpty(funcValue)) {
                    filters.add(funcValue);
                }
            }

            // A new adapter and a new listener are built on each bind, so a recycled holder drops
            // the previous row's values.
            mHolder.typeAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spinner_textview, filters);
            mHolder.typeAdapter.setDropDownViewResource(R.layout.item_spinner_textview);

            mHolder.mSpi.setAdapter(mHolder.typeAdapter);

            // The listener's onItemSelected calls notifyDataSetChanged. If it handled the callback
            // the spinner fires while being set up, that callback would start another full rebind.
            mHolder.mSpi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Skips the first callback, fired when the spinner is initialised
                boolean isInit = false;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (!isInit) {
                        isInit = true;
                        return;
                    }
                    // Position 0 is always the fixed first entry, added before the loop, and it
                    // marks the status as none.
                    if (position == 0) {
                        mStatus.setNone();
                        return;
                    }
                    // Every handled type first clears the none and power states before storing its
                    // value. Type "20" parses the displayed string as an int, so its names must be
                    // numeric.
                    switch (func.functionType) {
                        case "6":
                            mStatus.clearNone();
                            mStatus.clearPower();
                            // getValueFunc maps the chosen display name back to its stored value,
                            // the reverse of the getFuncValue lookup used to build filters.
                            mStatus.setMode(DeviceFunctionEnum.getValueFunc(func.functionType, filters.get(position)));
                            break;
                        case "7":
                            mStatus.clearNone();
                            mStatus.clearPower();
                            mStatus.setWindSpeed(DeviceFunctionEnum.getValueFunc(func.functionType, filters.get(position)));
                            break;
                        case "8":
                            mStatus.clearNone();
                            mStatus.clearPower();
                            mStatus.setWindDirection(DeviceFunctionEnum.getValueFunc(func.functionType, filters.get(position)));
                            break;
                        case "20":
                            mStatus.clearNone();
                            mStatus.clearPower();
                            mStatus.setTempure(Integer.parseInt(filters.get(position)));
                            break;
                    }
                    notifyDataSetChanged();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Restores the spinner from mStatus. If the status has no value for this type, entry 0
            // is selected. Otherwise the entry whose name equals getFuncValue of the stored value
            // is selected. If no entry matches, or the type is not one of these four, the
            // selection is left as the new adapter set it.
            switch (func.functionType) {
                case "6":
                    if (!mStatus.isHasMode()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getMode() + ""))) {
                            mHolder.mSpi.setSelection(i);
                            break;
                        }
                    }
                    break;
                case "7":
                    if (!mStatus.isHasWindSpeed()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getWindSpeed() + ""))) {
                            mHolder.mSpi.setSelection(i);
                            break;
                        }
                    }
                    break;
                case "8":
                    if (!mStatus.isHasWindDirection()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getWindDirection() + ""))) {
                            mHolder.mSpi.setSelection(i);
                            break;
                        }
                    }
                    break;
                case "20":
                    if (!mStatus.isHasTempure()) {
                        mHolder.mSpi.setSelection(0);
                        break;
                    }
                    for (int i = 0; i < filters.size(); i++) {
                        if (filters.get(i).equals(DeviceFunctionEnum.getFuncValue(func.functionType, mStatus.getTempure() + ""))) {
                            mHolder.mSpi.setSelection(i);
                            break;
                        }
                    }
                    break;
            }
        }

        // Only check and power rows react to a row click; spinner rows change through their
        // spinner alone.
        mHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(func.functionType)) {
                    setNone(position);
                } else if ("1".equals(func.functionType)) {
                    setPower(position, !mStatus.isOpen());
                }
            }
        });

        // Called once per bound row, so one notifyDataSetChanged can report the same status
        // several times.
        if (mListener != null) {
            mListener.onUpdate(mStatus);
        }
    }

    private void setNone(int position) {
        mStatus.setNone();
        notifyDataSetChanged();
    }

    /**
     * Clears every other field before storing the power state; setPower is called with the inverse
     * of isOpen, so each click flips it.
     */
    private void setPower(int position, boolean isOpen) {
        mStatus.clearAll();
        mStatus.setOpen(isOpen);
        notifyDataSetChanged();
    }

    /**
     * Removes only the last row of type "34". For types [6, 34, 7, 34], index 3 is removed. A null
     * status keeps the current object and marks it none.
     */
    public void setData(List<FunctionTable> list, DeviceStatus status) {
        userInfo = LoginManager.getManager().readUserInfo();
        mList = list;
        if (mList != null) {
            // Drop the last function of type "34"
            int sign = -1;
            for (int i = 0; i < mList.size(); i++) {
                if ("34".equals(mList.get(i).functionType)) {
                    sign = i;
                }
            }
            if (sign != -1) {
                mList.remove(sign);
            }
        }
        if (status != null) {
            mStatus = status;
        } else {
            mStatus.setNone();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Receives the adapter's own mStatus object.
     */
    public interface OnUpdateListener {
        void onUpdate(DeviceStatus newStatus);
    }

    /**
     * typeAdapter is set only for spinner rows and replaced on each of their binds.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private final View root;
        private final TextView mTvType;
        private final TextView mChk;
        private final Spinner mSpi;

        private final LinearLayout mPower;
        private final ImageView mPowerImg;

        private ArrayAdapter<String> typeAdapter;

        public Holder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            mTvType = itemView.findViewById(R.id.item_mode_vrv_check_type);
            mChk = itemView.findViewById(R.id.item_mode_vrv_check_check);
            mSpi = itemView.findViewById(R.id.item_mode_vrv_check_spi);
            mPower = itemView.findViewById(R.id.item_mode_vrv_check_power);
            mPowerImg = itemView.findViewById(R.id.item_mode_vrv_check_power_img);
        }

    }

}
