/*
 * Holds one search result: video ID, title and thumbnail URL; videoID "0" marks the "more" cell.
 */
package com.nortenix.app.subview.gallery.youtube;

public class YoutubeSearchParserData {

	public String videoID;
	public String videoTitle;
	public String videoThumbnailURL;
}
