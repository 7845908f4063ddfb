/*
 * Runs a place search in a dialog. A search action on the keyboard with a non-empty keyword goes
 * to OnSearchListener.onSearch. The results come back through addPlaceData, which lists each
 * suggestion as city, district and key. Tapping a suggestion that has coordinates turns them into
 * a MyLocationData, reports it with the suggestion key through onPlaceResult and closes the
 * dialog. The cancel text calls onCancel and then closes the dialog.
 */
package com.norvitra.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.norvitra.R;

import java.util.List;

public class SearchPleaceDialog extends Dialog {

    private EditText              mEtSearch;
    private TextView              mTvCancel;
    private ListView              mLvResults;

    /**
     * Read only in onCreate, so setCanCancelOutSide takes effect only if called before the dialog
     * is first shown.
     */
    private boolean               isCancelOutside = false;

    private OnSearchListener listener;

    public interface OnSearchListener {
        void onSearch(String keyWord);

        void onCancel();

        /**
         * @param locData 选择的地点信息
         */
        void onPlaceResult(MyLocationData locData, String address);

    }

    public SearchPleaceDialog(Context context) {
        super(context);
    }

    public SearchPleaceDialog(Context context, int theme) {
        super(context, theme);
    }

    public SearchPleaceDialog(Context context, int theme, OnSearchListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    public SearchPleaceDialog setCanCancelOutSide(boolean canCancel) {
        this.isCancelOutside = canCancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_place);
        setCanceledOnTouchOutside(isCancelOutside);
        initView();
    }


    private void initView() {
        mEtSearch = findViewById(R.id.et_search);
        mTvCancel = findViewById(R.id.tv_cancel);
        mLvResults = findViewById(R.id.lv_search_results);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                // onCancel runs before cancel(), so the listener is notified while the dialog is
                // still open.
                cancel();
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action with a non-empty keyword reaches onSearch;
                // returning false lets the editor still apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = mEtSearch.getText().toString();
                    if (!TextUtils.isEmpty(keyWord)) {
                        if (listener != null) {
                            listener.onSearch(keyWord);
                        }
                    }
                }
                return false;
            }
        });

        mLvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter set by addPlaceData holds SuggestionInfo items, so this cast matches
                // what getItem returns.
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) adapterView.getItemAtPosition(i);
                // A suggestion without coordinates shows a toast and keeps the dialog open so
                // another can be picked.
                if (info.pt == null) {
                    Toast.makeText(getContext(), R.string.location_pt_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses a fixed accuracy of 30 and direction 0 with the suggestion's latitude and
                // longitude; the suggestion key is passed along as the address.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(30)
                        .direction(0).latitude(info.pt.latitude).longitude(info.pt.longitude).build();

                if (listener != null) {
                    listener.onPlaceResult(locData, info.key);
                }
                cancel();
            }
        });
    }

    /**
     * Each call replaces the whole list with a new adapter; before the dialog's first onCreate,
     * mLvResults is still null and the data is dropped.
     */
    public void addPlaceData(List<SuggestionResult.SuggestionInfo> data) {
        MyAdapter myAdapter = new MyAdapter(data, getContext());
        if (mLvResults != null){
            mLvResults.setAdapter(myAdapter);
        }


    }

    /**
     * Lists suggestions for the results view; the list must be non-null because getCount calls
     * size on it.
     */
    public class MyAdapter extends BaseAdapter {

        private List<SuggestionResult.SuggestionInfo> places;
        private LayoutInflater                        inflater;
        private Context                               ctx;

        public MyAdapter(List<SuggestionResult.SuggestionInfo> places, Context ctx) {
            this.places = places;
            this.ctx = ctx;
            inflater = LayoutInflater.from(this.ctx);
        }

        @Override
        public int getCount() {
            return places.size();
        }

        @Override
        public SuggestionResult.SuggestionInfo getItem(int i) {
            return places.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            SuggestionResult.SuggestionInfo entity = getItem(i);
            // Reuses a recycled row when the ListView passes one, otherwise inflates a new row
            // without a parent.
            if (view == null) {
                view = inflater.inflate(R.layout.item_citylist, null);
            }
            TextView place_desc = view.findViewById(R.id.default_item_city_name_tv);
            // Joins city, district and key with no separator, so city A, district B and key C read
            // ABC; a null part prints as the text null.
            place_desc.setText(String.format("%s%s%s", entity.city, entity.district, entity.key));
            return view;
        }
    }
}
