/*
 * Runs one chart reload on a background thread. It deletes old files, fetches a fresh chart into
 * WallPaperService.charts, moves the selection back one place and calls changeTrack(true). It then
 * queues an album-art download for every entry and starts the downloader if none is running.
 */
package com.torvavo.wallpaper;

import com.torvavo.model.MusicBean;
import com.torvavo.m.util.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

final class ChartLoadRunnable implements Runnable {

    final ChartLoader owner;

    ChartLoadRunnable(ChartLoader chartloader) {
        super();
        owner = chartloader;
    }

    @Override
    public final void run() {
        WallPaperService.running = true;
        try {
            owner.host.deleteOldFiles();

            CopyOnWriteArrayList<MusicBean> chartList = owner.fetchChart();
            WallPaperService.charts = chartList;
            // The index is decremented and wrapped, so 0 becomes size - 1: with 5 entries it
            // becomes 4.
            int index = --WallPaperService.selectedIndex;
            if (index < 0) {
                index = chartList.size() - 1;
                WallPaperService.selectedIndex = index;
            }

            owner.host.loadBadge();

            System.gc();
            Thread.sleep(200L);
            owner.host.changeTrack(true);

            // queue album art downloads starting at the selected entry, then wrap around
            int i = WallPaperService.selectedIndex;
            while (i < chartList.size()) {
                MusicBean bean = chartList.get(i);
                ImageJob job = new ImageJob(owner, i, bean.imgUrl, bean.imgName);
                owner.pendingJobs.add(job);
                i++;
            }

            i = 0;
            while (i < WallPaperService.selectedIndex) {
                MusicBean bean = chartList.get(i);
                ImageJob job = new ImageJob(owner, i, bean.imgUrl, bean.imgName);
                owner.pendingJobs.add(job);
                i++;
            }

            if (owner.worker == null || !owner.worker.isAlive()) {
                owner.worker = new AlbumArtDownloader(owner);
                owner.worker.start();
            }

            // Resetting the count restarts TickReceiver's wait for the next periodic reload.
            owner.host.minutesSinceLoad = 0L;
        } catch (Exception exception) {
            Logger.errorWithThrowable(getClass(), "", exception);
        }
    }
}
