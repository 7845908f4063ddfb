/*
 * Displays the release notes of one firmware record: its version, its file size in megabytes and
 * its HTML description. The record arrives serialized in the launching Intent under ENTITY, is
 * read in initSupport, and is rendered by updataData, which initData calls once.
 */
package com.norvitra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvitra.R;
import com.norvitra.db.table.HardUpdateTable;
import com.norvitra.ui.base.BaseActivity;
import com.norvitra.util.FormatUtil;

import org.sufficientlysecure.htmltextview.HtmlAssetsImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 阅读
 */
public class HardUpdateReaderActivity extends BaseActivity{

	private static String ENTITY = "ENTITY";

	private HardUpdateTable mEntity;

	private TextView mTvVersionLast;
	private TextView mTvSize;
	private HtmlTextView mTvText;

	public static void startActivity(Context mContext,HardUpdateTable entity){
		Intent it = new Intent();
		it.setClass(mContext, HardUpdateReaderActivity.class);
		it.putExtra(ENTITY, entity);
		mContext.startActivity(it);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_hardupdate_reader;
	}

	@Override
	protected void initSupport() {
		mEntity = (HardUpdateTable) getIntent().getSerializableExtra(ENTITY);
	}

	@Override
	public void initView() {
		ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));

		toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
		toolbar_back.setSelected(true);
		toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
		toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

		setTitle(R.string.hard_title);
		setRight(false, null);

		mTvVersionLast = (TextView) findViewById(R.id.hard_update_txt_version);
		mTvSize = (TextView) findViewById(R.id.hard_update_txt_size);
		mTvText = (HtmlTextView) findViewById(R.id.hard_update_txt_text);
	}

	@Override
	protected void initData() {
		updataData();
	}


	@Override
	protected void updataData() {
		// Without a record in the Intent the views keep whatever the layout gives them.
		if(mEntity==null) return;
		mTvVersionLast.setText(mEntity.fwVersion);
		// The byte size goes through FormetFileSize2M and then save2After before it is placed into
		// the formatted size string resource.
		mTvSize.setText(getString(R.string.hard_update_last_size,FormatUtil.save2After(FormatUtil.FormetFileSize2M(mEntity.fwFileSize))));
		// The description is taken from the descripCN field and rendered as HTML, with images
		// inside it loaded from the app's assets.
		mTvText.setHtml(mEntity.descripCN, new HtmlAssetsImageGetter(mTvText));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.toolbar_back:
			finish();
			break;
		}
	}
}
