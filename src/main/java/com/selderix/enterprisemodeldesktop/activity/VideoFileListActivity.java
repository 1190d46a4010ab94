/*
 * Lists the video files in one folder and loads their thumbnails. The folder is
 * StringUtil.getFilePath() plus the "path" extra of the starting intent. An AsyncTask scans it off
 * the main thread, builds one model per video with a formatted date and size, sorts them and hands
 * them to the adapter. A plain thread then makes one thumbnail per row and posts it to handler,
 * which stores it in the model and refreshes the row if it is on screen. onDestroy clears running
 * and handler so that thread stops posting. Tapping a row opens the file with a video viewer.
 */
package com.selderix.enterprisemodeldesktop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.selderix.enterprisemodeldesktop.R;
import com.selderix.enterprisemodeldesktop.activity.base.BaseActivity;
import com.selderix.enterprisemodeldesktop.adapter.VideoListAdapter;
import com.selderix.enterprisemodeldesktop.model.FileMessageModel;
import com.selderix.enterprisemodeldesktop.tool.MediaFileUtil;
import com.selderix.enterprisemodeldesktop.tool.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * <ul type="disc">
 * <li>Description：A List of video files.
 * </ul>
 */
public class VideoFileListActivity extends BaseActivity {

    private Toolbar toolbar;
    private ListView lvData;
    /**
     * List data
     */
    private List<FileMessageModel> modelList;
    /**
     * list adapter
     */
    private VideoListAdapter adapter;
    /**
     * load linearlayout,for file load adapter
     */
    private LinearLayout llLoad;

    /**
     * Created on the main thread when the Activity is built, so handleMessage runs there. arg1 is
     * the row index and obj is the thumbnail, which may be null when none could be made.
     */
    volatile Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            int arg1 = msg.arg1;
            modelList.get(arg1).setBitmap(bitmap);
            int visiblePosition = lvData.getFirstVisiblePosition();
            // Maps the list index to a child view index: with first visible 3 and arg1 5, child 2
            // is refreshed. Rows above the screen are skipped, but the bitmap is still kept in
            // their model.
            int relPos = arg1 - visiblePosition;
            if (relPos >= 0) {
                View view = lvData.getChildAt(relPos);
                adapter.updataView(view, arg1);
            }
        }
    };
    /**
     * Read by the thumbnail thread before each row; volatile so that the false set in onDestroy is
     * seen and the loop breaks.
     */
    volatile boolean running = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_file_list);
        initUI();
        initToolbar();
        initValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the thumbnail loop at its next row, and nulling handler makes the thread drop any
        // result it has already made.
        running = false;
        handler = null;
    }

    /**
     * UI init
     */
    private void initUI() {
        toolbar = findViewById(R.id.toolbar);
        lvData = findViewById(R.id.lv_data);
        llLoad = findViewById(R.id.ll_load);
        modelList = new ArrayList<>();
        adapter = new VideoListAdapter(modelList, this);
        lvData.setAdapter(adapter);
    }

    private void initToolbar() {
        toolbar.setTitle(R.string.admin_settings46);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.loginBlue));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.back_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        transparencyBar(getResources().getColor(R.color.grayLineLight));
    }

    /**
     * Data init, mainly the load of file data, executed in AsyncTask
     */
    private void initValue() {
        // THREAD_POOL_EXECUTOR lets this scan run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        new FileAsyactask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileMessageModel videoMessageModel = modelList.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File videoFile = new File(videoMessageModel.getPath());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(VideoFileListActivity.this, getPackageName() + ".fileprovider", videoFile);
                    intent.setDataAndType(contentUri, "video/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(videoFile), "video/*");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * @param time file modification time,long format,need to convert
     * @return as "yyyy-MM-dd HH:mm:ss"
     */
    public String getLastModifiedData(long time) {
        // Formats in the device's default time zone; in UTC, 0 gives "1970-01-01 00:00:00".
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return format.format(cal.getTime());
    }

    public String getUnitsSize(long size) {
        double fileSize = size;
        if (fileSize < 1024) {
            return String.valueOf(fileSize) + "B";
        } else {
            // setScale(2, RoundingMode.DOWN) truncates to two decimals, and each larger unit
            // divides the already truncated value. Example: 1500000 bytes gives 1464.84 KB, then
            // 1.43 MB; 500 bytes gives "500.0B".
            fileSize = new BigDecimal(fileSize / 1024).setScale(2, RoundingMode.DOWN).doubleValue();
            if (fileSize < 1024) {
                return String.valueOf(fileSize) + "KB";
            } else {
                fileSize = new BigDecimal(fileSize / 1024).setScale(2, RoundingMode.DOWN).doubleValue();
                if (fileSize < 1024) {
                    return String.valueOf(fileSize) + "MB";
                } else {
                    // GB is the largest unit, so bigger sizes stay in GB: 2199023255552 bytes
                    // gives 2048.0GB.
                    fileSize = new BigDecimal(fileSize / 1024).setScale(2, RoundingMode.DOWN).doubleValue();
                    return String.valueOf(fileSize) + "GB";
                }
            }
        }
    }


    class FileAsyactask extends AsyncTask<String, String, List<FileMessageModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llLoad.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<FileMessageModel> doInBackground(String... strings) {
            String path = getIntent().getStringExtra("path");
            // Only direct children of this folder are checked; subfolders are not searched.
            File file = new File(StringUtil.getFilePath() + "/" + path);
            List<FileMessageModel> fileMessageModelList = new ArrayList<>();
            File[] subFile = file.listFiles();
            // listFiles returns null when the path is not a readable folder, and the result is
            // then an empty list.
            if (null != subFile && subFile.length > 0) {
                for (File checkfile : subFile) {
                    if (null != checkfile && checkfile.isFile()) {
                        String filePath = checkfile.getAbsolutePath();
                        if (MediaFileUtil.isVideoFileType(filePath)) {
                            FileMessageModel fileMessageModel = new FileMessageModel();
                            fileMessageModel.setName(checkfile.getName());
                            fileMessageModel.setModifyDate(getLastModifiedData(checkfile.lastModified()));
                            fileMessageModel.setSize(getUnitsSize(checkfile.length()));
                            fileMessageModel.setPath(filePath);
                            fileMessageModelList.add(fileMessageModel);
                        }
                    }
                }
            }

            // The order comes from FileMessageModel's compareTo.
            Collections.sort(fileMessageModelList);
            return fileMessageModelList;
        }

        @Override
        protected void onPostExecute(List<FileMessageModel> list) {
            super.onPostExecute(list);
            llLoad.setVisibility(View.GONE);
            // Refilled in place, so the adapter and the thumbnail thread keep using the same list
            // object.
            modelList.clear();
            modelList.addAll(list);
            adapter.setModelList(modelList);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Thumbnails are made on this thread, one at a time in list order; arg1
                    // carries each index so handler can find the matching row.
                    for (int i = 0; i < modelList.size(); i++) {
                        if (running) {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(modelList.get(i).getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                            Message message = new Message();
                            message.arg1 = i;
                            message.obj = bitmap;
                            // onDestroy may set handler to null at any time, so it is read once.
                            Handler h = handler;
                            if (h != null) {
                                h.sendMessage(message);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }).start();
        }
    }

}
