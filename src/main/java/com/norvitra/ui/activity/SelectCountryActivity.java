/*
 * Lists the available countries with the stored country marked, and saves a tapped country to the
 * settings as soon as it is chosen. Nothing is returned to the caller; back only closes the
 * screen.
 */
package com.norvitra.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvitra.R;
import com.norvitra.manager.SettingManager;
import com.norvitra.ui.adapter.CountryAdapter;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.Logger;

public class SelectCountryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CountryAdapter adapter;

    private Logger logger = Logger.getLogger(SelectCountryActivity.class);

    @Override
    public int getLayout() {
        return R.layout.activity_country;
    }

    @Override
    public void initBeforeLayout() {
        super.initBeforeLayout();
    }

    @Override
    protected void initSupport() {
    }

    /**
     * A plain start with no request code, since the choice is stored rather than returned.
     */
    public static void startActivity(BaseActivity activity) {
        Intent it = new Intent(activity, SelectCountryActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.select_country_title);
        setRight(false, null);

        recyclerView = findViewById(R.id.country_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CountryAdapter(this);
        recyclerView.setAdapter(adapter);
        // Marks the country code read from the settings as the current selection.
        adapter.setSelection(SettingManager.getManager().getCountryCode());
        adapter.setListener(new CountryAdapter.CountrySelectListener() {
            @Override
            public void onSelect(int position) {
                // The choice is saved at once by list position with no confirm step, so the caller
                // sees it only through the settings.
                SettingManager.getManager().setCountry(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The list data comes from the settings manager, so the adapter shows whatever countries
        // it holds.
        adapter.setData(SettingManager.getManager().getCountrys());
    }

    @Override
    protected void updataData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

}
