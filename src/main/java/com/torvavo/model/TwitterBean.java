/*
 * Holds seven string fields describing one tweet and writes them as an indented XML element whose
 * tag names use underscores, such as created_at and from_user_id. Every value is wrapped in CDATA.
 */
package com.torvavo.model;

final public class TwitterBean {
	public String createdAt = "";
	public String fromUser = "";
	public String fromUserId = "";
	public String fromUserName = "";
	public String tweetId = "";
	public String profileImageUrl = "";
	public String text = "";

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("\t\t\t\t<TwitterBean>\n");
		sb.append("\t\t\t\t\t<created_at><![CDATA[").append(createdAt).append("]]></created_at>\n");
		sb.append("\t\t\t\t\t<from_user><![CDATA[").append(fromUser).append("]]></from_user>\n");
		sb.append("\t\t\t\t\t<from_user_id><![CDATA[").append(fromUserId).append("]]></from_user_id>\n");
		sb.append("\t\t\t\t\t<from_user_name><![CDATA[").append(fromUserName).append("]]></from_user_name>\n");
		// The tweetId field is written under the tag id, not tweetId, so a reader of this XML must
		// look for id.
		sb.append("\t\t\t\t\t<id><![CDATA[").append(tweetId).append("]]></id>\n");
		sb.append("\t\t\t\t\t<profile_image_url><![CDATA[").append(profileImageUrl).append("]]></profile_image_url>\n");
		sb.append("\t\t\t\t\t<text><![CDATA[").append(text).append("]]></text>\n");
		sb.append("\t\t\t\t</TwitterBean>\n");

		return sb.toString();
	}
}
