package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK: a WeChat mini-program card. The url is the web page
 * shown where the mini program can't be opened; path and userName name the page and the
 * mini program.
 */
public class UMMin extends UMWeb {

    private String path;
    private String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
