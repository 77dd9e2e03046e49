/*
 * Makes the match-plan team Parcelable so it can travel in a Bundle. writeToParcel writes four
 * inherited strings and then the owner list. The Parcel constructor reads them back in that same
 * order through the parent's setters.
 */
package com.solletra.framworks.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛程中的球队，字段见 MatchTeamInfo。审核上场球员时通过 Bundle 传递，所以实现 Parcelable。
 */
public class TeamForMatchPlan extends MatchTeamInfo implements Parcelable {

    public TeamForMatchPlan() {
    }

    /**
     * The read order must match writeToParcel field for field; swapping two reads would, for
     * example, put the team name into the id.
     */
    protected TeamForMatchPlan(Parcel in) {
        setTeamId(in.readString());
        setTeamName(in.readString());
        setTeamIcon(in.readString());
        setUniformIcon(in.readString());
        setTeamOwner(in.createStringArrayList());
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel, and to size arrays of
     * them.
     */
    public static final Creator<TeamForMatchPlan> CREATOR = new Creator<TeamForMatchPlan>() {
        @Override
        public TeamForMatchPlan createFromParcel(Parcel in) {
            return new TeamForMatchPlan(in);
        }

        @Override
        public TeamForMatchPlan[] newArray(int size) {
            return new TeamForMatchPlan[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTeamId());
        dest.writeString(getTeamName());
        dest.writeString(getTeamIcon());
        dest.writeString(getUniformIcon());
        dest.writeStringList(getTeamOwner());
    }
}
