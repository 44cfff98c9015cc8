/*
 * Holds one video result (title, counts, duration, watch page, id and thumbnail) and writes it as
 * an indented XML element that MusicBean nests under ytBeans or rBeans.
 */
package com.torvavo.model;

final public class YouTubeMediaBean {
	public String title = "";
	public long favoriteCount = 0;
	public long viewCount = 0;
	public long duration = 0;
	public String watchPageUrl = "";
	public String videoId = "";
	public String thumbUrl = "";

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("\t\t\t\t<YouTubeMediaBean>\n");
		sb.append("\t\t\t\t\t<ytTitle><![CDATA[").append(title).append("]]></ytTitle>\n");
		// The three numeric fields default to 0 and are appended as decimal numbers without CDATA,
		// as is videoId; the other strings are wrapped in CDATA.
		sb.append("\t\t\t\t\t<ytFCount>").append(favoriteCount).append("</ytFCount>\n");
		sb.append("\t\t\t\t\t<ytVCount>").append(viewCount).append("</ytVCount>\n");
		sb.append("\t\t\t\t\t<ytDuration>").append(duration).append("</ytDuration>\n");
		sb.append("\t\t\t\t\t<ytWPUrl><![CDATA[").append(watchPageUrl).append("]]></ytWPUrl>\n");
		sb.append("\t\t\t\t\t<ytVId>").append(videoId).append("</ytVId>\n");
		sb.append("\t\t\t\t\t<ytThumbUrl><![CDATA[").append(thumbUrl).append("]]></ytThumbUrl>\n");
		sb.append("\t\t\t\t</YouTubeMediaBean>\n");

		return sb.toString();
	}
}
