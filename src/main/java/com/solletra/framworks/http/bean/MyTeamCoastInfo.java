/*
 * Pairs an is_staff string with an int money amount. Money reads 0 until it is set, while is_staff
 * reads null.
 */
package com.solletra.framworks.http.bean;

public class MyTeamCoastInfo{
    private String is_staff;
    private int money;

    public String getIs_staff() {
        return is_staff;
    }

    public void setIs_staff(String is_staff) {
        this.is_staff = is_staff;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
