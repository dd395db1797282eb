/*
 * Holds one board as a serializable list item: its identity, name, type, post count, texts,
 * moderator details, the viewer's follow and moderator flags, a permission string and optional
 * event details. Several yes/no flags are stored as ints and exposed as booleans, with 1 meaning
 * true. toChannelBrief derives a smaller BoardBriefInfo from it.
 */
package com.ixriza.sdk.gamco.social.board.model;

import com.ixriza.sdk.gamco.model.listitem.CommunityMainListItem;
import com.ixriza.sdk.gamco.social.post.model.PictureSetInfo;

import java.io.Serializable;

public class BoardInfo implements Serializable, CommunityMainListItem {

	/**
	 * Values the type field is compared against elsewhere; the field itself accepts any string.
	 */
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_STICKER = "sticker";

	/**
	 * Known values for the permission field, which setPermission stores without checking.
	 */
	public static final String PERMISSION_OPEN = "open";
	public static final String PERMISSION_ONLY_APP = "onlyApp";
	public static final String PERMISSION_READ_ONLY = "readOnly";

	/**
	 * Sent as the boardId when a new post is created in this board.
	 */
	private long id;
	private String name;
	private String type;
	private long postCount;
	private String intro;
	private String notice;
	private String userid;
	private String gameRole;
	private String tag;
	private String noticeLink;
	private String modNickname;
	private String modAvatar;
	private String userAvatar;
	/**
	 * Flags stored as ints. A value of 1 reads as true through the boolean getters, and any other
	 * value, such as 0 or 2, reads as false.
	 */
	private int isFollow;
	private String permission;
	private int isMod;
	private int isEventBoard;
	/**
	 * Event window bounds, kept as plain ints and stored and returned unchanged.
	 */
	private int eventStartTime;
	private int eventEndTime;
	private String eventTopic;
	private PictureSetInfo eventImageUrl;
	private String eventIntro;

	public boolean getIsEventBoard() {
		return isEventBoard == 1 ? true : false;
	}

	public void setIsEventBoard(int isEventBoard) {
		this.isEventBoard = isEventBoard;
	}

	public int getEventStartTime() {
		return eventStartTime;
	}

	public void setEventStartTime(int eventStartTime) {
		this.eventStartTime = eventStartTime;
	}

	public int getEventEndTime() {
		return eventEndTime;
	}

	public void setEventEndTime(int eventEndTime) {
		this.eventEndTime = eventEndTime;
	}

	public String getEventTopic() {
		return eventTopic;
	}

	public void setEventTopic(String eventTopic) {
		this.eventTopic = eventTopic;
	}

	public PictureSetInfo getEventImageUrl() {
		return eventImageUrl;
	}

	public void setEventImageUrl(PictureSetInfo eventImageUrl) {
		this.eventImageUrl = eventImageUrl;
	}

	public String getEventIntro() {
		return eventIntro;
	}

	public void setEventIntro(String eventIntro) {
		this.eventIntro = eventIntro;
	}

	public boolean getIsFollow() {
		return isFollow == 1 ? true : false;
	}

	/**
	 * Unlike the int setters for isMod and isEventBoard, this takes a boolean and stores it as 1
	 * or 0.
	 */
	public void setIsFollow(boolean isfollow) {
		this.isFollow = isfollow ? 1 : 0;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getPermission() {
		return permission;
	}

	public String getModNickname() {
		return modNickname;
	}

	public void setModNickname(String modNickname) {
		this.modNickname = modNickname;
	}

	public String getModAvatar() {
		return modAvatar;
	}

	public void setModAvatar(String modAvatar) {
		this.modAvatar = modAvatar;
	}

	public boolean getIsMod() {
		return isMod == 1 ? true : false;
	}

	public void setIsMod(int isMod) {
		this.isMod = isMod;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getGameRole() {
		return gameRole;
	}

	public void setGameRole(String gameRole) {
		this.gameRole = gameRole;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public long getPostCount() {
		return postCount;
	}

	public void setPostCount(long postCount) {
		this.postCount = postCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns null for a null board. Otherwise it copies id, name, type and post count and starts
	 * the new-post count at 0. A board with 42 posts therefore gives a brief with postCount 42 and
	 * newPostCount 0.
	 */
	public static BoardBriefInfo toChannelBrief(BoardInfo channel) {

		BoardBriefInfo channelBrief = null;
		if (null == channel) {
			channelBrief = null;
		} else {
			channelBrief = new BoardBriefInfo();
			channelBrief.setId(channel.getId());
			channelBrief.setName(channel.getName());
			channelBrief.setType(channel.getType());
			channelBrief.setNewPostCount(0);
			channelBrief.setPostCount(channel.getPostCount());
		}

		return channelBrief;
	}

}
