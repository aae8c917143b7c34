package com.synovex.digitalschool.adapter;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.DownloadActivity;
import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.download.Downloader;
import com.synovex.digitalschool.model.DownloadEntity;
import com.synovex.digitalschool.util.AppLog;
import com.synovex.digitalschool.util.MediaUtil;

import java.io.File;
import java.util.List;

/**
 * Download list. Each row's state lives as an Integer tag on its state icon, not on the entity, so
 * a row view serves one entity only: a view made for another entity is not reused.
 */
public class DownloadAdapter extends BaseAdapter {
    static final int MSG_PROGRESS = 1;
    private static final int MSG_ERROR = -1;
    private static final int MSG_START = 2;
    List<DownloadEntity> entities;

    ProgressHandler progressHandler;
    /**
     * Tasks are keyed by list position at start time. A task started at position 2 stays under 2
     * even if the list changes.
     */
    private SparseArray<DownloadTask> taskMap = new SparseArray<>();
    DownloadActivity activity;
    /**
     * checkedCount must equal the number of checked entities. toggleSelectAll and
     * DownloadClickListener keep it in step.
     */
    public boolean selectionMode = false;
    public int checkedCount = 0;

    public DownloadAdapter(DownloadActivity activity, List<DownloadEntity> entities) {
        this.activity = activity;
        this.entities = entities;
        progressHandler = new ProgressHandler();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadEntity entity = entities.get(position);
        ViewHolder holder;
        if (convertView == null || ((ViewHolder) convertView.getTag()).entity != entity) {
            holder = new ViewHolder();
            holder.entity = entity;
            convertView = View.inflate(activity, R.layout.item_download, null);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.download_state);
            // The initial state is set only when a row view is inflated: threadId -1 starts
            // finished, anything else starts waiting. A view reused for its own entity keeps its
            // tag.
            if (entity.getThreadId() == -1) {
                holder.stateIcon.setTag(DownloadState.STATE_FINISHED);
            } else {
                holder.stateIcon.setTag(DownloadState.STATE_WAITING);
            }
            holder.nameView = (TextView) convertView.findViewById(R.id.download_name);
            holder.progressBar = (SeekBar) convertView.findViewById(R.id.download_seek_bar);
            holder.progressBar.setEnabled(false);
            holder.sizeView = (TextView) convertView.findViewById(R.id.download_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag holds a boxed int, read back through its string form.
        int state = Integer.parseInt(holder.stateIcon.getTag().toString());
        holder.nameView.setText(entity.getName());
        // Cleared first, then set again below.
        holder.stateIcon.setOnClickListener(null);
        if (selectionMode) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            // In selection mode, any running download of this row is stopped.
            pauseTask(holder, position);
            holder.stateIcon.setImageResource(entity.isChecked() ? R.drawable.ic_check_selected : R.drawable.ic_check_normal);
        } else {
            switch (state) {
                case DownloadState.STATE_FINISHED:
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setImageResource(R.drawable.play_start);
                    break;
                case DownloadState.STATE_PAUSED:
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setImageResource(R.drawable.ic_download_pause);
                    break;
                case DownloadState.STATE_WAITING:
                    holder.stateIcon.setVisibility(View.VISIBLE);
                    holder.stateIcon.setImageResource(R.drawable.ic_download_start);
                default:
                    break;
            }
        }
        // The listener reads the row's state from the tag when clicked.
        holder.stateIcon.setOnClickListener(new DownloadClickListener(this, entity, holder, position));

        return convertView;
    }

    // stops the running download of this row and shows the start icon again
    final void pauseTask(ViewHolder holder, int position) {
        // The paused tag marks a running download. Only then, and only if a task exists for this
        // position, is the task flagged to stop, and its downloader once it exists.
        if (Integer.parseInt(holder.stateIcon.getTag().toString()) == DownloadState.STATE_PAUSED) {
            DownloadTask task = taskMap.get(position);
            if (task != null) {
                holder.stateIcon.setImageResource(R.drawable.ic_download_start);
                holder.stateIcon.setTag(DownloadState.STATE_WAITING);
                task.paused = true;
                Downloader downloader = task.downloader;
                if (downloader != null) {
                    downloader.paused = true;
                }
            }
        }
    }

    public void toggleSelectAll() {
        // If every entry is checked, all are cleared; otherwise all are checked, e.g. 3 of 5
        // checked becomes 5 of 5.
        boolean allChecked = checkedCount == entities.size();

        for (DownloadEntity entity : entities) {
            entity.setChecked(!allChecked);
        }
        notifyDataSetChanged();

        checkedCount = allChecked ? 0 : entities.size();
        activity.updateCheckState(!allChecked);
    }

    /**
     * The stored url is MediaUtil.buildCourseUrl's, whose last path segment is already URL-encoded.
     */
    final void startDownload(ViewHolder holder, String url, int position) {
        AppLog.logInfo("filePath", url);
        holder.stateIcon.setImageResource(R.drawable.ic_download_pause);
        // A paused tag marks the row as running, so the next click takes the stop branch.
        holder.stateIcon.setTag(DownloadState.STATE_PAUSED);
        // Downloads only when external storage is mounted. Files go under AppConfig.VIDEO_DIR.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File storeFile = new File(AppConfig.VIDEO_DIR);
            DownloadTask task = new DownloadTask(holder, url, storeFile);
            taskMap.put(position, task);
            // Runs off the main thread; row updates come back through progressHandler.
            new Thread(task).start();
        } else {
            Toast.makeText(activity, R.string.no_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    static class ViewHolder {
        DownloadEntity entity;
        TextView nameView;
        TextView sizeView;
        SeekBar progressBar;
        ImageView stateIcon;
    }

    static class DownloadState {
        static final int STATE_WAITING = 2;
        static final int STATE_PAUSED = 1;
        static final int STATE_FINISHED = 3;
    }

    final class DownloadTask implements Runnable {
        private String url;
        private File file;

        private volatile Downloader downloader;
        // set by pauseTask when the row is stopped before the downloader exists
        volatile boolean paused;
        ViewHolder holder;
        // lets the progress listener reach this adapter
        final DownloadAdapter adapter = DownloadAdapter.this;

        public DownloadTask(ViewHolder holder, String url, File file) {
            this.holder = holder;
            this.url = url;
            this.file = file;
        }

        @Override
        public void run() {
            try {
                downloader = new Downloader(activity, url, file, 3);
                downloader.paused = paused;
                int total = downloader.getTotalSize();
                holder.progressBar.setMax(total);
                Message startMessage = new Message();
                startMessage.what = MSG_START;
                startMessage.arg1 = total;
                // Each message carries its row's holder, so that downloads running at once each
                // update their own row.
                startMessage.obj = holder;
                progressHandler.sendMessage(startMessage);
                downloader.setProgressListener(new DownloadProgressListener(this, total));
            } catch (Exception e) {
                // Any failure, including the size lookup, returns the row to waiting through
                // MSG_ERROR.
                e.printStackTrace();
                progressHandler.sendMessage(progressHandler.obtainMessage(MSG_ERROR, holder));
            }
        }
    }

    /**
     * Created in the adapter constructor, so it handles messages on the looper of the thread that
     * built the adapter.
     */
    public final class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            ViewHolder holder = (ViewHolder) msg.obj;
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (holder != null && holder.progressBar != null) {
                        holder.progressBar.setProgress(msg.arg1);
                        holder.sizeView.setHint(MediaUtil.formatSizeRatio(msg.arg1, msg.arg2));
                        // Reaching max hides the bar and size and marks the row finished. It then
                        // rebinds so the play icon and listener appear.
                        if (holder.progressBar.getProgress() == holder.progressBar.getMax()) {
                            holder.sizeView.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.stateIcon.setTag(DownloadState.STATE_FINISHED);
                            // as the record now says, so that a view made later for it starts finished
                            holder.entity.setThreadId(-1);
                            notifyDataSetChanged();
                        }
                    }
                    break;
                case MSG_START:
                    // Shows 0 of total when the download begins.
                    holder.sizeView.setHint(MediaUtil.formatSizeRatio(0.0, msg.arg1));
                    break;
                case MSG_ERROR:
                    // Failure returns the row to waiting, so the next click starts the download
                    // again.
                    holder.stateIcon.setTag(DownloadState.STATE_WAITING);
                    notifyDataSetChanged();
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }
}
