/*
 * A player's share of the team fee, built from a response and written to a Parcel so that selected
 * players can travel between screens in an Intent. The Parcel constructor and writeToParcel handle
 * the seven fields in one fixed order, and CREATOR lets Android rebuild single objects and arrays
 * from that stream.
 */
package com.solletra.framworks.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 队费明细中每个球员的金额；type 为 TeamFeeAdapter 中的行类型，仅本地使用。
 * 选择球员的结果通过 Intent 的 ParcelableArrayList 返回，所以实现 Parcelable。
 */
public class TeamFeeInfo implements Parcelable {
    private String playerId;
    private String playerName;
    private String playerIcon;
    private String playerNo;
    private String playerSite;
    /**
     * An int, so whole amounts only; it reads as 0 when never set.
     */
    private int money;
    private int type;

    public TeamFeeInfo() {
    }

    /**
     * Reads must follow the exact order of writeToParcel, five strings then two ints; changing the
     * order on either side shifts values into the wrong fields.
     */
    protected TeamFeeInfo(Parcel in) {
        playerId = in.readString();
        playerName = in.readString();
        playerIcon = in.readString();
        playerNo = in.readString();
        playerSite = in.readString();
        money = in.readInt();
        type = in.readInt();
    }

    /**
     * Android finds this public static field by name when unparceling, so renaming or removing it
     * breaks reading the ParcelableArrayList.
     */
    public static final Creator<TeamFeeInfo> CREATOR = new Creator<TeamFeeInfo>() {
        @Override
        public TeamFeeInfo createFromParcel(Parcel in) {
            return new TeamFeeInfo(in);
        }

        @Override
        public TeamFeeInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel fills when reading
            // typed arrays.
            return new TeamFeeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(playerId);
        dest.writeString(playerName);
        dest.writeString(playerIcon);
        dest.writeString(playerNo);
        dest.writeString(playerSite);
        dest.writeInt(money);
        dest.writeInt(type);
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

    public String getPlayerIcon() {
        return playerIcon;
    }

    public void setPlayerIcon(String playerIcon) {
        this.playerIcon = playerIcon;
    }

    public String getPlayerNo() {
        return playerNo;
    }

    public void setPlayerNo(String playerNo) {
        this.playerNo = playerNo;
    }

    public String getPlayerSite() {
        return playerSite;
    }

    public void setPlayerSite(String playerSite) {
        this.playerSite = playerSite;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
