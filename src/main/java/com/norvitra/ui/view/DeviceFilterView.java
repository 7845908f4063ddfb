/*
 * Drives a filter bar of four tabs (gateway, coordinates, free-text editor and status) and holds
 * the chosen filter values as strings. selectIndex records the open tab: -1 none, 0 gateway, 1
 * coordinates, 2 editor, 3 status. activeSelect repaints labels, colors and panels from that
 * index, and pickStatus marks one of four status rows. mIsInside splits two modes: inside a
 * DeviceFilterTool host the panels open in place and a pick ends with finishWithAnim(true), while
 * otherwise a tab tap starts DeviceFilterTool with the current tab and values. setModeAndKey loads
 * saved values and repaints, and the getters hand them back.
 */
package com.norvitra.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.ui.activity.DeviceFilterTool;
import com.norvitra.ui.activity.HomeActivity;
import com.norvitra.ui.adapter.DeviceFilterAdapter;
import com.norvitra.ui.base.BaseActivity;

import java.util.List;

public class DeviceFilterView {

    /**
     * Host activity; instanceof checks against DeviceFilterTool or HomeActivity decide which host
     * callbacks run.
     */
    private BaseActivity mActivity;
    private LinearLayout mLayout;
    public TextView mTvGateway, mTvCoordiantes, mTvCancel;
    private final TextView mTvStatus;
    public EditText mTvEditor;
    private final ImageView mIvClear;
    private final LinearLayout mLiStatusAll;
    private final LinearLayout mLiStatusOnline;
    private final LinearLayout mLiStatusOffline;
    private final LinearLayout mLiStatusGroup;
    /**
     * True when this bar sits inside DeviceFilterTool, so taps show panels here; false makes each
     * tab tap start DeviceFilterTool instead.
     */
    private boolean mIsInside;
    private RecyclerView recyclerView;
    private DeviceFilterAdapter adapter;
    /**
     * Open tab: -1 none, 0 gateway list, 1 coordinates list, 2 text editor, 3 status options. It
     * starts at -1 so the constructor's activeSelect hides every panel.
     */
    private int selectIndex = -1;
    /**
     * Only statusWord has an initializer; "3" is the value the status_all row writes, and the
     * other three start null.
     */
    private String gatewayWord, coorWord, inputWord, statusWord = "3";
    /**
     * Index of the highlighted status row, 0 to 3; 0 is the status_all row, and it leaves the
     * status label uncolored in activeSelect.
     */
    private int statusPicker = 0;
    private final LinearLayout statusScroll;


    /**
     * All views are looked up under filter_background inside v, so v must contain that layout.
     * Listeners are attached before the final activeSelect, so its setText already passes through
     * the text watcher.
     */
    public DeviceFilterView(BaseActivity activity, View v, boolean isInside) {
        this.adapter = null;
        this.mActivity = activity;
        this.mIsInside = isInside;

        mLayout = v.findViewById(R.id.filter_background);
        mTvGateway = mLayout.findViewById(R.id.layout_device_filter_gateway);
        mTvStatus = mLayout.findViewById(R.id.layout_device_filter_status);
        mTvCoordiantes = mLayout.findViewById(R.id.layout_device_filter_coordinates);
        mTvEditor = mLayout.findViewById(R.id.layout_device_filter_editor);
        mTvCancel = mLayout.findViewById(R.id.layout_device_filter_cancel);
        mIvClear = mLayout.findViewById(R.id.layout_device_filter_clear);
        mLiStatusAll = mLayout.findViewById(R.id.layout_device_filter_status_all);
        mLiStatusOnline = mLayout.findViewById(R.id.layout_device_filter_status_online);
        mLiStatusOffline = mLayout.findViewById(R.id.layout_device_filter_status_offline);
        mLiStatusGroup = mLayout.findViewById(R.id.layout_device_filter_status_group);

        recyclerView = mLayout.findViewById(R.id.layout_device_filter_list);
        statusScroll = mLayout.findViewById(R.id.layout_device_status);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter = new DeviceFilterAdapter(mActivity, true));
        // A list pick keeps exactly one of gateway or coordinate, drops the other along with the
        // typed text, and then asks the host to finish.
        adapter.setListener(new DeviceFilterAdapter.FilterPickListener() {
            @Override
            public void onPick(String item, boolean isGateway) {
                if (isGateway) {
                    gatewayWord = item;
                    coorWord = null;
                    inputWord = null;
                } else {
                    gatewayWord = null;
                    coorWord = item;
                    inputWord = null;
                }
                ((DeviceFilterTool) mActivity).finishWithAnim(true);
            }
        });

        mTvGateway.setOnClickListener(listner);
        mTvStatus.setOnClickListener(listner);
        mTvCoordiantes.setOnClickListener(listner);
        mIvClear.setOnClickListener(listner);
        mTvEditor.setOnClickListener(listner);
        mTvCancel.setOnClickListener(listner);
        mLiStatusAll.setOnClickListener(listner);
        mLiStatusOnline.setOnClickListener(listner);
        mLiStatusOffline.setOnClickListener(listner);
        mLiStatusGroup.setOnClickListener(listner);
        // The editor starts unfocusable, so a tap reaches the click listener instead of raising
        // the keyboard; focusTrue makes it editable only on the inside editor tab.
        mTvEditor.setFocusable(false);
        mTvEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change lands here, including setText from activeSelect or the clear
                // button. Because setText(null) leaves the editor holding "", inputWord becomes ""
                // rather than null.
                inputWord = editable.toString();
            }
        });
        mTvEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search key runs a text-only search: it hides the keyboard and
                // clears gateway and coordinate but keeps inputWord and status. It returns true to
                // consume the action; any other action returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    gatewayWord = null;
                    coorWord = null;
                    if (mActivity instanceof DeviceFilterTool) {
                        ((DeviceFilterTool) mActivity).finishWithAnim(true);
                    }

                    return true;
                }
                return false;
            }
        });
        // With selectIndex still -1, this hides the list, status panel, cancel and clear views,
        // and reports getList(-1) to a DeviceFilterTool host.
        activeSelect();
    }

    /**
     * isGateway tells the adapter which kind of list it receives; rows are then picked through the
     * listener set in the constructor.
     */
    public void setData(boolean isGateway, List parentList) {
        adapter.setData(isGateway, parentList);
    }

    public void setModeAndKey() {
    }

    /**
     * Loads saved values, then repaints. An empty or null statusId falls back to "3". Status
     * strings map to rows as "3"→0, "1"→1, "0"→2, "2"→3, so "0" highlights row 2. A string outside
     * these four keeps the previous statusPicker while statusWord holds the unknown string.
     */
    public void setModeAndKey(int selectPosition, String gatewayId, String coorId, String statusId, String word) {
        this.gatewayWord = gatewayId;
        this.coorWord = coorId;
        this.statusWord = statusId;
        this.inputWord = word;
        this.selectIndex = selectPosition;

        if (TextUtils.isEmpty(statusId)) {
            statusWord = "3";
        }
        switch (statusWord) {//3全部/1在线/0离线/2组网
            case "3":
                statusPicker = 0;
                break;
            case "1":
                statusPicker = 1;
                break;
            case "0":
                statusPicker = 2;
                break;
            case "2":
                statusPicker = 3;
                break;
        }

        // statusPicker is set before activeSelect so the status label color reflects the loaded
        // status; pickStatus then marks the matching row.
        activeSelect();
        pickStatus(statusPicker);
    }

    public int getSelectIndex() {
        return selectIndex;
    }


    /**
     * Repaints the bar from state, first asking a DeviceFilterTool host for the list of the
     * current tab. Labels are reset to their fixed names each time, so chosen values show only
     * through color and the editor text.
     */
    public void activeSelect() {
        if (mActivity instanceof DeviceFilterTool) {
            ((DeviceFilterTool) mActivity).getList(selectIndex);
        }
        // Passes through the text watcher, so a null inputWord comes back as "".
        mTvEditor.setText(inputWord);
        String gtv = mActivity.getResources().getString(R.string.public_gateway);
        String stt = mActivity.getResources().getString(R.string.public_status);
        String cdt = mActivity.getResources().getString(R.string.public_coordinates);

        mTvGateway.setText(gtv);
        mTvStatus.setText(stt);
        mTvCoordiantes.setText(cdt);

        int defColorNo = mActivity.getResources().getColor(R.color.contents_text);
        int defColor = mActivity.getResources().getColor(R.color.colorPrimary);
        int currColor = mActivity.getResources().getColor(R.color.colorPrimary);

        // A label is highlighted when its tab is open or a value is set, and defColor and
        // currColor are both colorPrimary. For example, selectIndex -1 with coorWord "12" colors
        // coordinates but leaves gateway plain.
        mTvGateway.setTextColor(selectIndex == 0 || !TextUtils.isEmpty(gatewayWord) ? defColor : defColorNo);
        mTvCoordiantes.setTextColor(selectIndex == 1 || !TextUtils.isEmpty(coorWord) ? defColor : defColorNo);
        // The status label is primary when its tab is open or a row other than 0 is picked; with
        // selectIndex -1 and statusPicker 2 the label is primary.
        mTvStatus.setTextColor(selectIndex == 3 ? currColor : (statusPicker == 0) ? defColorNo : currColor);
        // In outside mode, cases 0 and 3 leave the list and status panel as they were and only
        // adjust the cancel button. An index outside -1..3 changes nothing here.
        switch (selectIndex) {
            case 0:
                focusFalse();
                if (mIsInside) {
                    recyclerView.setVisibility(View.VISIBLE);
                    statusScroll.setVisibility(View.GONE);
                    mIvClear.setVisibility(View.GONE);
                }
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mActivity.getString(R.string.public_reset));
                break;
            case 1:
                focusFalse();
                recyclerView.setVisibility(mIsInside ? View.VISIBLE : View.GONE);
                statusScroll.setVisibility(View.GONE);
                mIvClear.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
                mTvCancel.setText(mActivity.getString(R.string.public_reset));
                break;
            case 2:
                if (mIsInside) {
                    focusTrue();
                } else {
                    focusFalse();
                }
                mIvClear.setVisibility(mIsInside ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(View.GONE);
                statusScroll.setVisibility(View.GONE);
                // This last write decides the clear icon: it shows only inside and with non-empty
                // text. Inside with inputWord "ab" shows it; "" hides it.
                mIvClear.setVisibility(TextUtils.isEmpty(inputWord) || !mIsInside ? View.GONE : View.VISIBLE);
                mTvCancel.setVisibility(View.VISIBLE);
                // Inside, the editor's button reads cancel and ends the search; every other tab
                // shows reset.
                mTvCancel.setText(mIsInside ? mActivity.getString(R.string.public_cancel) : mActivity.getString(R.string.public_reset));

                break;
            case 3:
                focusFalse();
                if (mIsInside) {
                    recyclerView.setVisibility(View.GONE);
                    statusScroll.setVisibility(View.VISIBLE);
                    mIvClear.setVisibility(View.GONE);
                }
                // On the status tab the cancel/reset button is hidden, so leaving that tab goes
                // through a status row or another tab.
                mTvCancel.setVisibility(View.GONE);
                mTvCancel.setText(mActivity.getString(R.string.public_reset));
                break;
            case -1:
                focusFalse();
                recyclerView.setVisibility(View.GONE);
                statusScroll.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.GONE);
                mIvClear.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Hides all four check icons and sets all four texts to text_color, then shows and colors the
     * one for i; the eight views are looked up on each call. It stores i in statusPicker but never
     * touches statusWord, so callers set that themselves. An i outside 0..3 leaves every row
     * unmarked.
     */
    public void pickStatus(int i) {
        ImageView mIvAll = mLayout.findViewById(R.id.layout_device_filter_status_iv_all);
        TextView mTvAll = mLayout.findViewById(R.id.layout_device_filter_status_tv_all);
        ImageView mIvOnline = mLayout.findViewById(R.id.layout_device_filter_status_iv_online);
        TextView mTvOnline = mLayout.findViewById(R.id.layout_device_filter_status_tv_online);
        ImageView mIvOffline = mLayout.findViewById(R.id.layout_device_filter_status_iv_offline);
        TextView mTvOffline = mLayout.findViewById(R.id.layout_device_filter_status_tv_offline);
        ImageView mIvGroup = mLayout.findViewById(R.id.layout_device_filter_status_iv_group);
        TextView mTvGroup = mLayout.findViewById(R.id.layout_device_filter_status_tv_group);
        mIvAll.setVisibility(View.INVISIBLE);
        mTvAll.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        mIvOnline.setVisibility(View.INVISIBLE);
        mTvOnline.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        mIvOffline.setVisibility(View.INVISIBLE);
        mTvOffline.setTextColor(mActivity.getResources().getColor(R.color.text_color));
        mIvGroup.setVisibility(View.INVISIBLE);
        mTvGroup.setTextColor(mActivity.getResources().getColor(R.color.text_color));

        statusPicker = i;
        switch (i) {
            case 0:
                mIvAll.setVisibility(View.VISIBLE);
                mTvAll.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                mIvOnline.setVisibility(View.VISIBLE);
                mTvOnline.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                mIvOffline.setVisibility(View.VISIBLE);
                mTvOffline.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                mIvGroup.setVisibility(View.VISIBLE);
                mTvGroup.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                break;
        }


    }

    /**
     * Editing opens only in inside mode: focus and touch focus are enabled, focus is requested and
     * the keyboard is asked to show.
     */
    public void focusTrue() {
        if (!mIsInside) {
            return;
        }
        mTvEditor.setFocusable(true);
        mTvEditor.setFocusableInTouchMode(true);
        mTvEditor.requestFocus();//获取焦点
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mTvEditor, InputMethodManager.RESULT_SHOWN);
        inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Undoes focusTrue: removing focusability turns the next editor tap back into a click, and the
     * keyboard is hidden through the editor's window token.
     */
    public void focusFalse() {
        mTvEditor.clearFocus();
        mTvEditor.setFocusable(false);

        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mTvEditor, InputMethodManager.RESULT_SHOWN);
        inputManager.hideSoftInputFromWindow(mTvEditor.getWindowToken(), 0);
    }


    /**
     * One handler for all ten clickable views, dispatched on view id.
     */
    View.OnClickListener listner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_device_filter_gateway:
                    // Tapping the gateway tab while it is already open inside calls cancel() on
                    // the host; the code below still runs and re-selects tab 0.
                    if (mIsInside && selectIndex == 0) {
                        if (mActivity instanceof DeviceFilterTool) {
                            ((DeviceFilterTool) mActivity).cancel();
                        }
                    }
                    // Drops a "0" gateway or coordinate value before switching tabs.
                    clearHistory();

                    selectIndex = 0;
                    activeSelect();
                    // Outside, the bar only marks the tab and passes the tab index plus all four
                    // values to DeviceFilterTool.
                    if (!mIsInside) {
                        DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                    }
                    break;
                case R.id.layout_device_filter_coordinates:
                    if (mIsInside && selectIndex == 1) {
                        if (mActivity instanceof DeviceFilterTool) {
                            ((DeviceFilterTool) mActivity).cancel();
                        }
                    }
                    clearHistory();
                    selectIndex = 1;
                    activeSelect();
                    if (!mIsInside) {
                        DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                    }
                    break;
                // Unlike gateway and coordinates, the status tab keeps "0" values because
                // clearHistory isn't called.
                case R.id.layout_device_filter_status:
                    if (mIsInside && selectIndex == 3) {
                        if (mActivity instanceof DeviceFilterTool) {
                            ((DeviceFilterTool) mActivity).cancel();
                        }
                    }
                    selectIndex = 3;
                    activeSelect();
                    if (!mIsInside) {
                        DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                    }
                    break;
                // Reached as a click because the editor is unfocusable until focusTrue; re-tapping
                // this tab does not call cancel().
                case R.id.layout_device_filter_editor:
                    selectIndex = 2;
                    activeSelect();
                    if (!mIsInside) {
                        DeviceFilterTool.startActivity(mActivity, selectIndex, gatewayWord, coorWord, statusWord, inputWord);
                    }
                    break;
                // Inside on the editor tab, the host's cancel() runs. On any other tab every
                // filter goes back to defaults ("" strings, status "3", row 0) before finishing.
                // Outside, only a HomeActivity host with a registered listener gets onReset.
                case R.id.layout_device_filter_cancel:
                    if (mIsInside) {
                        if (mActivity instanceof DeviceFilterTool) {
                            if (selectIndex == 2) {
                                ((DeviceFilterTool) mActivity).cancel();
                            } else {
                                selectIndex = -1;
                                gatewayWord = "";
                                coorWord = "";
                                inputWord = "";
                                statusWord = "3";
                                statusPicker = 0;
                                ((DeviceFilterTool) mActivity).finishWithAnim(true);
                            }
                        }
                    } else {
                        if (mActivity instanceof HomeActivity) {
                            if (listener != null) {
                                listener.onReset();
                            }
                        }
                    }
                    break;
                // setText(null) empties the editor, and the watcher then sets inputWord to "".
                case R.id.layout_device_filter_clear:
                    mTvEditor.setText(null);
                    break;
                // Each status row writes both its row index and its status string (all 0/"3",
                // online 1/"1", offline 2/"0", group 3/"2"). Inside, it also closes the open tab,
                // and then it finishes; row marks aren't repainted here.
                case R.id.layout_device_filter_status_all:
                    statusPicker = 0;
                    statusWord = "3";
                    if (mIsInside) {
                        selectIndex = -1;
                    }
                    ((DeviceFilterTool) mActivity).finishWithAnim(true);
                    break;
                case R.id.layout_device_filter_status_online:
                    statusPicker = 1;
                    statusWord = "1";
                    if (mIsInside) {
                        selectIndex = -1;
                    }
                    ((DeviceFilterTool) mActivity).finishWithAnim(true);
                    break;
                case R.id.layout_device_filter_status_offline:
                    statusPicker = 2;
                    statusWord = "0";
                    if (mIsInside) {
                        selectIndex = -1;
                    }
                    ((DeviceFilterTool) mActivity).finishWithAnim(true);
                    break;
                case R.id.layout_device_filter_status_group:
                    statusPicker = 3;
                    statusWord = "2";
                    if (mIsInside) {
                        selectIndex = -1;
                    }
                    ((DeviceFilterTool) mActivity).finishWithAnim(true);
                    break;
            }
        }
    };

    /**
     * A "0" gateway or coordinate value is set to null, so activeSelect no longer counts it as a
     * chosen value; any other string is kept.
     */
    private void clearHistory() {
        if ("0".equals(gatewayWord)) {
            gatewayWord = null;
        }
        if ("0".equals(coorWord)) {
            coorWord = null;
        }
    }

    /**
     * May be null (initially, after a coordinate pick or search, or from setModeAndKey), or ""
     * after reset.
     */
    public String getGatewayWord() {
        return gatewayWord;
    }

    public String getCoorWord() {
        return coorWord;
    }

    /**
     * Never null: every writer either substitutes "3" for empty input or writes a fixed string.
     */
    public String getStatusWord() {
        return statusWord;
    }

    /**
     * Null after a list pick, because onPick clears it and no setText follows.
     */
    public String getInputWord() {
        return inputWord;
    }


    private static final String TYPE = "TYPE";
    private static final String DATA = "DATA";


    /**
     * Used only by the cancel button outside DeviceFilterTool with a HomeActivity host; while it
     * is null, reset taps there do nothing.
     */
    private DeviceFilterView.onResetListener listener;

    public void setOnResetListener(DeviceFilterView.onResetListener listener) {
        this.listener = listener;
    }

    public interface onResetListener {
        void onReset();
    }
}
