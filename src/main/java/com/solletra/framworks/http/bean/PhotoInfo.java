/*
 * A photo with full and thumbnail image strings, width, height, uploader and date. The album also
 * puts header rows of this same type into the list and marks them with type, so one list can hold
 * both headers and photos.
 */
package com.solletra.framworks.http.bean;

/**
 * 照片；type 为 1 时是相册中按日期分组的标题行，groupIndex 为组内序号（标题为 0），二者仅本地使用
 */
public class PhotoInfo {
    private String photoId;
    private String photo;
    private String thumb;
    /**
     * Both are ints that read as 0 when never set, so guard before computing a ratio such as
     * height / width.
     */
    private int width;
    private int height;
    private String playerId;//上传者
    private String playerName;
    private String date;
    /**
     * A parsed photo keeps the default 0, which is distinct from the header value 1.
     */
    private int type;
    /**
     * Holds 0 until set, since it is filled only during grouping on the client.
     */
    private int groupIndex;

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
