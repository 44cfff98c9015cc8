/*
 * Holds five string fields for one download entry and writes them as an indented XML element;
 * MusicBean.toString nests these elements inside its fBeans block. Name and both URLs are wrapped
 * in CDATA, while downloadsCount and size are appended as plain text.
 */
package com.torvavo.model;

final public class FourSharedBean {
	public String name = "";
	public String downloadsCount = "";
	public String pageUrl = "";
	public String previewUrl = "";
	public String size = "";

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("\t\t\t\t<FourSharedBean>\n");
		sb.append("\t\t\t\t\t<name><![CDATA[").append(name).append("]]></name>\n");
		sb.append("\t\t\t\t\t<downloadsCount>").append(downloadsCount).append("</downloadsCount>\n");
		sb.append("\t\t\t\t\t<pageurl><![CDATA[").append(pageUrl).append("]]></pageurl>\n");
		sb.append("\t\t\t\t\t<previewurl><![CDATA[").append(previewUrl).append("]]></previewurl>\n");
		sb.append("\t\t\t\t\t<size>").append(size).append("</size>\n");
		sb.append("\t\t\t\t</FourSharedBean>\n");

		return sb.toString();
	}
}
