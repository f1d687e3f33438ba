/*
 * Event used to close the current activity and go back home, with one boolean field set by its
 * constructor.
 */
package com.frame.project.modules.main.m;

/**
 * 关掉当前的activity 并且重新进入首页
 */
public class CloseMainEven {
    public boolean b ;

    public CloseMainEven(boolean b){
        this.b = b;
    }

}
