/*
 * Holds one team's id, name, icons and a list of owner strings. Each field has a plain getter and
 * setter with no checks, so every value stays null until its setter runs.
 */
package com.solletra.framworks.http.bean;

import java.util.List;

public class MatchTeamInfo {
    private String teamId;
    private String uniformIcon;
    private String teamIcon;
    private String teamName;
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so changes
     * made through either side are shared.
     */
    private List<String> teamOwner;

    public List<String> getTeamOwner() {
        return teamOwner;
    }

    public void setTeamOwner(List<String> teamOwner) {
        this.teamOwner = teamOwner;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getUniformIcon() {
        return uniformIcon;
    }

    public String getTeamIcon() {
        return teamIcon;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setUniformIcon(String uniformIcon) {
        this.uniformIcon = uniformIcon;
    }

    public void setTeamIcon(String teamIcon) {
        this.teamIcon = teamIcon;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
