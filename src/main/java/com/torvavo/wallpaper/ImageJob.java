/*
 * One queued album-art download: the chart index, image URL and file name, with the ChartLoader
 * that made it.
 */
package com.torvavo.wallpaper;

final class ImageJob {

    final ChartLoader owner;
    int index;
    String imageUrl;
    String imageName;

    ImageJob(ChartLoader chartloader, int index, String imageUrl, String imageName) {
        super();
        owner = chartloader;
        this.index = index;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
    }
}
