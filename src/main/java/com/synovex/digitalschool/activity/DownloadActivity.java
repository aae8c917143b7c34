/*
 * Lists the download records from DownloadDao in an adapter that shares the entities list, so
 * changes to that list show once the adapter is set again. The title's right button toggles the
 * adapter's selection mode and the bottom bar. Select-all is done by the adapter, which reports
 * back through updateCheckState. Delete removes each checked record and its video file, then
 * reloads all records.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.DownloadAdapter;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.download.DownloadDao;
import com.synovex.digitalschool.model.DownloadEntity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 离线缓存：下载列表。编辑时可全选，删除选中的记录和视频文件。
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {

	private DownloadDao downloadDao;
	private List<DownloadEntity> entities;
	private DownloadAdapter adapter;
	private View bottomView;
	private TextView allCheckedButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		View editButton = setupTitleBar(R.string.offline_cache, true, true);
		setRightButtonText(R.string.edit);
		editButton.setOnClickListener(this);
		bottomView = findViewById(R.id.bottom_view);
		allCheckedButton = (TextView) findViewById(R.id.btn_all_checked);
		allCheckedButton.setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);

		downloadDao = new DownloadDao(this);
		// This list is shared with the adapter and is only changed in place, never replaced.
		entities = downloadDao.getAllDownloads();
		adapter = new DownloadAdapter(this, entities);
		((ListView) findViewById(R.id.lv_download)).setAdapter(adapter);
	}

	// 全选按钮：全部选中时显示“取消全选”
	public void updateCheckState(boolean allChecked) {
		allCheckedButton.setText(allChecked ? R.string.cancel_all_checked : R.string.all_checked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:// 编辑
			// The mode lives on the adapter; notifyDataSetChanged redraws the rows for it.
			adapter.selectionMode = !adapter.selectionMode;
			bottomView.setVisibility(adapter.selectionMode ? View.VISIBLE : View.GONE);
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_all_checked:
			adapter.toggleSelectAll();
			break;
		case R.id.btn_delete:// 删除选中的记录和文件
			Iterator<DownloadEntity> iterator = entities.iterator();
			while (iterator.hasNext()) {
				DownloadEntity entity = iterator.next();
				if (entity.isChecked()) {
					// The file name is the part of the path after its last slash, e.g. .../a/b.mp4
					// gives VIDEO_DIR/b.mp4. A path with no slash is used whole.
					String url = entity.getPath();
					downloadDao.deleteDownload(url);
					new File(AppConfig.VIDEO_DIR, url.substring(url.lastIndexOf("/") + 1)).delete();
					// Removing through the iterator keeps the walk over entities valid.
					iterator.remove();
				}
			}
			// The adapter sets a row's state only when it makes the row's view, from the record
			// (threadid -1 = finished): the rows are made anew from the records, so that none
			// keeps the state of the row it showed before.
			entities.clear();
			entities.addAll(downloadDao.getAllDownloads());
			// The adapter's checked count is zeroed to match the reloaded list, and the button
			// text goes back to select all.
			adapter.checkedCount = 0;
			((ListView) findViewById(R.id.lv_download)).setAdapter(adapter);
			updateCheckState(false);
			break;
		default:
			break;
		}
	}
}
