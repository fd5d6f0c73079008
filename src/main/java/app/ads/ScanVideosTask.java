/*
 * Rebuilds the studio screen's video list from the files in the output directory. For each file it
 * records the id, modified time, path, name and duration, and skips any file that cannot be read.
 * It then sorts the list newest first. The result goes to the activity's messageHandler: 100 when
 * the scan finished, even with no videos, and 101 when the path is not a directory or the scan
 * failed.
 */
package app.ads;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;

import app.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ScanVideosTask implements Runnable {
    public final StudioActivity activity;

    public ScanVideosTask(StudioActivity studioActivity) {
        this.activity = studioActivity;
    }

    @Override
    public void run() {
        try {
            File file = new File(FileUtils.getOutputDirectory());
            if (file.isDirectory()) {
                // The activity's list is replaced by a new one rather than cleared. Readers see
                // the new list once this assignment runs, before it is filled.
                activity.songList = new ArrayList();
                String[] list = file.list();
                for (int i = 0; i < list.length; i++) {
                    // The try is per file, so one unreadable or non-media file is dropped without
                    // stopping the scan. Ids then follow the directory listing index, with gaps
                    // for skipped files.
                    try {
                        File videoFile = new File(file, list[i]);
                        MySongDetail mySongDetail = new MySongDetail();
                        mySongDetail.setId(i);
                        mySongDetail.setCreatedTime(videoFile.lastModified());
                        Log.d(StudioActivity.TAG, "Create time: " + mySongDetail.getCreatedTime());
                        mySongDetail.setPath(videoFile.getAbsolutePath());
                        mySongDetail.setDisplay_name(videoFile.getName());
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(activity, Uri.fromFile(videoFile));
                        // The duration comes as a string of milliseconds.
                        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        mediaMetadataRetriever.release();
                        Log.d(StudioActivity.TAG, "Duration time: " + duration);
                        // Stored as the raw string, which may be null if the file has no duration;
                        // the list adapter handles that case.
                        mySongDetail.setDuration(duration);
                        activity.songList.add(mySongDetail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Sort descending
                ArrayList mylist = activity.songList;
                // Bubble sort on createdTime: a swap happens when the earlier element is older, so
                // the newest files end up first. For example, times [5, 9, 7]: j=1 swaps to [9, 5,
                // 7], then j=2 swaps to [9, 7, 5]. Equal times are never swapped.
                if (mylist != null && mylist.size() != 0) {
                    for (int pass = 0; pass < mylist.size(); pass++) {
                        for (int j = 1; j < mylist.size() - pass; j++) {
                            int prev = j - 1;
                            if (((MySongDetail) mylist.get(prev)).getCreatedTime() < ((MySongDetail) mylist.get(j)).getCreatedTime()) {
                                MySongDetail temp = (MySongDetail) mylist.get(prev);
                                mylist.set(prev, mylist.get(j));
                                mylist.set(j, temp);
                            }
                        }
                    }
                }
                // 100 is sent even when the directory is empty.
                activity.messageHandler.sendEmptyMessage(100);
            } else {
                activity.messageHandler.sendEmptyMessage(101);
            }
        } catch (Exception e) {
            Log.e(StudioActivity.TAG, e.getMessage());
            activity.messageHandler.sendEmptyMessage(101);
        }
    }

}
