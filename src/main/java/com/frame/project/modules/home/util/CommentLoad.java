package com.frame.project.modules.home.util;

public class CommentLoad {
    public CommentLoad(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean loaded;
}
