/*
 * Carries one chart entry (rank, title, artist, album, display state, image fields and previous
 * rank) plus three lists of attached media, and writes the whole entry as nested XML. toString
 * writes its own fields at a two-tab indent and then appends each child bean's own toString
 * output, which starts at four tabs, inside ytBeans, rBeans and fBeans blocks.
 */
package com.torvavo.model;

import java.util.ArrayList;

final public class MusicBean {
	public String rank = "";
	public String title = "";
	public String artist = "";
	public String album = "";

	public String state = "";
	public String stateMargin = "";
	public String imgName = "";
	public String imgUrl = "";

	public String lastRank = "";

	/**
	 * The lists start empty rather than null, so callers such as Main can test size() and toString
	 * can iterate without null checks.
	 */
	public ArrayList<YouTubeMediaBean> ytBeans = new ArrayList<YouTubeMediaBean>();
	public ArrayList<YouTubeMediaBean> rBeans = new ArrayList<YouTubeMediaBean>();
	public ArrayList<FourSharedBean> fBeans = new ArrayList<FourSharedBean>();

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("\t\t<MusicBean>\n");
		sb.append("\t\t\t<rank>").append(rank).append("</rank>\n");
		sb.append("\t\t\t<title><![CDATA[").append(title).append("]]></title>\n");
		sb.append("\t\t\t<artist><![CDATA[").append(artist).append("]]></artist>\n");
		sb.append("\t\t\t<album><![CDATA[").append(album).append("]]></album>\n");
		sb.append("\t\t\t<state>").append(state).append("</state>\n");
		sb.append("\t\t\t<statemargin>").append(stateMargin).append("</statemargin>\n");
		sb.append("\t\t\t<imgname><![CDATA[").append(imgName).append("]]></imgname>\n");
		sb.append("\t\t\t<imgurl><![CDATA[").append(imgUrl).append("]]></imgurl>\n");
		sb.append("\t\t\t<lastRank><![CDATA[").append(lastRank).append("]]></lastRank>\n");
		sb.append("\t\t\t<ytBeans>\n");
		for (YouTubeMediaBean ytb : ytBeans)
			sb.append(ytb);
		sb.append("\t\t\t</ytBeans>\n");

		sb.append("\t\t\t<rBeans>\n");
		for (YouTubeMediaBean ytb : rBeans)
			sb.append(ytb);
		sb.append("\t\t\t</rBeans>\n");

		sb.append("\t\t\t<fBeans>\n");
		for (FourSharedBean fsb : fBeans)
			sb.append(fsb);
		sb.append("\t\t\t</fBeans>\n");

		sb.append("\t\t</MusicBean>\n");

		return sb.toString();
	}

}
