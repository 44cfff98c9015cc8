package com.torvavo.wallpaper;

final class ImageJob {

    final ChartLoader owner;
    int index;
    String imageUrl;
    String imageName;

    ImageJob(ChartLoader chartloader, int i, String imageuri, String imageuri1) {
        super();
        owner = chartloader;
        index = i;
        imageUrl = imageuri;
        imageName = imageuri1;
    }
}
