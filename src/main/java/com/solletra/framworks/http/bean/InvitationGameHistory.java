/*
 * Holds one private String title and declares no accessors.
 */
package com.solletra.framworks.http.bean;

/**
 * 约战历史
 */
public class InvitationGameHistory {

    private String title;
}
