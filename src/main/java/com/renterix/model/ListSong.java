package com.renterix.model;

/** A playlist: its row id in ListSong, its name and its "<count> Song" text. Its songs are in table "list" + id. */
public class ListSong {
    private String iD;
    private String nameList;
    private String totalSong;

    public ListSong() {
    }

    public ListSong(String nameList, String totalSong) {
        this.nameList = nameList;
        this.totalSong = totalSong;
    }

    public String getiD() {
        return iD;
    }

    public void setiD(String iD) {
        this.iD = iD;
    }

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public String getTotalSong() {
        return totalSong;
    }

    public void setTotalSong(String totalSong) {
        this.totalSong = totalSong;
    }
}
